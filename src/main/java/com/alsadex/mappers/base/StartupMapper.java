/*
 * Replaces the stored startup configuration with the one in the response. Existing startup
 * redirects and all Startup rows are deleted first. The object is then stored as a redirect if it
 * has a "t" key, or as a Startup otherwise.
 */
package com.alsadex.mappers.base;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.RedirectDao;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.models.Redirect;
import com.alsadex.models.Startup;

import timber.log.Timber;

import java.io.IOException;

public class StartupMapper extends BaseMapper {
    public StartupMapper(long totalSize, DaoSession session, long eventId, boolean replaceExisting) {
        super(totalSize, session, eventId, replaceExisting);
    }

    @Override
    public Object parse(JsonParser jp) throws MapperException {
        return parseStartup(jp);
    }

    public Startup parseStartup(JsonParser jp) throws MapperException {
        // deleting data
        Timber.d("Parsing Startup...");
        try {
            // Both tables are cleared before the stream is read, so a read failure leaves no
            // startup data stored.
            session.getRedirectDao().queryBuilder()
                    .where(RedirectDao.Properties.IsStartup.eq(true))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
            session.getStartupDao().deleteAll();
            JsonNode node = objectMapper.readTree(jp);
            // A "t" key marks the payload as a redirect. It is flagged as a startup redirect so
            // the deletion above removes it on the next parse.
            if (node.hasNonNull("t")) {
                Timber.d("Parsed startup: %s", node.deepCopy().toString());
                Redirect startup = objectMapper.treeToValue(node, Redirect.class);
                startup.setIsStartup(true);
                session.getRedirectDao().insert(startup);
            } else {
                Startup startup = objectMapper.treeToValue(node, Startup.class);
                if (startup != null) {
                    Timber.d("Parsed startup: %s", startup);
                    session.getStartupDao().insert(startup);
                }
            }
        } catch (IOException e) {
            throw new MapperException("Error while trying to parse Startup object", e);
        }

        // Every path returns null, so the parsed result exists only in the database.
        return null;
    }
}
