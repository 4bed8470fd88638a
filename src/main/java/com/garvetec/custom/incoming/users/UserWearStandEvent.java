package com.garvetec.custom.incoming.users;

import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.messages.incoming.MessageHandler;
import com.garvetec.custom.outgoing.users.UserStandComposer;
import com.garvetec.custom.users.banners.StandComponent;

public class UserWearStandEvent extends MessageHandler {
    @Override
    public void handle() throws Exception {
        int userId = this.packet.readInt();
        String type = this.packet.readString();
        int id = this.packet.readInt();
        Habbo habbo = this.client.getHabbo();

        if (habbo != null) {
            if (Cosmetics.isType("stand", type)) {
                String url = Cosmetics.url("stand", habbo.getHabboInfo().getId(), type, String.valueOf(id));

                habbo.getHabboStats().cache.put(StandComponent.stand_type, type);
                habbo.getHabboStats().cache.put(StandComponent.standId, String.valueOf(id));

                Cosmetics.sendToRoom(habbo, new UserStandComposer(habbo.getHabboInfo().getId(), url, type));
            } else {
                habbo.whisper("You cannot wear that type of stand");
            }
        }
    }
}
