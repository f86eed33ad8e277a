// Stands in for the Compose text and animation pieces around dn0 (SuggestionRunner.kt) and d21's
// form 1 (TimeoutWaiter.kt): the selection classifier fn0, the text field state x41 with its
// selection y51 and update gh0, the scroll axis cv0, scope av0 and progress gq0, the animation
// pieces (v71.K, a91, b8, a31, w7, mt.h, frame callback c with tag 21; an animation jumps to its
// target in one frame), the launching lambda tp (tag 3) and wd.V.
package unnamed

import android.view.textclassifier.TextClassification
import android.view.textclassifier.TextClassifier
import java.io.Serializable
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Classifies selected text: a is the scope its work runs in, b the classifier, c the latest
 * TextClassification (null while there is none).
 */
class fn0(@JvmField val a: CoroutineScope, @JvmField val b: TextClassifier) {
    @JvmField
    val c: MutableState = ku.E(null)

    /** Classifies text between range's start (high half) and end (low half) with classifier. */
    fun a(text: String, range: Long, classifier: TextClassifier) {
        val request = TextClassification.Request.Builder(text, (range shr 32).toInt(), range.toInt()).build()
        c.setValue(classifier.classifyText(request))
    }
}

/** A selection: a packs its start (high half) and end (low half). */
class y51(@JvmField val a: Long) {
    companion object {
        /** Whether a packed selection is collapsed (start equals end). */
        @JvmStatic
        fun d(packed: Long): Boolean = (packed shr 32).toInt() == packed.toInt()
    }
}

/** An update that d21's form 1 collects; it keeps a in d21.j. */
class gh0(@JvmField val a: Long)

/** A text field: value is its text and selection (a Pair of String and y51), i its classifier. */
class x41(@JvmField var i: fn0?) {
    @JvmField
    var value: Pair<Any?, Any?>? = null

    fun f(): Pair<Any?, Any?>? = value

    /** Drops the classification of the previous selection. */
    fun t() {
        i?.c?.setValue(null)
    }
}

/** A scroll axis: vertical reads the low half (y) of a packed offset, otherwise the high half (x). */
class cv0(@JvmField val vertical: Boolean) {
    fun h(offset: Long): Float =
        java.lang.Float.intBitsToFloat(if (vertical) offset.toInt() else (offset shr 32).toInt())

    /** The packed offset of value along the axis. */
    fun toOffset(value: Float): Long = if (vertical) ku.d(0.0f, value) else ku.d(value, 0.0f)
}

/** Scrolls by a packed offset and answers the packed offset it used. */
fun interface av0 {
    fun scrollBy(offset: Long): Long
}

/** The part of an animated scroll already applied. */
class gq0 : Serializable {
    @JvmField
    var a: Float = 0.0f
}

/** A one-value animation vector; c() is a new zero vector. */
class b8(@JvmField val a: Float) {
    fun c(): b8 = b8(0.0f)
}

/** Converts values to b8 vectors (e) and back (fromVector); a converts Floats. */
class a91(@JvmField val e: (Any?) -> Any?, @JvmField val fromVector: (Any?) -> Any?) {
    companion object {
        @JvmField
        val a: a91 = a91({ b8(it as Float) }, { (it as b8).a })
    }
}

/** A spring; the stand-in animation jumps to its target, so the spring keeps no settings. */
class SpringSpec

/** A spring with the default damping and stiffness (defaults 7 marks all three as defaults). */
fun v71.K(defaults: Int, visibilityThreshold: Any?): SpringSpec = SpringSpec()

/** An animation of converter's values from initial to target (the stand-in keeps only the target). */
class a31(spec: SpringSpec, @JvmField val converter: a91, initial: Any?, @JvmField val target: Any?, velocity: b8)

/** An animation's running state: value and velocity as vectors (defaults 56: no frame times yet). */
class w7(converter: a91, initial: Any?, @JvmField var velocity: b8, defaults: Int) {
    @JvmField
    var value: b8 = converter.e(initial) as b8
}

/** Runs animation on state and hands each frame's state to onFrame: one frame, at the target. */
fun mt.h(state: w7, animation: a31, startTime: Long, onFrame: (Any?) -> Any?) {
    state.value = animation.converter.e(animation.target) as b8
    state.velocity = state.velocity.c()
    onFrame(state)
}

/** With tag 21, a frame callback: hands the frame state's value, converted back by f, to e. */
class c(@JvmField val h: Byte) : (Any?) -> Any? {
    @JvmField
    var e: Any? = null

    @JvmField
    var f: Any? = null

    override fun invoke(p1: Any?): Any? = (e as (Any?) -> Any?)((f as a91).fromVector((p1 as w7).value))
}

/** With tag 3, the suspend lambda that runs the dn0 f with the classifier of the fn0 e. */
class tp(@JvmField val e: Any?, @JvmField val f: Any?, completion: Continuation<Any?>?, @JvmField val h: Byte) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? =
        (suspend { (f as dn0).invoke((e as fn0).b) }).startCoroutineUninterceptedOrReturn(p2 as Continuation<Any?>)
}

/** Launches block, invoked with the scope and its continuation, in scope. */
fun wd.V(scope: CoroutineScope, block: (Any?, Any?) -> Any?): Job = scope.launch {
    suspendCoroutineUninterceptedOrReturn<Any?> { block(this, it) }
}
