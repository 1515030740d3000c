/*
 * Implements the server DAO on a Room database, with each call suspending the caller through
 * CoroutinesRoom while a Callable does the SQL work. Each read acquires a pooled query and maps
 * rows to Server objects, finding all fourteen columns by name. Writes use two shared statements
 * created once in the constructor: an insert adapter for batches and a delete adapter that clears
 * the table, each run inside an explicit transaction. All methods work on the one database passed
 * in. Every pooled query is released once its cursor is closed, on both the return and the
 * exception path.
 */
package app.server.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;

import com.brilelin.ovpn.data.models.Server;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;

import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ServerDaoImpl implements ServerDao {
    /**
     * Shared by every method, and the two adapters below are built on this same instance, so reads
     * and writes go to one database.
     */
    public final RoomDatabase database;
    /**
     * Created once and reused by every insertServers call; it wraps a fixed fourteen-column INSERT
     * OR REPLACE statement.
     */
    public final ServerInsertAdapter insertAdapter;
    /**
     * Created once and reused by every deleteAllServers call.
     */
    public final ServerDeleteAdapter deleteAdapter;

    public ServerDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new ServerInsertAdapter(database);
        this.deleteAdapter = new ServerDeleteAdapter(database);
    }

    /**
     * Returns every row as a list, sorted by the order column from low to high; an empty table
     * gives an empty list, not null. The false argument means no transaction is wrapped around
     * this read.
     */
    @Override
    public final Object getAllServers(Continuation<? super List<Server>> continuation) {
        // The query has no bind arguments and comes from a pool, so it must be released after the
        // cursor is finished, which the finally block below does.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM servers ORDER BY `order` ASC", 0);
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new Callable() {
            public List<Server> call() throws Exception {
                // The SQL runs only when CoroutinesRoom invokes this Callable, not when
                // getAllServers itself is called.
                Cursor cursor = ServerDaoImpl.this.database.query(query);
                ArrayList<Server> servers;
                try {
                    // Columns are found by name rather than by position, so a result missing any
                    // of these fourteen columns throws here before any row is read; the finally
                    // block still closes the cursor and releases the query.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int countryCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "countryCode");
                    int orderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "order");
                    int freeConnectDurationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "freeConnectDuration");
                    int ipIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ip");
                    int portIndex = CursorUtil.getColumnIndexOrThrow(cursor, "port");
                    int usernameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "username");
                    int passwordIndex = CursorUtil.getColumnIndexOrThrow(cursor, "password");
                    int cityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "city");
                    int connectedDevicesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "connectedDevices");
                    int useFileIndex = CursorUtil.getColumnIndexOrThrow(cursor, "useFile");
                    int protocolIndex = CursorUtil.getColumnIndexOrThrow(cursor, "protocol");
                    int isFreeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isFree");
                    int pingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ping");
                    // The list is presized to the row count, so it does not grow during the loop.
                    servers = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Text columns turn SQL NULL into a Java null, while integer columns go
                        // through getInt. useFile and isFree treat any nonzero value as true: a
                        // stored 1 gives true and a stored 0 gives false.
                        Server server = new Server(cursor.getInt(idIndex), cursor.isNull(countryCodeIndex) ? null : cursor.getString(countryCodeIndex), cursor.getInt(orderIndex), cursor.getInt(freeConnectDurationIndex), cursor.isNull(ipIndex) ? null : cursor.getString(ipIndex), cursor.getInt(portIndex), cursor.isNull(usernameIndex) ? null : cursor.getString(usernameIndex), cursor.isNull(passwordIndex) ? null : cursor.getString(passwordIndex), cursor.isNull(cityIndex) ? null : cursor.getString(cityIndex), cursor.getInt(connectedDevicesIndex), cursor.getInt(useFileIndex) != 0, cursor.isNull(protocolIndex) ? null : cursor.getString(protocolIndex), cursor.getInt(isFreeIndex) != 0);
                        // ping is read as a long and set after construction, because the
                        // constructor takes no ping argument.
                        server.setPing(cursor.getLong(pingIndex));
                        servers.add(server);
                    }
                } finally {
                    // This runs on success and on any exception, so neither the cursor nor the
                    // pooled query is left open.
                    cursor.close();
                    query.release();
                }
                return servers;
            }
        }, continuation);
    }

    /**
     * Looks up the row whose id equals the argument. It returns null rather than throwing when no
     * row matches.
     */
    @Override
    public final Object getServerById(int id, Continuation<? super Server> continuation) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM servers WHERE id = ?", 1);
        // The value is bound before execution starts. Index 1 is the single ? in the SQL, and the
        // int id widens to long.
        query.bindLong(1, id);
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new Callable() {
            public Server call() throws Exception {
                Server server;
                Cursor cursor = ServerDaoImpl.this.database.query(query);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int countryCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "countryCode");
                    int orderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "order");
                    int freeConnectDurationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "freeConnectDuration");
                    int ipIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ip");
                    int portIndex = CursorUtil.getColumnIndexOrThrow(cursor, "port");
                    int usernameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "username");
                    int passwordIndex = CursorUtil.getColumnIndexOrThrow(cursor, "password");
                    int cityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "city");
                    int connectedDevicesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "connectedDevices");
                    int useFileIndex = CursorUtil.getColumnIndexOrThrow(cursor, "useFile");
                    int protocolIndex = CursorUtil.getColumnIndexOrThrow(cursor, "protocol");
                    int isFreeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isFree");
                    int pingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ping");
                    // moveToFirst is false on an empty result, which leads to the null branch;
                    // only the first row is mapped, even if several matched.
                    if (cursor.moveToFirst()) {
                        // Uses the same field mapping as getAllServers: nullable text becomes null
                        // and 0/1 integers become booleans.
                        Server loaded = new Server(cursor.getInt(idIndex), cursor.isNull(countryCodeIndex) ? null : cursor.getString(countryCodeIndex), cursor.getInt(orderIndex), cursor.getInt(freeConnectDurationIndex), cursor.isNull(ipIndex) ? null : cursor.getString(ipIndex), cursor.getInt(portIndex), cursor.isNull(usernameIndex) ? null : cursor.getString(usernameIndex), cursor.isNull(passwordIndex) ? null : cursor.getString(passwordIndex), cursor.isNull(cityIndex) ? null : cursor.getString(cityIndex), cursor.getInt(connectedDevicesIndex), cursor.getInt(useFileIndex) != 0, cursor.isNull(protocolIndex) ? null : cursor.getString(protocolIndex), cursor.getInt(isFreeIndex) != 0);
                        loaded.setPing(cursor.getLong(pingIndex));
                        server = loaded;
                    } else {
                        server = null;
                    }
                    // Close and release appear on both the return path and the catch path, which
                    // has the same effect as a finally block.
                    cursor.close();
                    query.release();
                    return server;
                } catch (Throwable t) {
                    cursor.close();
                    query.release();
                    // After cleanup the original failure is rethrown, so the suspending caller
                    // receives it.
                    throw t;
                }
            }
        }, continuation);
    }

    /**
     * Writes all given servers in one transaction. Because the statement is INSERT OR REPLACE, a
     * row that conflicts with an existing one replaces it instead of failing. The true argument
     * tells CoroutinesRoom the work is transactional.
     */
    @Override
    public final Object insertServers(List<Server> servers, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            public Unit call() throws Exception {
                // If anything below throws, setTransactionSuccessful is skipped and endTransaction
                // rolls back every insert of this batch, so a failure on the third of five servers
                // leaves none of the five stored.
                ServerDaoImpl.this.database.beginTransaction();
                try {
                    ServerInsertAdapter adapter = ServerDaoImpl.this.insertAdapter;
                    // One compiled statement is reused for the whole list. Each bind sets all
                    // fourteen placeholders, so no values carry over from the previous server.
                    SupportSQLiteStatement statement = adapter.acquire();
                    try {
                        for (Server server : servers) {
                            adapter.bind(statement, server);
                            statement.executeInsert();
                        }
                    } finally {
                        // The statement is released before the transaction ends, so it is free for
                        // the next caller even when an insert fails.
                        adapter.release(statement);
                    }
                    // This must come after the loop, because marking success earlier would commit
                    // a partial batch if a later insert threw. An empty list commits an empty
                    // transaction.
                    ServerDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ServerDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Picks the single row with the lowest ping and breaks ties by the fewest connected devices.
     * With rows (ping 40, 2 devices), (ping 30, 9) and (ping 30, 4), it returns the ping 30,
     * 4-device row. An empty table gives null.
     */
    @Override
    public final Object getBestServerByPing(Continuation<? super Server> continuation) {
        // ASC is written only after connectedDevices, but ping with no direction also sorts
        // ascending, so both keys run from low to high.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM servers ORDER BY ping, connectedDevices ASC LIMIT 1", 0);
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new Callable() {
            public Server call() throws Exception {
                Server server;
                Cursor cursor = ServerDaoImpl.this.database.query(query);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int countryCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "countryCode");
                    int orderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "order");
                    int freeConnectDurationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "freeConnectDuration");
                    int ipIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ip");
                    int portIndex = CursorUtil.getColumnIndexOrThrow(cursor, "port");
                    int usernameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "username");
                    int passwordIndex = CursorUtil.getColumnIndexOrThrow(cursor, "password");
                    int cityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "city");
                    int connectedDevicesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "connectedDevices");
                    int useFileIndex = CursorUtil.getColumnIndexOrThrow(cursor, "useFile");
                    int protocolIndex = CursorUtil.getColumnIndexOrThrow(cursor, "protocol");
                    int isFreeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isFree");
                    int pingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ping");
                    // Reaches the null branch only when the table is empty, since LIMIT 1 returns
                    // at most one row.
                    if (cursor.moveToFirst()) {
                        Server loaded = new Server(cursor.getInt(idIndex), cursor.isNull(countryCodeIndex) ? null : cursor.getString(countryCodeIndex), cursor.getInt(orderIndex), cursor.getInt(freeConnectDurationIndex), cursor.isNull(ipIndex) ? null : cursor.getString(ipIndex), cursor.getInt(portIndex), cursor.isNull(usernameIndex) ? null : cursor.getString(usernameIndex), cursor.isNull(passwordIndex) ? null : cursor.getString(passwordIndex), cursor.isNull(cityIndex) ? null : cursor.getString(cityIndex), cursor.getInt(connectedDevicesIndex), cursor.getInt(useFileIndex) != 0, cursor.isNull(protocolIndex) ? null : cursor.getString(protocolIndex), cursor.getInt(isFreeIndex) != 0);
                        loaded.setPing(cursor.getLong(pingIndex));
                        server = loaded;
                    } else {
                        server = null;
                    }
                    cursor.close();
                    query.release();
                    return server;
                } catch (Throwable t) {
                    cursor.close();
                    query.release();
                    throw t;
                }
            }
        }, continuation);
    }

    /**
     * Uses the keys of getBestServerByPing in reverse order: the fewest connected devices wins and
     * ping only breaks ties. With the same rows (40, 2), (30, 9) and (30, 4), it returns the ping
     * 40, 2-device row. An empty table gives null.
     */
    @Override
    public final Object getLeastLoadedServer(Continuation<? super Server> continuation) {
        // As above, both keys sort ascending, because ascending is the default for
        // connectedDevices too.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM servers ORDER BY connectedDevices, ping ASC LIMIT 1", 0);
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new Callable() {
            public Server call() throws Exception {
                Server server;
                Cursor cursor = ServerDaoImpl.this.database.query(query);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int countryCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "countryCode");
                    int orderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "order");
                    int freeConnectDurationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "freeConnectDuration");
                    int ipIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ip");
                    int portIndex = CursorUtil.getColumnIndexOrThrow(cursor, "port");
                    int usernameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "username");
                    int passwordIndex = CursorUtil.getColumnIndexOrThrow(cursor, "password");
                    int cityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "city");
                    int connectedDevicesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "connectedDevices");
                    int useFileIndex = CursorUtil.getColumnIndexOrThrow(cursor, "useFile");
                    int protocolIndex = CursorUtil.getColumnIndexOrThrow(cursor, "protocol");
                    int isFreeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isFree");
                    int pingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ping");
                    if (cursor.moveToFirst()) {
                        Server loaded = new Server(cursor.getInt(idIndex), cursor.isNull(countryCodeIndex) ? null : cursor.getString(countryCodeIndex), cursor.getInt(orderIndex), cursor.getInt(freeConnectDurationIndex), cursor.isNull(ipIndex) ? null : cursor.getString(ipIndex), cursor.getInt(portIndex), cursor.isNull(usernameIndex) ? null : cursor.getString(usernameIndex), cursor.isNull(passwordIndex) ? null : cursor.getString(passwordIndex), cursor.isNull(cityIndex) ? null : cursor.getString(cityIndex), cursor.getInt(connectedDevicesIndex), cursor.getInt(useFileIndex) != 0, cursor.isNull(protocolIndex) ? null : cursor.getString(protocolIndex), cursor.getInt(isFreeIndex) != 0);
                        loaded.setPing(cursor.getLong(pingIndex));
                        server = loaded;
                    } else {
                        server = null;
                    }
                    cursor.close();
                    query.release();
                    return server;
                } catch (Throwable t) {
                    cursor.close();
                    query.release();
                    throw t;
                }
            }
        }, continuation);
    }

    /**
     * Returns one row chosen by SQLite's RANDOM() ordering, or null when the table is empty.
     */
    @Override
    public final Object getRandomServer(Continuation<? super Server> continuation) {
        // The subquery picks one random id and the outer select fetches the full row for it; if
        // several rows share that id, only the first is mapped below.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM servers WHERE id IN (SELECT id FROM servers ORDER BY RANDOM() LIMIT 1)", 0);
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new Callable() {
            public Server call() throws Exception {
                Server server;
                Cursor cursor = ServerDaoImpl.this.database.query(query);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int countryCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "countryCode");
                    int orderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "order");
                    int freeConnectDurationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "freeConnectDuration");
                    int ipIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ip");
                    int portIndex = CursorUtil.getColumnIndexOrThrow(cursor, "port");
                    int usernameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "username");
                    int passwordIndex = CursorUtil.getColumnIndexOrThrow(cursor, "password");
                    int cityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "city");
                    int connectedDevicesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "connectedDevices");
                    int useFileIndex = CursorUtil.getColumnIndexOrThrow(cursor, "useFile");
                    int protocolIndex = CursorUtil.getColumnIndexOrThrow(cursor, "protocol");
                    int isFreeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isFree");
                    int pingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ping");
                    if (cursor.moveToFirst()) {
                        Server loaded = new Server(cursor.getInt(idIndex), cursor.isNull(countryCodeIndex) ? null : cursor.getString(countryCodeIndex), cursor.getInt(orderIndex), cursor.getInt(freeConnectDurationIndex), cursor.isNull(ipIndex) ? null : cursor.getString(ipIndex), cursor.getInt(portIndex), cursor.isNull(usernameIndex) ? null : cursor.getString(usernameIndex), cursor.isNull(passwordIndex) ? null : cursor.getString(passwordIndex), cursor.isNull(cityIndex) ? null : cursor.getString(cityIndex), cursor.getInt(connectedDevicesIndex), cursor.getInt(useFileIndex) != 0, cursor.isNull(protocolIndex) ? null : cursor.getString(protocolIndex), cursor.getInt(isFreeIndex) != 0);
                        loaded.setPing(cursor.getLong(pingIndex));
                        server = loaded;
                    } else {
                        server = null;
                    }
                    cursor.close();
                    query.release();
                    return server;
                } catch (Throwable t) {
                    cursor.close();
                    query.release();
                    throw t;
                }
            }
        }, continuation);
    }

    /**
     * Clears the whole servers table inside a transaction and returns Unit; on a table that is
     * already empty it deletes zero rows.
     */
    @Override
    public final Object deleteAllServers(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            public Unit call() throws Exception {
                // The shared statement is acquired before the transaction begins. It is released
                // in the finally block, after endTransaction has committed or rolled back the
                // delete.
                SupportSQLiteStatement statement = ServerDaoImpl.this.deleteAdapter.acquire();
                ServerDaoImpl.this.database.beginTransaction();
                try {
                    // The count of deleted rows that this returns is discarded.
                    statement.executeUpdateDelete();
                    ServerDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ServerDaoImpl.this.database.endTransaction();
                    ServerDaoImpl.this.deleteAdapter.release(statement);
                }
            }
        }, continuation);
    }
}
