/*
 * Packs nine different suspend bodies into one continuation class: `type` chooses which body runs,
 * and `state` holds that body's captured input. A call to invoke builds a fresh instance through
 * create, which carries over type and state, and then starts it with invokeSuspend(Unit).
 * invokeSuspend uses `started` as its only resume label. On first entry it launches the work and
 * passes itself as the continuation, and on resume it only rethrows a failed result. A body
 * returns COROUTINE_SUSPENDED to tell its caller that completion will arrive through a later
 * resume.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

class CoroutineAdapter : SuspendLambdaBase, (Any?, Any?) -> Any? {
    /**
     * This is the only resume label: false on first entry, and set to true just before `this` is
     * handed to a suspending call. A resumed invokeSuspend therefore skips the start work and only
     * checks the incoming result.
     */
    @JvmField
    var started: Boolean = false

    // Selects which task this lambda runs
    @JvmField
    val type: Byte

    /**
     * Holds the captured input, with no type of its own. create and invokeSuspend cast it to
     * whatever each branch expects, and type 5 also keeps its scope here across suspensions.
     */
    @JvmField
    var state: Any? = null

    /**
     * Used by create for every type except 5. It copies the captured value and the type into a new
     * instance with arity 2.
     */
    constructor(value: Any?, completion: Continuation<Any?>?, type: Byte) : super(2, completion) {
        this.type = type
        state = value
    }

    /**
     * Used for type 5 only. state stays null until create stores the scope in it.
     */
    constructor(arity: Int, completion: Continuation<Any?>?) : super(arity, completion) {
        type = 5
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val scope = p1 as CoroutineScope?
        val completion = p2 as Continuation<Any?>?
        return when (type.toInt()) {
            // Every type takes the same path: a fresh instance bound to the completion, started
            // with Unit as its first result. The scope argument reaches create as its `value`.
            0 -> (create(completion, scope) as CoroutineAdapter).invokeSuspend(Unit)
            1 -> (create(completion, scope) as CoroutineAdapter).invokeSuspend(Unit)
            2 -> (create(completion, scope) as CoroutineAdapter).invokeSuspend(Unit)
            3 -> (create(completion, scope) as CoroutineAdapter).invokeSuspend(Unit)
            4 -> (create(completion, scope) as CoroutineAdapter).invokeSuspend(Unit)
            5 -> (create(completion, scope) as CoroutineAdapter).invokeSuspend(Unit)
            6 -> (create(completion, scope) as CoroutineAdapter).invokeSuspend(Unit)
            7 -> (create(completion, scope) as CoroutineAdapter).invokeSuspend(Unit)
            else -> (create(completion, scope) as CoroutineAdapter).invokeSuspend(Unit)
        }
    }

    /**
     * Returns a new instance with the same type and state, so one adapter can be invoked
     * repeatedly without sharing a `started` flag. Only type 5 uses the value argument, storing it
     * as state. Any type above 7 is rebuilt as type 8.
     */
    override fun create(completion: Continuation<Any?>?, value: Any?): Continuation<Any?> {
        return when (type.toInt()) {
            0 -> {
                CoroutineAdapter(state as StateOwner, completion, 0)
            }
            1 -> {
                CoroutineAdapter(state as ObservedSource, completion, 1)
            }

            2 -> {
                CoroutineAdapter(state as SuspendTask, completion, 2)
            }
            3 -> {
                CoroutineAdapter(state as AnimationHost, completion, 3)
            }
            4 -> {
                CoroutineAdapter(state as SourceHost, completion, 4)
            }
            5 -> {
                val adapter = CoroutineAdapter(2, completion)
                adapter.state = value
                adapter
            }

            6 -> {

                CoroutineAdapter(state as ScopedTaskOwner, completion, 6)
            }
            7 -> {
                CoroutineAdapter(state as TextSelectionManager, completion, 7)
            }

            else -> {
                CoroutineAdapter(state as (Any?) -> Any?, completion, 8)
            }
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        var outcome: Any? = Unit

        when (type.toInt()) {
            0 -> {
                val suspended = COROUTINE_SUSPENDED
                // On resume, throwOnFailure rethrows a failed result, and otherwise the body
                // finishes with Unit.
                if (started) {
                    CoreUtils.throwOnFailure(result)
                } else {
                    CoreUtils.throwOnFailure(result)
                    val first = ValueHolder()
                    val second = ValueHolder()
                    val third = ValueHolder()
                    val owner = state as StateOwner
                    val runner = owner.holder.runner

                    // The lambda receives three fresh holders and the owner, then runs on the
                    // owner's runner with this adapter as its continuation.
                    val block = TaggedLambda(2)
                    block.first = first
                    block.second = second
                    block.third = third
                    block.fourth = owner

                    started = true
                    SuspendRunner.runDefault(runner, block, this)
                    // Suspension is reported without looking at runDefault's return value, so this
                    // body finishes only through a later resume.
                    outcome = suspended
                }
                return outcome
            }

            1 -> {
                val suspended = COROUTINE_SUSPENDED
                if (started) {
                    CoreUtils.throwOnFailure(result)
                } else {
                    CoreUtils.throwOnFailure(result)
                    val source = state as ObservedSource
                    started = true
                    // Collects the whole source with no collector action. Unit is returned when
                    // collection finishes without suspending.
                    if (FlowUtils.collectAll(source, null, this) === suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }

            2 -> {
                val suspended = COROUTINE_SUSPENDED
                if (started) {
                    CoreUtils.throwOnFailure(result)
                } else {
                    CoreUtils.throwOnFailure(result)
                    val task = state as SuspendTask
                    started = true
                    if (task.run(this) === suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }
            3 -> {
                val suspended = COROUTINE_SUSPENDED
                if (started) {
                    CoreUtils.throwOnFailure(result)
                } else {
                    CoreUtils.throwOnFailure(result)
                    // Animates the host's value toward 0f. Unit is returned when the animation
                    // ends without suspending.
                    val animatable = (state as AnimationHost).animatable as AnimatedValue
                    val target: Float? = 0.0f
                    val spec = SharedUtils.spec(1, 0.5f)
                    started = true
                    if (Animations.animateTo(animatable, target, spec, TaggedFunction(20), this) === suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }
            4 -> {
                val suspended = COROUTINE_SUSPENDED
                // Unlike the other bodies, this one returns the child scope's result itself. On
                // resume it returns the resumed value rather than Unit.
                var value: Any? = result
                if (started) {
                    CoreUtils.throwOnFailure(value)
                } else {
                    CoreUtils.throwOnFailure(value)
                    val source = (state as SourceHost).source
                    started = true
                    value = Scopes.runScope(TaggedSuspendLambda(source, null, 13), this)
                }
                return value
            }
            5 -> {
                val suspended = COROUTINE_SUSPENDED
                val scope: CoroutineScope
                if (started) {
                    // On resume the scope is read back from state, since state is where it
                    // survives a suspension.
                    scope = state as CoroutineScope
                    CoreUtils.throwOnFailure(result)
                } else {
                    CoreUtils.throwOnFailure(result)
                    scope = state as CoroutineScope
                }

                // Run one frame callback after another while the scope stays active
                while (scope.coroutineContext.isActive) {
                    val callback = TaggedFrameCallback(14)
                    // Saved before each suspension so that the resumed call can restore the scope.
                    state = scope
                    started = true
                    // A frame that completes without suspending loops straight into the next one.
                    // A suspended frame breaks out, and resumption re-enters the loop. The body
                    // ends with Unit only once the scope is no longer active.
                    if (FrameClocks.frameClock(callContext).withFrame(callback, this) === suspended) {
                        outcome = suspended
                        break
                    }
                }
                return outcome
            }

            6 -> {
                val suspended = COROUTINE_SUSPENDED
                if (started) {
                    CoreUtils.throwOnFailure(result)
                } else {
                    CoreUtils.throwOnFailure(result)
                    val owner = state as ScopedTaskOwner
                    started = true
                    // Runs the owner's scoped lambda in a child scope and returns Unit when it
                    // finished synchronously.
                    val scoped = Scopes.runScope(ScopedTaskLambda(owner, null), this)
                    if (scoped === suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }
            7 -> {
                val manager = state as TextSelectionManager
                val suspended = COROUTINE_SUSPENDED
                var selected: StyledText? = null
                if (started) {
                    CoreUtils.throwOnFailure(result)
                } else {
                    CoreUtils.throwOnFailure(result)
                    // Cut: drop the selected text and put it on the clipboard
                    if (!TextRanges.isCollapsed(manager.value().selection) && manager.isEditable()) {
                        selected = CoreUtils.selectedText(manager.value())
                        val before = CoreUtils.textBeforeSelection(manager.value(), manager.value().annotated.text.length)
                        val after = CoreUtils.textAfterSelection(manager.value(), manager.value().annotated.text.length)
                        val builder = StyledTextBuilder(before)
                        builder.append(after)
                        val combined = builder.build()
                        val cursor = TextRanges.min(manager.value().selection)
                        val newValue = TextSelectionManager.createValue(combined, RangePacking.pack(cursor, cursor))
                        manager.onValueChange.accept(newValue)
                        manager.setHandleState(HandleState.None)
                        manager.undoManager.forceSnapshot = true
                    }
                    // selected stays null for a collapsed or read-only selection, so nothing
                    // reaches the clipboard. This body never suspends and always returns Unit.
                    if (selected != null) {
                        val clipboard = manager.clipboard
                        if (clipboard != null) {
                            val entry = PlatformUtils.toClipEntry(selected)
                            started = true
                            (clipboard as PlatformClipboard).host.clipboardManager().setPrimaryClip(entry.clipData)
                        }
                    }
                }
                return outcome
            }

            else -> {
                val suspended = COROUTINE_SUSPENDED
                if (started) {
                    CoreUtils.throwOnFailure(result)
                } else {
                    CoreUtils.throwOnFailure(result)
                    // The stored function is called with this adapter as its continuation.
                    val function = state as (Any?) -> Any?
                    started = true
                    if (function.invoke(this) === suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }
        }
    }
}
