// Stands in for the Compose foundation pieces that e4 (EdgeFlingController.kt) drives on Android:
// the density cn, the four android.widget.EdgeEffects pq, the packed velocity i91, the size check
// wx0, the fling performer bv0, the held pointer j01, and the members v71.c, ku.d, fc0.H and xu.p.
package unnamed

import android.content.Context
import android.view.ViewConfiguration
import android.widget.EdgeEffect

private fun high(packed: Long): Float = java.lang.Float.intBitsToFloat((packed shr 32).toInt())

private fun low(packed: Long): Float = java.lang.Float.intBitsToFloat(packed.toInt())

/** Screen density: a is pixels per dp. */
class cn(@JvmField val a: Float)

/** The pointer that holds the overscroll; e4 keeps it in i and reads nothing from it. */
class j01

/**
 * The four edge effects, each made on first use: d top (made by e()), e bottom (b()), f left (c())
 * and g right (d()).
 */
class pq(private val context: Context) {
    @JvmField
    var d: EdgeEffect? = null

    @JvmField
    var e: EdgeEffect? = null

    @JvmField
    var f: EdgeEffect? = null

    @JvmField
    var g: EdgeEffect? = null

    fun b(): EdgeEffect = e ?: EdgeEffect(context).also { e = it }

    fun c(): EdgeEffect = f ?: EdgeEffect(context).also { f = it }

    fun d(): EdgeEffect = g ?: EdgeEffect(context).also { g = it }

    fun e(): EdgeEffect = d ?: EdgeEffect(context).also { d = it }

    companion object {
        /** Whether effect exists and is stretched; before API 31 (no getDistance) it never is. */
        @JvmStatic
        fun g(effect: EdgeEffect?): Boolean {
            if (effect == null) return false
            return try {
                effect.getDistance() != 0.0f
            } catch (_: Throwable) {
                false
            }
        }
    }
}

/** A velocity in pixels per second, packed as two floats: x in the high half, y in the low half. */
class i91(@JvmField val a: Long) {
    companion object {
        @JvmStatic
        fun a(packed: Long): i91 = i91(packed)

        @JvmStatic
        fun c(packed: Long): Float = high(packed)

        @JvmStatic
        fun d(packed: Long): Float = low(packed)

        /** The difference packed minus other, half by half. */
        @JvmStatic
        fun e(packed: Long, other: Long): Long = ku.d(high(packed) - high(other), low(packed) - low(other))
    }
}

object wx0 {
    /** Whether a packed size (width high, height low) has no area. */
    @JvmStatic
    fun d(size: Long): Boolean = !(high(size) > 0.0f && low(size) > 0.0f)
}

/** Performs a fling with a velocity and answers the part of it that was used, as an i91. */
interface bv0 {
    suspend fun d(velocity: i91): Any?
}

/**
 * A fling toward relaxing effect's stretch (velocity in pixels per second) that would come to rest
 * within the stretch (its distance times size) is absorbed by the effect, and the whole velocity is
 * answered as taken. A faster fling runs past the stretch, so it is left to the content: 0.
 */
fun v71.c(effect: EdgeEffect, velocity: Float, size: Float, density: cn): Float {
    val stretch = try {
        effect.getDistance()
    } catch (_: Throwable) {
        0.0f
    } * size
    // A constant deceleration: the platform's scroll friction times gravity, in pixels (160 a dp inch).
    val deceleration = ViewConfiguration.getScrollFriction() * 9.80665f * 39.37f * 160.0f * density.a
    val flingDistance = velocity * velocity / (2.0f * deceleration)
    if (flingDistance > stretch) return 0.0f
    effect.onAbsorb(fc0.H(velocity))
    return velocity
}

fun ku.d(first: Float, second: Float): Long = ComposeHelpers.packFloats(first, second)

fun fc0.H(value: Float): Int = Math.round(value)

/** The centre of a packed size. */
fun xu.p(size: Long): Long = ku.d(high(size) / 2.0f, low(size) / 2.0f)
