/*
 * Checks library classes under Robolectric, using a shadow that keeps edge effects stretching. It
 * covers the e4 controller's pull, release and fling handling, an ec event dispatcher, text
 * classification of a selection, an animated scroll step, and a waiter's timeout. controller
 * builds an e4 for a given packed size, and Performer records the velocities that a fling hands
 * on. Offsets and velocities are pairs of floats packed into one Long, with x in the high half and
 * y in the low half.
 */
package unnamed

import android.view.textclassifier.TextClassification
import android.view.textclassifier.TextClassifier
import android.widget.EdgeEffect
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** Robolectric's own shadow turns edge effects off; this one keeps them stretching (type 1). */
@Implements(EdgeEffect::class)
class StretchingEdgeEffect {
    /**
     * Applies only on API 31 and above.
     */
    @Implementation(minSdk = 31)
    fun getCurrentEdgeEffectBehavior(): Int = 1
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StretchingEdgeEffect::class])
class LibraryClassesTest {
    private fun pack(x: Float, y: Float): Long = ComposeHelpers.packFloats(x, y)

    private fun controller(size: Long): e4 = e4().apply {
        a = cn(1.0f)
        b = 9205357640488583168L // unspecified: c() uses the centre
        c = pq(RuntimeEnvironment.getApplication())
        d = SnapshotMutableState(null, ku.structural)
        e = true
        // g holds the packed size that every pull and fling test depends on.
        g = size
    }

    private class Performer(private val used: Long) : bv0 {
        val received = ArrayList<Long>()

        override suspend fun d(velocity: i91): Any? {
            // Records velocity.a and answers with the fixed value, so the tests see exactly what
            // the controller handed over.
            received.add(velocity.a)
            return i91(used)
        }
    }

    @Test
    fun pullsStretchTheirEdgeAndAReleasingPullConsumesOnlyTheStretch() {
        val edge = controller(pack(1000f, 1000f))
        // Pulling 50 upward on an area 1000 high consumes all 50 and stretches edge c.e by 50 /
        // 1000 = 0.05.
        assertEquals(-50f, edge.f(pack(0f, -50f)), 0.01f)
        assertEquals(0.05f, edge.c.e!!.distance, 0.001f)
        assertTrue(edge.e())
        // Pulling back 100 consumes only the 50 needed to release the stretch and leaves the rest.
        assertEquals(50f, edge.f(pack(0f, 100f)), 0.01f)
        assertFalse(edge.e())
        assertEquals(30f, edge.g(pack(30f, 0f)), 0.01f)
        assertEquals(-30f, edge.h(pack(-30f, 0f)), 0.01f)
        assertEquals(30f, edge.i(pack(0f, 30f)), 0.01f)
        // Each of the three pulls of 30 stretches its own edge by 30 / 1000 = 0.03.
        for (effect in listOf(edge.c.f, edge.c.g, edge.c.d)) assertEquals(0.03f, effect!!.distance, 0.001f)
    }

    @Test
    fun pullWithoutOnPullDistanceFallsBackToOnPullAndReportsNothingConsumed() {
        val edge = controller(pack(1000f, 1000f))
        edge.c.e = object : EdgeEffect(RuntimeEnvironment.getApplication()) {
            // Throwing NoSuchMethodError forces the fallback path.
            override fun onPullDistance(deltaDistance: Float, displacement: Float): Float = throw NoSuchMethodError()
        }
        assertEquals(-50f, edge.f(pack(0f, -50f)), 0.01f)
        assertEquals(0.05f, edge.c.e!!.distance, 0.001f)
        // On the fallback path a pull still stretches, but the release reports nothing consumed
        // while the distance drops to 0.
        assertEquals(0f, edge.f(pack(0f, 100f)), 0.01f)
        assertEquals(0f, edge.c.e!!.distance, 0.001f)
    }

    @Test
    fun flingRelaxesAStretchAndTheFacingEdgeAbsorbsTheVelocityLeftOver() = runBlocking {
        val edge = controller(pack(1000f, 1000f))
        edge.g(pack(100f, 0f))
        val performer = Performer(pack(0f, 200f))
        // The −300 horizontal part goes into relaxing the 100 stretch and is not handed on, so the
        // performer receives only (0, 800).
        edge.b(pack(-300f, 800f), performer)
        assertEquals(listOf(pack(0f, 800f)), performer.received)
        // The performer reports 200 of the 800 as used, and edge c.d is left unfinished.
        assertFalse(edge.c.d!!.isFinished)
        assertNull(edge.c.e)
        assertEquals(Unit, edge.d.getValue())
    }

    @Test
    fun flingOnAnEmptySizeGoesWhollyToThePerformer() = runBlocking {
        val edge = controller(pack(0f, 0f))
        val performer = Performer(0L)
        edge.b(pack(700f, -400f), performer)
        // With a zero size the whole velocity reaches the performer and no edge effect is created.
        assertEquals(listOf(pack(700f, -400f)), performer.received)
        assertTrue(listOf(edge.c.d, edge.c.e, edge.c.f, edge.c.g).all { it == null })
    }

    @Test
    fun dispatcherHandsTheEventToTheFirstFHandlersOnly() = runBlocking {
        val got = ArrayList<Pair<Int, dq0>>()
        val handlers = Array<Any?>(3) { n -> fc { got.add(n to it) } }
        val event = dq0()
        // cf0(handlers, 2) covers only the first two of the three handlers, so handler 2 never
        // sees the event.
        ec().apply { a = cf0(handlers, 2) }.a(event)
        assertEquals(listOf(0 to event, 1 to event), got)
    }

    @Test
    fun selectionIsClassifiedUnlessTheTextIsEmptyOrTheSelectionCollapsed() {
        val requests = ArrayList<String>()
        val urls = object : TextClassifier {
            override fun classifyText(request: TextClassification.Request): TextClassification {
                val text = request.text.subSequence(request.startIndex, request.endIndex).toString()
                requests.add(text)
                return TextClassification.Builder().setText(text).setEntityType(TextClassifier.TYPE_URL, 1.0f).build()
            }
        }
        // The unconfined dispatcher runs classification at once, so results are in place before
        // the assertions.
        val classifier = fn0(CoroutineScope(Dispatchers.Unconfined), urls)
        val field = x41(classifier)
        runBlocking {
            // Empty text, and then a collapsed selection at 4, must not reach the classifier.
            field.value = Pair("", y51(4L))
            d21(field).invoke(gh0(1L))
            field.value = Pair("see example.com", y51((4L shl 32) or 4L))
            d21(field).invoke(gh0(2L))
            assertTrue(requests.isEmpty())
            // Start 4 in the high half and end 15 in the low half select "example.com", which is
            // characters 4 to 14 of the 15.
            field.value = Pair("see example.com", y51((4L shl 32) or 15L))
            d21(field).invoke(gh0(3L))
        }
        assertEquals(listOf("example.com"), requests)
        assertEquals("example.com", (classifier.c.getValue() as TextClassification).text)
    }

    @Test
    fun animatedScrollHandsTheStepToTheScopeAndKeepsWhatItUsed() = runBlocking {
        val asked = ArrayList<Long>()
        val scope = av0 { offset ->
            asked.add(offset)
            // The low 32 bits of the offset carry y, and the scope uses half of it, 60 of 120.
            pack(0f, java.lang.Float.intBitsToFloat(offset.toInt()) / 2)
        }
        val applied = gq0()
        // Only the y part, 120, is asked of the scope; the 5 in x is dropped, and the 60 consumed
        // is what applied records.
        dn0(cv0(true), pack(5f, 120f), applied).invoke(scope)
        assertEquals(listOf(pack(0f, 120f)), asked)
        assertEquals(60f, applied.a, 0.001f)
    }

    @Test
    fun waiterFailsWithATimeoutAfterJButNeverBefore8Ms() = runBlocking {
        for ((j, least) in listOf(30L to 30L, 3L to 8L)) {
            val waiter = f21()
            val started = System.nanoTime()
            // The launched coroutine starts only once runBlocking's thread is free, which happens
            // after the suspension below has set waiter.f.
            launch { d21(j, waiter).invoke(null) }
            val failure = runCatching { suspendCoroutine<Any?> { waiter.f = WaitContinuation(it) } }.exceptionOrNull()
            assertTrue(failure is pn0)
            // With j of 30 the failure takes at least 30 ms, and with j of 3 it still takes at
            // least 8 ms.
            assertTrue(System.nanoTime() - started >= least * 1_000_000L)
        }
    }
}
