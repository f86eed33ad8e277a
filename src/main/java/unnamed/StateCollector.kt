/*
 * A suspending loop reads pointer events from a PointerScope and writes to
 * viewModel.uiState.activeState whether each event fails EventChecks.test. invoke makes a fresh
 * copy that holds the scope and runs it. invokeSuspend is a resumable state machine: started tells
 * a first entry from a resumption, and scope holds the PointerScope across suspensions.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class StateCollector : RestrictedLambdaBase, (Any?, Any?) -> Any? {
    @JvmField
    var started: Boolean = false

    @JvmField
    var scope: Continuation<Any?>? = null

    @JvmField
    val viewModel: OwnerViewModel

    constructor(viewModel: OwnerViewModel, completion: Continuation<Any?>?) : super(completion) {
        this.viewModel = viewModel
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val pointerScope = p1 as PointerScope?
        (create(p2 as Continuation<Any?>?, pointerScope) as StateCollector).invokeSuspend(Unit)
        return COROUTINE_SUSPENDED
    }

    override fun create(completion: Continuation<Any?>?, value: Any?): Continuation<Any?> {
        val collector = StateCollector(viewModel, completion)
        collector.scope = value as Continuation<Any?>?
        return collector
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        var event: Any? = result
        val pointerScope: PointerScope
        // On a resumption, result is the awaited event, so it goes straight to the loop.
        if (started) {
            pointerScope = scope as PointerScope
            CoreUtils.throwOnFailure(event)
        } else {
            CoreUtils.throwOnFailure(event)
            pointerScope = scope as PointerScope
            scope = pointerScope as Continuation<Any?>
            started = true
            event = pointerScope.awaitEvent(EventPass.Initial, this)
            if (event === suspended) {
                return suspended
            }
        }
        // Keep reading events and publish whether the latest one fails the check
        do {
            val active = !EventChecks.test(event as TouchEvent)
            viewModel.uiState.activeState.setValue(active)
            scope = pointerScope as Continuation<Any?>
            started = true
            event = pointerScope.awaitEvent(EventPass.Initial, this)
        } while (event !== suspended)
        return suspended
    }
}
