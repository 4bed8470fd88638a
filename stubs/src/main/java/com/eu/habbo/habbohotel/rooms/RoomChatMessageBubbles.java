// Stand-in for the emulator (not the emulator): chat bubble styles.
package com.eu.habbo.habbohotel.rooms;

public enum RoomChatMessageBubbles {
    NORMAL,
    ALERT
}
