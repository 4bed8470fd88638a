package com.garvetec.custom.incoming.users;

import com.eu.habbo.messages.incoming.MessageHandler;
import com.garvetec.custom.outgoing.users.UserInfoStandComposer;
import com.garvetec.custom.users.banners.InfoStandComponent;

/**
 * Infostand wear handler delegating to Cosmetics.wear, which checks the type, caches the infostand
 * id, type and resolved URL for the caller and sends it to the room.
 */
public class UserWearInfostandEvent extends MessageHandler {
    @Override
    public void handle() throws Exception {
        Cosmetics.wear(this, "infostand", InfoStandComponent.infostandId, InfoStandComponent.infostand_type, InfoStandComponent.infostand, UserInfoStandComposer::new);
    }
}
