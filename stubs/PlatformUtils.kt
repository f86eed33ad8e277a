// Stand-in for kotlinx.coroutines' delay and the Compose platform helpers under a descriptive name.
package unnamed

import android.content.ClipData

object PlatformUtils {
    @JvmStatic
    suspend fun delay(timeMillis: Long) = kotlinx.coroutines.delay(timeMillis)

    /** A clipboard entry: the platform's clip data. */
    class ClipEntry(@JvmField val clipData: ClipData)

    @JvmStatic
    fun toClipEntry(text: StyledText): ClipEntry = ClipEntry(ClipData.newPlainText("plain text", text.text))
}
