/*
 * Checks badge deletion end to end: a packet removes one stored badge, the client gets a refreshed
 * inventory and a removal notice, and a repeated request is refused with an alert.
 */
package com.garvetec;

import com.eu.habbo.messages.outgoing.Outgoing;
import com.garvetec.custom.incoming.CustomIncoming;
import com.garvetec.custom.outgoing.CustomOutgoing;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class BadgeTest extends HotelTest {
    @Test
    void deleteBadgeRemovesTheRowAndRefreshesTheInventory() throws Exception {
        int user = newUser(USER, 0);
        update("INSERT INTO users_badges (user_id, badge_code) VALUES (?, 'HXA'), (?, 'HXB')", user, user);
        // Logging out and back in makes the session load the two badges inserted straight into the
        // table.
        run("logout " + user);
        run("login " + user);
        run("packet " + user + " " + CustomIncoming.DeleteBadgeEvent + " s:HXA");
        assertEquals("HXB", query("SELECT GROUP_CONCAT(badge_code) FROM users_badges WHERE user_id = ?", user));
        // The inventory payload is the count followed by the codes, so only HXB is left.
        assertEquals(List.of(1, "HXB"), last(user, Outgoing.InventoryBadgesComposer));
        assertEquals(List.of("HXA"), last(user, CustomOutgoing.RemoveUserBadgeComposer));
        run("packet " + user + " " + CustomIncoming.DeleteBadgeEvent + " s:HXA");
        assertEquals("Badge already removed", last(user, Outgoing.StaffAlertWithLinkComposer).get(0));
    }
}
