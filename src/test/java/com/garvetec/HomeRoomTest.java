/*
 * Tests the :set_homeroomall staff command, which sets one home room for every user, online or
 * offline, and also writes the end-event room setting and the web settings home room. Both
 * settings are zeroed first, so the assertions show that the command wrote them.
 */
package com.garvetec;

import com.eu.habbo.Emulator;
import com.eu.habbo.messages.outgoing.Outgoing;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class HomeRoomTest extends HotelTest {
    @Test
    void setHomeRoomAllSetsOnlineOfflineEndEventAndWebSettings() throws Exception {
        int staff = newUser(STAFF, 0), offline = newUser(USER, 0);
        run("logout " + offline);
        update("UPDATE emulator_settings SET value = '0' WHERE `key` = 'event.cmd_end_event.room_id'");
        update("UPDATE web_settings SET home_room = 0");
        run("chat " + staff + " :set_homeroomall abc");
        // A non-numeric id is refused with the configured error text and leaves users unchanged.
        assertEquals(Emulator.getTexts().getValue("commands.error.cmd_set_homeroomall.invalid_id"), last(staff, Outgoing.RoomUserWhisperComposer).get(1));
        assertEquals("0", query("SELECT home_room FROM users WHERE id = ?", offline));
        run("chat " + staff + " :set_homeroomall 5");
        // The online staff user is sent a home room message with room 5 and a second value of 0.
        assertEquals(List.of(5, 0), last(staff, Outgoing.UserHomeRoomComposer));
        assertEquals("Your homeroom has been updated to room ID: 5", last(staff, Outgoing.RoomUserWhisperComposer).get(1));
        // id <= offline limits the check to users that already existed when the command ran.
        assertEquals("0", query("SELECT COUNT(*) FROM users WHERE home_room <> 5 AND id <= ?", offline));
        assertEquals("5", query("SELECT value FROM emulator_settings WHERE `key` = 'event.cmd_end_event.room_id'"));
        assertEquals("5", Emulator.getConfig().getValue("event.cmd_end_event.room_id"));
        assertEquals("5", query("SELECT home_room FROM web_settings"));
    }
}
