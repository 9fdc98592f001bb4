/*
 * Reads a small result response from a stream into a ResultMessage that carries a type and the
 * message text, marking it as an error or a success by the key found. Each parseResult call sets
 * up a fresh factory and mapper before creating its parser.
 */
package com.alsadex.mappers.response;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.dao.DaoSession;
import com.alsadex.entities.ResultMessage;
import com.alsadex.utils.StreamUtils;

import java.io.IOException;
import java.io.InputStream;

import timber.log.Timber;

public class ResultMapper extends ResponseMapper {

    private JsonFactory jsonFactory = null;
    private JsonParser jsonParser = null;
    private ObjectMapper objectMapper = null;

    private boolean initialized = false;

    private DaoSession daoSession = null;

    private int parsedCount = 0;

    public ResultMapper(ResponseHandler.Callback session, long eventId) {
        super(session, eventId);
    }

    /**
     * Unknown JSON properties are set to be ignored rather than fail the mapping.
     */
    private void configureMapper() {
        this.objectMapper = new ObjectMapper();
        this.jsonFactory = new JsonFactory();
        this.objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    public ResultMessage parseResult(InputStream is) {
        ResultMessage iMessage = null;
        configureMapper();
        try {
            jsonParser = jsonFactory.createJsonParser(is);
            // The message is created before scanning, so a stream with no "error" or "success" key
            // returns a message with no type or text set.
            iMessage = new ResultMessage();
            // Scans tokens until the first END_OBJECT or the end of input; an "error" key returns
            // at once, while a later "success" key overwrites the message.
            JsonToken token;
            while ((token = jsonParser.nextToken()) != null && token != JsonToken.END_OBJECT) {
                if ("error".equals(jsonParser.getCurrentName())) {
                    jsonParser.nextToken();
                    iMessage.setType(ResultMessage.ResultType.TYPE_ERROR);
                    // getText returns the value's text even for numbers; for example,
                    // {"error":404} gives "404".
                    iMessage.setMessage(jsonParser.getText());
                    return iMessage;
                } else if ("success".equals(jsonParser.getCurrentName())) {
                    jsonParser.nextToken();

                    iMessage.setType(ResultMessage.ResultType.TYPE_SUCCESS);
                    iMessage.setMessage(jsonParser.getText());
                }
            }
        } catch (IOException e) {
            StreamUtils.readString(is);
            Timber.e(e, "Error while parsing result");

            // Only IOException is caught here; the caller then gets null instead of a partly
            // filled message.
            iMessage = null;
        }
        return iMessage;
    }
}
