package com.garvetec.custom.incoming.users;

import com.eu.habbo.messages.incoming.MessageHandler;
import com.garvetec.custom.outgoing.users.UserStandComposer;
import com.garvetec.custom.users.banners.StandComponent;

/**
 * Stand request handler delegating to Cosmetics.request with no URL key, so the URL is always
 * rebuilt from the stand id and type.
 */
public class RequestWearingStandEvent extends MessageHandler {
    @Override
    public void handle() throws Exception {
        Cosmetics.request(this, "stand", null, StandComponent::getStandId, StandComponent::getStandType, UserStandComposer::new);
    }
}
