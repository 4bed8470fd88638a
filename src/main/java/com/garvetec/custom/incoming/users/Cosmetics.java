package com.garvetec.custom.incoming.users;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.rooms.Room;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.messages.outgoing.MessageComposer;
import com.garvetec.custom.incoming.users.upload.UploadBannerEvent;
import com.garvetec.custom.incoming.users.upload.UploadInfostandEvent;

// Shared by the wear and request handlers; kind is "banner", "stand", "overlay" or "infostand".
final class Cosmetics {
    private Cosmetics() {
    }

    // A kind's types: the global one (e.g. "banner") and the uploaded one (e.g. "userbanner").
    static boolean isType(String kind, String type) {
        return kind.equalsIgnoreCase(type) || ("user" + kind).equalsIgnoreCase(type);
    }

    // The URL of a cosmetic from its type and id; id -1 (none) gives the global "-1.gif" whatever the type.
    static String url(String kind, int userId, String type, String id) {
        if (!"-1".equals(id) && ("user" + kind).equalsIgnoreCase(type)) {
            if (kind.equals("banner")) {
                return UploadBannerEvent.getUserBannerUrl(userId, "banner" + id + ".gif");
            }
            if (kind.equals("infostand")) {
                return UploadInfostandEvent.getUserInfostandUrl(userId, "infostand" + id + ".gif");
            }
            return Emulator.getConfig().getValue("user" + kind + "_file_location").replace("%userid%", String.valueOf(userId)) + id + ".gif";
        }
        return Emulator.getConfig().getValue(kind + "_file_location") + id + ".gif";
    }

    // To the user's room, or to the user alone when not in a room.
    static void sendToRoom(Habbo habbo, MessageComposer composer) {
        Room room = habbo.getHabboInfo().getCurrentRoom();
        if (room != null) {
            room.sendComposer(composer.compose());
        } else {
            habbo.getClient().sendResponse(composer);
        }
    }
}
