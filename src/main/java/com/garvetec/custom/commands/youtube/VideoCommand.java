/*
 * Turns a YouTube video, YouTube playlist or Twitch link or ID given to a chat command into a
 * "type;id" string and sends it to the caller's client in a YoutubeComposer. handle accepts either
 * a type keyword followed by a link or ID, or a bare link, and runs every value through
 * sanitizeLink first. Links are parsed by the regex helpers extractYouTubeId and
 * extractTwitchUsername, while bare IDs are passed on unchanged. Every failure whispers an error
 * or shows a usage alert and returns false; only send can return true.
 */
package com.garvetec.custom.commands.youtube;

import com.eu.habbo.habbohotel.commands.Command;
import com.eu.habbo.habbohotel.gameclients.GameClient;
import com.eu.habbo.messages.outgoing.generic.alerts.StaffAlertWithLinkComposer;
import com.garvetec.custom.outgoing.youtube.YoutubeComposer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoCommand extends Command {
    public boolean isPlayingVideo = false;

    public VideoCommand(String permission, String[] keys) {
        super(permission, keys);
    }

    @Override
    public boolean handle(GameClient gameClient, String[] strings) throws Exception {
        // strings[0] is never read, so two tokens mean a bare link and three mean a type plus a
        // value; any other count falls through to the usage alert below.
        if (strings.length >= 2 && strings.length <= 3) {
            String message = null;

            if (strings.length == 3) {
                String type = strings[1].toLowerCase();
                // Sanitizing happens before isUrl and the regexes, so tags and quotes never reach
                // the host checks or the message.
                String linkOrId = sanitizeLink(strings[2]);

                switch (type) {
                    case "youtube":
                        if (isUrl(linkOrId)) {
                            YouTubeIdInfo youTubeIdInfo = extractYouTubeId(linkOrId);

                            if (youTubeIdInfo != null) {
                                // The youtube type still produces a playlist message when the link
                                // is a playlist URL.
                                message = youTubeIdInfo.isPlaylist ? "youtube;playlist;" + youTubeIdInfo.id : "youtube;" + youTubeIdInfo.id;
                            } else {
                                gameClient.getHabbo().whisper("Invalid YouTube video ID or Link.");
                                return false;
                            }
                        } else {
                            // A value that isn't a URL goes through unchecked, so "youtube abc"
                            // yields "youtube;abc".
                            message = "youtube;" + linkOrId;
                        }
                        break;
                    case "playlist":
                        if (isUrl(linkOrId)) {
                            YouTubeIdInfo youTubeIdInfo = extractYouTubeId(linkOrId);

                            // A video URL parses but has isPlaylist false, so it is rejected under
                            // the playlist type.
                            if (youTubeIdInfo != null && youTubeIdInfo.isPlaylist) {
                                message = "youtube;playlist;" + youTubeIdInfo.id;
                            } else {
                                gameClient.getHabbo().whisper("Invalid YouTube playlist ID or Link.");
                                return false;
                            }
                        } else {
                            message = "youtube;playlist;" + linkOrId;
                        }
                        break;
                    case "twitch":
                        if (isUrl(linkOrId)) {
                            String username = extractTwitchUsername(linkOrId);
                            if (username != null) {
                                message = "twitch;" + username;
                            } else {
                                gameClient.getHabbo().whisper("Invalid Twitch username or or Link.");
                                return false;
                            }
                        } else {
                            message = "twitch;" + linkOrId;
                        }
                        break;
                    default:
                        gameClient.getHabbo().whisper("Invalid type. Use 'youtube', 'playlist', or 'twitch'.");
                        return false;
                }
            } else {
                // With no type keyword, the platform is chosen by a substring of the host; bare
                // IDs are not accepted on this path.
                String link = sanitizeLink(strings[1]);

                if (link.contains("youtube.com") || link.contains("youtu.be")) {
                    YouTubeIdInfo youTubeIdInfo = extractYouTubeId(link);

                    if (youTubeIdInfo != null) {
                        message = youTubeIdInfo.isPlaylist ? "youtube;playlist;" + youTubeIdInfo.id : "youtube;" + youTubeIdInfo.id;
                    } else {
                        gameClient.getHabbo().whisper("You need to enter a valid YouTube link.");
                        return false;
                    }
                } else if (link.contains("twitch.tv")) {
                    String username = extractTwitchUsername(link);
                    if (username != null) {
                        message = "twitch;" + username;
                    } else {
                        gameClient.getHabbo().whisper("You need to enter a valid Twitch link.");
                        return false;
                    }
                } else {
                    gameClient.getHabbo().whisper("Invalid usage");
                    String usage = "How to use? \n\n <b>:video</b> (youtube/playlist/twitch) (Youtube ID/Twitch username) \n <b>:video</b>  (Youtube playlist link/Youtube video link/Twitch streamer link) \n\n Examples of using types: \n <b>:video</b> youtube kyNXrPwpAug \n <b>:video</b> youtube playlist PLAYLISTID \n <b>:video</b> twitch username\n\n<b>NOTE</b>: The playlist has to be public to work!";
                    gameClient.sendResponse(new StaffAlertWithLinkComposer(usage, "").compose());
                    return false;
                }
            }

            // message is non-null here, because every branch either sets it or returns false.
            return this.send(gameClient, message);
        } else {
            gameClient.getHabbo().whisper("Invalid usage");
            String usage = "How to use? \n\n <b>:video</b> (youtube/playlist/twitch) (Youtube ID/Twitch username) \n <b>:video</b>  (Youtube playlist link/Youtube video link/Twitch streamer link) \n\n Examples of using types: \n <b>:video</b> youtube kyNXrPwpAug \n <b>:video</b> youtube playlist PLAYLISTID \n <b>:video</b> twitch username\n\n<b>NOTE</b>: The playlist has to be public to work!";
            gameClient.sendResponse(new StaffAlertWithLinkComposer(usage, "").compose());
        }

        return false;
    }

    /**
     * Sends the parsed "type;id" message; here to the caller's own client only. Returns true only
     * when the client is present and the composer has been sent.
     */
    protected boolean send(GameClient gameClient, String message) {
        if (gameClient.getHabbo().getClient() != null) {
            gameClient.getHabbo().getClient().sendResponse(new YoutubeComposer(message).compose());
            return true;
        }

        return false;
    }

    private boolean isUrl(String link) {
        // Without a scheme, youtube.com, youtu.be and twitch.tv count as URLs.
        return link.startsWith("http://") || link.startsWith("https://") || link.contains("youtube.com") || link.contains("youtu.be") || link.contains("twitch.tv");
    }

    /**
     * Removes each "<...>" span (matched lazily, so "<b>abc</b>" becomes "abc"), then every
     * "document." and every double and single quote.
     */
    private String sanitizeLink(String link) {
        link = link.replaceAll("\\<.*?\\>", "");
        link = link.replace("document.", "").replace("\"", "").replace("'", "");
        return link;
    }

    /**
     * Patterns are tried in order and the first find() wins, so
     * "youtube.com/watch?v=kyNXrPwpAug&list=PL1" is treated as a video, not a playlist; returns
     * null when nothing matches.
     */
    private YouTubeIdInfo extractYouTubeId(String url) {
        // Regex patterns for various YouTube URL formats
        String[] patterns = {
                "youtube.com/watch\\?v=([a-zA-Z0-9_-]{11})", // Standard watch URL
                "youtu.be/([a-zA-Z0-9_-]{11})", // Shortened URL
                "youtube.com/embed/([a-zA-Z0-9_-]{11})", // Embedded URL
                "youtube.com/v/([a-zA-Z0-9_-]{11})", // Old video URL format
                "youtube.com/shorts/([a-zA-Z0-9_-]{11})", // Shorts URL
                "youtube.com/playlist\\?list=([a-zA-Z0-9_-]+)" // Playlist URL
        };

        for (String pattern : patterns) {
            Matcher matcher = Pattern.compile(pattern).matcher(url);
            if (matcher.find()) {
                // Because find() is used, text after the 11 ID characters, such as "&t=30", is
                // ignored; the playlist flag comes from the pattern text, and only the last
                // pattern contains "playlist".
                return new YouTubeIdInfo(matcher.group(1), pattern.contains("playlist"));
            }
        }

        return null; // Return null if no pattern matches
    }

    /**
     * Returns group 1 of the first matching pattern, or null when none matches; for
     * "twitch.tv/somechannel/clip/Abc" that group is the channel "somechannel", not the clip.
     */
    private String extractTwitchUsername(String url) {
        // Regex patterns for various Twitch URL formats
        String username = null;
        String[] patterns = {
                "twitch.tv/videos/([0-9]+)", // Video URL
                "clips.twitch.tv/([a-zA-Z0-9_]+)", // Clip URL
                "twitch.tv/([a-zA-Z0-9_]+)/clip/([a-zA-Z0-9_]+)", // Clip URL with channel name
                "twitch.tv/([a-zA-Z0-9_]+)" // Standard live channel URL
        };

        // The generic channel pattern comes last, as it also matches video and clip URLs.
        for (String pattern : patterns) {
            Matcher matcher = Pattern.compile(pattern).matcher(url);
            if (matcher.find()) {
                username = matcher.group(1);
                break;
            }
        }

        return username;
    }

    /**
     * Pairs the ID taken from a YouTube URL with whether it came from the playlist pattern,
     * letting handle pick the "youtube;" or "youtube;playlist;" prefix.
     */
    private static class YouTubeIdInfo {
        public final String id;
        public final boolean isPlaylist;

        public YouTubeIdInfo(String id, boolean isPlaylist) {
            this.id = id;
            this.isPlaylist = isPlaylist;
        }
    }
}
