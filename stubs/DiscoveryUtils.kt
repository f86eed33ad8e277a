// Stand-in for the Kotlin and Java library pieces that ServiceDiscovery calls under descriptive
// names: MultiKeyComparator (compareBy over several selectors) and BiFunctionAdapter (a Kotlin
// function as java.util.function.BiFunction).
package unnamed

import java.util.function.BiFunction

/** Orders by the first selector whose values differ; null sorts first. */
class MultiKeyComparator : Comparator<Any?> {
    @JvmField
    var selectors: Array<(Any?) -> Any?> = emptyArray()

    @Suppress("UNCHECKED_CAST")
    override fun compare(a: Any?, b: Any?): Int {
        for (selector in selectors) {
            val result = compareValues(selector.invoke(a) as Comparable<Any>?, selector.invoke(b) as Comparable<Any>?)
            if (result != 0) return result
        }
        return 0
    }
}

class BiFunctionAdapter : BiFunction<Any, Any, Any?> {
    @JvmField
    var delegate: ((Any?, Any?) -> Any?)? = null

    override fun apply(t: Any, u: Any): Any? = delegate!!.invoke(t, u)
}
