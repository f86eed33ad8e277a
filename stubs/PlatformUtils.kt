// Stand-in for the Compose platform helpers under a descriptive name.
package unnamed

import android.content.ClipData

object PlatformUtils {
    /** A clipboard entry: the platform's clip data. */
    class ClipEntry(@JvmField val clipData: ClipData)

    @JvmStatic
    fun toClipEntry(text: StyledText): ClipEntry = ClipEntry(ClipData.newPlainText("plain text", text.text))
}
