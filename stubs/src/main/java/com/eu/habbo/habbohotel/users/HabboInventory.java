// Stand-in for the emulator (not the emulator): a user's inventory (badges only).
package com.eu.habbo.habbohotel.users;

import com.eu.habbo.habbohotel.users.inventory.BadgesComponent;

import java.sql.SQLException;

public class HabboInventory {
    private final BadgesComponent badgesComponent;

    HabboInventory(int userId) throws SQLException {
        this.badgesComponent = new BadgesComponent(userId);
    }

    public BadgesComponent getBadgesComponent() {
        return this.badgesComponent;
    }
}
