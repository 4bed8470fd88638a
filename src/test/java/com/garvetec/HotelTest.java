package com.garvetec;

import com.eu.habbo.Console;
import com.eu.habbo.Emulator;
import com.eu.habbo.messages.ServerMessage;
import org.junit.jupiter.api.BeforeAll;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;

import static org.junit.jupiter.api.Assertions.fail;

/**
 * Boots the stand-in host once with the plugin loaded through its plugin.json (the database is the demo hotel
 * that stubs/db.sh loads); each test makes its own users so that the tests do not share state.
 */
public abstract class HotelTest {
    static final int STAFF = 7, USER = 1;

    @BeforeAll
    static void boot() {
        Emulator.boot("stubs/config.ini");
    }

    static String run(String line) {
        return Console.execute(line);
    }

    /** A new user of that rank with that many diamonds, logged in. */
    static int newUser(int rank, int diamonds) throws Exception {
        int id;
        try (Connection c = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement s = c.prepareStatement("INSERT INTO users (username, `rank`) VALUES (?, ?)", Statement.RETURN_GENERATED_KEYS)) {
            s.setString(1, "u" + System.nanoTime());
            s.setInt(2, rank);
            s.executeUpdate();
            ResultSet keys = s.getGeneratedKeys();
            keys.next();
            id = keys.getInt(1);
        }
        update("INSERT INTO users_currency (user_id, type, amount) VALUES (?, 5, ?)", id, diamonds);
        run("login " + id);
        return id;
    }

    /** The values of the last message with that header sent to the user. */
    static List<Object> last(int userId, int header) {
        List<ServerMessage> sent = Emulator.getGameServer().getGameClientManager().getHabbo(userId).getClient().sent;
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (sent.get(i).getHeader() == header) return sent.get(i).values;
        }
        return fail("user " + userId + " got no message " + header + ": " + sent);
    }

    static boolean got(int userId, int header) {
        return Emulator.getGameServer().getGameClientManager().getHabbo(userId).getClient().sent.stream().anyMatch(m -> m.getHeader() == header);
    }

    static String query(String sql, Object... params) throws Exception {
        try (Connection c = Emulator.getDatabase().getDataSource().getConnection(); PreparedStatement s = c.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) s.setObject(i + 1, params[i]);
            ResultSet set = s.executeQuery();
            return set.next() ? set.getString(1) : null;
        }
    }

    static void update(String sql, Object... params) throws Exception {
        try (Connection c = Emulator.getDatabase().getDataSource().getConnection(); PreparedStatement s = c.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) s.setObject(i + 1, params[i]);
            s.executeUpdate();
        }
    }
}
