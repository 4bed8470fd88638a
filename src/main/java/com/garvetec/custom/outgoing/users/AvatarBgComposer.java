/*
 * Outgoing message pairing a user id with an avatar background colour string, used both for
 * replies to requests and for broadcasts when a user changes it.
 */
package com.garvetec.custom.outgoing.users;

import com.eu.habbo.messages.ServerMessage;
import com.eu.habbo.messages.outgoing.MessageComposer;
import com.garvetec.custom.outgoing.CustomOutgoing;

public class AvatarBgComposer extends MessageComposer {
	private final int userId;
	private final String color;

	public AvatarBgComposer(int userId, String color) {
		this.userId = userId;
		this.color = color;
	}

	@Override
	protected ServerMessage composeInternal() {
		this.response.init(CustomOutgoing.AvatarBgComposer);
		this.response.appendInt(this.userId);
		// The colour is written as given, with no format check here.
		this.response.appendString(this.color);
		return this.response;
	}
}
