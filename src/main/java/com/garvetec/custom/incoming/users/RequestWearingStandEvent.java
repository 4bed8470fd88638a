package com.garvetec.custom.incoming.users;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.messages.incoming.MessageHandler;
import com.garvetec.custom.outgoing.users.UserStandComposer;
import com.garvetec.custom.users.banners.StandComponent;

public class RequestWearingStandEvent extends MessageHandler {
    @Override
    public void handle() throws Exception {
        int userId = this.packet.readInt();
        Habbo habbo = Emulator.getGameServer().getGameClientManager().getHabbo(userId);

        if (habbo != null) {
            String type = StandComponent.getStandType(habbo);
            String url = Cosmetics.url("stand", userId, type, StandComponent.getStandId(habbo));
            this.client.sendResponse(new UserStandComposer(userId, url, type));
        }
    }
}
