/*
 * Outgoing message naming a badge to remove, identified by its code alone.
 */
package com.garvetec.custom.outgoing.badges;

import com.eu.habbo.habbohotel.users.HabboBadge;
import com.eu.habbo.messages.ServerMessage;
import com.eu.habbo.messages.outgoing.MessageComposer;
import com.garvetec.custom.outgoing.CustomOutgoing;

public class RemoveUserBadgeComposer extends MessageComposer {
	private final HabboBadge badge;

	public RemoveUserBadgeComposer(HabboBadge badge) {
		this.badge = badge;
	}

	@Override
	protected ServerMessage composeInternal() {
		this.response.init(CustomOutgoing.RemoveUserBadgeComposer);
		// Only the code is written; none of the badge's other fields are part of the message.
		this.response.appendString(this.badge.getCode());
		return this.response;
	}
}
