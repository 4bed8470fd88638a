/*
 * Tests the wired condition that compares how many items a user owns. It covers saving the
 * condition's three settings, loading them back from wired_data in tab-separated or JSON form, and
 * evaluating the condition. The wired console command takes a user, an item and three values, and
 * reports whether they were saved and the condition's result.
 */
package com.garvetec;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.items.interactions.InteractionWiredCondition;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class WiredTest extends HotelTest {
    /** A fresh room of the user with a new wired condition item; returns the item id. */
    static int condition(int user, String data) throws Exception {
        update("INSERT INTO rooms (owner_id, name) VALUES (?, 'wired')", user);
        String room = query("SELECT MAX(id) FROM rooms WHERE owner_id = ?", user);
        // Base item 3 is the wired condition; the data is stored directly as wired_data text.
        update("INSERT INTO items (user_id, room_id, item_id, wired_data) VALUES (?, ?, 3, ?)", user, room, data);
        run("enter " + user + " " + room);
        return Integer.parseInt(query("SELECT MAX(id) FROM items WHERE room_id = ?", room));
    }

    static String loaded(int item) throws Exception {
        int room = Integer.parseInt(query("SELECT room_id FROM items WHERE id = ?", item));
        // The item is taken from the loaded room, and its parsed settings come back as tab-joined
        // text.
        return ((InteractionWiredCondition) Emulator.getGameEnvironment().getRoomManager().loadRoom(room).getHabboItem(item)).getWiredData();
    }

    @Test
    void wiredSettingsAreSavedAndLoadedInAFreshRoom() throws Exception {
        int user = newUser(USER, 0);
        int item = condition(user, "0\t0\t0");
        assertTrue(run("wired " + user + " " + item + " 2 1 2").contains("saved: true"));
        assertEquals("2\t1\t2", query("SELECT wired_data FROM items WHERE id = ?", item));
        update("INSERT INTO rooms (owner_id, name) VALUES (?, 'reload')", user);
        // The item moves to a new room, so loading that room builds the item from its database
        // row.
        update("UPDATE items SET room_id = (SELECT MAX(id) FROM rooms WHERE owner_id = ?) WHERE id = ?", user, item);
        assertEquals("2\t1\t2", loaded(item));
        int json = condition(user, "{\"itemCount\":\"3\",\"itemId\":\"1\",\"mode\":\"1\"}");
        // The JSON keys itemCount, itemId and mode map to the three values in that order.
        assertEquals("3\t1\t1", loaded(json));
        // Data with only two fields loads as all zeros.
        assertEquals("0\t0\t0", loaded(condition(user, "5\t3")));
    }

    @Test
    void wiredConditionComparesTheUsersItemCountByMode() throws Exception {
        int user = newUser(USER, 0);
        int item = condition(user, "0\t0\t0");
        update("INSERT INTO items (user_id, item_id) VALUES (?, 1), (?, 1), (?, 2)", user, user, user);
        // Each case is count, mode and expected result against the two base-1 items owned: mode 0
        // means more than (2>1), 1 less than (2<3), 2 equal (2=2), 3 not equal (2≠3); mode 4 is
        // always false.
        String[] cases = {"1 0 true", "2 0 false", "3 1 true", "2 1 false", "2 2 true", "3 2 false", "3 3 true", "2 3 false", "1 4 false"};
        for (String c : cases) {
            String[] v = c.split(" ");
            assertTrue(run("wired " + user + " " + item + " " + v[0] + " 1 " + v[1]).endsWith("result: " + v[2] + "\n"), c);
        }
    }
}
