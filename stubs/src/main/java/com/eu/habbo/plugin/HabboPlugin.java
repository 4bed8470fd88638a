// Stand-in for the emulator (not the emulator): base of a plugin's main class.
package com.eu.habbo.plugin;

import com.eu.habbo.habbohotel.users.Habbo;

public abstract class HabboPlugin {
    public abstract void onEnable() throws Exception;

    public abstract void onDisable();

    public abstract boolean hasPermission(Habbo habbo, String key);
}
