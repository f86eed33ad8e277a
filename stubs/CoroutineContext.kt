// Stand-in for the step of Kotlin's CoroutineContext.plus that folds one element in (vf with tag 9).
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/** Lambda class; tag 9 adds the element p2 to the context p1, replacing one with the same key. */
class vf(@JvmField val a: Byte) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val element = p2 as CoroutineContext.Element
        val rest = (p1 as CoroutineContext).minusKey(element.key)
        return if (rest === EmptyCoroutineContext) element else rest + element
    }
}
