// Stand-in for the emulator (not the emulator): a user's session values.
package com.eu.habbo.habbohotel.users;

import gnu.trove.map.hash.THashMap;

import java.util.concurrent.atomic.AtomicInteger;

public class HabboStats {
    public final THashMap<String, Object> cache = new THashMap<>();
    public final AtomicInteger chatCounter = new AtomicInteger();
    public long lastChat;

    HabboStats() {
    }

    public boolean allowTalk() {
        Object mutedUntil = this.cache.get("flood_muted_until");
        return !(mutedUntil instanceof Long) || (Long) mutedUntil <= System.currentTimeMillis();
    }
}
