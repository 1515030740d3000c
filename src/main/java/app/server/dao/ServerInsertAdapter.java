/*
 * Builds and fills the INSERT OR REPLACE statement that insertServers reuses for each Server,
 * writing all fourteen columns so that a conflicting row is overwritten as a whole.
 */
package app.server.dao;

import com.brilelin.ovpn.data.models.Server;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class ServerInsertAdapter extends EntityInsertionAdapter {
    public ServerInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // Placeholder positions 1 to 14 follow this column list, and bind must use the same
        // numbering.
        return "INSERT OR REPLACE INTO `servers` (`id`,`countryCode`,`order`,`freeConnectDuration`,`ip`,`port`,`username`,`password`,`city`,`connectedDevices`,`useFile`,`protocol`,`isFree`,`ping`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    // Binds one server to the insert statement's placeholders, in column order
    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        // An entity that is not a Server fails this cast with a ClassCastException.
        Server server = (Server) entity;
        statement.bindLong(1, server.getId());
        // Nullable text fields become SQL NULL, matching the isNull checks in ServerDaoImpl that
        // turn them back into null on read.
        if (server.getCountryCode() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, server.getCountryCode());
        }
        statement.bindLong(3, server.getOrder());
        statement.bindLong(4, server.getFreeConnectDuration());
        if (server.getIp() == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, server.getIp());
        }
        statement.bindLong(6, server.getPort());
        if (server.getUsername() == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, server.getUsername());
        }
        if (server.getPassword() == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, server.getPassword());
        }
        if (server.getCity() == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, server.getCity());
        }
        statement.bindLong(10, server.getConnectedDevices());
        // Booleans are stored as 1 or 0, and reading treats any nonzero value as true, so they
        // come back unchanged.
        statement.bindLong(11, server.getUseFile() ? 1 : 0);
        if (server.getProtocol() == null) {
            statement.bindNull(12);
        } else {
            statement.bindString(12, server.getProtocol());
        }
        statement.bindLong(13, server.isFree() ? 1 : 0);
        // ping is bound as a long, matching the getLong call used when reading it back.
        statement.bindLong(14, server.getPing());
    }
}
