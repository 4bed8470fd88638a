/*
 * Video command variant that sends the YoutubeComposer for the message to the caller's current
 * room only.
 */
package com.garvetec.custom.commands.youtube;

import com.eu.habbo.habbohotel.gameclients.GameClient;
import com.eu.habbo.habbohotel.rooms.Room;
import com.garvetec.custom.outgoing.youtube.YoutubeComposer;

/**
 * The video command for everyone in the caller's room.
 */
public class RoomYoutubeCommand extends VideoCommand {
    public RoomYoutubeCommand(String permission, String[] keys) {
        super(permission, keys);
    }

    @Override
    protected boolean send(GameClient gameClient, String message) {
        Room room = gameClient.getHabbo().getHabboInfo().getCurrentRoom();

        // With no current room, the caller gets a whisper, false is returned and nothing is sent
        // to anyone.
        if (room == null) {
            gameClient.getHabbo().whisper("You need to be in a room to do this.");
            return false;
        }

        // Composed once and handed to the room as a single ServerMessage.
        room.sendComposer(new YoutubeComposer(message).compose());
        return true;
    }
}
