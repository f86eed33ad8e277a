/*
 * Exposes shared marker objects, builds collector handles, and runs a priority task to fetch a
 * single value.
 */
package unnamed

object FlowFactory {
    @JvmField
    val lockHolder: LockMarker = LockMarker()

    @JvmField
    val channelHolder: InterruptManager = InterruptManager(1)

    @JvmField
    val scopeHolder: ScopeMarker = ScopeMarker()

    @JvmStatic
    fun newCollector(
        source: CollectorSource,
        target: CollectorTarget,
        primaryFlag: Boolean,
        secondaryFlag: Boolean
    ): CollectorHandle {
        // Copies the four arguments onto a new default handle without checking them.
        val handle = DefaultCollectorHandle()
        handle.source = source
        handle.target = target
        handle.primaryFlag = primaryFlag
        handle.secondaryFlag = secondaryFlag
        return handle
    }

    @JvmStatic
    suspend fun fetchValue(runner: PriorityRunner, amount: Long): Any? {
        // holder.value is read after runWithPriority returns, so the result is whatever the task
        // stored there, converted by the runner and then boxed.
        val holder = ResultHolder()
        val task = PriorityTask(runner, amount, holder, null)
        runner.runWithPriority(Priority.Default, task)
        return ValueBoxes.box(runner.convert(holder.value))
    }
}
