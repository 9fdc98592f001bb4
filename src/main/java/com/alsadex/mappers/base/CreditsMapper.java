/*
 * Reads one Credits object from the parser and makes it the only stored Credits row by deleting
 * all existing rows before inserting it, then returns it; parse delegates here.
 */
package com.alsadex.mappers.base;

import com.fasterxml.jackson.core.JsonParser;
import com.alsadex.dao.DaoSession;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.models.Credits;

import java.io.IOException;

import timber.log.Timber;

public class CreditsMapper extends BaseMapper {

    @Override
    public Object parse(JsonParser parser) throws MapperException {
        return parseCredits(parser);
    }

    public CreditsMapper(long totalSize, DaoSession session, long eventId, boolean replaceExisting) {
        super(totalSize, session, eventId, replaceExisting);
    }

    public Credits parseCredits(JsonParser parser) throws MapperException {
        Credits creditInfo = null;
        Timber.d("Parsing Credits...");
        try {
            creditInfo = parser.readValueAs(Credits.class);
            // A JSON null yields no object, and then the stored credits are left as they are.
            if (creditInfo != null) {
                Timber.d("Parsed credits data info is : %s", creditInfo.toString());
                session.getCreditsDao().deleteAll();
                session.getCreditsDao().insert(creditInfo);
            }
        } catch (IOException e) {
            // Read failures happen before the delete, so they leave the stored rows unchanged.
            throw new MapperException("Error while trying to parse Credits object" , e);
        }

        return creditInfo;
    }

}
