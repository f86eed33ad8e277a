// Stand-in for Kotlin's CoroutineContext: ok is a context (q = fold with the operation first,
// minusKey), mk an element with its key nk, sr.d the empty context, CombinedContext a context of
// several elements, and vf(9) the step of plus that folds one element in.
package unnamed

interface nk

interface ok {
    fun q(operation: (Any?, Any?) -> Any?, initial: Any?): Any?

    fun minusKey(key: nk): ok
}

interface mk : ok {
    val key: nk

    override fun q(operation: (Any?, Any?) -> Any?, initial: Any?): Any? = operation(initial, this)

    override fun minusKey(key: nk): ok = ComposeHelpers.minusKey(this, key)
}

class sr private constructor() : ok {
    override fun q(operation: (Any?, Any?) -> Any?, initial: Any?): Any? = initial

    override fun minusKey(key: nk): ok = this

    companion object {
        @JvmField
        val d: sr = sr()
    }
}

/** The elements of left followed by element. */
class CombinedContext(@JvmField val left: ok, @JvmField val element: mk) : ok {
    override fun q(operation: (Any?, Any?) -> Any?, initial: Any?): Any? = operation(left.q(operation, initial), element)

    override fun minusKey(key: nk): ok {
        if (element.key == key) return left
        val rest = left.minusKey(key)
        return if (rest === left) this else if (rest === sr.d) element else CombinedContext(rest, element)
    }
}

/** Lambda class; tag 9 adds the element p2 to the context p1, replacing one with the same key. */
class vf(@JvmField val a: Byte) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val element = p2 as mk
        val rest = (p1 as ok).minusKey(element.key)
        return if (rest === sr.d) element else CombinedContext(rest, element)
    }
}
