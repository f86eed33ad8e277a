// Stand-in for Compose's pointer input under descriptive names: PointerScope is the awaiting
// pointer-event scope (itself the handler coroutine's completion), TouchEvent a pointer event with
// each pointer's pressed state, EventPass its passes; OwnerViewModel holds the published state.
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class OwnerViewModel {
    class UiState {
        /** Whether a pointer is down. */
        @JvmField
        val activeState: MutableState = ku.E(false)
    }

    @JvmField
    val uiState: UiState = UiState()
}

enum class EventPass { Initial }

class TouchEvent(@JvmField val pressed: List<Boolean>)

object EventChecks {
    /** Every pointer is up. */
    @JvmStatic
    fun test(event: TouchEvent): Boolean = event.pressed.none { it }
}

/** Hands each dispatched event to the handler that awaits it on that pass; ends with the handler. */
class PointerScope(override val context: CoroutineContext = EmptyCoroutineContext) : Continuation<Any?> {
    private var waiting: Continuation<Any?>? = null

    private var waitingPass: EventPass? = null

    fun awaitEvent(pass: EventPass, frame: Continuation<Any?>): Any? {
        waiting = frame
        waitingPass = pass
        return COROUTINE_SUSPENDED
    }

    fun dispatch(event: TouchEvent, pass: EventPass) {
        val frame = waiting ?: return
        if (pass != waitingPass) return
        waiting = null
        frame.resumeWith(Result.success(event))
    }

    /** The handler ended: a failure is thrown to the dispatcher. */
    override fun resumeWith(result: Result<Any?>) {
        result.getOrThrow()
    }
}
