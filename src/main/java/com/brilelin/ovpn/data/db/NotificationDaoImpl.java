/*
 * Implements each NotificationDao call with statements owned by this object: an insertion adapter,
 * a delete-by-id adapter and a shared update statement, all created in the constructor. Writes run
 * in a transaction that commits only when the statement returns without throwing. Reads map each
 * cursor row back into a new Notification.
 */
package com.brilelin.ovpn.data.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brilelin.ovpn.data.models.Notification;

import java.util.ArrayList;
import java.util.List;

/**
 * Room-style DAO over the `notifications` table. The calls block, so callers run them off the
 * main thread.
 */
public final class NotificationDaoImpl implements NotificationDao {
    /**
     * AppDB_Impl also runs this to create the table and includes it in its identity hash.
     * AUTOINCREMENT keeps SQLite from handing out an id a second time after its row has been
     * deleted.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS `notifications` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `body` TEXT NOT NULL, `receiveTime` INTEGER NOT NULL, `checked` INTEGER NOT NULL)";

    public final RoomDatabase database;
    public final EntityInsertionAdapter<Notification> insertAdapter;
    public final EntityDeletionOrUpdateAdapter<Notification> deleteAdapter;
    public final SharedSQLiteStatement updateCheckedStatement;

    /**
     * Each adapter and the update statement compile their SQL once and reuse it while no other
     * call is holding it.
     */
    public NotificationDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<Notification>(database) {
            @Override
            public String createQuery() {
                // The id is left out so SQLite assigns the next row id.
                return "INSERT INTO `notifications` (`title`,`body`,`receiveTime`,`checked`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Notification notification) {
                // title and body are NOT NULL columns; the empty-string defaults on Notification
                // keep a newly created object insertable.
                statement.bindString(1, notification.getTitle());
                statement.bindString(2, notification.getBody());
                statement.bindLong(3, notification.getReceiveTime());
                // SQLite has no boolean type, so checked is stored as 0 or 1, and getList reads
                // any nonzero value back as true.
                statement.bindLong(4, notification.getChecked() ? 1 : 0);
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<Notification>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `notifications` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Notification notification) {
                statement.bindLong(1, notification.getId());
            }
        };
        this.updateCheckedStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE notifications SET checked = 1 WHERE id = ?";
            }
        };
    }

    @Override
    public Long insert(Notification notification, kotlin.coroutines.Continuation<? super Long> continuation) {
        // Fails fast when called from a coroutine context inherited from a suspending Room
        // transaction that this thread is not running.
        this.database.assertNotSuspendingTransaction();
        // The insert is committed only after setTransactionSuccessful; an insert that throws is
        // rolled back and the exception propagates to the caller.
        this.database.beginTransaction();
        try {
            // The new row id, which Messaging uses as the system notification id.
            long id = this.insertAdapter.insertAndReturnId(notification);
            this.database.setTransactionSuccessful();
            return id;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List<Notification> getList() {
        // Borrows a pooled query object with no bound arguments; it goes back to the pool in the
        // finally block.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM notifications ORDER BY receiveTime ASC, id ASC", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = this.database.query(query);
        try {
            // Looking each column up by name, and throwing when one is missing, keeps a schema
            // change from silently reading the wrong column.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int bodyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "body");
            int receiveTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "receiveTime");
            int checkedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "checked");
            // Sized from the row count; an empty table gives an empty list, never null.
            ArrayList<Notification> notifications = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                Notification notification = new Notification();
                notification.setId(cursor.getLong(idIndex));
                notification.setTitle(cursor.getString(titleIndex));
                notification.setBody(cursor.getString(bodyIndex));
                notification.setReceiveTime(cursor.getLong(receiveTimeIndex));
                notification.setChecked(cursor.getInt(checkedIndex) != 0);
                notifications.add(notification);
            }
            return notifications;
        } finally {
            // The cursor is closed before the query goes back to the pool, even when mapping a row
            // throws.
            cursor.close();
            query.release();
        }
    }

    @Override
    public kotlin.Unit delete(Notification notification, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Only the id is bound, so a Notification holding just the id deletes the row.
            this.deleteAdapter.handle(notification);
            this.database.setTransactionSuccessful();
            return kotlin.Unit.INSTANCE;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public kotlin.Unit updateChecked(long id, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) {
        this.database.assertNotSuspendingTransaction();
        // The shared statement is taken before the transaction and released in the finally block,
        // so a failed update still frees it for the next call.
        SupportSQLiteStatement statement = this.updateCheckedStatement.acquire();
        statement.bindLong(1, id);
        this.database.beginTransaction();
        try {
            // An id with no matching row updates nothing and raises no error.
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return kotlin.Unit.INSTANCE;
        } finally {
            this.database.endTransaction();
            this.updateCheckedStatement.release(statement);
        }
    }
}
