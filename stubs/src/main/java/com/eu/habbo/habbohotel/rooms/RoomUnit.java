// Stand-in for the emulator (not the emulator): a user's figure in a room.
package com.eu.habbo.habbohotel.rooms;

import com.eu.habbo.habbohotel.users.Habbo;

public class RoomUnit {
    private final Habbo habbo;

    public RoomUnit(Habbo habbo) {
        this.habbo = habbo;
    }

    public Room getRoom() {
        return this.habbo.getHabboInfo().getCurrentRoom();
    }
}
