// Stand-in for Compose's layout pieces: the node updaters (et, s1), the column and row measure
// policies (rf, js0), arrangements (x8, h3), alignments (u8, s1.o) and coroutineScope (h3.v).
package unnamed

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.coroutineScope

object et {
    /** Sets value on the current node through setter. */
    @JvmStatic
    fun C(setter: (Any?, Any?) -> Any?, composer: Composer, value: Any?) {
        setter.invoke(composer.currentNode(), value)
    }

    /** The stand-in applies every update at once in C, so nothing is left to apply here. */
    @JvmStatic
    fun B(composer: Composer) {
    }
}

object fc0 {
    /** The stand-in's modifiers need no composer, so they are used as they are. */
    @JvmStatic
    fun C(composer: Composer, modifier: Modifier): Modifier = modifier
}

object s1 {
    @JvmField
    val u: (Any?, Any?) -> Any? = { node, value -> (node as LayoutNode).policy = value; Unit }

    @JvmField
    val t: (Any?, Any?) -> Any? = { node, value -> (node as LayoutNode).locals = value; Unit }

    @JvmField
    val v: (Any?, Any?) -> Any? = { node, value -> (node as LayoutNode).hash = value as Int; Unit }

    @JvmField
    val s: (Any?, Any?) -> Any? = { node, value -> (node as LayoutNode).modifier = value as Modifier; Unit }

    /** Centres the children of a row vertically. */
    @JvmField
    val o: Any = u8(1.toByte())

    /** The policy that never takes two values as equal. */
    @JvmField
    val L: StatePolicy = StatePolicy { _, _ -> false }
}

/** An alignment. */
class u8(@JvmField val a: Byte) {
    companion object {
        @JvmStatic
        fun o(): Nothing = throw NoWhenBranchMatchedException()
    }
}

/** Arrangement.spacedBy: d dp between children, aligned by e; f is the same space. */
class x8 {
    @JvmField
    var d: Float = 0.0f

    @JvmField
    var e: Any? = null

    @JvmField
    var f: Float = 0.0f
}

object h3 {
    /** Children side by side from the start. */
    @JvmField
    val c = x8()

    /** Children one below the other from the top. */
    @JvmField
    val d = x8()

    /** The rectangle. */
    @JvmField
    val p = Shape(0.0f)

    @JvmStatic
    suspend fun v(block: (Any?, Any?) -> Any?): Any? = coroutineScope {
        suspendCoroutineUninterceptedOrReturn { continuation -> block.invoke(this, continuation) }
    }
}

object rf {
    /** The measure policy of a column. */
    @JvmStatic
    fun a(arrangement: x8, composer: Composer, changed: Int): LinearPolicy = LinearPolicy(true, arrangement.d, false)
}

object js0 {
    /** The measure policy of a row. */
    @JvmStatic
    fun a(arrangement: x8, alignment: Any, composer: Composer, changed: Int): LinearPolicy =
        LinearPolicy(false, arrangement.d, alignment === s1.o)
}
