/*
 * Binds one web link module JSON value straight to a WebLinkModule, stores it through the DAO
 * session and returns the stored entity from parse.
 */
package com.alsadex.mappers.module;

import com.fasterxml.jackson.core.JsonParser;
import com.alsadex.dao.DaoSession;
import com.alsadex.data.WebLinkHandler;
import de.greenrobot.event.EventBus;
import com.alsadex.common.state.LoadingEvent;
import com.alsadex.mappers.base.BaseMapper;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.models.WebLinkModule;

import java.io.IOException;

public class WebLinkModuleMapper extends BaseMapper {

	static public final String moduleType = WebLinkHandler.weblinkKey();

    public WebLinkModuleMapper(long totalSize, DaoSession session,
                               long eventId, boolean replaceExisting) {
        super(totalSize, session, eventId, replaceExisting);
    }

    @Override
    public Object parse(JsonParser parser) throws MapperException {
        return parseWebLinkModule(parser);
    }

    public WebLinkModule parseWebLinkModule(JsonParser parser)
            throws MapperException {
        try {
            WebLinkModule info = parser.readValueAs(WebLinkModule.class);
            // Replace mode posts a LoadingEvent named after the module and overwrites any row with
            // the same key; otherwise a plain insert fails on a duplicate key.
            if (replaceExisting) {
				EventBus.getDefault().post(new LoadingEvent(this.eventId, info.getName(), false));
                session.getWebLinkModuleDao().insertOrReplace(info);
            } else {
                session.getWebLinkModuleDao().insert(info);
            }
            return info;

        } catch (IOException e) {
            // IOExceptions from reading or binding are wrapped with a message into
            // MapperException.
            throw new MapperException("Cannot parse this as a WebLinkModule, sorry", e);
        }
    }
}
