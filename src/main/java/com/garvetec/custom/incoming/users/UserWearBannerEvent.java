package com.garvetec.custom.incoming.users;

import com.eu.habbo.messages.incoming.MessageHandler;
import com.garvetec.custom.outgoing.users.UserBannerComposer;
import com.garvetec.custom.users.banners.BannerComponent;

/**
 * Banner wear handler delegating to Cosmetics.wear, which checks the type, caches the banner id,
 * type and resolved URL for the caller and sends the banner to the room.
 */
public class UserWearBannerEvent extends MessageHandler {
    @Override
    public void handle() throws Exception {
        Cosmetics.wear(this, "banner", BannerComponent.bannerId, BannerComponent.banner_type, BannerComponent.banner, UserBannerComposer::new);
    }
}
