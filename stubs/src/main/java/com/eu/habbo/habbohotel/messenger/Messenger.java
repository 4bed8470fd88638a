// Stand-in for the emulator (not the emulator): a user's friends from messenger_friendships, both directions.
package com.eu.habbo.habbohotel.messenger;

import com.eu.habbo.Emulator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Messenger {
    private final Map<Integer, MessengerBuddy> friends = new ConcurrentHashMap<>();

    public Messenger(int userId) throws SQLException {
        try (Connection c = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement s = c.prepareStatement("SELECT user_two_id AS friend FROM messenger_friendships WHERE user_one_id = ? "
                     + "UNION SELECT user_one_id FROM messenger_friendships WHERE user_two_id = ?")) {
            s.setInt(1, userId);
            s.setInt(2, userId);
            try (ResultSet set = s.executeQuery()) {
                while (set.next()) this.friends.put(set.getInt(1), new MessengerBuddy(set.getInt(1)));
            }
        }
    }

    public MessengerBuddy getFriend(int userId) {
        return this.friends.get(userId);
    }
}
