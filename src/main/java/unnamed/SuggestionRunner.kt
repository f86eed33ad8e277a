/*
 * Runs one of two tasks, chosen by the tag h that the public constructors set. Tag 0 passes text
 * m, k and the TextClassifier given to invoke on to fn0.a. Tag 1 animates a value from 0 toward
 * cv0.h(k), with the suggestion, the cv0 and the scope carried to each frame.
 */
package unnamed

import android.view.textclassifier.TextClassifier
import java.io.Serializable

class dn0 private constructor(
    val h: Byte,
    val l: Any,
    val k: Long,
    val m: Serializable,
) {
    constructor(l: fn0, m: String, k: Long) : this(0.toByte(), l, k, m)

    constructor(l: cv0, k: Long, m: gq0) : this(1.toByte(), l, k, m)

    /**
     * Any tag other than 0 takes the animation path. j must be a TextClassifier for tag 0 and an
     * av0 otherwise, or the cast throws.
     */
    suspend fun invoke(j: Any?): Any {
        when (h) {
            0.toByte() -> {
                val result2 = this.l as fn0
                val text = this.m as String
                val classifier = j as TextClassifier
                result2.a(text, this.k, classifier)
                return Unit
            }
        }
        val result2 = this.l as cv0
        val scope = j as av0
        val targetValue = result2.h(this.k)
        val suggestion = this.m as gq0
        // This y6 bundles suggestion, cv0 and scope, and reaches mt.h through the frame callback c
        // set up below.
        val update = y6(3.toByte())
        update.f = suggestion
        update.g = result2
        update.e = scope
        val spec = v71.K(7, null)
        val converter = a91.a
        val initialVelocity = (converter.e as (Any?) -> Any?).invoke(0.0f) as b8?
        val velocityVector = initialVelocity ?: ((converter.e as (Any?) -> Any?).invoke(0.0f) as b8).c()
        val animation = a31(spec, converter, 0.0f, targetValue, velocityVector)
        val state = w7(converter, 0.0f, velocityVector, 56)
        val onFrame = c(21.toByte())
        onFrame.e = update
        onFrame.f = converter
        mt.h(state, animation, Long.MIN_VALUE, onFrame)
        return Unit
    }
}
