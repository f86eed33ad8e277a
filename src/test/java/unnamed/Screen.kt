/*
 * Robolectric helpers that drive MainActivity the way a user would. They seed the device store
 * file and start the activity, then find views by their exact displayed text by walking the view
 * tree under android.R.id.content. Clicks and typing idle the main looper afterwards, so posted UI
 * work has run before the test reads the screen again. The Wi-Fi state is faked through the shadow
 * ConnectivityManager, so wifi must be called before start for the activity to see it.
 */
package unnamed

import android.app.Activity
import android.net.ConnectivityManager
import android.net.LinkAddress
import android.net.LinkProperties
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/** Drives MainActivity as a user would: reads the screen's texts, clicks, types, waits. */
object Screen {
    /**
     * A new File is built on each read; start writes it before building the activity so that the
     * activity loads the seeded devices.
     */
    val store: File
        get() = File(RuntimeEnvironment.getApplication().filesDir, "geraete.json")

    /**
     * The MAC ends in "5" plus the id, so id "1" gives 00:11:22:33:44:51.
     */
    fun device(id: String, name: String, ip: String = "", geweckt: Long = 0) =
        """{"id":"$id","name":"$name","mac":"00:11:22:33:44:5$id","ip":"$ip","geweckt":$geweckt}"""

    fun start(vararg devices: String): ActivityController<MainActivity> {
        // With no devices the file is left as it is; otherwise the objects are wrapped into a JSON
        // array.
        if (devices.isNotEmpty()) store.writeText(devices.joinToString(",", "[", "]"))
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        ShadowLooper.idleMainLooper()
        return controller
    }

    /** Gives the Wi-Fi network the address 127.0.0.1/8, or removes every network. */
    fun wifi(on: Boolean) {
        val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // Clearing every network leaves the app with no Wi-Fi to find.
        if (!on) return shadowOf(manager).clearAllNetworks()
        val properties = LinkProperties()
        properties.addLinkAddress(LinkAddress("127.0.0.1/8"))
        shadowOf(manager).setLinkProperties(NetworkHelper(RuntimeEnvironment.getApplication()).wifiNetwork(), properties)
    }

    /**
     * Pre-order walk: each parent comes before its children.
     */
    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    fun texts(activity: Activity): List<String> =
        views(activity.window.decorView.findViewById<View>(android.R.id.content)!!).filterIsInstance<TextView>().map { it.text.toString() }

    fun dump(activity: Activity): String = texts(activity).joinToString("\n")

    /**
     * Fewer than index+1 exact matches throws IndexOutOfBoundsException.
     */
    private fun find(activity: Activity, text: String, index: Int = 0): View =
        views(activity.window.decorView.findViewById<View>(android.R.id.content)!!).filter { it is TextView && it.text.toString() == text }[index]

    /** Clicks the (index-th) view showing text, or the clickable card around it. */
    fun click(activity: Activity, text: String, index: Int = 0) {
        var view: View = find(activity, text, index)
        // If no ancestor View has a listener, the cast of the non-View root parent throws.
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
        ShadowLooper.idleMainLooper()
    }

    /** The text field under label. */
    fun field(activity: Activity, label: String): EditText = ((find(activity, label).parent as ViewGroup).getChildAt(1)) as EditText

    fun type(activity: Activity, label: String, text: String) {
        field(activity, label).setText(text)
        ShadowLooper.idleMainLooper()
    }

    /** Waits for condition, letting the main looper's clock go on with the real one. */
    fun waitFor(what: String, condition: () -> Boolean) {
        // At most 400 rounds, each advancing the looper clock by 25 ms and sleeping 25 ms so
        // background threads can progress, giving about 10 s in total.
        repeat(400) {
            ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS)
            if (condition()) return
            Thread.sleep(25)
        }
        fail("timed out waiting for $what")
    }
}
