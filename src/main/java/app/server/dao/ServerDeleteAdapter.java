/*
 * Supplies the shared compiled statement that deletes every row of the servers table, which
 * deleteAllServers reuses.
 */
package app.server.dao;

import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomDatabase;

public final class ServerDeleteAdapter extends SharedSQLiteStatement {
    public ServerDeleteAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM servers WHERE 1";
    }
}
