// Stand-in for the emulator (not the emulator): a row of items_base.
package com.eu.habbo.habbohotel.items;

import java.sql.ResultSet;
import java.sql.SQLException;

public class Item {
    private final int id;
    private final int spriteId;
    private final String name;
    private final String fullName;
    private final String interactionType;

    /**
     * This stub reads only five columns of an items_base row, while the emulator's Item also loads
     * size, stacking, walking and sitting settings and more.
     */
    Item(ResultSet set) throws SQLException {
        this.id = set.getInt("id");
        this.spriteId = set.getInt("sprite_id");
        this.name = set.getString("item_name");
        this.fullName = set.getString("public_name");
        String interaction = set.getString("interaction_type");
        this.interactionType = interaction == null ? "" : interaction;
    }

    public int getId() { return this.id; }
    public int getSpriteId() { return this.spriteId; }
    public String getName() { return this.name; }
    public String getFullName() { return this.fullName; }
    public String getInteractionType() { return this.interactionType; }
}
