package com.alsadex.common.data.config;

/**
 * Posted when a sign-in has refreshed the account.
 */
public class SignInRefreshEvent {
}
