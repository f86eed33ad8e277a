/*
 * Holds the composables of a device list and device editor screen, together with matrix,
 * color-space, view-tree, collection and platform helpers, all as static members of the companion
 * object. ShowDeviceList reads the device JSON file once into remembered state. It then shows one
 * of three things: the list with its undo bar and add button, a discovery picker, or the
 * DeviceItemRow editor. saveDevices writes the list back under the same keys, and DeviceListItem
 * draws a single entry. The composables read remembered slots through J() and store them with d0
 * in a fixed order, and they register a restart block with the scope returned by q(). The color
 * helpers build on one another: lerpColor and ensureXyzSpace call transformColor, which combines
 * multiplyMatrixVector, invertMatrix3x3 and multiplyMatrix3x3 on column-major 3x3 float arrays.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.content.res.Resources
import android.graphics.Typeface
import android.os.Bundle
import android.os.IBinder
import android.os.Parcelable
import android.text.format.DateUtils
import android.util.Log
import android.util.Size
import android.util.SizeF
import android.view.View
import android.view.ViewGroup
import java.io.File
import java.io.Serializable
import java.lang.invoke.VarHandle
import java.lang.ref.Reference
import java.lang.ref.WeakReference
import java.util.Collections
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import org.json.JSONArray
import org.json.JSONObject

/**
 * Declares three abstract callbacks that take a result code or a Typeface, and keeps no instance
 * state. Every helper below is a static member of the companion object, so callers never need an
 * instance to reach them.
 */
abstract class ComposeHelpers {

    abstract fun onFailed(code: Int)

    abstract fun onResultCode(code: Int)

    abstract fun onTypefaceLoaded(typeface: Typeface)

    companion object {
        // Each of the four attribute id arrays starts with android.R.attr.name and lists only
        // framework attribute ids. Each array is built once when the companion is initialized and
        // is shared through a mutable @JvmField, so callers must not write into it.
        @JvmField
        val VECTOR_ATTRS: IntArray = intArrayOf(
            android.R.attr.name, android.R.attr.tint, android.R.attr.height,
            android.R.attr.width, android.R.attr.alpha, android.R.attr.autoMirrored, android.R.attr.tintMode,
            android.R.attr.viewportWidth, android.R.attr.viewportHeight,
        )

        @JvmField
        val GROUP_ATTRS: IntArray = intArrayOf(
            android.R.attr.name, android.R.attr.pivotX, android.R.attr.pivotY,
            android.R.attr.scaleX, android.R.attr.scaleY, android.R.attr.rotation, android.R.attr.translateX,
            android.R.attr.translateY,
        )

        @JvmField
        val PATH_ATTRS: IntArray = intArrayOf(
            android.R.attr.name, android.R.attr.fillColor, android.R.attr.pathData,
            android.R.attr.strokeColor, android.R.attr.strokeWidth, android.R.attr.trimPathStart,
            android.R.attr.trimPathEnd, android.R.attr.trimPathOffset, android.R.attr.strokeLineCap,
            android.R.attr.strokeLineJoin, android.R.attr.strokeMiterLimit, android.R.attr.strokeAlpha,
            android.R.attr.fillAlpha, android.R.attr.fillType,
        )

        @JvmField
        val CLIP_PATH_ATTRS: IntArray = intArrayOf(
            android.R.attr.name, android.R.attr.pathData,
        )

        @JvmField
        val DEFAULT_CONTENT: ComposableLambda = ComposableLambda(759698998, false, xg(1.toByte()))

        // Sentinel that findSegment compares by identity. A next link equal to CLOSED ends the
        // walk, and CLOSED is returned in place of a segment, which is why findSegment is declared
        // to return Any.
        @JvmField
        val CLOSED: lr = lr("CLOSED")

        @JvmField
        val INACTIVE_EMPTY: a00 = a00(false)

        @JvmField
        val PRESET_TWO: a6 = a6(2.toByte())

        @JvmField
        val PRESET_THREE: a6 = a6(3.toByte())

        @JvmField
        val PRESET_TWENTY_EIGHT: t60 = t60(28.toByte())

        @JvmField
        val DEFAULT_PRESET: yg = yg(2.toByte())

        // Built with a count of 0 and two zero-length arrays, so this one instance can be shared
        // without allocating anything per use.
        @JvmField
        val EMPTY_LONG_MAP: p61 = p61(0, LongArray(0), arrayOfNulls<Any?>(0))

        @JvmField
        val DEFAULT_INSTANCE: rs = run {
            val instance = rs()
            // storeStoreFence keeps the stores made while building the object from being reordered
            // after the store that publishes it. A thread that reads the published reference
            // therefore sees the fields already set. The same fence follows every place below
            // where a new object's fields are filled just before it is handed on or returned.
            VarHandle.storeStoreFence()
            instance
        }

        @JvmStatic
        fun findNearestTagDepth(view: View?, tagKey: Int): Int {
            // Walks from view up through every parent that is a View, counting depth from 0. The
            // first tagged view fixes the holder. Each later view whose tag is equal to that
            // holder moves bestDepth up to its depth, and the first view with a different tag ends
            // the walk with the last matching depth. Example: an untagged view at 0, tag A at
            // depths 1 and 2, and tag B at 3 gives 2. If no view carries the tag, the result stays
            // Int.MAX_VALUE.
            var depth = 0
            var bestDepth = Int.MAX_VALUE
            var bestHolder: Any? = null
            var current: View? = view
            while (current != null) {
                val holder = current.getTag(tagKey)
                if (holder != null) {
                    if (bestHolder == null) {
                        bestHolder = holder
                    } else if (holder != bestHolder) {
                        // holder != bestHolder uses equals, not identity, so two distinct but
                        // equal holder objects count as the same holder and the walk continues
                        // past them.
                        return bestDepth
                    }
                    bestDepth = depth
                }
                depth++
                val parent = current.parent
                // The safe cast ends the walk at the first parent that is not a View.
                current = parent as? View
            }
            return bestDepth
        }

        @JvmStatic
        fun binarySearchByOffset(list: ArrayList<x20>, offset: Int): Int {
            // Requires the list to be sorted ascending by b. The result is the index of an entry
            // whose b equals offset, or -(insertion point + 1) when none does, so a miss is always
            // negative. Example with b values 2, 5, 9 and offset 6: mid 1 gives 5 < 6, so low
            // becomes 2; mid 2 gives 9 > 6, so high becomes 1; the result is -3. With duplicate
            // offsets, any one of the matching indices may be returned.
            var high = list.size - 1
            var low = 0
            while (low <= high) {
                // ushr 1 halves the sum as an unsigned value, so a sum of low and high above
                // Int.MAX_VALUE still gives a non-negative midpoint.
                val mid = (low + high) ushr 1
                val cmp = compareInts(list[mid].b, offset)
                if (cmp < 0) {
                    low = mid + 1
                    continue
                }
                if (cmp <= 0) {
                    return mid
                }
                high = mid - 1
            }
            return -(low + 1)
        }

        // Walks the segment chain from start, appending new segments until one with id >= the requested id is found
        @JvmStatic
        fun findSegment(start: ev0, id: Long, createNext: (Any?, Any?) -> Any?): Any {
            // The result is the first segment from start onward whose d is at least id and whose
            // d() is false, or CLOSED if a link holding that marker is reached first. The outer
            // loop restarts the inner walk from current each time an existing successor is
            // followed.
            var current = start
            while (true) {
                var segment = current
                while (true) {
                    if (segment.d >= id && !segment.d()) {
                        return segment
                    }
                    val unsafe = j9.a
                    val nextOffset = mi.a
                    // The next link is read with a volatile read at offset mi.a, and a new link is
                    // installed with compare-and-swap at the same offset. Concurrent walkers
                    // therefore agree on one successor per segment.
                    val next = unsafe.getObjectVolatile(segment, nextOffset)
                    val closed = CLOSED
                    if (next === closed) {
                        return closed
                    }
                    // A non-null successor becomes current, and the break hands it to the outer
                    // loop, which starts the inner check again from it.
                    val nextSegment = next as ev0?
                    if (nextSegment != null) {
                        current = nextSegment
                        break
                    }
                    // The new segment gets its predecessor's d plus 1. When the compare-and-swap
                    // loses to another thread, created is dropped and the inner loop re-reads the
                    // link that the other thread installed.
                    val created = createNext.invoke(segment.d + 1L, segment) as ev0
                    if (unsafe.compareAndSwapObject(segment, nextOffset, null, created)) {
                        // After a successful link, e() is called on the predecessor if its d() is
                        // already true, and the walk then continues from the new segment.
                        if (segment.d()) {
                            segment.e()
                        }
                        segment = created
                    }
                }
            }
        }

        @JvmStatic
        fun findCompositionRoot(view: View): View {
            // A view not attached to a window is returned without any walk.
            if (!view.isAttachedToWindow) {
                return view
            }
            // min is the smaller of the two depths that findNearestTagDepth reports for the two
            // tag keys. If neither tag is found, both results are Int.MAX_VALUE and the depth
            // check below is in practice never met.
            val min = Math.min(findNearestTagDepth(view, 2131099752), findNearestTagDepth(view, 2131099755))
            var previous: View = view
            var depth = 0
            var lastSeen: View = previous
            var current: View? = view
            while (current != null) {
                // At depth min, current is returned unless its parent is not a ViewGroup, in which
                // case previous, the view one level below, is returned. At depth 0, previous is
                // view itself.
                if (depth == min) {
                    if (current.parent !is ViewGroup) {
                        return previous
                    }
                    return current
                }
                // A view that holds a composition context tag ends the walk before depth min is
                // reached.
                if (findCompositionContext(current) != null) {
                    return current
                }
                depth++
                val parent = current.parent
                val next = if (parent is View) parent else null
                lastSeen = previous
                previous = current
                current = next
            }
            // When the walk runs past the top, lastSeen is the child of the topmost view reached.
            // Example: view, then A, then B whose parent is not a View, returns A; a view with no
            // View parent returns itself.
            return lastSeen
        }

        @JvmStatic
        fun getIfKeyMatches(element: CoroutineContext.Element, key: CoroutineContext.Key<*>): CoroutineContext.Element? {
            // The keys are compared with equals through equalsNullSafe. A match returns the same
            // element object; anything else returns null.
            if (equalsNullSafe(element.key, key)) {
                return element
            }
            return null
        }

        @JvmStatic
        fun findCompositionContext(view: View): qh? {
            // Only a WeakReference tag is read. Any other tag value, a missing tag, or a cleared
            // reference gives null. A referent whose type is not qh makes the cast throw
            // ClassCastException.
            val tag = view.getTag(2131099690)
            val reference: Reference<*>? = if (tag is WeakReference<*>) tag else null
            if (reference != null) {
                return reference.get() as qh?
            }
            return null
        }

        @JvmStatic
        fun invertMatrix3x3(matrix: FloatArray): FloatArray {
            // Entries are read column-major, with index = column * 3 + row. a, b and c are the
            // cofactors of m0, m3 and m6, and det is the expansion along that row. Each output
            // entry is a transposed cofactor divided by det, so the output keeps the same layout,
            // and its size is matrix.size. A singular input makes det 0, and float division then
            // yields infinities or NaN instead of throwing. An input shorter than 9 throws on
            // indexing.
            val m0 = matrix[0]
            val m3 = matrix[3]
            val m6 = matrix[6]
            val m1 = matrix[1]
            val m4 = matrix[4]
            val m7 = matrix[7]
            val m2 = matrix[2]
            val m5 = matrix[5]
            val m8 = matrix[8]
            val a = m4 * m8 - m7 * m5
            val b = m7 * m2 - m1 * m8
            val c = m1 * m5 - m4 * m2
            val det = m6 * c + (m3 * b + m0 * a)
            val inverse = FloatArray(matrix.size)
            inverse[0] = a / det
            inverse[1] = b / det
            inverse[2] = c / det
            inverse[3] = (m6 * m5 - m3 * m8) / det
            inverse[4] = (m8 * m0 - m6 * m2) / det
            inverse[5] = (m2 * m3 - m5 * m0) / det
            inverse[6] = (m3 * m7 - m6 * m4) / det
            inverse[7] = (m6 * m1 - m7 * m0) / det
            inverse[8] = (m0 * m4 - m3 * m1) / det
            return inverse
        }

        @JvmStatic
        fun isClickableNode(node: zv0): Boolean {
            // Two conditions must both hold. The value that node.d's g returns for iw0.r must not
            // equal xi.b, and b must return true for yv0.g or for yv0.h. The second check
            // short-circuits on yv0.g.
            val key = iw0.r
            val config = node.d
            val value = config.g(key)
            return !equalsNullSafe(value, xi.b) && (config.b(yv0.g) || config.b(yv0.h))
        }

        // Returns EmptyCoroutineContext when element's key equals key (null-safe), else element itself.
        @JvmStatic
        fun minusKey(element: CoroutineContext.Element, key: CoroutineContext.Key<*>): CoroutineContext {
            return if (equalsNullSafe(element.key, key)) EmptyCoroutineContext else element
        }

        @JvmStatic
        fun multiplyMatrix3x3(lhs: FloatArray, rhs: FloatArray): FloatArray {
            // Returns lhs × rhs in the same column-major layout. result[col * 3 + row] is row row
            // of lhs times column col of rhs; for example, result[0] = lhs[0]*rhs[0] +
            // lhs[3]*rhs[1] + lhs[6]*rhs[2]. A new array is returned on every call. If either
            // input has fewer than 9 entries, the result is nine zeros.
            val result = FloatArray(9)
            if (lhs.size >= 9 && rhs.size >= 9) {
                val f = lhs[0] * rhs[0]
                val f1 = lhs[3]
                val f2 = rhs[1]
                val f3 = lhs[6]
                val f4 = rhs[2]
                result[0] = f3 * f4 + (f1 * f2 + f)
                val f5 = lhs[1]
                val f6 = rhs[0]
                val f7 = lhs[4]
                val f8 = lhs[7]
                result[1] = f8 * f4 + (f2 * f7 + f5 * f6)
                val f9 = lhs[2] * f6
                val f10 = lhs[5]
                val f11 = rhs[1] * f10 + f9
                val f12 = lhs[8]
                result[2] = f4 * f12 + f11
                val f13 = lhs[0]
                val f14 = rhs[3] * f13
                val f15 = rhs[4]
                val f16 = rhs[5]
                result[3] = f3 * f16 + (f1 * f15 + f14)
                val f17 = lhs[1]
                val f18 = rhs[3]
                result[4] = f8 * f16 + (f7 * f15 + f17 * f18)
                val f19 = lhs[2]
                result[5] = f16 * f12 + (f10 * rhs[4] + f18 * f19)
                val f20 = f13 * rhs[6]
                val f21 = lhs[3]
                val f22 = rhs[7]
                val f23 = rhs[8]
                result[6] = f3 * f23 + (f21 * f22 + f20)
                val f24 = rhs[6]
                result[7] = f8 * f23 + (lhs[4] * f22 + f17 * f24)
                result[8] = f12 * f23 + (lhs[5] * rhs[7] + f19 * f24)
                return result
            }
            return result
        }

        // Multiplies the 3x3 matrix with the vector in place
        @JvmStatic
        fun multiplyMatrixVector(matrix: FloatArray, vector: FloatArray): FloatArray {
            // Uses the same column-major layout as multiplyMatrix3x3. x, y and z are copied first
            // because each new component needs all three old values. Example: a matrix with 2, 3
            // and 4 at indices 0, 4 and 8 and zeros elsewhere turns (1, 1, 1) into (2, 3, 4).
            // Inputs that are too short leave vector untouched and return it as is.
            if (matrix.size >= 9 && vector.size >= 3) {
                val x = vector[0]
                val y = vector[1]
                val z = vector[2]
                vector[0] = matrix[6] * z + (matrix[3] * y + matrix[0] * x)
                vector[1] = matrix[7] * z + (matrix[4] * y + matrix[1] * x)
                vector[2] = matrix[8] * z + (matrix[5] * y + matrix[2] * x)
                return vector
            }
            return vector
        }

        @JvmStatic
        fun paddingAll(bd: Modifier, all: Float): Modifier {
            // Passes the same value four times, in the start, top, end and bottom order that
            // padding also uses for xj0.
            return bd.c(xj0(all, all, all, all))
        }

        @JvmStatic
        fun padSymmetric(bd: Modifier, f: Float, f1: Float, mask: Int): Modifier
        {
            // Bit 1 of mask zeroes the horizontal value f, and bit 2 zeroes the vertical value f1.
            // xj0 then receives start = end = x and top = bottom = z. Example: mask 2 with 8f and
            // 4f gives 8, 0, 8, 0.
            var x = f
            var z = f1

            if (mask and 1 != 0)
            {
                x = 0.0f
            }
            if (mask and 2 != 0)
            {
                z = 0.0f
            }
            return bd.c(xj0(x, z, x, z))
        }

        @JvmStatic
        fun padding(bd: Modifier, start: Float, top: Float, end: Float, bottom: Float): Modifier {
            // Hands the four values to xj0 unchanged and chains the result onto bd with c, so
            // padding from earlier calls on bd stays in place.
            return bd.c(xj0(start, top, end, bottom))
        }

        @JvmStatic
        fun paddingDefault(bd: Modifier, start: Float, top: Float, mask: Int): Modifier {
            // Each mask bit replaces one argument with its default. Bit 1 sets start to 0, bit 2
            // sets top to 0, bit 4 sets end to 0 instead of 16, and bit 8 sets bottom to 0 instead
            // of 8. Example: mask 7, as used at the end of DeviceItemRow, gives 0, 0, 0, 8.
            return padding(
                bd,
                if (mask and 1 != 0) 0.0f else start,
                if (mask and 2 != 0) 0.0f else top,
                if (mask and 4 != 0) 0.0f else 16.0f,
                if (mask and 8 == 0) 8.0f else 0.0f,
            )
        }

        @JvmStatic
        fun rememberDeviceItem(onResult: () -> Any?, composer: Composer, changed: Int): v6 {
            // Reads two remembered slots in a fixed order. The v6 item is rebuilt only when
            // composer.e reports a different View from j3.f or the slot is empty. Its three o6
            // callbacks, with tags 0 to 2, each point back to the item, and the first is wrapped
            // in cz0. The tag 3 effect is rebuilt whenever the item changes, so it never refers to
            // a replaced item, and both are passed to wd.d.
            val view = composer.i(j3.f) as View
            val viewChanged = composer.e(view)
            var remembered = composer.J()
            val empty = Composer.Empty
            if (viewChanged || remembered === empty) {
                val item = v6()
                remembered = item
                item.a = view
                item.b = null
                item.c = onResult
                item.d = kf0()
                val first = o6(0.toByte())
                first.e = item
                // Each fence sits between setting a callback's e field and storing that callback
                // into item, so item never exposes a callback whose back reference is still unset.
                VarHandle.storeStoreFence()
                item.e = cz0(first)
                val second = o6(1.toByte())
                second.e = item
                VarHandle.storeStoreFence()
                item.f = second
                val third = o6(2.toByte())
                third.e = item
                VarHandle.storeStoreFence()
                item.g = third
                VarHandle.storeStoreFence()
                composer.d0(remembered)
            }
            val item = remembered as v6
            val itemChanged = composer.g(item)
            var rememberedEffect = composer.J()
            if (itemChanged || rememberedEffect === empty) {
                val effect = o6(3.toByte())
                rememberedEffect = effect
                effect.e = item
                VarHandle.storeStoreFence()
                composer.d0(rememberedEffect)
            }
            wd.d(item, rememberedEffect as (Any?) -> Any?, composer)
            return item
        }

        // EmptyCoroutineContext is what minusKey returns for a removed element, so adding to it yields element
        // alone instead of a combined context.
        @JvmStatic
        fun plusContext(element: CoroutineContext.Element, context: CoroutineContext): CoroutineContext {
            if (context === EmptyCoroutineContext) {
                return element
            }
            // Otherwise context is folded starting from element with the vf(9) combiner, and the
            // fold result is cast back to CoroutineContext.
            return context.fold<Any?>(element, vf(9.toByte())) as CoroutineContext
        }

        // The slot is reset to Composer.Empty before comparing, so it is cleared even when it did not
        // hold expected. The mismatch is then passed to uh.a. The comparison is by identity.
        @JvmStatic
        fun removeSlotChecked(table: ey0, index: Int, expected: Any?) {
            // table.g converts index into the position in table.c that is then read and cleared.
            val slot = table.g(index)
            val slots = table.c
            val actual = slots[slot]
            slots[slot] = Composer.Empty
            if (expected === actual) {
                return
            }
            uh.a("Slot table is out of sync (expected $expected, got $actual)")
        }

        @JvmStatic
        fun removeRangeByOffset(list: ArrayList<x20>, start: Int, end: Int) {
            // A negative search result is turned back into the insertion point, and entries are
            // then removed from there while their b is below end, so start is inclusive and end is
            // exclusive. Example: b values 2, 5, 9 with start 3 and end 9 find insertion point 1,
            // remove 5, and stop at 9, leaving 2 and 9.
            var startIdx = binarySearchByOffset(list, start)
            if (startIdx < 0) {
                startIdx = -(startIdx + 1)
            }
            while (startIdx < list.size && list[startIdx].b < end) {
                list.removeAt(startIdx)
            }
        }

        // Drops all stack frames up to and including the last one of the given class
        @JvmStatic
        fun sanitizeStackTrace(exception: RuntimeException, className: String) {
            // If no frame matches, last stays -1 and the copy keeps the whole trace. Example:
            // frames A, X, B, X, C with className X give last 3, so only C remains.
            val stackTrace = exception.stackTrace
            val length = stackTrace.size
            var last = -1
            for (index in 0 until length) {
                if (className == stackTrace[index].className) {
                    last = index
                }
            }
            exception.stackTrace = stackTrace.copyOfRange(last + 1, length)
        }

        // Only orientation chooses the first modifier: jj0.Vertical gets applyPadding with mz.c,
        // and any other orientation gets mz.b. The ku0 element is chained after it and receives
        // the remaining arguments in a different order, plus a fixed false.
        @JvmStatic
        fun applyVerticalPadding(
            bd: Modifier,
            h: h70,
            orientation: jj0,
            e: e4,
            z: Boolean,
            wl1: wl,
            he: he0,
            h1: h01,
        ): Modifier = bd.c(if (orientation == jj0.Vertical) applyPadding(yc0.a, mz.c) else applyPadding(yc0.a, mz.b))
            .c(ku0(e, wl1, he, orientation, h, h1, z, false))

        @JvmStatic
        fun createLazyBox(a: d21): Modifier {
            val n = n31()
            n.a = a
            VarHandle.storeStoreFence()
            return n
        }

        @JvmStatic
        fun throwUninitialized(propertyName: String) {
            // Passing this class's own name makes sanitizeStackTrace drop every frame up to the
            // last one inside ComposeHelpers, so the trace begins at the code that read the
            // property. The function never returns normally.
            val message = "lateinit property $propertyName has not been initialized"
            val exception = UninitializedPropertyAccessException(message)
            sanitizeStackTrace(exception, ComposeHelpers::class.java.name)
            throw exception
        }

        @JvmStatic
        fun createPair(a: sa1, b: sa1): k81 {
            val k = k81()
            k.a = a
            k.b = b
            VarHandle.storeStoreFence()
            return k
        }

        // Shows the list when editorState is null, the discovery picker when editor.pickerShown is
        // true, and DeviceItemRow otherwise. Remembered values are read in order through J() and
        // stored with d0, so their order must stay the same between compositions.
        @JvmStatic
        fun ShowDeviceList(deviceStore: DeviceStore, network: NetworkHelper, discovery: ServiceDiscovery, composer: Composer, changed: Int) {
            // V opens this composable's group under a fixed key. Each of the three parameters adds
            // one of two bit values to dirty, chosen by the result of composer.g for that
            // parameter.
            composer.V(1158851641)
            val dirty = changed or (if (composer.g(deviceStore)) 4 else 2) or (if (composer.g(network)) 32 else 16) or
                (if (composer.g(discovery)) 256 else 128)
            // When composer.M returns false, the whole body is skipped and composer.P() is called
            // instead. The restart block at the end is registered in both cases.
            if (composer.M(dirty and 1, (dirty and 0x93) != 146)) {
                val theme = composer.i(n61.c) as AppTheme
                var rememberedScope = composer.J()
                val empty = Composer.Empty
                if (rememberedScope === empty) {
                    // The scope from wd.t is created on first composition only. DeviceListItems
                    // and SaveDevice therefore receive the same scope object across
                    // recompositions.
                    rememberedScope = wd.t(composer)
                    composer.d0(rememberedScope)
                }
                val scope = rememberedScope as CoroutineScope
                var rememberedDevices = composer.J()
                if (rememberedDevices === empty) {
                    // The file is read only when this slot is empty. Later edits reach the screen
                    // through devicesState alone, and changes made to the file from outside are
                    // not picked up while the slot lives.
                    var geraete: Any? = emptyList<Any?>()
                    val file = deviceStore.file
                    // id, name and mac are required, since getString throws when they are absent.
                    // ip defaults to an empty string and geweckt to 0. Any failure leaves geraete
                    // at emptyList<Any?>().
                    try {
                        if (file.exists()) {
                            val s = oc1.q(file)
                            // JSONArray throws on text that is not an array, and getJSONObject
                            // throws on an entry that is not an object. Both exceptions land in
                            // the catch.
                            val array = JSONArray(s)
                            val length = array.length()
                            val list = ArrayList<Device>(length)
                            for (index in 0 until length) {
                                val obj = array.getJSONObject(index)
                                list.add(
                                    Device(
                                        obj.getString("id"),
                                        obj.getString("name"),
                                        obj.getString("mac"),
                                        obj.optString("ip"),
                                        obj.optLong("geweckt"),
                                    ),
                                )
                            }
                            // list is assigned only after every entry has parsed. A single bad
                            // entry, such as a third object without mac, discards the content of
                            // the whole file for this run.
                            geraete = list
                        }
                    } catch (e: Exception) {
                        // Move the unreadable file aside so it is not overwritten
                        file.renameTo(
                            File(file.parentFile, "geraete-unlesbar-${System.currentTimeMillis()}.json"),
                        )
                    }
                    // After a failure, geraete is still the empty list, and the result of renameTo
                    // is not checked. The timestamp in the new name keeps successive failures from
                    // choosing the same name.
                    rememberedDevices = ku.E(geraete)
                    composer.d0(rememberedDevices)
                }
                val devicesState = rememberedDevices as MutableState
                // onlineStates and wakeStates are two separate SnapshotStateMap slots. Only
                // onlineStates goes to StatusRefresh, while both go to DeviceListItems and
                // SaveDevice.
                var rememberedOnline = composer.J()
                if (rememberedOnline === empty) {
                    rememberedOnline = ku.D()
                    composer.d0(rememberedOnline)
                }
                val onlineStates = rememberedOnline as SnapshotStateMap
                var rememberedWaking = composer.J()
                if (rememberedWaking === empty) {
                    rememberedWaking = ku.D()
                    composer.d0(rememberedWaking)
                }
                val wakeStates = rememberedWaking as SnapshotStateMap
                var rememberedConnected = composer.J()
                if (rememberedConnected === empty) {
                    // This is the initial value only: true when network.wifiNetwork() is non-null.
                    rememberedConnected = ku.E(network.wifiNetwork() != null)
                    composer.d0(rememberedConnected)
                }
                val connectedState = rememberedConnected as MutableState
                var rememberedEditor = composer.J()
                if (rememberedEditor === empty) {
                    rememberedEditor = ku.E(null)
                    composer.d0(rememberedEditor)
                }
                val editorState = rememberedEditor as MutableState
                var rememberedUndo = composer.J()
                if (rememberedUndo === empty) {
                    rememberedUndo = ku.E(null)
                    composer.d0(rememberedUndo)
                }
                val undoState = rememberedUndo as MutableState
                // lifecycleOwner is read on every composition. It also serves as the key that wd.k
                // receives together with the StatusRefresh block.
                val lifecycleOwner = composer.i(m90.a) as l80
                val ownerChanged = composer.g(lifecycleOwner)
                val networkBits = dirty and 0x70
                val effectChanged = ownerChanged or (networkBits == 32 || composer.g(network))
                var rememberedEffect = composer.J()
                // The StatusRefresh effect is rebuilt when the lifecycle owner or network changes,
                // and is then handed to wd.k together with lifecycleOwner.
                if (effectChanged || rememberedEffect === empty) {
                    rememberedEffect = StatusRefresh(lifecycleOwner, network, connectedState, devicesState, onlineStates, null, 3.toByte())
                    composer.d0(rememberedEffect)
                }
                wd.k(rememberedEffect as (Any?, Any?) -> Any?, composer, lifecycleOwner)
                // editorOpen and the x6(5) callback holding editorState go to oc1.b. The callback
                // has no key because editorState is a remembered slot whose identity never
                // changes.
                val editorOpen = (editorState.getValue() as EditorState?) != null
                var rememberedBack = composer.J()
                if (rememberedBack === empty) {
                    val closeEditor = x6(5.toByte())
                    rememberedBack = closeEditor
                    closeEditor.e = editorState
                    VarHandle.storeStoreFence()
                    composer.d0(rememberedBack)
                }
                oc1.b(editorOpen, rememberedBack as () -> Any?, composer, 48)
                val bd = nl.m(yx0.b, theme.background, h3.p)
                // From here to et.C(setModifier), a layout node is emitted. X() starts it,
                // composer.S chooses j() or g0(), and policy, locals, hash and modifier are set in
                // that order. The node stays open until composer.o(true) at the end of the body.
                // The footer column and the undo row below repeat the same sequence, and the order
                // must match in each.
                val columnPolicy = rf.a(h3.d, composer, 0)
                val hashCode = composer.T.hashCode()
                val localMap = composer.k()
                val modifier = fc0.C(composer, bd)
                composer.X()
                if (composer.S) {
                    composer.j()
                } else {
                    composer.g0()
                }
                val setPolicy = s1.u
                et.C(setPolicy, composer, columnPolicy)
                val setLocals = s1.t
                et.C(setLocals, composer, localMap)
                val setHash = s1.v
                et.C(setHash, composer, hashCode)
                et.B(composer)
                val setModifier = s1.s
                et.C(setModifier, composer, modifier)
                // editorState is read again here. The group keys given to U keep the three content
                // shapes apart, and each branch closes its own group with o(false).
                val editor = editorState.getValue() as EditorState?
                if (editor == null) {
                    composer.U(-1363316458)
                    val title = xu.D(R.string.title_devices, composer)
                    val actions = TopBarActions(1.toByte())
                    actions.e = theme
                    actions.f = connectedState
                    VarHandle.storeStoreFence()
                    wd.j(
                        title, true, null, null,
                        oc1.r(-1643965027, actions, composer), composer, 24624, 12,
                    )
                    val bd2 = uf.a()
                    val fillWidth = yx0.a
                    val bd3 = bd2.c(fillWidth)
                    // The list gets 16 on every side, and the x8 spacing puts 12 between items.
                    val contentPadding = ak0(16.0f, 16.0f, 16.0f, 16.0f)
                    val spacingAlignment = u8(0.toByte())
                    val spacing = x8()
                    spacing.d = 12.0f
                    spacing.e = spacingAlignment
                    spacing.f = 12.0f
                    VarHandle.storeStoreFence()
                    // DeviceListItems is rebuilt when theme, scope, network or deviceStore is
                    // reported as changed. The states it holds are remembered slots, so they keep
                    // their identity across rebuilds.
                    val listChanged = composer.e(theme) or composer.g(scope) or (networkBits == 32 || composer.g(network))
                    val storeBits = dirty and 0xe
                    val itemsChanged = listChanged or (storeBits == 4 || composer.g(deviceStore))
                    var rememberedItems = composer.J()
                    if (itemsChanged || rememberedItems === empty) {
                        val items = DeviceListItems(0.toByte())
                        rememberedItems = items
                        items.e = devicesState
                        items.h = theme
                        items.i = onlineStates
                        items.j = wakeStates
                        items.k = scope
                        items.l = network
                        items.m = deviceStore
                        items.f = connectedState
                        items.g = editorState
                        VarHandle.storeStoreFence()
                        composer.d0(rememberedItems)
                    }
                    vu.c(
                        bd3, null, contentPadding, spacing, null, null, false, null,
                        rememberedItems as (Any?) -> Any?, composer, 24960,
                    )
                    // The footer column under the list is padded 16 on all sides and spaces its
                    // children 10 apart.
                    val bd4 = paddingAll(v71.v(fillWidth), 16.0f)
                    val footerAlignment = u8(0.toByte())
                    val footerSpacing = x8()
                    footerSpacing.d = 10.0f
                    footerSpacing.e = footerAlignment
                    footerSpacing.f = 10.0f
                    VarHandle.storeStoreFence()
                    val footerPolicy = rf.a(footerSpacing, composer, 6)
                    val footerHash = composer.T.hashCode()
                    val footerLocals = composer.k()
                    val footerModifier = fc0.C(composer, bd4)
                    composer.X()
                    if (composer.S) {
                        composer.j()
                    } else {
                        composer.g0()
                    }
                    et.C(setPolicy, composer, footerPolicy)
                    et.C(setLocals, composer, footerLocals)
                    et.C(setHash, composer, footerHash)
                    et.B(composer)
                    et.C(setModifier, composer, footerModifier)
                    // The pair holds the index as an Int and the removed device.
                    val undo = undoState.getValue() as Pair<*, *>?
                    if (undo == null) {
                        composer.U(1588676386)
                        composer.o(false)
                    } else {
                        composer.U(1588676387)
                        // undo.first is read as any Number and converted to Int. The snackbar row
                        // appears only while undoState holds a pair.
                        val intValue = (undo.first as Number).toInt()
                        val removed = undo.second as Device
                        // The row is padded 14, 4, 6 and 4 in start, top, end and bottom order,
                        // over theme.snackbarBackground.
                        val bd6 = padding(nl.m(fillWidth, theme.snackbarBackground, nq.a), 14.0f, 4.0f, 6.0f, 4.0f)
                        val verticalAlignment = s1.o
                        val rowPolicy = js0.a(h3.c, verticalAlignment, composer, 48)
                        val rowHash = composer.T.hashCode()
                        val rowLocals = composer.k()
                        val rowModifier = fc0.C(composer, bd6)
                        composer.X()
                        if (composer.S) {
                            composer.j()
                        } else {
                            composer.g0()
                        }
                        et.C(setPolicy, composer, rowPolicy)
                        et.C(setLocals, composer, rowLocals)
                        et.C(setHash, composer, rowHash)
                        et.B(composer)
                        et.C(setModifier, composer, rowModifier)
                        n61.b(
                            (composer.i(j3.c) as Resources).getString(R.string.device_deleted, removed.name),
                            n50(1.0f), zt0.b, theme.onSnackbar, 2, composer, 24576, 32,
                        )
                        val undoLabel = xu.D(R.string.undo, composer)
                        // UndoDelete is rebuilt when the store, the stored index or the removed
                        // device changes, because it keeps all three as fields.
                        val undoChanged = (storeBits == 4 || composer.g(deviceStore)) or composer.c(intValue) or composer.g(removed)
                        var rememberedUndoAction = composer.J()
                        if (undoChanged || rememberedUndoAction === empty) {
                            val undoAction = UndoDelete()
                            rememberedUndoAction = undoAction
                            undoAction.d = devicesState
                            undoAction.e = intValue
                            undoAction.f = removed
                            undoAction.g = deviceStore
                            undoAction.h = undoState
                            VarHandle.storeStoreFence()
                            composer.d0(rememberedUndoAction)
                        }
                        wd.i(
                            undoLabel, rememberedUndoAction as () -> Any?, null, false, false, 40.0f,
                            0L, composer, 196608, 92,
                        )
                        composer.o(true)
                        val removedId = removed.id
                        var rememberedTimeout = composer.J()
                        if (rememberedTimeout === empty) {
                            // This is created once, because UndoTimeout captures only undoState,
                            // which is itself remembered.
                            rememberedTimeout = UndoTimeout(undoState, null)
                            composer.d0(rememberedTimeout)
                        }
                        // removedId is the key for wd.k. Deleting a different device therefore
                        // passes a new key, while recompositions for the same device keep the
                        // existing block.
                        wd.k(rememberedTimeout as (Any?, Any?) -> Any?, composer, removedId)
                        composer.o(false)
                    }
                    val addLabel = xu.D(R.string.add_device, composer)
                    var rememberedAdd = composer.J()
                    if (rememberedAdd === empty) {
                        val openEditor = x6(8.toByte())
                        rememberedAdd = openEditor
                        openEditor.e = editorState
                        VarHandle.storeStoreFence()
                        composer.d0(rememberedAdd)
                    }
                    // The fourth argument is true exactly when the device list is empty.
                    wd.i(
                        addLabel, rememberedAdd as () -> Any?, fillWidth,
                        (devicesState.getValue() as List<*>).isEmpty(), false,
                        0.0f, 0L, composer, 432, 112,
                    )
                    // o(true) closes the footer column, and o(false) closes the group of the list
                    // branch.
                    composer.o(true)
                    composer.o(false)
                } else if (editor.pickerShown) {
                    composer.U(-1360798576)
                    // All three picker callbacks capture only editorState, so each is created once
                    // and never rebuilt.
                    var rememberedClose = composer.J()
                    if (rememberedClose === empty) {
                        val close = x6(9.toByte())
                        rememberedClose = close
                        close.e = editorState
                        VarHandle.storeStoreFence()
                        composer.d0(rememberedClose)
                    }
                    val onClose = rememberedClose as () -> Any?
                    var rememberedPicked = composer.J()
                    if (rememberedPicked === empty) {
                        val picked = z6(5.toByte())
                        rememberedPicked = picked
                        picked.e = editorState
                        VarHandle.storeStoreFence()
                        composer.d0(rememberedPicked)
                    }
                    val onPicked = rememberedPicked as (Any?) -> Any?
                    var rememberedManual = composer.J()
                    if (rememberedManual === empty) {
                        val manual = x6(6.toByte())
                        rememberedManual = manual
                        manual.e = editorState
                        VarHandle.storeStoreFence()
                        composer.d0(rememberedManual)
                    }
                    // In the nl.i call below, the flags move the discovery bits of dirty down by
                    // 3, from 256 or 128 to 32 or 16, and OR them into a fixed value.
                    val onManual = rememberedManual as () -> Any?
                    nl.i(discovery, onClose, onPicked, onManual, composer, 0x6dc6 or ((dirty shr 3) and 0x70))
                    composer.o(false)
                } else {
                    composer.U(-1360608484)
                    val device = editor.device
                    val discovered = editor.discovered
                    // isFirst stays false for a new entry. Otherwise the a field of the current list's
                    // first entry is compared null-safely with device.a.
                    val isFirst = if (device != null) {
                        val first = (devicesState.getValue() as List<*>).firstOrNull() as Device?
                        equalsNullSafe(first?.id, device.id)
                    } else {
                        false
                    }
                    var rememberedBackAction = composer.J()
                    if (rememberedBackAction === empty) {
                        val back = x6(7.toByte())
                        rememberedBackAction = back
                        back.e = editorState
                        VarHandle.storeStoreFence()
                        composer.d0(rememberedBackAction)
                    }
                    val onBack = rememberedBackAction as () -> Any?
                    val storeBits = dirty and 0xe
                    val saveChanged = (storeBits == 4 || composer.g(deviceStore)) or composer.g(scope) or
                        (networkBits == 32 || composer.g(network))
                    var rememberedSave = composer.J()
                    if (saveChanged || rememberedSave === empty) {
                        // SaveDevice holds both state maps, the list, the editor and connection
                        // states, the scope, the store and the network. It is rebuilt when the
                        // store, scope or network changes.
                        val save = SaveDevice()
                        rememberedSave = save
                        save.d = onlineStates
                        save.e = wakeStates
                        save.f = scope
                        save.g = devicesState
                        save.h = deviceStore
                        save.i = editorState
                        save.j = network
                        save.k = connectedState
                        VarHandle.storeStoreFence()
                        composer.d0(rememberedSave)
                    }
                    val onSave = rememberedSave as (Any?) -> Any?
                    val deleteChanged = storeBits == 4 || composer.g(deviceStore)
                    var rememberedDelete = composer.J()
                    if (deleteChanged || rememberedDelete === empty) {
                        // DeleteDevice and MoveDeviceToTop are keyed on deviceStore only. The
                        // states they capture are remembered slots whose identity never changes.
                        val delete = DeleteDevice(3.toByte())
                        rememberedDelete = delete
                        delete.e = devicesState
                        delete.f = undoState
                        delete.g = deviceStore
                        delete.h = editorState
                        VarHandle.storeStoreFence()
                        composer.d0(rememberedDelete)
                    }
                    val onDelete = rememberedDelete as (Any?) -> Any?
                    val moveChanged = storeBits == 4 || composer.g(deviceStore)
                    var rememberedMove = composer.J()
                    if (moveChanged || rememberedMove === empty) {
                        val move = MoveDeviceToTop(8.toByte())
                        rememberedMove = move
                        move.e = devicesState
                        move.f = deviceStore
                        move.g = editorState
                        VarHandle.storeStoreFence()
                        composer.d0(rememberedMove)
                    }
                    DeviceItemRow(device, discovered, isFirst, onBack, onSave, onDelete, rememberedMove as (Any?) -> Any?, composer, 3072)
                    composer.o(false)
                }
                // Closes the outer column that was opened before the editor check.
                composer.o(true)
            } else {
                composer.P()
            }
            val scopeUpdate = composer.q()
            if (scopeUpdate != null) {
                // The restart block keeps all three arguments so that the scope can run
                // ShowDeviceList again with them.
                val restart = ShowDeviceListRestart(2.toByte())
                restart.e = deviceStore
                restart.f = network
                restart.g = discovery
                VarHandle.storeStoreFence()
                scopeUpdate.d = restart
            }
        }

        // connectedState is set from network.wifiNetwork() before the refresh block is handed to h3.v.
        @JvmStatic
        suspend fun loadDevicesSuspend(
            network: NetworkHelper,
            connectedState: MutableState,
            devicesState: MutableState,
            onlineStates: SnapshotStateMap,
        ) {
            connectedState.setValue(network.wifiNetwork() != null)
            val block = ReachabilityCheck(devicesState, onlineStates, network, null, 5.toByte())
            h3.v(block)
        }

        // Writes to a temporary file first and renames it, falling back to a direct write
        @JvmStatic
        fun saveDevices(deviceStore: DeviceStore, devicesState: MutableState, list: ArrayList<Device>) {
            // devicesState is set before anything touches the disk, so the screen shows list even
            // if a write then throws. Nothing here catches an exception from oc1.B.
            devicesState.setValue(list)
            val target = deviceStore.file
            val array = JSONArray()
            for (geraet in list) {
                // Keys and fields must mirror the reader in ShowDeviceList: geweckt is lastWoken.
                array.put(
                    JSONObject()
                        .put("id", geraet.id)
                        .put("name", geraet.name)
                        .put("mac", geraet.mac)
                        .put("ip", geraet.ip)
                        .put("geweckt", geraet.lastWoken),
                )
            }
            // The temporary file sits in the same directory as the target. If renameTo fails, the
            // target is written directly with the same text, and the temporary file is deleted
            // afterwards.
            val file = File(target.parentFile, "geraete.json.neu")
            oc1.B(file, array.toString())
            if (!file.renameTo(target)) {
                oc1.B(target, array.toString())
                file.delete()
            }
        }

        @JvmStatic
        fun DeviceItemRow(
            device: Device?,
            discovered: DiscoveredDevice?,
            isFirst: Boolean,
            onBack: () -> Any?,
            onSave: (Any?) -> Any?,
            onDelete: (Any?) -> Any?,
            onMoveToTop: (Any?) -> Any?,
            composer: Composer,
            changed: Int,
        ) {
            composer.V(-985946561)
            // Each parameter except onBack adds one of two bit values to dirty, chosen by
            // composer.e, composer.f or composer.g for that parameter. onBack adds no bits of its
            // own.
            val dirty = changed or (if (composer.e(device)) 4 else 2) or (if (composer.e(discovered)) 32 else 16) or
                (if (composer.f(isFirst)) 256 else 128) or (if (composer.g(onSave)) 16384 else 8192) or
                (if (composer.g(onDelete)) 131072 else 65536) or (if (composer.g(onMoveToTop)) 1048576 else 524288)
            if (composer.M(dirty and 1, (dirty and 0x92493) != 599186)) {
                val theme = composer.i(n61.c) as AppTheme
                var rememberedName = composer.J()
                // ip starts empty and is changed only inside the first fill of its slot below.
                var ip: String? = ""
                val empty = Composer.Empty
                // Name, MAC and IP are remembered without a key. They are taken from device or
                // discovered only when their slots are first filled. A different device passed in
                // later keeps the old text until this row leaves composition.
                if (rememberedName === empty) {
                    // device takes precedence over discovered, and with neither present the name
                    // starts empty. The MAC slot below follows the same order.
                    val name: String? = if (device != null) device.name else (discovered?.name ?: "")
                    rememberedName = ku.E(name)
                    composer.d0(rememberedName)
                }
                val nameState = rememberedName as MutableState
                var rememberedMac = composer.J()
                if (rememberedMac === empty) {
                    val mac: String? = if (device != null) device.mac else (discovered?.mac ?: "")
                    rememberedMac = ku.E(mac)
                    composer.d0(rememberedMac)
                }
                val macState = rememberedMac as MutableState
                var rememberedIp = composer.J()
                if (rememberedIp === empty) {
                    // An existing entry takes device.ip. Otherwise discovered.address is used when
                    // it is non-null, and the empty start value is kept when it is null.
                    if (device != null) {
                        ip = device.ip
                    } else {
                        val discoveredIp: String? = discovered?.address
                        if (discoveredIp != null) {
                            ip = discoveredIp
                        }
                    }
                    rememberedIp = ku.E(ip)
                    composer.d0(rememberedIp)
                }
                val ipState = rememberedIp as MutableState
                var rememberedSubmitted = composer.J()
                // submittedState starts false, so no error text is shown until it turns true.
                // SubmitEditor is the only shown holder of submittedState.
                if (rememberedSubmitted === empty) {
                    rememberedSubmitted = ku.E(java.lang.Boolean.FALSE)
                    composer.d0(rememberedSubmitted)
                }
                val submittedState = rememberedSubmitted as MutableState
                // The three validity flags are computed again on every composition from the
                // current text of the states.
                val nameBlank = (nameState.getValue() as String).isBlank()
                val macInvalid = Addresses.parseMac(macState.getValue() as String) == null
                // An IP counts as invalid only if it is not blank and Addresses.parseIpv4 returns null.
                val ipInvalid = !(ipState.getValue() as String).isBlank() && Addresses.parseIpv4(ipState.getValue() as String) == null
                wd.j(
                    xu.D(if (device == null) R.string.add_device else R.string.title_edit, composer), false, onBack,
                    xu.D(R.string.back, composer), null, composer, 384, 18,
                )
                val bd = paddingAll(v71.v(wd.U(v71.r(yx0.b), wd.N(composer))), 16.0f)
                val spacingAlignment = u8(0.toByte())
                val spacing = x8()
                spacing.d = 12.0f
                spacing.e = spacingAlignment
                spacing.f = 12.0f
                VarHandle.storeStoreFence()
                val columnPolicy = rf.a(spacing, composer, 6)
                val hashCode = composer.T.hashCode()
                val localMap = composer.k()
                val modifier = fc0.C(composer, bd)
                composer.X()
                if (composer.S) {
                    composer.j()
                } else {
                    composer.g0()
                }
                et.C(s1.u, composer, columnPolicy)
                et.C(s1.t, composer, localMap)
                et.C(s1.v, composer, hashCode)
                et.B(composer)
                et.C(s1.s, composer, modifier)
                val nameLabel = xu.D(R.string.label_name, composer)
                val nameValue = nameState.getValue() as String
                val namePlaceholder = xu.D(R.string.placeholder_name, composer)
                val nameOptions = c40(3, 0, 126)
                val nameError: String?
                if ((submittedState.getValue() as Boolean) && nameBlank) {
                    // Each error branch opens its own group key with U and closes it at once, so
                    // the composer sees a fixed structure whether or not the error string was
                    // read.
                    composer.U(1431451053)
                    nameError = xu.D(R.string.error_name, composer)
                    composer.o(false)
                } else {
                    composer.U(1425350356)
                    composer.o(false)
                    nameError = null
                }
                var rememberedNameChange = composer.J()
                if (rememberedNameChange === empty) {
                    // The name, MAC and IP change callbacks each capture only their own state, so
                    // each is created once and never rebuilt.
                    val onNameChange = z6(2.toByte())
                    rememberedNameChange = onNameChange
                    onNameChange.e = nameState
                    VarHandle.storeStoreFence()
                    composer.d0(rememberedNameChange)
                }
                wd.f(
                    nameLabel, nameValue, rememberedNameChange as (Any?) -> Any?, null,
                    null, nameOptions, nameError, namePlaceholder, composer, 196992, 24,
                )
                val macLabel = xu.D(R.string.label_mac, composer)
                val macValue = macState.getValue() as String
                val monospace = zt0.h
                val macOptions = c40(1, 2, 120)
                val macError: String?
                if ((submittedState.getValue() as Boolean) && macInvalid) {
                    composer.U(1431464620)
                    macError = xu.D(R.string.error_mac, composer)
                    composer.o(false)
                } else {
                    composer.U(1425769972)
                    composer.o(false)
                    macError = null
                }
                var rememberedMacChange = composer.J()
                if (rememberedMacChange === empty) {
                    val onMacChange = z6(3.toByte())
                    rememberedMacChange = onMacChange
                    onMacChange.e = macState
                    VarHandle.storeStoreFence()
                    composer.d0(rememberedMacChange)
                }
                wd.f(
                    macLabel, macValue, rememberedMacChange as (Any?) -> Any?, null, monospace,
                    macOptions, macError, "00:11:32:AB:CD:EF",
                    composer, 12779904, 8,
                )
                val ipLabel = xu.D(R.string.label_ip, composer)
                val ipValue = ipState.getValue() as String
                val ipOptions = c40(0, 9, 123)
                val ipError: String?
                if ((submittedState.getValue() as Boolean) && ipInvalid) {
                    composer.U(1431476523)
                    ipError = xu.D(R.string.error_ip, composer)
                    composer.o(false)
                } else {
                    composer.U(1426138004)
                    composer.o(false)
                    ipError = null
                }
                var rememberedIpChange = composer.J()
                if (rememberedIpChange === empty) {
                    val onIpChange = z6(4.toByte())
                    rememberedIpChange = onIpChange
                    onIpChange.e = ipState
                    VarHandle.storeStoreFence()
                    composer.d0(rememberedIpChange)
                }
                wd.f(
                    ipLabel, ipValue, rememberedIpChange as (Any?) -> Any?,
                    null, monospace, ipOptions,
                    ipError, "192.168.178.20", composer,
                    12779904, 8,
                )
                n61.b(xu.D(R.string.hint_editor, composer), null, zt0.b, theme.secondaryText, 0, composer, 0, 50)
                val saveLabel = xu.D(R.string.save, composer)
                // SubmitEditor keeps nameBlank, macInvalid and ipInvalid as plain Booleans, so it
                // must be rebuilt whenever one of them flips; otherwise a click would act on flags
                // from an earlier composition. It is also rebuilt when the bits for onSave or
                // device mark a change.
                val validationChanged = composer.f(nameBlank) or composer.f(macInvalid) or composer.f(ipInvalid) or
                    ((dirty and 0xe000) == 16384)
                val deviceBits = dirty and 0xe
                val saveChanged = validationChanged or (deviceBits == 4)
                var rememberedSave = composer.J()
                if (saveChanged || rememberedSave === empty) {
                    val save = SubmitEditor()
                    rememberedSave = save
                    save.d = nameBlank
                    save.e = macInvalid
                    save.f = ipInvalid
                    save.g = onSave
                    save.h = device
                    save.i = submittedState
                    save.j = nameState
                    save.k = macState
                    save.l = ipState
                    VarHandle.storeStoreFence()
                    composer.d0(rememberedSave)
                }
                val onSaveClick = rememberedSave as () -> Any?
                val fillWidth = yx0.a
                wd.i(saveLabel, onSaveClick, fillWidth, true, false, 52.0f, 0L, composer, 200064, 80)
                // For an existing device, the save button is followed by the name line, an
                // optional move-to-top button and a delete button in theme.destructive. A new
                // entry gets only an empty group.
                if (device != null) {
                    composer.U(1426644638)
                    wd.a(device.name, null, composer, 0)
                    // The move button is left out when isFirst is true, and its group then stays
                    // empty under its own key.
                    if (!isFirst) {
                        composer.U(1431496065)
                        val moveLabel = xu.D(R.string.move_to_top, composer)
                        val moveChanged = ((dirty and 0x380000) == 1048576) or (deviceBits == 4)
                        var rememberedMove = composer.J()
                        if (moveChanged || rememberedMove === empty) {
                            val move = EditorDeviceAction(0.toByte())
                            rememberedMove = move
                            move.e = onMoveToTop
                            move.f = device
                            VarHandle.storeStoreFence()
                            composer.d0(rememberedMove)
                        }
                        wd.i(moveLabel, rememberedMove as () -> Any?, fillWidth, false, false, 0.0f, 0L, composer, 384, 120)
                    } else {
                        composer.U(1426789625)
                    }
                    composer.o(false)
                    val deleteLabel = xu.D(R.string.delete, composer)
                    val deleteChanged = ((dirty and 0x70000) == 131072) or (deviceBits == 4)
                    var rememberedDelete = composer.J()
                    if (deleteChanged || rememberedDelete === empty) {
                        val delete = EditorDeviceAction(1.toByte())
                        rememberedDelete = delete
                        delete.e = onDelete
                        delete.f = device
                        VarHandle.storeStoreFence()
                        composer.d0(rememberedDelete)
                    }
                    wd.i(deleteLabel, rememberedDelete as () -> Any?, fillWidth, false, false, 0.0f, theme.destructive, composer, 384, 56)
                    composer.o(false)
                } else {
                    composer.U(1426916601)
                    composer.o(false)
                }
                // paddingDefault with mask 7 zeroes start, top and end and keeps the bottom
                // default of 8. wb.a therefore gets a modifier that carries 8 only at the bottom.
                wb.a(paddingDefault(yc0.a, 0.0f, 0.0f, 7), composer, 6)
                composer.o(true)
            } else {
                composer.P()
            }
            val scopeUpdate = composer.q()
            // The restart block keeps every parameter, including onBack, so a rerun receives the
            // same arguments.
            if (scopeUpdate != null) {
                val restart = DeviceItemRowRestart()
                restart.d = device
                restart.e = discovered
                restart.f = isFirst
                restart.g = onBack
                restart.h = onSave
                restart.i = onDelete
                restart.j = onMoveToTop
                VarHandle.storeStoreFence()
                scopeUpdate.d = restart
            }
        }

        @JvmStatic
        fun markerOf(value: Int): q3 {
            // toByte keeps the low 8 bits of value. For example, 300 becomes 44 and 200 becomes
            // -56.
            val marker = q3()
            marker.b = value.toByte()
            VarHandle.storeStoreFence()
            return marker
        }

        @JvmStatic
        fun packFloats(first: Float, second: Float): Long {
            // first fills the high 32 bits, and second fills the low 32 bits. The mask stops sign
            // extension: -0.0f has raw bits 0x80000000, which toLong would widen to
            // 0xFFFFFFFF80000000. With first = 1.0f, the result is 0x3F80000080000000.
            return (first.toRawBits().toLong() shl 32) or (second.toRawBits().toLong() and 0xffffffffL)
        }

        @JvmStatic
        fun DeviceListItem(
            device: Device,
            highlighted: Boolean,
            status: DeviceStatus,
            progress: Int?,
            onWake: () -> Any?,
            onClick: () -> Any?,
            composer: Composer,
            changed: Int,
        ) {
            composer.V(-383221678)
            // status enters dirty through composer.c on its ordinal, so any two values with the
            // same ordinal count as equal here.
            val dirty = changed or (if (composer.e(device)) 4 else 2) or (if (composer.f(highlighted)) 32 else 16) or
                (if (composer.c(status.ordinal)) 256 else 128) or (if (composer.e(progress)) 2048 else 1024) or
                (if (composer.g(onWake)) 16384 else 8192) or (if (composer.g(onClick)) 131072 else 65536)
            if (composer.M(dirty and 1, (0x12493 and dirty) != 74898)) {
                val theme = composer.i(n61.c) as AppTheme
                val ordinal = status.ordinal
                // Ordinals 1 and 4 use theme.positive, 2 uses theme.negative, and 0, 3 and any
                // other ordinal use theme.neutral.
                val statusColor: Long = if (ordinal != 1) {
                    if (ordinal == 2) {
                        theme.negative
                    } else if (ordinal != 4) {
                        theme.neutral
                    } else {
                        theme.positive
                    }
                } else {
                    theme.positive
                }
                composer.U(1091165319)
                val builder = StringBuilder()
                // Ordinals 1 and 4 share the online text.
                val statusText: Int = when (status.ordinal) {
                    0 -> R.string.status_unknown
                    1 -> R.string.status_online
                    2 -> R.string.status_offline
                    3 -> R.string.status_waking
                    4 -> R.string.status_online
                    else -> {
                        u8.o()
                        return
                    }
                }
                builder.append(xu.D(statusText, composer))
                // A lastWoken of 0 or less adds nothing. Otherwise the span since lastWoken is
                // formatted relative to now, with a minimum resolution of one minute, and appended
                // after a middle dot.
                if (device.lastWoken > 0L) {
                    composer.U(483184671)
                    val lastWake = DateUtils.getRelativeTimeSpanString(device.lastWoken, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString()
                    builder.append(" \u00b7 ")
                    builder.append((composer.i(j3.c) as Resources).getString(R.string.last_woken, lastWake))
                    composer.o(false)
                } else {
                    composer.U(483404740)
                    composer.o(false)
                }
                val subtitle = builder.toString()
                composer.o(false)
                // DeviceCardContent is built anew on every composition with the status color, the
                // subtitle and all card inputs. It is passed to oc1.r under a fixed key.
                val content = DeviceCardContent()
                content.d = highlighted
                content.e = onWake
                content.f = status
                content.g = progress
                content.h = theme
                content.i = statusColor
                content.j = device
                content.k = subtitle
                VarHandle.storeStoreFence()
                // The flags keep the highlighted bits and shift the onClick bits right by 9, from
                // 131072 or 65536 to 256 or 128.
                wd.h(
                    null, highlighted, onClick, oc1.r(-1487520445, content, composer), composer,
                    (dirty and 0x70) or 0xc00 or ((dirty shr 9) and 0x380), 1,
                )
            } else {
                composer.P()
            }
            val scopeUpdate = composer.q()
            if (scopeUpdate != null) {
                val restart = DeviceListItemRestart()
                restart.d = device
                restart.e = highlighted
                restart.f = status
                restart.g = progress
                restart.h = onWake
                restart.i = onClick
                VarHandle.storeStoreFence()
                scopeUpdate.d = restart
            }
        }

        @JvmStatic
        fun DevicePanel(modifier: Modifier, content: ComposableLambda, composer: Composer, changed: Int) {
            composer.V(2064964257)
            // The caller's bits for modifier and content are used as given when they are already
            // set. Only unset slots are filled from composer.e and composer.g.
            var dirty = if ((changed and 6) == 0) (if (composer.e(modifier)) 4 else 2) or changed else changed
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.g(content)) 32 else 16)
            }
            if (composer.M(dirty and 1, (dirty and 0x13) != 18)) {
                // The flags keep the modifier bits, set 0x30 for the second slot, and shift the
                // content bits left by 3, from 32 or 16 to 256 or 128. That is where
                // ShowOfflineBanner puts its own content bits.
                ShowOfflineBanner(modifier, content, composer, (dirty and 0xe) or 0x30 or ((dirty shl 3) and 0x380))
            } else {
                composer.P()
            }
            val scopeUpdate = composer.q()
            if (scopeUpdate != null) {
                val restart = w6(0.toByte())
                restart.e = modifier
                restart.f = content
                restart.g = changed
                VarHandle.storeStoreFence()
                scopeUpdate.d = restart
            }
        }

        @JvmStatic
        fun ShowOfflineBanner(modifier: Modifier, content: ComposableLambda, composer: Composer, changed: Int) {
            composer.V(771959668)
            var dirty = if ((changed and 6) == 0) (if (composer.e(modifier)) 4 else 2) or changed else changed
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.g(null)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composer.g(content)) 256 else 128)
            }
            if (composer.M(dirty and 1, (dirty and 0x93) != 146)) {
                var remembered = composer.J()
                val empty = Composer.Empty
                if (remembered === empty) {
                    // resultState starts at null under policy s1.L and is created only once.
                    val policy = s1.L
                    val state = SnapshotMutableState(null, policy)
                    composer.d0(state)
                    remembered = state
                }
                val resultState = remembered as MutableState
                var rememberedCallback = composer.J()
                if (rememberedCallback === empty) {
                    val callback = x6(0.toByte())
                    rememberedCallback = callback
                    callback.e = resultState
                    VarHandle.storeStoreFence()
                    composer.d0(rememberedCallback)
                }
                // The x6(0) callback that holds resultState is passed to rememberDeviceItem as
                // onResult, which stores it in the item's c field.
                val item = rememberDeviceItem(rememberedCallback as () -> Any?, composer, 0)
                // The item goes through v31.b.a, and the result is handed to oc1.d together with
                // the y6(0) body. That body holds modifier, resultState and content, under a fixed
                // key.
                val provided = v31.b.a(item)
                val body = y6(0.toByte())
                body.f = modifier
                body.g = resultState
                body.e = content
                VarHandle.storeStoreFence()
                oc1.d(provided, oc1.r(-291176396, body, composer), composer, 56)
            } else {
                composer.P()
            }
            val scopeUpdate = composer.q()
            if (scopeUpdate != null) {
                val restart = w6(1.toByte())
                restart.e = modifier
                restart.f = content
                restart.g = changed
                VarHandle.storeStoreFence()
                scopeUpdate.d = restart
            }
        }

        // Adapts an RGB color space with a different white point to the reference white point
        @JvmStatic
        fun ensureXyzSpace(colorSpace: lf): lf {
            val reference = v71.i
            // Only when wd.v accepts colorSpace.b against the fixed constant is the space cast to
            // xr0; any other space returns unchanged. A white point within 0.001 of v71.i in both
            // a and b also returns the input. Otherwise the matrix that transformColor builds from
            // n1.c.b is applied to the left of rgb.i. A new xr0 is then made with v71.i as its
            // white point and the other fields copied.
            if (wd.v(colorSpace.b, 12884901888L)) {
                val rgb = colorSpace as xr0
                val whitePoint = rgb.d
                if (!isSameColorSpace(whitePoint, reference)) {
                    val referenceXyz = reference.a()
                    val adapted = multiplyMatrix3x3(transformColor(n1.c.b, whitePoint.a(), referenceXyz), rgb.i)
                    return xr0(rgb.a, rgb.h, reference, adapted, rgb.k, rgb.n, rgb.e, rgb.f, rgb.g, -1)
                }
            }
            return colorSpace
        }

        @JvmStatic
        fun equalsNullSafe(o: Any?, o1: Any?): Boolean {
            // Two nulls are equal. Otherwise the first argument's equals decides, so the argument
            // order matters only for an asymmetric equals.
            if (o == null) {
                return o1 == null
            }

            return o == o1
        }

        @JvmStatic
        fun applyFilter(bd: Modifier, a: ec): Modifier {
            val cc1 = cc()
            cc1.a = a
            VarHandle.storeStoreFence()
            return bd.c(cc1)
        }

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun bundleOf(vararg pairs: Pair<Any?, Any?>): Bundle {
            // Bundle(pairs.size) only sizes the bundle in advance. A repeated key keeps the later
            // value. Keys are cast to String?, so a non-String key throws ClassCastException.
            val bundle = Bundle(pairs.size)
            for (pair in pairs) {
                val key = pair.first as String?
                val value = pair.second
                // A null value is stored with putString, so the key is still recorded.
                if (value == null) {
                    bundle.putString(key, null)
                } else if (value is Boolean) {
                    bundle.putBoolean(key, value)
                } else if (value is Byte) {
                    bundle.putByte(key, value.toByte())
                } else if (value is Char) {
                    bundle.putChar(key, value)
                } else if (value is Double) {
                    bundle.putDouble(key, value.toDouble())
                } else if (value is Float) {
                    bundle.putFloat(key, value.toFloat())
                } else if (value is Int) {
                    bundle.putInt(key, value.toInt())
                } else if (value is Long) {
                    bundle.putLong(key, value.toLong())
                } else if (value is Short) {
                    bundle.putShort(key, value.toShort())
                } else if (value is Bundle) {
                    // Branch order decides which put method is used. Bundle and CharSequence are
                    // both checked before Parcelable, so a value that matches more than one type
                    // goes to the earlier branch. Serializable is tried before IBinder, Size and
                    // SizeF.
                    bundle.putBundle(key, value)
                } else if (value is CharSequence) {
                    bundle.putCharSequence(key, value)
                } else if (value is Parcelable) {
                    bundle.putParcelable(key, value)
                } else if (value is BooleanArray) {
                    bundle.putBooleanArray(key, value)
                } else if (value is ByteArray) {
                    bundle.putByteArray(key, value)
                } else if (value is CharArray) {
                    bundle.putCharArray(key, value)
                } else if (value is DoubleArray) {
                    bundle.putDoubleArray(key, value)
                } else if (value is FloatArray) {
                    bundle.putFloatArray(key, value)
                } else if (value is IntArray) {
                    bundle.putIntArray(key, value)
                } else if (value is LongArray) {
                    bundle.putLongArray(key, value)
                } else if (value is ShortArray) {
                    bundle.putShortArray(key, value)
                } else if (value is Array<*>) {
                    // For object arrays, the component type decides, in this order: Parcelable,
                    // then String, then CharSequence, then Serializable. Example: Array<String>
                    // uses putStringArray, Array<Int> holds boxed Integer and goes to
                    // putSerializable, and Array<Any> throws IllegalArgumentException naming
                    // java.lang.Object.
                    val componentType = value.javaClass.componentType!!
                    if (Parcelable::class.java.isAssignableFrom(componentType)) {
                        bundle.putParcelableArray(key, value as Array<Parcelable>)
                    } else if (String::class.java.isAssignableFrom(componentType)) {
                        bundle.putStringArray(key, value as Array<String>)
                    } else if (CharSequence::class.java.isAssignableFrom(componentType)) {
                        bundle.putCharSequenceArray(key, value as Array<CharSequence>)
                    } else {
                        if (!Serializable::class.java.isAssignableFrom(componentType)) {
                            val canonicalName = componentType.canonicalName
                            throw IllegalArgumentException("Illegal value array type $canonicalName for key \"$key\"")
                        }
                        bundle.putSerializable(key, value as Serializable)
                    }
                } else if (value is Serializable) {
                    bundle.putSerializable(key, value)
                } else if (value is IBinder) {
                    bundle.putBinder(key, value)
                } else if (value is Size) {
                    bundle.putSize(key, value)
                } else {
                    // A value that matches none of the types throws IllegalArgumentException with
                    // its class's canonical name and the key.
                    if (value !is SizeF) {
                        val canonicalName = value.javaClass.canonicalName
                        throw IllegalArgumentException("Illegal value type $canonicalName for key \"$key\"")
                    }
                    bundle.putSizeF(key, value)
                }
            }
            return bundle
        }

        // Builds the chromatic adaptation matrix from the source to the destination white point
        @JvmStatic
        fun transformColor(matrix: FloatArray, sourceWhite: FloatArray, destinationWhite: FloatArray): FloatArray {
            // Both white arguments are overwritten in place by the matrix, so callers must pass
            // arrays they do not need afterwards. ratio then holds destination over source for
            // each component in the matrix's space.
            multiplyMatrixVector(matrix, sourceWhite)
            multiplyMatrixVector(matrix, destinationWhite)
            val ratio = floatArrayOf(
                destinationWhite[0] / sourceWhite[0],
                destinationWhite[1] / sourceWhite[1],
                destinationWhite[2] / sourceWhite[2],
            )
            val inverse = invertMatrix3x3(matrix)
            val rx = ratio[0]
            val ry = ratio[1]
            val rz = ratio[2]
            // The result is inverse(matrix) × diag(ratio) × matrix. Scaling row r of the
            // column-major matrix by ratio[r] gives the right-hand product. A zero component in
            // the transformed source white makes its ratio infinite or NaN.
            return multiplyMatrix3x3(
                inverse,
                floatArrayOf(
                    matrix[0] * rx, matrix[1] * ry, matrix[2] * rz,
                    matrix[3] * rx, matrix[4] * ry, matrix[5] * rz,
                    rx * matrix[6], ry * matrix[7], rz * matrix[8],
                ),
            )
        }

        @JvmStatic
        fun applyPadding(bd: Modifier, spec: kx0): Modifier {
            return fc0.u(bd, 0.0f, spec, 1042431)
        }

        @JvmStatic
        fun collectNodes(reader: ay0, out: ArrayList<Any?>, group: Int) {
            // A group for which reader.l is true adds reader.n(group), and its children are not
            // visited. Otherwise the children from group + 1 up to group + dy0.b(groups, group)
            // are visited in order. groups holds five ints per group, and the one at child * 5 + 3
            // is the step from a child to the next. The recursion depth follows the nesting of
            // groups.
            val isNode = reader.l(group)
            val groups = reader.b
            if (isNode) {
                out.add(reader.n(group))
                return
            }
            val end = dy0.b(groups, group) + group
            var child = group + 1
            while (child < end) {
                collectNodes(reader, out, child)
                child += groups[child * 5 + 3]
            }
        }

        @JvmStatic
        fun compareInts(first: Int, second: Int): Int {
            // Returns -1, 0 or 1 by plain comparison, without subtraction, so values far apart,
            // such as Int.MIN_VALUE and 1, cannot overflow. compareLongs below does the same for
            // Long.
            if (first < second) {
                return -1
            }
            if (first == second) {
                return 0
            }
            return 1
        }

        @JvmStatic
        fun compareLongs(first: Long, second: Long): Int {
            if (first < second) {
                return -1
            }
            if (first == second) {
                return 0
            }
            return 1
        }

        @JvmStatic
        fun isSameColorSpace(first: pa1, second: pa1): Boolean {
            // Compares the a and b fields with a tolerance of 0.001 each, after an identity
            // shortcut. Example: (0.5, 0.4) and (0.5005, 0.4) match, while (0.5, 0.4) and (0.502,
            // 0.4) do not.
            if (first === second) {
                return true
            }
            return Math.abs(first.a - second.a) < 0.001f && Math.abs(first.b - second.b) < 0.001f
        }

        // toIndex is exclusive, so toIndex == size passes. Example: size 5 accepts 5 and reports 6
        // with an IndexOutOfBoundsException.
        @JvmStatic
        fun checkToIndex(toIndex: Int, size: Int) {
            if (toIndex <= size) {
                return
            }
            throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
        }

        // Looks for a system-installed emoji font provider and builds a config for it
        @JvmStatic
        fun createDefaultEmojiConfig(context: Context): fv? {
            val packageManager = context.packageManager
            et.l(packageManager, "Package manager required to locate emoji font provider")
            val intent = Intent("androidx.content.action.LOAD_EMOJI_FONT")
            val iterator = packageManager.queryIntentContentProviders(intent, 0).iterator()
            var result: fv? = null
            var info: ProviderInfo? = null
            // Only the first provider whose applicationInfo has flag bit 1 set is taken, and the
            // loop stops there. Entries without providerInfo or applicationInfo are skipped.
            while (iterator.hasNext()) {
                val candidate = iterator.next().providerInfo ?: continue
                val applicationInfo = candidate.applicationInfo
                if (applicationInfo != null && (applicationInfo.flags and 1) == 1) {
                    info = candidate
                    break
                }
            }
            val request: dv? = if (info != null) {
                try {
                    val authority = info.authority
                    val packageName = info.packageName
                    // The signatures array is asserted non-null with !!, so a null array throws
                    // NullPointerException, which the catch below does not handle. The bytes of
                    // every signature go into one list, and singletonList makes that list the only
                    // certificate set.
                    val signatures = packageManager.getPackageInfo(packageName, 64).signatures!!
                    val certificates = ArrayList<ByteArray>()
                    for (signature in signatures) {
                        certificates.add(signature.toByteArray())
                    }
                    val certificateSets = Collections.singletonList(certificates)
                    dv(authority, packageName, "emojicompat-emoji-font", certificateSets, null, null)
                } catch (e: PackageManager.NameNotFoundException) {
                    // NameNotFoundException is logged with Log.wtf and leaves request null, so the
                    // function returns null.
                    Log.wtf("emoji2.text.DefaultEmojiConfig", e)
                    null
                }
            } else {
                null
            }
            // Without a request, the result stays null. With one, ev gets a fresh lock-style
            // object in d, the application context, the request and fv.d before fv is built from
            // it.
            if (request != null) {
                val config = ev()
                config.d = Any()
                config.a = context.applicationContext
                config.b = request
                config.c = fv.d
                VarHandle.storeStoreFence()
                result = fv(config)
            }
            return result
        }

        @JvmStatic
        fun lerpColor(source: lf, destination: lf): qi {
            // The same instance on both sides gives oi with flag 1. Two spaces that both pass wd.v
            // with the fixed constant get a pi whose g holds the combined matrix. Any other pair
            // gives qi with flag 0.
            if (source === destination) {
                return oi(source, source, 1)
            }
            if (wd.v(source.b, 12884901888L) && wd.v(destination.b, 12884901888L)) {
                val src = source as xr0
                val dst = destination as xr0
                val connector = pi(dst, src, dst, null)
                connector.e = src
                connector.f = dst
                val adaptation = n1.c.b
                val srcWhite = src.d
                val srcToXyz = src.i
                val dstWhite = dst.d
                val dstFromXyz = dst.j
                val transform: FloatArray
                // With matching white points, dstFromXyz × srcToXyz is used directly. Otherwise
                // each side whose white point differs from v71.i is adapted through transformColor
                // toward the fixed white triple. The adapted destination side is then inverted,
                // and the source side is multiplied on its right.
                if (isSameColorSpace(srcWhite, dstWhite)) {
                    transform = multiplyMatrix3x3(dstFromXyz, srcToXyz)
                } else {
                    val srcWhiteXyz = srcWhite.a()
                    val dstWhiteXyz = dstWhite.a()
                    val reference = v71.i
                    val srcAdapted = if (!isSameColorSpace(srcWhite, reference)) {
                        multiplyMatrix3x3(
                            transformColor(adaptation, srcWhiteXyz, floatArrayOf(0.964212f, 1.0f, 0.825188f)),
                            srcToXyz,
                        )
                    } else {
                        srcToXyz
                    }
                    transform = multiplyMatrix3x3(
                        if (!isSameColorSpace(dstWhite, reference)) {
                            invertMatrix3x3(
                                multiplyMatrix3x3(
                                    transformColor(adaptation, dstWhiteXyz, floatArrayOf(0.964212f, 1.0f, 0.825188f)),
                                    dst.i,
                                ),
                            )
                        } else {
                            dstFromXyz
                        },
                        srcAdapted,
                    )
                }
                connector.g = transform
                VarHandle.storeStoreFence()
                return connector
            }
            return qi(source, destination, 0)
        }

        @JvmStatic
        fun deleteRecursively(file: File): Boolean {
            if (file.isDirectory) {
                // A directory for which listFiles returns null gives false at once, without
                // visiting anything.
                val children = file.listFiles() ?: return false
                var succeeded = true
                for (child in children) {
                    // deleteRecursively(child) is evaluated before &&, so every child is visited
                    // even after an earlier one has failed. Any single failure makes the overall
                    // result false.
                    succeeded = (deleteRecursively(child) && succeeded)
                }
                return succeeded
            }
            file.delete()
            return true
        }

        @JvmStatic
        fun createEnumEntries(entries: Array<Enum<*>>): cs {
            val result = cs()
            result.d = entries
            VarHandle.storeStoreFence()
            return result
        }
    }
}
