package unnamed

class StateCollector2 : RestrictedLambdaBase, (Any?, Any?) -> Any? {
    @JvmField
    var started: Boolean = false

    @JvmField
    var scope: CoroutineFrame? = null

    @JvmField
    val viewModel: OwnerViewModel

    constructor(viewModel: OwnerViewModel, completion: CoroutineFrame?) : super(completion) {
        this.viewModel = viewModel
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val pointerScope = p1 as PointerScope?
        (create(p2 as CoroutineFrame?, pointerScope) as StateCollector2).invokeSuspend(UnitValue.INSTANCE)
        return CoroutineState.COROUTINE_SUSPENDED
    }

    override fun create(completion: CoroutineFrame?, value: Any?): CoroutineFrame {
        val collector = StateCollector2(viewModel, completion)
        collector.scope = value as CoroutineFrame?
        return collector
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = CoroutineState.COROUTINE_SUSPENDED
        var event: Any? = result
        val pointerScope: PointerScope
        if (started) {
            pointerScope = scope as PointerScope
            CoreUtils.throwOnFailure(event)
        } else {
            CoreUtils.throwOnFailure(event)
            pointerScope = scope as PointerScope
            scope = pointerScope as CoroutineFrame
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
            scope = pointerScope as CoroutineFrame
            started = true
            event = pointerScope.awaitEvent(EventPass.Initial, this)
        } while (event !== suspended)
        return suspended
    }
}
