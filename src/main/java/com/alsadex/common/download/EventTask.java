/*
 * Base class for persisted, retryable background tasks tied to an event, serialized by Jackson
 * with a "@class" type name. A runner calls run, which delegates to the subclass's execute and
 * stamps the time of the attempt. isReadyForRetry and isTriesExhausted then use that timestamp and
 * the try counter to decide whether the task may run again or has used all its tries.
 */
package com.alsadex.common.download;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

@JsonSubTypes(value = {
        @JsonSubTypes.Type(name = "sendmyvisit", value = SendMyVisitTask.class),
        @JsonSubTypes.Type(name = "photobooth", value = PhotoboothPictureUploadTask.class),
        @JsonSubTypes.Type(name = "syncLeads", value = LeadsSync.class),
        @JsonSubTypes.Type(name = "uploadNote", value = UploadNoteFileTask.class),
        @JsonSubTypes.Type(name = "downloadNote", value = DownloadNoteTask.class),
        @JsonSubTypes.Type(name = "sendGdprVersion", value = SendGdprVersionTask.class),
})
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = "@class")
public abstract class EventTask implements Serializable
{
    // Raised only by incrementTriesCount; with maxTries at 5, the fifth increment exhausts the
    // task.
    @JsonProperty("triesCount")
    private int triesCount = 0;

    @JsonProperty("maxTries")
    private int maxTries = 5;

    @JsonProperty("eventId")
    private long eventId;

    @JsonProperty("needWifi")
    private boolean needWifi;

    // Stays zero until the first run, so a new task is ready at once because the time elapsed
    // since zero exceeds either shown interval.
    @JsonProperty("timestamp")
    private long timestamp;

    protected EventTask()
    {
    }

    protected EventTask(long eventId, boolean needWifi)
    {
        this.eventId = eventId;
        this.needWifi = needWifi;
    }

    public long getEventId()
    {
        return eventId;
    }

    public boolean isNeedWifi()
    {
        return needWifi;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    public void incrementTriesCount()
    {
        triesCount++;
    }

    // The timestamp is set after execute returns, so the retry interval counts from the end of
    // the last attempt. The try count is not raised here; callers must call incrementTriesCount.
    public final int run(Context context)
    {
        int status = execute(context);
        timestamp = System.currentTimeMillis();
        return status;
    }

    protected abstract int execute(Context context);

    // Requires both that the interval has passed since the last attempt and that tries remain. For
    // example, with the default hour, a task last run 30 minutes ago returns false even with tries
    // left.
    public boolean isReadyForRetry()
    {
        final long deltaFromLastAttempt = System.currentTimeMillis() - getTimestamp();

        if (deltaFromLastAttempt < getRetryIntervalMillis())
        {
            return false;
        }

        return triesCount < maxTries;
    }

    protected long getRetryIntervalMillis()
    {
        return TimeUnit.HOURS.toMillis(1);
    }

    public boolean isTriesExhausted()
    {
        return triesCount >= maxTries;
    }

    // Does nothing by default; subclasses may override it.
    protected void onComplete(Context context)
    {
    }

    @Override
    public String toString()
    {
        return "GEUploadTask{" +
                "mEventId=" + eventId +
                ", mTriesCount=" + triesCount +
                ", mMaxTries=" + maxTries +
                ", mNeedWifi=" + needWifi +
                ", mTimestamp=" + timestamp +
                '}';
    }
}
