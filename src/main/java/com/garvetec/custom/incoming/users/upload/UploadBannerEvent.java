/*
 * Handles a banner upload by checking permission and the balance of currency type 5 against
 * "banners_upload_cost" (default 100), then reading a length-prefixed block of image bytes. The
 * bytes are written to uploaded_temp.gif in the user's banner folder, size-checked, and renamed to
 * the next free banner<n>.gif. Only after that does the handler send the user's banner URL list
 * and counts, deduct the cost, and show the alerts. The public static helpers build the URL list
 * and counts from disk, so other code can send the same data. The user folder always comes from
 * "user_banner_image_path" with %userid% replaced by the session Habbo's id.
 */
package com.garvetec.custom.incoming.users.upload;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.messages.incoming.MessageHandler;
import com.eu.habbo.messages.outgoing.generic.alerts.BubbleAlertComposer;
import com.eu.habbo.messages.outgoing.generic.alerts.BubbleAlertKeys;
import com.eu.habbo.messages.outgoing.generic.alerts.StaffAlertWithLinkComposer;
import com.garvetec.custom.outgoing.users.CustomizationComposer;
import com.garvetec.custom.outgoing.users.UserCustomUrlComposer;

import gnu.trove.map.hash.THashMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UploadBannerEvent extends MessageHandler {
    private static final Logger logger = LoggerFactory.getLogger(UploadBannerEvent.class);
    /**
     * Group 1 is the banner number used by findNextBannerNumber. The temp name uploaded_temp.gif
     * does not match, so it is never listed, counted or numbered.
     */
    private static final Pattern FILE_PATTERN = Pattern.compile("^banner(\\d+)\\.gif$");
    /**
     * 15_728_640 is 15 × 1024 × 1024 bytes; a saved file larger than this is removed and the
     * upload is rejected.
     */
    private static final long MAX_FILE_SIZE_BYTES = 15_728_640;
    /**
     * 2_097_152 is 2 × 1024 × 1024 bytes; above this the user gets a "please wait" alert but the
     * upload continues.
     */
    private static final long LARGE_FILE_SIZE_BYTES = 2_097_152;

    @Override
    public void handle() throws Exception {
        // This first int is used only in the warning logged when the session has no Habbo.
        int userId = this.packet.readInt();
        Habbo habbo = this.client.getHabbo();
        if (habbo != null) {
            if (habbo.hasPermission("acc_upload_banners")) {
                // The balance is only checked here; the cost is deducted later, after the file has
                // been stored.
                if (habbo.getHabboInfo().getCurrencyAmount(5) >= Emulator.getConfig().getInt("banners_upload_cost", 100)) {
                    int length = this.packet.readInt();
                    // Rejecting a negative length or one beyond the remaining bytes keeps the
                    // array size within the data actually present in the packet.
                    if (length < 0 || length > packet.bytesAvailable()) {
                        logger.error("Declared length {} exceeds available bytes {}", length, packet.bytesAvailable());
                        return;
                    }
                    byte[] imageBytes = new byte[length];
                    this.packet.getBuffer().readBytes(imageBytes);

                    String userBannerFolder = Emulator.getConfig().getValue("user_banner_image_path").replace("%userid%", String.valueOf(habbo.getHabboInfo().getId()));
                    File directory = new File(userBannerFolder);
                    // The folder is created here when missing; if creation fails the handler stops
                    // without charging.
                    if (!directory.exists() && !directory.mkdirs()) {
                        logger.error("Failed to create user banner directory for User ID: {}", habbo.getHabboInfo().getId());
                        return;
                    }

                    File uploadedFile = null;
                    boolean success = false;

                    // saveImage either returns the temp file or throws, and a throw leaves handle
                    // with no charge and no responses.
                    uploadedFile = saveImage(imageBytes, habbo.getHabboInfo().getId());

                    if (uploadedFile != null) {
                        // The size is checked on the written file, so an oversized upload is
                        // deleted and rejected before any number is assigned or cost taken.
                        if (uploadedFile.length() > MAX_FILE_SIZE_BYTES) {
                            logger.error("File size exceeds 15 MB limit: {} bytes", uploadedFile.length());
                            uploadedFile.delete();
                            habbo.getClient().sendResponse(new StaffAlertWithLinkComposer("File size exceeds 15 MB limit!", "").compose());
                            return;
                        }else if (uploadedFile.length() > LARGE_FILE_SIZE_BYTES) {
                            habbo.getClient().sendResponse(new StaffAlertWithLinkComposer("Please wait .. Your Banner is being uploaded!", "").compose());
                        }
                        // Uses one more than the highest existing number, e.g. banner1.gif and
                        // banner4.gif give 5; gaps are never reused.
                        int newBannerNumber = findNextBannerNumber(habbo.getHabboInfo().getId());
                        String fileName = String.format("banner%d.gif", newBannerNumber);
                        File destinationFile = new File(userBannerFolder, fileName);
                        moveFile(uploadedFile, destinationFile);
                        success = true;
                    }


                    if (success) {
                        // The lists are built after the move so they include the new banner.
                        List<String> userBannerUrls = getUserBannerUrls(habbo.getHabboInfo().getId());

                        BannerCounts bannerCounts = getBannerCounts(habbo.getHabboInfo().getId());
                        CustomizationComposer customizationResponse = new CustomizationComposer(habbo.getHabboInfo().getId(), bannerCounts.getBannerCount(), bannerCounts.getUserBannerCount(), bannerCounts.getStandsCount(), bannerCounts.getOverlaysCount());
                        UserCustomUrlComposer response = new UserCustomUrlComposer(habbo.getHabboInfo().getId(), userBannerUrls);

                        habbo.getClient().sendResponse(response);
                        habbo.getClient().sendResponse(customizationResponse);
                        // A negative amount deducts the configured cost from currency type 5; the
                        // setting is read again here and in the message below.
                        habbo.givePoints(5, -Emulator.getConfig().getInt("banners_upload_cost", 100));

                        THashMap<String, String> keys = new THashMap<>();
                        keys.put("display", "BUBBLE");
                        keys.put("image", Emulator.getConfig().getValue("diamonds_icon_bannersupload", "${image.library.url}notifications/diamonds.png"));
                        keys.put("message", "You just uploaded a banner for <b>" + Emulator.getConfig().getInt("banners_upload_cost", 100) + "</b> diamonds");

                        habbo.getClient().sendResponse(new BubbleAlertComposer(BubbleAlertKeys.RECEIVED_BADGE.key, keys));
                        habbo.getClient().sendResponse(new StaffAlertWithLinkComposer("Your banner has been uploaded successfully!", "").compose());
                    }
                } else {
                    habbo.whisper("You do not have enough diamonds for this!");
                }
            } else {
                habbo.whisper("You don't have permission to do this.");
            }
        } else {
            logger.warn("Habbo not found for User ID: {}", userId);
        }
    }

    /**
     * Returns URLs for the files matching banner<n>.gif in the user's folder, in the order
     * listFiles gives, which is unsorted. A folder that cannot be listed is logged and yields an
     * empty list.
     */
    public static List<String> getUserBannerUrls(int userId) {
        String userBannerFolder = Emulator.getConfig().getValue("user_banner_image_path").replace("%userid%", String.valueOf(userId));
        List<String> userBannerUrls = new ArrayList<>();
        File[] userBannerFiles = new File(userBannerFolder).listFiles();

        if (userBannerFiles != null) {
            for (File file : userBannerFiles) {
                String fileName = file.getName();
                Matcher matcher = FILE_PATTERN.matcher(fileName);
                if (matcher.matches()) {
                    userBannerUrls.add(getUserBannerUrl(userId, fileName));
                }
            }
        } else {
            logger.error("Error reading user banner folder: {}", userBannerFolder);
        }
        return userBannerUrls;
    }

    /**
     * Builds a public URL from "userbanner_file_location". For example, "base/%userid%/banner"
     * with user 7 becomes "base/7/banner", then "base/7" once every "/banner" is removed, then
     * "base/7/banner3.gif". The replace drops all occurrences of "/banner", not only a trailing
     * one.
     */
    public static String getUserBannerUrl(int userId, String fileName) {
        String bannerUrl = Emulator.getConfig().getValue("userbanner_file_location").replace("%userid%", String.valueOf(userId));
        bannerUrl = bannerUrl.replace("/banner", "");
        bannerUrl += "/" + fileName;
        return bannerUrl;
    }

    /**
     * Writes the bytes to the fixed name uploaded_temp.gif, replacing any earlier temp file.
     * Folder-creation and write errors are logged and rethrown to the caller.
     */
    private File saveImage(byte[] imageBytes, int userId) throws IOException {
        String UPLOAD_DIR = Emulator.getConfig().getValue("user_banner_image_path").replace("%userid%", String.valueOf(userId));
        File tempFile = new File(UPLOAD_DIR, "uploaded_temp.gif");

        File directory = tempFile.getParentFile();
        if (!directory.exists() && !directory.mkdirs()) {
            logger.error("Failed to create directory: {}", directory.getPath());
            throw new IOException("Failed to create directory: " + directory.getPath());
        }

        try (OutputStream out = new FileOutputStream(tempFile)) {
            out.write(imageBytes);
        } catch (IOException e) {
            logger.error("Error writing file data: ", e);
            throw e;
        }

        return tempFile;
    }

    /**
     * The source is deleted only after the whole copy finishes; if the copy throws, the source
     * stays and the error propagates.
     */
    private void moveFile(File source, File destination) throws IOException {
        // Fall back to copying the bytes when a rename is not possible
        if (!source.renameTo(destination)) {
            try (InputStream in = new FileInputStream(source);
                 OutputStream out = new FileOutputStream(destination)) {
                byte[] buffer = new byte[1024];
                int bytesRead;
                while ((bytesRead = in.read(buffer)) != -1) {
                    out.write(buffer, 0, bytesRead);
                }
            } catch (IOException e) {
                logger.error("Error moving file from {} to {}: {}", source.getPath(), destination.getPath(), e);
                throw e;
            }
            source.delete();
        }
    }

    /**
     * Starts at 1, so a missing, empty or unlistable folder gives banner1.gif; otherwise it
     * returns the highest matching number plus one.
     */
    private int findNextBannerNumber(int userId) {
        String UPLOAD_DIR = Emulator.getConfig().getValue("user_banner_image_path").replace("%userid%", String.valueOf(userId));
        File userFolder = new File(UPLOAD_DIR);
        int nextBannerNumber = 1;

        if (userFolder.exists()) {
            File[] files = userFolder.listFiles();
            if (files != null) {
                for (File file : files) {
                    String fileName = file.getName();
                    Matcher matcher = FILE_PATTERN.matcher(fileName);
                    if (matcher.matches()) {
                        int number = Integer.parseInt(matcher.group(1));
                        nextBannerNumber = Math.max(nextBannerNumber, number + 1);
                    }
                }
            } else {
                logger.warn("No files found in user folder: {}", userFolder.getPath());
            }
        } else {
            logger.warn("User folder does not exist: {}", userFolder.getPath());
        }
        return nextBannerNumber;
    }

    /**
     * Counts the shared banner, stand and overlay folders by their own name patterns, and counts
     * the user's folder with FILE_PATTERN. The constructor order is banner, user, stands,
     * overlays.
     */
    public static BannerCounts getBannerCounts(int userId) {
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
     * Counts the entries whose names fully match the pattern. A missing folder or a null listFiles
     * result gives 0 with a warning.
     */
    private static int getCount(String dirPath, Pattern pattern) {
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
     * Immutable holder for the four counts passed to the customization composer.
     */
    public static class BannerCounts {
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
