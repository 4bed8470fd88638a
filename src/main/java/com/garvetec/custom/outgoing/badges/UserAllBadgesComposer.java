package com.garvetec.custom.outgoing.badges;

import com.eu.habbo.habbohotel.users.HabboBadge;
import com.eu.habbo.messages.ServerMessage;
import com.eu.habbo.messages.outgoing.MessageComposer;
import com.garvetec.custom.outgoing.CustomOutgoing;

import java.util.ArrayList;

public class UserAllBadgesComposer extends MessageComposer {
	private final ArrayList<HabboBadge> badges;
	private final int habbo;

	public UserAllBadgesComposer(ArrayList<HabboBadge> badges, int habbo) {
		this.badges = badges;
		this.habbo = habbo;
	}

	@Override
	protected ServerMessage composeInternal() {
		this.response.init(CustomOutgoing.UserAllBadgesComposer);
		this.response.appendInt(this.habbo);
		synchronized (this.badges) {
			this.response.appendInt(this.badges.size());
			for (HabboBadge bdg : this.badges) {
				this.response.appendString(bdg.getCode());
			}
		}
		return this.response;
	}
}
