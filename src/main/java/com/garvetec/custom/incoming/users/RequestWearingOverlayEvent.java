package com.garvetec.custom.incoming.users;

import com.eu.habbo.messages.incoming.MessageHandler;
import com.garvetec.custom.outgoing.users.UserOverlayComposer;
import com.garvetec.custom.users.banners.OverlayComponent;

/**
 * Overlay request handler delegating to Cosmetics.request with no URL key, so the URL is always
 * rebuilt from the overlay id and type.
 */
public class RequestWearingOverlayEvent extends MessageHandler {
    @Override
    public void handle() throws Exception {
        Cosmetics.request(this, "overlay", null, OverlayComponent::getOverlayId, OverlayComponent::getOverlayType, UserOverlayComposer::new);
    }
}
