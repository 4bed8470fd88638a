/*
 * Sends a user id and one count as two ints after the header; the reader tells them apart only by
 * their position.
 */
package com.garvetec.custom.outgoing.users.headerImage;

import com.eu.habbo.messages.ServerMessage;
import com.eu.habbo.messages.outgoing.MessageComposer;
import com.garvetec.custom.outgoing.CustomOutgoing;

public class HeaderImageComposer extends MessageComposer {
	private final int userId;
	private final int count;

	public HeaderImageComposer(int userId, int count) {
		this.userId = userId;
		this.count = count;
	}

	@Override
	protected ServerMessage composeInternal() {
		this.response.init(CustomOutgoing.HeaderImageComposer);
		this.response.appendInt(this.userId);
		this.response.appendInt(this.count);
		return this.response;
	}
}
