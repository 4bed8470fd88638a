package com.garvetec.custom.incoming.users;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.messages.incoming.MessageHandler;
import com.garvetec.custom.outgoing.users.UserBannerComposer;
import com.garvetec.custom.users.banners.BannerComponent;

public class RequestWearingBannerEvent extends MessageHandler {
    @Override
    public void handle() throws Exception {
        int userId = this.packet.readInt();
        Habbo habbo = Emulator.getGameServer().getGameClientManager().getHabbo(userId);

        if (habbo != null) {
            String type = BannerComponent.getBannerType(habbo);
            String url = (String) habbo.getHabboStats().cache.get(BannerComponent.banner);
            if (url == null) {
                url = Cosmetics.url("banner", userId, type, BannerComponent.getBannerId(habbo));
            }
            this.client.sendResponse(new UserBannerComposer(userId, url, type));
        }
    }
}
