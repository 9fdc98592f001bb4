/*
 * Holds only string keys for intent extras; the private constructor prevents instances, and the
 * class does not extend Activity.
 */
package com.alsadex.modules.profile;

/**
 * Extras of a dispatch to the profile messages: which list opens and which room.
 */
public final class ProfileActivity {

    public static final String EXTRA_KEY_INVITATIONS = "extra_key_invitations";
    public static final String EXTRA_KEY_MESSAGES = "extra_key_messages";
    public static final String EXTRA_KEY_MESSAGE_ROOM_ID = "extra_key_message_room_id";

    private ProfileActivity() {
    }
}
