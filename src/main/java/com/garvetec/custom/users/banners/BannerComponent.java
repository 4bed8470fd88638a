/*
 * Reads and writes a user's banner and avatar background columns; the setters update the row
 * directly, and the getters return the session cache entry first and read the row only on a miss.
 */
package com.garvetec.custom.users.banners;

import com.eu.habbo.habbohotel.users.Habbo;

public class BannerComponent {
    public static final String banner = "banner";
    public static final String banner_type = "banner_type";
    public static final String bannerId = "bannerId";
    public static final String avatarBgColor = "avatarBgColor";

    public static void setBannerHabbo(int userId, String id, String type) {
        // The values fill the SET placeholders and the user id is bound last, for WHERE; the
        // session cache is left as it is.
        UserColumns.update("UPDATE `users` SET `banner_id` = ?, `banner_type` = ? WHERE `id` = ?", userId, id, type);
    }

    public static void setAvatarBgColor(int userId, String color) {
        UserColumns.update("UPDATE `users` SET `avatar_bg_color` = ? WHERE `id` = ?", userId, color);
    }

    public static String getBannerId(Habbo habbo) {
        return UserColumns.get(habbo, bannerId, "banner_id");
    }

    public static String getBannerType(Habbo habbo) {
        return UserColumns.get(habbo, banner_type, "banner_type");
    }

    public static String getAvatarBgColor(Habbo habbo) {
        return UserColumns.get(habbo, avatarBgColor, "avatar_bg_color");
    }
}
