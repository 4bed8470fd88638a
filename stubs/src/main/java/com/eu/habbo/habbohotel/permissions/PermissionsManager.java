// Stand-in for the emulator (not the emulator): ranks from permissions; '1' grants, '2' grants where the user has rights.
package com.eu.habbo.habbohotel.permissions;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.rooms.Room;
import com.eu.habbo.habbohotel.users.Habbo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PermissionsManager {
    private final Map<Integer, Rank> ranks = new ConcurrentHashMap<>();

    public void reload() {
        try (Connection c = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement s = c.prepareStatement("SELECT * FROM permissions");
             ResultSet set = s.executeQuery()) {
            ResultSetMetaData meta = set.getMetaData();
            while (set.next()) {
                Map<String, String> row = new HashMap<>();
                for (int i = 1; i <= meta.getColumnCount(); i++) {
                    String value = set.getString(i);
                    row.put(meta.getColumnLabel(i), value == null ? "" : value);
                }
                Rank rank = this.getRank(set.getInt("id"));
                rank.values.keySet().retainAll(row.keySet());
                rank.values.putAll(row);
            }
        } catch (SQLException e) {
            Emulator.getLogging().logErrorLine(e);
        }
    }

    public Rank getRank(int id) {
        return this.ranks.computeIfAbsent(id, Rank::new);
    }

    public boolean hasPermission(Habbo habbo, String key, Room room) {
        String value = habbo.getHabboInfo().getRank().values.get(key);
        if ("1".equals(value)) return true;
        if ("2".equals(value) && room != null && room.hasRights(habbo)) return true;
        return Emulator.getPluginManager().hasPermission(habbo, key);
    }
}
