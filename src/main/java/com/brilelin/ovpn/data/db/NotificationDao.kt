/*
 * Declares the queries on stored push messages: an insert that returns the new row id, the full
 * list, a delete, and marking one message read by its id.
 */
package com.brilelin.ovpn.data.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.brilelin.ovpn.data.models.Notification

/**
 * The stored push messages. [list] comes back oldest first.
 */
@Dao
interface NotificationDao {
    @Insert
    suspend fun insert(notification: Notification): Long

    /**
     * Sorting by id breaks ties between messages received at the same time, so the order is
     * stable.
     */
    @get:Query("SELECT * FROM notifications ORDER BY receiveTime ASC, id ASC")
    val list: List<Notification>

    @Delete
    suspend fun delete(notification: Notification)

    @Query("UPDATE notifications SET checked = 1 WHERE id = :id")
    suspend fun updateChecked(id: Long)
}
