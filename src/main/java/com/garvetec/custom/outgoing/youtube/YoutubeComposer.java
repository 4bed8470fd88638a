/*
 * Wraps one string in the video packet: the header followed by that string, with no user id, so
 * every receiver gets the same content.
 */
package com.garvetec.custom.outgoing.youtube;

import com.eu.habbo.messages.ServerMessage;
import com.eu.habbo.messages.outgoing.MessageComposer;
import com.garvetec.custom.outgoing.CustomOutgoing;

public class YoutubeComposer extends MessageComposer {
	private final String message;

	public YoutubeComposer(String message) {
		this.message = message;
	}

	@Override
	protected ServerMessage composeInternal() {
		this.response.init(CustomOutgoing.YoutubeComposer);
		this.response.appendString(this.message);
		return this.response;
	}
}
