/*
 * Returns a ResultMapper bound to eventId only for the pairing of "json" with CONFI_VOTE; any
 * other pairing throws MapperException.
 */
package com.alsadex.mappers.response;

import com.alsadex.mappers.exception.MapperException;

/**
 * Gives the response mapper for a body format and a kind of response.
 */
public class MapperFactory {

    public enum MapperType {
        CONFI_VOTE
    }

    public ResponseMapper getMapper(String format, MapperType type, long eventId) throws MapperException {
        // Calling equals on the literal lets a null format fall through to the exception.
        if ("json".equals(format) && type == MapperType.CONFI_VOTE) {
            return new ResultMapper(null, eventId);
        }
        throw new MapperException("No mapper for " + format + " " + type);
    }
}
