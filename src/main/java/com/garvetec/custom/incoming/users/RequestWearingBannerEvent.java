/*
 * Banner request handler delegating to Cosmetics.request, which prefers the URL cached under
 * BannerComponent.banner and otherwise rebuilds it from the banner id and type.
 */
package com.garvetec.custom.incoming.users;

import com.eu.habbo.messages.incoming.MessageHandler;
import com.garvetec.custom.outgoing.users.UserBannerComposer;
import com.garvetec.custom.users.banners.BannerComponent;

public class RequestWearingBannerEvent extends MessageHandler {
    @Override
    public void handle() throws Exception {
        Cosmetics.request(this, "banner", BannerComponent.banner, BannerComponent::getBannerId, BannerComponent::getBannerType, UserBannerComposer::new);
    }
}
