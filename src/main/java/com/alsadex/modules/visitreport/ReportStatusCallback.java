/*
 * Relays the upload callbacks of the final report request as EventBus events tagged with the event
 * id. onStart posts a ReportStartEvent, onSuccess a ReportSuccessEvent and onError a
 * ReportFailedEvent. Each event carries only the event id, so subscribers learn that the stage
 * started, succeeded or failed, but nothing more. VisitReportFragment uses these events to turn
 * its send button and menu action off and back on for the matching event.
 */
package com.alsadex.modules.visitreport;

import com.alsadex.common.download.UploadTaskManager;
import de.greenrobot.event.EventBus;

public class ReportStatusCallback implements UploadTaskManager.UploadCallback {

    /**
     * Copied into each event so a subscriber can filter by event.
     */
    private long eventId;

    public ReportStatusCallback(long eventId) {
        this.eventId = eventId;
    }

    @Override
    public void onStart() {
        EventBus.getDefault().post(new ReportStartEvent(this.eventId));
    }

    @Override
    public void onSuccess() {
        EventBus.getDefault().post(new ReportSuccessEvent(this.eventId));
    }

    @Override
    public void onError(int statusCode) {
        // The status code is not forwarded; the failed event holds only the event id.
        EventBus.getDefault().post(new ReportFailedEvent(this.eventId));
    }

    public static class ReportStartEvent {

        private long eventId;

        ReportStartEvent(long eventId) {
            this.eventId = eventId;
        }

        public long getEventId() {
            return eventId;
        }
    }

    public static class ReportSuccessEvent {

        private long eventId;

        ReportSuccessEvent(long eventId) {
            this.eventId = eventId;
        }

        public long getEventId() {
            return eventId;
        }
    }

    public static class ReportFailedEvent {

        private long eventId;

        ReportFailedEvent(long eventId) {
            this.eventId= eventId;
        }

        public long getEventId() {
            return eventId;
        }
    }

    public static class ReportStatusProgressEvent {

        private long eventId;
        private int progress;

        ReportStatusProgressEvent(long eventId, int progress) {
            this.eventId = eventId;
            this.progress = progress;
        }

        public long getEventId() {
            return eventId;
        }
    }
}
