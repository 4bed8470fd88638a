/*
 * Stores a user's infostand id and type in the users row and reads them back through the session
 * cache, querying the row only when the cache key holds nothing.
 */
package com.garvetec.custom.users.banners;

import com.eu.habbo.habbohotel.users.Habbo;

public class InfoStandComponent {
    public static final String infostand = "infostand";
    public static final String infostand_type = "infostand_type";
    public static final String infostandId = "infostandId";

    public static void setInfostandHabbo(int userId, String id, String type) {
        // The cache is not updated here, so get keeps returning any value already cached.
        UserColumns.update("UPDATE `users` SET `infostand_id` = ?, `infostand_type` = ? WHERE `id` = ?", userId, id, type);
    }

    public static String getInfostandId(Habbo habbo) {
        return UserColumns.get(habbo, infostandId, "infostand_id");
    }

    public static String getInfostandType(Habbo habbo) {
        return UserColumns.get(habbo, infostand_type, "infostand_type");
    }
}
