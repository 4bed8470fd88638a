/*
 * Checks that the commands list a user requests contains only the commands their rank may use,
 * comparing it against descriptions taken from the emulator's texts.
 */
package com.garvetec;

import com.eu.habbo.Emulator;
import com.eu.habbo.messages.outgoing.Outgoing;
import com.garvetec.custom.incoming.CustomIncoming;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CommandsListTest extends HotelTest {
    @Test
    void commandsListShowsOnlyTheCommandsOfTheCallersRank() throws Exception {
        int staff = newUser(STAFF, 0), user = newUser(USER, 0);
        // The expected strings come from the loaded texts, so the test follows whatever wording is
        // configured.
        String hotelVideo = Emulator.getTexts().getValue("commands.description.cmd_hotelvideo");
        String video = Emulator.getTexts().getValue("commands.description.cmd_video");
        run("packet " + staff + " " + CustomIncoming.RequestCommandsListEvent);
        run("packet " + user + " " + CustomIncoming.RequestCommandsListEvent);
        String staffList = (String) last(staff, Outgoing.StaffAlertWithLinkComposer).get(0);
        String userList = (String) last(user, Outgoing.StaffAlertWithLinkComposer).get(0);
        assertTrue(staffList.contains(hotelVideo) && staffList.contains(video), staffList);
        assertTrue(userList.contains(video), userList);
        // The staff list holds both descriptions; the user list holds the video one but not the
        // hotel video one.
        assertFalse(userList.contains(hotelVideo), userList);
    }
}
