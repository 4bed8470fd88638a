// Stand-in for the emulator (not the emulator): a private chat message.
package com.eu.habbo.habbohotel.messenger;

public class Message {
    private final int fromId;
    private final int toId;
    private final String message;

    public Message(int fromId, int toId, String message) {
        this.fromId = fromId;
        this.toId = toId;
        this.message = message;
    }

    public String getMessage() { return this.message; }
    public int getFromId() { return this.fromId; }
    public int getToId() { return this.toId; }
}
