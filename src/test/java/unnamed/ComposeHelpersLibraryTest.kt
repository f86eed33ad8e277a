/*
 * Exercises the ComposeHelpers object under Robolectric, covering color-space math, Bundle
 * building, emoji font provider lookup, file deletion, view-tag lookups, linked segment search,
 * slot edits, stack-trace trimming, coroutine context composition, semantics and padding
 * modifiers. Each test builds small inputs by hand, calls a helper through the alias h, and checks
 * the result against values worked out in advance. The private rgb builder feeds both color tests,
 * and the two pad overloads check every padding result. No test shares mutable state with another.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ProviderInfo
import android.content.pm.ResolveInfo
import android.content.pm.Signature
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import java.io.File
import java.lang.ref.WeakReference
import java.nio.file.Files
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ComposeHelpersLibraryTest {
    private val h = ComposeHelpers

    // White RGB (1, 1, 1) maps to the white point; mix shapes the matrix.
    private fun rgb(white: pa1, mix: Float = 0.5f): xr0 {
        val w = white.a()
        // For any mix, entries 0, 3 and 6 add up to w[0], entries 1, 4 and 7 add up to 1, and
        // entries 2, 5 and 8 add up to w[2]. Those sums are what the color tests rely on when they
        // multiply by (1, 1, 1).
        val toXyz = floatArrayOf(mix * w[0], 0.2f, 0.1f * w[2], (0.8f - mix) * w[0], 0.7f, 0.2f * w[2], 0.2f * w[0], 0.1f, 0.7f * w[2])
        // Both lambdas pass values through unchanged, so only the matrix and the white point
        // affect the conversions checked below.
        return xr0("RGB", FloatArray(6), white, toXyz, { it }, { it }, 0f, 1f, null, 1)
    }

    @Test
    fun matrixHelpers() {
        // The last entry is 10 rather than 9 so the matrix stays invertible: 1·(50−48) − 2·(40−42)
        // + 3·(32−35) = −3, while a final 9 would give a determinant of 0.
        val m = floatArrayOf(1f, 2f, 3f, 4f, 5f, 6f, 7f, 8f, 10f)
        // m multiplied by its computed inverse must equal the identity within 1e-5.
        assertArrayEquals(floatArrayOf(1f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 1f), h.multiplyMatrix3x3(m, h.invertMatrix3x3(m)), 1e-5f)
        // Source white goes to destination white.
        val d65 = pa1(0.3127f, 0.329f)
        val adapt = h.transformColor(n1.c.b, d65.a(), v71.i.a())
        assertArrayEquals(v71.i.a(), h.multiplyMatrixVector(adapt, d65.a()), 1e-4f)
        // 0.3127 and 0.3135 differ by 0.0008 and count as the same white point, while 0.3127 and
        // 0.3140 differ by 0.0013 and do not, so the tolerance lies between those two gaps.
        assertTrue(h.isSameColorSpace(d65, pa1(0.3135f, 0.329f)))
        assertFalse(h.isSameColorSpace(d65, pa1(0.3140f, 0.329f)))
    }

    @Test
    fun colorSpacesAdaptAndConnect() {
        val srgb = rgb(pa1(0.3127f, 0.329f))
        // Adapting moves the RGB space onto the v71.i white point: its d becomes that white, and
        // its i matrix then sends RGB white to that white's vector.
        val adapted = h.ensureXyzSpace(srgb) as xr0
        assertSame(v71.i, adapted.d)
        assertArrayEquals(v71.i.a(), h.multiplyMatrixVector(adapted.i, floatArrayOf(1f, 1f, 1f)), 1e-4f)
        // An already adapted space comes back as the very same instance, and so does the lf space.
        assertSame(adapted, h.ensureXyzSpace(adapted))
        val xyz = lf("XYZ", (3L shl 32) or 1L)
        assertSame(xyz, h.ensureXyzSpace(xyz))
        // The same space on both sides gives an oi. An RGB-to-lf pair gives a general connector
        // that is not a pi and keeps the destination in b.
        assertTrue(h.lerpColor(srgb, srgb) is oi)
        val generic = h.lerpColor(srgb, xyz)
        assertTrue(generic !is pi && generic.b === xyz)
        val twin = rgb(pa1(0.3127f, 0.329f), 0.3f)
        // For two RGB spaces with the same white point, pi.g must equal twin.j × srgb.i exactly,
        // because the tolerance is 0.
        assertArrayEquals(h.multiplyMatrix3x3(twin.j, srgb.i), (h.lerpColor(srgb, twin) as pi).g, 0f)
        // Across white points, white stays white.
        val toD50 = h.lerpColor(srgb, rgb(v71.i)) as pi
        assertArrayEquals(floatArrayOf(1f, 1f, 1f), h.multiplyMatrixVector(toD50.g!!, floatArrayOf(1f, 1f, 1f)), 1e-4f)
    }

    @Test
    fun bundleOfPutsByTypeAndRejectsOthers() {
        // The key "i" appears twice, and the later Long 4 replaces the Int 3, so only the last
        // pair for a key is kept.
        val b = h.bundleOf(Pair("i", 3), Pair("s", "x"), Pair("n", null), Pair("a", arrayOf("p", "q")), Pair("i", 4L))
        assertEquals(4L, b.getLong("i"))
        assertEquals("x", b.getString("s"))
        // A null value still creates its key.
        assertTrue(b.containsKey("n"))
        assertArrayEquals(arrayOf("p", "q"), b.getStringArray("a"))
        // Values of an unsupported type throw IllegalArgumentException, and so do arrays whose
        // elements are of an unsupported type.
        assertThrows(IllegalArgumentException::class.java) { h.bundleOf(Pair("o", Any())) }
        assertThrows(IllegalArgumentException::class.java) { h.bundleOf(Pair("o", arrayOf(Any()))) }
    }

    @Test
    fun emojiConfigNeedsASystemProvider() {
        val context = RuntimeEnvironment.getApplication()
        val pm = shadowOf(context.packageManager)
        // No config is made while nothing resolves the emoji font intent.
        assertNull(h.createDefaultEmojiConfig(context))
        // The first pass registers a provider in a package without FLAG_SYSTEM, which must still
        // give null. The second pass registers one in a system package.
        for ((pkg, flags) in listOf("a.user" to 0, "a.sys" to ApplicationInfo.FLAG_SYSTEM)) {
            val app = ApplicationInfo().also { it.packageName = pkg; it.flags = flags }
            // These signature bytes come back later as the request's first certificate.
            val signed = arrayOf(Signature(byteArrayOf(1, 2)))
            pm.installPackage(PackageInfo().apply { packageName = pkg; applicationInfo = app; signatures = signed })
            val provider = ProviderInfo().apply { packageName = pkg; name = "P"; authority = "$pkg.p"; applicationInfo = app }
            pm.addResolveInfoForIntent(Intent("androidx.content.action.LOAD_EMOJI_FONT"), ResolveInfo().apply { providerInfo = provider })
            if (flags == 0) assertNull(h.createDefaultEmojiConfig(context))
        }
        // The config is built from the system package: its authority and first certificate match
        // that package's provider and signature.
        val request = h.createDefaultEmojiConfig(context)!!.a.b!!
        assertEquals("a.sys.p", request.authority)
        assertArrayEquals(byteArrayOf(1, 2), request.certificates!![0][0])
    }

    @Test
    fun deleteRecursivelyDeletesEveryFile() {
        val root = Files.createTempDirectory("del").toFile()
        File(root, "sub").mkdir()
        for (name in listOf("a", "sub/b")) File(root, name).writeText("1")
        // The call must return true and remove the file at the top level as well as the one inside
        // the subdirectory.
        assertTrue(h.deleteRecursively(root))
        assertFalse(File(root, "a").exists() || File(root, "sub/b").exists())
        // Removes whatever is left using Kotlin's own deleteRecursively, so the temp directory
        // does not linger.
        root.deleteRecursively()
    }

    @Test
    fun viewTreeLookups() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // chain[0] is the innermost view and chain[5] the outermost, because each chain[i] is
        // added as a child of chain[i + 1].
        val chain = List(6) { FrameLayout(activity) }
        for (i in 0 until 5) chain[i + 1].addView(chain[i])
        chain[1].setTag(2131099752, "A")
        chain[3].setTag(2131099752, "A")
        chain[5].setTag(2131099752, "B")
        // With the tag set at distances 1, 3 and 5 above chain[0], the expected answer is 3. A tag
        // id that no view carries gives Int.MAX_VALUE.
        assertEquals(3, h.findNearestTagDepth(chain[0], 2131099752))
        assertEquals(Int.MAX_VALUE, h.findNearestTagDepth(chain[0], 2131099755))
        for (view in chain) view.setTag(2131099752, null)
        // While the chain is detached, the lookup from chain[0] returns chain[0] itself.
        assertSame(chain[0], h.findCompositionRoot(chain[0]))
        activity.setContentView(chain[5])
        // Idling the main looper lets the content view finish attaching before the parent check.
        shadowOf(Looper.getMainLooper()).idle()
        // Once the chain is attached, the root is the view sitting directly under the window's
        // decor view.
        assertSame(activity.window.decorView, h.findCompositionRoot(chain[0]).parent)
        chain[3].setTag(2131099755, "C")
        // A view carrying tag 2131099755 becomes the root instead.
        assertSame(chain[3], h.findCompositionRoot(chain[0]))
        chain[2].setTag(2131099690, qh())
        // A qh stored directly under tag 2131099690 is ignored; only a WeakReference that holds
        // one is unwrapped.
        assertNull(h.findCompositionContext(chain[2]))
        val context = qh()
        // The local context keeps the referent strongly reachable, so the weak reference cannot be
        // cleared before the lookup.
        chain[2].setTag(2131099690, WeakReference(context))
        assertSame(context, h.findCompositionContext(chain[2]))
        // chain[2] now carries a context and is nearer to chain[0] than chain[3], so it becomes
        // the root.
        assertSame(chain[2], h.findCompositionRoot(chain[0]))
    }

    @Test
    fun findSegmentAppendsSkipsAndStops() {
        // Each new segment receives the requested id and its predecessor; findSegment calls this
        // for every id it has to create.
        val create: (Any?, Any?) -> Any? = { next, prev -> ev0(next as Long, prev as ev0) }
        val start = ev0(0L, null)
        // Starting from 0, a request for 3 creates segments 1, 2 and 3 and links them in order.
        val third = h.findSegment(start, 3L, create) as ev0
        assertEquals(3L, third.d)
        val first = start.next as ev0
        assertSame(third, (first.next as ev0).next)
        first.removed = true
        // With segment 1 marked removed, a request for 1 returns the segment after it, which is 2.
        assertSame(first.next, h.findSegment(start, 1L, create))
        third.next = h.CLOSED
        // A CLOSED link ends the search and is returned in place of a segment.
        assertSame(h.CLOSED, h.findSegment(start, 5L, create))
        // A segment removed while its successor was linked is unlinked.
        val s0 = ev0(0L, null)
        val s1 = ev0(1L, s0).also { s0.next = it }
        // The creator marks s1 removed while s2 is being built, so s0 must end up linking straight
        // to s2.
        val s2 = h.findSegment(s0, 2L) { next, prev -> s1.removed = true; ev0(next as Long, prev as ev0) }
        assertSame(s2, s0.next)
        // A link that another thread filled meanwhile wins over the created segment.
        val rival = ev0(3L, s2 as ev0)
        // The creator sets prev.next to rival before returning its own segment, so findSegment
        // must return rival and drop the segment it was handed.
        assertSame(rival, h.findSegment(s2, 3L) { n, p -> (p as ev0).next = rival; ev0(n as Long, p) })
    }

    @Test
    fun offsetSearchAndRangeRemoval() {
        val list = arrayListOf(x20(2), x20(5), x20(9))
        // The offsets are 2, 5 and 9. 6 is absent and would be inserted at index 2, which is
        // encoded as −2 − 1 = −3.
        assertEquals(-3, h.binarySearchByOffset(list, 6))
        assertEquals(1, h.binarySearchByOffset(list, 5))
        // The empty range 9 to 9 removes nothing. The range 3 to 9 removes 5 but keeps 9, so the
        // end is exclusive.
        h.removeRangeByOffset(list, 9, 9)
        h.removeRangeByOffset(list, 3, 9)
        assertEquals(listOf(2, 9), list.map { it.b })
    }

    @Test
    fun slotRemovalAndNodeCollection() {
        val kept = Any()
        val slots = arrayOf<Any?>(Any(), null, null, kept)
        // With ey0(slots, 1, 2), index 1 in the helper's terms lands on slots[3], as the next
        // assertion checks.
        val writer = ey0(slots, 1, 2)
        h.removeSlotChecked(writer, 1, kept)
        assertSame(Composer.Empty, slots[3])
        // When the slot does not hold the expected value, IllegalStateException is thrown, yet
        // slots[0] has already been overwritten with Composer.Empty.
        assertThrows(IllegalStateException::class.java) { h.removeSlotChecked(writer, 0, kept) }
        assertSame(Composer.Empty, slots[0])
        val n = 0x40000000
        val groups = intArrayOf(0, 0, 0, 5, 0, 0, n, 0, 2, 0, 0, n, 1, 1, 1, 0, 0, 0, 2, 0, 0, n, 3, 1, 2)
        val out = arrayListOf<Any?>()
        // collectNodes appends to out rather than returning a list, and from the three node values
        // it must gather only "n1" and "n4", in that order.
        h.collectNodes(ay0(groups, arrayOf("n1", "n2", "n4")), out, 0)
        assertEquals(listOf("n1", "n4"), out)
    }

    @Test
    fun stackTraceSanitizing() {
        val e = RuntimeException()
        e.stackTrace = arrayOf("A", "B", "A", "C").map { StackTraceElement(it, "m", null, 1) }.toTypedArray()
        // No frame has the class "Z", so all four frames are kept.
        h.sanitizeStackTrace(e, "Z")
        assertEquals(4, e.stackTrace.size)
        // Given frames A, B, A, C and the class "A", everything up to and including the last "A"
        // frame is dropped, which leaves only C.
        h.sanitizeStackTrace(e, "A")
        assertEquals(listOf("C"), e.stackTrace.map { it.className })
        val thrown = assertThrows(UninitializedPropertyAccessException::class.java) { h.throwUninitialized("name") }
        // The message must use Kotlin's lateinit wording with the property name inserted.
        assertEquals("lateinit property name has not been initialized", thrown.message)
    }

    private object K1 : CoroutineContext.Key<E>
    private object K2 : CoroutineContext.Key<E>
    private class E(override val key: CoroutineContext.Key<*>) : CoroutineContext.Element

    /**
     * Folds the context into a list in fold order, so tests can check both which elements remain
     * and their order.
     */
    private fun elements(context: CoroutineContext): List<Any?> = context.fold(emptyList()) { acc, e -> acc + e }

    @Test
    fun contextElementsByKey() {
        val a = E(K1)
        val b = E(K2)
        assertSame(a, h.getIfKeyMatches(a, K1))
        assertNull(h.getIfKeyMatches(a, K2))
        // Removing the element's own key leaves EmptyCoroutineContext; removing any other key
        // returns the element unchanged.
        assertSame(EmptyCoroutineContext, h.minusKey(a, K1))
        assertSame(a, h.minusKey(a, K2))
        assertSame(a, h.plusContext(a, EmptyCoroutineContext))
        val ab = h.plusContext(a, b)
        assertEquals(listOf(a, b), elements(ab))
        // On a key clash the right operand wins: E(K1) + ab keeps ab's a rather than the new
        // E(K1). The lists compare these elements by identity, so this is a real check.
        assertEquals(listOf(a, b), elements(h.plusContext(E(K1), ab)))
    }

    @Test
    fun clickableNodeNeedsAClickAction() {
        val config = SemanticsConfig()
        // An empty config is not clickable. Setting yv0.h makes it clickable, and then also
        // setting iw0.r to xi.b makes it not clickable again.
        assertFalse(h.isClickableNode(zv0(config)))
        config[yv0.h] = Unit
        assertTrue(h.isClickableNode(zv0(config)))
        config[iw0.r] = xi.b
        assertFalse(h.isClickableNode(zv0(config)))
    }

    /**
     * Reads kx0's four fields in the order a, b, c, d and checks them the same way as explicit
     * sides.
     */
    private fun pad(m: Modifier, spec: kx0) = pad(m, spec.a, spec.b, spec.c, spec.d)

    private fun pad(m: Modifier, vararg sides: Float) {
        // The modifier must be an xj0, and its four sides are compared exactly, with zero
        // tolerance.
        val p = m as xj0
        assertArrayEquals(sides, floatArrayOf(p.a, p.b, p.c, p.d), 0f)
    }

    @Test
    fun paddingBuilders() {
        // Mask 2 replaces the second argument, 4, with its default of 0, so only the 8 appears, on
        // sides a and c.
        pad(h.padSymmetric(yc0.a, 8f, 4f, 2), 8f, 0f, 8f, 0f)
        // Mask 7 zeroes both given values and also the third side, which is 16 under mask 0 on the
        // next line. The fourth side is 8 in both cases.
        pad(h.paddingDefault(yc0.a, 3f, 3f, 7), 0f, 0f, 0f, 8f)
        pad(h.paddingDefault(yc0.a, 3f, 5f, 0), 3f, 5f, 16f, 8f)
        pad(h.paddingAll(yc0.a, 6f), 6f, 6f, 6f, 6f)
        pad(h.padding(yc0.a, 1f, 2f, 3f, 4f), 1f, 2f, 3f, 4f)
        pad(h.applyPadding(yc0.a, kx0(1f, 2f, 3f, 4f)), 1f, 2f, 3f, 4f)
    }

    @Test
    fun scrollableChainPadsByOrientation() {
        val state = object : h70 {}
        fun chain(o: jj0) = h.applyVerticalPadding(yc0.a, state, o, e4(), true, object : wl {}, object : he0 {}, object : h01 {})
        // The vertical chain is a CombinedModifier. Its outer part is padding equal to mz.c, and
        // its inner part is a ku0 that keeps the state and orientation passed in.
        val vertical = chain(jj0.Vertical) as CombinedModifier
        pad(vertical.outer, mz.c)
        val scroll = vertical.inner as ku0
        assertSame(state, scroll.e)
        assertSame(jj0.Vertical, scroll.d)
        assertTrue(scroll.g && !scroll.h)
        // The horizontal orientation pads with mz.b instead.
        pad((chain(jj0.Horizontal) as CombinedModifier).outer, mz.b)
        val filter = ec()
        // applyFilter wraps the very ec instance it is given in a cc.
        assertSame(filter, (h.applyFilter(yc0.a, filter) as cc).a)
    }

    @Test
    fun smallHelpers() {
        // 300 does not fit in a byte and wraps to 300 − 256 = 44.
        assertEquals(44.toByte(), h.markerOf(300).b)
        // The first float's IEEE bits fill the high 32 bits and the second's fill the low 32: 1f
        // is 0x3F800000 and 2f is 0x40000000. −2f sets the sign bit, which gives 0xC0000000.
        assertEquals(0x3F80000040000000L, h.packFloats(1f, 2f))
        assertEquals(0x3F800000C0000000L, h.packFloats(1f, -2f))
        val ints = listOf(h.compareInts(1, 2), h.compareInts(2, 2), h.compareInts(3, 2))
        // Both comparators must answer exactly −1, 0 or 1, not just any value with the right sign.
        assertEquals(listOf(-1, 0, 1, -1, 0, 1), ints + listOf(h.compareLongs(-5L, 5L), h.compareLongs(5L, 5L), h.compareLongs(6L, 5L)))
        assertEquals(listOf(true, true, false, false), listOf(null to null, "a" to "a", null to "a", "a" to null).map { h.equalsNullSafe(it.first, it.second) })
        // A toIndex equal to size is allowed; one past it throws with the message checked below.
        h.checkToIndex(5, 5)
        val e = assertThrows(IndexOutOfBoundsException::class.java) { h.checkToIndex(6, 5) }
        assertEquals("toIndex (6) is greater than size (5).", e.message)
        assertEquals(listOf(jj0.Vertical, jj0.Horizontal), h.createEnumEntries(arrayOf(jj0.Vertical, jj0.Horizontal)))
    }
}
