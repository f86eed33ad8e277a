// Stand-in for Kotlin's coroutine internals under descriptive names: SuspendLambdaBase and
// RestrictedLambdaBase are kotlin.coroutines.jvm.internal's SuspendLambda and
// RestrictedSuspendLambda, CoreUtils and ResultUtils box and unbox a failed result as kotlin.Result
// does.
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

object CoreUtils {
    class Failure(@JvmField val exception: Throwable)

    @JvmStatic
    fun createFailure(exception: Throwable): Any = Failure(exception)

    @JvmStatic
    fun throwOnFailure(value: Any?) {
        if (value is Failure) throw value.exception
    }
}

object ResultUtils {
    @JvmStatic
    fun exceptionOrNull(value: Any?): Throwable? = (value as? CoreUtils.Failure)?.exception
}

/**
 * A suspend lambda: invokeSuspend runs one step with the result of the last suspension, and a
 * finished step resumes completion, walking up the frames as long as they are lambdas too.
 */
abstract class SuspendLambdaBase(@JvmField val arity: Int, @JvmField val completion: Continuation<Any?>?) : Continuation<Any?> {
    override val context: CoroutineContext
        get() = completion!!.context

    val callContext: CoroutineContext
        get() = context

    abstract fun invokeSuspend(result: Any?): Any?

    open fun create(completion: Continuation<Any?>?, value: Any?): Continuation<Any?> =
        throw UnsupportedOperationException("create(Any?;Continuation) has not been overridden")

    override fun resumeWith(result: Result<Any?>) {
        var frame = this
        var value: Any? = result.getOrElse { CoreUtils.createFailure(it) }
        while (true) {
            val outcome = try {
                frame.invokeSuspend(value)
            } catch (e: Throwable) {
                CoreUtils.createFailure(e)
            }
            if (outcome === COROUTINE_SUSPENDED) return
            val next = frame.completion!!
            if (next is SuspendLambdaBase) {
                frame = next
                value = outcome
            } else {
                val failure = ResultUtils.exceptionOrNull(outcome)
                next.resumeWith(if (failure != null) Result.failure(failure) else Result.success(outcome))
                return
            }
        }
    }
}

abstract class RestrictedLambdaBase(completion: Continuation<Any?>?) : SuspendLambdaBase(2, completion)
