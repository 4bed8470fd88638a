package com.garvetec.custom.incoming.users;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.messages.incoming.MessageHandler;
import com.garvetec.custom.outgoing.users.UserOverlayComposer;
import com.garvetec.custom.users.banners.OverlayComponent;

public class RequestWearingOverlayEvent extends MessageHandler {
    @Override
    public void handle() throws Exception {
        int userId = this.packet.readInt();
        Habbo habbo = Emulator.getGameServer().getGameClientManager().getHabbo(userId);

        if (habbo != null) {
            String type = OverlayComponent.getOverlayType(habbo);
            String url = Cosmetics.url("overlay", userId, type, OverlayComponent.getOverlayId(habbo));
            this.client.sendResponse(new UserOverlayComposer(userId, url, type));
        }
    }
}
