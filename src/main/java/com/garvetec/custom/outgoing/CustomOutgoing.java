/*
 * Declares integer message header ids for custom outgoing packets, extending Outgoing so both sets
 * of ids are reachable through one class.
 */
package com.garvetec.custom.outgoing;

import com.eu.habbo.messages.outgoing.Outgoing;

public class CustomOutgoing extends Outgoing {
    /**
     * Composers pass these to response.init; for example, UserAllBadgesComposer starts its message
     * with 6999. Every value in this class is distinct, so each custom packet keeps its own
     * header.
     */
    public static final int UserBannerComposer = 6970;
    public static final int UserIconComposer = 6741;
    public static final int UserOrnamentComposer = 6942;
    public static final int UserStandComposer = 6981;
    public static final int UserOverlayComposer = 6982;
    public static final int UserPhotoComposer = 6983;
    public static final int UserAllBadgesComposer = 6999;
    public static final int RemoveUserBadgeComposer = 24493;
    public static final int YoutubeComposer = 7000;
    public static final int OnlineUsersComposer = 7001;
    public static final int FurniEditComposer = 7002;
	public static final int CustomizationComposer = 24494;
	public static final int UserCustomUrlComposer = 25594;
	public static final int AudioComposer = 25595;
	public static final int AvatarBgComposer = 25596;
	public static final int HeaderImageComposer = 25597;
	public static final int UserInfoStandComposer = 25598;
	/**
	 * Used by the upload handler's URL list and count replies, which are sent in that order.
	 */
	public static final int InfostandUrlsComposer = 25599;
	public static final int InfostandCountComposer = 25600;
}
