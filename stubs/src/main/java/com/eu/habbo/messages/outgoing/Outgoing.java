// Stand-in for the emulator (not the emulator): the stand-in's own outgoing headers.
package com.eu.habbo.messages.outgoing;

public class Outgoing {
    public static final int RoomUserTalkComposer = 1001;
    public static final int RoomUserWhisperComposer = 1002;
    public static final int BubbleAlertComposer = 1003;
    public static final int StaffAlertWithLinkComposer = 1004;
    public static final int InventoryBadgesComposer = 1005;
    public static final int UserHomeRoomComposer = 1006;
    public static final int RoomRelativeMapComposer = 1007;
    public static final int FriendChatMessageComposer = 1008;
}
