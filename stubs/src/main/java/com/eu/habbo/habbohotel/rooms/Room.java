// Stand-in for the emulator (not the emulator): a loaded room with its items and users.
package com.eu.habbo.habbohotel.rooms;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.items.interactions.InteractionWiredCondition;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.habbohotel.users.HabboItem;
import com.eu.habbo.messages.ServerMessage;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Room {
    private final int id;
    private final int ownerId;
    private final String name;
    private final Map<Integer, HabboItem> items = new ConcurrentHashMap<>();
    private final List<Habbo> habbos = new CopyOnWriteArrayList<>();
    private volatile boolean loaded;

    Room(int id, int ownerId, String name) {
        this.id = id;
        this.ownerId = ownerId;
        this.name = name == null ? "" : name;
    }

    void loadItems(Connection c) throws SQLException {
        try (PreparedStatement s = c.prepareStatement("SELECT * FROM items WHERE room_id = ?")) {
            s.setInt(1, this.id);
            try (ResultSet set = s.executeQuery()) {
                while (set.next()) {
                    try {
                        HabboItem item = Emulator.getGameEnvironment().getItemManager().loadHabboItem(set);
                        if (item == null) continue;
                        this.items.put(item.getId(), item);
                        if (item instanceof InteractionWiredCondition) ((InteractionWiredCondition) item).loadWiredData(set, this);
                    } catch (Exception e) {
                        Emulator.getLogging().logErrorLine("item " + set.getInt("id") + " of room " + this.id + ": " + e);
                    }
                }
            }
        }
        this.loaded = true;
    }

    public int getId() { return this.id; }
    public int getOwnerId() { return this.ownerId; }

    public HabboItem getHabboItem(int id) {
        return this.items.get(id);
    }

    /**
     * Only the owner has rights in this stub, while the emulator's room also grants them to the
     * users on its rights list.
     */
    public boolean hasRights(Habbo habbo) {
        return habbo.getHabboInfo().getId() == this.ownerId;
    }

    public void floodMuteHabbo(Habbo habbo, int seconds) {
        habbo.getHabboStats().cache.put("flood_muted_until", System.currentTimeMillis() + seconds * 1000L);
        habbo.getHabboStats().chatCounter.set(0);
        habbo.whisper("You are muted for " + seconds + " seconds for flooding.");
    }

    public void sendComposer(ServerMessage message) {
        for (Habbo habbo : this.habbos) habbo.getClient().sendResponse(message);
    }

    public boolean isLoaded() { return this.loaded; }
    public int getUserCount() { return this.habbos.size(); }

    /**
     * This stub returns the room name as a String, where the emulator returns the room's layout
     * object.
     */
    public Object getLayout() {
        return this.name;
    }

    public Habbo getHabbo(RoomUnit roomUnit) {
        for (Habbo habbo : this.habbos) {
            if (habbo.getRoomUnit() == roomUnit) return habbo;
        }
        return null;
    }

    public Collection<Habbo> getHabbos() {
        return Collections.unmodifiableList(this.habbos);
    }

    public void addHabbo(Habbo habbo) {
        if (!this.habbos.contains(habbo)) this.habbos.add(habbo);
        habbo.getHabboInfo().setCurrentRoom(this);
    }

    public void removeHabbo(Habbo habbo) {
        this.habbos.remove(habbo);
        if (habbo.getHabboInfo().getCurrentRoom() == this) habbo.getHabboInfo().setCurrentRoom(null);
    }
}
