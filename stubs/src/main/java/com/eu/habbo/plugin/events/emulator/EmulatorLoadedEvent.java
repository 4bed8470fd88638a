// Stand-in for the emulator (not the emulator): fired once the host has booted.
package com.eu.habbo.plugin.events.emulator;

import com.eu.habbo.plugin.Event;

public class EmulatorLoadedEvent extends Event {
}
