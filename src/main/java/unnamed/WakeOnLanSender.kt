/*
 * Sends a Wake-on-LAN magic packet for macAddress over the network returned by
 * networkHelper.wifiNetwork(), and returns KEIN_WLAN when there is none. The targets are the
 * subnet broadcast of each IPv4 link address plus the limited broadcast. Three rounds go to every
 * target on UDP ports 9 and 7, 120 ms apart. GESENDET means at least one datagram was sent, while
 * a socket that cannot be opened or any other non-cancellation failure yields FEHLER.
 */
package unnamed

import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.Inet4Address
import java.net.InetAddress
import java.util.LinkedHashSet
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

class WakeOnLanSender(private val networkHelper: NetworkHelper, private val macAddress: ByteArray) {

    suspend fun invoke(): SendResult {
        val accessPoint = networkHelper.wifiNetwork() ?: return SendResult.KEIN_WLAN

        val addresses = mutableListOf<InetAddress>()
        val ni = networkHelper.connectivityManager.getLinkProperties(accessPoint)
        for (la in (ni?.linkAddresses ?: emptyList())) {
            val ia = la.address
            if (ia is Inet4Address) {
                val ip = ia.address
                val prefix = la.prefixLength
                val broadcast = if (ip.size == 4 && prefix in 1..30) {
                    val ipInt = ip.fold(0) { acc, b -> (acc shl 8) or (b.toInt() and 255) }
                    val mask = -1 shl (32 - prefix)
                    val bc = ipInt or mask.inv()
                    byteArrayOf((bc ushr 24).toByte(), (bc ushr 16).toByte(), (bc ushr 8).toByte(), bc.toByte())
                } else {
                    null
                }
                if (broadcast != null) {
                    addresses.add(InetAddress.getByAddress(broadcast))
                }
            }
        }
        addresses.add(InetAddress.getByAddress(byteArrayOf(-1, -1, -1, -1)))

        // LinkedHashSet drops duplicates, such as two link addresses on one subnet, while keeping
        // their order.
        val hosts = LinkedHashSet(addresses).toList()

        // This check sits outside the try, so a wrong length throws IllegalArgumentException to
        // the caller rather than returning FEHLER.
        require(this.macAddress.size == 6) { "Eine MAC-Adresse hat 6 Bytes." }

        // Magic packet: six 0xFF bytes followed by the MAC address repeated 16 times.
        val magicPacket = ByteArray(102)
        magicPacket.fill(-1)
        for (n in 0..15) {
            // The copies land at offsets 6, 12, and so on up to 96, which fills exactly 102 bytes.
            this.macAddress.copyInto(magicPacket, destinationOffset = (n * 6 + 6))
        }

        val socket = try {
            DatagramSocket()
        } catch (e: Exception) {
            return SendResult.FEHLER
        }

        return try {
            var sentCounter = 0
            socket.use { sock ->
                accessPoint.bindSocket(sock)
                // Binding to accessPoint sends the datagrams over that network, and broadcast must
                // be enabled before sending to broadcast addresses.
                sock.broadcast = true

                val repeats = 3
                for (round in 0..<repeats) {
                    for (host in hosts) {
                        for (port in listOf(9, 7)) {
                            try {
                                val datagram = DatagramPacket(magicPacket, magicPacket.size, host, port)
                                sock.send(datagram)
                                sentCounter++
                            } catch (e: Exception) {
                                // A failed send to a single host or port is skipped.
                            }
                        }
                    }
                    // No pause follows the last round.
                    if (round < 2) {
                        delay(120L)
                    }
                }
            }
            if (sentCounter > 0) SendResult.GESENDET else SendResult.FEHLER
        } catch (e: CancellationException) {
            // Cancellation during delay is rethrown so the coroutine stops rather than reporting
            // FEHLER.
            throw e
        } catch (e: Exception) {
            SendResult.FEHLER
        }
    }
}
