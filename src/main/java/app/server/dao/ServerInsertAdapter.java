package app.server.dao;

import com.brilelin.ovpn.data.models.Server;

import o1.n_2;
import o1.z_2;

import s1.f;

/**
 * Binds Server fields into a single-row upsert on `servers`.
 */
public final class ServerInsertAdapter extends n_2 {
    public ServerInsertAdapter(z_2 database) {
        super(database);
    }

    @Override
    public final String b() {
        // OR REPLACE makes a row that hits a uniqueness constraint replace the existing row
        // instead of failing the insert. The column list order must match the 1-based placeholder
        // numbers used in d().
        return "INSERT OR REPLACE INTO `servers` (`id`,`countryCode`,`order`,`freeConnectDuration`,`ip`,`port`,`username`,`password`,`city`,`connectedDevices`,`useFile`,`protocol`,`isFree`,`ping`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    // Binds one server to the insert statement's placeholders, in column order
    @Override
    public final void d(f statement, Object entity) {
        Server server = (Server) entity;
        statement.M(1, (long) server.getId());
        // A null field goes through i0 rather than t. Each nullable text column (2, 5, 7, 8, 9,
        // 12) follows this pattern.
        if (server.getCountryCode() == null) {
            statement.i0(2);
        } else {
            statement.t(2, server.getCountryCode());
        }
        statement.M(3, (long) server.getOrder());
        statement.M(4, (long) server.getFreeConnectDuration());
        if (server.getIp() == null) {
            statement.i0(5);
        } else {
            statement.t(5, server.getIp());
        }
        statement.M(6, (long) server.getPort());
        if (server.getUsername() == null) {
            statement.i0(7);
        } else {
            statement.t(7, server.getUsername());
        }
        if (server.getPassword() == null) {
            statement.i0(8);
        } else {
            statement.t(8, server.getPassword());
        }
        if (server.getCity() == null) {
            statement.i0(9);
        } else {
            statement.t(9, server.getCity());
        }
        statement.M(10, (long) server.getConnectedDevices());
        // Booleans are bound as 1 or 0, and the reads in ServerDaoImpl turn any nonzero value back
        // into true.
        statement.M(11, server.getUseFile() ? 1 : 0);
        if (server.getProtocol() == null) {
            statement.i0(12);
        } else {
            statement.t(12, server.getProtocol());
        }
        statement.M(13, server.isFree() ? 1 : 0);
        statement.M(14, server.getPing());
    }
}
