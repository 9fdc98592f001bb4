/*
 * Binds one event id and photobooth id; getPhotobooth loads that row by key from the event's
 * session, giving null when it is absent.
 */
package com.alsadex.data;

import com.alsadex.Application;
import com.alsadex.models.Photobooth;

public class PhotoboothModule extends ModuleBase {
	private long eventId;
	private String photoboothId;

	public static String getModuleKey() {
		return "photomaton";
	}

	public PhotoboothModule(long eventId, String photoboothId) {
		this.eventId = eventId;
		this.photoboothId = photoboothId;
	}

	@Override
	public String getModuleName() {
		return getModuleKey();
	}

	public Photobooth getPhotobooth() {
		return Application.getInstance().getSession(eventId).getPhotoboothDao().load(photoboothId);
	}

}
