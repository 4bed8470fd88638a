/*
 * Drives the cosmetics packets through a running hotel and checks what other clients receive, what
 * lands in the users row and on disk, and how diamonds and rank gate uploads. Helpers send a
 * packet as one user and read the last message of a given header for another user, after clearing
 * that user's recorded messages. Worn banners, stands, overlays, infostands and colours stay in
 * the session until logout writes them to the row. Uploaded files are stored under DIR and served
 * under the URL base L.
 */
package com.garvetec;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.gameclients.GameClient;
import com.eu.habbo.messages.outgoing.Outgoing;
import com.garvetec.custom.incoming.CustomIncoming;
import com.garvetec.custom.outgoing.CustomOutgoing;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CosmeticsTest extends HotelTest {
    /**
     * L is the URL base and DIR the disk root; a file stored at DIR plus
     * userbanners/ID/banner1.gif is served as L plus the same relative path.
     */
    static final String L = "http://localhost/image/", DIR = "/tmp/hxm-demo/";

    /**
     * The session's sent list is what the helpers clear and what the offline test expects to stay
     * empty.
     */
    static GameClient client(int user) {
        return Emulator.getGameServer().getGameClientManager().getHabbo(user).getClient();
    }

    /** What `watcher` is sent (header `answer`) when `from` sends the packet. */
    static List<Object> seen(int watcher, int from, int header, String args, int answer) {
        // Clearing first leaves only the messages this packet causes, so an older message with the
        // same header cannot be taken for the answer.
        client(watcher).sent.clear();
        run("packet " + from + " " + header + " " + args);
        return last(watcher, answer);
    }

    /**
     * The asker sends the target's id as the only argument and reads its own reply, for example b
     * asking about a's banner.
     */
    static List<Object> ask(int asker, int header, int target, int answer) {
        return seen(asker, asker, header, "i:" + target, answer);
    }

    static String whisper(int user, int header, String args) {
        // Field 1 of the whisper message is its text, and that is the only part compared.
        return (String) seen(user, user, header, args, Outgoing.RoomUserWhisperComposer).get(1);
    }

    static void room(int... users) throws Exception {
        // The newest room of the first user is taken as the one just inserted, which relies on ids
        // growing with each insert.
        update("INSERT INTO rooms (owner_id) VALUES (?)", users[0]);
        String id = query("SELECT MAX(id) FROM rooms WHERE owner_id = ?", users[0]);
        // Every listed user, the owner included, enters the room so that room-wide packets reach
        // them all.
        for (int user : users) run("enter " + user + " " + id);
    }

    static Path file(String path) throws Exception {
        // Parent directories are created first so that a nested path such as
        // userbanners/ID/banner1.gif can be written; the file body is a fixed three bytes.
        Files.createDirectories(Paths.get(path).getParent());
        return Files.write(Paths.get(path), new byte[]{71, 73, 70});
    }

    @Test
    void wearBannerGoesToTheRoomAndRequestReadsTheRowThenTheCache() throws Exception {
        int a = newUser(USER, 0), b = newUser(USER, 0);
        room(a, b);
        // The row is written directly while nothing is cached, so the request reads banner 4 from
        // the table; a userbanner resolves under userbanners/ID/.
        update("UPDATE users SET banner_id = '4', banner_type = 'userbanner' WHERE id = ?", a);
        assertEquals(List.of(a, L + "userbanners/" + a + "/banner4.gif", "userbanner"), ask(b, CustomIncoming.RequestWearingBannerEvent, a, CustomOutgoing.UserBannerComposer));

        List<Object> worn = List.of(a, L + "banners/banner7.gif", "banner");
        // Wearing is broadcast in the room: b, not the sender, receives the banner message.
        assertEquals(worn, seen(b, a, CustomIncoming.UserWearBannerEvent, "i:" + a + " s:banner i:7", CustomOutgoing.UserBannerComposer));
        assertEquals(worn, ask(b, CustomIncoming.RequestWearingBannerEvent, a, CustomOutgoing.UserBannerComposer));
        // The row still says 4 while requests answer 7, so wearing only changes the cached value.
        assertEquals("4", query("SELECT banner_id FROM users WHERE id = ?", a));
    }

    @Test
    void standAndOverlayAreSentToTheRoomWithTheirUrlRules() throws Exception {
        int a = newUser(USER, 0), b = newUser(USER, 0);
        room(a, b);
        // Only the type is set; the id stays -1, which resolves to the global stands/stand-1.gif
        // even for userstand.
        update("UPDATE users SET stand_type = 'userstand' WHERE id = ?", a);
        assertEquals(List.of(a, L + "stands/stand-1.gif", "userstand"), ask(b, CustomIncoming.RequestWearingStandEvent, a, CustomOutgoing.UserStandComposer));
        List<Object> stand = List.of(a, L + "userstands/" + a + "/stand2.gif", "userstand");
        // A worn userstand 2 maps to userstands/ID/stand2.gif, and the later request returns the
        // same cached value.
        assertEquals(stand, seen(b, a, CustomIncoming.UserWearStandEvent, "i:" + a + " s:userstand i:2", CustomOutgoing.UserStandComposer));
        assertEquals(stand, ask(b, CustomIncoming.RequestWearingStandEvent, a, CustomOutgoing.UserStandComposer));

        // The overlay type uses the global folder, so id 5 becomes overlays/overlay5.gif.
        List<Object> overlay = List.of(a, L + "overlays/overlay5.gif", "overlay");
        assertEquals(overlay, seen(b, a, CustomIncoming.UserWearOverlayEvent, "i:" + a + " s:overlay i:5", CustomOutgoing.UserOverlayComposer));
        assertEquals(overlay, ask(b, CustomIncoming.RequestWearingOverlayEvent, a, CustomOutgoing.UserOverlayComposer));
    }

    @Test
    void bannerUploadIsPaidListedAndCounted() throws Exception {
        // The second argument sets the starting balance checked below: 150 less one upload of 100
        // leaves the 50 asserted later.
        int s = newUser(STAFF, 150), u = newUser(USER, 500), b = newUser(USER, 0);
        Path gif = file(Files.createTempFile("up", ".gif").toString());
        // Counts are read before the extra global files are written, so the expected counts are
        // relative to whatever files already exist.
        List<Object> before = ask(s, CustomIncoming.RequestBannersCountEvent, s, CustomOutgoing.CustomizationComposer);
        // Both banner987654.gif and x987654.gif go into the banners folder, yet the expected
        // banner count rises by one, so x987654.gif is not counted.
        Path[] globals = {file(DIR + "banners/banner987654.gif"), file(DIR + "stands/stand987654.gif"), file(DIR + "overlays/overlay987654.gif"), file(DIR + "banners/x987654.gif")};
        try {
            List<Object> urls = List.of(s, 1, L + "userbanners/" + s + "/banner1.gif");
            // The first upload becomes banner1 under the staff user's folder, and the reply is the
            // id, the count 1 and that URL.
            assertEquals(urls, seen(s, s, CustomIncoming.UploadBannerEvent, "i:" + s + " f:" + gif, CustomOutgoing.UserCustomUrlComposer));
            // Each global count grows by the one file added, and the user banner count is 1 after
            // the first upload.
            List<Object> counts = List.of(s, (int) before.get(1) + 1, 1, (int) before.get(3) + 1, (int) before.get(4) + 1);
            assertEquals(counts, last(s, CustomOutgoing.CustomizationComposer));
            // The stored file must match the uploaded bytes exactly.
            assertArrayEquals(Files.readAllBytes(gif), Files.readAllBytes(Paths.get(DIR + "userbanners/" + s + "/banner1.gif")));
            // The balance of type 5 goes from 150 to 50, so one upload costs 100.
            assertEquals("50", query("SELECT amount FROM users_currency WHERE user_id = ? AND type = 5", s));

            // A different user asking about s gets the same URL list and counts that s received,
            // so any viewer sees the uploader's files.
            assertEquals(urls, ask(b, CustomIncoming.RequestUserBannerUrlsEvent, s, CustomOutgoing.UserCustomUrlComposer));
            assertEquals(counts, ask(b, CustomIncoming.RequestBannersCountEvent, s, CustomOutgoing.CustomizationComposer));

            // With 50 left, the second upload is refused by whisper and writes no banner2 file.
            assertEquals("You do not have enough diamonds for this!", whisper(s, CustomIncoming.UploadBannerEvent, "i:" + s + " f:" + gif));
            assertFalse(Files.exists(Paths.get(DIR + "userbanners/" + s + "/banner2.gif")));
            // A plain user with enough diamonds is refused for rank and keeps all 500.
            assertEquals("You don't have permission to do this.", whisper(u, CustomIncoming.UploadBannerEvent, "i:" + u + " f:" + gif));
            assertEquals("500", query("SELECT amount FROM users_currency WHERE user_id = ? AND type = 5", u));
        } finally {
            // Removing the global files brings the shared folders back to their earlier counts for
            // other tests.
            for (Path p : globals) Files.delete(p);
        }
    }

    @Test
    void infostandUploadIsPaidListedCountedAndWorn() throws Exception {
        // Starting from 100, one infostand upload of 100 leaves the staff user at 0.
        int s = newUser(STAFF, 100), u = newUser(USER, 500), b = newUser(USER, 0);
        room(s, b);
        Path gif = file(Files.createTempFile("up", ".gif").toString());
        List<Object> before = ask(b, CustomIncoming.RequestInfostandCountEvent, s, CustomOutgoing.InfostandCountComposer);
        // With nothing worn, the request answers the global infostand-1 URL and the type
        // infostand.
        assertEquals(List.of(s, L + "infostands/infostand-1.gif", "infostand"), ask(b, CustomIncoming.RequestWearingInfostandEvent, s, CustomOutgoing.UserInfoStandComposer));
        Path global = file(DIR + "infostands/infostand987654.gif");
        try {
            List<Object> urls = seen(s, s, CustomIncoming.UploadInfostandEvent, "i:" + s + " f:" + gif, CustomOutgoing.InfostandUrlsComposer);
            String url = (String) urls.get(2);
            // Only the prefix and the suffix of the URL are pinned; the received URL is then the
            // expected value for every later check.
            assertTrue(url.startsWith(L + "userinfostands/" + s + "/") && url.endsWith("/infostand1.gif"), url);
            assertEquals(List.of(s, 1, url), urls);
            List<Object> counts = List.of(s, (int) before.get(1) + 1, 1);
            assertEquals(counts, last(s, CustomOutgoing.InfostandCountComposer));
            // The bytes land at userinfostands/ID/infostand1.gif under DIR.
            assertArrayEquals(Files.readAllBytes(gif), Files.readAllBytes(Paths.get(DIR + "userinfostands/" + s + "/infostand1.gif")));
            assertEquals("0", query("SELECT amount FROM users_currency WHERE user_id = ? AND type = 5", s));
            assertEquals(urls, ask(b, CustomIncoming.RequestUserInfostandUrlsEvent, s, CustomOutgoing.InfostandUrlsComposer));
            assertEquals(counts, ask(b, CustomIncoming.RequestInfostandCountEvent, s, CustomOutgoing.InfostandCountComposer));

            List<Object> worn = List.of(s, url, "userinfostand");
            // Wearing userinfostand 1 resolves to the uploaded URL and is broadcast to b in the
            // room.
            assertEquals(worn, seen(b, s, CustomIncoming.UserWearInfostandEvent, "i:" + s + " s:userinfostand i:1", CustomOutgoing.UserInfoStandComposer));
            assertEquals(worn, ask(b, CustomIncoming.RequestWearingInfostandEvent, s, CustomOutgoing.UserInfoStandComposer));

            // At 0 diamonds the same upload is refused.
            assertEquals("You do not have enough diamonds for this!", whisper(s, CustomIncoming.UploadInfostandEvent, "i:" + s + " f:" + gif));
            assertEquals("You don't have permission to do this.", whisper(u, CustomIncoming.UploadInfostandEvent, "i:" + u + " f:" + gif));
            // An upload refused for lack of permission must not even create the user's folder.
            assertFalse(Files.exists(Paths.get(DIR + "userinfostands/" + u)));
        } finally {
            Files.delete(global);
        }
    }

    @Test
    void deletingTheWornUploadSetsItToNone() throws Exception {
        int s = newUser(STAFF, 0), u = newUser(USER, 0), b = newUser(USER, 0);
        room(s, b);
        // The files are created directly, without an upload, so nothing is charged; banner2 is
        // kept to show the list that remains after banner1 is deleted.
        Path banner = file(DIR + "userbanners/" + s + "/banner1.gif"), infostand = file(DIR + "userinfostands/" + s + "/infostand1.gif");
        file(DIR + "userbanners/" + s + "/banner2.gif");
        // Both uploads are worn first so that each delete has a worn item to reset.
        run("packet " + s + " " + CustomIncoming.UserWearBannerEvent + " i:" + s + " s:userbanner i:1");
        run("packet " + s + " " + CustomIncoming.UserWearInfostandEvent + " i:" + s + " s:userinfostand i:1");

        String args = "i:" + s + " s:userbanner i:1";
        // Deleting the worn banner sends the room the global -1 banner with type banner.
        assertEquals(List.of(s, L + "banners/banner-1.gif", "banner"), seen(b, s, CustomIncoming.DeleteBannerEvent, args, CustomOutgoing.UserBannerComposer));
        assertFalse(Files.exists(banner));
        assertEquals(List.of(s, 1, L + "userbanners/" + s + "/banner2.gif"), last(s, CustomOutgoing.UserCustomUrlComposer));
        // The row then holds -1 with type userbanner, even though the room was told banner;
        // CONCAT_WS joins the two columns with a space.
        assertEquals("-1 userbanner", query("SELECT CONCAT_WS(' ', banner_id, banner_type) FROM users WHERE id = ?", s));
        // A second delete of the same file finds nothing and whispers instead.
        assertEquals("Banner not found.", whisper(s, CustomIncoming.DeleteBannerEvent, args));

        String none = L + "infostands/infostand-1.gif";
        args = "i:" + s + " s:userinfostand i:1";
        assertEquals(List.of(s, none, "infostand"), seen(b, s, CustomIncoming.DeleteInfostandEvent, args, CustomOutgoing.UserInfoStandComposer));
        assertFalse(Files.exists(infostand));
        // After the only infostand upload is deleted, the list is just the id and a count of 0.
        assertEquals(List.of(s, 0), last(s, CustomOutgoing.InfostandUrlsComposer));
        // The cleared infostand is also what a later request returns.
        assertEquals(none, ask(b, CustomIncoming.RequestWearingInfostandEvent, s, CustomOutgoing.UserInfoStandComposer).get(1));
        assertEquals("Infostand not found.", whisper(s, CustomIncoming.DeleteInfostandEvent, args));

        // The plain user's file exists, so the refusal comes from rank alone, and the file must
        // survive it.
        file(DIR + "userbanners/" + u + "/banner1.gif");
        assertEquals("You don't have permission to do this.", whisper(u, CustomIncoming.DeleteBannerEvent, "i:" + u + " s:userbanner i:1"));
        assertEquals("You don't have permission to do this.", whisper(u, CustomIncoming.DeleteInfostandEvent, "i:" + u + " s:userinfostand i:1"));
        assertTrue(Files.exists(Paths.get(DIR + "userbanners/" + u + "/banner1.gif")));
    }

    @Test
    void logoutSavesTheCachedCosmeticsAndLoginReadsThemBack() throws Exception {
        int a = newUser(USER, 0), c = newUser(USER, 0);
        // Each entry is a header and the arguments after the user id; the avatar background takes
        // only a colour string.
        String[][] wear = {{"" + CustomIncoming.UserWearBannerEvent, "userbanner i:3"}, {"" + CustomIncoming.UserWearStandEvent, "stand i:4"},
                {"" + CustomIncoming.UserWearOverlayEvent, "useroverlay i:5"}, {"" + CustomIncoming.UserWearInfostandEvent, "infostand i:6"},
                {"" + CustomIncoming.UserWearAvatarBgEvent, "#123456"}};
        for (String[] w : wear) run("packet " + a + " " + w[0] + " i:" + a + " s:" + w[1]);
        String row = "SELECT CONCAT_WS(' ', banner_id, banner_type, stand_id, stand_type, overlay_id, overlay_type, infostand_id, infostand_type, avatar_bg_color) FROM users WHERE id = ?";
        // Before logout the row keeps its defaults; the trailing space shows avatar_bg_color holds
        // an empty string, since CONCAT_WS skips NULLs but keeps empty values.
        assertEquals("-1 banner -1 stand -1 overlay -1 infostand ", query(row, a));
        run("logout " + a);
        // Logout writes every cached choice to the row at once.
        assertEquals("3 userbanner 4 stand 5 useroverlay 6 infostand #123456", query(row, a));

        run("login " + a);
        // After login, the overlay is read back as useroverlay 5 under the user's folder.
        assertEquals(List.of(a, L + "useroverlays/" + a + "/overlay5.gif", "useroverlay"), ask(a, CustomIncoming.RequestWearingOverlayEvent, a, CustomOutgoing.UserOverlayComposer));
        assertEquals(List.of(a, "#123456"), ask(a, CustomIncoming.RequestAvatarBgColorEvent, a, CustomOutgoing.AvatarBgComposer));

        // c wore nothing, so logout must leave the values written straight to the row as they are.
        update("UPDATE users SET banner_id = '8', avatar_bg_color = 'red' WHERE id = ?", c);
        run("logout " + c);
        assertEquals("8 banner -1 stand -1 overlay -1 infostand red", query(row, c));
    }

    @Test
    void ornamentColourAndIconAreSentAndAnswered() throws Exception {
        int a = newUser(USER, 0), b = newUser(USER, 0), s = newUser(STAFF, 0);
        List<Object> ornament = List.of(a, L + "ornaments/star.gif");
        // Unlike the other cosmetics, the ornament is written to the row at once and sent back to
        // the wearer, even outside a room.
        assertEquals(ornament, seen(a, a, CustomIncoming.UserWearOrnamentEvent, "i:" + a + " s:star", CustomOutgoing.UserOrnamentComposer));
        assertEquals("star", query("SELECT ornament FROM users WHERE id = ?", a));
        assertEquals(ornament, ask(b, CustomIncoming.RequestWearingOrnamentEvent, a, CustomOutgoing.UserOrnamentComposer));

        room(a, b);
        // With no colour set, the answer carries an empty string.
        assertEquals(List.of(a, ""), ask(b, CustomIncoming.RequestAvatarBgColorEvent, a, CustomOutgoing.AvatarBgComposer));
        assertEquals(List.of(a, "#ff0000"), seen(b, a, CustomIncoming.UserWearAvatarBgEvent, "i:" + a + " s:#ff0000", CustomOutgoing.AvatarBgComposer));
        assertEquals(List.of(a, "#ff0000"), ask(b, CustomIncoming.RequestAvatarBgColorEvent, a, CustomOutgoing.AvatarBgComposer));

        // A staff user's icon is ADM and a plain user's is an empty string.
        assertEquals(List.of(s, "ADM"), ask(b, CustomIncoming.RequestWearingIconEvent, s, CustomOutgoing.UserIconComposer));
        assertEquals(List.of(a, ""), ask(b, CustomIncoming.RequestWearingIconEvent, a, CustomOutgoing.UserIconComposer));
    }

    @Test
    void requestsAboutAnOfflineUserGetNoAnswer() throws Exception {
        // The staff user logs out before any request, so every lookup targets an offline user.
        int gone = newUser(STAFF, 0), b = newUser(USER, 0);
        run("logout " + gone);
        client(b).sent.clear();
        for (int header : new int[]{CustomIncoming.RequestWearingBannerEvent, CustomIncoming.RequestWearingStandEvent, CustomIncoming.RequestWearingOverlayEvent,
                CustomIncoming.RequestWearingInfostandEvent, CustomIncoming.RequestAvatarBgColorEvent, CustomIncoming.RequestWearingOrnamentEvent,
                CustomIncoming.RequestWearingIconEvent, CustomIncoming.RequestBannersCountEvent, CustomIncoming.RequestUserBannerUrlsEvent,
                CustomIncoming.RequestUserInfostandUrlsEvent, CustomIncoming.RequestInfostandCountEvent}) {
            run("packet " + b + " " + header + " i:" + gone);
        }
        // No request about an offline user may send anything at all, not even an empty reply.
        assertEquals(List.of(), client(b).sent);
    }

    @Test
    void unknownTypesAreWhisperedAndNotWorn() throws Exception {
        int s = newUser(STAFF, 0);
        // Each row pairs a header with a type it must reject and the expected whisper; delete
        // accepts only the user upload types.
        Object[][] cases = {{CustomIncoming.UserWearBannerEvent, "stand", "You cannot wear that type of banner"},
                {CustomIncoming.UserWearStandEvent, "banner", "You cannot wear that type of stand"},
                {CustomIncoming.UserWearOverlayEvent, "userstand", "You cannot wear that type of overlay"},
                {CustomIncoming.UserWearInfostandEvent, "userbanner", "You cannot wear that type of infostand"},
                {CustomIncoming.DeleteBannerEvent, "banner", "You cannot delete that type of banner"},
                {CustomIncoming.DeleteInfostandEvent, "infostand", "You cannot delete that type of infostand"}};
        // Every case uses id 2, so only the type decides the outcome.
        for (Object[] c : cases) assertEquals(c[2], whisper(s, (int) c[0], "i:" + s + " s:" + c[1] + " i:2"));
        run("logout " + s);
        // After logout the row still has its defaults, so the rejected wears left nothing in the
        // cache.
        assertEquals("-1 banner -1 stand -1 overlay -1 infostand", query("SELECT CONCAT_WS(' ', banner_id, banner_type, stand_id, stand_type, overlay_id, overlay_type, infostand_id, infostand_type) FROM users WHERE id = ?", s));
    }
}
