// Stand-in for the emulator (not the emulator): a badge a user owns.
package com.eu.habbo.habbohotel.users;

public class HabboBadge {
    private final String code;

    public HabboBadge(String code) {
        this.code = code;
    }

    public String getCode() {
        return this.code;
    }
}
