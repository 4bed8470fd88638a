/*
 * Sends a user id followed by two infostand counts, as three ints after the header.
 */
package com.garvetec.custom.outgoing.users;

import com.eu.habbo.messages.ServerMessage;
import com.eu.habbo.messages.outgoing.MessageComposer;
import com.garvetec.custom.outgoing.CustomOutgoing;

public class InfostandCountComposer extends MessageComposer {
	private final int userId;
	private final int infostandCount;
	private final int userInfostandCount;

	public InfostandCountComposer(int userId, int infostandCount, int userInfostandCount) {
		this.userId = userId;
		this.infostandCount = infostandCount;
		this.userInfostandCount = userInfostandCount;
	}

	@Override
	protected ServerMessage composeInternal() {
		// The test reads the second int as the shared count, which rises by one when a file is
		// added under infostands, and the third as the user's own uploads.
		this.response.init(CustomOutgoing.InfostandCountComposer);
		this.response.appendInt(this.userId);
		this.response.appendInt(this.infostandCount);
		this.response.appendInt(this.userInfostandCount);
		return this.response;
	}
}
