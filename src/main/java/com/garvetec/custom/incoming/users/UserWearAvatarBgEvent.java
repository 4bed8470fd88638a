/*
 * Handler that caches the chosen avatar background colour in the caller's stats and sends it to
 * the caller's room, or to the caller alone when not in a room.
 */
package com.garvetec.custom.incoming.users;

import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.messages.incoming.MessageHandler;
import com.garvetec.custom.outgoing.users.AvatarBgComposer;
import com.garvetec.custom.users.banners.BannerComponent;

public class UserWearAvatarBgEvent extends MessageHandler {
    @Override
    public void handle() throws Exception {
        // The user id is read only to advance the packet; the id sent out is always the caller's
        // own.
        int userId = this.packet.readInt();
        // The colour string is cached and sent exactly as received.
        String color = this.packet.readString();
        Habbo habbo = this.client.getHabbo();

        if (habbo != null) {
            // Saved to `users` when the user disconnects
            habbo.getHabboStats().cache.put(BannerComponent.avatarBgColor, color);
            Cosmetics.sendToRoom(habbo, new AvatarBgComposer(habbo.getHabboInfo().getId(), color));
        }
    }
}
