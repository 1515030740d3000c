package com.brilelin.ovpn.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import com.brilelin.ovpn.data.db.AppDB
import com.brilelin.ovpn.data.models.Notification
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.AppLog

/**
 * Handles the system notification's actions: "delete" removes the stored notification named by
 * the notif_id extra and takes it out of the status bar; a swipe-away dismissal is only logged,
 * the stored notification stays.
 */
class NotificationActionBroadcast : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            "delete_notification_action" -> {
                val notifId = intent.getLongExtra("notif_id", -1L)
                val pending = goAsync()
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        AppDB.getInstance(context).notificationDao().delete(Notification().apply { id = notifId })
                        NotificationManagerCompat.from(context).cancel(notifId.toInt())
                    } finally {
                        pending.finish()
                    }
                }
            }
            "dismiss_notification_action" -> AppLog.instance.info("Notification dismissed")
        }
    }
}
