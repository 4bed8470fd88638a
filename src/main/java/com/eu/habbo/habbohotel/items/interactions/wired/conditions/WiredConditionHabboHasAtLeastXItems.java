/*
 * A wired condition that passes when the triggering user's count of rows in the `items` table for
 * one configured item id compares to a threshold under one of four modes: greater, less, equal or
 * not equal. The settings are the threshold, the item id and the mode. They are stored as
 * "count\titem\tmode", can also be loaded from JSON whose fields are strings, are written by
 * saveData from the client's string, and are reset to zero on pickup. Each call to execute queries
 * the database afresh.
 */
package com.eu.habbo.habbohotel.items.interactions.wired.conditions;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.items.Item;
import com.eu.habbo.habbohotel.items.interactions.InteractionWiredCondition;
import com.eu.habbo.habbohotel.items.interactions.wired.WiredSettings;
import com.eu.habbo.habbohotel.rooms.Room;
import com.eu.habbo.habbohotel.rooms.RoomUnit;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.habbohotel.wired.WiredConditionType;
import com.eu.habbo.habbohotel.wired.WiredHandler;
import com.eu.habbo.messages.ServerMessage;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Pattern;

public class WiredConditionHabboHasAtLeastXItems extends InteractionWiredCondition {
    public static final WiredConditionType type = WiredConditionType.HABBO_HAS_X_ITEMS;
    /**
     * The threshold the user's count is compared against, not a count itself.
     */
    protected long itemCount = 0;
    protected long itemId = 0;
    /**
     * Mode values are 0 to 3, matching the keys used in execute. Any other value makes the
     * condition fail.
     */
    protected int mode = 0;

    public WiredConditionHabboHasAtLeastXItems(ResultSet set, Item baseItem) throws SQLException {
        super(set, baseItem);
    }

    public WiredConditionHabboHasAtLeastXItems(int id, int userId, Item item, String extradata, int limitedStack, int limitedSells) {
        super(id, userId, item, extradata, limitedStack, limitedSells);
    }

    @Override
    public boolean execute(RoomUnit roomUnit, Room room, Object[] stuff) {
        // Only users can satisfy this condition. Bots, pets, or a unit with no user always fail
        // it.
        Habbo habbo = room.getHabbo(roomUnit);
        if (habbo == null)
            return false;

        try {
            // This local count shadows the threshold field, so this.itemCount below means the
            // threshold.
            long itemCount = this.countItems(habbo.getHabboInfo().getId(), this.itemId);

            // Example with a threshold of 5 and a user owning 5 matching items: mode 0 (5 > 5)
            // fails, mode 2 (5 == 5) passes, and mode 3 fails.
            Map<Integer, BooleanSupplier> modeChecks = new HashMap<>();
            modeChecks.put(0, () -> itemCount > this.itemCount);   // Greater than
            modeChecks.put(1, () -> itemCount < this.itemCount);   // Less than
            modeChecks.put(2, () -> itemCount == this.itemCount);  // Equal to
            modeChecks.put(3, () -> itemCount != this.itemCount);  // Not equal to

            // An unknown mode, such as 7, falls back to a supplier that returns false.
            return modeChecks.getOrDefault(this.mode, () -> false).getAsBoolean();
        } catch (NumberFormatException ignored) {
        }

        return false;
    }

    /**
     * Returns 0 when the query fails. A database error therefore looks like owning none, so with a
     * threshold of 3, modes 1 and 3 would pass.
     */
    private long countItems(int userId, long itemId) {
        long itemCount = 0;
        try (Connection c = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement s = c.prepareStatement("SELECT COUNT(*) FROM items WHERE user_id = ? AND item_id = ?")) {
            s.setInt(1, userId);
            s.setLong(2, itemId);
            try (ResultSet r = s.executeQuery()) {
                if (r.next()) {
                    itemCount = r.getLong(1);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return itemCount;
    }

    @Override
    public String getWiredData() {
        // Example: a threshold of 5, item 230 and mode 0 produce "5\t230\t0". loadWiredData reads
        // this same order back.
        return this.itemCount + "\t" + this.itemId + "\t" + this.mode;
    }

    @Override
    public void loadWiredData(ResultSet set, Room room) throws SQLException {
        String wiredData = set.getString("wired_data");
        // Data starting with "{" is read as JSON; anything else is read as the tab format, and
        // fewer than three fields (a new, empty box) keep the current values.
        if (!wiredData.startsWith("{")) {
            String[] data = wiredData.split("\t");
            if (data.length < 3)
                return;
            this.itemCount = Long.parseLong(data[0]);
            this.itemId = Long.parseLong(data[1]);
            this.mode = Integer.parseInt(data[2]);
        } else {
            // Gson fills the string fields by name. A missing field stays null, and Long.parseLong
            // then throws NumberFormatException.
            JsonData data = WiredHandler.getGsonBuilder().create().fromJson(wiredData, JsonData.class);
            this.itemCount = Long.parseLong(data.itemCount);
            this.itemId = Long.parseLong(data.itemId);
            this.mode = Integer.parseInt(data.mode);
        }
    }

    @Override
    public void onPickUp() {
        // Zeroing on pickup means a re-placed box starts at threshold 0, item 0, mode 0 (greater
        // than).
        this.itemCount = 0;
        this.itemId = 0;
        this.mode = 0;
    }

    @Override
    public WiredConditionType getType() {
        return type;
    }

    @Override
    public void serializeWiredData(ServerMessage message, Room room) {
        message.appendBoolean(false);
        message.appendInt(5);
        message.appendInt(0);
        message.appendInt(this.getBaseItem().getSpriteId());
        message.appendInt(this.getId());
        // The client edits the settings as the same tab-separated string that getWiredData stores.
        message.appendString(this.itemCount + "\t" + this.itemId + "\t" + this.mode);
        message.appendInt(0);
        message.appendInt(0);
        message.appendInt(this.getType().code);
        message.appendInt(0);
        message.appendInt(0);
    }

    @Override
    public boolean saveData(WiredSettings settings) {
        if (settings != null && settings.getStringParam() != null) {
            // Fields past the third are ignored. Fewer than three rejects the save and leaves
            // every setting unchanged.
            String[] data = settings.getStringParam().split(Pattern.quote("\t"));

            if (data.length < 3)
                return false;

            int maxLength = Emulator.getConfig().getInt("hotel.wired.message.max_length", 100);
            // Each field is cut to the configured length (default 100) before parsing; text that
            // is not a number is refused.
            try {
                // The fields are assigned one at a time. If a later field fails to parse, false is
                // returned but the earlier fields keep their new values.
                this.itemCount = Long.parseLong(data[0].substring(0, Math.min(data[0].length(), maxLength)));
                this.itemId = Long.parseLong(data[1].substring(0, Math.min(data[1].length(), maxLength)));
                this.mode = Integer.parseInt(data[2].substring(0, Math.min(data[2].length(), maxLength)));
            } catch (NumberFormatException e) {
                return false;
            }

            return true;
        }

        return false;
    }

    /**
     * Holds the JSON form of the settings. Each value is a string and is parsed into a number in
     * loadWiredData.
     */
    static class JsonData {
        String itemCount;
        String itemId;
        String mode;

        public JsonData(String itemCount, String itemId, String mode) {
            this.itemCount = itemCount;
            this.itemId = itemId;
            this.mode = mode;
        }
    }
}
