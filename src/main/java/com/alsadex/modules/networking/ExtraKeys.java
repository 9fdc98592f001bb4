package com.alsadex.modules.networking;

/**
 * Intent extras opening the attendee directory's messaging screens.
 */
public final class ExtraKeys {

    public static final String INTENT_MESSAGE = "intent_message";
    public static final String INTENT_STRING = "intent_string";
    public static final String INTENT_ALL_CONVERSATION = "intent_all_conversation";

    private ExtraKeys() {
    }
}
