// Stand-in for the emulator (not the emulator): an online user.
package com.eu.habbo.habbohotel.users;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.gameclients.GameClient;
import com.eu.habbo.habbohotel.messenger.Messenger;
import com.eu.habbo.habbohotel.rooms.Room;
import com.eu.habbo.habbohotel.rooms.RoomChatMessageBubbles;
import com.eu.habbo.habbohotel.rooms.RoomUnit;
import com.eu.habbo.messages.ServerMessage;
import com.eu.habbo.messages.outgoing.Outgoing;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Habbo {
    private final HabboInfo habboInfo;
    private final HabboStats habboStats = new HabboStats();
    private final HabboInventory inventory;
    private final Messenger messenger;
    private final RoomUnit roomUnit;
    private final GameClient client;

    Habbo(ResultSet set) throws SQLException {
        this.habboInfo = new HabboInfo(set);
        this.inventory = new HabboInventory(this.habboInfo.getId());
        this.messenger = new Messenger(this.habboInfo.getId());
        this.roomUnit = new RoomUnit(this);
        this.client = new GameClient(this);
    }

    public HabboInfo getHabboInfo() { return this.habboInfo; }
    public HabboStats getHabboStats() { return this.habboStats; }
    public GameClient getClient() { return this.client; }
    public HabboInventory getInventory() { return this.inventory; }
    public Messenger getMessenger() { return this.messenger; }
    public RoomUnit getRoomUnit() { return this.roomUnit; }

    public boolean hasPermission(String key) {
        return Emulator.getGameEnvironment().getPermissionsManager().hasPermission(this, key, this.habboInfo.getCurrentRoom());
    }

    public void whisper(String message) {
        this.whisper(message, RoomChatMessageBubbles.NORMAL);
    }

    public void whisper(String message, RoomChatMessageBubbles bubble) {
        this.client.sendResponse(this.chat(Outgoing.RoomUserWhisperComposer, message, bubble));
    }

    public void talk(String message) {
        ServerMessage chat = this.chat(Outgoing.RoomUserTalkComposer, message, RoomChatMessageBubbles.NORMAL);
        Room room = this.habboInfo.getCurrentRoom();
        if (room != null) room.sendComposer(chat);
        else this.client.sendResponse(chat);
    }

    /**
     * This stub writes the new total to users_currency at once and sends the client nothing, while
     * the emulator's givePoints sends the client its updated balance.
     */
    public void givePoints(int type, int amount) {
        int total = this.habboInfo.addCurrency(type, amount);
        try (Connection c = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement update = c.prepareStatement("UPDATE users_currency SET amount = ? WHERE user_id = ? AND type = ?")) {
            update.setInt(1, total);
            update.setInt(2, this.habboInfo.getId());
            update.setInt(3, type);
            if (update.executeUpdate() == 0) {
                try (PreparedStatement insert = c.prepareStatement("INSERT INTO users_currency (user_id, type, amount) VALUES (?, ?, ?)")) {
                    insert.setInt(1, this.habboInfo.getId());
                    insert.setInt(2, type);
                    insert.setInt(3, total);
                    insert.executeUpdate();
                }
            }
        } catch (SQLException e) {
            Emulator.getLogging().logErrorLine(e);
        }
    }

    private ServerMessage chat(int header, String message, RoomChatMessageBubbles bubble) {
        return new ServerMessage().init(header).appendInt(this.habboInfo.getId()).appendString(message).appendInt(bubble.ordinal());
    }
}
