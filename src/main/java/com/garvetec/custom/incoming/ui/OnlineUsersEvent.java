/*
 * Handler answering the caller with an OnlineUsersComposer over the online users map's values; the
 * static builder is shared with the chat command so both send the same message.
 */
package com.garvetec.custom.incoming.ui;

import com.eu.habbo.Emulator;
import com.eu.habbo.messages.incoming.MessageHandler;
import com.garvetec.custom.outgoing.ui.OnlineUsersComposer;

/**
 * Answers the caller with the users currently online.
 */
public class OnlineUsersEvent extends MessageHandler {
    @Override
    public void handle() throws Exception {
        this.client.sendResponse(onlineUsersComposer());
    }

    /**
     * Builds the composer without sending it, leaving the choice of recipient to the caller.
     */
    public static OnlineUsersComposer onlineUsersComposer() {
        return new OnlineUsersComposer(Emulator.getGameEnvironment().getHabboManager().getOnlineHabbos().values());
    }
}
