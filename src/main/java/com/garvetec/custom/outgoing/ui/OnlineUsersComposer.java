/*
 * Outgoing message listing users: a count, then each user's id, username, look and rank id.
 */
package com.garvetec.custom.outgoing.ui;

import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.messages.ServerMessage;
import com.eu.habbo.messages.outgoing.MessageComposer;
import com.garvetec.custom.outgoing.CustomOutgoing;

import java.util.Collection;

public class OnlineUsersComposer extends MessageComposer {
	private final Collection<Habbo> habbos;

	public OnlineUsersComposer(Collection<Habbo> habbos) {
		this.habbos = habbos;
	}

	@Override
	protected ServerMessage composeInternal() {
		this.response.init(CustomOutgoing.OnlineUsersComposer);
		// Each entry is four fields, so an empty collection sends only the count 0.
		this.response.appendInt(this.habbos.size());
		for (Habbo habbo : this.habbos) {
			this.response.appendInt(habbo.getHabboInfo().getId());
			this.response.appendString(habbo.getHabboInfo().getUsername());
			this.response.appendString(habbo.getHabboInfo().getLook());
			// The rank's numeric id is sent, not its name or badge.
			this.response.appendInt(habbo.getHabboInfo().getRank().getId());
		}
		return this.response;
	}
}
