/*
 * Holds the device list screen's callbacks as function objects, whose captured values sit in
 * public fields, along with the helpers they share. Most of them change the device list through
 * devices(), which copies the current list; the change is made on the copy, and the copy is then
 * handed with the store to ComposeHelpers.saveDevices. Online results and wake progress live in
 * SnapshotStateMaps keyed by device id, and reachable() and the wake loop fill them on
 * Dispatchers.IO. Several classes take a one-byte tag that picks the action, and the Restart
 * classes call a composable again with the arguments they captured.
 */
package unnamed

import java.io.IOException
import java.net.InetAddress
import java.util.UUID
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Runs block as the body of a suspend lambda that was invoked with continuation. */
internal fun runSuspend(continuation: Any?, block: suspend () -> Unit): Any? =
    block.startCoroutineUninterceptedOrReturn(continuation as Continuation<Any?>)

/** Whether address answers, through the Wi-Fi network; without Wi-Fi nothing does. */
private fun reachable(network: NetworkHelper, address: InetAddress?): Boolean {
    // An address that did not parse and a missing Wi-Fi network both count as unreachable, and no
    // probe is sent.
    if (address == null || network.wifiNetwork() == null) return false
    // isReachable waits at most 1000 ms; an IOException counts as unreachable instead of reaching
    // the caller.
    return try {
        address.isReachable(1000)
    } catch (e: IOException) {
        false
    }
}

/**
 * Returns a new ArrayList, so callers can edit it without touching the list held in the state
 * until they save.
 */
@Suppress("UNCHECKED_CAST")
private fun devices(state: Any?): ArrayList<Device> = ArrayList((state as MutableState).getValue() as List<Device>)

/**
 * 0 returns ShowOfflineBanner's remembered state; 5 and 7 close the editor, 6 opens an empty
 * editor, 8 opens the discovery picker, 9 closes it.
 */
class x6(@JvmField val h: Byte) : () -> Any? {
    @JvmField
    var e: Any? = null

    // e must hold a MutableState before the call; tag 0 reads it, every other tag writes it, and
    // those return Unit.
    override fun invoke(): Any? {
        val state = e as MutableState
        when (h.toInt()) {
            0 -> return state.getValue()
            // EditorState(null, false, null) is an editor for a new device with the picker hidden;
            // tag 8 differs only in showing the picker.
            6 -> state.setValue(EditorState(null, false, null))
            8 -> state.setValue(EditorState(null, true, null))
            else -> state.setValue(null)
        }
        return Unit
    }
}

/** 2, 3 and 4 set the editor's name, MAC and IP; 5 opens the editor with a picked device. */
class z6(@JvmField val h: Byte) : (Any?) -> Any? {
    @JvmField
    var e: Any? = null

    override fun invoke(p1: Any?): Any? {
        val state = e as MutableState
        // For tag 5 the argument is the picked DiscoveredDevice, which goes into a new-device
        // EditorState; the other tags store the argument itself.
        if (h.toInt() == 5) state.setValue(EditorState(null, false, p1 as DiscoveredDevice)) else state.setValue(p1)
        return Unit
    }
}

/** The top bar's actions: whether there is a Wi-Fi network. */
class TopBarActions(@JvmField val h: Byte) : (Any?, Any?) -> Any? {
    @JvmField
    var e: Any? = null

    @JvmField
    var f: Any? = null

    /**
     * e is the theme and f the Wi-Fi state; both the text and its colour follow that one Boolean.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        val theme = e as AppTheme
        val connected = (f as MutableState).getValue() as Boolean
        n61.b(
            xu.D(if (connected) R.string.wifi_connected else R.string.wifi_missing, composer), null, null,
            if (connected) theme.positive else theme.negative, 1, composer, 0, 0,
        )
        return Unit
    }
}

/** The list's items: one DeviceListItem a device, with its wake result below it. */
class DeviceListItems(@JvmField val tag: Byte) : (Any?) -> Any? {
    @JvmField
    var e: Any? = null

    @JvmField
    var f: Any? = null

    @JvmField
    var g: Any? = null

    @JvmField
    var h: Any? = null

    @JvmField
    var i: Any? = null

    @JvmField
    var j: Any? = null

    @JvmField
    var k: Any? = null

    @JvmField
    var l: Any? = null

    @JvmField
    var m: Any? = null

    /**
     * Each item is keyed by the device id, so a row keeps its identity when the list is reordered.
     */
    override fun invoke(p1: Any?): Any? {
        val scope = p1 as ListScope
        for (device in devices(e)) {
            scope.item(device.id) { composer, _ -> item(device, composer as Composer) }
        }
        return Unit
    }

    private fun item(device: Device, composer: Composer) {
        // j maps an id to the (SendResult?, progress?) pair written by wake; i maps an id to its
        // last reachability result.
        val wake = (j as SnapshotStateMap)[device.id] as Pair<*, *>?
        val result = wake?.first as SendResult?
        val waiting = wake?.second as Int?
        val online = (i as SnapshotStateMap)[device.id] as Boolean?
        val status = when {
            // Order matters: a running wait after a sent packet shows WIRD_GEWECKT even when
            // online is true, and with no entry in either map the status is UNBEKANNT.
            result == SendResult.GESENDET && waiting != null -> DeviceStatus.WIRD_GEWECKT
            result == SendResult.GESENDET && online == true -> DeviceStatus.GEWECKT_ONLINE
            online == true -> DeviceStatus.ONLINE
            online == false -> DeviceStatus.OFFLINE
            else -> DeviceStatus.UNBEKANNT
        }
        // The wake is launched in the coroutine scope held in k, and a click on the row opens the
        // editor on this device.
        val onWake: () -> Any? = { (k as CoroutineScope).launch { wake(device) } }
        val onClick: () -> Any? = { (g as MutableState).setValue(EditorState(device, false, null)) }
        ComposeHelpers.DeviceListItem(device, waiting != null, status, waiting, onWake, onClick, composer, 0)
        // The result line appears once wake has stored a result and stays after the wait ends,
        // because the final pair keeps the result.
        if (result != null) {
            composer.U(1)
            val text = when (result) {
                SendResult.KEIN_WLAN -> R.string.result_no_wifi
                SendResult.GESENDET -> R.string.result_sent
                SendResult.FEHLER -> R.string.result_error
            }
            n61.b(xu.D(text, composer), xj0(12.0f, 0.0f, 12.0f, 0.0f), null, (h as AppTheme).secondaryText, 1, composer, 0, 0)
            composer.o(false)
        } else {
            composer.U(2)
            composer.o(false)
        }
    }

    /**
     * Sends the magic packet; once sent, the device's geweckt becomes now and is saved, and the
     * row shows waking while it waits up to a minute for the device to answer at its IP.
     */
    private suspend fun wake(device: Device) {
        val wakeStates = j as SnapshotStateMap
        val onlineStates = i as SnapshotStateMap
        val network = l as NetworkHelper
        // Pair(null, 0) makes waiting non-null before the packet is even sent, while the result is
        // still null.
        wakeStates[device.id] = Pair(null, 0)
        val result = withContext(Dispatchers.IO) {
            try {
                // A MAC that does not parse is passed as an empty array; an
                // IllegalArgumentException from the sender becomes FEHLER.
                WakeOnLanSender(network, Addresses.parseMac(device.mac) ?: ByteArray(0)).invoke()
            } catch (e: IllegalArgumentException) {
                SendResult.FEHLER
            }
        }
        val address = Addresses.parseIpv4(device.ip)
        // Only GESENDET updates lastWoken and starts the wait; KEIN_WLAN and FEHLER go straight to
        // the final pair.
        if (result == SendResult.GESENDET) {
            val list = devices(e)
            val index = list.indexOfFirst { it.id == device.id }
            // The device may have been removed from the list in the meantime, and then nothing is
            // saved.
            if (index >= 0) {
                list[index] = list[index].copy(lastWoken = System.currentTimeMillis())
                ComposeHelpers.saveDevices(m as DeviceStore, e as MutableState, list)
            }
            if (address != null) {
                onlineStates.remove(device.id)
                var online = false
                // Up to 60 probes, each taking up to 1000 ms, with a 1000 ms pause after each
                // failure. Progress is second * 100 / 60, so second 30 shows 50 and the last
                // probe, second 59, shows 98.
                for (second in 0 until 60) {
                    wakeStates[device.id] = Pair(result, second * 100 / 60)
                    online = withContext(Dispatchers.IO) { reachable(network, address) }
                    if (online) break
                    delay(1000L)
                }
                // Written once, after the wait: true as soon as any probe answers, false after all
                // 60 have failed.
                onlineStates[device.id] = online
            }
        }
        // A null progress ends the waiting state, while the result stays for the text below the
        // row.
        wakeStates[device.id] = Pair(result, null)
    }
}

/** Saves the editor's device: replaces the one with its id or appends it, closes and refreshes. */
class SaveDevice : (Any?) -> Any? {
    @JvmField
    var d: Any? = null

    @JvmField
    var e: Any? = null

    @JvmField
    var f: Any? = null

    @JvmField
    var g: Any? = null

    @JvmField
    var h: Any? = null

    @JvmField
    var i: Any? = null

    @JvmField
    var j: Any? = null

    @JvmField
    var k: Any? = null

    /**
     * g is the device list and h the store; a device whose id is unknown is appended, and one with
     * a known id is replaced in place, keeping its position.
     */
    override fun invoke(p1: Any?): Any? {
        val device = p1 as Device
        val list = devices(g)
        val index = list.indexOfFirst { it.id == device.id }
        if (index >= 0) list[index] = device else list.add(device)
        // Both id-keyed maps then drop the id, so the saved device starts with no stored result;
        // the editor closes, and a reload runs in the scope held in f.
        ComposeHelpers.saveDevices(h as DeviceStore, g as MutableState, list)
        (e as SnapshotStateMap).remove(device.id)
        (d as SnapshotStateMap).remove(device.id)
        (i as MutableState).setValue(null)
        (f as CoroutineScope).launch { ComposeHelpers.loadDevicesSuspend(j as NetworkHelper, k as MutableState, g as MutableState, d as SnapshotStateMap) }
        return Unit
    }
}

/** 3: deletes a device, keeping (index, device) for undo, and closes the editor. */
class DeleteDevice(@JvmField val tag: Byte) : (Any?) -> Any? {
    @JvmField
    var e: Any? = null

    @JvmField
    var f: Any? = null

    @JvmField
    var g: Any? = null

    @JvmField
    var h: Any? = null

    override fun invoke(p1: Any?): Any? {
        val device = p1 as Device
        val list = devices(e)
        val index = list.indexOfFirst { it.id == device.id }
        // Only a device that is found is removed, and it is kept in f as (index, device) for undo;
        // the editor in h closes either way.
        if (index >= 0) {
            list.removeAt(index)
            ComposeHelpers.saveDevices(g as DeviceStore, e as MutableState, list)
            (f as MutableState).setValue(Pair(index, device))
        }
        (h as MutableState).setValue(null)
        return Unit
    }
}

/** Undo: puts the deleted device back at its index and clears the undo state. */
class UndoDelete : () -> Any? {
    @JvmField
    var d: Any? = null

    @JvmField
    var e: Int = 0

    @JvmField
    var f: Any? = null

    @JvmField
    var g: Any? = null

    @JvmField
    var h: Any? = null

    override fun invoke(): Any? {
        val list = devices(d)
        // minOf keeps the index in range if the list has shrunk: index 3 on a one-item list
        // inserts at 1, the end.
        list.add(minOf(e, list.size), f as Device)
        ComposeHelpers.saveDevices(g as DeviceStore, d as MutableState, list)
        (h as MutableState).setValue(null)
        return Unit
    }
}

/** Clears the undo state after a few seconds. */
class UndoTimeout(@JvmField val d: MutableState, completion: Continuation<Any?>?) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? = runSuspend(p2) {
        // After 5000 ms the undo state in d is cleared, which ends the chance to undo.
        delay(5000L)
        d.setValue(null)
    }
}

/** 8: moves a device to the top of the list and closes the editor. */
class MoveDeviceToTop(@JvmField val h: Byte) : (Any?) -> Any? {
    @JvmField
    var e: Any? = null

    @JvmField
    var f: Any? = null

    @JvmField
    var g: Any? = null

    override fun invoke(p1: Any?): Any? {
        val device = p1 as Device
        val list = devices(e)
        // removeAll drops every entry with the id; when none matched, nothing is saved, but the
        // editor still closes.
        if (list.removeAll { it.id == device.id }) {
            list.add(0, device)
            ComposeHelpers.saveDevices(f as DeviceStore, e as MutableState, list)
        }
        (g as MutableState).setValue(null)
        return Unit
    }
}

/** 3: refreshes the online states when it starts and each time the lifecycle owner resumes. */
class StatusRefresh(
    @JvmField val d: l80,
    @JvmField val e: NetworkHelper,
    @JvmField val f: MutableState,
    @JvmField val g: MutableState,
    @JvmField val i: SnapshotStateMap,
    completion: Continuation<Any?>?,
    @JvmField val h: Byte,
) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? = runSuspend(p2) {
        // resumes is a StateFlow, which hands a new collector its current value, so one load runs
        // at once and another runs for each later value.
        d.resumes.collect { ComposeHelpers.loadDevicesSuspend(e, f, g, i) }
    }
}

/** 5: checks each device's IP on the Wi-Fi network and fills the online states. */
class ReachabilityCheck(
    @JvmField val d: MutableState,
    @JvmField val e: SnapshotStateMap,
    @JvmField val f: NetworkHelper,
    completion: Continuation<Any?>?,
    @JvmField val h: Byte,
) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? = runSuspend(p2) {
        val scope = p1 as CoroutineScope
        // Devices with a blank IP are skipped and get no entry in e; the others are probed in
        // parallel on Dispatchers.IO.
        val checks = devices(d).filter { it.ip.isNotBlank() }.map { device ->
            scope.async(Dispatchers.IO) { device.id to reachable(f, Addresses.parseIpv4(device.ip)) }
        }
        // Results are awaited in list order, so a slow probe delays writing the results after it,
        // though not the probes themselves.
        for (check in checks) {
            val (id, online) = check.await()
            e[id] = online
        }
    }
}

/** Validates the editor's fields and, when all three are valid, saves the new or edited device. */
class SubmitEditor : () -> Any? {
    @JvmField
    var d: Boolean = false

    @JvmField
    var e: Boolean = false

    @JvmField
    var f: Boolean = false

    @JvmField
    var g: Any? = null

    @JvmField
    var h: Device? = null

    @JvmField
    var i: Any? = null

    @JvmField
    var j: Any? = null

    @JvmField
    var k: Any? = null

    @JvmField
    var l: Any? = null

    /**
     * i is set to true on every attempt, before the check; d, e and f must all be false for a
     * device to be built.
     */
    override fun invoke(): Any? {
        (i as MutableState).setValue(true)
        if (!d && !e && !f) {
            // A new device gets a random UUID and a lastWoken of 0, while an edit keeps both from
            // h. The MAC is stored as upper-case hex separated by colons, so 00-11-32-ab-cd-ef
            // becomes 00:11:32:AB:CD:EF.
            val device = h
            (g as (Any?) -> Any?).invoke(
                Device(
                    device?.id ?: UUID.randomUUID().toString(),
                    ((j as MutableState).getValue() as String).trim(),
                    Addresses.parseMac((k as MutableState).getValue() as String)!!.joinToString(":") { String.format("%02X", it.toInt() and 0xff) },
                    ((l as MutableState).getValue() as String).trim(),
                    device?.lastWoken ?: 0L,
                ),
            )
        }
        return Unit
    }
}

/** 0 moves the device to the top, 1 deletes it: both hand f to the callback e. */
class EditorDeviceAction(@JvmField val h: Byte) : () -> Any? {
    @JvmField
    var e: Any? = null

    @JvmField
    var f: Any? = null

    /**
     * Which action runs depends only on the callback held in e; h is not read here.
     */
    override fun invoke(): Any? = (e as (Any?) -> Any?).invoke(f)
}

/** ShowDeviceList's restart lambda. */
class ShowDeviceListRestart(@JvmField val h: Byte) : (Any?, Any?) -> Any? {
    @JvmField
    var e: Any? = null

    @JvmField
    var f: Any? = null

    @JvmField
    var g: Any? = null

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // p2 is not read; the composable is called again with the captured arguments and 1.
        ComposeHelpers.ShowDeviceList(e as DeviceStore, f as NetworkHelper, g as ServiceDiscovery, p1 as Composer, 1)
        return Unit
    }
}

/** DeviceItemRow's restart lambda. */
class DeviceItemRowRestart : (Any?, Any?) -> Any? {
    @JvmField
    var d: Device? = null

    @JvmField
    var e: DiscoveredDevice? = null

    @JvmField
    var f: Boolean = false

    @JvmField
    var g: Any? = null

    @JvmField
    var h: Any? = null

    @JvmField
    var i: Any? = null

    @JvmField
    var j: Any? = null

    override fun invoke(p1: Any?, p2: Any?): Any? {
        ComposeHelpers.DeviceItemRow(d, e, f, g as () -> Any?, h as (Any?) -> Any?, i as (Any?) -> Any?, j as (Any?) -> Any?, p1 as Composer, 1)
        return Unit
    }
}

/** DeviceListItem's restart lambda. */
class DeviceListItemRestart : (Any?, Any?) -> Any? {
    @JvmField
    var d: Any? = null

    @JvmField
    var e: Boolean = false

    @JvmField
    var f: Any? = null

    @JvmField
    var g: Int? = null

    @JvmField
    var h: Any? = null

    @JvmField
    var i: Any? = null

    override fun invoke(p1: Any?, p2: Any?): Any? {
        ComposeHelpers.DeviceListItem(d as Device, e, f as DeviceStatus, g, h as () -> Any?, i as () -> Any?, p1 as Composer, 1)
        return Unit
    }
}

/** DeviceListItem's card content: status colour, name, subtitle, and the wake button or progress. */
class DeviceCardContent : (Any?, Any?) -> Any? {
    @JvmField
    var d: Boolean = false

    @JvmField
    var e: Any? = null

    @JvmField
    var f: Any? = null

    @JvmField
    var g: Int? = null

    @JvmField
    var h: Any? = null

    @JvmField
    var i: Long = 0L

    @JvmField
    var j: Any? = null

    @JvmField
    var k: String? = null

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        val theme = h as AppTheme
        composer.X()
        if (composer.S) composer.j() else composer.g0()
        et.C(s1.u, composer, js0.a(x8().also { it.d = 12.0f }, s1.o, composer, 0))
        et.C(s1.s, composer, yx0.a)
        wb.a(nl.m(xj0(6.0f, 20.0f, 6.0f, 20.0f), i, nq.a), composer, 0)
        composer.X()
        if (composer.S) composer.j() else composer.g0()
        et.C(s1.u, composer, rf.a(h3.d, composer, 0))
        et.C(s1.s, composer, n50(1.0f))
        n61.b((j as Device).name, null, zt0.b, 0L, 1, composer, 0, 0)
        n61.b(k ?: "", null, zt0.b, theme.secondaryText, 2, composer, 0, 0)
        composer.o(true)
        // g is the wake progress: when it is null the wake button calling e is shown, otherwise
        // the progress string is formatted with g.
        val progress = g
        if (progress == null) {
            composer.U(1)
            wd.i(xu.D(R.string.wake, composer), e as () -> Any?, null, true, true, 0.0f, 0L, composer, 0, 0)
            composer.o(false)
        } else {
            composer.U(2)
            n61.b(xu.D(R.string.progress, composer).format(progress), null, zt0.b, theme.neutral, 1, composer, 0, 0)
            composer.o(false)
        }
        composer.o(true)
        return Unit
    }
}
