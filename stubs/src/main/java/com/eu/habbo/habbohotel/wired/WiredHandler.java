// Stand-in for the emulator (not the emulator): wired helpers.
package com.eu.habbo.habbohotel.wired;

import com.google.gson.GsonBuilder;

public class WiredHandler {
    public static GsonBuilder getGsonBuilder() {
        return new GsonBuilder();
    }
}
