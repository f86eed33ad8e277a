/*
 * Drives CoroutineAdapter and related types by invoking suspend lambdas directly inside
 * runBlocking, then checks their side effects. runTask hands a (receiver, continuation) function
 * the current scope and continuation, and that is how each adapter target is started here. The
 * tests cover flow collection, task launching, a frame loop stopped by cancellation, clipboard
 * cuts, collector handles, value fetching and pointer-state publishing.
 */
package unnamed

import java.util.Collections
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CoroutineAdapterTest {
    /** Calls a suspend lambda with this scope, as a coroutine does. */
    private suspend fun CoroutineScope.runTask(task: (Any?, Any?) -> Any?): Any? =
        suspendCoroutineUninterceptedOrReturn { task.invoke(this, it) }

    @Test
    fun adapterTypesRunTheirTasks() = runBlocking {
        // Synchronized so that appends from concurrently launched tasks cannot be lost.
        val seen = Collections.synchronizedList(ArrayList<Any?>())
        val items = ObservedSource(flow { emit(1); yield(); emit(2) }.onEach { seen.add(it) })
        // The third argument differs for each target: 1 collects the source, 2 runs the task, 4
        // collects the host's source, 6 launches the owner's tasks and 8 runs a plain block.
        runTask(CoroutineAdapter(items, null, 1))
        runTask(CoroutineAdapter(SuspendTask { yield(); seen.add("task") }, null, 2))
        runTask(CoroutineAdapter(SourceHost(items), null, 4))
        val tasks = listOf(SuspendTask { delay(20); seen.add("slow") }, SuspendTask { seen.add("fast") })
        // "fast" lands before "slow" because the two tasks run concurrently. "block" arriving
        // after "slow" shows that this call returns only after both have finished.
        runTask(CoroutineAdapter(ScopedTaskOwner(tasks), null, 6))
        val block: suspend () -> Any? = { yield(); seen.add("block") }
        @Suppress("UNCHECKED_CAST")
        runTask(CoroutineAdapter(block as (Any?) -> Any?, null, 8))
        assertEquals(listOf(1, 2, "task", 1, 2, "fast", "slow", "block"), seen)

        val owner = StateOwner(StateOwner.Holder(ObservedSource(flowOf(3, 1, 4, 1, 5, 2))))
        runTask(CoroutineAdapter(owner, null, 0))
        // From 3, 1, 4, 1, 5, 2 the range keeps the minimum 1, the maximum 5 and the last value 2.
        assertEquals(listOf(1f, 5f, 2f), owner.range.getValue())

        val animated = AnimatedValue(40f)
        runTask(CoroutineAdapter(AnimationHost(animated), null, 3))
        // Label 3 animates the value from 40 down to 0.
        assertEquals(0f, animated.value, 0f)
    }

    @Test
    fun frameLoopRunsUntilItsScopeIsCancelled() = runBlocking {
        var frames = 0
        val clock = object : FrameClocks.Clock() {
            override fun withFrame(callback: (Any?) -> Any?, frame: Continuation<Any?>): Any? {
                // The third frame cancels the coroutine's Job before delegating, so a loop that
                // honours cancellation asks for no fourth frame.
                if (++frames == 3) frame.context[Job]!!.cancel()
                return super.withFrame(callback, frame)
            }
        }
        // Launching with clock puts it into the context that the two-argument adapter runs in.
        val job = launch(clock) { runTask(CoroutineAdapter(2, null)) }
        job.join()
        assertTrue(job.isCancelled)
        assertEquals(3, frames)
    }

    private fun field(text: String, start: Int, end: Int, editable: Boolean) = TextSelectionManager(
        TextSelectionManager.createValue(StyledText(text), RangePacking.pack(start, end)),
        editable,
        PlatformClipboard(RuntimeEnvironment.getApplication())
    )

    @Test
    fun cutMovesTheSelectionToTheClipboard() = runBlocking {
        // Start 10 and end 5 form a backwards selection over " Welt"; the cut must treat it as the
        // range 5 to 10.
        val manager = field("Hallo Welt", 10, 5, true)
        runTask(CoroutineAdapter(manager, null, 7))
        assertEquals("Hallo", manager.value().annotated.text)
        // After the cut, the cursor is collapsed at 5, where the removed text began.
        assertEquals(RangePacking.pack(5, 5), manager.value().selection)
        val clipboard = RuntimeEnvironment.getApplication().clipboardManager()
        assertEquals(" Welt", clipboard.primaryClip!!.getItemAt(0).text.toString())

        // A collapsed selection or a read-only field cuts nothing
        for (quiet in listOf(field("Hallo", 2, 2, true), field("Hallo", 0, 2, false))) {
            runTask(CoroutineAdapter(quiet, null, 7))
            assertEquals("Hallo", quiet.value().annotated.text)
            // The clipboard still holds " Welt" from the earlier cut, which shows that neither
            // field wrote to it.
            assertEquals(" Welt", clipboard.primaryClip!!.getItemAt(0).text.toString())
        }
    }

    @Test
    fun newCollectorFillsItsHandle() {
        val source = object : CollectorSource {}
        val target = object : CollectorTarget {}
        val handle = FlowFactory.newCollector(source, target, true, false) as DefaultCollectorHandle
        assertSame(source, handle.source)
        assertSame(target, handle.target)
        assertTrue(handle.primaryFlag)
        assertFalse(handle.secondaryFlag)
    }

    @Test
    fun fetchValueAnswersTheConvertedPartTaken() = runBlocking {
        val asked = ArrayList<Long>()
        val runner = PriorityRunner(true) { asked.add(it); it / 2 }
        // fetchValue passes −10 to the runner's function, which returns −5, and then answers 5, so
        // the sign is flipped on the way in and again on the way out.
        assertEquals(5L, FlowFactory.fetchValue(runner, 10L))
        assertEquals(listOf(-10L), asked)
    }

    @Test
    fun pointerEventsPublishWhetherAPointerIsDown() {
        val model = OwnerViewModel()
        val scope = PointerScope()
        StateCollector(model, null).invoke(scope, scope)
        // A pointer list with any entry true publishes true; a list that is all false publishes
        // false.
        scope.dispatch(TouchEvent(listOf(false, true)), EventPass.Initial)
        assertEquals(true, model.uiState.activeState.getValue())
        scope.dispatch(TouchEvent(listOf(false, false)), EventPass.Initial)
        assertEquals(false, model.uiState.activeState.getValue())
    }
}
