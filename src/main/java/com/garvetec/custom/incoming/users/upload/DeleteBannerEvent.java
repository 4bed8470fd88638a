/*
 * Handles deleting one of the user's uploaded banner files, which requires acc_delete_banners and
 * the type userbanner. After deleting bannerN.gif from the session user's folder, it resends the
 * URL list and the customization counts. If the deleted banner was the one in use, it resets the
 * banner to id -1 in the stats cache, through BannerComponent.setBannerHabbo, and in the current
 * room. isUserUsingBanner reads an online Habbo's cached banner and otherwise the users table. The
 * counts come from three shared directories and the user's own folder.
 */
package com.garvetec.custom.incoming.users.upload;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.rooms.Room;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.messages.incoming.MessageHandler;
import com.eu.habbo.messages.outgoing.generic.alerts.BubbleAlertComposer;
import com.eu.habbo.messages.outgoing.generic.alerts.BubbleAlertKeys;
import com.garvetec.custom.outgoing.users.CustomizationComposer;
import com.garvetec.custom.outgoing.users.UserBannerComposer;
import com.garvetec.custom.outgoing.users.UserCustomUrlComposer;
import com.garvetec.custom.users.banners.BannerComponent;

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

public class DeleteBannerEvent extends MessageHandler {
    private static final Logger logger = LoggerFactory.getLogger(DeleteBannerEvent.class);

    /**
     * The pattern only accepts banner<digits>.gif. It serves as the user-banner pattern in
     * getBannerCounts, while the shared banner folder uses a local pattern without a capture
     * group.
     */
    private static final Pattern FILE_PATTERN = Pattern.compile("^banner(\\d+)\\.gif$");

    @Override
    public void handle() throws Exception {
        int userId = this.packet.readInt();
        String bannerType = this.packet.readString();
        // bannerId is an int, so the file name built below is always banner followed by a decimal
        // number: 3 gives banner3.gif, and -2 gives banner-2.gif.
        int bannerId = this.packet.readInt();
        Habbo habbo = this.client.getHabbo();

        if (habbo != null) {
            if (habbo.hasPermission("acc_delete_banners")) {
                // The comparison ignores case, so UserBanner is accepted too; every other type is
                // refused with a whisper.
                if (bannerType.equalsIgnoreCase("userbanner")) {
                    String userBannerFolder = Emulator.getConfig().getValue("user_banner_image_path").replace("%userid%", String.valueOf(habbo.getHabboInfo().getId()));
                    File directory = new File(userBannerFolder);
                    
                    if (!directory.exists()) {
                        habbo.whisper("Banner doesn't exist?");
                        return;
                    }

                    File bannerFile = new File(directory, "banner" + bannerId + ".gif");
                    
                    // A missing file and a failed delete produce different whispers, and in either
                    // case nothing is sent or reset.
                    if (bannerFile.exists()) {
                        if (bannerFile.delete()) {

                            // This runs after the delete, so the resent URL list and user-banner
                            // count no longer include the removed file.
                            updateBannerUrlsAndSendResponses(habbo);

                            // The type string is passed exactly as the client sent it, which works
                            // because every comparison in isUserUsingBanner ignores case.
                            if (isUserUsingBanner(habbo.getHabboInfo().getId(), bannerType, bannerId)) {
                                // The replacement is the -1 banner: the banner_file_location value
                                // followed by -1.gif.
                                String banner = Emulator.getConfig().getValue("banner_file_location") + "-1.gif";

                                // The cache is updated so that later isUserUsingBanner calls for
                                // this online user see id -1 rather than the deleted id.
                                habbo.getHabboStats().cache.put(BannerComponent.banner, banner);
                                habbo.getHabboStats().cache.put(BannerComponent.banner_type, bannerType);
                                // The id is stored as the string -1 because the online check
                                // compares String.valueOf(bannerId) with the cached value.
                                habbo.getHabboStats().cache.put(BannerComponent.bannerId, "-1");

                                BannerComponent.setBannerHabbo(habbo.getHabboInfo().getId(), "-1", bannerType);

                                Room currentRoom = habbo.getHabboInfo().getCurrentRoom();
                                if (currentRoom != null) {
                                    // Broadcasting to the room lets the other users there see the
                                    // reset banner and not only the owner.
                                    currentRoom.sendComposer(new UserBannerComposer(habbo.getHabboInfo().getId(), banner, "banner").compose());
                                }
                            }
                            // The alert is sent after every successful delete, whether or not the
                            // banner was in use.
                            sendSuccessAlert(habbo);
                        } else {
                            habbo.whisper("Failed to delete the banner.");
                        }
                    } else {
                        habbo.whisper("Banner not found.");
                    }
                } else {
                    habbo.whisper("You cannot delete that type of banner");
                }
            } else {
                habbo.whisper("You don't have permission to do this.");
            }
        }
    }

    /**
     * For a connected user, the result comes only from BannerComponent's cached type and id and
     * the database is not queried. Otherwise the users row is read, and a missing row gives false.
     */
    private boolean isUserUsingBanner(int userId, String bannerType, int bannerId) throws SQLException {
        Habbo habbo = Emulator.getGameServer().getGameClientManager().getHabbo(userId);
        if (habbo != null) {
            // The id is compared as text, so the int 3 matches a cached 3.
            return bannerType.equalsIgnoreCase(BannerComponent.getBannerType(habbo)) && String.valueOf(bannerId).equals(BannerComponent.getBannerId(habbo));
        }

        String query = "SELECT `banner_type`, `banner_id` FROM `users` WHERE `id` = ?";

        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement statement = connection.prepareStatement(query)) {

            statement.setInt(1, userId);

            try (ResultSet resultSet = statement.executeQuery()) {
                if (resultSet.next()) {
                    String currentBannerType = resultSet.getString("banner_type");
                    int currentBannerId = resultSet.getInt("banner_id");

                    // The stored type is compared ignoring case and the id as an int; a
                    // SQLException propagates to handle.
                    return bannerType.equalsIgnoreCase(currentBannerType) && bannerId == currentBannerId;
                }
            }
        }

        return false; 
    }
    
    /**
     * The URL list comes from UploadBannerEvent.getUserBannerUrls, so both handlers list the
     * user's banners the same way.
     */
    private void updateBannerUrlsAndSendResponses(Habbo habbo) {
        List<String> userBannerUrls = UploadBannerEvent.getUserBannerUrls(habbo.getHabboInfo().getId());
        
        BannerCounts bannerCounts = getBannerCounts(habbo.getHabboInfo().getId());
        UserCustomUrlComposer response = new UserCustomUrlComposer(habbo.getHabboInfo().getId(), userBannerUrls);
        CustomizationComposer customizationResponse = new CustomizationComposer(habbo.getHabboInfo().getId(), bannerCounts.getBannerCount(), bannerCounts.getUserBannerCount(), bannerCounts.getStandsCount(), bannerCounts.getOverlaysCount());
        
        // The counts are sent before the URL list.
        habbo.getClient().sendResponse(customizationResponse);
        habbo.getClient().sendResponse(response);
    }
    
    private void sendSuccessAlert(Habbo habbo) {
        THashMap<String, String> keys = new THashMap<>();
        keys.put("display", "BUBBLE");
        keys.put("image", Emulator.getConfig().getValue("delete_icon_bannersupload", "${image.library.url}notifications/down.png"));
        keys.put("message", "Banner deleted successfully");
        habbo.getClient().sendResponse(new BubbleAlertComposer(BubbleAlertKeys.RECEIVED_BADGE.key, keys));
    }

    /**
     * Only the user-banner path gets %userid% replaced; the banner, stand and overlay folders are
     * shared and counted against their own name patterns.
     */
    private BannerCounts getBannerCounts(int userId) {
        String bannerDirPath = Emulator.getConfig().getValue("banner_image_file_path");
        String standDirPath = Emulator.getConfig().getValue("stand_image_file_path");
        String overlayDirPath = Emulator.getConfig().getValue("overlay_image_file_path");
        String userBannerDirPath = Emulator.getConfig().getValue("user_banner_image_path").replace("%userid%", String.valueOf(userId));

        Pattern bannerPattern = Pattern.compile("^banner\\d+\\.gif$");
        Pattern standPattern = Pattern.compile("^stand\\d+\\.gif$");
        Pattern overlayPattern = Pattern.compile("^overlay\\d+\\.gif$");

        int bannerCount = getCount(bannerDirPath, bannerPattern);
        int standsCount = getCount(standDirPath, standPattern);
        int overlaysCount = getCount(overlayDirPath, overlayPattern);

        int userBannerCount = getCount(userBannerDirPath, FILE_PATTERN);

        return new BannerCounts(bannerCount, userBannerCount, standsCount, overlaysCount);
    }

    /**
     * This counts entries whose names fully match the pattern, and a missing or unlistable
     * directory counts as 0 with a warning.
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
     * An immutable tuple whose constructor order, banner, user banner, stands, overlays, matches
     * the argument order passed to CustomizationComposer.
     */
    private static class BannerCounts {
        private final int bannerCount;
        private final int userBannerCount;
        private final int standsCount;
        private final int overlaysCount;

        public BannerCounts(int bannerCount, int userBannerCount, int standsCount, int overlaysCount) {
            this.bannerCount = bannerCount;
            this.userBannerCount = userBannerCount;
            this.standsCount = standsCount;
            this.overlaysCount = overlaysCount;
        }

        public int getBannerCount() {
            return bannerCount;
        }

        public int getUserBannerCount() {
            return userBannerCount;
        }

        public int getStandsCount() {
            return standsCount;
        }

        public int getOverlaysCount() {
            return overlaysCount;
        }
    }
}
