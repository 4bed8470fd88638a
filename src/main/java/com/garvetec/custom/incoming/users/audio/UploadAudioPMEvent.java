/*
 * Sends a voice note to one friend as a private chat message: the upload is saved as for a room
 * voice note, the link is echoed to the sender, and then it is delivered to the recipient or
 * broadcast. handle reads the sender id, the recipient id and the audio bytes, then checks the PM
 * permission and a cooldown. That cooldown lives in this class's own static map, separate from the
 * room handler's, so the two run independently. saveAudio writes the file under a name from
 * generateRandomString. handle then enforces the size limit, the talk check, a 750 ms chat spacing
 * and the friend list before anything is sent.
 */
package com.garvetec.custom.incoming.users.audio;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.messenger.Message;
import com.eu.habbo.habbohotel.messenger.MessengerBuddy;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.messages.incoming.MessageHandler;
import com.eu.habbo.messages.outgoing.friends.FriendChatMessageComposer;
import com.eu.habbo.messages.outgoing.generic.alerts.StaffAlertWithLinkComposer;
import com.garvetec.custom.outgoing.users.audio.AudioComposer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UploadAudioPMEvent extends MessageHandler {
    private static final Logger logger = LoggerFactory.getLogger(UploadAudioPMEvent.class);

    private static final long MAX_FILE_SIZE_BYTES = 15 * 1024 * 1024; // 15MB
    private static final String AUDIO_EXTENSION = ".webm";
    private static final String CHARACTERS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final int FILE_NAME_LENGTH = 5;

    // Define a static map to keep track of the last upload time for each user
    private static final Map<Integer, Long> userLastUploadTimeMap = new HashMap<>();

    @Override
    public void handle() throws Exception {
        // Used only in the final warning log; the sender everywhere else is the session's Habbo.
        int userId = this.packet.readInt();
        int targetUserId = this.packet.readInt();
        int length = this.packet.readInt();
        // Rejects a negative length, which new byte[] would not accept, and any length past the
        // remaining packet bytes, before allocating.
        if (length < 0 || length > this.packet.bytesAvailable()) {
            logger.error("Declared length {} exceeds available bytes {}", length, this.packet.bytesAvailable());
            return;
        }
        byte[] audioBytes = new byte[length];
        this.packet.getBuffer().readBytes(audioBytes);

        final int COOLDOWN_PERIOD_SECONDS = Emulator.getConfig().getInt("voicenotes_cooldown", 15);
        Habbo habbo = this.client.getHabbo();
        // If this lookup gives null, the whole message is dropped with the same "Habbo not found"
        // warning used for a missing sender.
        Habbo targetUser = Emulator.getGameServer().getGameClientManager().getHabbo(targetUserId);

        if (habbo != null && targetUser != null) {
            if (habbo.hasPermission("acc_send_pm_voicenote")) {
                // Seconds. The check and the update of the shared map are one synchronized block,
                // so concurrent uploads by one user cannot both get through; with a cooldown of
                // 15, a last upload at 200 and now 210, elapsed is 10 and the alert says 5
                // seconds.
                long currentTime = System.currentTimeMillis() / 1000;
                synchronized (userLastUploadTimeMap) {
                    Long lastUploadTime = userLastUploadTimeMap.get(habbo.getHabboInfo().getId());
                    if (lastUploadTime != null) {
                        long elapsedTime = currentTime - lastUploadTime;
                        if (elapsedTime < COOLDOWN_PERIOD_SECONDS) {
                            long remainingTime = COOLDOWN_PERIOD_SECONDS - elapsedTime;
                            habbo.getClient().sendResponse(new StaffAlertWithLinkComposer("You need to chill for <b>" + remainingTime + "</b> seconds.", "").compose());

                            return;
                        }
                    }

                    // Recorded before saving, so a later size, spacing or friend failure still
                    // costs a full cooldown.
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

                // saveAudio returns the written file or throws, so this null check filters nothing
                // in the code shown.
                File uploadedFile = saveAudio(audioBytes, habbo.getHabboInfo().getId());
                if (uploadedFile != null) {
                    // 15,728,640 bytes, checked after writing; the oversized file is removed and
                    // nothing is sent.
                    if (uploadedFile.length() > MAX_FILE_SIZE_BYTES) {
                        logger.error("File size exceeds limit: {} bytes & Limit {}", uploadedFile.length(), MAX_FILE_SIZE_BYTES);
                        uploadedFile.delete();
                        return;
                    }

                    // Handle flood protection here
                    if (habbo.getHabboStats().allowTalk()) {
                        // When allowTalk() is false, the file stays on disk and nothing is sent,
                        // with no notice to the user. A note within 750 ms of lastChat is dropped
                        // the same way; lastChat at 10,000 and now 10,600 gives 600, which is
                        // below 750.
                        long millis = System.currentTimeMillis();
                        if (millis - habbo.getHabboStats().lastChat < 750) {
                            return;
                        }
                        // lastChat only moves forward when a note passes, so rejected attempts do
                        // not extend the window.
                        habbo.getHabboStats().lastChat = millis;

                        // Check if the target user is a buddy
                        MessengerBuddy buddy = habbo.getMessenger().getFriend(targetUserId);
                        // The recipient must be in the sender's friend list under targetUserId;
                        // otherwise only a warning is logged and the saved file remains.
                        if (buddy == null) {
                            logger.warn("No buddy found for targetUserId: {}", targetUserId);
                            return;
                        }

                        // Construct the URL and send it as a private message
                        String message = Emulator.getConfig().getValue("user_audio_link").replace("%userid%", String.valueOf(habbo.getHabboInfo().getId())) + uploadedFile.getName();
                        // This copy has receiver -1 and is used only by the broadcast branch
                        // below.
                        Message chatMessage = new Message(habbo.getHabboInfo().getId(), -1, message);


                        // The sender gets the link back through AudioComposer before it reaches
                        // anyone else.
                        habbo.getClient().sendResponse(new AudioComposer(message));


                        // A friend entry with id -1 hands the note to sendBroadcastResponse with
                        // the acc_staff_chat permission name; any other friend receives it
                        // directly as a chat message addressed from sender to recipient.
                        if (buddy.getId() != -1) {
                            targetUser.getClient().sendResponse(new FriendChatMessageComposer(new Message(habbo.getHabboInfo().getId(), targetUser.getHabboInfo().getId(), message)));
                        } else {
                            Emulator.getGameServer().getGameClientManager().sendBroadcastResponse(
                                    new FriendChatMessageComposer(chatMessage, -1, habbo.getHabboInfo().getId()).compose(),
                                    "acc_staff_chat", habbo.getClient());
                        }
                    }
                }
            } else {
                // A denied permission is reported as an alert, whereas the room handler whispers
                // it.
                habbo.getClient().sendResponse(new StaffAlertWithLinkComposer("You don't have permission to do this.", "").compose());

            }
        } else {
            logger.warn("Habbo not found for User ID: {}", userId);
        }
    }

    /**
     * Builds the per-user folder from user_audio_path and recreates it if it is missing, throwing
     * IOException if that fails. It writes the bytes to a random .webm name, and FileOutputStream
     * overwrites any existing file of that name. The path is logged on success and write errors
     * are rethrown.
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
            logger.info("File successfully saved: {}", tempFile.getPath());
        } catch (IOException e) {
            logger.error("Error writing file data: ", e);
            throw e;
        }

        return tempFile;
    }

    /**
     * A fresh Random per call; each position picks one of the 62 characters in CHARACTERS, so a
     * length of 5 gives 62^5 possible names.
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
