/*
 * Video command variant that broadcasts hotel-wide: the message becomes one YoutubeComposer
 * payload, sent to every online user that has a client attached.
 */
package com.garvetec.custom.commands.youtube;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.gameclients.GameClient;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.messages.ServerMessage;
import com.garvetec.custom.outgoing.youtube.YoutubeComposer;

/**
 * The video command for every online user.
 */
public class HotelVideoCommand extends VideoCommand {
    public HotelVideoCommand(String permission, String[] keys) {
        super(permission, keys);
    }

    @Override
    protected boolean send(GameClient gameClient, String message) {
        // Composed once before the loop, so the same ServerMessage goes to each recipient instead
        // of being rebuilt per user.
        ServerMessage msg = new YoutubeComposer(message).compose();

        for (Habbo habbo : Emulator.getGameEnvironment().getHabboManager().getOnlineHabbos().values()) {
            // Online users without a client are skipped rather than causing a
            // NullPointerException.
            if (habbo.getClient() != null) {
                habbo.getClient().sendResponse(msg);
            }
        }

        return true;
    }
}
