// Stand-in for the emulator (not the emulator): loads users and keeps the online ones.
package com.eu.habbo.habbohotel.users;

import com.eu.habbo.Emulator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.concurrent.ConcurrentHashMap;

public class HabboManager {
    private final ConcurrentHashMap<Integer, Habbo> onlineHabbos = new ConcurrentHashMap<>();

    public ConcurrentHashMap<Integer, Habbo> getOnlineHabbos() {
        return this.onlineHabbos;
    }

    public Habbo loadHabbo(int userId) throws SQLException {
        Habbo online = this.onlineHabbos.get(userId);
        if (online != null) return online;
        try (Connection c = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement s = c.prepareStatement("SELECT id, username, look, `rank`, home_room FROM users WHERE id = ?")) {
            s.setInt(1, userId);
            try (ResultSet set = s.executeQuery()) {
                if (!set.next()) return null;
                Habbo habbo = new Habbo(set);
                this.onlineHabbos.put(userId, habbo);
                return habbo;
            }
        }
    }
}
