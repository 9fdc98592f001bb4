/*
 * Shares one configured Jackson ObjectMapper across the app, so its settings live in one place.
 */
package com.alsadex.utils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * The one Jackson mapper that reads the server's JSON; fields the app doesn't know are skipped.
 */
public class JsonUtils {

    /**
     * An ObjectMapper is thread-safe once configured, so one instance serves every caller.
     */
    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public static ObjectMapper getObjectMapper() {
        return OBJECT_MAPPER;
    }
}
