/*
 * Shared base for mappers that read a JSON stream into the local database for one event.
 * parseStream builds a streaming parser bound to the shared ObjectMapper and hands it to the
 * subclass's parse. Subclasses write through the DAO session and honor replaceExisting, while
 * reportProgress posts percentage updates on the event bus as bytes are consumed.
 */
package com.alsadex.mappers.base;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.common.state.PageState;
import com.alsadex.dao.DaoSession;
import de.greenrobot.event.EventBus;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.utils.JsonUtils;

import java.io.IOException;
import java.io.InputStream;

public abstract class BaseMapper {

    protected String currentName;
    protected ObjectMapper objectMapper;
    protected DaoSession session;
    protected long totalBytes;
    /**
     * One PageState instance is reused: each report changes its count and posts the same object
     * again.
     */
    private PageState progressNotifier;
    protected boolean replaceExisting;
    protected long lastPercent;
    protected long eventId;

    public BaseMapper(long totalSize, DaoSession session, long eventId, boolean replaceExisting) {
        this.totalBytes = totalSize;
        this.session = session;
        this.eventId = eventId;
        this.progressNotifier = new PageState(eventId, totalSize > 0, 0);
        this.replaceExisting = replaceExisting;
        this.objectMapper = JsonUtils.getObjectMapper();
    }

    public Object parseStream(InputStream is) throws MapperException {
        try {
            JsonFactory jsonFactory = new JsonFactory();
            // parse receives a fresh parser that has not yet read any token.
            JsonParser jp = jsonFactory.createParser(is);
            // The codec lets subclasses call readValueAs and readValueAsTree on this parser.
            jp.setCodec(objectMapper);

            return this.parse(jp);
        } catch (IOException e) {
            throw new MapperException(e);
        }
    }

    public void reportProgress(final JsonParser jp) {
        if (totalBytes > 0) {
            // Whole percent of bytes read so far: an offset of 512000 out of 2048000 bytes gives
            // 25.
            final long twoDecimal = (long) (((float) jp.getCurrentLocation().getByteOffset() / (float) totalBytes) * 100f);
            // Posting only when the percent changes limits events to about one per percent.
            if (twoDecimal != lastPercent) {
                lastPercent = (int) twoDecimal;
                progressNotifier.setCount((int) lastPercent);
                EventBus.getDefault().post(progressNotifier);
            }
        }
    }

    public abstract Object parse(JsonParser jp) throws MapperException ;
}
