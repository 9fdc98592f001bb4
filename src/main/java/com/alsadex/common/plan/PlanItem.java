/*
 * Plain data record of a plan id, a title, and start and end times, all in public mutable fields.
 */
package com.alsadex.common.plan;

public class PlanItem {
    public long startTime;
    public long endTime;
    public long planId;
    public String title;

    public PlanItem(long planId, String title, long startTime, long endTime) {
        this.planId = planId;
        this.title = title;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
