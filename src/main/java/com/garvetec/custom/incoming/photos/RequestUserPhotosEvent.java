/*
 * Serves published photos: handle reads a user id and answers the caller, while the static
 * photosOf builds the same reply for the delete and publish handlers after they change camera_web;
 * the reply carries the user id even with no photos.
 */
package com.garvetec.custom.incoming.photos;

import com.eu.habbo.Emulator;
import com.eu.habbo.messages.incoming.MessageHandler;
import com.garvetec.custom.outgoing.photos.UserPhotoComposer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Answers the caller with a user's published photos (camera_web), newest first.
 */
public class RequestUserPhotosEvent extends MessageHandler {
    private static final Logger LOGGER = LoggerFactory.getLogger(RequestUserPhotosEvent.class);

    @Override
    public void handle() throws Exception {
        // The id comes from the client, so the reply can be for any user, not only the caller.
        int userId = this.packet.readInt();

        this.client.sendResponse(photosOf(userId));
    }

    /**
     * The user's rows of camera_web, newest first; a failed query gives an empty list.
     */
    public static UserPhotoComposer photosOf(int userId) {
        List<UserPhotoComposer.Photo> photos = new ArrayList<>();

        // Ordering by timestamp and then id keeps photos with equal timestamps, such as several
        // published with the default 0, in a fixed order with the higher id first.
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement statement = connection.prepareStatement(
                     "SELECT `id`, `url`, `timestamp`, `room_id` FROM `camera_web` WHERE `user_id` = ? ORDER BY `timestamp` DESC, `id` DESC")) {

            statement.setInt(1, userId);

            try (ResultSet set = statement.executeQuery()) {
                while (set.next()) {
                    photos.add(new UserPhotoComposer.Photo(set.getInt("id"), set.getString("url"), set.getInt("timestamp"), set.getInt("room_id")));
                }
            }
        } catch (SQLException e) {
            // The failure is logged and a composer is still returned; rows read before a failure
            // midway through the loop stay in the list, so the result can be partial rather than
            // empty.
            LOGGER.error("Error loading photos of user {}", userId, e);
        }

        return new UserPhotoComposer(userId, photos);
    }
}
