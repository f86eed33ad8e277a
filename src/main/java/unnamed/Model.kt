package unnamed

import java.io.File

/** A device: its IP is "" when unknown, lastWoken is when it was last woken (0 = never). */
data class Device(
    @JvmField val id: String,
    @JvmField val name: String,
    @JvmField val mac: String,
    @JvmField val ip: String,
    @JvmField val lastWoken: Long,
)

/** A device's status; DeviceListItem's texts and colours follow the ordinal. */
enum class DeviceStatus {
    UNBEKANNT,
    ONLINE,
    OFFLINE,
    WIRD_GEWECKT,
    GEWECKT_ONLINE,
}

/** The editor's state: the device being edited (null = new), whether the picker is shown, the pick. */
data class EditorState(@JvmField val device: Device?, @JvmField val pickerShown: Boolean, @JvmField val discovered: DiscoveredDevice?)

/** The device store: the geraete.json File. */
class DeviceStore(@JvmField val file: File)

enum class SendResult {
    KEIN_WLAN,
    GESENDET,
    FEHLER,
}

/** The app theme's colours (ARGB). */
class AppTheme {
    @JvmField
    val background: Long = 0xFFF4F6F8

    @JvmField
    val secondaryText: Long = 0xFF5F6B76

    @JvmField
    val positive: Long = 0xFF2E7D32

    @JvmField
    val snackbarBackground: Long = 0xFF323232

    @JvmField
    val onSnackbar: Long = 0xFFFFFFFF

    @JvmField
    val negative: Long = 0xFFC62828

    @JvmField
    val destructive: Long = 0xFFB71C1C

    @JvmField
    val neutral: Long = 0xFF9E9E9E
}
