/*
 * Handles incoming push messages that carry title and body data. The message is stored as a
 * Notification row, then a system notification is posted under that row's id, with Delete and
 * Details actions, a tap intent and a dismiss broadcast. The database insert and the posting run
 * in a Default-dispatcher coroutine, while a local broadcast is sent at once from the calling
 * thread. Token refreshes are only logged.
 */
package com.brilelin.ovpn.services

import android.app.PendingIntent
import android.content.Intent
import android.graphics.BitmapFactory

import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.brilelin.ovpn.activities.MainActivity
import com.brilelin.ovpn.data.db.AppDB
import com.brilelin.ovpn.data.models.Notification
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.nebulatech.voocvpnpro.R

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import logging.AppLog
import strings.StringDecoder
import utils.IntentFlags

class Messaging : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {

        // Both data keys are required; a message missing either one is dropped before anything is
        // stored, posted or broadcast.
        val notifTitle = message.data["title"] ?: return
        val notifBody = message.data["body"] ?: return

        // launch returns at once, so this work runs off the calling thread and may finish after
        // the local broadcast at the end of this method.
        CoroutineScope(Dispatchers.Default).launch {
            // The value returned by insert keys everything below: the extras on both actions and,
            // narrowed with toInt, the id passed to notify.
            val notifId =
                AppDB.getInstance(this@Messaging).notificationDao().insert(Notification().apply {
                    this.title = notifTitle
                    this.body = notifBody
                    receiveTime = System.currentTimeMillis()
                })
            // it is the one flag set shared by all four PendingIntents built here.
            IntentFlags.pendingIntentFlags.let {
                val notifBuilder = NotificationCompat.Builder(this@Messaging, "push_notif")
                val cancelNotifMgr = NotificationManagerCompat.from(this@Messaging)

                cancelNotifMgr.cancel(6)
                // The channel id matches the one given to the builder, and the channel must exist
                // before notify on Android 8 and later.
                cancelNotifMgr.createNotificationChannel(NotificationChannelCompat.Builder("push_notif", NotificationManagerCompat.IMPORTANCE_HIGH).setName(this@Messaging.getString(R.string.notifications)).build())

                // Each PendingIntent here has its own request code (3, 7, 0, 5). Extras are not
                // part of Intent matching, so whether a newer notif_id replaces an older one
                // depends on the flags in it.
                val action1 =
                    NotificationCompat.Action.Builder(
                        0,
                        this@Messaging.getString(R.string.delete),
                        PendingIntent.getBroadcast(
                            this@Messaging,
                            3, Intent(this@Messaging, NotificationActionBroadcast::class.java)
                                .putExtra("notif_id", notifId).apply {
                                    action = "delete_notification_action"
                                }, it)
                    ).build()

                val action2 =
                    NotificationCompat.Action.Builder(
                        0,
                        this@Messaging.getString(R.string.details),
                        PendingIntent.getActivity(
                            this@Messaging,
                            7, Intent(this@Messaging, MainActivity::class.java).apply {
                                // CLEAR_TASK together with NEW_TASK clears the task that
                                // MainActivity launches into before starting it.
                                flags =
                                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                action = StringDecoder.decodeString(-2107360684722L)
                                putExtra(StringDecoder.decodeString(-2214734867122L), notifId)
                            }, it)
                    ).build()

                notifBuilder.apply {
                    setPriority(NotificationCompat.PRIORITY_MAX)
                    setWhen(0)
                    setContentTitle(notifTitle)
                    setContentText(notifBody)
                    setSmallIcon(R.drawable.ic_baseline_notifications_24)
                    // Posting again under the same id updates the notification without alerting a
                    // second time.
                    setOnlyAlertOnce(true)
                    setOngoing(false)
                    setLargeIcon(
                        BitmapFactory.decodeResource(
                            this@Messaging.resources,
                            R.drawable.ic_drawer
                        )
                    )
                    addAction(action1)
                    addAction(action2)
                    setContentIntent(
                        PendingIntent.getActivity(
                            this@Messaging, 0, Intent(
                                this@Messaging,
                                MainActivity::class.java
                            ), it
                        )
                    )
                    // Fires when the user swipes the notification away; unlike the Delete action,
                    // this intent carries no notif_id.
                    setDeleteIntent(
                        PendingIntent.getBroadcast(
                            this@Messaging,
                            5, Intent(this@Messaging, NotificationActionBroadcast::class.java)
                                .apply { action = "dismiss_notification_action" }, it
                        )
                    )
                }

                // toInt keeps only the low 32 bits, so an id above Int.MAX_VALUE wraps to a
                // different int.
                cancelNotifMgr.notify(notifId.toInt(), notifBuilder.build())
                AppLog.instance.info("Notification received. id=$notifId")
            }
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(
            Intent(StringDecoder.decodeString(-5663593605810L))
        )
    }


    /**
     * The new token is neither stored nor sent anywhere here.
     */
    override fun onNewToken(token: String) {
        AppLog.instance.info("Token changed")
    }
}
