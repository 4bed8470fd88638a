/*
 * Tests the camera photo packets: listing a user's photos, deleting one's own photo, deleting any
 * photo as staff, and publishing an old photo item. The photo helper inserts camera_web rows
 * directly with the url "p" plus the timestamp, so each photo in a reply can be told apart. A
 * photo list gives the owner id and a count, then four values per photo: id, url, timestamp and
 * room id.
 */
package com.garvetec;

import com.garvetec.custom.incoming.CustomIncoming;
import com.garvetec.custom.outgoing.CustomOutgoing;
import com.eu.habbo.messages.outgoing.Outgoing;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class PhotoTest extends HotelTest {
    static int photo(int user, int room, int time) throws Exception {
        update("INSERT INTO camera_web (user_id, room_id, timestamp, url) VALUES (?, ?, ?, ?)", user, room, time, "p" + time);
        // MAX(id) is the row just inserted, because every user in these tests is new.
        return Integer.parseInt(query("SELECT MAX(id) FROM camera_web WHERE user_id = ?", user));
    }

    static String whisper(int user) {
        return (String) last(user, Outgoing.RoomUserWhisperComposer).get(1);
    }

    @Test
    void userPhotosAreSentNewestFirst() throws Exception {
        int owner = newUser(USER, 0), viewer = newUser(USER, 0);
        int old = photo(owner, 4, 100), recent = photo(owner, 5, 200);
        run("packet " + viewer + " " + CustomIncoming.RequestUserPhotosEvent + " i:" + owner);
        // Newest first: the photo with timestamp 200 comes before the one with timestamp 100.
        assertEquals(List.of(owner, 2, recent, "p200", 200, 5, old, "p100", 100, 4), last(viewer, CustomOutgoing.UserPhotoComposer));
    }

    @Test
    void deletePhotoDeletesOnlyOwnPhotos() throws Exception {
        int owner = newUser(USER, 0), other = newUser(USER, 0);
        int kept = photo(owner, 1, 100), gone = photo(owner, 1, 200), foreign = photo(other, 1, 300);
        run("packet " + owner + " " + CustomIncoming.DeletePhotoEvent + " i:" + gone);
        assertNull(query("SELECT id FROM camera_web WHERE id = ?", gone));
        // The deletion sends the owner a refreshed list holding the one remaining photo.
        assertEquals(List.of(owner, 1, kept, "p100", 100, 1), last(owner, CustomOutgoing.UserPhotoComposer));
        // Another user's photo id is answered as "not found", and that photo's row stays.
        run("packet " + owner + " " + CustomIncoming.DeletePhotoEvent + " i:" + foreign);
        assertEquals(foreign + "", query("SELECT id FROM camera_web WHERE id = ?", foreign));
        assertEquals("Photo not found.", whisper(owner));
    }

    @Test
    void staffDeletesAnyPhotoAndUsersAreRefused() throws Exception {
        int owner = newUser(USER, 0), staff = newUser(STAFF, 0), user = newUser(USER, 0);
        int first = photo(owner, 1, 100), second = photo(owner, 1, 200);
        // A plain user sending the staff packet is refused and the row remains.
        run("packet " + user + " " + CustomIncoming.DeletePhotoStaffEvent + " i:" + first);
        assertEquals("You don't have permission to do this.", whisper(user));
        assertEquals(first + "", query("SELECT id FROM camera_web WHERE id = ?", first));
        run("packet " + staff + " " + CustomIncoming.DeletePhotoStaffEvent + " i:" + first);
        assertNull(query("SELECT id FROM camera_web WHERE id = ?", first));
        // The refreshed list sent to the staff user is the owner's list, headed by the owner's id.
        assertEquals(List.of(owner, 1, second, "p200", 200, 1), last(staff, CustomOutgoing.UserPhotoComposer));
    }

    @Test
    void publishOldPhotoInsertsOwnPhotoItemOnly() throws Exception {
        int owner = newUser(USER, 0), other = newUser(USER, 0);
        // The w, s and t keys of extra_data become the url, room id and timestamp of the published
        // row, as the later query checks.
        update("INSERT INTO items (user_id, item_id, extra_data) VALUES (?, 2, ?)", owner, "{\"w\":\"http://x/p.png\",\"s\":7,\"t\":1234}");
        // Extra data that is not JSON makes this item count as not a photo.
        update("INSERT INTO items (user_id, item_id, extra_data) VALUES (?, 2, 'not json')", owner);
        // MIN and MAX pick out the two items just inserted: the valid photo and the bad one.
        String item = query("SELECT MIN(id) FROM items WHERE user_id = ?", owner), bad = query("SELECT MAX(id) FROM items WHERE user_id = ?", owner);
        run("packet " + other + " " + CustomIncoming.PublishOldPhotoEvent + " i:" + item);
        assertEquals("You don't own that photo.", whisper(other));
        run("packet " + owner + " " + CustomIncoming.PublishOldPhotoEvent + " i:" + bad);
        assertEquals("That item is not a photo.", whisper(owner));
        run("packet " + owner + " " + CustomIncoming.PublishOldPhotoEvent + " i:" + item);
        String id = query("SELECT id FROM camera_web WHERE user_id = ? AND room_id = 7 AND timestamp = 1234 AND url = 'http://x/p.png'", owner);
        assertEquals(List.of(owner, 1, Integer.parseInt(id), "http://x/p.png", 1234, 7), last(owner, CustomOutgoing.UserPhotoComposer));
        // Publishing creates rows only for the owner, and none for the refused user.
        assertEquals("0", query("SELECT COUNT(*) FROM camera_web WHERE user_id = ?", other));
    }
}
