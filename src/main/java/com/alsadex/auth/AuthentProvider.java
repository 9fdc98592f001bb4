/*
 * Builds an AuthentRepository around a service from RequesterFactory for the given event and
 * profile flag; every call creates a new one and replaces instance.
 */
package com.alsadex.auth;

import com.alsadex.requesters.RequesterFactory;

public class AuthentProvider {

	private static volatile AuthentRepository instance;

	public static AuthentRepository getService() {
		return getService(0L);
	}

	public static AuthentRepository getService(long eventId) {
		return getService(eventId, false);
	}

	public static AuthentRepository getService(long eventId, boolean leadsProfileEnabled) {
		instance = new AuthentRepository(RequesterFactory.createAuthentService(eventId, leadsProfileEnabled));
		return instance;
	}

}
