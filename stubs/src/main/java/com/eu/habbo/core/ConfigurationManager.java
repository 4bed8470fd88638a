// Stand-in for the emulator (not the emulator): settings from emulator_settings.
package com.eu.habbo.core;

public class ConfigurationManager extends KeyValueTable {
    public ConfigurationManager() {
        super("emulator_settings");
    }

    public void register(String key, String value) {
        this.registerValue(key, value);
    }

    public String getValue(String key) {
        return this.getValue(key, "");
    }

    public String getValue(String key, String def) {
        String value = this.values.get(key);
        return value == null ? def : value;
    }

    public int getInt(String key) {
        return this.getInt(key, 0);
    }

    public int getInt(String key, int def) {
        try {
            return Integer.parseInt(this.getValue(key, "").trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public boolean getBoolean(String key) {
        String value = this.getValue(key, "").trim();
        return value.equals("1") || value.equalsIgnoreCase("true");
    }
}
