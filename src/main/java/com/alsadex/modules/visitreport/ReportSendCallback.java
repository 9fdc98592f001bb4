package com.alsadex.modules.visitreport;

import com.alsadex.common.download.UploadTaskManager;
import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Turns upload task results into bus events carrying the event id and the chosen modules, so the
 * fragment can go on to upload notes.
 */
public class ReportSendCallback implements UploadTaskManager.UploadCallback {

    private long visitId;
    private List<String> moduleIds;

    public ReportSendCallback(long visitId, List<String> moduleIds) {
        this.visitId = visitId;
        this.moduleIds = moduleIds;
    }

    @Override
    public void onStart() {
        EventBus.getDefault().post(new ReportStartedEvent(this.visitId));
    }

    @Override
    public void onSuccess() {
        // The module ids travel with the success event because the fragment needs them for the
        // next step.
        EventBus.getDefault().post(new ReportSubmitEvent(this.visitId, this.moduleIds));
    }

    @Override
    public void onError(int statusCode) {
        // The status code is stored in the event's progress field but has no getter.
        EventBus.getDefault().post(new ReportSendProgressEvent(this.visitId, statusCode));
    }

    public static class ReportStartedEvent {

        private long visitId;

        ReportStartedEvent(long visitId) {
            this.visitId = visitId;
        }

        public long getVisitId() {
            return visitId;
        }
    }

    public static class ReportSubmitEvent {

        private long visitId;
        private List<String> moduleIds;

        ReportSubmitEvent(long visitId, List<String> moduleIds) {
            this.visitId = visitId;
            this.moduleIds = moduleIds;
        }

        public long getVisitId() {
            return visitId;
        }

        public List<String> getModuleIds() {
            return moduleIds;
        }
    }

    public static class ReportSendProgressEvent {

        private long visitId;
        private int progress;

        ReportSendProgressEvent(long visitId, int progress) {
            this.visitId = visitId;
            this.progress = progress;
        }

        public long getVisitId() {
            return visitId;
        }
    }
}
