// Stand-in for the emulator (not the emulator): the settings a user saves on a wired item.
package com.eu.habbo.habbohotel.items.interactions.wired;

public class WiredSettings {
    private final String stringParam;

    public WiredSettings(String stringParam) {
        this.stringParam = stringParam;
    }

    public String getStringParam() {
        return this.stringParam;
    }
}
