// Stand-in for the emulator (not the emulator): an interaction type name and the item class it makes.
package com.eu.habbo.habbohotel.items;

import com.eu.habbo.habbohotel.users.HabboItem;

public class ItemInteraction {
    final String name;
    final Class<? extends HabboItem> type;

    public ItemInteraction(String name, Class<? extends HabboItem> type) {
        this.name = name;
        this.type = type;
    }
}
