// Stand-in for the emulator (not the emulator): texts from emulator_texts.
package com.eu.habbo.core;

public class TextsManager extends KeyValueTable {
    public TextsManager() {
        super("emulator_texts");
    }

    public void register(String key, String value) {
        this.registerValue(key, value);
    }

    /**
     * A missing key gives null here, not the empty string the emulator returns.
     */
    public String getValue(String key) {
        return this.values.get(key);
    }

    public String getValue(String key, String def) {
        String value = this.values.get(key);
        return value == null ? def : value;
    }
}
