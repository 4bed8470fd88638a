// Stand-in for the emulator (not the emulator): a private chat message: to id, from id, text.
package com.eu.habbo.messages.outgoing.friends;

import com.eu.habbo.habbohotel.messenger.Message;
import com.eu.habbo.messages.ServerMessage;
import com.eu.habbo.messages.outgoing.MessageComposer;
import com.eu.habbo.messages.outgoing.Outgoing;

public class FriendChatMessageComposer extends MessageComposer {
    private final Message message;
    private final int toId;
    private final int fromId;

    public FriendChatMessageComposer(Message message) {
        this(message, message.getToId(), message.getFromId());
    }

    public FriendChatMessageComposer(Message message, int toId, int fromId) {
        this.message = message;
        this.toId = toId;
        this.fromId = fromId;
    }

    @Override
    protected ServerMessage composeInternal() {
        this.response.init(Outgoing.FriendChatMessageComposer);
        this.response.appendInt(this.toId);
        this.response.appendInt(this.fromId);
        this.response.appendString(this.message.getMessage());
        return this.response;
    }
}
