// Stand-in for the emulator (not the emulator): loads plugins and delivers events to their listeners.
package com.eu.habbo.plugin;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.users.Habbo;
import com.google.gson.JsonParser;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class PluginManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(PluginManager.class);
    private final List<HabboPlugin> plugins = new CopyOnWriteArrayList<>();
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();

    public void loadPlugins(File folder) throws Exception {
        Set<String> loaded = new HashSet<>();
        File[] jars = folder.listFiles((dir, name) -> name.endsWith(".jar"));
        if (jars != null) {
            Arrays.sort(jars);
            for (File jar : jars) {
                URLClassLoader loader = new URLClassLoader(new URL[]{jar.toURI().toURL()}, Emulator.class.getClassLoader());
                URL json = loader.findResource("plugin.json");
                if (json == null) LOGGER.warn("{} has no plugin.json", jar);
                else this.enable(json, loader, loaded);
            }
        }
        ClassLoader own = Emulator.class.getClassLoader();
        for (URL json : Collections.list(own.getResources("plugin.json"))) this.enable(json, own, loaded);
    }

    private void enable(URL json, ClassLoader loader, Set<String> loaded) {
        try (Reader reader = new InputStreamReader(json.openStream(), StandardCharsets.UTF_8)) {
            String main = JsonParser.parseReader(reader).getAsJsonObject().get("main_class").getAsString();
            if (!loaded.add(main)) return;
            HabboPlugin plugin = Class.forName(main, true, loader).asSubclass(HabboPlugin.class).getDeclaredConstructor().newInstance();
            this.plugins.add(plugin);
            plugin.onEnable();
            LOGGER.info("plugin {} enabled (from {})", main, json);
        } catch (Exception e) {
            LOGGER.error("plugin from " + json + " failed to load", e);
        }
    }

    /**
     * The plugin argument is ignored in this stub, so every listener goes into one shared list,
     * whereas the emulator files each listener's handlers under the plugin that registered it.
     */
    public void registerEvents(HabboPlugin plugin, EventListener listener) {
        this.listeners.add(listener);
    }

    public <T extends Event> T fireEvent(T event) {
        for (EventListener listener : this.listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (!method.isAnnotationPresent(EventHandler.class) || method.getParameterCount() != 1
                        || !method.getParameterTypes()[0].isAssignableFrom(event.getClass())) continue;
                try {
                    method.trySetAccessible();
                    method.invoke(listener, event);
                } catch (InvocationTargetException e) {
                    LOGGER.error("event handler " + method + " failed", e.getCause());
                } catch (IllegalAccessException e) {
                    LOGGER.error("event handler " + method + " is not accessible", e);
                }
            }
        }
        return event;
    }

    public boolean hasPermission(Habbo habbo, String key) {
        for (HabboPlugin plugin : this.plugins) {
            if (plugin.hasPermission(habbo, key)) return true;
        }
        return false;
    }
}
