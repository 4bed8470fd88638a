// Stand-in for the emulator (not the emulator): a user's connection; prints and keeps every message sent to it.
package com.eu.habbo.habbohotel.gameclients;

import com.eu.habbo.Console;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.messages.ServerMessage;
import com.eu.habbo.messages.outgoing.MessageComposer;

import java.util.Collections;
import java.util.List;
import java.util.ArrayList;

public class GameClient {
    public final List<ServerMessage> sent = Collections.synchronizedList(new ArrayList<>());
    private final Habbo habbo;

    public GameClient(Habbo habbo) {
        this.habbo = habbo;
    }

    public Habbo getHabbo() {
        return this.habbo;
    }

    public void sendResponse(MessageComposer composer) {
        this.sendResponse(composer.compose());
    }

    /**
     * Unlike the emulator's GameClient, which writes each message to the user's network channel,
     * this stub sends nothing over a network: it keeps the message in sent and prints it to the
     * console.
     */
    public void sendResponse(ServerMessage message) {
        if (message == null) return;
        this.sent.add(message);
        Console.print("[user " + this.habbo.getHabboInfo().getId() + "] " + message);
    }
}
