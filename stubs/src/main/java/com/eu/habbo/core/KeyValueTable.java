// Stand-in for the emulator (not the emulator): a key/value table held in memory.
package com.eu.habbo.core;

import com.eu.habbo.Emulator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

abstract class KeyValueTable {
    protected final Map<String, String> values = new ConcurrentHashMap<>();
    private final String table;

    KeyValueTable(String table) {
        this.table = table;
    }

    void registerValue(String key, String value) {
        if (this.values.containsKey(key)) return;
        this.values.put(key, value == null ? "" : value);
        try (Connection c = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement s = c.prepareStatement("INSERT IGNORE INTO `" + this.table + "` (`key`, `value`) VALUES (?, ?)")) {
            s.setString(1, key);
            s.setString(2, value);
            s.executeUpdate();
        } catch (SQLException e) {
            Emulator.getLogging().logErrorLine(e);
        }
    }

    public void reload() {
        Map<String, String> fresh = new ConcurrentHashMap<>();
        try (Connection c = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement s = c.prepareStatement("SELECT `key`, `value` FROM `" + this.table + "`");
             ResultSet set = s.executeQuery()) {
            while (set.next()) {
                String value = set.getString("value");
                fresh.put(set.getString("key"), value == null ? "" : value);
            }
        } catch (SQLException e) {
            Emulator.getLogging().logErrorLine(e);
            return;
        }
        this.values.clear();
        this.values.putAll(fresh);
    }
}
