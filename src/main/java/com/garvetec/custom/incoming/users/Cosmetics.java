package com.garvetec.custom.incoming.users;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.rooms.Room;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.messages.incoming.MessageHandler;
import com.eu.habbo.messages.outgoing.MessageComposer;
import com.garvetec.custom.incoming.users.upload.UploadBannerEvent;
import com.garvetec.custom.incoming.users.upload.UploadInfostandEvent;

import java.util.function.Function;

// Shared by the wear and request handlers; kind is "banner", "stand", "overlay" or "infostand".
final class Cosmetics {
    // The composer of a kind: user id, URL, type.
    interface Composer {
        MessageComposer of(int userId, String url, String type);
    }

    private Cosmetics() {
    }

    // Wear handlers read int userId, String type, int id; the choice is cached (the URL too when urlKey is given)
    // and sent to the room.
    static void wear(MessageHandler handler, String kind, String idKey, String typeKey, String urlKey, Composer composer) {
        int userId = handler.packet.readInt();
        String type = handler.packet.readString();
        int id = handler.packet.readInt();
        Habbo habbo = handler.client.getHabbo();

        if (habbo != null) {
            if (isType(kind, type)) {
                String url = url(kind, habbo.getHabboInfo().getId(), type, String.valueOf(id));

                if (urlKey != null) {
                    habbo.getHabboStats().cache.put(urlKey, url);
                }
                habbo.getHabboStats().cache.put(typeKey, type);
                habbo.getHabboStats().cache.put(idKey, String.valueOf(id));

                sendToRoom(habbo, composer.of(habbo.getHabboInfo().getId(), url, type));
            } else {
                habbo.whisper("You cannot wear that type of " + kind);
            }
        }
    }

    // Request handlers read int userId and answer the caller with that online user's choice: its cached URL
    // (urlKey) as it is, else the URL of its id and type.
    static void request(MessageHandler handler, String kind, String urlKey, Function<Habbo, String> id, Function<Habbo, String> type, Composer composer) {
        int userId = handler.packet.readInt();
        Habbo habbo = Emulator.getGameServer().getGameClientManager().getHabbo(userId);

        if (habbo != null) {
            String worn = type.apply(habbo);
            String url = urlKey == null ? null : (String) habbo.getHabboStats().cache.get(urlKey);
            if (url == null) {
                url = url(kind, userId, worn, id.apply(habbo));
            }
            handler.client.sendResponse(composer.of(userId, url, worn));
        }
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
