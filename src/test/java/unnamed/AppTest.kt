/*
 * Robolectric tests start the activity through Screen with the given stored devices and check the
 * visible texts, the editor fields and the JSON store file. stored() reads the file back as
 * id=name strings in stored order, so a test can check both order and content after each action.
 * MAC and IPv4 parsing are tested directly on Addresses.
 */
package unnamed

import org.json.JSONArray
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.time.Duration
import unnamed.Screen.click
import unnamed.Screen.device
import unnamed.Screen.field
import unnamed.Screen.texts
import unnamed.Screen.type

@RunWith(RobolectricTestRunner::class)
class AppTest {
    private fun stored(): List<String> = JSONArray(Screen.store.readText()).let { array ->
        (0 until array.length()).map { array.getJSONObject(it).getString("id") + "=" + array.getJSONObject(it).getString("name") }
    }

    @Test
    fun start() {
        // Only NAS is given a geweckt time, one hour back, so exactly one "zuletzt geweckt" text
        // is expected, and PC must still come first.
        val activity = Screen.start(device("1", "PC"), device("2", "NAS", geweckt = System.currentTimeMillis() - 3_600_000)).get()
        println(Screen.dump(activity))
        val texts = texts(activity)
        assertTrue(texts.containsAll(listOf("Meine Geräte", "Gerät hinzufügen")))
        assertTrue(texts.indexOf("PC") < texts.indexOf("NAS"))
        assertEquals(1, texts.count { "zuletzt geweckt" in it })
    }

    @Test
    fun missingAndUnreadableFiles() {
        // Without a store file, the screen shows only the title, the Wi-Fi line and the add
        // button.
        assertEquals(listOf("Meine Geräte", "WLAN verbunden", "Gerät hinzufügen"), texts(Screen.start().get()))
        // An entry holding only an id is expected to give no unknown-status row, to leave the
        // store file gone and to leave exactly one geraete-unlesbar- file beside it.
        Screen.store.writeText("[{\"id\":\"1\"}]")
        assertFalse(texts(Screen.start().get()).contains("Status unbekannt"))
        assertFalse(Screen.store.exists())
        assertEquals(1, Screen.store.parentFile!!.list()!!.count { it.startsWith("geraete-unlesbar-") })
    }

    @Test
    fun branchesKeepTheirStateAndBackCloses() {
        val activity = Screen.start(device("1", "PC")).get()
        click(activity, "Gerät hinzufügen")
        assertTrue(texts(activity).contains("Geräte im Netzwerk"))
        // After back, idling the main looper lets the change take effect before the next click.
        activity.onBackPressed()
        ShadowLooper.idleMainLooper()
        click(activity, "Gerät hinzufügen")
        click(activity, "Manuell eingeben")
        type(activity, "Name", "Neu")
        assertEquals("Neu", field(activity, "Name").text.toString())
        activity.onBackPressed()
        ShadowLooper.idleMainLooper()
        assertTrue(texts(activity).contains("PC"))
        click(activity, "Gerät hinzufügen")
        click(activity, "Manuell eingeben")
        // Once back has closed the editor, a new editor starts with an empty Name field.
        assertEquals("", field(activity, "Name").text.toString())
        click(activity, "Zurück")
        assertFalse(texts(activity).contains("Name"))
    }

    @Test
    fun addByHand() {
        val activity = Screen.start().get()
        click(activity, "Gerät hinzufügen")
        click(activity, "Manuell eingeben")
        click(activity, "Speichern")
        assertEquals("Bitte einen Namen eingeben", field(activity, "Name").error.toString())
        assertEquals("Keine gültige MAC-Adresse", field(activity, "MAC-Adresse").error.toString())
        type(activity, "Name", "Büro-PC")
        type(activity, "MAC-Adresse", "00-11-32-ab-cd-ef")
        type(activity, "IP-Adresse", "192.168.1")
        click(activity, "Speichern")
        assertEquals("Keine gültige IPv4-Adresse", field(activity, "IP-Adresse").error.toString())
        // With an incomplete IP the save is refused, so the store file still does not exist.
        assertFalse(Screen.store.exists())
        type(activity, "IP-Adresse", "192.168.1.20")
        click(activity, "Speichern")
        assertTrue(texts(activity).contains("Büro-PC"))
        val saved = JSONArray(Screen.store.readText()).getJSONObject(0)
        // The dashed lower-case MAC is stored in upper case with colons.
        assertEquals("00:11:32:AB:CD:EF", saved.getString("mac"))
        assertEquals("192.168.1.20", saved.getString("ip"))
        assertTrue(saved.getString("id").isNotEmpty())
    }

    @Test
    fun editKeepsTheId() {
        val activity = Screen.start(device("1", "PC"), device("2", "NAS")).get()
        click(activity, "NAS")
        assertEquals("Gerät bearbeiten", texts(activity)[1])
        type(activity, "Name", "Server")
        click(activity, "Speichern")
        // The edit keeps the id and the position: device 2 stays second under its new name.
        assertEquals(listOf("1=PC", "2=Server"), stored())
        assertTrue(texts(activity).contains("Server"))
    }

    @Test
    fun deleteWithUndoAndTimeout() {
        val activity = Screen.start(device("1", "PC"), device("2", "NAS")).get()
        click(activity, "PC")
        click(activity, "Löschen")
        assertEquals(listOf("2=NAS"), stored())
        assertTrue(texts(activity).contains("PC gelöscht"))
        click(activity, "Rückgängig")
        assertEquals(listOf("1=PC", "2=NAS"), stored())
        assertTrue(texts(activity).containsAll(listOf("PC", "NAS")))
        click(activity, "NAS")
        click(activity, "Löschen")
        // Idling 6 s passes the 5000 ms undo timeout, after which the message is gone and the
        // deletion stays.
        shadowOf(activity.mainLooper).idleFor(Duration.ofSeconds(6))
        assertFalse(texts(activity).contains("NAS gelöscht"))
        assertEquals(listOf("1=PC"), stored())
    }

    @Test
    fun moveToTop() {
        val activity = Screen.start(device("1", "PC"), device("2", "NAS")).get()
        click(activity, "PC")
        // The first device is offered no move-to-top action.
        assertFalse(texts(activity).contains("Nach oben verschieben"))
        activity.onBackPressed()
        ShadowLooper.idleMainLooper()
        click(activity, "NAS")
        click(activity, "Nach oben verschieben")
        assertEquals(listOf("2=NAS", "1=PC"), stored())
        assertTrue(texts(activity).indexOf("NAS") < texts(activity).indexOf("PC"))
    }

    @Test
    fun macAndIpParsing() {
        val mac = byteArrayOf(0, 0x11, 0x32, 0xAB.toByte(), 0xCD.toByte(), 0xEF.toByte())
        for (text in listOf("00:11:32:AB:CD:EF", "00-11-32-ab-cd-ef", " 001132abcdef ")) assertArrayEquals(mac, Addresses.parseMac(text))
        // Rejects a short MAC, a non-hex digit, mixed separators, a leading sign and the empty
        // string.
        for (text in listOf("00:11:32:AB:CD", "00:11:32:AB:CD:EG", "00:11-32:AB:CD:EF", "+0:11:32:AB:CD:EF", "")) assertNull(text, Addresses.parseMac(text))
        assertArrayEquals(byteArrayOf(192.toByte(), 168.toByte(), 178.toByte(), 20), Addresses.parseIpv4("192.168.178.20")!!.address)
        // Rejects three parts, a value over 255, an empty part, a leading sign and a host name,
        // which is never looked up.
        for (text in listOf("192.168.178", "256.1.1.1", "1..2.3", "+1.2.3.4", "localhost")) assertNull(text, Addresses.parseIpv4(text))
    }
}
