/*
 * Serves the "confi" module. One lazily built, shared instance reads the home top button row for
 * the current event and this module, and that row supplies the title. fetchVotes asks the vote
 * requester for a poll's results and parses the JSON reply with the CONFI_VOTE mapper. Requester,
 * network and mapper failures all come back as a GoomeoException carrying a localized message.
 */
package com.alsadex.data;

import android.content.Context;

import com.alsadex.exceptions.GoomeoException;
import com.alsadex.goomeo.R;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.models.HomeTopButton;
import com.alsadex.requesters.exceptions.NetworkException;
import com.alsadex.requesters.exceptions.RequesterException;

public class ConfiModule extends com.alsadex.data.ModuleBase
{
    private static ConfiModule instance = null;

    /**
     * Field initializers run before the constructor body, so this id is already set when the
     * constructor's query uses it, and it stays fixed for the life of the instance.
     */
    private double eventId = com.alsadex.Application.getInstance().getCurrentEventId();
    private HomeTopButton topButton;
    private Context context;

    public static com.alsadex.data.ConfiModule getInstance()
    {
        if (isStale(instance))
        {
            synchronized (ConfiModule.class)
            {
                if (isStale(instance))
                    instance = new ConfiModule();
            }
        }
        return instance;
    }

    protected ConfiModule()
    {
        this.context = com.alsadex.Application.getInstance();
        com.alsadex.dao.DaoSession currentSession = com.alsadex.Application.getInstance().getCurrentSession();
        com.alsadex.dao.HomeTopButtonDao homeButtonDao = currentSession.getHomeTopButtonDao();
        // Matches on event id and the module name "confi"; greenDAO's unique() throws when more
        // than one row matches, so that pair must be unique.
        this.topButton = homeButtonDao.queryBuilder().where(com.alsadex.dao.HomeTopButtonDao.Properties.Evt_id.eq(this.eventId), com.alsadex.dao.HomeTopButtonDao.Properties.Module.eq(this.getModuleName())).unique();
    }

    @Override
    public String getModuleName()
    {
        return com.alsadex.data.ConfiModule.moduleName();
    }

    public static String moduleName()
    {
        return "confi";
    }

    public String getTitle()
    {
        // Empty string when no top button row exists; otherwise the row's title is returned as
        // stored.
        java.lang.String title = "";
        if (this.topButton != null)
        {
            title = this.topButton.getTitle();
        }
        return title;
    }

    public com.alsadex.entities.ResultMessage fetchVotes(String pollId) throws com.alsadex.exceptions.GoomeoException
    {
        com.alsadex.entities.ResultMessage message = null;
        com.alsadex.requesters.http.VoteRequester requester = new com.alsadex.requesters.http.VoteRequester();
        java.io.InputStream is = null;
        // The vote request uses the application's current event at call time, which can differ
        // from the eventId captured at construction.
        try
        {
            is = requester.sendVote(com.alsadex.Application.getInstance().getCurrentEventId(), pollId);
            // A null stream leaves message null, so callers can get null back without any
            // exception.
            if(is != null)
            {
                // The factory hands back a general mapper; the cast relies on json with CONFI_VOTE
                // producing a ResultMapper.
                com.alsadex.mappers.response.ResultMapper mapper = (com.alsadex.mappers.response.ResultMapper) new com.alsadex.mappers.response.MapperFactory().getMapper("json", com.alsadex.mappers.response.MapperFactory.MapperType.CONFI_VOTE, 0L);
                message = mapper.parseResult(is);
            }
        }
        catch (RequesterException e)
        {
            // Requester and mapper failures map to the retry-later message with code 1, network
            // failures to code 0.
            throw new GoomeoException(null, com.alsadex.Application.getInstance().getString(R.string.error_unknown_try_later), e, 1);
        }
        catch (NetworkException e)
        {
            throw new GoomeoException(null, com.alsadex.Application.getInstance().getString(R.string.error_network_small), e, 0);
        }
        catch (MapperException e)
        {
            throw new GoomeoException(null, com.alsadex.Application.getInstance().getString(R.string.error_unknown_try_later), e, 1);
        }
        return message;
    }
}
