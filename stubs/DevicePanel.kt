// Stand-in for the Compose library pieces behind ComposeHelpers.DevicePanel, ShowOfflineBanner and
// rememberDeviceItem: v6 is the session holder that the panel provides through the local v31.b,
// anchored at the host View; o6 are its callbacks, w6 the two restart lambdas.
package unnamed

import android.view.View
import kotlinx.coroutines.sync.Mutex

/** A session anchored at the host View a: b the open session, c the anchor, d the lock. */
class v6 {
    @JvmField
    var a: View? = null

    @JvmField
    var b: Any? = null

    @JvmField
    var c: (() -> Any?)? = null

    @JvmField
    var d: kf0? = null

    @JvmField
    var e: cz0? = null

    @JvmField
    var f: o6? = null

    @JvmField
    var g: o6? = null
}

/** The lock that lets one session run at a time. */
class kf0 : Mutex by Mutex()

/** A value derived from a: read through getValue. */
class cz0(@JvmField val a: () -> Any?) {
    fun getValue(): Any? = a.invoke()
}

/** v6's callbacks: 0 the anchor, 1 closes the session, 2 whether one is open, 3 the effect that closes it on disposal. */
class o6(@JvmField val h: Byte) : kotlin.jvm.internal.Lambda<Any?>(if (h.toInt() == 3) 1 else 0), () -> Any?, (Any?) -> Any? {
    @JvmField
    var e: v6? = null

    override fun invoke(): Any? {
        val item = e!!
        return when (h.toInt()) {
            0 -> item.c!!.invoke()
            1 -> {
                item.b = null
                Unit
            }
            else -> item.b != null
        }
    }

    override fun invoke(p1: Any?): Any? = DisposableEffectResult { e!!.f!!.invoke() }
}

object v31 {
    /** The v6 that DevicePanel provides; null outside one. */
    @JvmField
    val b = CompositionLocal { null }
}

/** Restart lambdas: 0 composes DevicePanel again, 1 ShowOfflineBanner. */
class w6(@JvmField val h: Byte) : (Any?, Any?) -> Any? {
    @JvmField
    var e: Any? = null

    @JvmField
    var f: Any? = null

    @JvmField
    var g: Int = 0

    override fun invoke(p1: Any?, p2: Any?): Any? {
        if (h.toInt() == 0) {
            ComposeHelpers.DevicePanel(e as Modifier, f as ComposableLambda, p1 as Composer, g or 1)
        } else {
            ComposeHelpers.ShowOfflineBanner(e as Modifier, f as ComposableLambda, p1 as Composer, g or 1)
        }
        return Unit
    }
}
