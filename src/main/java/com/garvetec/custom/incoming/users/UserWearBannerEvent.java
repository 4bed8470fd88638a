package com.garvetec.custom.incoming.users;

import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.messages.incoming.MessageHandler;
import com.garvetec.custom.outgoing.users.UserBannerComposer;
import com.garvetec.custom.users.banners.BannerComponent;

public class UserWearBannerEvent extends MessageHandler {
    @Override
    public void handle() throws Exception {
        int userId = this.packet.readInt();
        String type = this.packet.readString();
        int id = this.packet.readInt();
        Habbo habbo = this.client.getHabbo();

        if (habbo != null) {
            if (Cosmetics.isType("banner", type)) {
                String url = Cosmetics.url("banner", habbo.getHabboInfo().getId(), type, String.valueOf(id));

                habbo.getHabboStats().cache.put(BannerComponent.banner, url);
                habbo.getHabboStats().cache.put(BannerComponent.banner_type, type);
                habbo.getHabboStats().cache.put(BannerComponent.bannerId, String.valueOf(id));

                Cosmetics.sendToRoom(habbo, new UserBannerComposer(habbo.getHabboInfo().getId(), url, type));
            } else {
                habbo.whisper("You cannot wear that type of banner");
            }
        }
    }
}
