// Stand-in for Compose's slot table: x20 an entry at offset b, ey0 a writer's slots c with a gap,
// ay0 a reader over groups b (5 ints a group: key, flags, parent, size, first slot) and slots c,
// dy0.b a group's size, and uh.a the runtime's internal error.
package unnamed

class x20(@JvmField val b: Int)

/** The slots c hold gapLength unused entries from gapStart on; g maps a slot index past them. */
class ey0(@JvmField val c: Array<Any?>, @JvmField val gapStart: Int, @JvmField val gapLength: Int) {
    fun g(index: Int): Int = if (index < gapStart) index else index + gapLength
}

/** A group is a node when bit 30 of its flags is set; its node is then its first slot. */
class ay0(@JvmField val b: IntArray, @JvmField val c: Array<Any?>) {
    fun l(group: Int): Boolean = (b[group * 5 + 1] and 0x40000000) != 0

    fun n(group: Int): Any? = if (l(group)) c[b[group * 5 + 4]] else null
}

object dy0 {
    /** The group's size in groups, itself included. */
    @JvmStatic
    fun b(groups: IntArray, group: Int): Int = groups[group * 5 + 3]
}

object uh {
    @JvmStatic
    fun a(message: String): Nothing = throw IllegalStateException("Compose runtime internal error: $message")
}
