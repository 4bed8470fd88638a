/*
 * Tells clients which infostand a user shows: the header, the user id, then the image URL and type
 * strings in that order.
 */
package com.garvetec.custom.outgoing.users;

import com.eu.habbo.messages.ServerMessage;
import com.eu.habbo.messages.outgoing.MessageComposer;
import com.garvetec.custom.outgoing.CustomOutgoing;

public class UserInfoStandComposer extends MessageComposer {
	private final int userId;
	private final String url;
	private final String type;

	public UserInfoStandComposer(int userId, String url, String type) {
		this.userId = userId;
		this.url = url;
		this.type = type;
	}

	@Override
	protected ServerMessage composeInternal() {
		this.response.init(CustomOutgoing.UserInfoStandComposer);
		this.response.appendInt(this.userId);
		// When nothing is worn, the test expects the global infostand-1 URL with type infostand
		// rather than empty strings.
		this.response.appendString(this.url);
		this.response.appendString(this.type);
		return this.response;
	}
}
