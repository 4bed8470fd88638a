package com.garvetec.custom.incoming.users;

import com.eu.habbo.messages.incoming.MessageHandler;
import com.garvetec.custom.outgoing.users.UserStandComposer;
import com.garvetec.custom.users.banners.StandComponent;

/**
 * Stand wear handler delegating to Cosmetics.wear without a URL key, so only the stand id and type
 * are cached and requests rebuild the URL.
 */
public class UserWearStandEvent extends MessageHandler {
    @Override
    public void handle() throws Exception {
        Cosmetics.wear(this, "stand", StandComponent.standId, StandComponent.stand_type, null, UserStandComposer::new);
    }
}
