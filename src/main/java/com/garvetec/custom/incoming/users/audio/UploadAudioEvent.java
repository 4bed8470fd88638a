/*
 * Accepts a voice note uploaded by the logged-in user, writes it under a per-user folder with a
 * random name, and posts its link into the room as that user's chat message. handle reads the
 * packet, checks the permission and a per-user cooldown held in a static map that every instance
 * of this handler shares, and makes sure the folder exists. It then calls saveAudio, which gets
 * its file name from generateRandomString. The written file is size-checked and the flood counter
 * applied before the link is spoken.
 */
package com.garvetec.custom.incoming.users.audio;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.permissions.Permission;
import com.eu.habbo.habbohotel.rooms.Room;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.messages.incoming.MessageHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UploadAudioEvent extends MessageHandler {
    private static final Logger logger = LoggerFactory.getLogger(UploadAudioEvent.class);

    /**
     * 15 * 1024 * 1024 = 15,728,640 bytes; handle compares the written file's length against this
     * and deletes anything larger.
     */
    private static final long MAX_FILE_SIZE_BYTES = 15 * 1024 * 1024; // 15MB
    private static final String AUDIO_EXTENSION = ".webm";
    /**
     * Each of the FILE_NAME_LENGTH positions is drawn from these 62 characters, giving 62^5, about
     * 916 million, names before the extension.
     */
    private static final String CHARACTERS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final int FILE_NAME_LENGTH = 5;

    // Define a static map to keep track of the last upload time for each user
    private static final Map<Integer, Long> userLastUploadTimeMap = new HashMap<>();

    @Override
    public void handle() throws Exception {
        // This id is only used in the final warning log; every other step uses the id of the
        // session's Habbo.
        int userId = this.packet.readInt();
        int length = this.packet.readInt();
        // A negative length would make new byte[] throw, and one beyond the remaining bytes would
        // read past the packet, so both are rejected before allocating.
        if (length < 0 || length > this.packet.bytesAvailable()) {
            logger.error("Declared length {} exceeds available bytes {}", length, this.packet.bytesAvailable());
            return;
        }
        byte[] audioBytes = new byte[length];
        this.packet.getBuffer().readBytes(audioBytes);

        final int COOLDOWN_PERIOD_SECONDS = Emulator.getConfig().getInt("voicenotes_cooldown", 15);
        Habbo habbo = this.client.getHabbo();

        if (habbo != null) {
            if (!habbo.hasPermission("acc_send_voicenote")) {
                habbo.whisper("You don't have permission to do this.");
                return;
            }



            // Whole seconds. The lookup and the put share one synchronized block, so two
            // concurrent uploads by one user cannot both pass; with a 15 second cooldown, a last
            // upload at 100 and now 108, elapsed is 8 and the user is told to wait 7 seconds.
            long currentTime = System.currentTimeMillis() / 1000;
            synchronized (userLastUploadTimeMap) {
                Long lastUploadTime = userLastUploadTimeMap.get(habbo.getHabboInfo().getId());
                if (lastUploadTime != null) {
                    long elapsedTime = currentTime - lastUploadTime;
                    if (elapsedTime < COOLDOWN_PERIOD_SECONDS) {
                        long remainingTime = COOLDOWN_PERIOD_SECONDS - elapsedTime;
                        habbo.whisper("You need to chill for " + remainingTime + " seconds.");
                        return;
                    }
                }


                // Stored before the file is written, so an upload later dropped for size or flood
                // still starts a new cooldown.
                userLastUploadTimeMap.put(habbo.getHabboInfo().getId(), currentTime);
            }

            String userAudioFolder = Emulator.getConfig().getValue("user_audio_path").replace("%userid%", String.valueOf(habbo.getHabboInfo().getId()));
            File directory = new File(userAudioFolder);
            if (!directory.exists()) {
                if (!directory.mkdirs()) {
                    logger.error("Failed to create user audio directory for User ID: {}", habbo.getHabboInfo().getId());
                    return;
                }
            }

            File uploadedFile = saveAudio(audioBytes, habbo.getHabboInfo().getId());
            // saveAudio returns the written file or throws. The posted link is user_audio_link
            // with %userid% replaced and the file name appended directly, with no separator added,
            // so for user 42 and aB3xZ.webm it is that base followed by aB3xZ.webm.
            if (uploadedFile != null) {
                // The limit is checked only once the bytes are on disk; an oversized file is
                // deleted and nothing is posted.
                if (uploadedFile.length() > MAX_FILE_SIZE_BYTES) {
                    logger.error("File size exceeds limit: {} bytes & Limit {}", uploadedFile.length(),MAX_FILE_SIZE_BYTES);
                    uploadedFile.delete();

                    return;
                }


                // Each upload without the no-flood permission adds one to the shared chat counter.
                // Once it passes 3, the user is flood-muted for hotel.flood.mute.time seconds
                // (default 30) unless they have rights in the room and flood.with.rights is off;
                // the saved file stays on disk.
                if (!habbo.hasPermission(Permission.ACC_CHAT_NO_FLOOD)) {
                    Room room = habbo.getRoomUnit().getRoom();
                    if (room != null && habbo.getHabboStats().chatCounter.addAndGet(1) > 3) {
                        boolean floodWithRights = Emulator.getConfig().getBoolean("flood.with.rights");
                        boolean hasRights = habbo.getHabboInfo().getCurrentRoom().hasRights(habbo);
                        if (floodWithRights || !hasRights) {
                            room.floodMuteHabbo(habbo, Emulator.getConfig().getInt("hotel.flood.mute.time", 30));
                            return;
                        }
                    }
                }

                // Construct the URL and send it as a chat message
                habbo.talk(Emulator.getConfig().getValue("user_audio_link").replace("%userid%", String.valueOf(habbo.getHabboInfo().getId()))+ uploadedFile.getName());
            }
        } else {
            logger.warn("Habbo not found for User ID: {}", userId);
        }
    }

    /**
     * Rebuilds the same per-user folder from user_audio_path and recreates it if it is missing,
     * throwing IOException if that fails. It then writes all bytes under a new random name, and
     * FileOutputStream replaces any existing file of that name. Write errors are logged and
     * rethrown, so the method never returns null.
     */
    private File saveAudio(byte[] audioBytes, int userId) throws IOException {
        String UPLOAD_DIR = Emulator.getConfig().getValue("user_audio_path").replace("%userid%", String.valueOf(userId));
        String randomFileName = generateRandomString(FILE_NAME_LENGTH) + AUDIO_EXTENSION;
        File tempFile = new File(UPLOAD_DIR, randomFileName);
        File directory = tempFile.getParentFile();

        if (!directory.exists()) {
            boolean wasDirectoryCreated = directory.mkdirs();
            if (!wasDirectoryCreated) {
                logger.error("Failed to create directory: {}", directory.getPath());
                throw new IOException("Failed to create directory: " + directory.getPath());
            }
        }

        try (OutputStream out = new FileOutputStream(tempFile)) {
            out.write(audioBytes);
        } catch (IOException e) {
            logger.error("Error writing file data: ", e);
            throw e; // Rethrowing the exception to be handled by the caller
        }

        return tempFile;
    }

    /**
     * A fresh Random is made on each call; every position picks a uniform index into CHARACTERS.
     */
    private String generateRandomString(int length) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder(length);

        for (int i = 0; i < length; i++) {
            sb.append(CHARACTERS.charAt(random.nextInt(CHARACTERS.length())));
        }

        return sb.toString();
    }
}
