// Stand-in for Kotlin standard library internals: fk0 is Pair (d first, e second), l3 the string
// concatenations that the compiler emits, fg UninitializedPropertyAccessException, u8.l the throw
// of an index error, q3 a one-byte marker, and cs the EnumEntries list over the array d.
package unnamed

class fk0(@JvmField val d: Any?, @JvmField val e: Any?)

object l3 {
    @JvmStatic
    fun j(a: String, b: String, c: String): String = a + b + c

    @JvmStatic
    fun i(a: String, b: Int, c: String, d: Int, e: String): String = a + b + c + d + e
}

class fg(message: String) : RuntimeException(message)

fun u8.Companion.l(message: String): Nothing = throw IndexOutOfBoundsException(message)

class q3 {
    @JvmField
    var b: Byte = 0
}

class cs : AbstractList<Enum<*>>() {
    @JvmField
    var d: Array<Enum<*>> = emptyArray()

    override val size: Int
        get() = d.size

    override fun get(index: Int): Enum<*> = d[index]
}
