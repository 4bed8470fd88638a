// Stand-in for the emulator (not the emulator): base of the packet handlers.
package com.eu.habbo.messages.incoming;

import com.eu.habbo.habbohotel.gameclients.GameClient;
import com.eu.habbo.messages.ClientMessage;

public abstract class MessageHandler {
    public GameClient client;
    public ClientMessage packet;

    public abstract void handle() throws Exception;

    public int getRatelimit() {
        return 0;
    }
}
