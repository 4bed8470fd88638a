// Stand-in for the emulator (not the emulator): marks a class whose @EventHandler methods receive events.
package com.eu.habbo.plugin;

public interface EventListener {
}
