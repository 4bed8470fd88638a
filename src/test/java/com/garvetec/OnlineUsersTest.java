/*
 * Tests that the online users packet and the :onlineusers chat command both reply with everyone
 * online: a count followed by four values per user, namely id, name, figure and rank.
 */
package com.garvetec;

import com.eu.habbo.Emulator;
import com.garvetec.custom.incoming.CustomIncoming;
import com.garvetec.custom.outgoing.CustomOutgoing;
import org.junit.jupiter.api.Test;

import java.util.Collections;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

class OnlineUsersTest extends HotelTest {
    @Test
    void onlineUsersPacketAndCommandListEveryOnlineUser() throws Exception {
        int caller = newUser(USER, 0), staff = newUser(STAFF, 0);
        run("packet " + caller + " " + CustomIncoming.OnlineUsersEvent);
        List<Object> list = last(caller, CustomOutgoing.OnlineUsersComposer);
        int online = Emulator.getGameEnvironment().getHabboManager().getOnlineHabbos().size();
        assertEquals(online, list.get(0));
        // One count value comes first, then four values per user; for example, 3 users online give
        // 13 values.
        assertEquals(1 + 4 * online, list.size());
        String name = query("SELECT username FROM users WHERE id = ?", staff);
        // The staff user's record must start at an index that is 1 modulo 4, which is a record
        // boundary after the count.
        assertEquals(1, Collections.indexOfSubList(list, List.of(staff, name, "hr-115-42.hd-195-19", STAFF)) % 4);
        run("logout " + staff);
        run("chat " + caller + " :onlineusers");
        list = last(caller, CustomOutgoing.OnlineUsersComposer);
        // After the staff user logs out, the count drops by one and their name is gone.
        assertEquals(online - 1, list.get(0));
        assertFalse(list.contains(name));
    }
}
