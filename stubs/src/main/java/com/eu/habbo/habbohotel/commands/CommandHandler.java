// Stand-in for the emulator (not the emulator): finds a chat command by key and checks its permission.
package com.eu.habbo.habbohotel.commands;

import com.eu.habbo.Console;
import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.gameclients.GameClient;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListMap;

public class CommandHandler {
    private static final Map<String, Command> commands = new ConcurrentSkipListMap<>();

    public static void addCommand(Command command) {
        for (String key : command.keys) commands.put(key.trim().toLowerCase(), command);
    }

    /**
     * This stub takes the text with its leading colon already removed. The emulator's method only
     * handles text that starts with a colon and strips the colon itself.
     */
    public boolean handleCommand(GameClient client, String text) {
        String[] params = text.trim().split(" ");
        Command command = commands.get(params[0].toLowerCase());
        if (command == null || !client.getHabbo().hasPermission(command.permission)) return false;
        try {
            return command.handle(client, params);
        } catch (Exception e) {
            Emulator.getLogging().logErrorLine(e);
            Console.print("error: " + e);
            return false;
        }
    }

    public List<Command> getCommandsForRank(int rankId) {
        Set<String> granted = new HashSet<>();
        try (Connection c = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement s = c.prepareStatement("SELECT * FROM permissions WHERE id = ?")) {
            s.setInt(1, rankId);
            try (ResultSet set = s.executeQuery()) {
                ResultSetMetaData meta = set.getMetaData();
                if (set.next()) {
                    for (int i = 1; i <= meta.getColumnCount(); i++) {
                        if ("1".equals(set.getString(i))) granted.add(meta.getColumnLabel(i));
                    }
                }
            }
        } catch (SQLException e) {
            Emulator.getLogging().logErrorLine(e);
        }
        List<Command> result = new ArrayList<>();
        for (Command command : new LinkedHashSet<>(commands.values())) {
            if (granted.contains(command.permission)) result.add(command);
        }
        return result;
    }
}
