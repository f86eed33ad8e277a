/*
 * Runs one of two tasks chosen by tag h. Tag 0 waits j milliseconds, then passes xu.i(pn0(j)) to
 * f21.f, skipping it when f is null. Tag 1 reads a name and a Long from x41 and, if both pass the
 * checks, builds a tag-0 dn0 and hands it to wd.V.
 */
package unnamed

import kotlinx.coroutines.delay

class d21 private constructor(
    val h: Byte,
    var j: Long,
    val k: Any,
) {
    constructor(j: Long, k: f21) : this(0.toByte(), j, k)

    constructor(k: x41) : this(1.toByte(), 0L, k)

    suspend fun invoke(o: Any?): Any {
        when (h) {
            0.toByte() -> {
                // The wait is split into two delays before the timeout failure is delivered.
                delay(this.j - 8L)
                // A j below 8 makes the first delay non-positive, which returns at once, so the
                // wait shrinks to 8 ms.
                delay(8L)
                val result2 = this.k as f21
                val result = result2.f
                result?.h(xu.i(pn0(this.j)))
                return Unit
            }
        }
        // Tag 1 reuses j to hold gh0.a from the argument.
        this.j = (o as gh0).a
        val result = this.k as x41
        result.t()
        val result3 = (result.f() ?: return Unit)
        val name = result3.first as String
        val uri = (result3.second as y51).a
        val application = result.i ?: return Unit
        if (name.isEmpty() || y51.d(uri)) return Unit
        val job = dn0(application, name, uri)
        wd.V(application.a, tp(application, job, null, 3.toByte()))
        return Unit
    }
}
