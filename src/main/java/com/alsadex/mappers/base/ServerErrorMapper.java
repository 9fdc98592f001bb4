/*
 * Reads a server error object from the parser into a V4ServerException with a fresh ObjectMapper
 * and returns it for the caller to throw. It needs no DAO session, so the base is built with
 * zeros, null and false. Read failures become a MapperException.
 */
package com.alsadex.mappers.base;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.exception.V4ServerException;

import java.io.IOException;

public class ServerErrorMapper extends BaseMapper {

    public ServerErrorMapper() {
        super(0,null, 0, false);
    }


    @Override
    public Object parse(JsonParser parser) throws MapperException {
        return parseError(parser);
    }

    public V4ServerException parseError(JsonParser parser) throws MapperException {
        try {
            ObjectMapper mapper = new ObjectMapper();
            return mapper.readValue(parser, V4ServerException.class);
        } catch (IOException e) {
            throw new MapperException(e);
        }
    }
}
