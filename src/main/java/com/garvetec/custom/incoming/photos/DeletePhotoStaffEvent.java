/*
 * Staff handler that deletes any camera_web row by id after a permission check, reading the row's
 * owner first so the list sent back is the owner's photos, not the caller's.
 */
package com.garvetec.custom.incoming.photos;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.messages.incoming.MessageHandler;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Lets staff delete anyone's published photo; the caller then gets the owner's photos.
 */
public class DeletePhotoStaffEvent extends MessageHandler {
    @Override
    public void handle() throws Exception {
        int photoId = this.packet.readInt();
        Habbo habbo = this.client.getHabbo();

        // Checked before any database work, so without acc_delete_all_photos nothing is read or
        // deleted.
        if (!habbo.hasPermission("acc_delete_all_photos")) {
            habbo.whisper("You don't have permission to do this.");
            return;
        }

        int ownerId;

        // Both statements share one connection; the owner is selected before the delete because
        // afterwards the row, and its user_id, is gone.
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement select = connection.prepareStatement("SELECT `user_id` FROM `camera_web` WHERE `id` = ?");
             PreparedStatement delete = connection.prepareStatement("DELETE FROM `camera_web` WHERE `id` = ?")) {
            select.setInt(1, photoId);

            try (ResultSet set = select.executeQuery()) {
                // An unknown id ends the handler with a whisper and the delete statement is never
                // executed.
                if (!set.next()) {
                    habbo.whisper("Photo not found.");
                    return;
                }

                ownerId = set.getInt("user_id");
            }

            delete.setInt(1, photoId);
            delete.executeUpdate();
        }

        // ownerId is assigned on every path that reaches this line, since the not-found branch
        // returns.
        this.client.sendResponse(RequestUserPhotosEvent.photosOf(ownerId));
    }
}
