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
        EventBus.getDefault().post(new ReportSuccessEvent(this.visitId));
    }

    @Override
    public void onError(int statusCode) {
        EventBus.getDefault().post(new ReportFailedEvent(this.visitId));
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

    public static class ReportSuccessEvent {

        private long visitId;

        ReportSuccessEvent(long visitId) {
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
