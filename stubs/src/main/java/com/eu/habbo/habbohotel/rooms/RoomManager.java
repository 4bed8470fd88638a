// Stand-in for the emulator (not the emulator): loads rooms from rooms and keeps the loaded ones.
package com.eu.habbo.habbohotel.rooms;

import com.eu.habbo.Emulator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

public class RoomManager {
    private final ArrayList<Room> activeRooms = new ArrayList<>();

    public ArrayList<Room> getActiveRooms() {
        return this.activeRooms;
    }

    public Room loadRoom(int id) {
        synchronized (this.activeRooms) {
            for (Room room : this.activeRooms) {
                if (room.getId() == id) return room;
            }
            try (Connection c = Emulator.getDatabase().getDataSource().getConnection();
                 PreparedStatement s = c.prepareStatement("SELECT id, owner_id, name FROM rooms WHERE id = ?")) {
                s.setInt(1, id);
                try (ResultSet set = s.executeQuery()) {
                    if (!set.next()) return null;
                    Room room = new Room(set.getInt("id"), set.getInt("owner_id"), set.getString("name"));
                    room.loadItems(c);
                    this.activeRooms.add(room);
                    return room;
                }
            } catch (Exception e) {
                Emulator.getLogging().logErrorLine(e);
                return null;
            }
        }
    }
}
