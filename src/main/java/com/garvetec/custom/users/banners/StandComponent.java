/*
 * Keeps a user's stand id and type: setStandHabbo writes both columns in one UPDATE, and the
 * getters read the cache key first and the column second.
 */
package com.garvetec.custom.users.banners;

import com.eu.habbo.habbohotel.users.Habbo;

public class StandComponent {
    public static final String stand_type = "stand_type";
    public static final String standId = "standId";

    public static void setStandHabbo(int userId, String id, String type) {
        UserColumns.update("UPDATE `users` SET `stand_id` = ?, `stand_type` = ? WHERE `id` = ?", userId, id, type);
    }

    public static String getStandId(Habbo habbo) {
        return UserColumns.get(habbo, standId, "stand_id");
    }

    public static String getStandType(Habbo habbo) {
        return UserColumns.get(habbo, stand_type, "stand_type");
    }
}
