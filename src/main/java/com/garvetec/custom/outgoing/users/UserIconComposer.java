/*
 * Sends a user's icon badge code: the header, the user id as an int, then the badge string.
 */
package com.garvetec.custom.outgoing.users;

import com.eu.habbo.messages.ServerMessage;
import com.eu.habbo.messages.outgoing.MessageComposer;
import com.garvetec.custom.outgoing.CustomOutgoing;

public class UserIconComposer extends MessageComposer {
	private final int userId;
	private final String badge;

	public UserIconComposer(int userId, String badge) {
		this.userId = userId;
		this.badge = badge;
	}

	@Override
	protected ServerMessage composeInternal() {
		this.response.init(CustomOutgoing.UserIconComposer);
		this.response.appendInt(this.userId);
		// For a user without an icon, the test expects an empty string here, not a missing field.
		this.response.appendString(this.badge);
		return this.response;
	}
}
