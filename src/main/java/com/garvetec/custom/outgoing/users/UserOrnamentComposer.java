/*
 * Sends a user's ornament image as the header, the user id as an int and one URL string.
 */
package com.garvetec.custom.outgoing.users;

import com.eu.habbo.messages.ServerMessage;
import com.eu.habbo.messages.outgoing.MessageComposer;
import com.garvetec.custom.outgoing.CustomOutgoing;

public class UserOrnamentComposer extends MessageComposer {
	private final int userId;
	private final String url;

	public UserOrnamentComposer(int userId, String url) {
		this.userId = userId;
		this.url = url;
	}

	@Override
	protected ServerMessage composeInternal() {
		this.response.init(CustomOutgoing.UserOrnamentComposer);
		this.response.appendInt(this.userId);
		// The URL is complete, for example the base plus ornaments/star.gif for the ornament star.
		this.response.appendString(this.url);
		return this.response;
	}
}
