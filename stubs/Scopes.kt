// Stand-in for Kotlin collection and coroutine-scope helpers under a descriptive name.
package unnamed

import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

object Scopes {
    @JvmStatic
    fun asList(array: Array<out Any?>): List<Any?> = array.asList()

    /** coroutineScope: runs block with a new scope and answers its value once its children are done. */
    @JvmStatic
    fun runScope(block: (Any?, Any?) -> Any?, frame: CoroutineFrame): Any? =
        (suspend { h3.v(block) }).startCoroutineUninterceptedOrReturn(frame)
}
