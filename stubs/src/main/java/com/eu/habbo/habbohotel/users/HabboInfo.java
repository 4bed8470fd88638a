// Stand-in for the emulator (not the emulator): a user's row of users plus currencies and current room.
package com.eu.habbo.habbohotel.users;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.permissions.Rank;
import com.eu.habbo.habbohotel.rooms.Room;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HabboInfo {
    private final int id;
    private final String username;
    private final String look;
    private final int rankId;
    private final Map<Integer, Integer> currencies = new ConcurrentHashMap<>();
    private volatile int homeRoom;
    private volatile Room currentRoom;

    HabboInfo(ResultSet set) throws SQLException {
        this.id = set.getInt("id");
        this.username = set.getString("username");
        this.look = set.getString("look");
        this.rankId = set.getInt("rank");
        this.homeRoom = set.getInt("home_room");
        try (Connection c = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement s = c.prepareStatement("SELECT type, amount FROM users_currency WHERE user_id = ?")) {
            s.setInt(1, this.id);
            try (ResultSet rows = s.executeQuery()) {
                while (rows.next()) this.currencies.put(rows.getInt("type"), rows.getInt("amount"));
            }
        }
    }

    public int getId() { return this.id; }
    public String getUsername() { return this.username; }
    public String getLook() { return this.look; }

    public Rank getRank() {
        return Emulator.getGameEnvironment().getPermissionsManager().getRank(this.rankId);
    }

    public int getCurrencyAmount(int type) {
        return this.currencies.getOrDefault(type, 0);
    }

    int addCurrency(int type, int amount) {
        return this.currencies.merge(type, amount, Integer::sum);
    }

    public Room getCurrentRoom() { return this.currentRoom; }

    public void setCurrentRoom(Room room) {
        this.currentRoom = room;
    }

    public int getHomeRoom() { return this.homeRoom; }

    public void setHomeRoom(int homeRoom) {
        this.homeRoom = homeRoom;
    }
}
