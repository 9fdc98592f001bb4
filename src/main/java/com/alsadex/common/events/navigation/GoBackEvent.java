package com.alsadex.common.events.navigation;

/**
 * Asks the current screen to go back.
 */
public class GoBackEvent {
}
