// Stand-in for the emulator (not the emulator): an item placed in a room, a row of items.
package com.eu.habbo.habbohotel.users;

import com.eu.habbo.habbohotel.items.Item;

import java.sql.ResultSet;
import java.sql.SQLException;

public abstract class HabboItem {
    private final int id;
    private final int userId;
    private final Item baseItem;
    private final String extradata;

    public HabboItem(ResultSet set, Item baseItem) throws SQLException {
        this(set.getInt("id"), set.getInt("user_id"), baseItem, set.getString("extra_data"), 0, 0);
    }

    /**
     * This stub ignores limitedStack and limitedSells, unlike the emulator's item, which keeps
     * them.
     */
    public HabboItem(int id, int userId, Item item, String extradata, int limitedStack, int limitedSells) {
        this.id = id;
        this.userId = userId;
        this.baseItem = item;
        this.extradata = extradata == null ? "" : extradata;
    }

    public int getId() { return this.id; }
    public int getUserId() { return this.userId; }
    public Item getBaseItem() { return this.baseItem; }
    public String getExtradata() { return this.extradata; }
}
