/*
 * Handler that reads a user id and, only for an online user, sends the caller a
 * CustomizationComposer with four counts from UploadBannerEvent: banners, user banners, stands and
 * overlays.
 */
package com.garvetec.custom.incoming.users;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.messages.incoming.MessageHandler;
import com.garvetec.custom.incoming.users.upload.UploadBannerEvent;
import com.garvetec.custom.outgoing.users.CustomizationComposer;

public class RequestBannersCountEvent extends MessageHandler {
    @Override
    public void handle() throws Exception {
        int userId = this.packet.readInt();
        Habbo habbo = Emulator.getGameServer().getGameClientManager().getHabbo(userId);

        // The online lookup only gates the reply; the counts are fetched by user id, not from the
        // Habbo object.
        if (habbo != null) {
            UploadBannerEvent.BannerCounts counts = UploadBannerEvent.getBannerCounts(userId);
            this.client.sendResponse(new CustomizationComposer(userId, counts.getBannerCount(), counts.getUserBannerCount(), counts.getStandsCount(), counts.getOverlaysCount()));
        }
    }
}
