// Stand-in for the emulator (not the emulator): the badges of a user, from users_badges.
package com.eu.habbo.habbohotel.users.inventory;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.users.HabboBadge;
import gnu.trove.set.hash.THashSet;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class BadgesComponent {
    private final THashSet<HabboBadge> badges = new THashSet<>();

    public BadgesComponent(int userId) throws SQLException {
        try (Connection c = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement s = c.prepareStatement("SELECT badge_code FROM users_badges WHERE user_id = ?")) {
            s.setInt(1, userId);
            try (ResultSet set = s.executeQuery()) {
                while (set.next()) this.badges.add(new HabboBadge(set.getString("badge_code")));
            }
        }
    }

    public HabboBadge getBadge(String code) {
        synchronized (this.badges) {
            for (HabboBadge badge : this.badges) {
                if (badge.getCode().equalsIgnoreCase(code)) return badge;
            }
        }
        return null;
    }

    public THashSet<HabboBadge> getBadges() {
        return this.badges;
    }
}
