/*
 * Tests the header image packets: listing a user's header GIFs, uploading the next one for
 * diamonds, and deleting one. Header files sit in a per-user directory and are named
 * header<n>.gif, and the tests create them there directly. Each reply is a URL list message plus a
 * count message, sent to whoever asked.
 */
package com.garvetec;

import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static com.garvetec.custom.incoming.CustomIncoming.*;
import static com.garvetec.custom.outgoing.CustomOutgoing.*;
import static org.junit.jupiter.api.Assertions.*;

class HeaderImageTest extends HotelTest {
    static Path file(int user, String name) throws Exception {
        // The user's directory is created if needed, so tests can place files there before any
        // packet has run.
        return Files.createDirectories(Path.of("/tmp/hxm-demo/headerimg/" + user)).resolve(name);
    }

    static String url(int user, int n) {
        return "http://localhost/image/userheaderimg/" + user + "/header" + n + ".gif";
    }

    static Object whisper(int user) {
        return last(user, RoomUserWhisperComposer).get(1);
    }

    @Test
    void headerImageUrlsAreListedAndCountedToTheAsker() throws Exception {
        int user = newUser(USER, 0), other = newUser(USER, 0);
        // A negative user id gets no count reply.
        run("packet " + user + " " + RequestUserHeaderImageUrlsEvent + " i:-7");
        assertFalse(got(user, HeaderImageComposer));
        Files.write(file(user, "header2.gif"), new byte[]{1});
        run("packet " + user + " " + RequestUserHeaderImageUrlsEvent + " i:" + user);
        // The URL list gives the owner id, the count and each URL; the count message repeats the
        // owner id and the count.
        assertEquals(List.of(user, 1, url(user, 2)), last(user, UserCustomUrlComposer));
        assertEquals(List.of(user, 1), last(user, HeaderImageComposer));
        run("packet " + other + " " + RequestUserHeaderImageUrlsEvent + " i:" + user);
        // A different user asking gets the owner's list, not their own.
        assertEquals(List.of(user, 1, url(user, 2)), last(other, UserCustomUrlComposer));
        assertEquals(List.of(user, 1), last(other, HeaderImageComposer));
    }

    @Test
    void uploadSavesTheNextHeaderAndPaysDiamonds() throws Exception {
        int user = newUser(STAFF, 50), plain = newUser(USER, 100);
        // With only header4 present, the upload becomes header5, one past the highest number; a
        // number based on the file count would be 2.
        Files.write(file(user, "header4.gif"), new byte[]{1});
        Path gif = Files.write(Files.createTempFile("head", ".gif"), new byte[]{71, 73, 70, 56});
        String upload = " " + UploadUserHeaderEvent + " i:0 f:" + gif;
        run("packet " + user + upload);
        assertArrayEquals(Files.readAllBytes(gif), Files.readAllBytes(file(user, "header5.gif")));
        assertTrue(last(user, UserCustomUrlComposer).containsAll(List.of(2, url(user, 4), url(user, 5))));
        assertEquals(List.of(user, 2), last(user, HeaderImageComposer));
        String diamonds = "SELECT amount FROM users_currency WHERE type = 5 AND user_id = ?";
        // The balance went from 50 to 0, so one upload costs 50 diamonds and a second one is
        // refused.
        assertEquals("0", query(diamonds, user));
        run("packet " + user + upload);
        assertEquals("You do not have enough diamonds for this!", whisper(user));
        assertFalse(Files.exists(file(user, "header6.gif")));
        run("packet " + plain + upload);
        assertEquals("You don't have permission to do this.", whisper(plain));
        // The refused plain user keeps all 100 diamonds.
        assertEquals("100", query(diamonds, plain));
    }

    @Test
    void deleteRemovesTheHeaderAndWhispersMistakes() throws Exception {
        int user = newUser(STAFF, 0), plain = newUser(USER, 0);
        // The delete packet names the header by the prefix "header" and the number 1, which points
        // at header1.gif.
        String delete = " " + DeleteUserHeaderEvent + " i:0 s:header i:1";
        run("packet " + user + delete);
        // This is the reply before the user's directory exists; once the directory exists but the
        // file is gone, the reply is "Header Image not found."
        assertEquals("Header doesn't exist?", whisper(user));
        Files.write(file(user, "header1.gif"), new byte[]{1});
        Files.write(file(user, "header2.gif"), new byte[]{1});
        run("packet " + user + delete);
        assertFalse(Files.exists(file(user, "header1.gif")));
        // After the delete, only header2 is left in the refreshed list.
        assertEquals(List.of(user, 1, url(user, 2)), last(user, UserCustomUrlComposer));
        assertEquals(List.of(user, 1), last(user, HeaderImageComposer));
        run("packet " + user + delete);
        assertEquals("Header Image not found.", whisper(user));
        Files.write(file(plain, "header1.gif"), new byte[]{1});
        run("packet " + plain + delete);
        assertEquals("You don't have permission to do this.", whisper(plain));
        assertTrue(Files.exists(file(plain, "header1.gif")));
    }
}
