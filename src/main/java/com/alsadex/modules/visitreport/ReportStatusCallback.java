package com.alsadex.modules.visitreport;

import com.alsadex.common.download.UploadTaskManager;
import de.greenrobot.event.EventBus;

/**
 * Bus bridge for the report request; the fragment listens for its events to re-enable sending.
 */
public class ReportStatusCallback implements UploadTaskManager.UploadCallback {

    private long visitId;

    public ReportStatusCallback(long visitId) {
        this.visitId = visitId;
    }

    @Override
    public void onStart() {
        EventBus.getDefault().post(new ReportStartEvent(this.visitId));
    }

    @Override
    public void onSuccess() {
        // Success posts ReportFailedEvent; the fragment treats it as completion and only
        // re-enables the button.
        EventBus.getDefault().post(new ReportFailedEvent(this.visitId));
    }

    @Override
    public void onError(int statusCode) {
        // The error code is kept in the progress field, which nothing reads.
        EventBus.getDefault().post(new ReportStatusProgressEvent(this.visitId, statusCode));
    }

    public static class ReportStartEvent {

        private long visitId;

        ReportStartEvent(long visitId) {
            this.visitId = visitId;
        }

        public long getVisitId() {
            return visitId;
        }
    }

    public static class ReportFailedEvent {

        private long visitId;

        ReportFailedEvent(long visitId) {
            this.visitId= visitId;
        }

        public long getVisitId() {
            return visitId;
        }
    }

    public static class ReportStatusProgressEvent {

        private long visitId;
        private int progress;

        ReportStatusProgressEvent(long visitId, int progress) {
            this.visitId = visitId;
            this.progress = progress;
        }

        public long getVisitId() {
            return visitId;
        }
    }
}
