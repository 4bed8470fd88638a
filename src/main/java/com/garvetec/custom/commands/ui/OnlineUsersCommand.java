/*
 * Chat command that sends the caller the same online-user message the client can request directly,
 * by reusing OnlineUsersEvent's static composer builder.
 */
package com.garvetec.custom.commands.ui;

import com.eu.habbo.habbohotel.commands.Command;
import com.eu.habbo.habbohotel.gameclients.GameClient;
import com.garvetec.custom.incoming.ui.OnlineUsersEvent;

/**
 * Sends the caller the list of online users.
 */
public class OnlineUsersCommand extends Command {
    public OnlineUsersCommand(String permission, String[] keys) {
        super(permission, keys);
    }

    @Override
    public boolean handle(GameClient gameClient, String[] strings) throws Exception {
        // Nothing is read from the arguments, so any extra words after the command are ignored.
        gameClient.sendResponse(OnlineUsersEvent.onlineUsersComposer());
        return true;
    }
}
