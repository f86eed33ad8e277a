/*
 * Finds the Wi-Fi network among the phone's current networks, for reachability checks and
 * discovery.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

class NetworkHelper(context: Context) {
    @JvmField
    val connectivityManager: ConnectivityManager = context.getSystemService(ConnectivityManager::class.java)!!

    /** The network with Wi-Fi transport, or null. */
    fun wifiNetwork(): Network? = connectivityManager.allNetworks.firstOrNull {
        // A network whose capabilities are null is skipped, and the first Wi-Fi network wins.
        connectivityManager.getNetworkCapabilities(it)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
    }
}
