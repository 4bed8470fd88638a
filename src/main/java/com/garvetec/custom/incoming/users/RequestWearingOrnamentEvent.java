/*
 * Handler that reads a user id and, when that user is online, reads the ornament column of their
 * users row and sends the caller a URL made of the configured ornament location, that value and
 * ".gif".
 */
package com.garvetec.custom.incoming.users;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.messages.incoming.MessageHandler;
import com.garvetec.custom.outgoing.users.UserOrnamentComposer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RequestWearingOrnamentEvent extends MessageHandler {
    private static final Logger logger = LoggerFactory.getLogger(RequestWearingOrnamentEvent.class);

    @Override
    public void handle() throws Exception {
        int userId = this.packet.readInt();
        Habbo habbo = Emulator.getGameServer().getGameClientManager().getHabbo(userId);

        // The database is queried only for online users; offline ids get no reply.
        if (habbo != null) {
            try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
                 PreparedStatement statement = connection.prepareStatement("SELECT `ornament` FROM `users` WHERE `id` = ?")) {
                statement.setInt(1, userId);
                try (ResultSet resultSet = statement.executeQuery()) {
                    // A missing users row sends nothing; a null ornament would become the text
                    // "null" in the URL through string concatenation.
                    if (resultSet.next()) {
                        String url = Emulator.getConfig().getValue("ornament_files_location") + resultSet.getString("ornament") + ".gif";
                        this.client.sendResponse(new UserOrnamentComposer(userId, url));
                    }
                }
            } catch (SQLException e) {
                // SQL failures are logged and swallowed, so the caller gets no reply and the
                // handler does not throw.
                logger.error("Failed to read the ornament of user {}", userId, e);
            }
        }
    }
}
