// Stand-in for the emulator (not the emulator): permission column names.
package com.eu.habbo.habbohotel.permissions;

public class Permission {
    public static final String ACC_CHAT_NO_FLOOD = "acc_chat_no_flood";
}
