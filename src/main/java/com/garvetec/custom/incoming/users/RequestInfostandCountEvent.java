/*
 * Handler that reads a user id and, only for an online user, sends the caller two counts from
 * UploadInfostandEvent: global infostands and the user's uploaded infostands.
 */
package com.garvetec.custom.incoming.users;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.messages.incoming.MessageHandler;
import com.garvetec.custom.incoming.users.upload.UploadInfostandEvent;
import com.garvetec.custom.outgoing.users.InfostandCountComposer;

public class RequestInfostandCountEvent extends MessageHandler {
    @Override
    public void handle() throws Exception {
        int userId = this.packet.readInt();
        Habbo habbo = Emulator.getGameServer().getGameClientManager().getHabbo(userId);

        // Offline or unknown ids get no reply; the counts are fetched by id, not from the Habbo
        // object.
        if (habbo != null) {
            UploadInfostandEvent.InfostandCounts counts = UploadInfostandEvent.getInfostandCounts(userId);
            this.client.sendResponse(new InfostandCountComposer(userId, counts.getInfostandCount(), counts.getUserInfostandCount()));
        }
    }
}
