/*
 * Deletes one of the user's header images from their folder, then refreshes the client's view of
 * what remains. handle checks the permission, resolves the folder from user_headerimg_file_path
 * and removes the file named "header", then the requested id, then ".gif". On success,
 * updateHeaderUrlsAndSendResponses rescans the folder and turns every file matching FILE_PATTERN
 * into a public URL. It also gets the number of matching files from getHeaderCounts through
 * getCount, and sendSuccessAlert then shows a bubble. Paths are built from the session user's id,
 * not from ids in the packet.
 */
package com.garvetec.custom.incoming.users.headerImage;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.messages.incoming.MessageHandler;
import com.eu.habbo.messages.outgoing.generic.alerts.BubbleAlertComposer;
import com.eu.habbo.messages.outgoing.generic.alerts.BubbleAlertKeys;
import com.garvetec.custom.outgoing.users.UserCustomUrlComposer;
import com.garvetec.custom.outgoing.users.headerImage.HeaderImageComposer;

import gnu.trove.map.hash.THashMap;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeleteUserHeaderEvent extends MessageHandler {
    private static final Logger logger = LoggerFactory.getLogger(DeleteUserHeaderEvent.class);

    /**
     * Matches names such as header7.gif or header12.gif; at least one digit and lowercase letters
     * are required, so header.gif or Header7.gif are neither listed nor counted.
     */
    private static final Pattern FILE_PATTERN = Pattern.compile("^header(\\d+)\\.gif$");

    @Override
    public void handle() throws Exception {



        // The packet carries a user id, a header string and a header id, in that order; the user
        // id is not used, and the header string is only checked for null.
        int userId = this.packet.readInt();
        String header = this.packet.readString();
        int headerId = this.packet.readInt();


        Habbo habbo = this.client.getHabbo();

        if (habbo != null) {


            if (!habbo.hasPermission("acc_delete_headerimg")) {
                habbo.whisper("You don't have permission to do this.");
                return;
            }

            // A null header string ends the handler with no reply at all.
            if (header != null) {

                String userBannerFolder = Emulator.getConfig().getValue("user_headerimg_file_path")
                        .replace("%userid%", String.valueOf(habbo.getHabboInfo().getId()));
                File directory = new File(userBannerFolder);
                if (!directory.exists()) {

                    habbo.whisper("Header doesn't exist?");
                    return;
                }

                // The id goes straight into the name, so headerId 3 deletes header3.gif from the
                // session user's own folder.
                File bannerFile = new File(directory, "header" + headerId + ".gif");
                if (bannerFile.exists()) {
                    if (bannerFile.delete()) {
                        // The rescan happens after the delete, so the count and URL list sent back
                        // no longer include the removed file.
                        updateHeaderUrlsAndSendResponses(habbo, directory);
                        sendSuccessAlert(habbo);
                    } else {
                        habbo.whisper("Failed to delete the header image.");
                    }
                } else {
                    habbo.whisper("Header Image not found.");
                }
            }
        }
    }

    /**
     * Reads the user's ui_header_image and compares it with the given name, ignoring case. A
     * missing user row gives false, and SQL errors propagate to the caller.
     */
    private boolean isUserUsingHeader(int userId, String header) throws SQLException {
        String query = "SELECT `ui_header_image` FROM `users` WHERE `id` = ?";

        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement statement = connection.prepareStatement(query)) {
            statement.setInt(1, userId);
            try (ResultSet resultSet = statement.executeQuery()) {
                if (resultSet.next()) {
                    String currentBannerType = resultSet.getString("ui_header_image");
                    return header.equalsIgnoreCase(currentBannerType);
                }
            }
        }

        return false; // User not found or no corresponding record in the database
    }

    /**
     * Each URL is userheaderimg_file_location with %userid% replaced, then "/" and the file name,
     * such as ".../header2.gif". If the folder cannot be listed, an empty list is still sent. The
     * count composer goes out before the URL list, in the same order as in the request handler.
     */
    private void updateHeaderUrlsAndSendResponses(Habbo habbo, File directory) {
        // Collecting all banner URLs for the user
        List<String> userBannerUrls = new ArrayList<>();
        File[] userBannerFiles = directory.listFiles();
        if (userBannerFiles != null) {
            for (File file : userBannerFiles) {
                String fileName = file.getName();
                Matcher matcher = FILE_PATTERN.matcher(fileName);

                if (matcher.matches()) {
                    String bannerUrl = Emulator.getConfig().getValue("userheaderimg_file_location")
                            .replace("%userid%", String.valueOf(habbo.getHabboInfo().getId()))
                            + "/" + fileName;
                    userBannerUrls.add(bannerUrl);
                }
            }
        } else {
            logger.error("Error reading user banner folder: {}", directory.getPath());
        }

        // The count comes from a second, separate listing of the same folder.
        HeaderCounts headerCounts = getHeaderCounts(habbo.getHabboInfo().getId());

        // Send response after all updates
        UserCustomUrlComposer response = new UserCustomUrlComposer(habbo.getHabboInfo().getId(), userBannerUrls);
        HeaderImageComposer customizationResponse = new HeaderImageComposer(habbo.getHabboInfo().getId(), headerCounts.getUserHeaderCount());
        habbo.getClient().sendResponse(customizationResponse);
        habbo.getClient().sendResponse(response);
    }

    private void sendSuccessAlert(Habbo habbo) {
        THashMap<String, String> keys = new THashMap<>();
        keys.put("display", "BUBBLE");
        // The second argument is the icon used when the config key is absent.
        keys.put("image", Emulator.getConfig().getValue("delete_icon_bannersupload", "${image.library.url}notifications/down.png"));
        keys.put("message", "Header Image deleted successfully");

        // The RECEIVED_BADGE key is used as the alert type, with display, image and message filled
        // in above.
        habbo.getClient().sendResponse(new BubbleAlertComposer(BubbleAlertKeys.RECEIVED_BADGE.key, keys));
    }

    private HeaderCounts getHeaderCounts(int userId) {
        String userBannerDirPath = Emulator.getConfig().getValue("user_headerimg_file_path").replace("%userid%", String.valueOf(userId));
        int userHeaderCount = getCount(userBannerDirPath, FILE_PATTERN);

        return new HeaderCounts(userHeaderCount);
    }

    /**
     * Counts the names in dirPath that match pattern; gives 0, with a warning, when the folder is
     * missing or cannot be listed.
     */
    private int getCount(String dirPath, Pattern pattern) {
        File directory = new File(dirPath);
        int count = 0;

        if (directory.exists()) {
            File[] files = directory.listFiles();
            if (files != null) {
                for (File file : files) {
                    Matcher matcher = pattern.matcher(file.getName());

                    if (matcher.matches()) {
                        count++;
                    }
                }
            } else {
                logger.warn("No files found in directory: {}", dirPath);
            }
        } else {
            logger.warn("Directory does not exist: {}", dirPath);
        }

        return count;
    }

    /**
     * Wraps the single count that getHeaderCounts returns.
     */
    private static class HeaderCounts {
        private final int userHeaderCount;

        public HeaderCounts(int userHeaderCount) {
            this.userHeaderCount = userHeaderCount;
        }

        public int getUserHeaderCount() {
            return userHeaderCount;
        }
    }
}
