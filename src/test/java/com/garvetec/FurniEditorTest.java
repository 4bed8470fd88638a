/*
 * Tests the furniture editor packets and the :update_furnidata chat command against a JSON data
 * file on disk and the items_base table. Before each test a staff user stands in their own room
 * holding one placed item whose base row has a sprite id taken from the clock. addEntry writes a
 * furnitype entry with that sprite id into the data file, and entry and version read back what a
 * save changed. The file's text is captured before each test and written back after it, and touch
 * bumps the modification time so the loader rereads the file.
 */
package com.garvetec;

import com.eu.habbo.Emulator;
import com.garvetec.custom.incoming.items.FurnitureDataLoader;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.garvetec.custom.incoming.CustomIncoming.*;
import static com.garvetec.custom.outgoing.CustomOutgoing.*;
import static org.junit.jupiter.api.Assertions.*;

class FurniEditorTest extends HotelTest {
    static final Path DATA = Path.of("/tmp/hxm-demo/FurnitureData.json");
    /**
     * original is the data file's text as read before each test; room and item stay strings
     * because query returns column values as text.
     */
    String original, room, item;
    int user, base, sprite;

    @BeforeEach
    void ownItemInOwnRoom() throws Exception {
        original = Files.readString(DATA);
        user = newUser(STAFF, 0);
        // The clock's nanoseconds modulo one billion give a sprite id below one billion that is
        // unlikely to clash with earlier runs; for example, 5_123_456_789_012 gives 456_789_012.
        sprite = (int) (System.nanoTime() % 1_000_000_000);
        update("INSERT INTO items_base (sprite_id, item_name) VALUES (?, 'hx_fe')", sprite);
        base = Integer.parseInt(query("SELECT id FROM items_base WHERE sprite_id = ?", sprite));
        update("INSERT INTO rooms (owner_id) VALUES (?)", user);
        room = query("SELECT id FROM rooms WHERE owner_id = ?", user);
        update("INSERT INTO items (user_id, room_id, item_id) VALUES (?, ?, ?)", user, room, base);
        item = query("SELECT id FROM items WHERE item_id = ?", base);
        // The items are reloaded so the new items_base row is in the item manager's data before
        // the user enters the room.
        Emulator.getGameEnvironment().getItemManager().loadItems();
        run("enter " + user + " " + room);
    }

    @AfterEach
    void restoreDataFile() throws Exception {
        Files.writeString(DATA, original);
        touch();
    }

    // the loader rereads only a file modified after its last load
    static void touch() throws Exception {
        // The pause lets the new modification time land clearly after the write above, even where
        // file timestamps are coarse.
        Thread.sleep(20);
        DATA.toFile().setLastModified(System.currentTimeMillis());
    }

    void addEntry(String name) throws Exception {
        JSONObject json = new JSONObject(original);
        // The entry is built from the captured original each time, so a second call would replace
        // the first entry rather than add to it; its id is the test's sprite.
        json.getJSONObject("roomitemtypes").getJSONArray("furnitype").put(new JSONObject().put("id", sprite).put("name", name).put("description", "Desc"));
        Files.writeString(DATA, json.toString());
        touch();
    }

    String entry() throws Exception {
        for (Object o : new JSONObject(Files.readString(DATA)).getJSONObject("roomitemtypes").getJSONArray("furnitype")) {
            JSONObject e = (JSONObject) o;
            // getString throws when the entry lacks customparams, so this is only read after a
            // save has written them; null means no entry has this sprite.
            if (e.getInt("id") == sprite) return e.getString("name") + "|" + e.getString("description") + "|" + e.getString("customparams");
        }
        return null;
    }

    static int version() throws Exception {
        // The version is the number after the data file's name as a query string in the renderer
        // file; assertTrue fails the test when no such reference exists.
        Matcher m = Pattern.compile("FurnitureData\\.json\\?(\\d+)").matcher(Files.readString(Path.of("/tmp/hxm-demo/render.json")));
        assertTrue(m.find());
        return Integer.parseInt(m.group(1));
    }

    void save(int who, String itemId) {
        // Fields after the item id are name, description, item_name, public_name, width, length,
        // stack height, nine flags, interaction type, modes count, vending ids, multiheight,
        // customparams and the two effect ids, in the order the save test's query lists the
        // columns.
        run("packet " + who + " " + SaveFurniEditEvent + " i:" + itemId + " s:Name s:\"New desc\" s:hx_new s:Pub i:2 i:3 s:1.5"
                + " i:1 i:0 i:1 i:0 i:1 i:0 i:1 i:0 i:1 s:default i:6 s:7 s:0;1 s:p=1 i:4 i:5");
    }

    static String whisper(int who) {
        return (String) last(who, RoomUserWhisperComposer).get(1);
    }

    @Test
    void openSendsNameAndDescriptionFromTheDataFile() throws Exception {
        run("packet " + user + " " + FurniEditEvent + " i:" + item);
        // With no data-file entry for the sprite yet, opening the editor sends no reply at all.
        assertFalse(got(user, FurniEditComposer));
        addEntry("Lamp");
        run("packet " + user + " " + FurniEditEvent + " i:" + item);
        // The reply carries the base item id, not the placed item id, with the entry's name and
        // description.
        assertEquals(List.of(base, "Lamp", "Desc"), last(user, FurniEditComposer));
    }

    @Test
    void saveUpdatesItemsBaseDataFileAndRendererVersion() throws Exception {
        addEntry("Lamp");
        int before = version();
        save(user, item);
        assertEquals("hx_new,Pub,2,3,1.5,1,0,1,0,1,0,1,0,1,default,6,7,0;1,p=1,4,5", query("SELECT CONCAT_WS(',', item_name, public_name, width,"
                + " length, stack_height, allow_stack, allow_sit, allow_lay, allow_walk, allow_gift, allow_trade, allow_recycle, allow_marketplace_sell,"
                + " allow_inventory_stack, interaction_type, interaction_modes_count, vending_ids, multiheight, customparams, effect_id_male,"
                + " effect_id_female) FROM items_base WHERE id = ?", base));
        // The data-file entry takes the name, description and customparams from the packet.
        assertEquals("Name|New desc|p=1", entry());
        assertEquals(before + 1, version());
        assertTrue(whisper(user).startsWith("✨ Success!"));
        // A second identical save after touch leaves the version unchanged and gets a different
        // whisper.
        touch();
        save(user, item);
        assertEquals(before + 1, version());
        assertTrue(whisper(user).startsWith("🎉"));
        save(user, "-1");
        assertEquals("Item not found or doesn't exist", whisper(user));
        int plain = newUser(USER, 0);
        run("enter " + plain + " " + room);
        // item_name is set back first, so the last assertion shows that the refused save by the
        // plain user changed nothing.
        update("UPDATE items_base SET item_name = 'hx_fe' WHERE id = ?", base);
        save(plain, item);
        assertEquals("You do not have permissions to do this.", whisper(plain));
        assertEquals("hx_fe", query("SELECT item_name FROM items_base WHERE id = ?", base));
    }

    @Test
    void updateFurnidataCommandRereadsTheDataFile() throws Exception {
        addEntry("Vase");
        run("chat " + user + " :update_furnidata");
        assertEquals("Furniture data updated.", whisper(user));
        assertEquals("Vase", FurnitureDataLoader.getFurnitureData(sprite).getName());
        // With the file deleted, the command whispers the missing path; restoreDataFile writes the
        // file back afterwards.
        Files.delete(DATA);
        run("chat " + user + " :update_furnidata");
        assertEquals("Furniture data file not found: " + DATA, whisper(user));
    }
}
