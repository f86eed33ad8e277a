// Stand-in for kotlinx.coroutines flow internals and Compose foundation's scroll mutator under
// descriptive names: FlowFactory's markers, the collector handle that newCollector fills, and
// PriorityRunner, which runs tasks one at a time (a MutatorMutex) and lets them consume amounts
// (a scroll scope).
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class LockMarker

class ScopeMarker

class InterruptManager(@JvmField val code: Int)

interface CollectorSource

interface CollectorTarget

interface CollectorHandle

class DefaultCollectorHandle : CollectorHandle {
    @JvmField
    var source: CollectorSource? = null

    @JvmField
    var target: CollectorTarget? = null

    @JvmField
    var primaryFlag: Boolean = false

    @JvmField
    var secondaryFlag: Boolean = false
}

/** A captured Long variable (Ref.LongRef). */
class ResultHolder {
    @JvmField
    var value: Long = 0L
}

enum class Priority { Default }

object ValueBoxes {
    @JvmStatic
    fun box(value: Long): Any = value
}

/**
 * Runs tasks one at a time (Priority.Default is the only priority there is). A task gets the
 * runner as its scope and consumes amounts through consume; convert turns an amount between the
 * caller's direction and the runner's (reversed or not).
 */
class PriorityRunner(@JvmField val reversed: Boolean, private val consumer: (Long) -> Long) {
    private val mutex = Mutex()

    /** Answers the part of amount that was taken. */
    fun consume(amount: Long): Long = consumer(amount)

    fun convert(value: Long): Long = if (reversed) -value else value

    suspend fun runWithPriority(priority: Priority, task: (Any?, Any?) -> Any?) {
        mutex.withLock { suspendCoroutineUninterceptedOrReturn<Any?> { task.invoke(this, it) } }
    }
}

/** Consumes amount on the runner (in the runner's direction) and keeps the part taken in holder. */
class PriorityTask(
    @JvmField val runner: PriorityRunner,
    @JvmField val amount: Long,
    @JvmField val holder: ResultHolder,
    completion: Continuation<Any?>?
) : ScopeLambdaBase(completion) {
    override fun copy(completion: Continuation<Any?>?): ScopeLambdaBase = PriorityTask(runner, amount, holder, completion)

    override fun invokeSuspend(result: Any?): Any? {
        CoreUtils.throwOnFailure(result)
        holder.value = (scope as PriorityRunner).consume(runner.convert(amount))
        return Unit
    }
}
