/*
 * Tests waking devices against real UDP sockets on local ports 9 and 7, which capture whatever the
 * app sends. Each test seeds devices and Wi-Fi through Screen before starting MainActivity. It
 * then checks the German status texts on screen, the wake time stored in the store file, and, for
 * error paths, the SendResult that WakeOnLanSender returns directly.
 */
package unnamed

import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.SocketTimeoutException
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.Screen.click
import unnamed.Screen.device
import unnamed.Screen.texts
import unnamed.Screen.waitFor

@RunWith(RobolectricTestRunner::class)
class WakeTest {
    /**
     * Drains the socket until it has been silent for 300 ms. Each datagram is trimmed to its
     * length, and the 102-byte magic packet fits the 200-byte buffer.
     */
    private fun packets(socket: DatagramSocket): List<ByteArray> {
        socket.soTimeout = 300
        val received = ArrayList<ByteArray>()
        try {
            while (true) {
                val packet = DatagramPacket(ByteArray(200), 200)
                socket.receive(packet)
                received.add(packet.data.copyOf(packet.length))
            }
        } catch (e: SocketTimeoutException) {
            return received
        }
    }

    @Test
    fun wakeSendsTheMagicPacketAndWaitsForTheDevice() {
        Screen.wifi(true)
        DatagramSocket(9).use { port9 ->
            DatagramSocket(7).use { port7 ->
                val activity = Screen.start(device("1", "PC", "127.0.0.1"), device("2", "NAS", "10.255.0.1")).get()
                click(activity, "Wecken", 0)
                waitFor("the woken PC") { texts(activity).any { it.startsWith("Online · zuletzt geweckt") } }
                assertTrue(texts(activity).contains("Weckpaket gesendet"))
                // Six 0xFF bytes followed by device 1's MAC repeated 16 times, 6 + 96 = 102 bytes.
                val magic = ByteArray(6) { -1 } + (1..16).flatMap { listOf<Byte>(0, 0x11, 0x22, 0x33, 0x44, 0x51) }
                for (port in listOf(port9, port7)) {
                    val received = packets(port)
                    // Each port must receive exactly three identical copies.
                    assertEquals(3, received.size)
                    for (packet in received) assertArrayEquals(magic, packet)
                }
                assertTrue(JSONArray(Screen.store.readText()).getJSONObject(0).getLong("geweckt") > 0)
                click(activity, "Wecken", 1)
                waitFor("the NAS waking") { texts(activity).any { it.startsWith("Wird geweckt") } }
                assertTrue(texts(activity).any { it.startsWith("Warte auf Antwort") })
            }
        }
    }

    @Test
    fun onlineStatusOnStartAndOnResume() {
        Screen.wifi(true)
        val controller = Screen.start(device("1", "PC", "127.0.0.1"), device("2", "NAS", "10.255.0.1"), device("3", "TV"))
        val activity = controller.get()
        waitFor("the statuses") { texts(activity).containsAll(listOf("Online", "Offline", "Status unbekannt")) }
        // Skips the first two texts. TV has no IP, which is why it shows "Status unbekannt".
        assertEquals(listOf("PC", "Online", "Wecken", "NAS", "Offline"), texts(activity).subList(2, 7))
        // Removing Wi-Fi between pause and resume checks that resuming refreshes the statuses.
        controller.pause()
        Screen.wifi(false)
        controller.resume()
        waitFor("the PC offline") { !texts(activity).contains("Online") }
        assertEquals(2, texts(activity).count { it == "Offline" })
    }

    @Test
    fun noWifi() {
        Screen.wifi(false)
        DatagramSocket(9).use { port9 ->
            val activity = Screen.start(device("1", "PC", "127.0.0.1")).get()
            assertTrue(texts(activity).contains("Kein WLAN"))
            click(activity, "Wecken")
            waitFor("the result") { texts(activity).contains("Kein WLAN – nichts gesendet") }
            assertTrue(packets(port9).isEmpty())
            // The seeded wake time of 0 must not have been overwritten.
            assertFalse(Screen.store.readText().contains("\"geweckt\":1"))
        }
    }

    @Test
    fun senderErrorPaths() = runBlocking {
        val network = NetworkHelper(RuntimeEnvironment.getApplication())
        Screen.wifi(true)
        // The nested runBlocking is needed because assertThrows takes a non-suspend block. A
        // 5-byte MAC is rejected even with Wi-Fi present.
        assertThrows(IllegalArgumentException::class.java) { runBlocking { WakeOnLanSender(network, ByteArray(5)).invoke() } }
        Screen.wifi(false)
        // With no Wi-Fi, a valid 6-byte MAC still yields KEIN_WLAN.
        assertEquals(SendResult.KEIN_WLAN, WakeOnLanSender(network, ByteArray(6)).invoke())
    }
}
