/*
 * Relays the three upload callbacks of the first report-send stage as EventBus events tagged with
 * the event id. onStart posts a started event. onSuccess posts a submit event that also carries
 * the module ids given at construction. onError posts a ReportSendProgressEvent holding the status
 * code. VisitReportFragment compares each event's id with its own, so only the screen for the same
 * event reacts; the submit event is what lets it continue with the same module selection.
 */
package com.alsadex.modules.visitreport;

import com.alsadex.common.download.UploadTaskManager;
import de.greenrobot.event.EventBus;

import java.util.List;

public class ReportSendCallback implements UploadTaskManager.UploadCallback {

    /**
     * Copied into every posted event so subscribers can ignore uploads started for other events.
     */
    private long eventId;
    /**
     * Passed unchanged into the submit event so the receiver can start the next stage for exactly
     * these modules.
     */
    private List<String> moduleIds;

    public ReportSendCallback(long eventId, List<String> moduleIds) {
        this.eventId = eventId;
        this.moduleIds = moduleIds;
    }

    @Override
    public void onStart() {
        EventBus.getDefault().post(new ReportStartedEvent(this.eventId));
    }

    @Override
    public void onSuccess() {
        EventBus.getDefault().post(new ReportSubmitEvent(this.eventId, this.moduleIds));
    }

    @Override
    public void onError(int statusCode) {
        // A failure is posted as a ReportSendProgressEvent, with the status code stored in its
        // second field.
        EventBus.getDefault().post(new ReportSendProgressEvent(this.eventId, statusCode));
    }

    /**
     * Posted by onStart; the report screen disables sending and opens a progress dialog on it.
     */
    public static class ReportStartedEvent {

        private long eventId;

        ReportStartedEvent(long eventId) {
            this.eventId = eventId;
        }

        public long getEventId() {
            return eventId;
        }
    }

    /**
     * Posted by onSuccess; carries both the event id and the module ids from the constructor.
     */
    public static class ReportSubmitEvent {

        private long eventId;
        private List<String> moduleIds;

        ReportSubmitEvent(long eventId, List<String> moduleIds) {
            this.eventId = eventId;
            this.moduleIds = moduleIds;
        }

        public long getEventId() {
            return eventId;
        }

        public List<String> getModuleIds() {
            return moduleIds;
        }
    }

    public static class ReportSendProgressEvent {

        private long eventId;
        private int progress;

        ReportSendProgressEvent(long eventId, int progress) {
            this.eventId = eventId;
            this.progress = progress;
        }

        public long getEventId() {
            return eventId;
        }
    }
}
