package app.server.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.lifecycle.f0_2;

import com.brilelin.ovpn.data.models.Server;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import le.f;

import o1.b0;
import o1.z_2;

import q1.b_2;

/**
 * Room-style DAO over the `servers` table. Every read rebuilds a Server from all fourteen columns,
 * and the insert adapter writes the same columns back.
 */
public final class ServerDaoImpl implements ServerDao {
    public final z_2 database;
    public final ServerInsertAdapter insertAdapter;
    public final ServerDeleteAdapter deleteAdapter;

    public ServerDaoImpl(z_2 database) {
        this.database = database;
        this.insertAdapter = new ServerInsertAdapter(database);
        this.deleteAdapter = new ServerDeleteAdapter(database);
    }

    @Override
    public final Object getAllServers(pe.d_2<? super List<Server>> continuation) {
        // `order` is quoted with backticks because ORDER is an SQL keyword. Rows come back with
        // the lowest order value first.
        final b0 query = b0.i(0, "SELECT * FROM servers ORDER BY `order` ASC");
        return f0_2.q(this.database, new CancellationSignal(), new Callable() {
            public List<Server> call() throws Exception {
                Cursor cursor = ServerDaoImpl.this.database.m(query);
                // An empty table gives an empty list, never null. The list is pre-sized to the
                // cursor's row count.
                ArrayList<Server> servers;
                try {
                    int idIndex = b_2.a(cursor, "id");
                    int countryCodeIndex = b_2.a(cursor, "countryCode");
                    int orderIndex = b_2.a(cursor, "order");
                    int freeConnectDurationIndex = b_2.a(cursor, "freeConnectDuration");
                    int ipIndex = b_2.a(cursor, "ip");
                    int portIndex = b_2.a(cursor, "port");
                    int usernameIndex = b_2.a(cursor, "username");
                    int passwordIndex = b_2.a(cursor, "password");
                    int cityIndex = b_2.a(cursor, "city");
                    int connectedDevicesIndex = b_2.a(cursor, "connectedDevices");
                    int useFileIndex = b_2.a(cursor, "useFile");
                    int protocolIndex = b_2.a(cursor, "protocol");
                    int isFreeIndex = b_2.a(cursor, "isFree");
                    int pingIndex = b_2.a(cursor, "ping");
                    servers = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // The text columns are checked with isNull so that SQL NULL becomes Java
                        // null. useFile and isFree are stored as integers, and any nonzero value
                        // reads as true, matching the 1/0 the insert adapter writes.
                        Server server = new Server(cursor.getInt(idIndex), cursor.isNull(countryCodeIndex) ? null : cursor.getString(countryCodeIndex), cursor.getInt(orderIndex), cursor.getInt(freeConnectDurationIndex), cursor.isNull(ipIndex) ? null : cursor.getString(ipIndex), cursor.getInt(portIndex), cursor.isNull(usernameIndex) ? null : cursor.getString(usernameIndex), cursor.isNull(passwordIndex) ? null : cursor.getString(passwordIndex), cursor.isNull(cityIndex) ? null : cursor.getString(cityIndex), cursor.getInt(connectedDevicesIndex), cursor.getInt(useFileIndex) != 0, cursor.isNull(protocolIndex) ? null : cursor.getString(protocolIndex), cursor.getInt(isFreeIndex) != 0);
                        // Ping is not a constructor argument, so it is set afterwards from the
                        // long column.
                        server.setPing(cursor.getLong(pingIndex));
                        servers.add(server);
                    }
                } finally {
                    // The cursor is closed before query.m() runs, and both run even when building
                    // a Server throws.
                    cursor.close();
                    query.m();
                }
                return servers;
            }
        }, continuation);
    }

    @Override
    public final Object getServerById(int id, pe.d_2<? super Server> continuation) {
        // The id is bound to placeholder 1, the only `?` in the statement.
        final b0 query = b0.i(1, "SELECT * FROM servers WHERE id = ?");
        query.M(1, (long) id);
        return f0_2.q(this.database, new CancellationSignal(), new Callable() {
            public Server call() throws Exception {
                Server server;
                Cursor cursor = ServerDaoImpl.this.database.m(query);
                try {
                    int idIndex = b_2.a(cursor, "id");
                    int countryCodeIndex = b_2.a(cursor, "countryCode");
                    int orderIndex = b_2.a(cursor, "order");
                    int freeConnectDurationIndex = b_2.a(cursor, "freeConnectDuration");
                    int ipIndex = b_2.a(cursor, "ip");
                    int portIndex = b_2.a(cursor, "port");
                    int usernameIndex = b_2.a(cursor, "username");
                    int passwordIndex = b_2.a(cursor, "password");
                    int cityIndex = b_2.a(cursor, "city");
                    int connectedDevicesIndex = b_2.a(cursor, "connectedDevices");
                    int useFileIndex = b_2.a(cursor, "useFile");
                    int protocolIndex = b_2.a(cursor, "protocol");
                    int isFreeIndex = b_2.a(cursor, "isFree");
                    int pingIndex = b_2.a(cursor, "ping");
                    // Only the first row is read. No matching row gives null rather than an
                    // exception.
                    if (cursor.moveToFirst()) {
                        Server loaded = new Server(cursor.getInt(idIndex), cursor.isNull(countryCodeIndex) ? null : cursor.getString(countryCodeIndex), cursor.getInt(orderIndex), cursor.getInt(freeConnectDurationIndex), cursor.isNull(ipIndex) ? null : cursor.getString(ipIndex), cursor.getInt(portIndex), cursor.isNull(usernameIndex) ? null : cursor.getString(usernameIndex), cursor.isNull(passwordIndex) ? null : cursor.getString(passwordIndex), cursor.isNull(cityIndex) ? null : cursor.getString(cityIndex), cursor.getInt(connectedDevicesIndex), cursor.getInt(useFileIndex) != 0, cursor.isNull(protocolIndex) ? null : cursor.getString(protocolIndex), cursor.getInt(isFreeIndex) != 0);
                        loaded.setPing(cursor.getLong(pingIndex));
                        server = loaded;
                    } else {
                        server = null;
                    }
                    // The success path and the catch path repeat the same close-then-m() order.
                    // Keep them in step if either one changes.
                    cursor.close();
                    query.m();
                    return server;
                } catch (Throwable t) {
                    cursor.close();
                    query.m();
                    // The original throwable is rethrown unchanged after cleanup.
                    throw t;
                }
            }
        }, continuation);
    }

    @Override
    public final Object insertServers(List<Server> servers, pe.d_2<? super f> continuation) {
        return f0_2.r(this.database, new Callable() {
            public f call() throws Exception {
                // n() is reached only when every row was bound and executed without throwing. j()
                // runs on every path, including failure.
                ServerDaoImpl.this.database.c();
                try {
                    ServerInsertAdapter adapter = ServerDaoImpl.this.insertAdapter;
                    // One statement is reused for every server in the list. Each pass rebinds all
                    // fourteen placeholders before executing.
                    s1.f statement = adapter.a();
                    try {
                        // An empty list skips the loop, but n() and j() still run.
                        for (Server server : servers) {
                            adapter.d(statement, server);
                            statement.H0();
                        }
                    } finally {
                        // This is in a finally so it runs even if binding or executing a row
                        // throws.
                        adapter.c(statement);
                    }
                    ServerDaoImpl.this.database.n();
                    // f.a is the fixed result value. Callers get no row count.
                    return f.a;
                } finally {
                    ServerDaoImpl.this.database.j();
                }
            }
        }, continuation);
    }

    @Override
    public final Object getBestServerByPing(pe.d_2<? super Server> continuation) {
        // ASC applies only to connectedDevices, but ping also sorts ascending by default. The
        // lowest ping wins, and ties go to fewer connected devices. For example, rows (ping 40, 7
        // devices), (40, 3) and (90, 1) give the (40, 3) row.
        final b0 query = b0.i(0, "SELECT * FROM servers ORDER BY ping, connectedDevices ASC LIMIT 1");
        return f0_2.q(this.database, new CancellationSignal(), new Callable() {
            public Server call() throws Exception {
                Server server;
                Cursor cursor = ServerDaoImpl.this.database.m(query);
                try {
                    int idIndex = b_2.a(cursor, "id");
                    int countryCodeIndex = b_2.a(cursor, "countryCode");
                    int orderIndex = b_2.a(cursor, "order");
                    int freeConnectDurationIndex = b_2.a(cursor, "freeConnectDuration");
                    int ipIndex = b_2.a(cursor, "ip");
                    int portIndex = b_2.a(cursor, "port");
                    int usernameIndex = b_2.a(cursor, "username");
                    int passwordIndex = b_2.a(cursor, "password");
                    int cityIndex = b_2.a(cursor, "city");
                    int connectedDevicesIndex = b_2.a(cursor, "connectedDevices");
                    int useFileIndex = b_2.a(cursor, "useFile");
                    int protocolIndex = b_2.a(cursor, "protocol");
                    int isFreeIndex = b_2.a(cursor, "isFree");
                    int pingIndex = b_2.a(cursor, "ping");
                    // An empty table gives null.
                    if (cursor.moveToFirst()) {
                        Server loaded = new Server(cursor.getInt(idIndex), cursor.isNull(countryCodeIndex) ? null : cursor.getString(countryCodeIndex), cursor.getInt(orderIndex), cursor.getInt(freeConnectDurationIndex), cursor.isNull(ipIndex) ? null : cursor.getString(ipIndex), cursor.getInt(portIndex), cursor.isNull(usernameIndex) ? null : cursor.getString(usernameIndex), cursor.isNull(passwordIndex) ? null : cursor.getString(passwordIndex), cursor.isNull(cityIndex) ? null : cursor.getString(cityIndex), cursor.getInt(connectedDevicesIndex), cursor.getInt(useFileIndex) != 0, cursor.isNull(protocolIndex) ? null : cursor.getString(protocolIndex), cursor.getInt(isFreeIndex) != 0);
                        loaded.setPing(cursor.getLong(pingIndex));
                        server = loaded;
                    } else {
                        server = null;
                    }
                    cursor.close();
                    query.m();
                    return server;
                } catch (Throwable t) {
                    cursor.close();
                    query.m();
                    throw t;
                }
            }
        }, continuation);
    }

    @Override
    public final Object getLeastLoadedServer(pe.d_2<? super Server> continuation) {
        // This uses the reverse priority of getBestServerByPing: fewest connected devices first,
        // then lowest ping. With the same rows (40, 7), (40, 3) and (90, 1), this picks (90, 1).
        final b0 query = b0.i(0, "SELECT * FROM servers ORDER BY connectedDevices, ping ASC LIMIT 1");
        return f0_2.q(this.database, new CancellationSignal(), new Callable() {
            public Server call() throws Exception {
                Server server;
                Cursor cursor = ServerDaoImpl.this.database.m(query);
                try {
                    int idIndex = b_2.a(cursor, "id");
                    int countryCodeIndex = b_2.a(cursor, "countryCode");
                    int orderIndex = b_2.a(cursor, "order");
                    int freeConnectDurationIndex = b_2.a(cursor, "freeConnectDuration");
                    int ipIndex = b_2.a(cursor, "ip");
                    int portIndex = b_2.a(cursor, "port");
                    int usernameIndex = b_2.a(cursor, "username");
                    int passwordIndex = b_2.a(cursor, "password");
                    int cityIndex = b_2.a(cursor, "city");
                    int connectedDevicesIndex = b_2.a(cursor, "connectedDevices");
                    int useFileIndex = b_2.a(cursor, "useFile");
                    int protocolIndex = b_2.a(cursor, "protocol");
                    int isFreeIndex = b_2.a(cursor, "isFree");
                    int pingIndex = b_2.a(cursor, "ping");
                    if (cursor.moveToFirst()) {
                        Server loaded = new Server(cursor.getInt(idIndex), cursor.isNull(countryCodeIndex) ? null : cursor.getString(countryCodeIndex), cursor.getInt(orderIndex), cursor.getInt(freeConnectDurationIndex), cursor.isNull(ipIndex) ? null : cursor.getString(ipIndex), cursor.getInt(portIndex), cursor.isNull(usernameIndex) ? null : cursor.getString(usernameIndex), cursor.isNull(passwordIndex) ? null : cursor.getString(passwordIndex), cursor.isNull(cityIndex) ? null : cursor.getString(cityIndex), cursor.getInt(connectedDevicesIndex), cursor.getInt(useFileIndex) != 0, cursor.isNull(protocolIndex) ? null : cursor.getString(protocolIndex), cursor.getInt(isFreeIndex) != 0);
                        loaded.setPing(cursor.getLong(pingIndex));
                        server = loaded;
                    } else {
                        server = null;
                    }
                    cursor.close();
                    query.m();
                    return server;
                } catch (Throwable t) {
                    cursor.close();
                    query.m();
                    throw t;
                }
            }
        }, continuation);
    }

    @Override
    public final Object getRandomServer(pe.d_2<? super Server> continuation) {
        // The subquery picks one random id, and the outer query fetches the rows with that id. If
        // ids were repeated, more than one row could match, but only the first is read below.
        final b0 query = b0.i(0, "SELECT * FROM servers WHERE id IN (SELECT id FROM servers ORDER BY RANDOM() LIMIT 1)");
        return f0_2.q(this.database, new CancellationSignal(), new Callable() {
            public Server call() throws Exception {
                Server server;
                Cursor cursor = ServerDaoImpl.this.database.m(query);
                try {
                    int idIndex = b_2.a(cursor, "id");
                    int countryCodeIndex = b_2.a(cursor, "countryCode");
                    int orderIndex = b_2.a(cursor, "order");
                    int freeConnectDurationIndex = b_2.a(cursor, "freeConnectDuration");
                    int ipIndex = b_2.a(cursor, "ip");
                    int portIndex = b_2.a(cursor, "port");
                    int usernameIndex = b_2.a(cursor, "username");
                    int passwordIndex = b_2.a(cursor, "password");
                    int cityIndex = b_2.a(cursor, "city");
                    int connectedDevicesIndex = b_2.a(cursor, "connectedDevices");
                    int useFileIndex = b_2.a(cursor, "useFile");
                    int protocolIndex = b_2.a(cursor, "protocol");
                    int isFreeIndex = b_2.a(cursor, "isFree");
                    int pingIndex = b_2.a(cursor, "ping");
                    // An empty table makes the subquery return nothing, so the result is null.
                    if (cursor.moveToFirst()) {
                        Server loaded = new Server(cursor.getInt(idIndex), cursor.isNull(countryCodeIndex) ? null : cursor.getString(countryCodeIndex), cursor.getInt(orderIndex), cursor.getInt(freeConnectDurationIndex), cursor.isNull(ipIndex) ? null : cursor.getString(ipIndex), cursor.getInt(portIndex), cursor.isNull(usernameIndex) ? null : cursor.getString(usernameIndex), cursor.isNull(passwordIndex) ? null : cursor.getString(passwordIndex), cursor.isNull(cityIndex) ? null : cursor.getString(cityIndex), cursor.getInt(connectedDevicesIndex), cursor.getInt(useFileIndex) != 0, cursor.isNull(protocolIndex) ? null : cursor.getString(protocolIndex), cursor.getInt(isFreeIndex) != 0);
                        loaded.setPing(cursor.getLong(pingIndex));
                        server = loaded;
                    } else {
                        server = null;
                    }
                    cursor.close();
                    query.m();
                    return server;
                } catch (Throwable t) {
                    cursor.close();
                    query.m();
                    throw t;
                }
            }
        }, continuation);
    }

    @Override
    public final Object deleteAllServers(pe.d_2<? super f> continuation) {
        return f0_2.r(this.database, new Callable() {
            public f call() throws Exception {
                // The statement is taken before c() runs. The finally below runs j() first and
                // then deleteAdapter.c(statement), on both success and failure.
                s1.f statement = ServerDaoImpl.this.deleteAdapter.a();
                ServerDaoImpl.this.database.c();
                try {
                    // Deleting from an empty table still reaches n() and returns f.a.
                    statement.u();
                    ServerDaoImpl.this.database.n();
                    return f.a;
                } finally {
                    ServerDaoImpl.this.database.j();
                    ServerDaoImpl.this.deleteAdapter.c(statement);
                }
            }
        }, continuation);
    }
}
