/*
 * Sets every user's home room to one room id and notifies each online user. The id comes from the
 * argument, the word "hotelview" (stored as -1), or the caller's current room. The steps run in
 * order: online users are updated in memory first, then every `users` row, then the end-event room
 * setting, then every `web_settings` row. Each database step opens its own connection and logs its
 * own SQL failure, so one failing step does not stop the others. The handler returns true in every
 * case, including an invalid id.
 */
package com.eu.habbo.habbohotel.commands;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.gameclients.GameClient;
import com.eu.habbo.habbohotel.rooms.RoomChatMessageBubbles;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.messages.outgoing.generic.alerts.StaffAlertWithLinkComposer;
import com.eu.habbo.messages.outgoing.users.UserHomeRoomComposer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

public class SetHomeRoomAllCommand extends Command {
    public SetHomeRoomAllCommand() {
        // The command's trigger words come from one text value split on ";", so several aliases
        // can map to this command.
        super("cmd_set_homeroomall", Emulator.getTexts().getValue("commands.keys.cmd_set_homeroomall").split(";"));
    }

    @Override
    public boolean handle(GameClient gameClient, String[] params) throws Exception {
        int roomId;
        boolean isHotelView = false;

        // With no argument the caller's current room is used; with neither, the id is invalid.
        if (params.length < 2 && gameClient.getHabbo().getHabboInfo().getCurrentRoom() != null) {
            roomId = gameClient.getHabbo().getHabboInfo().getCurrentRoom().getId();
        } else if (params.length > 1 && "hotelview".equalsIgnoreCase(params[1])) {
            roomId = -1;  // Representing hotel view
            isHotelView = true;
        } else {
            try {
                // Example: ":sethomeroomall 123" gives roomId 123. With no argument and no current
                // room, params[1] does not exist, so the ArrayIndexOutOfBoundsException is caught
                // here and reported as an invalid id.
                roomId = Integer.parseInt(params[1]);
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                gameClient.getHabbo().whisper(Emulator.getTexts().getValue("commands.error.cmd_set_homeroomall.invalid_id"), RoomChatMessageBubbles.ALERT);
                return true;
            }
        }

        for (Map.Entry<Integer, Habbo> entry : Emulator.getGameEnvironment().getHabboManager().getOnlineHabbos().entrySet()) {
            Habbo habbo = entry.getValue();
            habbo.getHabboInfo().setHomeRoom(roomId);
            // The client is sent the value read back from the user's info right after setting it,
            // which keeps the client in step with the server state.
            habbo.getClient().sendResponse(new UserHomeRoomComposer(habbo.getHabboInfo().getHomeRoom(), 0));

            if (isHotelView) {
                habbo.whisper("Your homeroom has been updated to the Hotel View", RoomChatMessageBubbles.ALERT);
            } else {
                habbo.whisper("Your homeroom has been updated to room ID: " + roomId, RoomChatMessageBubbles.ALERT);
            }

            // If the user is not in any room, call StaffAlertWithLinkComposer
            if (habbo.getHabboInfo().getCurrentRoom() == null) {
                String message;
                if (isHotelView) {
                    message = "Your homeroom has been updated! \nRoom: <b>Hotel view</b>\n\nUpdated by <b>" + gameClient.getHabbo().getHabboInfo().getUsername() + "</b>";
                } else {
                    message = "Your homeroom has been updated! \nRoom ID: <b>" + roomId + "</b>\n\nUpdated by <b>" + gameClient.getHabbo().getHabboInfo().getUsername() + "</b>";
                }
                // The alert goes with an empty link. It is sent only to users on the hotel view,
                // who would not see a room whisper.
                habbo.getClient().sendResponse(new StaffAlertWithLinkComposer(message, "").compose());
            }
        }

        // Update all users in the database, including offline ones
        setHomeRoomOffline(roomId);
        setEndEvent(roomId);
        updateWebSettingsHomeRoom(roomId); // Update web_settings homeroom as well

        return true;
    }

    private static void setHomeRoomOffline(int roomId) {
        // There is no WHERE clause, so every stored user, online or not, gets the same home room.
        String sql = "UPDATE `users` SET `home_room` = ?";

        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement statement = connection.prepareStatement(sql)) {

            statement.setInt(1, roomId);
            statement.executeUpdate();

            Emulator.getLogging().logDebugLine("Homeroom updated successfully to Room ID: " + roomId);

        } catch (SQLException e) {
            Emulator.getLogging().logErrorLine(e);
        }
    }

    private static void setEndEvent(int roomId) {
        // The key is checked before updating so that a missing setting is only logged. No row is
        // ever inserted here.
        String checkSql = "SELECT `key` FROM `emulator_settings` WHERE `key` = ?";
        String updateSql = "UPDATE `emulator_settings` SET `value` = ? WHERE `key` = ?";

        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement checkStatement = connection.prepareStatement(checkSql);
             PreparedStatement updateStatement = connection.prepareStatement(updateSql)) {

            // Check if the key exists
            checkStatement.setString(1, "event.cmd_end_event.room_id");
            try (ResultSet resultSet = checkStatement.executeQuery()) {
                if (resultSet.next()) {
                    // Key exists, proceed with the update
                    updateStatement.setInt(1, roomId);
                    updateStatement.setString(2, "event.cmd_end_event.room_id");
                    updateStatement.executeUpdate();

                    // Reloading the config makes the in-memory settings pick up the new value
                    // without a restart.
                    Emulator.getConfig().reload();

                    Emulator.getLogging().logDebugLine("EndEvent Room updated successfully to Room ID: " + roomId);
                } else {
                    Emulator.getLogging().logDebugLine("Key 'event.cmd_end_event.room_id' does not exist in `emulator_settings`.");
                }
            }

        } catch (SQLException e) {
            Emulator.getLogging().logErrorLine(e);
        }
    }


    private static void updateWebSettingsHomeRoom(int roomId) {
        // Like the users update, this has no WHERE clause and writes every row of web_settings.
        String sql = "UPDATE `web_settings` SET `home_room` = ?";

        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement statement = connection.prepareStatement(sql)) {

            statement.setInt(1, roomId);
            statement.executeUpdate();

            Emulator.getLogging().logDebugLine("Web settings home room updated successfully to Room ID: " + roomId);

        } catch (SQLException e) {
            Emulator.getLogging().logErrorLine(e);
        }
    }
}
