// Stand-in for kotlinx.coroutines helpers and the task holders and lambdas that CoroutineAdapter
// runs, under descriptive names: ObservedSource is a Flow, FlowUtils.collectAll collects one,
// SuspendRunner.runDefault collects a runner's items on Dispatchers.Default, ScopeLambdaBase is a
// suspend lambda over a scope (as SuspendLambda with arity 2).
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.startCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** A cold stream of items. */
class ObservedSource(@JvmField val flow: Flow<Any?>)

object FlowUtils {
    /** Collects every item of source, handing each to action when there is one. */
    @JvmStatic
    fun collectAll(source: ObservedSource, action: ((Any?) -> Any?)?, frame: Continuation<Any?>): Any? =
        (suspend { source.flow.collect { action?.invoke(it) } }).startCoroutineUninterceptedOrReturn(frame)
}

/** A suspending task: run starts it on frame and returns its value or COROUTINE_SUSPENDED. */
class SuspendTask(private val block: suspend () -> Any?) {
    fun run(frame: Continuation<Any?>): Any? = block.startCoroutineUninterceptedOrReturn(frame)
}

/** Keeps in range the lowest, highest and latest of the numbers that its holder's runner delivers. */
class StateOwner(@JvmField val holder: Holder) {
    class Holder(@JvmField val runner: ObservedSource)

    @JvmField
    val range: MutableState = ku.E(null)
}

object SuspendRunner {
    /** Collects the runner's items on Dispatchers.Default, calling block with each, then resumes frame. */
    @JvmStatic
    fun runDefault(runner: ObservedSource, block: (Any?) -> Any?, frame: Continuation<Any?>): Any? {
        (suspend { withContext(Dispatchers.Default) { runner.flow.collect { block.invoke(it) } } }).startCoroutine(frame)
        return COROUTINE_SUSPENDED
    }
}

/** A captured variable (Ref.ObjectRef). */
class ValueHolder {
    @JvmField
    var value: Any? = null
}

/** Lambdas told apart by tag: 2 takes a number into the lowest (first), highest (second) and latest (third) and publishes them to its StateOwner (fourth). */
class TaggedLambda(@JvmField val tag: Int) : (Any?) -> Any? {
    @JvmField
    var first: ValueHolder? = null

    @JvmField
    var second: ValueHolder? = null

    @JvmField
    var third: ValueHolder? = null

    @JvmField
    var fourth: StateOwner? = null

    override fun invoke(p1: Any?): Any? {
        when (tag) {
            2 -> {
                val item = (p1 as Number).toFloat()
                val lowest = first!!
                val highest = second!!
                val latest = third!!
                if (lowest.value == null || item < lowest.value as Float) lowest.value = item
                if (highest.value == null || item > highest.value as Float) highest.value = item
                latest.value = item
                fourth!!.range.setValue(listOf(lowest.value, highest.value, latest.value))
            }
            else -> throw IllegalArgumentException("tag $tag")
        }
        return Unit
    }
}

/** A suspend lambda over a scope: invoke copies it with the completion and the scope, then runs its first step. */
abstract class ScopeLambdaBase(completion: Continuation<Any?>?) : SuspendLambdaBase(2, completion), (Any?, Any?) -> Any? {
    @JvmField
    var scope: Any? = null

    abstract fun copy(completion: Continuation<Any?>?): ScopeLambdaBase

    override fun create(completion: Continuation<Any?>?, value: Any?): Continuation<Any?> {
        val lambda = copy(completion)
        lambda.scope = value
        return lambda
    }

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p2 as Continuation<Any?>?, p1) as ScopeLambdaBase).invokeSuspend(Unit)
}

class SourceHost(@JvmField val source: ObservedSource)

/** Suspend lambdas with one captured value, told apart by tag: 13 collects a source in a child of the scope. */
class TaggedSuspendLambda(@JvmField val captured: Any?, completion: Continuation<Any?>?, @JvmField val tag: Int) :
    ScopeLambdaBase(completion) {
    override fun copy(completion: Continuation<Any?>?): ScopeLambdaBase = TaggedSuspendLambda(captured, completion, tag)

    override fun invokeSuspend(result: Any?): Any? {
        CoreUtils.throwOnFailure(result)
        when (tag) {
            13 -> {
                val source = captured as ObservedSource
                (scope as CoroutineScope).launch { source.flow.collect() }
            }
            else -> throw IllegalArgumentException("tag $tag")
        }
        return Unit
    }
}

/** Tasks that run side by side in one scope. */
class ScopedTaskOwner(@JvmField val tasks: List<SuspendTask>)

/** Launches each of the owner's tasks in a child of the scope. */
class ScopedTaskLambda(@JvmField val owner: ScopedTaskOwner, completion: Continuation<Any?>?) : ScopeLambdaBase(completion) {
    override fun copy(completion: Continuation<Any?>?): ScopeLambdaBase = ScopedTaskLambda(owner, completion)

    override fun invokeSuspend(result: Any?): Any? {
        CoreUtils.throwOnFailure(result)
        for (task in owner.tasks) {
            (scope as CoroutineScope).launch { suspendCoroutineUninterceptedOrReturn<Any?> { task.run(it) } }
        }
        return Unit
    }
}
