/*
 * Handler that reads a user id and, when that user is online, sends the caller the list of that
 * user's uploaded infostand URLs from UploadInfostandEvent.
 */
package com.garvetec.custom.incoming.users;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.messages.incoming.MessageHandler;
import com.garvetec.custom.incoming.users.upload.UploadInfostandEvent;
import com.garvetec.custom.outgoing.users.InfostandUrlsComposer;

public class RequestUserInfostandUrlsEvent extends MessageHandler {
    @Override
    public void handle() throws Exception {
        int userId = this.packet.readInt();
        Habbo habbo = Emulator.getGameServer().getGameClientManager().getHabbo(userId);

        // Offline or unknown ids get no reply at all.
        if (habbo != null) {
            this.client.sendResponse(new InfostandUrlsComposer(userId, UploadInfostandEvent.getUserInfostandUrls(userId)));
        }
    }
}
