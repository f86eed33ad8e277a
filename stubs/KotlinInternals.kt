// Stand-in for Kotlin standard library internals: q3 a one-byte marker, and cs the EnumEntries list
// over the array d.
package unnamed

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
