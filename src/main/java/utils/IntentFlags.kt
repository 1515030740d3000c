package utils

import android.app.PendingIntent
import android.os.Build

/**
 * Flags for the app's PendingIntents: an existing one (same request code) takes the new extras,
 * and it is immutable where the platform supports it (required from Android 12 on).
 */
object IntentFlags {
    val pendingIntentFlags: Int
        get() = PendingIntent.FLAG_UPDATE_CURRENT or
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0
}
