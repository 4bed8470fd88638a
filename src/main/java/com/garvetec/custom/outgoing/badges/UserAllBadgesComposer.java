/*
 * Builds a message listing a user's badges: the header id, the user id, the badge count, then each
 * badge code as a string.
 */
package com.garvetec.custom.outgoing.badges;

import com.eu.habbo.habbohotel.users.HabboBadge;
import com.eu.habbo.messages.ServerMessage;
import com.eu.habbo.messages.outgoing.MessageComposer;
import com.garvetec.custom.outgoing.CustomOutgoing;

import java.util.ArrayList;

public class UserAllBadgesComposer extends MessageComposer {
	private final ArrayList<HabboBadge> badges;
	private final int habboId;

	public UserAllBadgesComposer(ArrayList<HabboBadge> badges, int habboId) {
		this.badges = badges;
		this.habboId = habboId;
	}

	@Override
	protected ServerMessage composeInternal() {
		this.response.init(CustomOutgoing.UserAllBadgesComposer);
		this.response.appendInt(this.habboId);
		// Locks the list while the count and codes are written, so the count matches the codes
		// that follow when other code also synchronizes on it.
		synchronized (this.badges) {
			this.response.appendInt(this.badges.size());
			for (HabboBadge badge : this.badges) {
				this.response.appendString(badge.getCode());
			}
		}
		return this.response;
	}
}
