// Stand-in for the OpenVPN library (not served here): its status hub. It keeps the current level,
// the state and status listeners and the traffic counters, and tells the listeners of changes.
package vpn

object VpnStatus {
    interface StatusListener {
        fun updateByteCount(`in`: Long, out: Long, diffIn: Long, diffOut: Long)
    }

    interface StateListener {
        fun onStateChanged(status: String?, level: ConnectionLevel)
    }

    class Counts(val bytesIn: Long, val bytesOut: Long)

    class Snapshot(var current: Counts, var previous: Counts)

    /** The last two byte counts reported, newest first. */
    class Traffic {
        private var current = Counts(0, 0)
        private var previous = Counts(0, 0)

        /** Fills [into] with the counts, or returns a new snapshot when it is null. */
        @Synchronized
        fun snapshot(into: Snapshot?): Snapshot =
            into?.apply { current = this@Traffic.current; previous = this@Traffic.previous }
                ?: Snapshot(current, previous)

        @Synchronized
        fun add(counts: Counts) {
            previous = current
            current = counts
        }
    }

    @JvmStatic
    var level = ConnectionLevel.LEVEL_DISCONNECTED
        private set
    var state: String? = null
        private set
    var message: String? = null
        private set
    var messageRes = 0
        private set

    val traffic = Traffic()
    val stateListeners: MutableList<StateListener> = mutableListOf()
    val statusListeners: MutableList<StatusListener> = mutableListOf()

    @JvmStatic
    fun isConnected() = level == ConnectionLevel.LEVEL_CONNECTED

    @JvmStatic
    fun registerStatus(listener: StatusListener) {
        synchronized(VpnStatus::class.java) {
            if (!statusListeners.contains(listener)) statusListeners.add(listener)
        }
    }

    @JvmStatic
    fun updateState(state: String, message: String, resId: Int, level: ConnectionLevel) {
        val listeners = synchronized(VpnStatus::class.java) {
            this.state = state
            this.message = message
            messageRes = resId
            this.level = level
            stateListeners.toList()
        }
        listeners.forEach { it.onStateChanged(state, level) }
    }

    @JvmStatic
    fun updateByteCount(bytesIn: Long, bytesOut: Long) {
        val listeners = synchronized(VpnStatus::class.java) {
            traffic.add(Counts(bytesIn, bytesOut))
            statusListeners.toList()
        }
        val snapshot = traffic.snapshot(null)
        listeners.forEach {
            it.updateByteCount(bytesIn, bytesOut, bytesIn - snapshot.previous.bytesIn, bytesOut - snapshot.previous.bytesOut)
        }
    }
}
