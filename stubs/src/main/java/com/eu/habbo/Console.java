// Stand-in for the emulator (not the emulator): the console that plays the clients, one command a line.
package com.eu.habbo;

import com.eu.habbo.habbohotel.items.interactions.InteractionWiredCondition;
import com.eu.habbo.habbohotel.items.interactions.wired.WiredSettings;
import com.eu.habbo.habbohotel.rooms.Room;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.habbohotel.users.HabboItem;
import com.eu.habbo.messages.ClientMessage;
import com.eu.habbo.messages.ServerMessage;
import com.eu.habbo.plugin.events.users.UserDisconnectEvent;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;

public final class Console {
    private static StringBuilder capture;

    private Console() {
    }

    public static void run(InputStream in) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        try {
            String line;
            while ((line = reader.readLine()) != null) execute(line);
        } catch (IOException e) {
            print("error: " + e);
        }
    }

    public static synchronized String execute(String line) {
        capture = new StringBuilder();
        try {
            run(line.trim());
        } catch (Exception e) {
            print("error: " + e);
        }
        String out = capture.toString();
        capture = null;
        return out;
    }

    public static synchronized void print(String text) {
        System.out.println(text);
        if (capture != null) capture.append(text).append('\n');
    }

    private static void run(String line) throws Exception {
        if (line.isEmpty() || line.startsWith("#")) return;
        String[] words = line.split("\\s+", 3);
        if (words.length < 2) {
            print("usage: login|logout|enter|chat|packet|wired <userId> ...");
            return;
        }
        String rest = words.length > 2 ? words[2] : "";
        int userId = Integer.parseInt(words[1]);
        if (words[0].equals("login")) {
            Habbo habbo = Emulator.getGameEnvironment().getHabboManager().loadHabbo(userId);
            print(habbo == null ? "no user " + userId : "logged in " + userId + " " + habbo.getHabboInfo().getUsername());
            return;
        }
        Habbo habbo = Emulator.getGameServer().getGameClientManager().getHabbo(userId);
        if (habbo == null) {
            print("user " + userId + " is not online");
            return;
        }
        switch (words[0]) {
            case "logout":
                Emulator.getPluginManager().fireEvent(new UserDisconnectEvent(habbo));
                if (habbo.getHabboInfo().getCurrentRoom() != null) habbo.getHabboInfo().getCurrentRoom().removeHabbo(habbo);
                Emulator.getGameEnvironment().getHabboManager().getOnlineHabbos().remove(userId);
                print("logged out " + userId);
                break;
            case "enter":
                enter(habbo, Integer.parseInt(rest.trim()));
                break;
            case "chat":
                if (rest.startsWith(":")) {
                    boolean handled = Emulator.getGameEnvironment().getCommandHandler().handleCommand(habbo.getClient(), rest.substring(1));
                    print("command: " + handled);
                } else {
                    habbo.talk(rest);
                }
                break;
            case "packet":
                packet(habbo, rest);
                break;
            case "wired":
                wired(habbo, rest.trim().split("\\s+"));
                break;
            default:
                print("unknown command: " + words[0]);
        }
    }

    private static void enter(Habbo habbo, int roomId) {
        Room room = Emulator.getGameEnvironment().getRoomManager().loadRoom(roomId);
        if (room == null) {
            print("no room " + roomId);
            return;
        }
        Room current = habbo.getHabboInfo().getCurrentRoom();
        if (current != null) current.removeHabbo(habbo);
        room.addHabbo(habbo);
        print("user " + habbo.getHabboInfo().getId() + " entered room " + roomId);
    }

    private static void packet(Habbo habbo, String rest) throws Exception {
        String[] parts = rest.split("\\s+", 2);
        int header = Integer.parseInt(parts[0]);
        String args = parts.length > 1 ? parts[1] : "";
        ByteBuf buffer = Unpooled.buffer();
        int i = 0;
        while (i < args.length()) {
            if (args.charAt(i) == ' ') {
                i++;
                continue;
            }
            int end;
            String value;
            if (args.startsWith("s:\"", i)) {
                end = args.indexOf('"', i + 3);
                if (end < 0) throw new IllegalArgumentException("unclosed quote in " + args.substring(i));
                value = args.substring(i + 3, end);
                end++;
            } else {
                end = args.indexOf(' ', i);
                if (end < 0) end = args.length();
                value = args.substring(i + 2, end);
            }
            String kind = args.substring(i, Math.min(i + 2, args.length()));
            if (kind.equals("i:")) {
                buffer.writeInt(Integer.parseInt(value));
            } else if (kind.equals("s:")) {
                byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
                buffer.writeShort(bytes.length);
                buffer.writeBytes(bytes);
            } else if (kind.equals("f:")) {
                byte[] bytes = Files.readAllBytes(Paths.get(value));
                buffer.writeInt(bytes.length);
                buffer.writeBytes(bytes);
            } else {
                throw new IllegalArgumentException("bad argument " + args.substring(i, end) + " (use i:, s: or f:)");
            }
            i = end;
        }
        Emulator.getGameServer().getPacketManager().handlePacket(habbo.getClient(), new ClientMessage(header, buffer));
    }

    private static void wired(Habbo habbo, String[] args) throws Exception {
        Room room = habbo.getHabboInfo().getCurrentRoom();
        if (room == null) {
            print("user " + habbo.getHabboInfo().getId() + " is in no room");
            return;
        }
        int itemId = Integer.parseInt(args[0]);
        HabboItem item = room.getHabboItem(itemId);
        if (!(item instanceof InteractionWiredCondition)) {
            print("item " + itemId + " is not a wired condition in room " + room.getId());
            return;
        }
        InteractionWiredCondition condition = (InteractionWiredCondition) item;
        if (args.length >= 4) {
            boolean saved = condition.saveData(new WiredSettings(args[1] + "\t" + args[2] + "\t" + args[3]));
            if (saved) {
                try (Connection c = Emulator.getDatabase().getDataSource().getConnection();
                     PreparedStatement s = c.prepareStatement("UPDATE items SET wired_data = ? WHERE id = ?")) {
                    s.setString(1, condition.getWiredData());
                    s.setInt(2, itemId);
                    s.executeUpdate();
                }
            }
            print("saved: " + saved);
        }
        ServerMessage data = new ServerMessage();
        condition.serializeWiredData(data, room);
        print("data: " + data);
        print("result: " + condition.execute(habbo.getRoomUnit(), room, new Object[0]));
    }
}
