// Stand-in for the emulator (not the emulator): an incoming packet read big-endian from a netty buffer.
package com.eu.habbo.messages;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

public class ClientMessage {
    private final int header;
    private final ByteBuf buffer;

    public ClientMessage(int header, ByteBuf buffer) {
        this.header = header;
        this.buffer = buffer;
    }

    public int getMessageId() {
        return this.header;
    }

    public int readInt() {
        return this.buffer.readInt();
    }

    public String readString() {
        int length = this.buffer.readUnsignedShort();
        byte[] bytes = new byte[length];
        this.buffer.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public int bytesAvailable() {
        return this.buffer.readableBytes();
    }

    public ByteBuf getBuffer() {
        return this.buffer;
    }
}
