// Stands in for the Compose pieces that ec (HandlerChainDispatcher.kt) dispatches through: the
// chain cf0 (a vector), the event dq0, the handler fc, the delivering lambda k5 (tag 3) and nl.n.
package unnamed

/** A vector: d holds the items, of which the first f count. */
class cf0(@JvmField var d: Array<Any?>, @JvmField var f: Int)

/** An event handed along a chain of handlers. */
class dq0

/** A handler in a chain. */
fun interface fc {
    fun onEvent(event: dq0)
}

/** With tag 3, invoked with a handler: hands it the event e. */
class k5(@JvmField val h: Byte) : (Any?) -> Any? {
    @JvmField
    var e: Any? = null

    override fun invoke(p1: Any?): Any? {
        (p1 as fc).onEvent(e as dq0)
        return Unit
    }
}

/** Runs block on handler. */
fun nl.n(handler: fc, block: (Any?) -> Any?) {
    block(handler)
}
