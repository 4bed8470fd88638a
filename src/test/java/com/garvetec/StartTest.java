/*
 * Checks what the plugin sets up when the host boots: texts, config values, packet handlers, a
 * permission column default, chat commands and a wired condition type. It also checks the line the
 * plugin's main method prints when run on its own.
 */
package com.garvetec;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.items.interactions.wired.conditions.WiredConditionHabboHasAtLeastXItems;
import com.garvetec.custom.incoming.CustomIncoming;
import com.garvetec.custom.incoming.ui.OnlineUsersEvent;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class StartTest extends HotelTest {
    @Test
    void bootRegistersTextsSettingsHandlersCommandsAndPermissions() throws Exception {
        assertEquals("roomvideo;youtube;roommusic;yt;twitch", Emulator.getTexts().getValue("commands.cmd_roomvideo.keys"));
        assertEquals("set_homeroomall", Emulator.getTexts().getValue("commands.keys.cmd_set_homeroomall"));
        assertEquals("http://localhost/image/stands/stand", Emulator.getConfig().getValue("stand_file_location"));
        assertNotNull(Emulator.getConfig().getValue("userheaderimg_file_location"));
        // Every field of CustomIncoming is a header; registering another handler on each one is
        // expected to throw, which shows the plugin has already taken it.
        for (Field header : CustomIncoming.class.getDeclaredFields()) {
            assertThrows(Exception.class, () -> Emulator.getGameServer().getPacketManager().registerHandler(header.getInt(null), OnlineUsersEvent.class), header.getName());
        }
        // Quote characters are stripped because COLUMN_DEFAULT can report the default quoted, so
        // the value is compared as 2.
        assertEquals("2", query("SELECT COLUMN_DEFAULT FROM information_schema.COLUMNS WHERE TABLE_NAME = 'permissions' AND COLUMN_NAME = 'cmd_roomvideo'").replace("'", ""));
        int user = newUser(USER, 0);
        // The console output ends by saying whether the chat line ran as a command, and true shows
        // that :online is registered.
        assertTrue(run("chat " + user + " :online").endsWith("command: true\n"));
        run("enter " + user + " 1");
        // Item 11 in room 1 must load as the plugin's wired condition class.
        assertTrue(Emulator.getGameEnvironment().getRoomManager().loadRoom(1).getHabboItem(11) instanceof WiredConditionHabboHasAtLeastXItems);
    }

    @Test
    void mainSaysItIsNotRunOnItsOwn() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Standard output is captured for the call and restored in finally, even if main throws.
        System.setOut(new PrintStream(printed));
        try {
            hxm.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertEquals("Don't run this separately", printed.toString().trim());
    }
}
