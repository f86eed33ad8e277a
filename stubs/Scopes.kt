// Stand-in for Kotlin collection and coroutine-scope helpers under a descriptive name.
package unnamed

import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.coroutineScope

object Scopes {
    @JvmStatic
    fun asList(array: Array<out Any?>): List<Any?> = array.asList()

    /** coroutineScope: runs block with a new scope and answers its value once its children are done. */
    @JvmStatic
    fun runScope(block: BinaryFunction, frame: CoroutineFrame): Any? =
        (suspend { coroutineScope { suspendCoroutineUninterceptedOrReturn<Any?> { block.invoke(this, it) } } })
            .startCoroutineUninterceptedOrReturn(frame)
}
