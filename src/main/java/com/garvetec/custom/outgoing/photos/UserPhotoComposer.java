/*
 * Outgoing photo list built by RequestUserPhotosEvent.photosOf: the user id, a count, then each
 * photo's id, URL, timestamp and room id.
 */
package com.garvetec.custom.outgoing.photos;

import com.eu.habbo.messages.ServerMessage;
import com.eu.habbo.messages.outgoing.MessageComposer;
import com.garvetec.custom.outgoing.CustomOutgoing;

import java.util.List;

public class UserPhotoComposer extends MessageComposer {
	private final int userId;
	private final List<Photo> photos;

	public UserPhotoComposer(int userId, List<Photo> photos) {
		this.userId = userId;
		this.photos = photos;
	}

	@Override
	protected ServerMessage composeInternal() {
		this.response.init(CustomOutgoing.UserPhotoComposer);
		this.response.appendInt(this.userId);
		// The count precedes the entries so the number of four-field records is known up front; an
		// empty list sends just the user id and 0.
		this.response.appendInt(this.photos.size());
		for (Photo photo : this.photos) {
			this.response.appendInt(photo.id);
			this.response.appendString(photo.url);
			this.response.appendInt(photo.timestamp);
			this.response.appendInt(photo.roomId);
		}
		return this.response;
	}

	/**
	 * One camera_web row, holding exactly the four values written per photo.
	 */
	public static class Photo {
		private final int id;
		private final String url;
		private final int timestamp;
		private final int roomId;

		public Photo(int id, String url, int timestamp, int roomId) {
			this.id = id;
			this.url = url;
			this.timestamp = timestamp;
			this.roomId = roomId;
		}
	}
}
