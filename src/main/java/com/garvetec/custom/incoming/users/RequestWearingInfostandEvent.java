package com.garvetec.custom.incoming.users;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.messages.incoming.MessageHandler;
import com.garvetec.custom.outgoing.users.UserInfoStandComposer;
import com.garvetec.custom.users.banners.InfoStandComponent;

public class RequestWearingInfostandEvent extends MessageHandler {
    @Override
    public void handle() throws Exception {
        int userId = this.packet.readInt();
        Habbo habbo = Emulator.getGameServer().getGameClientManager().getHabbo(userId);

        if (habbo != null) {
            String type = InfoStandComponent.getInfostandType(habbo);
            String url = (String) habbo.getHabboStats().cache.get(InfoStandComponent.infostand);
            if (url == null) {
                url = Cosmetics.url("infostand", userId, type, InfoStandComponent.getInfostandId(habbo));
            }
            this.client.sendResponse(new UserInfoStandComposer(userId, url, type));
        }
    }
}
