// Stand-in for kotlinx.coroutines helpers and the task holders and lambdas that CoroutineAdapter
// runs, under descriptive names: TaskScope is a CoroutineScope, ObservedSource a Flow,
// FlowUtils.collectAll collects one, SuspendRunner.runDefault collects a runner's items on
// Dispatchers.Default, ScopeLambdaBase is a suspend lambda over a scope (as SuspendLambda with
// arity 2).
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.startCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

typealias TaskScope = CoroutineScope

fun TaskScope.currentContext(): CoroutineContext = coroutineContext

object ContextUtils {
    @JvmStatic
    fun isActive(context: CoroutineContext): Boolean = context.isActive
}

/** A cold stream of items. */
class ObservedSource(@JvmField val flow: Flow<Any?>)

object FlowUtils {
    /** Collects every item of source, handing each to action when there is one. */
    @JvmStatic
    fun collectAll(source: ObservedSource, action: ((Any?) -> Any?)?, frame: CoroutineFrame): Any? =
        (suspend { source.flow.collect { action?.invoke(it) } }).startCoroutineUninterceptedOrReturn(frame)
}

/** A suspending task: run starts it on frame and returns its value or COROUTINE_SUSPENDED. */
class SuspendTask(private val block: suspend () -> Any?) {
    fun run(frame: CoroutineFrame): Any? = block.startCoroutineUninterceptedOrReturn(frame)
}

/** Keeps in range the lowest, highest and latest of the numbers that its holder's runner delivers. */
class StateOwner(@JvmField val holder: Holder) {
    class Holder(@JvmField val runner: ObservedSource)

    @JvmField
    val range: bf0 = ku.E(null)
}

object SuspendRunner {
    /** Collects the runner's items on Dispatchers.Default, calling block with each, then resumes frame. */
    @JvmStatic
    fun runDefault(runner: ObservedSource, block: (Any?) -> Any?, frame: CoroutineFrame): Any? {
        (suspend { withContext(Dispatchers.Default) { runner.flow.collect { block.invoke(it) } } }).startCoroutine(frame)
        return CoroutineState.COROUTINE_SUSPENDED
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
        return UnitValue.INSTANCE
    }
}

/** A suspend lambda over a scope: invoke copies it with the completion and the scope, then runs its first step. */
abstract class ScopeLambdaBase(completion: CoroutineFrame?) : SuspendLambdaBase(2, completion), (Any?, Any?) -> Any? {
    @JvmField
    var scope: Any? = null

    abstract fun copy(completion: CoroutineFrame?): ScopeLambdaBase

    override fun create(completion: CoroutineFrame?, value: Any?): CoroutineFrame {
        val lambda = copy(completion)
        lambda.scope = value
        return lambda
    }

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p2 as CoroutineFrame?, p1) as ScopeLambdaBase).invokeSuspend(UnitValue.INSTANCE)
}

class SourceHost(@JvmField val source: ObservedSource)

/** Suspend lambdas with one captured value, told apart by tag: 13 collects a source in a child of the scope. */
class TaggedSuspendLambda(@JvmField val captured: Any?, completion: CoroutineFrame?, @JvmField val tag: Int) :
    ScopeLambdaBase(completion) {
    override fun copy(completion: CoroutineFrame?): ScopeLambdaBase = TaggedSuspendLambda(captured, completion, tag)

    override fun invokeSuspend(result: Any?): Any? {
        CoreUtils.throwOnFailure(result)
        when (tag) {
            13 -> {
                val source = captured as ObservedSource
                (scope as TaskScope).launch { source.flow.collect() }
            }
            else -> throw IllegalArgumentException("tag $tag")
        }
        return UnitValue.INSTANCE
    }
}

/** Tasks that run side by side in one scope. */
class ScopedTaskOwner(@JvmField val tasks: List<SuspendTask>)

/** Launches each of the owner's tasks in a child of the scope. */
class ScopedTaskLambda(@JvmField val owner: ScopedTaskOwner, completion: CoroutineFrame?) : ScopeLambdaBase(completion) {
    override fun copy(completion: CoroutineFrame?): ScopeLambdaBase = ScopedTaskLambda(owner, completion)

    override fun invokeSuspend(result: Any?): Any? {
        CoreUtils.throwOnFailure(result)
        for (task in owner.tasks) {
            (scope as TaskScope).launch { suspendCoroutineUninterceptedOrReturn<Any?> { task.run(it) } }
        }
        return UnitValue.INSTANCE
    }
}
