// Stand-in for the emulator (not the emulator): items_base and the item classes by interaction type.
package com.eu.habbo.habbohotel.items;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.items.interactions.InteractionDefault;
import com.eu.habbo.habbohotel.users.HabboItem;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ItemManager {
    private final Map<Integer, Item> items = new ConcurrentHashMap<>();
    private final Map<String, ItemInteraction> interactions = new ConcurrentHashMap<>();

    public void loadItems() {
        Map<Integer, Item> fresh = new ConcurrentHashMap<>();
        try (Connection c = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement s = c.prepareStatement("SELECT * FROM items_base");
             ResultSet set = s.executeQuery()) {
            while (set.next()) fresh.put(set.getInt("id"), new Item(set));
        } catch (SQLException e) {
            Emulator.getLogging().logErrorLine(e);
            return;
        }
        this.items.keySet().retainAll(fresh.keySet());
        this.items.putAll(fresh);
    }

    /**
     * This stub only logs a line, while the emulator's ItemManager reads crackable items and
     * soundtracks from the database in these two methods.
     */
    public void loadCrackable() { Emulator.getLogging().logDebugLine("crackables: none in the stand-in"); }

    public void loadSoundTracks() { Emulator.getLogging().logDebugLine("sound tracks: none in the stand-in"); }

    public Item getItem(int id) {
        return this.items.get(id);
    }

    public void addItemInteraction(ItemInteraction interaction) {
        this.interactions.put(interaction.name.toLowerCase(), interaction);
    }

    public HabboItem loadHabboItem(ResultSet set) throws Exception {
        Item base = this.getItem(set.getInt("item_id"));
        if (base == null) return null;
        ItemInteraction interaction = this.interactions.get(base.getInteractionType().toLowerCase());
        Class<? extends HabboItem> type = interaction == null ? InteractionDefault.class : interaction.type;
        return type.getConstructor(ResultSet.class, Item.class).newInstance(set, base);
    }
}
