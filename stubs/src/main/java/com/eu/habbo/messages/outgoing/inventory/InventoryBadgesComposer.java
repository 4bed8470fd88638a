// Stand-in for the emulator (not the emulator): the badges in a user's inventory, count then codes (sorted).
package com.eu.habbo.messages.outgoing.inventory;

import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.habbohotel.users.HabboBadge;
import com.eu.habbo.messages.ServerMessage;
import com.eu.habbo.messages.outgoing.MessageComposer;
import com.eu.habbo.messages.outgoing.Outgoing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InventoryBadgesComposer extends MessageComposer {
    private final Habbo habbo;

    public InventoryBadgesComposer(Habbo habbo) {
        this.habbo = habbo;
    }

    @Override
    protected ServerMessage composeInternal() {
        // This stub sends only the sorted codes, while the emulator's message also carries each
        // badge's id and the worn badges.
        List<String> codes = new ArrayList<>();
        for (HabboBadge badge : this.habbo.getInventory().getBadgesComponent().getBadges()) codes.add(badge.getCode());
        Collections.sort(codes);
        this.response.init(Outgoing.InventoryBadgesComposer);
        this.response.appendInt(codes.size());
        for (String code : codes) this.response.appendString(code);
        return this.response;
    }
}
