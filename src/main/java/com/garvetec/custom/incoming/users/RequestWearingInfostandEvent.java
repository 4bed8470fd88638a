package com.garvetec.custom.incoming.users;

import com.eu.habbo.messages.incoming.MessageHandler;
import com.garvetec.custom.outgoing.users.UserInfoStandComposer;
import com.garvetec.custom.users.banners.InfoStandComponent;

/**
 * Infostand request handler delegating to Cosmetics.request, which prefers the URL cached under
 * InfoStandComponent.infostand and otherwise rebuilds it from the infostand id and type.
 */
public class RequestWearingInfostandEvent extends MessageHandler {
    @Override
    public void handle() throws Exception {
        Cosmetics.request(this, "infostand", InfoStandComponent.infostand, InfoStandComponent::getInfostandId, InfoStandComponent::getInfostandType, UserInfoStandComposer::new);
    }
}
