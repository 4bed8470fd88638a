// Stand-in for the emulator (not the emulator): bubble alert kinds.
package com.eu.habbo.messages.outgoing.generic.alerts;

public enum BubbleAlertKeys {
    RECEIVED_BADGE("receivedbadge");

    public final String key;

    BubbleAlertKeys(String key) {
        this.key = key;
    }
}
