// Stand-in for Compose's Android host (ComponentActivity.setContent, AndroidComposeView and its
// layout nodes): after each composition the node tree becomes Android views (LinearLayout,
// TextView, Button, EditText), the modifiers become their padding, size, weight and background.
package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import kotlin.math.roundToInt

/** A composition local with its default (CompositionLocal); a(value) provides a value for it. */
class CompositionLocal(@JvmField val a: () -> Any?) {
    fun a(value: Any?): ProvidedValue = ProvidedValue(this, value)
}

class ProvidedValue(@JvmField val a: CompositionLocal, @JvmField val b: Any?)

/** How a node lays out its children: a column or a row, with the space between them in dp. */
class LinearPolicy(@JvmField val vertical: Boolean, @JvmField val spacing: Float, @JvmField val centered: Boolean)

class LayoutNode(@JvmField val view: View, @JvmField val container: ViewGroup? = view as? ViewGroup) {
    @JvmField
    var modifier: Modifier = yc0.a

    @JvmField
    var policy: Any? = null

    @JvmField
    var locals: Any? = null

    @JvmField
    var hash: Int = 0

    /** The padding inside a list node, around its items. */
    @JvmField
    var contentPadding: ak0? = null

    /** The node's current callback, read by the view's listeners. */
    @JvmField
    var callback: Any? = null

    private var background = 0L

    fun setChildren(nodes: List<LayoutNode>) {
        applyModifier()
        val parent = container ?: return
        val policy = policy as? LinearPolicy ?: LinearPolicy(true, 0f, false)
        if (parent is LinearLayout) {
            parent.orientation = if (policy.vertical) LinearLayout.VERTICAL else LinearLayout.HORIZONTAL
            if (policy.centered) parent.gravity = android.view.Gravity.CENTER_VERTICAL
        }
        val views = nodes.map { it.view }
        if ((0 until parent.childCount).map { parent.getChildAt(it) } != views) {
            parent.removeAllViews()
            for (view in views) {
                (view.parent as? ViewGroup)?.removeView(view)
                parent.addView(view)
            }
        }
        nodes.forEachIndexed { index, node -> node.place(policy, if (index == 0) 0f else policy.spacing) }
    }

    private fun elements(modifier: Modifier, out: MutableList<Modifier>) {
        if (modifier is CombinedModifier) {
            elements(modifier.outer, out)
            elements(modifier.inner, out)
        } else if (modifier !== yc0.a) {
            out.add(modifier)
        }
    }

    /**
     * All padding elements are summed onto the view and the background fills the whole view,
     * whatever their order; in Compose, a background placed after a padding is drawn only inside
     * that padding.
     */
    private fun applyModifier() {
        val all = ArrayList<Modifier>()
        elements(modifier, all)
        val padding = FloatArray(4)
        var color = 0L
        var radius = 0f
        for (element in all) {
            if (element is xj0) {
                padding[0] += element.a
                padding[1] += element.b
                padding[2] += element.c
                padding[3] += element.d
            } else if (element is Background) {
                color = element.color
                radius = element.shape.radius
            }
        }
        pad(view, padding[0], padding[1], padding[2], padding[3])
        val inner = contentPadding
        if (inner != null) pad(container!!, inner.a, inner.b, inner.c, inner.d)
        // Only a colour change replaces the drawable in this stub, so a new shape with the same
        // colour keeps the old corners; Compose draws the new shape.
        if (color != background) {
            background = color
            view.background = if (color == 0L) null else GradientDrawable().apply {
                setColor(color.toInt())
                cornerRadius = view.context.dp(radius).toFloat()
            }
        }
    }

    private fun pad(target: View, start: Float, top: Float, end: Float, bottom: Float) {
        val context = target.context
        val left = context.dp(start)
        val upper = context.dp(top)
        val right = context.dp(end)
        val lower = context.dp(bottom)
        if (target.paddingLeft != left || target.paddingTop != upper || target.paddingRight != right || target.paddingBottom != lower) {
            target.setPadding(left, upper, right, lower)
        }
    }

    /** Sets the layout parameters that this node's modifier asks of a LinearLayout parent. */
    private fun place(parent: LinearPolicy, spacing: Float) {
        val all = ArrayList<Modifier>()
        elements(modifier, all)
        var width = ViewGroup.LayoutParams.WRAP_CONTENT
        var height = ViewGroup.LayoutParams.WRAP_CONTENT
        var weight = 0f
        for (element in all) {
            if (element is FillModifier) {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                if (element.both) height = ViewGroup.LayoutParams.MATCH_PARENT
            } else if (element is n50) {
                weight = element.weight
            }
        }
        if (weight > 0f) {
            if (parent.vertical) height = 0 else width = 0
        }
        val gap = view.context.dp(spacing)
        val old = view.layoutParams as? LinearLayout.LayoutParams
        if (old == null || old.width != width || old.height != height || old.weight != weight ||
            old.topMargin != (if (parent.vertical) gap else 0) || old.leftMargin != (if (parent.vertical) 0 else gap)
        ) {
            val params = LinearLayout.LayoutParams(width, height, weight)
            if (parent.vertical) params.topMargin = gap else params.leftMargin = gap
            view.layoutParams = params
        }
    }
}

/** Composes content into activity's window and again after every state change. */
class ComposeHost(private val activity: Activity, provided: Array<out ProvidedValue>, private val content: (Any?, Any?) -> Any?) : Runnable {
    @JvmField
    val view = LinearLayout(activity)

    @JvmField
    val composer = Composer(activity)

    private val rootNode = LayoutNode(view)
    private val provided: List<ProvidedValue> =
        listOf(j3.c.a(activity.resources), j3.f.a(view), m90.a.a(activity as? l80)) + provided

    init {
        activity.setContentView(view)
        Recomposer.hosts.add(this)
        run()
    }

    override fun run() {
        rootNode.setChildren(composer.compose(content, provided))
    }

    /** Hands a back press to the last enabled back handler; false when there is none. */
    fun onBack(): Boolean {
        val handler = composer.backHandlers.lastOrNull { it.enabled } ?: return false
        handler.onBack.invoke()
        return true
    }

    fun dispose() {
        Recomposer.hosts.remove(this)
        composer.dispose()
    }
}

/**
 * This stub returns the host and takes provided values directly, unlike the activity-compose
 * setContent, which returns Unit.
 */
fun setContent(activity: Activity, vararg provided: ProvidedValue, content: (Any?, Any?) -> Any?): ComposeHost =
    ComposeHost(activity, provided, content)

internal fun Context.dp(value: Float): Int = (value * resources.displayMetrics.density).roundToInt()
