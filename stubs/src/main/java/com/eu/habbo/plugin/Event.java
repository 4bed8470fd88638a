// Stand-in for the emulator (not the emulator): base of the events.
package com.eu.habbo.plugin;

public class Event {
}
