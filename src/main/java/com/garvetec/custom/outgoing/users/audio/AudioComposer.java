/*
 * Wraps one string in the audio packet: the header followed by that string, with no user id, so
 * every receiver gets the same content.
 */
package com.garvetec.custom.outgoing.users.audio;

import com.eu.habbo.messages.ServerMessage;
import com.eu.habbo.messages.outgoing.MessageComposer;
import com.garvetec.custom.outgoing.CustomOutgoing;

public class AudioComposer extends MessageComposer {
	private final String message;

	public AudioComposer(String message) {
		this.message = message;
	}

	@Override
	protected ServerMessage composeInternal() {
		this.response.init(CustomOutgoing.AudioComposer);
		this.response.appendString(this.message);
		return this.response;
	}
}
