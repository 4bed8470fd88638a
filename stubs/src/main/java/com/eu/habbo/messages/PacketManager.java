// Stand-in for the emulator (not the emulator): dispatches client packets to handlers by header.
package com.eu.habbo.messages;

import com.eu.habbo.Console;
import com.eu.habbo.habbohotel.gameclients.GameClient;
import com.eu.habbo.messages.incoming.MessageHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PacketManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(PacketManager.class);
    private final Map<Integer, Class<? extends MessageHandler>> handlers = new ConcurrentHashMap<>();

    public void registerHandler(int header, Class<? extends MessageHandler> handler) throws Exception {
        if (this.handlers.putIfAbsent(header, handler) != null) {
            throw new Exception("Header " + header + " is already registered to " + this.handlers.get(header).getName());
        }
    }

    public void handlePacket(GameClient client, ClientMessage packet) {
        Class<? extends MessageHandler> type = this.handlers.get(packet.getMessageId());
        if (type == null) {
            Console.print("unknown header " + packet.getMessageId());
            return;
        }
        try {
            MessageHandler handler = type.getDeclaredConstructor().newInstance();
            handler.client = client;
            handler.packet = packet;
            handler.handle();
        } catch (Exception e) {
            Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
            LOGGER.error("handler " + type.getName() + " failed", cause);
            Console.print("error: " + cause);
        }
    }
}
