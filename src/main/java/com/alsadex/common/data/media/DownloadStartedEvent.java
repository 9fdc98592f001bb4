package com.alsadex.common.data.media;

/**
 * Posted when the media downloads start.
 */
public class DownloadStartedEvent {
}
