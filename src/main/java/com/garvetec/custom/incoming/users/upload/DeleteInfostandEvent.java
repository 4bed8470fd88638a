/*
 * Deletes one of the requesting user's own uploaded infostand GIFs and updates the client to
 * match. The handler checks the permission and that the type is "userinfostand", then removes
 * infostand<id>.gif from the user's folder, built from the "user_infostand_image_path" setting
 * with %userid% replaced by the session Habbo's id. After a successful delete it resends the file
 * count and URL list. If the deleted file was the active infostand, it resets the stats cache to
 * the "-1" placeholder and broadcasts the change to the current room. Each failure is reported to
 * the user by a whisper, and success by a bubble alert.
 */
package com.garvetec.custom.incoming.users.upload;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.messages.incoming.MessageHandler;
import com.eu.habbo.messages.outgoing.generic.alerts.BubbleAlertComposer;
import com.eu.habbo.messages.outgoing.generic.alerts.BubbleAlertKeys;
import com.garvetec.custom.outgoing.users.InfostandCountComposer;
import com.garvetec.custom.outgoing.users.InfostandUrlsComposer;
import com.garvetec.custom.outgoing.users.UserInfoStandComposer;
import com.garvetec.custom.users.banners.InfoStandComponent;

import gnu.trove.map.hash.THashMap;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeleteInfostandEvent extends MessageHandler {
    private static final Logger logger = LoggerFactory.getLogger(DeleteInfostandEvent.class);

    /**
     * Matches whole names such as infostand12.gif only, so the user-folder count below includes
     * exactly the files that follow this naming.
     */
    private static final Pattern FILE_PATTERN = Pattern.compile("^infostand(\\d+)\\.gif$");

    @Override
    public void handle() throws Exception {
        // The fields must be read in this order (int, type string, banner id) to stay aligned with
        // the packet; the folder below uses the session Habbo's id, not this first int.
        int userId = this.packet.readInt();
        String bannerType = this.packet.readString();

        int bannerId = this.packet.readInt();

        Habbo habbo = this.client.getHabbo();
        if (habbo != null) {
            if (habbo.hasPermission("acc_delete_infostand")) {
                // The type is compared case-insensitively, and any other type is refused with a
                // whisper.
                if (bannerType.equalsIgnoreCase("userinfostand")) {

                    String userBannerFolder = Emulator.getConfig().getValue("user_infostand_image_path").replace("%userid%", String.valueOf(habbo.getHabboInfo().getId()));
                    File directory = new File(userBannerFolder);

                    // A missing folder means there is nothing to delete, so the handler stops
                    // after the whisper and sends no lists.
                    if (!directory.exists()) {
                        habbo.whisper("Infostand doesn't exist?");
                        return;
                    }

                    // The name is rebuilt from the requested id, e.g. id 3 gives infostand3.gif
                    // inside the user's folder.
                    File bannerFile = new File(directory, "infostand" + bannerId + ".gif");
                    if (bannerFile.exists()) {
                        boolean deleted = bannerFile.delete();
                        if (deleted) {
                            // This runs right after the delete, so the resent list and count no
                            // longer include the removed file.
                            updateInfostandUrlsAndSendResponses(habbo);
                            // The active-infostand check happens after the delete but before the
                            // alert, so a reset reaches the room before the user sees the success
                            // bubble.
                            if (isUserUsingInfostand(habbo.getHabboInfo().getId(), bannerType, bannerId)) {
                                // The "-1.gif" file and the id "-1" act as the no-infostand
                                // placeholder, and writing them to the cache makes later checks
                                // see that nothing is selected.
                                String banner = Emulator.getConfig().getValue("infostand_file_location") + "-1.gif";

                                habbo.getHabboStats().cache.put(InfoStandComponent.infostand, banner);
                                habbo.getHabboStats().cache.put(InfoStandComponent.infostand_type, bannerType);
                                habbo.getHabboStats().cache.put(InfoStandComponent.infostandId, "-1");

                                if (habbo.getHabboInfo().getCurrentRoom() != null) {
                                    // The composer goes to the whole room so other users also stop
                                    // seeing the deleted image.
                                    habbo.getHabboInfo().getCurrentRoom().sendComposer(new UserInfoStandComposer(habbo.getHabboInfo().getId(), banner, "infostand").compose());
                                }

                            }

                            sendSuccessAlert(habbo);
                        } else {
                            habbo.whisper("Failed to delete the banner.");
                        }
                    } else {
                        habbo.whisper("Infostand not found.");
                    }
                } else {
                    habbo.whisper("You cannot delete that type of infostand");
                }
            } else {
                habbo.whisper("You don't have permission to do this.");
            }
        }
    }

    /**
     * Looks up the online Habbo by id and compares against its cached type and id first; the id is
     * compared as text, so banner 3 matches cached "3". On a cache miss it reads infostand_type
     * and infostand_id from the users table and stores both in the cache, so the next call needs
     * no query. If no row exists, both entries are set to "-1" and the result is false.
     */
    private boolean isUserUsingInfostand(int userId, String bannerType, int bannerId) throws SQLException {

        Habbo habbo = Emulator.getGameServer().getGameClientManager().getHabbo(userId);

        String cachedBannerId = (String) habbo.getHabboStats().cache.get(InfoStandComponent.infostandId);
        String cachedBannerType = (String) habbo.getHabboStats().cache.get(InfoStandComponent.infostand_type);
        if (cachedBannerId != null && cachedBannerType != null) {
            return (bannerType.equalsIgnoreCase(cachedBannerType) && String.valueOf(bannerId).equals(cachedBannerId));
        } else {
            String query = "SELECT `infostand_type`, `infostand_id` FROM `users` WHERE `id` = ?";
            try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
                 PreparedStatement statement = connection.prepareStatement(query)) {

                statement.setInt(1, userId);

                try (ResultSet resultSet = statement.executeQuery()) {
                    if (resultSet.next()) {

                        String currentBannerType = resultSet.getString("infostand_type");
                        int currentBannerId = resultSet.getInt("infostand_id");
                        habbo.getHabboStats().cache.put(InfoStandComponent.infostandId, String.valueOf(currentBannerId));
                        habbo.getHabboStats().cache.put(InfoStandComponent.infostand_type, currentBannerType);

                        return (bannerType.equalsIgnoreCase(currentBannerType) && bannerId == currentBannerId);
                    } else {

                        habbo.getHabboStats().cache.put(InfoStandComponent.infostandId, "-1");
                        habbo.getHabboStats().cache.put(InfoStandComponent.infostand_type, "-1");
                        return false;
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the user's infostand URL list and counts from disk, then sends the count composer
     * before the URL composer.
     */
    private void updateInfostandUrlsAndSendResponses(Habbo habbo) {
        List<String> userBannerUrls = UploadInfostandEvent.getUserInfostandUrls(habbo.getHabboInfo().getId());

        InfostandCounts infostandCounts = getInfostandCounts(habbo.getHabboInfo().getId());

        InfostandUrlsComposer response = new InfostandUrlsComposer(habbo.getHabboInfo().getId(), userBannerUrls);
        InfostandCountComposer customizationResponse = new InfostandCountComposer(habbo.getHabboInfo().getId(), infostandCounts.getInfostandCount(), infostandCounts.getUserInfostandCount());

        habbo.getClient().sendResponse(customizationResponse);
        habbo.getClient().sendResponse(response);
    }

    /**
     * The bubble reuses the RECEIVED_BADGE alert key with a custom icon, whose default is used
     * when "delete_icon_bannersupload" is not configured.
     */
    private void sendSuccessAlert(Habbo habbo) {
        THashMap<String, String> keys = new THashMap<>();
        keys.put("display", "BUBBLE");
        keys.put("image", Emulator.getConfig().getValue(
                "delete_icon_bannersupload", "${image.library.url}notifications/down.png"));
        keys.put("message", "Infostand deleted successfully");

        habbo.getClient().sendResponse(new BubbleAlertComposer(BubbleAlertKeys.RECEIVED_BADGE.key, keys));
    }


    /**
     * Counts the shared infostand folder and the user's own folder; both use the same
     * infostand<number>.gif naming.
     */
    private InfostandCounts getInfostandCounts(int userId) {
        String bannerDirPath = Emulator.getConfig().getValue("infostand_image_file_path");
        String userBannerDirPath = Emulator.getConfig().getValue("user_infostand_image_path").replace("%userid%", String.valueOf(userId));

        Pattern bannerPattern = Pattern.compile("^infostand\\d+\\.gif$");

        int infostandCount = getCount(bannerDirPath, bannerPattern);
        int userInfostandCount = getCount(userBannerDirPath, FILE_PATTERN);

        return new InfostandCounts(infostandCount, userInfostandCount);
    }

    /**
     * Counts the entries whose names fully match the pattern. A missing folder, or a null result
     * from listFiles (not a directory or an I/O error), yields 0 with a warning.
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
     * Immutable pair holding the shared and per-user infostand counts for the count composer.
     */
    private static class InfostandCounts {
        private final int infostandCount;
        private final int userInfostandCount;

        public InfostandCounts(int infostandCount, int userInfostandCount) {
            this.infostandCount = infostandCount;
            this.userInfostandCount = userInfostandCount;
        }

        public int getInfostandCount() {
            return infostandCount;
        }

        public int getUserInfostandCount() {
            return userInfostandCount;
        }
    }
}
