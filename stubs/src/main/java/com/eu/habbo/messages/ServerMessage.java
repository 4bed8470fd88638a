// Stand-in for the emulator (not the emulator): an outgoing message kept as a header and a list of values.
package com.eu.habbo.messages;

import com.eu.habbo.messages.outgoing.MessageComposer;
import com.eu.habbo.messages.outgoing.Outgoing;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * This stub keeps the values as Java objects and toString shows them as JSON, whereas the
 * emulator's message writes them as bytes into a buffer.
 */
public class ServerMessage {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static final StackWalker WALKER = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE);

    public final List<Object> values = new ArrayList<>();
    private int header;
    private String name = "";

    public ServerMessage() {
    }

    public ServerMessage init(int header) {
        this.header = header;
        this.values.clear();
        Class<?> caller = WALKER.getCallerClass();
        this.name = MessageComposer.class.isAssignableFrom(caller) ? caller.getSimpleName() : outgoingName(header);
        return this;
    }

    public ServerMessage appendInt(int value) {
        this.values.add(value);
        return this;
    }

    public ServerMessage appendString(String value) {
        this.values.add(value);
        return this;
    }

    public ServerMessage appendBoolean(boolean value) {
        this.values.add(value);
        return this;
    }

    public int getHeader() {
        return this.header;
    }

    @Override
    public String toString() {
        return this.header + (this.name.isEmpty() ? "" : " " + this.name) + " " + GSON.toJson(this.values);
    }

    private static String outgoingName(int header) {
        for (Field field : Outgoing.class.getFields()) {
            try {
                if (field.getType() == int.class && field.getInt(null) == header) return field.getName();
            } catch (IllegalAccessException ignored) {
            }
        }
        return "";
    }
}
