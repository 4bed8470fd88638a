// Stand-in for the emulator (not the emulator): incoming headers (the stand-in defines none).
package com.eu.habbo.messages.incoming;

public class Incoming {
}
