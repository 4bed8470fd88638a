// Stand-in for the emulator (not the emulator): the packet manager and the connected clients.
package com.eu.habbo.networking.gameserver;

import com.eu.habbo.habbohotel.gameclients.GameClientManager;
import com.eu.habbo.messages.PacketManager;

public class GameServer {
    private final PacketManager packetManager = new PacketManager();
    private final GameClientManager gameClientManager = new GameClientManager();

    public PacketManager getPacketManager() {
        return this.packetManager;
    }

    public GameClientManager getGameClientManager() {
        return this.gameClientManager;
    }
}
