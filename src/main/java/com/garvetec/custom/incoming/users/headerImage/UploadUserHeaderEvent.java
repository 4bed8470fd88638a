/*
 * Handles an upload of a GIF header image and charges currency type 5 for it. After permission and
 * balance checks, it reads a length-prefixed byte array from the packet, writes it to a temporary
 * file in the user's folder, and moves that file to the next free headerN.gif. It then sends the
 * client every header URL and the header count, deducts the cost and shows a bubble alert.
 * saveImage, findNextHeaderNumber and getHeaderCounts each rebuild the folder path from
 * user_headerimg_file_path with %userid% replaced. FILE_PATTERN decides which files count as
 * headers, so the temporary uploaded_temp.gif is never numbered, listed or counted.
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

public class UploadUserHeaderEvent extends MessageHandler {
    private static final Logger logger = LoggerFactory.getLogger(UploadUserHeaderEvent.class);

    /**
     * The pattern is anchored, so only names of the exact form header<digits>.gif match, such as
     * header12.gif, and not header12.gif.bak or uploaded_temp.gif; group 1 is the number that
     * findNextHeaderNumber parses.
     */
    private static final Pattern FILE_PATTERN = Pattern.compile("^header(\\d+)\\.gif$");
    /**
     * The product 15 * 1024 * 1024 is 15,728,640 bytes and is computed in int without overflow
     * before widening to long.
     */
    private static final long MAX_FILE_SIZE_BYTES = 15 * 1024 * 1024;

    @Override
    public void handle() throws Exception {
        // This read is needed to advance the packet to the length field. The value only appears in
        // the warning below, because all file work uses the session Habbo's own id.
        int userId = this.packet.readInt();
        Habbo habbo = this.client.getHabbo();

        if (habbo != null) {
            if (habbo.hasPermission("acc_upload_headerimg")) {
                // The balance must be at least the configured cost, which defaults to 50. Nothing
                // is deducted here; the charge happens only after the file has been moved.
                if (habbo.getHabboInfo().getCurrencyAmount(5) >= Emulator.getConfig().getInt("header_img_upload_cost", 50)) {
                    // A negative value or one larger than the remaining payload is rejected below
                    // before any bytes are read or any file is touched.
                    int length = this.packet.readInt();

                    // Ensure length does not exceed the available bytes
                    if (length < 0 || length > this.packet.bytesAvailable()) {
                        logger.error("Declared length {} exceeds available bytes {}", length, this.packet.bytesAvailable());
                        return;
                    }

                    // Read the bytes using ByteBuf
                    byte[] imageBytes = new byte[length];
                    // This reads exactly imageBytes.length bytes and advances the buffer's reader
                    // index by that amount.
                    this.packet.getBuffer().readBytes(imageBytes); // This will read 'length' bytes from the buffer

                    // Define the folder path
                    String userBannerFolder = Emulator.getConfig().getValue("user_headerimg_file_path").replace("%userid%", String.valueOf(habbo.getHabboInfo().getId()));
                    // The same folder is listed after the move, so the URL list includes the new
                    // file.
                    File directory = new File(userBannerFolder);

                    if (!directory.exists()) {
                        if (!directory.mkdirs()) {
                            logger.error("Failed to create user header image directory for User ID: {}", habbo.getHabboInfo().getId());
                            return;
                        }
                    }

                    File uploadedFile = null;
                    boolean success = false;

                    // On a directory or write failure saveImage throws instead of returning null,
                    // so the IOException leaves handle with no charge and no responses sent.
                    uploadedFile = saveImage(imageBytes, habbo.getHabboInfo().getId());

                    if (uploadedFile != null) {
                        // Check the file size
                        if (uploadedFile.length() > MAX_FILE_SIZE_BYTES) {
                            logger.error("File size exceeds 15 MB limit: {} bytes", uploadedFile.length());
                            uploadedFile.delete();
                            return;
                        }

                        // The number is the highest existing N plus one, and gaps are not reused:
                        // with header1.gif and header4.gif present the new file is header5.gif,
                        // and an empty folder gives header1.gif.
                        int newHeaderNumber = findNextHeaderNumber(habbo.getHabboInfo().getId());
                        String fileName = String.format("header%d.gif", newHeaderNumber);
                        File destinationFile = new File(userBannerFolder, fileName);

                        // If moveFile throws, success stays false and the exception propagates, so
                        // the user is not charged.
                        moveFile(uploadedFile, destinationFile);
                        success = true;
                    }

                    if (success) {
                        List<String> userBannerUrls = new ArrayList<>();
                        File[] userBannerFiles = directory.listFiles();

                        if (userBannerFiles != null) {
                            for (File file : userBannerFiles) {
                                String fileName = file.getName();
                                Matcher matcher = FILE_PATTERN.matcher(fileName);
                                if (matcher.matches()) {
                                    // Each URL is the userheaderimg_file_location value, with
                                    // %userid% replaced, followed by a slash and the file name.
                                    String bannerUrl = Emulator.getConfig().getValue("userheaderimg_file_location").replace("%userid%", String.valueOf(habbo.getHabboInfo().getId())) + "/" + fileName;
                                    userBannerUrls.add(bannerUrl);
                                }
                            }
                        } else {
                            logger.error("Error reading user header image folder: {}", userBannerFolder);
                        }

                        HeaderCounts headerCounts = getHeaderCounts(habbo.getHabboInfo().getId());
                        HeaderImageComposer customizationResponse = new HeaderImageComposer(habbo.getHabboInfo().getId(), headerCounts.getUserHeaderCount());
                        UserCustomUrlComposer response = new UserCustomUrlComposer(habbo.getHabboInfo().getId(),userBannerUrls);

                        // The URL list is sent before the count message.
                        habbo.getClient().sendResponse(response);
                        habbo.getClient().sendResponse(customizationResponse);

                        // Passing the negated cost to givePoints deducts it; with the default of
                        // 50 the balance drops by 50.
                        habbo.givePoints(5, -Emulator.getConfig().getInt("header_img_upload_cost", 50));

                        THashMap<String, String> keys = new THashMap<>();
                        keys.put("display", "BUBBLE");
                        keys.put("image", Emulator.getConfig().getValue("diamonds_icon_bannersupload", "${image.library.url}notifications/diamonds.png"));
                        keys.put("message", "You just uploaded a header image for <b>" + Emulator.getConfig().getInt("header_img_upload_cost", 50) + "</b> diamonds");
                        // The RECEIVED_BADGE key is only used as the bubble alert's type, and the
                        // keys map supplies the icon and text.
                        habbo.getClient().sendResponse(new BubbleAlertComposer(BubbleAlertKeys.RECEIVED_BADGE.key, keys));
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
     * The temporary name is fixed, so each upload overwrites the previous uploaded_temp.gif in the
     * same folder before it is renamed.
     */
    private File saveImage(byte[] imageBytes, int userId) throws IOException {
        String UPLOAD_DIR = Emulator.getConfig().getValue("user_headerimg_file_path").replace("%userid%", String.valueOf(userId));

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
     * A rename is tried first. If it fails, for example across file systems, the contents are
     * copied in 1 KiB chunks and the source is deleted only after a complete copy; after a failed
     * copy the source remains and the error is rethrown.
     */
    private void moveFile(File source, File destination) throws IOException {
        if (!source.renameTo(destination)) {
            try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(destination)) {
                byte[] buffer = new byte[1024];
                int bytesRead;
                while ((bytesRead = in.read(buffer)) != -1) {
                    out.write(buffer, 0, bytesRead);
                }
            } catch (IOException e) {
                logger.error("Error moving file from {} to {}: {}", source.getPath(), destination.getPath(), e);
                throw e; // Re-throw the exception after logging
            }
            source.delete();
        }
    }

    /**
     * Scans the folder for headerN.gif names and returns max(N)+1, or 1 when the folder is
     * missing, unreadable or has no matches.
     */
    private int findNextHeaderNumber(int userId) {
        String UPLOAD_DIR = Emulator.getConfig().getValue("user_headerimg_file_path").replace("%userid%", String.valueOf(userId));
        File userFolder = new File(UPLOAD_DIR);
        int nextHeaderNumber = 1;

        if (userFolder.exists()) {
            File[] files = userFolder.listFiles();
            if (files != null) {
                for (File file : files) {
                    String fileName = file.getName();
                    Matcher matcher = FILE_PATTERN.matcher(fileName);
                    if (matcher.matches()) {
                        int number = Integer.parseInt(matcher.group(1));
                        nextHeaderNumber = Math.max(nextHeaderNumber, number + 1);
                    }
                }
            } else {
                logger.warn("No files found in user folder: {}", userFolder.getPath());
            }
        } else {
            logger.warn("User folder does not exist: {}", userFolder.getPath());
        }

        return nextHeaderNumber;
    }

    /**
     * Only the user's own header folder is counted, and the result is wrapped in HeaderCounts.
     */
    private HeaderCounts getHeaderCounts(int userId) {
        String userBannerDirPath = Emulator.getConfig().getValue("user_headerimg_file_path").replace("%userid%", String.valueOf(userId));

        int userHeaderCount = getCount(userBannerDirPath, FILE_PATTERN);

        return new HeaderCounts(userHeaderCount);
    }

    /**
     * Counts directory entries whose names fully match the pattern, and returns 0 with a warning
     * when the directory is missing or cannot be listed.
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
     * Immutable holder for the header count passed to HeaderImageComposer.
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
