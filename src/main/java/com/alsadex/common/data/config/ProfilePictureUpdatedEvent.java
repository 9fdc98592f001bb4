package com.alsadex.common.data.config;

/**
 * Posted when the profile picture has been uploaded.
 */
public class ProfilePictureUpdatedEvent {
}
