// Stands in for the coroutine pieces of d21's form 0 (TimeoutWaiter.kt): the waiter f21 with its
// continuation, the timeout pn0, and xu.i (a failed result, as CoreUtils.createFailure boxes it).
package unnamed

import kotlin.coroutines.Continuation

/** A wait: f is the continuation of the coroutine that waits, while it waits. */
class f21 {
    @JvmField
    var f: WaitContinuation? = null
}

/** The continuation of a waiting coroutine. */
class WaitContinuation(private val frame: Continuation<Any?>) {
    /** Resumes the coroutine with result: a failure boxed by CoreUtils, or a value. */
    fun h(result: Any?) {
        val failure = ResultUtils.exceptionOrNull(result)
        frame.resumeWith(if (failure != null) Result.failure(failure) else Result.success(result))
    }
}

/** A wait that ran out of time. */
class pn0(time: Long) : RuntimeException("Timed out waiting for $time ms")

fun xu.i(exception: Throwable): Any = CoreUtils.createFailure(exception)
