/*
 * Tests the video chat commands. :video goes to the caller only, :roomvideo to everyone in the
 * caller's room, and :hotelvideo to every online user, but only for ranks allowed to use it. The
 * reply is one string of source and id joined by semicolons, read by the video helper. Bad input
 * gets a usage alert or a whisper.
 */
package com.garvetec;

import com.eu.habbo.Emulator;
import com.eu.habbo.messages.outgoing.Outgoing;
import com.garvetec.custom.outgoing.CustomOutgoing;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class VideoTest extends HotelTest {
    static Object video(int user) {
        return last(user, CustomOutgoing.YoutubeComposer).get(0);
    }

    static int room(int owner) throws Exception {
        update("INSERT INTO rooms (owner_id, name) VALUES (?, 'video')", owner);
        // MAX(id) is the room just inserted; the owner enters it so the room is loaded before
        // anyone else joins.
        int room = Integer.parseInt(query("SELECT MAX(id) FROM rooms WHERE owner_id = ?", owner));
        run("enter " + owner + " " + room);
        return room;
    }

    @Test
    void videoGoesToTheCallerOnlyAndBadLinksGetTheUsage() throws Exception {
        int user = newUser(USER, 0), other = newUser(USER, 0);
        run("enter " + other + " " + room(user));
        run("chat " + user + " :video https://youtu.be/kyNXrPwpAug");
        assertEquals("youtube;kyNXrPwpAug", video(user));
        // The other user shares the room but gets no video, because :video reaches only the
        // caller.
        assertFalse(got(other, CustomOutgoing.YoutubeComposer));
        run("chat " + user + " :video nonsense");
        // An argument that parses as no known form gets a staff alert that starts with the usage
        // text.
        assertTrue(((String) last(user, Outgoing.StaffAlertWithLinkComposer).get(0)).startsWith("How to use?"));
    }

    @Test
    void roomVideoGoesToEveryoneInTheRoomAndNeedsARoom() throws Exception {
        int owner = newUser(USER, 0), guest = newUser(USER, 0), away = newUser(USER, 0);
        run("enter " + guest + " " + room(owner));
        run("chat " + owner + " :roomvideo https://www.youtube.com/watch?v=kyNXrPwpAug");
        assertEquals("youtube;kyNXrPwpAug", video(owner));
        assertEquals("youtube;kyNXrPwpAug", video(guest));
        assertFalse(got(away, CustomOutgoing.YoutubeComposer));
        // Rank 77 is given cmd_roomvideo; INSERT IGNORE keeps an existing row on reruns, and
        // reload makes the permissions manager see the rank.
        update("INSERT IGNORE INTO permissions (id, rank_name, cmd_roomvideo) VALUES (77, 'roomvideo', '1')");
        Emulator.getGameEnvironment().getPermissionsManager().reload();
        int ranked = newUser(77, 0);
        run("chat " + ranked + " :roomvideo https://youtu.be/kyNXrPwpAug");
        // The ranked user is in no room, so the command is refused and no video is sent.
        assertEquals("You need to be in a room to do this.", last(ranked, Outgoing.RoomUserWhisperComposer).get(1));
        assertFalse(got(ranked, CustomOutgoing.YoutubeComposer));
    }

    @Test
    void hotelVideoGoesToEveryOnlineUserWithPermissionOnly() throws Exception {
        int staff = newUser(STAFF, 0), user = newUser(USER, 0);
        // For a plain user the console reports that the line did not run as a command, and no one
        // gets a video.
        assertTrue(run("chat " + user + " :hotelvideo https://youtu.be/aaaaaaaaaaa").endsWith("command: false\n"));
        assertFalse(got(staff, CustomOutgoing.YoutubeComposer));
        run("chat " + staff + " :hotelvideo https://youtu.be/kyNXrPwpAug");
        assertEquals("youtube;kyNXrPwpAug", video(user));
        assertEquals("youtube;kyNXrPwpAug", video(staff));
    }

    @Test
    void videoCommandParsesYoutubePlaylistAndTwitchForms() throws Exception {
        int user = newUser(USER, 0);
        // Each pair is an argument and its expected reply: a full link, or a source keyword
        // followed by an id.
        String[][] cases = {
                {"https://www.youtube.com/playlist?list=PLab_1", "youtube;playlist;PLab_1"},
                {"https://www.twitch.tv/some_streamer", "twitch;some_streamer"},
                {"youtube kyNXrPwpAug", "youtube;kyNXrPwpAug"},
                {"playlist PLab_1", "youtube;playlist;PLab_1"},
                {"twitch some_streamer", "twitch;some_streamer"}};
        for (String[] c : cases) {
            run("chat " + user + " :video " + c[0]);
            assertEquals(c[1], video(user), c[0]);
        }
        // A video link placed after "playlist" is refused as a playlist id.
        run("chat " + user + " :video playlist https://youtu.be/kyNXrPwpAug");
        assertEquals("Invalid YouTube playlist ID or Link.", last(user, Outgoing.RoomUserWhisperComposer).get(1));
        // A five-character watch id, shorter than the ids accepted above, is refused.
        run("chat " + user + " :video https://youtube.com/watch?v=short");
        assertEquals("You need to enter a valid YouTube link.", last(user, Outgoing.RoomUserWhisperComposer).get(1));
    }
}
