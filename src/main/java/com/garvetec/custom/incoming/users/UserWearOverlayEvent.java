package com.garvetec.custom.incoming.users;

import com.eu.habbo.messages.incoming.MessageHandler;
import com.garvetec.custom.outgoing.users.UserOverlayComposer;
import com.garvetec.custom.users.banners.OverlayComponent;

/**
 * Overlay wear handler delegating to Cosmetics.wear without a URL key, so only the overlay id and
 * type are cached and requests rebuild the URL.
 */
public class UserWearOverlayEvent extends MessageHandler {
    @Override
    public void handle() throws Exception {
        Cosmetics.wear(this, "overlay", OverlayComponent.overlayId, OverlayComponent.overlay_type, null, UserOverlayComposer::new);
    }
}
