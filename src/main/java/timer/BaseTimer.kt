package timer

import utils.SessionTimer

/**
 * Counts a session down: each tick adds the step to the elapsed time and reports the time left,
 * or the end once the limit is reached. Unlimited sessions never end.
 */
abstract class BaseTimer : SessionTimer() {
    abstract fun onTimerFinished()

    abstract fun onTick(millisLeft: Long)

    fun tick(stepMillis: Long) {
        if (unlimited) return
        elapsedMillis += stepMillis
        if (elapsedMillis >= limitMillis) onTimerFinished() else onTick(limitMillis - elapsedMillis)
    }
}
