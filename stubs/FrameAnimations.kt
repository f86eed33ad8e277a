// Stand-in for Compose's Animatable, animation spec and monotonic frame clock under descriptive
// names: an animation jumps to its target; the frame clock gives a frame every 16 ms.
package unnamed

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.delay

class AnimationHost(@JvmField val animatable: Any?)

/** An animated Float. */
class AnimatedValue(@JvmField @Volatile var value: Float)

object SharedUtils {
    class Spec(@JvmField val kind: Int, @JvmField val value: Float)

    @JvmStatic
    fun spec(kind: Int, value: Float): Spec = Spec(kind, value)
}

object Animations {
    /** Sets the animatable to target at once (the stand-in's only frame) and calls block with it. */
    @JvmStatic
    fun animateTo(animatable: AnimatedValue, target: Float?, spec: SharedUtils.Spec, block: (Any?) -> Any?, frame: Continuation<Any?>): Any? {
        if (target != null) animatable.value = target
        block.invoke(animatable)
        return Unit
    }
}

/** Frame callbacks told apart by tag: 14 answers the frame time. */
class TaggedFrameCallback(@JvmField val tag: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (tag) {
        14 -> p1
        else -> throw IllegalArgumentException("tag $tag")
    }
}

object FrameClocks {
    /** A frame clock: withFrame waits for the next frame and answers the callback's value for its time in nanoseconds. */
    open class Clock : AbstractCoroutineContextElement(Clock) {
        companion object Key : CoroutineContext.Key<Clock>

        open fun withFrame(callback: (Any?) -> Any?, frame: Continuation<Any?>): Any? =
            (suspend { delay(16L); callback.invoke(System.nanoTime()) }).startCoroutineUninterceptedOrReturn(frame)
    }

    private val defaultClock = Clock()

    /** The context's clock, or the default one. */
    @JvmStatic
    fun frameClock(context: CoroutineContext): Clock = context[Clock] ?: defaultClock
}
