/*
 * Finds devices on the local network by three routes: DNS-SD browsing through NsdManager, a UDP
 * broadcast probe with a caller-supplied reply parser, and a NetBIOS name query. Every route
 * passes what it finds to addService, which merges it into the services map keyed by IP address.
 * listServicesExcept reads that map back in sorted order. context and services must be set before
 * these methods are used, since both are dereferenced with !!. Each socket probe sends to every
 * address twice, then listens for replies for 2.5 seconds.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.nsd.NsdManager
import java.io.IOException
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.SocketAddress
import java.net.SocketTimeoutException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.delay

class ServiceDiscovery {

    @JvmField
    var context: Context? = null

    @JvmField
    var connectivityManager: ConnectivityManager? = null

    @JvmField
    var services: ConcurrentHashMap<Any, Any>? = null

    companion object {
        @JvmField
        val LOCK = DiscoveryLock()

        @JvmField
        val EMPTY_BYTES = ByteArray(0)

        @JvmField
        val QUERY_PREFIX = ByteArray(0) + ByteArray(0) + ByteArray(0) + "".toByteArray(Charsets.UTF_8)
    }

    suspend fun discoverServices() {
        // Returns early when no NsdManager is available.
        val nsd = context!!.getSystemService(NsdManager::class.java) ?: return
        val taskRunner = TaggedRunner(1)
        val listeners = ArrayList<Any?>()
        val callbacks = ArrayList<Any?>()
        val serviceTypes = listOf("", "_http._tcp", "_workstation._tcp", "_device-info._tcp", "_afpovertcp._tcp", "_ssh._tcp", "_adisk._tcp")
        for (serviceType in serviceTypes) {
            val listener = ServiceDiscoveryListener()
            listener.owner = this
            listener.manager = nsd
            listener.runner = taskRunner
            listener.callbacks = callbacks
            try {
                nsd.discoverServices(serviceType, NsdManager.PROTOCOL_DNS_SD, listener)
                // Only listeners whose discovery call did not throw are kept, so only those are
                // stopped later.
                listeners.add(listener)
            } catch (e: Throwable) { CoreUtils.createFailure(e) }
        }
        // Stops and unregisters also when the caller is cancelled during the wait.
        try {
            delay(4500L)
        } finally {
            for (listener in listeners) {
                try { nsd.stopServiceDiscovery(listener as NsdManager.DiscoveryListener) } catch (e: Throwable) { CoreUtils.createFailure(e) }
            }
            // callbacks is shared with every listener, so it is read under its own lock while
            // unregistering.
            synchronized(callbacks) {
                for (callback in callbacks) {
                    try { nsd.unregisterServiceInfoCallback(callback as NsdManager.ServiceInfoCallback) } catch (e: Throwable) { CoreUtils.createFailure(e) }
                }
            }
        }
    }

    @Throws(IOException::class)
    fun probeBroadcast(network: Network, list: ArrayList<Any?>, port: Int, payload: ByteArray, parser: (Any?, Any?) -> Any?) {
        DatagramSocket(null as SocketAddress?).use { socket ->
            socket.reuseAddress = true
            val bindResult: Any? = try {
                socket.bind(InetSocketAddress(port))
                Unit
            } catch (e: Throwable) {
                CoreUtils.createFailure(e)
            }
            // Fall back to any free port when the given one can't be bound
            if (ResultUtils.exceptionOrNull(bindResult) != null) {
                socket.bind(null)
            }
            network.bindSocket(socket)
            socket.broadcast = true
            // The 400 ms receive timeout lets the loop recheck the 2.5 s deadline even when no
            // replies arrive.
            socket.soTimeout = 400
            // Each address gets the payload twice. A failed send is ignored and the next address
            // is tried.
            for (round in 0..1) {
                val iterator = list.iterator()
                while (iterator.hasNext()) {
                    val inetAddress = iterator.next() as InetAddress
                    try {
                        socket.send(DatagramPacket(payload, payload.size, inetAddress, port))
                    } catch (e: Throwable) {
                        CoreUtils.createFailure(e)
                    }
                }
            }
            val buf = ByteArray(4096)
            val deadline = System.currentTimeMillis() + 2500L
            while (System.currentTimeMillis() < deadline) {
                val pkt = DatagramPacket(buf, 4096)
                try {
                    socket.receive(pkt)
                } catch (e: SocketTimeoutException) {
                    continue
                }
                val data = pkt.data
                // The parser gets the whole shared buffer plus the received length. A null reply
                // drops the packet.
                val reply = parser.invoke(data, pkt.length) as DeviceReply?
                if (reply != null) {
                    val hostname = reply.name
                    val instance = reply.hardwareAddress
                    val ip = pkt.address.hostAddress ?: ""

                    addService(ip, hostname, instance)
                }
            }
        }
    }

    fun listServicesExcept(s: String?): List<Any> {
        // Drops entries whose address equals s, then orders the rest by the comparator built from
        // the three selector functions.
        val filtered = services!!.values.filter { (it as DiscoveredDevice).address != s }
        val comparator = MultiKeyComparator()
        comparator.selectors = arrayOf<(Any?) -> Any?>(
            TaggedFunction(16),
            TaggedFunction(17),
            TaggedFunction(18)
        )
        return filtered.sortedWith(comparator)
    }

    fun addService(ip: String, hostname: String, instance: String?) {
        val map = services!!
        val service = DiscoveredDevice(ip, hostname.trim(), instance)
        val merger = TaggedBiFunction(19)
        merger.key = ip
        val remapping = BiFunctionAdapter()
        remapping.delegate = merger
        // A new IP inserts the device as it is. For an IP already present, merge passes the old
        // and new devices to the merger, whose result replaces the entry, or removes it if the
        // result is null.
        map.merge(ip, service, remapping)
    }

    @Throws(IOException::class)
    fun queryNetbios(network: Network, list: ArrayList<Any?>) {
        // NetBIOS name query, sent to port 137
        val msg = ByteArray(50)
        msg[1] = 66
        msg[5] = 1
        msg[12] = 32
        msg[13] = 67
        msg[14] = 75
        for (i in 15..44) {
            msg[i] = 65
        }
        msg[47] = 33
        msg[49] = 1
        DatagramSocket().use { socket ->
            network.bindSocket(socket)
            // The short timeout keeps the receive loop checking its 2.5 s deadline.
            socket.soTimeout = 400
            repeat(2) {
                for (inetAddress in list) {
                    try {
                        socket.send(DatagramPacket(msg, 50, inetAddress as InetAddress, 137))
                    } catch (e: Throwable) {
                        CoreUtils.createFailure(e)
                    }
                }
            }
            val buf = ByteArray(1024)
            val deadline = System.currentTimeMillis() + 2500L
            while (System.currentTimeMillis() < deadline) {
                val pkt = DatagramPacket(buf, 1024)
                try {
                    socket.receive(pkt)
                } catch (e: SocketTimeoutException) {
                    continue
                }
                val data = pkt.data
                val len = pkt.length
                // Replies shorter than 57 bytes cannot hold the name count at offset 56 and are
                // skipped.
                if (len < 57) continue
                val count = data[56].toInt() and 0xff
                // Each name entry is 18 bytes starting at offset 57, and the 6 bytes after the
                // table are read as the hardware address. With count 2, start is 93 and end is 99,
                // so the reply must be at least 99 bytes long.
                val start = count * 18 + 57
                val end = count * 18 + 63
                if (len < end) continue
                // First unique name in the table whose suffix byte is zero
                var hostname = ""
                for (j in 0 until count) {
                    val off = j * 18
                    // Within entry j, the 15 name bytes start at 57 + 18j, and byte 72 + 18j is
                    // the suffix. The top bit of byte 73 + 18j marks a group name. hostname stays
                    // empty if no entry qualifies.
                    val isGroup = (data[off + 73].toInt() and 0x80) != 0
                    if (data[off + 72].toInt() != 0 || isGroup) continue
                    hostname = String(data, off + 57, 15, Charsets.US_ASCII).trim()
                    break
                }
                val bytes = data.copyOfRange(start, end)
                val ip = pkt.address.hostAddress ?: ""
                var mac = ""
                // An all-zero address is reported as an empty string. Otherwise it is formatted as
                // six colon-separated uppercase hex pairs.
                if (bytes.any { it.toInt() != 0 }) {
                    mac = bytes.joinToString(":", "", "") { String.format("%02X", it.toInt() and 0xff) }
                }
                addService(ip, hostname, mac)
            }
        }
    }
}
