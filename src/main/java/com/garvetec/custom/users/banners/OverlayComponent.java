/*
 * Writes a user's overlay id and type to the users row and reads each back through a session cache
 * key, falling back to the column on a miss.
 */
package com.garvetec.custom.users.banners;

import com.eu.habbo.habbohotel.users.Habbo;

public class OverlayComponent {
    public static final String overlay_type = "overlay_type";
    public static final String overlayId = "overlayId";

    public static void setOverlayHabbo(int userId, String id, String type) {
        UserColumns.update("UPDATE `users` SET `overlay_id` = ?, `overlay_type` = ? WHERE `id` = ?", userId, id, type);
    }

    public static String getOverlayId(Habbo habbo) {
        // Returns null when neither the cache nor a row gives a value.
        return UserColumns.get(habbo, overlayId, "overlay_id");
    }

    public static String getOverlayType(Habbo habbo) {
        return UserColumns.get(habbo, overlay_type, "overlay_type");
    }
}
