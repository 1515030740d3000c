/*
 * Sends info lines and throwables with stack traces to Android's log under one tag, through one
 * shared instance.
 */
package logging

import android.util.Log

/**
 * The app's log sink.
 */
class AppLog private constructor() {

    fun info(message: String) {
        Log.i(TAG, message)
    }

    fun error(error: Throwable) {
        Log.e(TAG, error.message, error)
    }

    companion object {
        private const val TAG = "App"

        @JvmStatic
        val instance = AppLog()
    }
}
