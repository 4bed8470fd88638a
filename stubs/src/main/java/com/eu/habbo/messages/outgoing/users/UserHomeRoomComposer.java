// Stand-in for the emulator (not the emulator): a user's home room and the room to enter.
package com.eu.habbo.messages.outgoing.users;

import com.eu.habbo.messages.ServerMessage;
import com.eu.habbo.messages.outgoing.MessageComposer;
import com.eu.habbo.messages.outgoing.Outgoing;

public class UserHomeRoomComposer extends MessageComposer {
    private final int homeRoomId;
    private final int roomIdToEnter;

    public UserHomeRoomComposer(int homeRoomId, int roomIdToEnter) {
        this.homeRoomId = homeRoomId;
        this.roomIdToEnter = roomIdToEnter;
    }

    @Override
    protected ServerMessage composeInternal() {
        this.response.init(Outgoing.UserHomeRoomComposer);
        this.response.appendInt(this.homeRoomId);
        this.response.appendInt(this.roomIdToEnter);
        return this.response;
    }
}
