package unnamed

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import java.net.Inet4Address
import java.util.concurrent.Executor

/** The lock object of ServiceDiscovery. */
class DiscoveryLock

/** What a probeBroadcast parser makes of one answer: the device's name and its MAC (or null). */
class DeviceReply(@JvmField val name: String, @JvmField val hardwareAddress: String?)

/** 1: runs each task at once on the calling thread. */
class TaggedRunner(@JvmField val tag: Int) : Executor {
    override fun execute(command: Runnable) = command.run()
}

/** 19: merges two finds of the address key, keeping the non-empty name and MAC. */
class TaggedBiFunction(@JvmField val tag: Int) : (Any?, Any?) -> Any? {
    @JvmField
    var key: Any? = null

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val old = p1 as DiscoveredDevice
        val new = p2 as DiscoveredDevice
        return DiscoveredDevice(
            key as String,
            new.name.ifEmpty { old.name },
            if (new.mac.isNullOrEmpty()) old.mac else new.mac,
        )
    }
}

/** For each service found, registers a callback that adds the service with its address and name. */
class ServiceDiscoveryListener : NsdManager.DiscoveryListener {
    @JvmField
    var owner: ServiceDiscovery? = null

    @JvmField
    var manager: NsdManager? = null

    @JvmField
    var runner: Any? = null

    @JvmField
    var callbacks: ArrayList<Any?>? = null

    override fun onServiceFound(serviceInfo: NsdServiceInfo) {
        val callback = object : NsdManager.ServiceInfoCallback {
            override fun onServiceUpdated(info: NsdServiceInfo) {
                val address = info.hostAddresses.firstOrNull { it is Inet4Address } ?: return
                owner!!.addService(address.hostAddress!!, info.serviceName ?: "", null)
            }

            override fun onServiceInfoCallbackRegistrationFailed(errorCode: Int) {}

            override fun onServiceLost() {}

            override fun onServiceInfoCallbackUnregistered() {}
        }
        try {
            manager!!.registerServiceInfoCallback(serviceInfo, runner as Executor, callback)
            synchronized(callbacks!!) { callbacks!!.add(callback) }
        } catch (e: IllegalArgumentException) {
            CoreUtils.createFailure(e)
        }
    }

    override fun onServiceLost(serviceInfo: NsdServiceInfo) {}

    override fun onDiscoveryStarted(serviceType: String) {}

    override fun onDiscoveryStopped(serviceType: String) {}

    override fun onStartDiscoveryFailed(serviceType: String, errorCode: Int) {}

    override fun onStopDiscoveryFailed(serviceType: String, errorCode: Int) {}
}
