// Stand-in for the emulator (not the emulator): boots the host and holds its managers.
package com.eu.habbo;

import com.eu.habbo.core.ConfigurationManager;
import com.eu.habbo.core.Logging;
import com.eu.habbo.core.TextsManager;
import com.eu.habbo.database.Database;
import com.eu.habbo.habbohotel.GameEnvironment;
import com.eu.habbo.networking.gameserver.GameServer;
import com.eu.habbo.plugin.PluginManager;
import com.eu.habbo.plugin.events.emulator.EmulatorLoadedEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

public final class Emulator {
    public static volatile boolean isReady = false;

    private static boolean booted;
    private static ConfigurationManager config;
    private static TextsManager texts;
    private static Database database;
    private static GameServer gameServer;
    private static GameEnvironment gameEnvironment;
    private static PluginManager pluginManager;
    private static final Logging logging = new Logging();

    private Emulator() {
    }

    public static ConfigurationManager getConfig() { return config; }
    public static TextsManager getTexts() { return texts; }
    public static Database getDatabase() { return database; }
    public static GameServer getGameServer() { return gameServer; }
    public static GameEnvironment getGameEnvironment() { return gameEnvironment; }
    public static PluginManager getPluginManager() { return pluginManager; }
    public static Logging getLogging() { return logging; }

    public static synchronized void boot(String configIni) {
        if (booted) return;
        try {
            File ini = new File(configIni).getAbsoluteFile();
            Properties props = new Properties();
            try (InputStream in = new FileInputStream(ini)) {
                props.load(in);
            }
            database = new Database(props);
            config = new ConfigurationManager();
            config.reload();
            texts = new TextsManager();
            texts.reload();
            pluginManager = new PluginManager();
            // The game server is only constructed here and nothing starts it listening, so no port
            // opens, whereas the emulator binds its network listener while it boots.
            gameServer = new GameServer();
            gameEnvironment = new GameEnvironment();
            gameEnvironment.getPermissionsManager().reload();
            gameEnvironment.getItemManager().loadItems();
            File plugins = new File(props.getProperty("plugins.folder", "plugins"));
            if (!plugins.isAbsolute()) plugins = new File(ini.getParentFile(), plugins.getPath());
            pluginManager.loadPlugins(plugins);
            booted = true;
            isReady = true;
            pluginManager.fireEvent(new EmulatorLoadedEvent());
            logging.logDebugLine("stand-in ready");
        } catch (Exception e) {
            throw new IllegalStateException("boot failed: " + e, e);
        }
    }

    public static void main(String[] args) {
        boot(args.length > 0 ? args[0] : "config.ini");
        Console.run(System.in);
    }
}
