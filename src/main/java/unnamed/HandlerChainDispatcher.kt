/*
 * Wraps event in a fresh k5 for each of the first f entries of chain.d and hands each pair to
 * nl.n.
 */
package unnamed

class ec {
    lateinit var a: cf0

    suspend fun a(event: dq0) {
        val chain = this.a
        val handlers = chain.d
        val count = chain.f
        for (i in 0 until count) {
            val handler = handlers[i] as fc
            val job = k5(3.toByte())
            job.e = event
            nl.n(handler, job)
        }
    }
}
