// Stand-in for Compose's Composer and slot table: a tree of keyed groups, each with its slots and
// the layout node it emits. V/U start a group (a key that differs from the group at that place
// drops the old one), o(false) ends it, X() starts a node group and o(true) ends it; J() is the
// next slot (Composer.Empty when empty) and d0 writes that slot. Every composition runs every group
// (M is always true), and the host recomposes by calling the root restart scope's d.
package unnamed

import android.content.Context
import android.widget.LinearLayout

/** A composable lambda with its key: invoked with the composer and the changed bits. */
class ComposableLambda(@JvmField val a: Int, @JvmField val b: Boolean, @JvmField val c: Any) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? = (c as (Any?, Any?) -> Any?).invoke(p1, p2)
}

/** A remembered value that learns when it leaves the composition. */
interface RememberObserver {
    fun forget()
}

/** The restart scope of a group started with V; d takes the lambda that composes it again. */
class RecomposeScope {
    @JvmField
    var d: Any? = null
}

class Group(@JvmField val key: Int) {
    @JvmField
    val slots = ArrayList<Any?>()

    @JvmField
    val children = ArrayList<Group>()

    @JvmField
    val observers = ArrayList<RememberObserver>()

    @JvmField
    var node: LayoutNode? = null

    @JvmField
    var scope: RecomposeScope? = null

    fun dispose() {
        for (child in children) child.dispose()
        for (observer in observers) observer.forget()
        children.clear()
        observers.clear()
    }
}

class BackHandler(@JvmField val enabled: Boolean, @JvmField val onBack: () -> Any?)

class Composer(@JvmField val context: Context) {
    companion object {
        /** The empty slot. */
        @JvmField
        val Empty: Any = Any()
    }

    private class Frame(val group: Group, val hash: Int) {
        var slot = 0
        var child = 0
        var nodes: ArrayList<LayoutNode>? = null
    }

    private val root = Group(0)
    private val frames = ArrayList<Frame>()
    private val locals = ArrayList<ProvidedValue>()

    /** True when the group just started is new (inserting). */
    @JvmField
    var S: Boolean = false

    /** The compound key of the current group. */
    @JvmField
    var T: Int = 0

    @JvmField
    var rootScope: RecomposeScope? = null

    @JvmField
    val backHandlers = ArrayList<BackHandler>()

    /** Composes content (or, once it has one, the root restart scope) and returns the top nodes. */
    fun compose(content: (Any?, Any?) -> Any?, provided: List<ProvidedValue>): List<LayoutNode> {
        backHandlers.clear()
        locals.clear()
        locals.addAll(provided)
        val frame = Frame(root, 0)
        frame.nodes = ArrayList()
        frames.add(frame)
        val scope = rootScope
        if (scope != null) (scope.d as (Any?, Any?) -> Any?).invoke(this, 1) else content.invoke(this, 0)
        end()
        return frame.nodes!!
    }

    fun dispose() {
        root.dispose()
        rootScope = null
    }

    private fun start(key: Int): Group {
        val parent = frames.last()
        val siblings = parent.group.children
        var group = siblings.getOrNull(parent.child)
        if (group == null || group.key != key) {
            if (group != null) siblings.removeAt(parent.child).dispose()
            group = Group(key)
            siblings.add(parent.child, group)
            S = true
        } else {
            S = false
        }
        parent.child++
        val frame = Frame(group, parent.hash * 31 + key)
        frames.add(frame)
        T = frame.hash
        return group
    }

    private fun end(): Group {
        val frame = frames.removeAt(frames.size - 1)
        val group = frame.group
        while (group.children.size > frame.child) group.children.removeAt(group.children.size - 1).dispose()
        while (group.slots.size > frame.slot) {
            val value = group.slots.removeAt(group.slots.size - 1)
            if (value is RememberObserver && group.observers.remove(value)) value.forget()
        }
        if (frames.isNotEmpty()) T = frames.last().hash
        return group
    }

    /** Starts a restart group. */
    fun V(key: Int) {
        start(key)
    }

    /** Starts a replace group. */
    fun U(key: Int) {
        start(key)
    }

    /** Ends the current group, or with true the current node group. */
    fun o(isNode: Boolean) {
        if (!isNode) {
            end()
            return
        }
        val nodes = frames.last().nodes!!
        val node = end().node!!
        node.setChildren(nodes)
        frames.last { it.nodes != null }.nodes!!.add(node)
    }

    /** Ends a restart group and returns its scope. */
    fun q(): RecomposeScope? {
        val group = end()
        val scope = group.scope ?: RecomposeScope().also { group.scope = it }
        if (frames.size == 1 && rootScope == null) rootScope = scope
        return scope
    }

    fun M(changed: Int, parametersChanged: Boolean): Boolean = true

    /** Skips the rest of the group, keeping its slots and children. */
    fun P() {
        val frame = frames.last()
        frame.slot = frame.group.slots.size
        frame.child = frame.group.children.size
    }

    fun J(): Any? {
        val frame = frames.last()
        val slots = frame.group.slots
        if (frame.slot == slots.size) slots.add(Composer.Empty)
        return slots[frame.slot++]
    }

    /** Writes value into the slot that J() read last, as a remembered value. */
    fun d0(value: Any?) {
        val frame = frames.last()
        val old = frame.group.slots.set(frame.slot - 1, value)
        if (old !== value && old is RememberObserver && frame.group.observers.remove(old)) old.forget()
        if (value is RememberObserver) frame.group.observers.add(value)
    }

    private fun update(value: Any?, changed: Boolean): Boolean {
        if (changed) {
            val frame = frames.last()
            frame.group.slots[frame.slot - 1] = value
        }
        return changed
    }

    fun e(value: Any?): Boolean = update(value, J() != value)

    fun g(value: Any?): Boolean = update(value, J() !== value)

    fun f(value: Boolean): Boolean = update(value, J() != value)

    fun c(value: Int): Boolean = update(value, J() != value)

    fun i(local: Any?): Any? {
        for (index in locals.indices.reversed()) {
            if (locals[index].a === local) return locals[index].b
        }
        return (local as CompositionLocal).a.invoke()
    }

    /** The composition locals in effect. */
    fun k(): List<ProvidedValue> = ArrayList(locals)

    fun provide(value: ProvidedValue, content: () -> Unit) {
        locals.add(value)
        content()
        locals.removeAt(locals.size - 1)
    }

    /** Starts a node group. */
    fun X() {
        start(125)
        frames.last().nodes = ArrayList()
    }

    /** Creates the node of the group just started: a LinearLayout that the measure policy sets up. */
    fun j() {
        frames.last().group.node = LayoutNode(LinearLayout(context))
    }

    /** Uses the node that the group already has. */
    fun g0() {
    }

    fun currentNode(): LayoutNode = frames.last().group.node!!

    /** Emits a node group with its own key; content composes the node's children. */
    fun emit(key: Int, create: (Context) -> LayoutNode, modifier: Modifier?, content: (LayoutNode) -> Unit) {
        start(key)
        frames.last().nodes = ArrayList()
        val group = frames.last().group
        val node = group.node ?: create(context).also { group.node = it }
        node.modifier = modifier ?: yc0.a
        content(node)
        o(true)
    }

    /** remember: the slot's value, or calculation's stored in it when the slot is empty. */
    fun remember(calculation: () -> Any?): Any? {
        var value = J()
        if (value === Composer.Empty) {
            value = calculation()
            d0(value)
        }
        return value
    }
}
