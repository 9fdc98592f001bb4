/*
 * Gives the networking code its own names for the profile activity's messaging extras, so both
 * read the same keys.
 */
package com.alsadex.modules.networking;

import com.alsadex.modules.profile.ProfileActivity;

/**
 * Intent extras opening the attendee directory's messaging screens, the same as a push's.
 */
public final class ExtraKeys {

    public static final String INTENT_MESSAGE = ProfileActivity.EXTRA_KEY_MESSAGES;
    public static final String INTENT_ROOM_ID = ProfileActivity.EXTRA_KEY_MESSAGE_ROOM_ID;
    public static final String INTENT_ALL_CONVERSATION = ProfileActivity.EXTRA_KEY_INVITATIONS;

    /**
     * Holds constants only and is never instantiated.
     */
    private ExtraKeys() {
    }
}
