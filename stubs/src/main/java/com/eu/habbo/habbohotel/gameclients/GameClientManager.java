// Stand-in for the emulator (not the emulator): looks up the clients of online users.
package com.eu.habbo.habbohotel.gameclients;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.messages.ServerMessage;

public class GameClientManager {
    public Habbo getHabbo(int userId) {
        return Emulator.getGameEnvironment().getHabboManager().getOnlineHabbos().get(userId);
    }

    public void sendBroadcastResponse(ServerMessage message, String permission, GameClient exclude) {
        for (Habbo habbo : Emulator.getGameEnvironment().getHabboManager().getOnlineHabbos().values()) {
            if (habbo.getClient() != exclude && habbo.hasPermission(permission)) habbo.getClient().sendResponse(message);
        }
    }
}
