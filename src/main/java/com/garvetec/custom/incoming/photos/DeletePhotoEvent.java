/*
 * Handler that reads a photo id, deletes the camera_web row only if it belongs to the caller, and
 * on success sends the caller their refreshed list built by RequestUserPhotosEvent.photosOf.
 */
package com.garvetec.custom.incoming.photos;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.messages.incoming.MessageHandler;

import java.sql.Connection;
import java.sql.PreparedStatement;

/**
 * Deletes one of the caller's own published photos and sends the caller's photos again.
 */
public class DeletePhotoEvent extends MessageHandler {
    @Override
    public void handle() throws Exception {
        int photoId = this.packet.readInt();
        Habbo habbo = this.client.getHabbo();
        int userId = habbo.getHabboInfo().getId();

        // The user_id condition is the ownership check: another user's photo id matches no row and
        // deletes nothing.
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement statement = connection.prepareStatement("DELETE FROM `camera_web` WHERE `id` = ? AND `user_id` = ?")) {
            statement.setInt(1, photoId);
            statement.setInt(2, userId);

            // Zero affected rows means the id does not exist or is not the caller's; returning
            // here also skips the refreshed list.
            if (statement.executeUpdate() == 0) {
                habbo.whisper("Photo not found.");
                return;
            }
        }

        this.client.sendResponse(RequestUserPhotosEvent.photosOf(userId));
    }
}
