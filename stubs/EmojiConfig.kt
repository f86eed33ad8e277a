// Stand-in for AndroidX emoji2's default config lookup: dv is a font request (provider authority,
// package, query, certificate sets), ev the loader state of a font-request emoji config and fv
// that config; et.l is a not-null precondition.
package unnamed

import android.content.Context

fun <T : Any> et.l(value: T?, message: String): T = value ?: throw NullPointerException(message)

class dv(
    @JvmField val authority: String,
    @JvmField val packageName: String,
    @JvmField val query: String,
    @JvmField val certificates: List<List<ByteArray>>?,
    @JvmField val certificatesRes: Any?,
    @JvmField val identifier: String?,
)

/** The loader of a font-request config: a the context, b the request, c the font helper, d a lock. */
class ev {
    @JvmField
    var a: Context? = null

    @JvmField
    var b: dv? = null

    @JvmField
    var c: Any? = null

    @JvmField
    var d: Any? = null
}

/** The emoji config that loads its font through the loader a. */
class fv(@JvmField val a: ev) {
    companion object {
        /** The default helper that fetches fonts from a provider. */
        @JvmField
        val d: Any = DefaultFontHelper
    }
}

object DefaultFontHelper
