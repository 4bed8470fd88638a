/*
 * Holds integer header numbers for the custom incoming packets, grouped by feature, in addition to
 * those inherited from Incoming. Source order does not follow numeric order, and the shown values
 * leave gaps at 6902, 10024 and 11041 to 11044.
 */
package com.garvetec.custom.incoming;

import com.eu.habbo.messages.incoming.Incoming;

public class CustomIncoming extends Incoming {
    // Wearables
    public final static int UserWearBannerEvent = 6900;
    /**
     * 6902 is skipped between the icon and ornament requests.
     */
    public final static int RequestWearingIconEvent = 6901;
    public final static int RequestWearingOrnamentEvent = 6903;
    public final static int UserWearOrnamentEvent = 6904;
    public final static int RequestWearingStandEvent = 6905;
    public final static int UserWearStandEvent = 6906;
    public final static int RequestWearingOverlayEvent = 6907;
    public final static int UserWearOverlayEvent = 6908;

    // Camera
    public final static int RequestUserPhotosEvent = 6909;

    // User + Staff listing
    public final static int OnlineUsersEvent = 6910;
    /**
     * This banner request sits at 6969, well apart from the 6900 wearables block, even though it
     * is listed here.
     */
    public final static int RequestWearingBannerEvent = 6969;
    public final static int DeletePhotoEvent = 10021;
    public final static int DeletePhotoStaffEvent = 10022;
    public final static int PublishOldPhotoEvent = 10023;
    /**
     * 10020 is listed after 10021 to 10023, so scanning this block top-down does not show the
     * lowest number first.
     */
    public final static int DeleteBadgeEvent = 10020;
    /**
     * 10024 is not used among the shown values.
     */
    public final static int FurniEditEvent = 10025;

    // Save Furni Editor
    public final static int SaveFurniEditEvent = 11040;

    // Upload Banner
    public final static int UploadBannerEvent = 11047;
  
    // Delete Banner
    public final static int DeleteBannerEvent = 11052;
  
    // User Banners
    public final static int RequestBannersCountEvent = 11045;
    public final static int RequestUserBannerUrlsEvent = 11046;

    // Upload Audio
    public final static int UploadAudioEvent = 11048;

    // Upload Audio PM
    public final static int UploadAudioPMEvent = 11049;

    // User Avatar BG
    public final static int RequestAvatarBgColorEvent = 11050;
    public final static int UserWearAvatarBgEvent = 11051;

    // User Header
    public final static int RequestUserHeaderImageUrlsEvent = 11053;
    public final static int UploadUserHeaderEvent = 11054;
    public final static int DeleteUserHeaderEvent = 11061;

    // Info Stand
    public final static int RequestWearingInfostandEvent = 11055;
    public final static int UserWearInfostandEvent = 11056;
    public final static int UploadInfostandEvent = 11057;
    public final static int DeleteInfostandEvent = 11058;
    public final static int RequestUserInfostandUrlsEvent = 11059;
    public final static int RequestInfostandCountEvent = 11060;

    // Command List
    public final static int RequestCommandsListEvent = 11062;
}
