// Stand-in for Compose's snapshot state: MutableState, SnapshotMutableState (the state object with
// its equality policy), SnapshotStateMap, and ku.E and ku.D, which are mutableStateOf and
// mutableStateMapOf. A write that changes a value schedules one recomposition on the main looper
// (Recomposer).
package unnamed

import android.os.Handler
import android.os.Looper
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList

interface MutableState {
    fun getValue(): Any?

    fun setValue(value: Any?)
}

fun interface StatePolicy {
    fun equivalent(a: Any?, b: Any?): Boolean
}

open class SnapshotMutableState(value: Any?, @JvmField val policy: StatePolicy) : MutableState {
    @Volatile
    private var current: Any? = value

    override fun getValue(): Any? = current

    override fun setValue(value: Any?) {
        if (!policy.equivalent(current, value)) {
            current = value
            Recomposer.schedule()
        }
    }
}

class SnapshotStateMap private constructor(private val map: MutableMap<Any?, Any?>) : MutableMap<Any?, Any?> by map {
    constructor() : this(Collections.synchronizedMap(LinkedHashMap()))

    override fun put(key: Any?, value: Any?): Any? {
        val old = map.put(key, value)
        if (old != value) Recomposer.schedule()
        return old
    }

    override fun remove(key: Any?): Any? {
        val old = map.remove(key)
        if (old != null) Recomposer.schedule()
        return old
    }

    override fun clear() {
        if (map.isNotEmpty()) {
            map.clear()
            Recomposer.schedule()
        }
    }
}

object ku {
    @JvmField
    val structural: StatePolicy = StatePolicy { a, b -> a == b }

    @JvmStatic
    fun E(value: Any?): MutableState = SnapshotMutableState(value, structural)

    @JvmStatic
    fun D(): SnapshotStateMap = SnapshotStateMap()
}

/** Runs every live composition again, once per batch of state writes, on the main looper. */
object Recomposer {
    @JvmField
    val hosts: MutableList<Runnable> = CopyOnWriteArrayList()

    private val handler = Handler(Looper.getMainLooper())
    private val recompose = Runnable { for (host in hosts) host.run() }

    /** Posts one recomposition; a write before it runs joins it. */
    @JvmStatic
    fun schedule() {
        handler.removeCallbacks(recompose)
        handler.post(recompose)
    }
}
