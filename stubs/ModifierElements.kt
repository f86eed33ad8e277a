// Stand-in for Compose foundation's modifier elements and constants that ComposeHelpers builds:
// kx0 a padding spec that fc0.u applies (mz.b for horizontal and mz.c for vertical containers),
// ku0 the scrollable element (jj0 its orientation; e4, wl, he0, h70 and h01 are held as given),
// cc, n31 and k81 holders, and the companion's constants: xg(1) an empty composable, a00 an empty
// state, a6, t60 and yg tagged presets, p61 a map of Long keys, rs a default instance.
package unnamed

class kx0(@JvmField val a: Float, @JvmField val b: Float, @JvmField val c: Float, @JvmField val d: Float)

/** Applies spec as padding; f and mask are layer arguments that the stand-in leaves at their defaults. */
fun fc0.u(bd: Modifier, f: Float, spec: kx0, mask: Int): Modifier = bd.c(xj0(spec.a, spec.b, spec.c, spec.d))

/** A small margin across the scrolling axis. */
object mz {
    @JvmField
    val b: kx0 = kx0(0.0f, 8.0f, 0.0f, 8.0f)

    @JvmField
    val c: kx0 = kx0(8.0f, 0.0f, 8.0f, 0.0f)
}

enum class jj0 { Vertical, Horizontal }

interface h70

interface wl

interface he0

interface h01

interface sa1

class ku0(
    @JvmField val a: e4,
    @JvmField val b: wl,
    @JvmField val c: he0,
    @JvmField val d: jj0,
    @JvmField val e: h70,
    @JvmField val f: h01,
    @JvmField val g: Boolean,
    @JvmField val h: Boolean,
) : Modifier

class cc : Modifier {
    @JvmField
    var a: ec? = null
}

class n31 : Modifier {
    @JvmField
    var a: d21? = null
}

class k81 {
    @JvmField
    var a: sa1? = null

    @JvmField
    var b: sa1? = null
}

/** Lambda class; tag 1 is the default content, which emits nothing. */
class xg(@JvmField val a: Byte) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? = Unit
}

/** An empty state; a tells whether it is active. */
class a00(@JvmField val a: Boolean)

class a6(@JvmField val a: Byte)

class t60(@JvmField val a: Byte)

class yg(@JvmField val a: Byte)

/** A map of Long keys: a entries, keys b and values c. */
class p61(@JvmField val a: Int, @JvmField val b: LongArray, @JvmField val c: Array<Any?>)

class rs
