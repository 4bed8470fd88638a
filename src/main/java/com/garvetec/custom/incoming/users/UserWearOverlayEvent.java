package com.garvetec.custom.incoming.users;

import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.messages.incoming.MessageHandler;
import com.garvetec.custom.outgoing.users.UserOverlayComposer;
import com.garvetec.custom.users.banners.OverlayComponent;

public class UserWearOverlayEvent extends MessageHandler {
    @Override
    public void handle() throws Exception {
        int userId = this.packet.readInt();
        String type = this.packet.readString();
        int id = this.packet.readInt();
        Habbo habbo = this.client.getHabbo();

        if (habbo != null) {
            if (Cosmetics.isType("overlay", type)) {
                String url = Cosmetics.url("overlay", habbo.getHabboInfo().getId(), type, String.valueOf(id));

                habbo.getHabboStats().cache.put(OverlayComponent.overlay_type, type);
                habbo.getHabboStats().cache.put(OverlayComponent.overlayId, String.valueOf(id));

                Cosmetics.sendToRoom(habbo, new UserOverlayComposer(habbo.getHabboInfo().getId(), url, type));
            } else {
                habbo.whisper("You cannot wear that type of overlay");
            }
        }
    }
}
