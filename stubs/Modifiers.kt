// Stand-in for Compose's Modifier: Modifier with c = then, yc0.a the empty Modifier, and the
// elements that the host applies to the Android views: padding xj0, fill yx0, weight n50,
// background (nl.m) with its shape.
package unnamed

interface Modifier {
    fun c(other: Modifier): Modifier = if (other === yc0.a) this else if (this === yc0.a) other else CombinedModifier(this, other)
}

class CombinedModifier(@JvmField val outer: Modifier, @JvmField val inner: Modifier) : Modifier

object yc0 {
    @JvmField
    val a: Modifier = object : Modifier {}
}

/** Padding in dp: start, top, end and bottom, in that order. */
class xj0(@JvmField val a: Float, @JvmField val b: Float, @JvmField val c: Float, @JvmField val d: Float) : Modifier

/** Padding values in dp (start, top, end, bottom) that a list keeps around its items. */
class ak0(@JvmField val a: Float, @JvmField val b: Float, @JvmField val c: Float, @JvmField val d: Float)

/** Fills the parent's width, and with both its height too. */
class FillModifier(@JvmField val both: Boolean) : Modifier

object yx0 {
    @JvmField
    val a: Modifier = FillModifier(false)

    @JvmField
    val b: Modifier = FillModifier(true)
}

/** The share of the space that a row or column leaves over. */
class n50(@JvmField val weight: Float) : Modifier

object uf {
    @JvmStatic
    fun a(): Modifier = n50(1.0f)
}

/** A shape with corners of radius dp (0 = rectangle). */
class Shape(@JvmField val radius: Float)

object nq {
    @JvmField
    val a = Shape(12.0f)
}

class Background(@JvmField val color: Long, @JvmField val shape: Shape) : Modifier

object v71 {
    /** Keeps content clear of the system bars; the stand-in host's window has none to avoid. */
    @JvmStatic
    fun v(modifier: Modifier): Modifier = modifier

    /** Keeps content clear of the keyboard; the stand-in host lets the window resize instead. */
    @JvmStatic
    fun r(modifier: Modifier): Modifier = modifier
}
