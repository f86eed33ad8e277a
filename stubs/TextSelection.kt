// Stand-in for Compose's text field selection manager and text pieces under descriptive names:
// TextSelectionManager with its value (text and packed selection), undo flag, handle state and
// clipboard; StyledText is AnnotatedString (text alone) with its builder; TextRanges and
// RangePacking read and pack a TextRange (start in the high, end in the low 32 bits);
// PlatformClipboard is the host's android ClipboardManager.
package unnamed

import android.content.ClipboardManager
import android.content.Context
import java.util.function.Consumer

class TextSelectionManager(initial: Value, private val editable: Boolean, @JvmField val clipboard: PlatformClipboard?) {
    class Value(@JvmField val annotated: StyledText, @JvmField val selection: Long)

    class UndoManager {
        /** The next change starts a new undo step. */
        @JvmField
        var forceSnapshot: Boolean = false
    }

    private var current: Value = initial

    /** Called with each new value; by default the manager keeps it. */
    @JvmField
    var onValueChange: Consumer<Value> = Consumer { current = it }

    @JvmField
    val undoManager: UndoManager = UndoManager()

    @JvmField
    var handleState: HandleState = HandleState.Selection

    fun value(): Value = current

    fun isEditable(): Boolean = editable

    fun setHandleState(state: HandleState) {
        handleState = state
    }

    companion object {
        @JvmStatic
        fun createValue(text: StyledText, selection: Long): Value = Value(text, selection)
    }
}

enum class HandleState { None, Selection }

class StyledText(@JvmField val text: String)

class StyledTextBuilder(start: StyledText) {
    private val text = StringBuilder(start.text)

    fun append(more: StyledText) {
        text.append(more.text)
    }

    fun build(): StyledText = StyledText(text.toString())
}

object TextRanges {
    @JvmStatic
    fun start(range: Long): Int = (range ushr 32).toInt()

    @JvmStatic
    fun end(range: Long): Int = range.toInt()

    @JvmStatic
    fun min(range: Long): Int = minOf(start(range), end(range))

    @JvmStatic
    fun max(range: Long): Int = maxOf(start(range), end(range))

    @JvmStatic
    fun isCollapsed(range: Long): Boolean = start(range) == end(range)
}

object RangePacking {
    @JvmStatic
    fun pack(start: Int, end: Int): Long = (start.toLong() shl 32) or (end.toLong() and 0xFFFFFFFFL)
}

fun CoreUtils.selectedText(value: TextSelectionManager.Value): StyledText =
    StyledText(value.annotated.text.substring(TextRanges.min(value.selection), TextRanges.max(value.selection)))

/** Up to maxChars characters before the selection. */
fun CoreUtils.textBeforeSelection(value: TextSelectionManager.Value, maxChars: Int): StyledText {
    val start = TextRanges.min(value.selection)
    return StyledText(value.annotated.text.substring(maxOf(0, start - maxChars), start))
}

/** Up to maxChars characters after the selection. */
fun CoreUtils.textAfterSelection(value: TextSelectionManager.Value, maxChars: Int): StyledText {
    val text = value.annotated.text
    val end = TextRanges.max(value.selection)
    return StyledText(text.substring(end, minOf(text.length, end + maxChars)))
}

class PlatformClipboard(@JvmField val host: Context)

fun Context.clipboardManager(): ClipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
