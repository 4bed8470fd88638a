/*
 * Client request handler that collects the values of a CommandsManager built for the caller, turns
 * each into text, sorts them and sends them as one staff alert with an empty link.
 */
package com.garvetec.custom.incoming.commands;

import com.eu.habbo.habbohotel.commands.CommandsManager;
import com.eu.habbo.messages.incoming.MessageHandler;
import com.eu.habbo.messages.outgoing.generic.alerts.StaffAlertWithLinkComposer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Sends the caller one alert listing the descriptions of the commands their rank has, one per
 * line.
 */
public class RequestCommandsListEvent extends MessageHandler {
    @Override
    public void handle() throws Exception {
        List<String> descriptions = new ArrayList<>();

        for (Object description : new CommandsManager(this.client.getHabbo()).getValues().values()) {
            // String.valueOf turns a null value into the text "null" instead of throwing.
            descriptions.add(String.valueOf(description));
        }

        // Natural String order, so the alert's order does not depend on map iteration; uppercase
        // letters sort before lowercase.
        Collections.sort(descriptions);
        this.client.sendResponse(new StaffAlertWithLinkComposer(String.join("\n", descriptions), "").compose());
    }
}
