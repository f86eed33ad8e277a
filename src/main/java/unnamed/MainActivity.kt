/*
 * An activity that builds the shared objects once in onCreate, hosts the device list composition
 * and counts resumes so the list can refresh its statuses.
 */
package unnamed

import android.app.Activity
import android.net.ConnectivityManager
import android.os.Bundle
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class MainActivity : Activity(), l80 {
    /**
     * Incremented on each onResume; StatusRefresh collects it through resumes and reloads the
     * devices.
     */
    private val resumeCount = MutableStateFlow(0)
    private lateinit var host: ComposeHost

    override val resumes: StateFlow<Int>
        get() = resumeCount

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val deviceStore = DeviceStore(File(filesDir, "geraete.json"))
        val network = NetworkHelper(this)
        val discovery = ServiceDiscovery()
        discovery.context = this
        discovery.connectivityManager = getSystemService(ConnectivityManager::class.java)
        // services must be set before any scan, because scan clears it through !!.
        discovery.services = ConcurrentHashMap()
        host = setContent(this, n61.c.a(AppTheme())) { composer, changed ->
            ComposeHelpers.ShowDeviceList(deviceStore, network, discovery, composer as Composer, changed as Int)
        }
    }

    override fun onResume() {
        super.onResume()
        resumeCount.value++
    }

    @Deprecated("Back presses go to the composition's back handler first.")
    override fun onBackPressed() {
        // The composition gets the back press first, and the default back handling runs only when
        // onBack returns false.
        if (!host.onBack()) super.onBackPressed()
    }

    override fun onDestroy() {
        host.dispose()
        super.onDestroy()
    }
}
