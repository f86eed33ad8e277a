// Stand-in for Compose's material widgets, effects and locals: each widget emits a node that the
// host shows as an Android view (TextView, Button, EditText, LinearLayout); colours are ARGB Longs
// with 0 for the default. Effects run on the main looper; locals are read through Composer.i.
package unnamed

import android.content.res.Resources
import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel


/** The lifecycle owner (LifecycleOwner): resumes counts its onResume calls. */
interface l80 {
    val resumes: kotlinx.coroutines.flow.StateFlow<Int>
}

object j3 {
    /** The host's Resources. */
    @JvmField
    val c = CompositionLocal { throw IllegalStateException("No Resources provided") }

    /** The host View. */
    @JvmField
    val f = CompositionLocal { throw IllegalStateException("No View provided") }
}

object m90 {
    /** The lifecycle owner l80. */
    @JvmField
    val a = CompositionLocal { throw IllegalStateException("No lifecycle owner provided") }
}

/** Text styles: b the body font, h the monospace one. */
object zt0 {
    @JvmField
    val b: Typeface = Typeface.DEFAULT

    @JvmField
    val h: Typeface = Typeface.MONOSPACE
}

/** Keyboard options of a text field: capitalization, keyboard type and flags. */
class c40(@JvmField val a: Int, @JvmField val b: Int, @JvmField val c: Int)

class LaunchedEffect(@JvmField val key: Any?, @JvmField val job: Job) : RememberObserver {
    override fun forget() = job.cancel()
}

fun interface DisposableEffectResult {
    fun dispose()
}

/** What a disposable effect runs in (DisposableEffectScope). */
object DisposableEffectScope

class DisposableEffect(@JvmField val key: Any?, @JvmField val result: DisposableEffectResult) : RememberObserver {
    override fun forget() = result.dispose()
}

/** The coroutine scope of a composition: cancelled when it leaves the composition. */
class CompositionScope : CoroutineScope, RememberObserver {
    override val coroutineContext = SupervisorJob() + Dispatchers.Main

    override fun forget() = coroutineContext.cancel()
}

class ListItem(@JvmField val key: Any?, @JvmField val content: (Any?, Any?) -> Any?)

/** What a list's content adds its items to (LazyListScope). */
class ListScope {
    @JvmField
    val items = ArrayList<ListItem>()

    fun item(key: Any?, content: (Any?, Any?) -> Any?) {
        items.add(ListItem(key, content))
    }
}

private fun TextView.show(text: String) {
    if (this.text.toString() != text) this.text = text
}

object wd {
    /** LaunchedEffect: launches block when key changes, cancelling the job of the old key. */
    @JvmStatic
    fun k(block: (Any?, Any?) -> Any?, composer: Composer, key: Any?) {
        val old = composer.J()
        if (old is LaunchedEffect && old.key == key) return
        composer.d0(LaunchedEffect(key, V(CoroutineScope(Dispatchers.Main), block)))
    }

    /** DisposableEffect: runs effect when key changes, after disposing the old key's result. */
    @JvmStatic
    fun d(key: Any?, effect: (Any?) -> Any?, composer: Composer) {
        val old = composer.J()
        if (old is DisposableEffect && old.key == key) return
        composer.d0(null)
        composer.d0(DisposableEffect(key, effect.invoke(DisposableEffectScope) as DisposableEffectResult))
    }

    /** rememberCoroutineScope's scope; the caller remembers it. */
    @JvmStatic
    fun t(composer: Composer): CoroutineScope = CompositionScope()

    /** A button; enabled (default true), height in dp (0 or default: wrap) and text colour (0: default). */
    @JvmStatic
    fun i(
        label: String, onClick: () -> Any?, modifier: Modifier?, filled: Boolean, enabled: Boolean, height: Float,
        color: Long, composer: Composer, changed: Int, defaults: Int,
    ) {
        composer.emit(4101, { context ->
            val button = Button(context)
            val node = LayoutNode(button, null)
            button.setOnClickListener { (node.callback as () -> Any?).invoke() }
            node
        }, modifier) { node ->
            val button = node.view as Button
            node.callback = onClick
            button.show(label)
            button.isEnabled = (defaults and 16) != 0 || enabled
            button.setTypeface(null, if (filled) Typeface.BOLD else Typeface.NORMAL)
            val minHeight = if ((defaults and 32) != 0) 0 else button.context.dp(height)
            if (button.minimumHeight != minHeight) button.minimumHeight = minHeight
            if ((defaults and 64) == 0 && color != 0L) button.setTextColor(color.toInt())
        }
    }

    /** A text field with its label, error text and placeholder; typing calls onChange. */
    @JvmStatic
    fun f(
        label: String, value: String, onChange: (Any?) -> Any?, modifier: Modifier?, font: Typeface?, options: c40,
        error: String?, placeholder: String, composer: Composer, changed: Int, defaults: Int,
    ) {
        composer.emit(4102, { context ->
            val column = LinearLayout(context)
            column.orientation = LinearLayout.VERTICAL
            val field = EditText(context)
            val node = LayoutNode(column, null)
            column.addView(TextView(context))
            column.addView(field, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            field.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    if (node.callback != null) (node.callback as (Any?) -> Any?).invoke(s.toString())
                }
            })
            node
        }, yx0.a.c(modifier ?: yc0.a)) { node ->
            val column = node.view as LinearLayout
            (column.getChildAt(0) as TextView).show(label)
            val field = column.getChildAt(1) as EditText
            node.callback = null
            field.show(value)
            node.callback = onChange
            if (field.hint?.toString() != placeholder) field.hint = placeholder
            if (field.error?.toString() != error) field.error = error
            if (font != null && field.typeface != font) field.typeface = font
        }
    }

    /** The top bar: a back button with its label when onBack is given, the title, the actions. */
    @JvmStatic
    fun j(
        title: String, large: Boolean, onBack: (() -> Any?)?, backLabel: String?, actions: ComposableLambda?, composer: Composer,
        changed: Int, defaults: Int,
    ) {
        composer.emit(4103, { context -> LayoutNode(LinearLayout(context)) }, yx0.a.c(xj0(8.0f, 8.0f, 8.0f, 8.0f))) { node ->
            node.policy = LinearPolicy(false, 8.0f, true)
            if (onBack != null) {
                composer.U(1)
                i(backLabel ?: "", onBack, null, false, true, 0.0f, 0L, composer, 0, 0)
                composer.o(false)
            } else {
                composer.U(2)
                composer.o(false)
            }
            composer.emit(4104, { context -> LayoutNode(TextView(context), null) }, n50(1.0f)) { titleNode ->
                val text = titleNode.view as TextView
                text.show(title)
                text.textSize = if (large) 22.0f else 20.0f
                text.setTypeface(null, Typeface.BOLD)
            }
            if (actions != null) {
                composer.U(3)
                actions.invoke(composer, 0)
                composer.o(false)
            } else {
                composer.U(4)
                composer.o(false)
            }
        }
    }

    /** A clickable card around content; highlighted cards are tinted. */
    @JvmStatic
    fun h(modifier: Modifier?, highlighted: Boolean, onClick: () -> Any?, content: ComposableLambda, composer: Composer, changed: Int, defaults: Int) {
        val background = Background(if (highlighted) 0xFFE3F2FD else 0xFFFFFFFF, nq.a)
        composer.emit(4105, { context ->
            val card = LinearLayout(context)
            val node = LayoutNode(card)
            card.setOnClickListener { (node.callback as () -> Any?).invoke() }
            node
        }, yx0.a.c(modifier ?: yc0.a).c(background).c(xj0(12.0f, 12.0f, 12.0f, 12.0f))) { node ->
            node.callback = onClick
            content.invoke(composer, 0)
        }
    }

    /** A section title. */
    @JvmStatic
    fun a(text: String, modifier: Modifier?, composer: Composer, changed: Int) {
        composer.emit(4106, { context -> LayoutNode(TextView(context), null) }, modifier) { node ->
            val view = node.view as TextView
            view.show(text)
            view.textSize = 18.0f
            view.setTypeface(null, Typeface.BOLD)
        }
    }

    /** verticalScroll: the stand-in host doesn't scroll columns, so the modifier stays as it is. */
    @JvmStatic
    fun U(modifier: Modifier, state: Any?): Modifier = modifier

    /** rememberScrollState: the remembered scroll position. */
    @JvmStatic
    fun N(composer: Composer): Any = composer.remember { ku.E(0) }!!
}

object n61 {
    /** The app theme. */
    @JvmField
    val c = CompositionLocal { throw IllegalStateException("No theme provided") }

    /** Text with its font, colour (0: default) and maximum of lines (default: no limit). */
    @JvmStatic
    fun b(text: String, modifier: Modifier?, font: Typeface?, color: Long, maxLines: Int, composer: Composer, changed: Int, defaults: Int) {
        composer.emit(4107, { context -> LayoutNode(TextView(context), null) }, modifier) { node ->
            val view = node.view as TextView
            view.show(text)
            if (font != null && view.typeface != font) view.typeface = font
            if (color != 0L && view.currentTextColor != color.toInt()) view.setTextColor(color.toInt())
            val lines = if ((defaults and 16) != 0) Int.MAX_VALUE else maxLines
            if (view.maxLines != lines) view.maxLines = lines
        }
    }
}

object vu {
    /** A vertical list whose content adds its items to a ListScope. */
    @JvmStatic
    fun c(
        modifier: Modifier, state: Any?, contentPadding: ak0, arrangement: x8, alignment: Any?, fling: Any?,
        reverse: Boolean, userScroll: Any?, content: (Any?) -> Any?, composer: Composer, changed: Int,
    ) {
        composer.emit(4108, { context ->
            val scroll = ScrollView(context)
            val items = LinearLayout(context)
            scroll.addView(items, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            LayoutNode(scroll, items)
        }, modifier) { node ->
            node.policy = LinearPolicy(true, arrangement.d, false)
            node.contentPadding = contentPadding
            val scope = ListScope()
            content.invoke(scope)
            for (item in scope.items) {
                composer.U(item.key.hashCode())
                item.content.invoke(composer, 0)
                composer.o(false)
            }
        }
    }
}

object wb {
    /** A spacer: an empty view as large as its modifier's padding. */
    @JvmStatic
    fun a(modifier: Modifier, composer: Composer, changed: Int) {
        composer.emit(4109, { context -> LayoutNode(View(context), null) }, modifier) {}
    }
}

object xu {
    /** stringResource. */
    @JvmStatic
    fun D(id: Int, composer: Composer): String = (composer.i(j3.c) as Resources).getString(id)
}

object nl {
    /** background: the modifier filled with color in shape. */
    @JvmStatic
    fun m(modifier: Modifier, color: Long, shape: Shape): Modifier = modifier.c(Background(color, shape))
}

object oc1 {
    /** BackHandler: while enabled, a back press calls onBack. */
    @JvmStatic
    fun b(enabled: Boolean, onBack: () -> Any?, composer: Composer, changed: Int) {
        composer.backHandlers.add(BackHandler(enabled, onBack))
    }

    /** CompositionLocalProvider: content sees provided. */
    @JvmStatic
    fun d(provided: ProvidedValue, content: ComposableLambda, composer: Composer, changed: Int) {
        composer.provide(provided) { content.invoke(composer, 0) }
    }

    /** rememberComposableLambda: block as a composable lambda with its key. */
    @JvmStatic
    fun r(key: Int, block: Any, composer: Composer): ComposableLambda = ComposableLambda(key, true, block)

    /** readText in UTF-8. */
    @JvmStatic
    fun q(file: File): String = file.readText()

    /** writeText in UTF-8. */
    @JvmStatic
    fun B(file: File, text: String) = file.writeText(text)
}
