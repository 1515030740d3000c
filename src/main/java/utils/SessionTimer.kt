package utils

/**
 * Time of a free VPN session. An unlimited (premium) session has no limit; otherwise the session
 * ends when elapsedMillis reaches limitMillis. totalMillis is what the progress is measured
 * against.
 */
open class SessionTimer {
    var unlimited = false
    var limitMillis = 0L
    var totalMillis = 0L
    var elapsedMillis = 0L
}
