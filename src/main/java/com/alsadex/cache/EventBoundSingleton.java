package com.alsadex.cache;

import com.alsadex.Application;

/**
 * Base for per-event singletons: each instance records the event id current when it was built, so
 * isStale can spot a switch of event.
 */
public class EventBoundSingleton {

	private long eventId;
	private static EventBoundSingleton instance;

	protected EventBoundSingleton() {
		// Captured once at construction and never updated; a later change of current event makes
		// this instance stale.
		eventId = Application.getInstance().getCurrentEventId();
	}
	
	/**
	 * Utility method for Singletons singletonObj getInstance() :
	 * <code>
	 *   if(isStale(instance)) {
	 *     synchronized(SingletonObjectName.class) {
	 *       if(isStale(instance)) {
	 *         instance = null;
	 *       }
	 *       if(instance == null) {
	 *         instance = new SingletonObjectName();
	 *       }
	 *     }
	 *   }
	 * </code>
	 * @return true if obj is no longer relevant to the event currently selected
	 */
	protected static boolean isStale(EventBoundSingleton obj) {
		return obj == null || obj.getEventId() != Application.getInstance().getCurrentEventId();
	}

	/**
	 * @return the eventId
	 */
	public long getEventId() {
		return eventId;
	}

	public static void clearInstance() {
		instance = null;
	}
	
	public void load() {
		// does nothing by default, subclasses override it to load their data
	}
}
