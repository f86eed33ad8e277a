// Stand-in for kotlinx.coroutines' concurrent linked segments: ev0 is a segment with id d, d() true
// once removed, e() unlinking it, and its next link read and set through sun.misc.Unsafe (j9.a) at
// the field offset mi.a; lr is a named marker such as CLOSED.
package unnamed

import sun.misc.Unsafe

open class ev0(@JvmField val d: Long, @JvmField @Volatile var prev: ev0?) {
    /** The next segment, a marker, or null while there is none. */
    @JvmField
    @Volatile
    var next: Any? = null

    @JvmField
    @Volatile
    var removed: Boolean = false

    fun d(): Boolean = removed

    /** Unlinks this segment once it has a successor: the neighbours then point past it. */
    fun e() {
        val after = next as? ev0 ?: return
        val before = prev
        after.prev = before
        if (before != null) {
            j9.a.compareAndSwapObject(before, mi.a, this, after)
        }
    }
}

object j9 {
    @JvmField
    val a: Unsafe = Unsafe::class.java.getDeclaredField("theUnsafe").let {
        it.isAccessible = true
        it.get(null) as Unsafe
    }
}

object mi {
    @JvmField
    val a: Long = j9.a.objectFieldOffset(ev0::class.java.getDeclaredField("next"))
}

class lr(@JvmField val a: String) {
    override fun toString(): String = a
}
