// Stand-in for the emulator (not the emulator): the hotel's managers.
package com.eu.habbo.habbohotel;

import com.eu.habbo.habbohotel.commands.CommandHandler;
import com.eu.habbo.habbohotel.items.ItemManager;
import com.eu.habbo.habbohotel.permissions.PermissionsManager;
import com.eu.habbo.habbohotel.rooms.RoomManager;
import com.eu.habbo.habbohotel.users.HabboManager;

/**
 * Only five managers are held in this stub, while the emulator's GameEnvironment also holds the
 * navigator, catalog, guild and many other managers.
 */
public class GameEnvironment {
    private final HabboManager habboManager = new HabboManager();
    private final RoomManager roomManager = new RoomManager();
    private final ItemManager itemManager = new ItemManager();
    private final PermissionsManager permissionsManager = new PermissionsManager();
    private final CommandHandler commandHandler = new CommandHandler();

    public HabboManager getHabboManager() { return this.habboManager; }
    public RoomManager getRoomManager() { return this.roomManager; }
    public ItemManager getItemManager() { return this.itemManager; }
    public PermissionsManager getPermissionsManager() { return this.permissionsManager; }
    public CommandHandler getCommandHandler() { return this.commandHandler; }
}
