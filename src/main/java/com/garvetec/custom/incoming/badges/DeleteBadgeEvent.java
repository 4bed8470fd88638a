/*
 * Handles a client request to delete one of the user's badges by code. It reads the code from the
 * packet, checks with badgeExists that a users_badges row exists for the sending user, and, if the
 * inventory also holds that badge, calls deleteBadge, removes the badge from the in-memory list
 * and sends a bubble alert, a refreshed inventory and a RemoveUserBadgeComposer. With no row, a
 * "Badge already removed" alert is sent instead. Both static helpers open their own connection per
 * call and close it on return.
 */
package com.garvetec.custom.incoming.badges;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.users.HabboBadge;
import com.eu.habbo.messages.incoming.MessageHandler;
import com.eu.habbo.messages.outgoing.generic.alerts.BubbleAlertComposer;
import com.eu.habbo.messages.outgoing.generic.alerts.BubbleAlertKeys;
import com.eu.habbo.messages.outgoing.generic.alerts.StaffAlertWithLinkComposer;
import com.eu.habbo.messages.outgoing.inventory.InventoryBadgesComposer;
import com.garvetec.custom.outgoing.badges.RemoveUserBadgeComposer;

import gnu.trove.map.hash.THashMap;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeleteBadgeEvent extends MessageHandler {
    @Override
    public int getRatelimit() {
        return 500;
    }

    private static final Logger LOGGER = LoggerFactory.getLogger(DeleteBadgeEvent.class);

    @Override
    public void handle() throws Exception {
        String badgeCode = this.packet.readString();
        // Both queries filter on this id, so a request can only match rows belonging to the
        // sending user.
        int userId = this.client.getHabbo().getHabboInfo().getId();
        LOGGER.debug("DeleteBadgeEvent triggered for userId: {}, badgeCode: {}", userId, badgeCode);

        // An SQLException from the lookup propagates out of handle, and no response is sent then.
        if(badgeExists(badgeCode, userId)) {
            // This can return null if the database row exists but the inventory holds no badge
            // with that code; nothing is removed then.
            HabboBadge badge = this.client.getHabbo().getInventory().getBadgesComponent().getBadge(badgeCode);
            if (this.client.getHabbo() != null && badge != null) {
                // The row goes first: a failed delete throws before the inventory is changed.
                deleteBadge(badgeCode, userId);
                THashMap<String, String> keys = new THashMap<>();
                keys.put("display", "BUBBLE");
                // The alert image path is built from the badge code.
                keys.put("image", "${image.library.url}album1584/" + badge.getCode() + ".gif");
                keys.put("message", "Badge Code: <b>" + badge.getCode() + "</b>" + "\n\n" + "Successfully removed from your inventory!");
                // The RECEIVED_BADGE alert key is used here to display the removal message.
                this.client.sendResponse(new BubbleAlertComposer(BubbleAlertKeys.RECEIVED_BADGE.key, keys));
                // The badge leaves the in-memory list before InventoryBadgesComposer is built, so
                // the refreshed inventory no longer shows it.
                this.client.getHabbo().getInventory().getBadgesComponent().getBadges().remove(badge);
                this.client.sendResponse(new InventoryBadgesComposer(this.client.getHabbo()));
                this.client.sendResponse(new RemoveUserBadgeComposer(badge));
            }
        } else {
            this.client.sendResponse(new StaffAlertWithLinkComposer("Badge already removed", "").compose());
        }
    }
    /**
     * Deletes every row matching the code and user, so duplicate rows all go at once. An
     * SQLException is thrown on to the caller.
     */
    public static void deleteBadge(String badgeCode, int userId) throws SQLException {
        // try-with-resources closes the statement and connection even when executeUpdate throws.
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement statement = connection.prepareStatement(
                     "DELETE FROM `users_badges` WHERE `badge_code` = ? AND `user_id` = ?")) {

            statement.setString(1, badgeCode);
            statement.setInt(2, userId);
            statement.executeUpdate();

        }
    }
    /**
     * Returns false when no row matches; a failed query is thrown on to the caller.
     */
    public static boolean badgeExists(String badgeCode, int userId) throws SQLException {
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement statement = connection.prepareStatement(
                     "SELECT COUNT(*) FROM `users_badges` WHERE `user_id` = ? AND `badge_code` = ?")) {

            statement.setInt(1, userId);
            statement.setString(2, badgeCode);

            try (ResultSet resultSet = statement.executeQuery()) {
                if (resultSet.next()) {
                    // COUNT(*) returns one row, and any count above zero, duplicates included,
                    // counts as existing.
                    return resultSet.getInt(1) > 0;
                }
            }
        }
        return false;
    }
}
