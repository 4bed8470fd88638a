/*
 * Handler that publishes a photo item the caller owns: it loads the item's extra data, parses it
 * as JSON, inserts user, room id, timestamp and URL into camera_web, then sends the caller's
 * refreshed photo list.
 */
package com.garvetec.custom.incoming.photos;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.messages.incoming.MessageHandler;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Publishes a photo item the caller owns: its extra data (JSON: w url, s room id, t timestamp)
 * becomes a camera_web row, and the caller gets their photos again.
 */
public class PublishOldPhotoEvent extends MessageHandler {
    @Override
    public void handle() throws Exception {
        int itemId = this.packet.readInt();
        Habbo habbo = this.client.getHabbo();
        int userId = habbo.getHabboInfo().getId();

        // Both statements share one connection; the select's user_id condition returns no row for
        // items owned by someone else, which ends the handler with a whisper.
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement select = connection.prepareStatement("SELECT `extra_data` FROM `items` WHERE `id` = ? AND `user_id` = ?");
             PreparedStatement insert = connection.prepareStatement("INSERT INTO `camera_web` (`user_id`, `room_id`, `timestamp`, `url`) VALUES (?, ?, ?, ?)")) {
            select.setInt(1, itemId);
            select.setInt(2, userId);

            JSONObject photo;
            String url;

            try (ResultSet set = select.executeQuery()) {
                if (!set.next()) {
                    habbo.whisper("You don't own that photo.");
                    return;
                }

                // A null extra_data becomes the text "null", which is not a JSON object, so it
                // also lands in the JSONException branch.
                photo = new JSONObject(String.valueOf(set.getString("extra_data")));
                // getString throws JSONException when "w" is missing, so extra data without a URL
                // is treated as not a photo and nothing is inserted.
                url = photo.getString("w");
            } catch (JSONException e) {
                habbo.whisper("That item is not a photo.");
                return;
            }

            insert.setInt(1, userId);
            // optInt falls back to 0 when "s" or "t" is absent or not numeric, so only the URL is
            // required; such a photo is stored with room 0 and timestamp 0.
            insert.setInt(2, photo.optInt("s", 0));
            insert.setInt(3, photo.optInt("t", 0));
            insert.setString(4, url);
            insert.executeUpdate();
        }

        this.client.sendResponse(RequestUserPhotosEvent.photosOf(userId));
    }
}
