/*
 * Renders DevicePanel into an activity and checks the v6 session that its content reads through
 * v31.b. The content lambda captures the session while composing. After the main looper idles, the
 * test reads the session's fields, changes b, and confirms that dispose clears it.
 */
package unnamed

import android.app.Activity
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class DevicePanelTest {
    @Test
    fun panelProvidesItsSessionAroundTheContent() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var item: v6? = null
        val content: (Any?, Any?) -> Any? = { composer, _ ->
            item = (composer as Composer).i(v31.b) as v6
            n61.b("Inhalt", null, null, 0L, 1, composer, 0, 0)
        }
        val host = setContent(activity) { composer, _ -> ComposeHelpers.DevicePanel(yc0.a, ComposableLambda(1, true, content), composer as Composer, 0) }
        ShadowLooper.idleMainLooper()
        val session = item!!
        assertSame(host.view, session.a)
        // Invoking c gives the box view that holds the content's text, and the same view is held
        // in e.
        val box = session.c!!.invoke() as View
        assertEquals("Inhalt", ((box as android.view.ViewGroup).getChildAt(0) as android.widget.TextView).text)
        assertSame(box, session.e!!.getValue())
        assertTrue(session.d is kf0)
        session.b = "offen"
        assertEquals(true, session.g!!.invoke())
        host.dispose()
        assertNull(session.b)
    }
}
