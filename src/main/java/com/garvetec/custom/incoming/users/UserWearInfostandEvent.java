package com.garvetec.custom.incoming.users;

import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.messages.incoming.MessageHandler;
import com.garvetec.custom.outgoing.users.UserInfoStandComposer;
import com.garvetec.custom.users.banners.InfoStandComponent;

public class UserWearInfostandEvent extends MessageHandler {
    @Override
    public void handle() throws Exception {
        int userId = this.packet.readInt();
        String type = this.packet.readString();
        int id = this.packet.readInt();
        Habbo habbo = this.client.getHabbo();

        if (habbo != null) {
            if (Cosmetics.isType("infostand", type)) {
                String url = Cosmetics.url("infostand", habbo.getHabboInfo().getId(), type, String.valueOf(id));

                habbo.getHabboStats().cache.put(InfoStandComponent.infostand, url);
                habbo.getHabboStats().cache.put(InfoStandComponent.infostand_type, type);
                habbo.getHabboStats().cache.put(InfoStandComponent.infostandId, String.valueOf(id));

                Cosmetics.sendToRoom(habbo, new UserInfoStandComposer(habbo.getHabboInfo().getId(), url, type));
            } else {
                habbo.whisper("You cannot wear that type of infostand");
            }
        }
    }
}
