/*
 * Answers a request for a user's header images by sending the image count and then the list of
 * image URLs to the requesting client. handle looks up the Habbo named by the packet id, creates
 * their folder if it is absent, and builds URLs for the file names that match FILE_PATTERN. The
 * count comes from getUserHeaderImageCount.
 */
package com.garvetec.custom.incoming.users.headerImage;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.messages.incoming.MessageHandler;
import com.garvetec.custom.outgoing.users.UserCustomUrlComposer;
import com.garvetec.custom.outgoing.users.headerImage.HeaderImageComposer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RequestUserHeaderImageUrlsEvent extends MessageHandler {
    private static final Pattern FILE_PATTERN = Pattern.compile("^header(\\d+)\\.gif$");
    private static final Logger logger = LoggerFactory.getLogger(RequestUserHeaderImageUrlsEvent.class);

    @Override
    public void handle() throws Exception {
        // The id chooses whose images are listed, while the replies go to this.client, the
        // requester, who may be a different user; if the lookup gives null, nothing is sent.
        int userId = this.packet.readInt();
        Habbo habbo = Emulator.getGameServer().getGameClientManager().getHabbo(userId);

        if (habbo != null) {


            String userBannerFolder = Emulator.getConfig().getValue("user_headerimg_file_path").replace("%userid%", String.valueOf(habbo.getHabboInfo().getId()));
            File directory = new File(userBannerFolder);
            List<String> userBannerUrls = new ArrayList<>();

            if (!directory.exists()) {
                // A failed creation is only logged; listFiles then returns null and an empty URL
                // list still goes out.
                if (directory.mkdirs()) {
                    logger.info("Created user header image directory for User ID: " + habbo.getHabboInfo().getId());
                } else {
                    logger.error("Failed to create user header image directory for User ID: " + habbo.getHabboInfo().getId());
                }
            }

            File[] userBannerFiles = directory.listFiles();

            if (userBannerFiles != null) {
                for (File file : userBannerFiles) {
                    String fileName = file.getName();
                    Matcher matcher = FILE_PATTERN.matcher(fileName);

                    if (matcher.matches()) {
                        // Each URL is userheaderimg_file_location with %userid% replaced, then "/"
                        // and the file name, for example "/header4.gif".
                        String bannerUrl = Emulator.getConfig().getValue("userheaderimg_file_location").replace("%userid%", String.valueOf(habbo.getHabboInfo().getId())) + "/" + fileName;
                        userBannerUrls.add(bannerUrl);
                    }
                }
            } else {
                logger.error("Error reading user header image folder: " + userBannerFolder);
            }

            int userHeaderImageCount = getUserHeaderImageCount(habbo.getHabboInfo().getId());
            UserCustomUrlComposer urlsResponse = new UserCustomUrlComposer(habbo.getHabboInfo().getId(), userBannerUrls);
            HeaderImageComposer response = new HeaderImageComposer(habbo.getHabboInfo().getId(), userHeaderImageCount);
            this.client.sendResponse(response);
            this.client.sendResponse(urlsResponse);

        }
    }


    /**
     * Counts every entry in the folder, not just pattern matches, so a folder holding header1.gif,
     * header2.gif and notes.txt sends two URLs with a count of 3; a folder that cannot be listed
     * gives 0.
     */
    private int getUserHeaderImageCount(int userId) {
        // Counts every file in the user's header image folder
        String userHeaderImageDir = Emulator.getConfig().getValue("user_headerimg_file_path").replace("%userid%", String.valueOf(userId));
        File directory = new File(userHeaderImageDir);
        File[] files = directory.listFiles();
        return (files == null) ? 0 : files.length;
    }
}
