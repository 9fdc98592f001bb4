package com.alsadex.common.events.app;

/**
 * Posted when the app is closed, to stop the work that runs for it.
 */
public class ApplicationClosedEvent {
}
