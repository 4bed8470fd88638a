// Stand-in for the emulator (not the emulator): a friend of a user.
package com.eu.habbo.habbohotel.messenger;

public class MessengerBuddy {
    private final int id;

    MessengerBuddy(int id) {
        this.id = id;
    }

    public int getId() {
        return this.id;
    }
}
