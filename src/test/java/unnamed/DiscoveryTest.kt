/*
 * Tests device discovery with Robolectric, taking DNS-SD results from the shadow NsdManager and
 * NetBIOS or probe replies from real UDP sockets on loopback addresses. Those sockets are answered
 * by respond. findDrucker opens the picker and feeds it one service. The tests then check the list
 * order, the form filled in on pick, that closing the picker unregisters its callbacks, and how
 * ServiceDiscovery probes, orders and merges entries.
 */
package unnamed

import android.app.Activity
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.Screen.click
import unnamed.Screen.field
import unnamed.Screen.texts
import unnamed.Screen.waitFor

@RunWith(RobolectricTestRunner::class)
class DiscoveryTest {
    /** Answers each datagram that reaches socket with answer(its data), until the socket closes. */
    private fun respond(socket: DatagramSocket, answer: (ByteArray) -> ByteArray) = thread {
        // The exception raised when the test closes the socket ends the loop and the thread
        // quietly.
        try {
            while (true) {
                // A fresh 1024-byte buffer is used for each datagram, so any longer datagram is
                // cut at 1024 bytes.
                val packet = DatagramPacket(ByteArray(1024), 1024)
                socket.receive(packet)
                // Only the bytes actually received are passed on, not the whole buffer.
                val reply = answer(packet.data.copyOf(packet.length))
                // The reply goes back to the sender's address and port.
                socket.send(DatagramPacket(reply, reply.size, packet.socketAddress))
            }
        } catch (e: Exception) {
        }
    }

    private val nsd get() = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NsdManager::class.java))

    /** Opens the picker and lets its DNS-SD scan find "Drucker", still without an address. */
    private fun findDrucker(activity: Activity): NsdServiceInfo {
        click(activity, "Gerät hinzufügen")
        // The scan registers asynchronously, so the test waits for a _http._tcp listener before
        // delivering the find.
        waitFor("the DNS-SD scan") { !nsd.getDiscoveryListeners("_http._tcp").isNullOrEmpty() }
        val service = NsdServiceInfo()
        service.serviceName = "Drucker"
        service.serviceType = "_http._tcp"
        // The service is handed to the first listener without any host address.
        nsd.getDiscoveryListeners("_http._tcp")!![0].onServiceFound(service)
        return service
    }

    @Test
    fun discoverAndPick() {
        Screen.wifi(true)
        DatagramSocket(InetSocketAddress("127.0.0.5", 137)).use { netbios ->
            respond(netbios) {
                // A node status answer: one unique name, then the MAC.
                val reply = ByteArray(57 + 18 + 6)
                reply[56] = 1
                "NAS-SERVER     ".toByteArray().copyInto(reply, 57)
                byteArrayOf(0, 0x11, 0x32, 0xAB.toByte(), 0xCD.toByte(), 0xEF.toByte()).copyInto(reply, 75)
                reply
            }
            val activity = Screen.start().get()
            val service = findDrucker(activity)
            service.hostAddresses = listOf(InetAddress.getByName("127.0.0.9"))
            nsd.getServiceInfoCallbacks(service)!![0].onServiceUpdated(service)
            waitFor("both finds") { texts(activity).containsAll(listOf("Drucker", "NAS-SERVER")) }
            // The DNS-SD find must be listed before the NetBIOS find.
            assertTrue(texts(activity).indexOf("Drucker") < texts(activity).indexOf("NAS-SERVER"))
            click(activity, "NAS-SERVER")
            assertEquals("NAS-SERVER", field(activity, "Name").text.toString())
            assertEquals("00:11:32:AB:CD:EF", field(activity, "MAC-Adresse").text.toString())
            // The IP field takes the address that answered the NetBIOS query, not the DNS-SD host.
            assertEquals("127.0.0.5", field(activity, "IP-Adresse").text.toString())
        }
    }

    @Test
    fun closingThePickerStopsTheScan() {
        Screen.wifi(true)
        val activity = Screen.start().get()
        val service = findDrucker(activity)
        // Going back closes the picker, which must unregister both the discovery listener and the
        // service info callback.
        activity.onBackPressed()
        waitFor("the scan to stop") {
            nsd.getDiscoveryListeners("_http._tcp").isNullOrEmpty() && nsd.getServiceInfoCallbacks(service).isNullOrEmpty()
        }
    }

    @Test
    fun probeBroadcast() {
        Screen.wifi(true)
        val discovery = ServiceDiscovery()
        // A fresh map, so the probe results below are its only entries.
        discovery.services = ConcurrentHashMap()
        val payloads = ArrayList<String>()
        // The responder holds the port, so the probe sends from another one.
        DatagramSocket(InetSocketAddress("127.0.0.7", 40137)).use { camera ->
            respond(camera) { payloads.add(String(it)); "Kamera".toByteArray() }
            val parser: (Any?, Any?) -> Any? = { data, length -> DeviceReply(String(data as ByteArray, 0, length as Int), "AA:BB:CC:DD:EE:FF") }
            val network = NetworkHelper(RuntimeEnvironment.getApplication()).wifiNetwork()!!
            discovery.probeBroadcast(network, arrayListOf(InetAddress.getByName("127.0.0.7")), 40137, "hallo".toByteArray(), parser)
        }
        // Two identical payloads arrive, so the probe is sent twice.
        assertEquals(listOf("hallo", "hallo"), payloads)
        // The result is stored under the replying address, with the name and MAC the parser
        // produced.
        val found = discovery.services!!["127.0.0.7"] as DiscoveredDevice
        assertEquals("Kamera", found.name)
        assertEquals("AA:BB:CC:DD:EE:FF", found.mac)
    }

    @Test
    fun orderAndMerge() {
        val discovery = ServiceDiscovery()
        discovery.services = ConcurrentHashMap()
        discovery.addService("192.168.1.20", "", "AA")
        discovery.addService("192.168.1.3", "", null)
        discovery.addService("192.168.1.9", "zeta", null)
        discovery.addService("192.168.1.10", "Alpha", null)
        discovery.addService("192.168.1.1", "Router", null)
        // The router's address is left out of the list.
        val order = discovery.listServicesExcept("192.168.1.1").map { (it as DiscoveredDevice).address }
        // Named entries come first ("Alpha" before "zeta"), then unnamed ones by numeric address.
        // That puts .3 before .20, which plain string order would reverse.
        assertEquals(listOf("192.168.1.10", "192.168.1.9", "192.168.1.3", "192.168.1.20"), order)
        discovery.addService("192.168.1.3", " Drucker ", null)
        discovery.addService("192.168.1.3", "", "00:11")
        discovery.addService("192.168.1.3", "", "")
        val merged = discovery.services!!["192.168.1.3"] as DiscoveredDevice
        // Surrounding spaces are trimmed, and later empty names or MACs do not erase values
        // already stored.
        assertEquals("Drucker", merged.name)
        assertEquals("00:11", merged.mac)
    }
}
