/*
 * Handler that saves the chosen ornament to the caller's users row, then sends the resulting
 * ornament URL to the caller's room, or to the caller when not in a room.
 */
package com.garvetec.custom.incoming.users;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.messages.incoming.MessageHandler;
import com.garvetec.custom.outgoing.users.UserOrnamentComposer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserWearOrnamentEvent extends MessageHandler {
    private static final Logger logger = LoggerFactory.getLogger(UserWearOrnamentEvent.class);

    @Override
    public void handle() throws Exception {
        // The packet's user id only advances the reader; the update and the broadcast use the
        // caller's own id.
        int userId = this.packet.readInt();
        String ornament = this.packet.readString();
        Habbo habbo = this.client.getHabbo();

        if (habbo != null) {
            try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
                 PreparedStatement statement = connection.prepareStatement("UPDATE `users` SET `ornament` = ? WHERE `id` = ?")) {
                statement.setString(1, ornament);
                statement.setInt(2, habbo.getHabboInfo().getId());
                statement.executeUpdate();
            } catch (SQLException e) {
                // A failed save is logged and the broadcast below still runs, so the room can be
                // shown an ornament the database does not hold.
                logger.error("Failed to save the ornament of user {}", habbo.getHabboInfo().getId(), e);
            }

            // Built the same way as in RequestWearingOrnamentEvent, so once the save succeeds a
            // later request for this user yields the same URL.
            String url = Emulator.getConfig().getValue("ornament_files_location") + ornament + ".gif";
            Cosmetics.sendToRoom(habbo, new UserOrnamentComposer(habbo.getHabboInfo().getId(), url));
        }
    }
}
