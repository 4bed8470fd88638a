/*
 * Answers a client request for a furniture item's editable text. The packet's item id is resolved
 * in the user's current room, and its base item id is looked up in items_base to get the sprite
 * id. The name and description then come from FurnitureDataLoader's cache, which is keyed by that
 * sprite id. A FurniEditComposer with the base item id, name and description is sent only when
 * every step succeeds.
 */
package com.garvetec.custom.incoming.items;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.rooms.Room;
import com.eu.habbo.habbohotel.users.HabboItem;
import com.eu.habbo.messages.incoming.MessageHandler;
import com.garvetec.custom.outgoing.items.FurniEditComposer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FurniEditEvent extends MessageHandler {

    private static final Logger logger = LoggerFactory.getLogger(FurniEditEvent.class);

    @Override
    public void handle() throws Exception {
        int itemId = this.packet.readInt();
        Room room = this.client.getHabbo().getHabboInfo().getCurrentRoom();
        HabboItem item = room == null ? null : room.getHabboItem(itemId);
        // This runs before the item check, so every request refreshes the cache when the data file
        // is newer or nothing has loaded yet, even if no reply follows.
        FurnitureDataLoader.reloadData();
        // Needs both a current room and an item with this id in it; else nothing is sent.
        if (item == null)
            return;
        int baseItemId = item.getBaseItem().getId();

        String itemType = null;
        int spriteId = 0;
        String furniName = null;
        String furniDescription = null;

        // Fetch the item's type and sprite ID from the items_base table
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement statement = connection.prepareStatement("SELECT type, sprite_id FROM items_base WHERE id = ?")) {

            statement.setInt(1, baseItemId);
            ResultSet resultSet = statement.executeQuery();
            if (resultSet.next()) {
                itemType = resultSet.getString("type");
                spriteId = resultSet.getInt("sprite_id");
            }
        } catch (Exception e) {
            logger.error("Error fetching item data from database", e);
        }

        // itemType only marks whether a row was read; after no row or a failed query, spriteId
        // would still be 0, so the cache lookup is skipped.
        if (itemType != null) {
            FurnitureDataLoader.FurnitureData data = FurnitureDataLoader.getFurnitureData(spriteId);
            if (data != null) {
                furniName = data.getName();
                furniDescription = data.getDescription();
            } else {
                logger.warn("Furniture data not found for sprite ID: {}", spriteId);
            }
        }

        // Either value missing means no reply, only a log line.
        if (furniName != null && furniDescription != null) {
            this.client.sendResponse(new FurniEditComposer(baseItemId, furniName, furniDescription));
        } else {
            logger.warn("Could not fetch furniture name or description for item ID: {}", itemId);
        }
    }

}
