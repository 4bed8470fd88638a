// Stand-in for the emulator (not the emulator): a row of permissions, every column kept as a String.
package com.eu.habbo.habbohotel.permissions;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Rank {
    private final int id;
    final Map<String, String> values = new ConcurrentHashMap<>();

    Rank(int id) {
        this.id = id;
    }

    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.values.getOrDefault("rank_name", "");
    }

    public String getBadge() {
        return this.values.getOrDefault("badge", "");
    }
}
