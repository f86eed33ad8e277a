/*
 * Drives four edge objects held in c by pulling, releasing and absorbing them, and writes to a
 * snapshot state to request a redraw while any of them is still active. Sizes travel as two 32-bit
 * floats packed into one Long, high half then low half. g is read this way to turn pixel amounts
 * into fractions and back, and c() turns offset b into a ratio of g. f, g, h and i each pull one
 * edge for a scroll amount, while b splits a fling velocity between the edges and the callback bv,
 * lets edges absorb the leftover, then calls a() to release them all.
 */
package unnamed

class e4 {
    lateinit var a: cn
    /**
     * Offset in packed-float form. c() uses xu.p(g) instead whenever b, masked, equals the
     * constant tested there.
     */
    var b: Long = 0L
    lateinit var c: pq
    lateinit var d: SnapshotMutableState
    /**
     * Gates d(): while false, redraw requests are dropped.
     */
    var e: Boolean = false
    /**
     * Cleared by b() once its fling has been handed out.
     */
    var f: Boolean = false
    var g: Long = 0L
    var h: Long = 0L
    var i: j01? = null

    /**
     * Releases every non-null edge and requests one redraw if any edge is still unfinished
     * afterwards. onRelease runs before the || is evaluated, so each edge is released even when
     * needsRedraw is already true.
     */
    fun a() {
        val edges = this.c
        var needsRedraw: Boolean
        val top = edges.d
        if (top != null) {
            top.onRelease()
            needsRedraw = !top.isFinished
        } else {
            needsRedraw = false
        }
        val bottom = edges.e
        if (bottom != null) {
            bottom.onRelease()
            needsRedraw = !bottom.isFinished || needsRedraw
        }
        val left = edges.f
        if (left != null) {
            left.onRelease()
            needsRedraw = !left.isFinished || needsRedraw
        }
        val right = edges.g
        if (right != null) {
            right.onRelease()
            needsRedraw = !right.isFinished || needsRedraw
        }
        if (needsRedraw) {
            this.d()
        }
    }

    /**
     * When wx0.d(g) holds, bv gets the whole velocity and no edge is touched. Otherwise the edges
     * take their share first, bv consumes from what is left, and the rest is absorbed by edges
     * before a() releases them.
     */
    suspend fun b(l: Long, bv: bv0) {
        val edges = this.c
        if (wx0.d(this.g)) {
            bv.d(i91.a(l))
            return
        }

        // A first-axis share is taken only if edge f passes pq.g with a negative component, or
        // edge g passes with a positive one. In the mirrored branch the velocity is negated going
        // into v71.c and the result negated coming out, so the share keeps the velocity's sign.
        val primaryVel = if (pq.g(edges.f) && i91.c(l) < 0.0f) {
            v71.c(
                edges.c(),
                i91.c(l),
                java.lang.Float.intBitsToFloat((this.g shr 32).toInt()),
                this.a,
            )
        } else if (pq.g(edges.g) && i91.c(l) > 0.0f) {
            -v71.c(
                edges.d(),
                -i91.c(l),
                java.lang.Float.intBitsToFloat((this.g shr 32).toInt()),
                this.a,
            )
        } else {
            0.0f
        }

        val secondaryVel = if (pq.g(edges.d) && i91.d(l) < 0.0f) {
            v71.c(
                edges.e(),
                i91.d(l),
                java.lang.Float.intBitsToFloat((this.g and 4294967295L).toInt()),
                this.a,
            )
        } else if (pq.g(edges.e) && i91.d(l) > 0.0f) {
            -v71.c(
                edges.b(),
                -i91.d(l),
                java.lang.Float.intBitsToFloat((this.g and 4294967295L).toInt()),
                this.a,
            )
        } else {
            0.0f
        }

        // Any non-zero bit pattern in the packed pair triggers a redraw request.
        val fling = ku.d(primaryVel, secondaryVel)
        if (fling != 0L) {
            this.d()
        }

        val available = i91.e(l, fling)
        val consumed = bv.d(i91.a(available)) as i91
        val remainingVelocity = i91.e(available, consumed.a)
        this.f = false
        // A positive leftover is absorbed by edges.c() and a negative one by edges.d() with fc0.H
        // negated. The second axis uses e() and b() the same way, and a zero component absorbs
        // nothing.
        if (i91.c(remainingVelocity) > 0.0f) {
            edges.c().onAbsorb(fc0.H(i91.c(remainingVelocity)))
        } else if (i91.c(remainingVelocity) < 0.0f) {
            edges.d().onAbsorb(-fc0.H(i91.c(remainingVelocity)))
        }
        if (i91.d(remainingVelocity) > 0.0f) {
            edges.e().onAbsorb(fc0.H(i91.d(remainingVelocity)))
        } else if (i91.d(remainingVelocity) < 0.0f) {
            edges.b().onAbsorb(-fc0.H(i91.d(remainingVelocity)))
        }
        this.a()
    }

    /**
     * Divides each half of the offset by the same half of g and repacks the two ratios. For
     * example, offset (50, 30) with g (200, 120) gives (0.25, 0.25).
     */
    fun c(): Long {
        var offset = this.b
        if ((offset and 9223372034707292159L) == 9205357640488583168L) {
            offset = xu.p(this.g)
        }
        val x = java.lang.Float.intBitsToFloat((offset shr 32).toInt()) /
                java.lang.Float.intBitsToFloat((this.g shr 32).toInt())
        val y = java.lang.Float.intBitsToFloat((offset and 4294967295L).toInt()) /
                java.lang.Float.intBitsToFloat((this.g and 4294967295L).toInt())
        return (java.lang.Float.floatToRawIntBits(x).toLong() shl 32) or
                (java.lang.Float.floatToRawIntBits(y).toLong() and 4294967295L)
    }

    /**
     * Requests a redraw by writing to d, but only while e is true.
     */
    fun d() {
        if (this.e) {
            this.d.setValue(Unit)
        }
    }

    /**
     * Returns true at the first non-null edge whose distance is non-zero. A getDistance that
     * throws counts as zero, so with no edges, or all at rest, the result is false.
     */
    fun e(): Boolean {
        val edges = this.c
        val top = edges.d
        if (top != null) {
            val distance = try {
                top.getDistance()
            } catch (_: Throwable) {
                0.0f
            }
            if (distance != 0.0f) return true
        }
        val bottom = edges.e
        if (bottom != null) {
            val distance = try {
                bottom.getDistance()
            } catch (_: Throwable) {
                0.0f
            }
            if (distance != 0.0f) return true
        }
        val left = edges.f
        if (left != null) {
            val distance = try {
                left.getDistance()
            } catch (_: Throwable) {
                0.0f
            }
            if (distance != 0.0f) return true
        }
        val right = edges.g
        if (right != null) {
            val distance = try {
                right.getDistance()
            } catch (_: Throwable) {
                0.0f
            }
            if (distance != 0.0f) return true
        }
        return false
    }

    /**
     * Pulls the edge from c.b() by the low half of l as a negated fraction of g's low half,
     * anchored at 1 minus c()'s high ratio. If the edge still shows a distance afterwards, the
     * whole amount is returned; otherwise only the pixels consumed. For example, amount -30 with a
     * low half of 600 gives delta 0.05, and a consumed 0.05 maps back to 600 × -0.05 = -30.
     */
    fun f(l: Long): Float {
        val notch = java.lang.Float.intBitsToFloat((this.c() shr 32).toInt())
        val amount = (l and 4294967295L).toInt()
        val delta = -(java.lang.Float.intBitsToFloat(amount) /
                java.lang.Float.intBitsToFloat((this.g and 4294967295L).toInt()))
        val effect = this.c.b()
        val consumed = try {
            effect.onPullDistance(delta, 1.0f - notch)
        } catch (_: Throwable) {
            // If onPullDistance throws, onPull is used instead and nothing counts as consumed.
            effect.onPull(delta, 1.0f - notch)
            0.0f
        }
        val consumedPx = java.lang.Float.intBitsToFloat((this.g and 4294967295L).toInt()) * (-consumed)
        val distance = try {
            effect.getDistance()
        } catch (_: Throwable) {
            0.0f
        }
        if (distance == 0.0f) {
            return consumedPx
        }
        return java.lang.Float.intBitsToFloat(amount)
    }

    /**
     * Same scheme as f, but on the high halves, pulling c.c() with an unnegated delta, so consumed
     * maps back without a sign flip.
     */
    fun g(l: Long): Float {
        val notch = java.lang.Float.intBitsToFloat((this.c() and 4294967295L).toInt())
        val amount = (l shr 32).toInt()
        val delta = java.lang.Float.intBitsToFloat(amount) /
                java.lang.Float.intBitsToFloat((this.g shr 32).toInt())
        val effect = this.c.c()
        val consumed = try {
            effect.onPullDistance(delta, 1.0f - notch)
        } catch (_: Throwable) {
            effect.onPull(delta, 1.0f - notch)
            0.0f
        }
        val consumedPx = java.lang.Float.intBitsToFloat((this.g shr 32).toInt()) * consumed
        val distance = try {
            effect.getDistance()
        } catch (_: Throwable) {
            0.0f
        }
        if (distance == 0.0f) {
            return consumedPx
        }
        return java.lang.Float.intBitsToFloat(amount)
    }

    /**
     * Like g, but pulls c.d() with a negated delta and anchors at the ratio itself rather than 1
     * minus it.
     */
    fun h(l: Long): Float {
        val notch = java.lang.Float.intBitsToFloat((this.c() and 4294967295L).toInt())
        val amount = (l shr 32).toInt()
        val delta = -(java.lang.Float.intBitsToFloat(amount) /
                java.lang.Float.intBitsToFloat((this.g shr 32).toInt()))
        val effect = this.c.d()
        val consumed = try {
            effect.onPullDistance(delta, notch)
        } catch (_: Throwable) {
            effect.onPull(delta, notch)
            0.0f
        }
        val consumedPx = java.lang.Float.intBitsToFloat((this.g shr 32).toInt()) * (-consumed)
        val distance = try {
            effect.getDistance()
        } catch (_: Throwable) {
            0.0f
        }
        if (distance == 0.0f) {
            return consumedPx
        }
        return java.lang.Float.intBitsToFloat(amount)
    }

    /**
     * Like f on the low halves, but pulls c.e() with an unnegated delta and anchors at the ratio
     * itself.
     */
    fun i(l: Long): Float {
        val notch = java.lang.Float.intBitsToFloat((this.c() shr 32).toInt())
        val amount = (l and 4294967295L).toInt()
        val delta = java.lang.Float.intBitsToFloat(amount) /
                java.lang.Float.intBitsToFloat((this.g and 4294967295L).toInt())
        val effect = this.c.e()
        val consumed = try {
            effect.onPullDistance(delta, notch)
        } catch (_: Throwable) {
            effect.onPull(delta, notch)
            0.0f
        }
        val consumedPx = java.lang.Float.intBitsToFloat((this.g and 4294967295L).toInt()) * consumed
        val distance = try {
            effect.getDistance()
        } catch (_: Throwable) {
            0.0f
        }
        if (distance == 0.0f) {
            return consumedPx
        }
        return java.lang.Float.intBitsToFloat(amount)
    }
}
