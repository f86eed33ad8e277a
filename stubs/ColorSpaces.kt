// Stand-in for Compose's colour spaces: lf is a colour space with its packed model b, xr0 an RGB
// space, pa1 a white point, n1 a chromatic adaptation (n1.c Bradford's), v71.i the reference white
// D50, wd.v the model test, and qi a connector between two spaces (oi a space to itself, pi two
// RGB spaces through one matrix).
package unnamed

/** A colour space: a its name, b its model packed as (component count shl 32) or model id. */
open class lf(@JvmField val a: String, @JvmField val b: Long)

/**
 * An RGB space (model 3 shl 32): h its primaries, d its white point, i its RGB-to-XYZ matrix and j
 * the inverse, k and n its OETF and EOTF, e and f the component range, g its transfer parameters.
 */
class xr0(
    a: String,
    @JvmField val h: FloatArray,
    @JvmField val d: pa1,
    @JvmField val i: FloatArray,
    @JvmField val k: (Any?) -> Any?,
    @JvmField val n: (Any?) -> Any?,
    @JvmField val e: Float,
    @JvmField val f: Float,
    @JvmField val g: Any?,
    @JvmField val id: Int,
) : lf(a, 3L shl 32) {
    @JvmField
    val j: FloatArray = ComposeHelpers.invertMatrix3x3(i)
}

/** A white point by its chromaticity x (a) and y (b); a() is its XYZ with Y = 1. */
class pa1(@JvmField val a: Float, @JvmField val b: Float) {
    fun a(): FloatArray = floatArrayOf(a / b, 1.0f, (1.0f - a - b) / b)
}

/** A chromatic adaptation by its column-major 3x3 matrix b. */
class n1(@JvmField val b: FloatArray) {
    companion object {
        @JvmField
        val c: n1 = n1(floatArrayOf(0.8951f, -0.7502f, 0.0389f, 0.2664f, 1.7135f, -0.0685f, -0.1614f, 0.0367f, 1.0296f))
    }
}

private val D50 = pa1(0.34567f, 0.3585f)

val v71.i: pa1
    get() = D50

/** True when the packed colour models are the same model. */
fun wd.v(model: Long, other: Long): Boolean = model == other

/** Converts colours from space a to space b; c is the render intent that the caller passes. */
open class qi(@JvmField val a: lf, @JvmField val b: lf, @JvmField val c: Int)

class oi(source: lf, destination: lf, intent: Int) : qi(source, destination, intent)

/**
 * Connects two RGB spaces through the matrix g: e and f are source and destination as RGB spaces,
 * and d is the space that the results are in.
 */
class pi(@JvmField val d: lf, source: lf, destination: lf, @JvmField var g: FloatArray?) : qi(source, destination, 0) {
    @JvmField
    var e: xr0? = null

    @JvmField
    var f: xr0? = null
}
