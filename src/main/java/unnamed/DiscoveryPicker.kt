/*
 * Scans the local Wi-Fi network and lists the devices it finds, so the user can pick one, enter
 * one by hand or leave. The composable keeps two remembered states: the list of finds and whether
 * a scan is running. It hands the suspend scan, together with the discovery object, to wd.k. scan
 * fills both states from ServiceDiscovery, while the list lambda draws one clickable row per find,
 * keyed by its address. Each row shows the name, or the address when the name is empty, and below
 * it the address and MAC joined with " · ", leaving out empty parts.
 */
package unnamed

import java.io.IOException
import java.net.Inet4Address
import java.net.InetAddress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The discovery picker: scans the Wi-Fi network on entry and lists the finds as they come; picking
 * one calls onPicked with it, the manual button onManual, the back button onClose.
 */
fun nl.i(discovery: ServiceDiscovery, onClose: () -> Any?, onPicked: (Any?) -> Any?, onManual: () -> Any?, composer: Composer, changed: Int) {
    composer.U(-1712410544)
    // finds starts empty, and scan replaces the whole list each time it polls, so rows appear
    // while the scan is still running.
    val finds = composer.remember { ku.E(emptyList<Any>()) } as MutableState
    val scanning = composer.remember { ku.E(true) } as MutableState
    // The scan is wrapped as a (scope, continuation) lambda so that it can start as a suspend
    // body; it reads and writes the two states above.
    val scan: (Any?, Any?) -> Any? = { _, continuation -> runSuspend(continuation) { scan(discovery, finds, scanning) } }
    wd.k(scan, composer, discovery)
    wd.j(xu.D(R.string.picker_title, composer), false, onClose, xu.D(R.string.back, composer), null, composer, 0, 0)
    val items: (Any?) -> Any? = { scope ->
        for (find in finds.getValue() as List<*>) {
            (scope as ListScope).item((find as DiscoveredDevice).address) { itemComposer, _ ->
                val content: (Any?, Any?) -> Any? = { contentComposer, _ ->
                    n61.b(find.name.ifEmpty { find.address }, null, zt0.b, 0L, 1, contentComposer as Composer, 0, 0)
                    n61.b(listOf(find.address, find.mac ?: "").filter { it.isNotEmpty() }.joinToString(" · "), null, zt0.h, 0L, 1, contentComposer, 0, 0)
                }
                wd.h(null, false, { onPicked.invoke(find) }, oc1.r(-1712410545, content, itemComposer as Composer), itemComposer, 0, 1)
            }
        }
    }
    vu.c(uf.a().c(yx0.a), null, ak0(16.0f, 8.0f, 16.0f, 8.0f), x8().also { it.d = 8.0f }, null, null, false, null, items, composer, 0)
    // scanning turns false only after scan's final poll, so the searching line stays until both
    // the DNS-SD job and the NetBIOS job have ended.
    if (scanning.getValue() as Boolean) {
        composer.U(1)
        n61.b(xu.D(R.string.picker_searching, composer), xj0(16.0f, 0.0f, 16.0f, 0.0f), null, 0L, 1, composer, 0, 0)
        composer.o(false)
    } else {
        composer.U(2)
        composer.o(false)
    }
    wd.i(xu.D(R.string.picker_manual, composer), onManual, ComposeHelpers.paddingAll(yx0.a, 16.0f), false, true, 0.0f, 0L, composer, 0, 0)
    composer.o(false)
}

/** Runs the DNS-SD scan and the NetBIOS query of the /24 around the phone's own address. */
private suspend fun scan(discovery: ServiceDiscovery, finds: MutableState, scanning: MutableState) = coroutineScope {
    // Without a Wi-Fi network, or without an IPv4 link address on it, own stays null and only the
    // DNS-SD job does any work.
    val network = NetworkHelper(discovery.context!!).wifiNetwork()
    val own = network?.let { discovery.connectivityManager!!.getLinkProperties(it) }
        ?.linkAddresses?.map { it.address }?.firstOrNull { it is Inet4Address }
    // Emptied first so that finds from an earlier scan do not appear again.
    discovery.services!!.clear()
    val jobs = listOf(
        launch(Dispatchers.IO) { discovery.discoverServices() },
        launch(Dispatchers.IO) {
            if (network != null && own != null) {
                val prefix = own.address
                val hosts = ArrayList<Any?>((1..254).map { InetAddress.getByAddress(byteArrayOf(prefix[0], prefix[1], prefix[2], it.toByte())) })
                try {
                    discovery.queryNetbios(network, hosts)
                } catch (e: IOException) {
                    CoreUtils.createFailure(e)
                }
            }
        },
    )
    // Polls every 250 ms while either job is active; listServicesExcept is given the own address
    // so the phone itself is left out.
    while (jobs.any { it.isActive }) {
        finds.setValue(discovery.listServicesExcept(own?.hostAddress))
        delay(250L)
    }
    // One more read after both jobs end, so finds added during the last delay still show.
    finds.setValue(discovery.listServicesExcept(own?.hostAddress))
    scanning.setValue(false)
}
