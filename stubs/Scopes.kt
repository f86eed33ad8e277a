// Stand-in for Kotlin's coroutine-scope helper under a descriptive name.
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

object Scopes {
    /** coroutineScope: runs block with a new scope and answers its value once its children are done. */
    @JvmStatic
    fun runScope(block: (Any?, Any?) -> Any?, frame: Continuation<Any?>): Any? =
        (suspend { h3.v(block) }).startCoroutineUninterceptedOrReturn(frame)
}
