package com.alsadex.exceptions;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * The server refused a sign-in or profile update because required profile data is missing;
 * the error node names the missing data.
 */
public class RequiredDataMissionException extends RuntimeException {

    /**
     * Stored as given and never changed, so the handler sees the thrower's node.
     */
    private final JsonNode missingData;

    public RequiredDataMissionException(JsonNode missingData) {
        this.missingData = missingData;
    }

    public JsonNode getMissingData() {
        return missingData;
    }
}
