/*
 * Declares the Room database over the Server and Notification entities and hands out one shared
 * instance through getInstance, which builds it on the first call.
 */
package com.brilelin.ovpn.data.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.server.dao.ServerDao
import com.brilelin.ovpn.data.models.Notification
import com.brilelin.ovpn.data.models.Server

/**
 * The app's Room database: the servers fetched from the API and the received notifications.
 */
@Database(entities = [Server::class, Notification::class], version = 1, exportSchema = false)
abstract class AppDB : RoomDatabase() {
    abstract fun serverDao(): ServerDao

    abstract fun notificationDao(): NotificationDao

    companion object {
        /**
         * Volatile so that a thread taking the unlocked fast path sees an instance another thread
         * has just stored.
         */
        @Volatile
        private var instance: AppDB? = null

        @JvmStatic
        fun getInstance(context: Context): AppDB =
            instance ?: synchronized(this) {
                // Checked again under the lock so that two threads racing past the first check
                // build only one database; the application context keeps the singleton from
                // holding on to an activity.
                instance ?: Room.databaseBuilder(context.applicationContext, AppDB::class.java, "app_db")
                    .build().also { instance = it }
            }
    }
}
