// Stand-in for the emulator (not the emulator): wired condition kinds and their client codes.
package com.eu.habbo.habbohotel.wired;

public enum WiredConditionType {
    HABBO_HAS_X_ITEMS(30);

    public final int code;

    WiredConditionType(int code) {
        this.code = code;
    }
}
