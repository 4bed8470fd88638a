package com.garvetec.custom.users.banners;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.users.Habbo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// Shared by the four components: the plugin's columns of `users`, read through the session cache.
final class UserColumns {
    private static final Logger logger = LoggerFactory.getLogger(UserColumns.class);

    private UserColumns() {
    }

    // Runs an UPDATE whose parameters are the values, then the user id.
    static void update(String query, int userId, String... values) {
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement statement = connection.prepareStatement(query)) {
            for (int i = 0; i < values.length; i++) {
                statement.setString(i + 1, values[i]);
            }
            statement.setInt(values.length + 1, userId);
            statement.executeUpdate();
        } catch (SQLException e) {
            logger.error("Failed to update the cosmetics of user {}", userId, e);
        }
    }

    // The cached value of the key, else the user's column, which is then cached.
    static String get(Habbo habbo, String key, String column) {
        String value = (String) habbo.getHabboStats().cache.get(key);
        if (value != null) {
            return value;
        }

        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement statement = connection.prepareStatement("SELECT `" + column + "` FROM `users` WHERE `id` = ?")) {
            statement.setInt(1, habbo.getHabboInfo().getId());
            try (ResultSet resultSet = statement.executeQuery()) {
                if (resultSet.next()) {
                    value = resultSet.getString(1);
                    habbo.getHabboStats().cache.put(key, value);
                }
            }
        } catch (SQLException e) {
            logger.error("Failed to read {} of user {}", column, habbo.getHabboInfo().getId(), e);
        }
        return value;
    }
}
