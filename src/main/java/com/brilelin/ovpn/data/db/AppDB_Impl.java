/*
 * Builds the open helper that creates, drops and identity-checks both tables, the invalidation
 * tracker that watches them, and a delete-all that runs in one transaction. Each DAO is created on
 * its first request and then reused, guarded by double-checked locking over a volatile field. The
 * `notifications` schema comes from NotificationDaoImpl.CREATE_TABLE, so changing that constant
 * changes this database's schema too.
 */
package com.brilelin.ovpn.data.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.server.dao.ServerDao;
import app.server.dao.ServerDaoImpl;

import java.util.HashMap;

/**
 * AppDB as Room's annotation processor would generate it (no processor runs in this build): the
 * schema of the `servers` and `notifications` tables and the DAO implementations. Room finds this
 * class by its name, AppDB + "_Impl".
 */
public final class AppDB_Impl extends AppDB {
    /**
     * One column per Server field, with booleans stored as INTEGER; id is the only key, so two
     * servers with the same id cannot be separate rows.
     */
    private static final String SERVERS_TABLE = "CREATE TABLE IF NOT EXISTS `servers` (`id` INTEGER NOT NULL, `countryCode` TEXT, `order` INTEGER NOT NULL, `freeConnectDuration` INTEGER NOT NULL, `ip` TEXT, `port` INTEGER NOT NULL, `username` TEXT, `password` TEXT, `city` TEXT, `connectedDevices` INTEGER NOT NULL, `useFile` INTEGER NOT NULL, `protocol` TEXT, `isFree` INTEGER NOT NULL, `ping` INTEGER NOT NULL, PRIMARY KEY(`id`))";

    private volatile ServerDao serverDao;
    private volatile NotificationDao notificationDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        SupportSQLiteOpenHelper.Callback callback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            protected void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL(SERVERS_TABLE);
                db.execSQL(NotificationDaoImpl.CREATE_TABLE);
            }

            @Override
            protected void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `servers`");
                db.execSQL("DROP TABLE IF EXISTS `notifications`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            protected void onOpen(SupportSQLiteDatabase db) {
                // Keeps the opened connection for the base class and starts the invalidation
                // tracker on it, so table-change notifications work from the first query onward.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }
        }, SERVERS_TABLE + NotificationDaoImpl.CREATE_TABLE);
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(callback)
                .build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "servers", "notifications");
    }

    @Override
    public void clearAllTables() {
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        // Both deletes share one transaction, so if the second one fails, the first is rolled back
        // as well.
        beginTransaction();
        try {
            db.execSQL("DELETE FROM `servers`");
            db.execSQL("DELETE FROM `notifications`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public ServerDao serverDao() {
        // The unlocked check keeps later calls cheap, and the check under the lock stops two first
        // callers from each creating a DAO.
        if (serverDao == null) {
            synchronized (this) {
                if (serverDao == null) {
                    serverDao = new ServerDaoImpl(this);
                }
            }
        }
        return serverDao;
    }

    @Override
    public NotificationDao notificationDao() {
        if (notificationDao == null) {
            synchronized (this) {
                if (notificationDao == null) {
                    notificationDao = new NotificationDaoImpl(this);
                }
            }
        }
        return notificationDao;
    }
}
