/*
 * Module for one timeline of an account; it reports "timeline" as its name and the timeline id as
 * its module id.
 */
package com.alsadex.data;

import com.alsadex.Application;
import com.alsadex.models.Timeline;

public class TimelineModule extends ModuleBase {
    private String timelineId;
    private long accountId;

    public TimelineModule(long accountId, String timelineId) {
        this.accountId = accountId;
        this.timelineId = timelineId;
    }

    public static String timelineKey() {
        return "timeline";
    }

    @Override
    public String getModuleName() {
        return timelineKey();
    }

    /**
     * Loads the Timeline by primary key from this account's session; load returns null when no row
     * has that id.
     */
    public Timeline getTimeline(){
        return Application.getInstance().getSession(accountId).getTimelineDao().load(timelineId);
    }

    @Override
    public String getModuleId(){
        return timelineId;
    }
}
