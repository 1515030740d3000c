package com.brilelin.ovpn.data.models

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A received push message, stored in the `notifications` table. The row id is also the id of its
 * system notification.
 */
@Entity(tableName = "notifications")
class Notification {
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

    var title: String = ""

    var body: String = ""

    var receiveTime: Long = 0

    var checked: Boolean = false

    /**
     * A read notification no longer belongs in the status bar, so its system notification is
     * cancelled.
     */
    fun updateChecked(context: Context) {
        if (checked) NotificationManagerCompat.from(context).cancel(id.toInt())
    }
}
