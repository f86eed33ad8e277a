package unnamed

import java.io.File

/** A device: a id, b name, c MAC, d IP ("" when unknown), e when it was last woken (0 = never). */
data class ux(
    @JvmField val a: String,
    @JvmField val b: String,
    @JvmField val c: String,
    @JvmField val d: String,
    @JvmField val e: Long,
)

/** A device's status; DeviceListItem's texts and colours follow the ordinal. */
enum class nc1 {
    UNBEKANNT,
    ONLINE,
    OFFLINE,
    WIRD_GEWECKT,
    GEWECKT_ONLINE,
}

/** The editor's state: a the device being edited (null = new), b the picker is shown, c the pick. */
data class db(@JvmField val a: ux?, @JvmField val b: Boolean, @JvmField val c: DiscoveredDevice?)

/** The device store: e is the geraete.json File. */
class fa1(@JvmField val e: File)

enum class SendResult {
    KEIN_WLAN,
    GESENDET,
    FEHLER,
}

/** The app theme's colours (ARGB). */
class ks {
    @JvmField
    val b: Long = 0xFFF4F6F8

    @JvmField
    val j: Long = 0xFF5F6B76

    @JvmField
    val l: Long = 0xFF2E7D32

    @JvmField
    val o: Long = 0xFF323232

    @JvmField
    val q: Long = 0xFFFFFFFF

    @JvmField
    val u: Long = 0xFFC62828

    @JvmField
    val v: Long = 0xFFB71C1C

    @JvmField
    val w: Long = 0xFF9E9E9E
}
