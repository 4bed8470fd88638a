/*
 * Outgoing message carrying a base item id together with a name and a description.
 */
package com.garvetec.custom.outgoing.items;

import com.eu.habbo.messages.ServerMessage;
import com.eu.habbo.messages.outgoing.MessageComposer;
import com.garvetec.custom.outgoing.CustomOutgoing;

public class FurniEditComposer extends MessageComposer {
	private final int baseItemId;
	private final String name;
	private final String description;

	public FurniEditComposer(int baseItemId, String name, String description) {
		this.baseItemId = baseItemId;
		this.name = name;
		this.description = description;
	}

	@Override
	protected ServerMessage composeInternal() {
		this.response.init(CustomOutgoing.FurniEditComposer);
		// Fields are written as int id, then name string, then description string; changing this
		// order changes the wire format.
		this.response.appendInt(this.baseItemId);
		this.response.appendString(this.name);
		this.response.appendString(this.description);
		return this.response;
	}
}
