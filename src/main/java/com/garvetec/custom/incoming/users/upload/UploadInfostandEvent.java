/*
 * Handles a client packet that uploads an infostand image. It checks permission and a balance of
 * currency type 5, reads a length-prefixed byte block, writes it to a temporary file in the user's
 * configured folder, then moves it to the next free infostandN.gif name. On success it sends the
 * refreshed URL list and the global and per-user counts, deducts the configured cost, and sends a
 * bubble alert and a staff alert. The static helpers scan directories with the infostandN.gif
 * pattern, so folder contents are the only state shared between uploads. The packet must hold an
 * int, then a length int, then that many bytes.
 */
package com.garvetec.custom.incoming.users.upload;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.messages.incoming.MessageHandler;
import com.eu.habbo.messages.outgoing.generic.alerts.BubbleAlertComposer;
import com.eu.habbo.messages.outgoing.generic.alerts.BubbleAlertKeys;
import com.eu.habbo.messages.outgoing.generic.alerts.StaffAlertWithLinkComposer;
import com.garvetec.custom.outgoing.users.InfostandCountComposer;
import com.garvetec.custom.outgoing.users.InfostandUrlsComposer;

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

public class UploadInfostandEvent extends MessageHandler {
	private static final Logger logger = LoggerFactory.getLogger(UploadInfostandEvent.class);
	/**
	 * Group 1 captures the number, so "infostand12.gif" yields 12; names such as
	 * "uploaded_temp.gif" never match, so every scan ignores them.
	 */
	private static final Pattern FILE_PATTERN = Pattern.compile("^infostand(\\d+)\\.gif$");
	
	// Maximum file size, and the size above which the user is told to wait, in bytes
	private static final long MAX_FILE_SIZE_BYTES = 15 * 1024 * 1024; // 15 MB
	private static final long LARGE_FILE_SIZE_BYTES = 2 * 1024 * 1024; // 2 MB
	
	@Override
	public void handle() throws Exception {
		// Read first to keep the packet in order; after this it is used only in the not-found log,
		// while every path and the charge use the session's own id.
		int userId = this.packet.readInt();
		Habbo habbo = this.client.getHabbo();
		
		if (habbo != null) {
			if (!habbo.hasPermission("acc_upload_infostand")) {
				habbo.whisper("You don't have permission to do this.");
				return;
			}

			int userCurrency = habbo.getHabboInfo().getCurrencyAmount(5);

			// The cost comes from config with a default of 100, and a balance equal to the cost is
			// enough: a balance of 100 against a cost of 100 proceeds and leaves 0.
			if (userCurrency >= Emulator.getConfig().getInt("infostand_upload_cost", 100)) {
				int length = this.packet.readInt();

				// Rejects a negative length or one larger than the remaining buffer, so the
				// allocation and readBytes below stay inside the packet; the user gets no message
				// in this case.
				if (length < 0 || length > this.packet.bytesAvailable()) {
					logger.error("Declared length {} exceeds available bytes {}", length, this.packet.bytesAvailable());
					return; // Prevent processing
				}

				byte[] imageBytes = new byte[length];
				this.packet.getBuffer().readBytes(imageBytes);

				// %userid% in the configured template is replaced by the id, so ".../%userid%"
				// becomes ".../42" for user 42; saveImage, findNextInfostandNumber and
				// getUserInfostandUrls build the same path the same way.
				String userBannerFolder = Emulator.getConfig().getValue("user_infostand_image_path")
						.replace("%userid%", String.valueOf(habbo.getHabboInfo().getId()));
				File directory = new File(userBannerFolder);

				if (!directory.exists() && !directory.mkdirs()) {
					logger.error("Failed to create user infostand directory for User ID: {}", habbo.getHabboInfo().getId());
					return;
				}

				File uploadedFile = null;
				boolean success = false;

				// Save the file to a temporary location
				uploadedFile = saveImage(imageBytes, habbo.getHabboInfo().getId());

				if (uploadedFile != null) {
					// Check file size using the constant
					if (uploadedFile.length() > MAX_FILE_SIZE_BYTES) {
						habbo.getClient().sendResponse(new StaffAlertWithLinkComposer("File size exceeds 15 MB limit!", "").compose());
						logger.error("File size exceeds 15 MB limit: {} bytes", uploadedFile.length());
						uploadedFile.delete();
						return;
					}

					// Notify the user to wait when the file is large
					if (uploadedFile.length() > LARGE_FILE_SIZE_BYTES) {
						habbo.getClient().sendResponse(new StaffAlertWithLinkComposer("Please wait .. Your Infostand is being uploaded!", "").compose());
					}

					// The temp file does not match the pattern, so it is not counted; with
					// infostand1.gif and infostand4.gif present, the new file is infostand5.gif.
					int newInfostandNumber = findNextInfostandNumber(habbo.getHabboInfo().getId());
					String fileName = String.format("infostand%d.gif", newInfostandNumber);
					File destinationFile = new File(userBannerFolder, fileName);

					moveFile(uploadedFile, destinationFile);
					success = true;
				}

				// Send response to user if successfully uploaded
				if (success) {
					// Both the URL list and the counts are read after the move, so they include
					// the new file.
					List<String> userBannerUrls = getUserInfostandUrls(habbo.getHabboInfo().getId());

					InfostandCounts infostandCounts = getInfostandCounts(habbo.getHabboInfo().getId());

					InfostandCountComposer customizationResponse = new InfostandCountComposer(
							habbo.getHabboInfo().getId(), infostandCounts.getInfostandCount(), infostandCounts.getUserInfostandCount());

					InfostandUrlsComposer response = new InfostandUrlsComposer(
							habbo.getHabboInfo().getId(), userBannerUrls);

					habbo.getClient().sendResponse(response);
					habbo.getClient().sendResponse(customizationResponse);

					// The charge comes only after the file is in place and the two lists are sent,
					// passing the negated cost to givePoints.
					habbo.givePoints(5, -Emulator.getConfig().getInt("infostand_upload_cost", 100));

					THashMap<String, String> keys = new THashMap<>();
					keys.put("display", "BUBBLE");
					keys.put("image", Emulator.getConfig().getValue("diamonds_icon_infostandupload", "${image.library.url}notifications/diamonds.png"));
					keys.put("message", "You just uploaded an infostand for <b>" + (Emulator.getConfig().getInt("infostand_upload_cost", 100)) + "</b> diamonds");
					// Reuses the RECEIVED_BADGE bubble key with its own display, image and message
					// entries.
					habbo.getClient().sendResponse(new BubbleAlertComposer(BubbleAlertKeys.RECEIVED_BADGE.key, keys));

					habbo.getClient().sendResponse(new StaffAlertWithLinkComposer("Your infostand has been uploaded successfully!", "").compose());
				}
			} else {
				habbo.whisper("You do not have enough diamonds for this!");
			}
		} else {
			logger.warn("Habbo not found for User ID: {}", userId);
		}
	}


	/**
	 * Returns a URL for each matching file in the user's folder, in the order listFiles gives; a
	 * missing or unreadable folder logs an error and yields an empty list.
	 */
	public static List<String> getUserInfostandUrls(int userId) {
		String userBannerFolder = Emulator.getConfig().getValue("user_infostand_image_path")
				.replace("%userid%", String.valueOf(userId));
		List<String> userBannerUrls = new ArrayList<>();
		File[] userBannerFiles = new File(userBannerFolder).listFiles();

		if (userBannerFiles != null) {
			for (File file : userBannerFiles) {
				String fileName = file.getName();
				Matcher matcher = FILE_PATTERN.matcher(fileName);
				if (matcher.matches()) {
					userBannerUrls.add(getUserInfostandUrl(userId, fileName));
				}
			}
		} else {
			logger.error("Error reading user banner folder: {}", userBannerFolder);
		}
		return userBannerUrls;
	}

	/**
	 * %userid% is filled in, every "/infostand" substring is removed, then "/" and the file name
	 * are appended: template "a/infostand/%userid%" for user 7 and "infostand3.gif" gives
	 * "a/7/infostand3.gif".
	 */
	public static String getUserInfostandUrl(int userId, String fileName) {
		String bannerUrl = Emulator.getConfig().getValue("userinfostand_file_location")
				.replace("%userid%", String.valueOf(userId));
		bannerUrl = bannerUrl.replace("/infostand", "");
		bannerUrl += "/" + fileName;
		return bannerUrl;
	}

	/**
	 * Always writes to the fixed name uploaded_temp.gif in the user's folder, replacing any
	 * earlier content; it creates the folder if needed and rethrows write errors after logging
	 * them.
	 */
	private File saveImage(byte[] imageBytes, int userId) throws IOException {
		String UPLOAD_DIR = Emulator.getConfig().getValue("user_infostand_image_path")
				.replace("%userid%", String.valueOf(userId));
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
	 * Tries renameTo first; if that returns false, it copies in 1 KB chunks and deletes the source
	 * afterwards.
	 */
	private void moveFile(File source, File destination) throws IOException {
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
			// Reached only after a complete copy, because a copy error is rethrown first.
			source.delete();
		}
	}

	// Helper Method to Find the Next Banner Number
	private int findNextInfostandNumber(int userId) {
		String UPLOAD_DIR = Emulator.getConfig().getValue("user_infostand_image_path")
				.replace("%userid%", String.valueOf(userId));
		File userFolder = new File(UPLOAD_DIR);
		// Starts at 1, so an empty or missing folder gives infostand1.gif; otherwise the result is
		// one above the highest number found, not the first gap: with 1 and 3 present it returns
		// 4.
		int nextInfostandNumber = 1;

		if (userFolder.exists()) {
			File[] files = userFolder.listFiles();
			if (files != null) {
				for (File file : files) {
					String fileName = file.getName();
					Matcher matcher = FILE_PATTERN.matcher(fileName);
					if (matcher.matches()) {
						int number = Integer.parseInt(matcher.group(1));
						nextInfostandNumber = Math.max(nextInfostandNumber, number + 1);
					}
				}
			} else {
				logger.warn("No files found in user folder: {}", userFolder.getPath());
			}
		} else {
			logger.warn("User folder does not exist: {}", userFolder.getPath());
		}

		return nextInfostandNumber;
	}

	/**
	 * The global count scans the shared infostand_image_file_path folder and the user count scans
	 * the user's own folder, both with the same infostandN.gif name shape.
	 */
	public static InfostandCounts getInfostandCounts(int userId) {
		String bannerDirPath = Emulator.getConfig().getValue("infostand_image_file_path");
		String userBannerDirPath = Emulator.getConfig().getValue("user_infostand_image_path")
				.replace("%userid%", String.valueOf(userId));
		Pattern bannerPattern = Pattern.compile("^infostand\\d+\\.gif$");
		int infostandCount = getCount(bannerDirPath, bannerPattern);
		int userInfostandCount = getCount(userBannerDirPath, FILE_PATTERN);

		return new InfostandCounts(infostandCount, userInfostandCount);
	}

	// Helper Method for Counting Banners
	private static int getCount(String dirPath, Pattern pattern) {
		// A missing or unlistable directory counts as 0 after a warning.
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

	// Holds the global and per-user infostand counts
	public static class InfostandCounts {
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
