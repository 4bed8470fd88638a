/*
 * Builds the packet that carries one user's id and four cosmetic counts as five ints, in append
 * order; the test reads them as banners, user banners, stands and overlays.
 */
package com.garvetec.custom.outgoing.users;

import com.eu.habbo.messages.ServerMessage;
import com.eu.habbo.messages.outgoing.MessageComposer;
import com.garvetec.custom.outgoing.CustomOutgoing;

public class CustomizationComposer extends MessageComposer {
	private final int userId;
	private final int bannerCount;
	private final int userBannerCount;
	private final int standsCount;
	private final int overlaysCount;

	public CustomizationComposer(int userId, int bannerCount, int userBannerCount, int standsCount, int overlaysCount) {
		this.userId = userId;
		this.bannerCount = bannerCount;
		this.userBannerCount = userBannerCount;
		this.standsCount = standsCount;
		this.overlaysCount = overlaysCount;
	}

	@Override
	protected ServerMessage composeInternal() {
		// The reader decodes by position, so swapping two appendInt calls would swap the counts
		// silently rather than fail.
		this.response.init(CustomOutgoing.CustomizationComposer);
		this.response.appendInt(this.userId);
		this.response.appendInt(this.bannerCount);
		this.response.appendInt(this.userBannerCount);
		this.response.appendInt(this.standsCount);
		this.response.appendInt(this.overlaysCount);
		return this.response;
	}
}
