/*
 * Writes a user id, then a length-prefixed list of the user's uploaded banner URLs in list order.
 */
package com.garvetec.custom.outgoing.users;

import com.eu.habbo.messages.ServerMessage;
import com.eu.habbo.messages.outgoing.MessageComposer;
import com.garvetec.custom.outgoing.CustomOutgoing;

import java.util.List;

public class UserCustomUrlComposer extends MessageComposer {
	private final int userId;
	private final List<String> urls;

	public UserCustomUrlComposer(int userId, List<String> urls) {
		this.userId = userId;
		this.urls = urls;
	}

	@Override
	protected ServerMessage composeInternal() {
		this.response.init(CustomOutgoing.UserCustomUrlComposer);
		this.response.appendInt(this.userId);
		// After one of two uploads is deleted, the test expects a count of 1 and the remaining
		// URL; a null list throws NullPointerException here.
		this.response.appendInt(this.urls.size());
		for (String url : this.urls) {
			this.response.appendString(url);
		}
		return this.response;
	}
}
