// Stand-in for a shrunk lambda class of the Compose libraries: with tag 0 the body of
// ShowOfflineBanner's box (invoked with the composer and the changed bits), with tag 3 the frame
// update of dn0's suggestion animation (invoked with the animated value).
package unnamed

class y6(@JvmField val h: Byte) : kotlin.jvm.internal.Lambda<Any?>(if (h.toInt() == 0) 2 else 1), (Any?, Any?) -> Any?, (Any?) -> Any? {
    @JvmField
    var e: Any? = null

    @JvmField
    var f: Any? = null

    @JvmField
    var g: Any? = null

    /** Tag 0: the box around content e, with modifier f; g learns the box's view once it exists. */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        composer.emit(4110, { context -> LayoutNode(android.widget.LinearLayout(context)) }, f as Modifier) { node ->
            val anchor = g as MutableState
            if (anchor.getValue() !== node.view) anchor.setValue(node.view)
            (e as ComposableLambda).invoke(composer, 0)
        }
        return Unit
    }

    override fun invoke(p1: Any?): Any? {
        // Scrolls e by the step from the part already applied (f) to p1 along the axis g.
        val applied = f as gq0
        val axis = g as cv0
        val used = (e as av0).scrollBy(axis.toOffset(p1 as Float - applied.a))
        applied.a += axis.h(used)
        return Unit
    }
}
