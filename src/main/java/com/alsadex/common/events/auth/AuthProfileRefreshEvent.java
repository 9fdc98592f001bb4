package com.alsadex.common.events.auth;

/**
 * Asks for the signed-in profile to be shown again.
 */
public class AuthProfileRefreshEvent {
}
