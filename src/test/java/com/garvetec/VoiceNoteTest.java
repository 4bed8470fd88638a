/*
 * Tests voice note uploads. A note sent in a room is saved under the sender's audio directory and
 * spoken to the room as a chat line holding its URL. A note sent to a friend goes to both of them
 * through private chat and an audio message. Both paths need permission and put the sender on a
 * cooldown.
 */
package com.garvetec;

import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static com.garvetec.custom.incoming.CustomIncoming.*;
import static com.garvetec.custom.outgoing.CustomOutgoing.*;
import static org.junit.jupiter.api.Assertions.*;

class VoiceNoteTest extends HotelTest {
    static final byte[] NOTE = {26, 69, -33, -93};

    static String send(int from, int header, String to) throws Exception {
        // The packet carries the sender's own id, then any fields passed in to, then the path of a
        // temporary file holding NOTE.
        return run("packet " + from + " " + header + " i:" + from + to + " f:" + Files.write(Files.createTempFile("note", ".webm"), NOTE));
    }

    static Path saved(int user, String url) {
        String link = "http://localhost/api/audio/" + user + "/";
        // The URL must point into the sender's audio folder; what follows that prefix is the saved
        // file's name.
        assertTrue(url.startsWith(link) && url.endsWith(".webm"), url);
        return Path.of("/tmp/hxm-demo/audio/" + user + "/" + url.substring(link.length()));
    }

    @Test
    void roomVoiceNoteIsSavedAndTalkedToTheRoomWithCooldown() throws Exception {
        int user = newUser(STAFF, 0), listener = newUser(USER, 0);
        update("INSERT INTO rooms (owner_id) VALUES (?)", user);
        String room = query("SELECT id FROM rooms WHERE owner_id = ?", user);
        run("enter " + user + " " + room);
        run("enter " + listener + " " + room);
        send(user, UploadAudioEvent, "");
        // The listener gets a talk line from the sender whose text is the note's URL.
        List<Object> talk = last(listener, RoomUserTalkComposer);
        assertEquals(user, talk.get(0));
        assertArrayEquals(NOTE, Files.readAllBytes(saved(user, (String) talk.get(1))));
        send(user, UploadAudioEvent, "");
        // The wait left is 14 or 15 seconds depending on timing, so both values are accepted.
        assertTrue(((String) last(user, RoomUserWhisperComposer).get(1)).matches("You need to chill for 1[45] seconds\\."));
        // The refused second note saved no file, so the sender's folder still holds only one.
        assertEquals(1, new java.io.File("/tmp/hxm-demo/audio/" + user).list().length);
        send(listener, UploadAudioEvent, "");
        assertEquals("You don't have permission to do this.", last(listener, RoomUserWhisperComposer).get(1));
    }

    @Test
    void friendVoiceNoteGoesToTheFriendAndTheSender() throws Exception {
        int user = newUser(STAFF, 0), friend = newUser(USER, 0), stranger = newUser(STAFF, 0);
        send(stranger, UploadAudioPMEvent, " i:" + friend);
        // The stranger is not a friend, so neither user gets a message.
        assertFalse(got(stranger, AudioComposer) || got(friend, FriendChatMessageComposer));
        update("INSERT INTO messenger_friendships (user_one_id, user_two_id) VALUES (?, ?)", user, friend);
        // Logging out and in again brings the friendship inserted above into the user's session.
        run("logout " + user);
        run("login " + user);
        send(user, UploadAudioPMEvent, " i:" + friend);
        String url = (String) last(user, AudioComposer).get(0);
        assertTrue(Files.exists(saved(user, url)));
        // The friend's private message carries the friend id, the sender id and the same URL the
        // sender got.
        assertEquals(List.of(friend, user, url), last(friend, FriendChatMessageComposer));
        send(user, UploadAudioPMEvent, " i:" + friend);
        assertTrue(((String) last(user, StaffAlertWithLinkComposer).get(0)).startsWith("You need to chill for <b>1"));
        send(friend, UploadAudioPMEvent, " i:" + user);
        // The friend has the plain rank and is refused through a staff alert with an empty second
        // value.
        assertEquals(List.of("You don't have permission to do this.", ""), last(friend, StaffAlertWithLinkComposer));
    }
}
