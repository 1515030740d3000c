package app.server.dao;

import o1.d0_2;
import o1.z_2;

public final class ServerDeleteAdapter extends d0_2 {
    public ServerDeleteAdapter(z_2 database) {
        super(database);
    }

    @Override
    public final String b() {
        // WHERE 1 is always true, so every row is removed.
        return "DELETE FROM servers WHERE 1";
    }
}
