/*
 * Fetches an external event by its code through the requester for the current event and stores it
 * under the loader's module, reporting progress on the default EventBus. run posts
 * ExternalEventStarted first, then normally ExternalEventAdded on success or ExternalEventFailed
 * with a user-facing message on any exception. Failures are sorted into network errors, other
 * Retrofit errors, an unknown code, and anything else. The nested classes are plain payloads that
 * subscribers match by type and by event and module id.
 */
package com.alsadex.modules.events;

import com.alsadex.Application;
import com.alsadex.data.EventsLauncherModule2;
import com.alsadex.exceptions.UnknownEventException;
import com.alsadex.goomeo.R;
import de.greenrobot.event.EventBus;
import com.alsadex.models.ExternalEvent;

import retrofit.RetrofitError;

public class AddExternalEventTask extends EventsTask implements Runnable {

    private String eventCode;
    private Long eventId;

    public AddExternalEventTask(EventsLauncherModule2 loader, String eventCode, Long eventId) {
        super(loader);
        this.eventCode = eventCode;
        this.eventId = eventId;
    }

    @Override
    public void run() {
        // Posted before the request so subscribers can show progress even when the lookup fails at
        // once.
        EventBus.getDefault().post(new ExternalEventStarted(getEventId(), getModuleId()));
        try {
            // The request runs on whatever thread calls run, so the task is meant to be executed
            // off the UI thread.
            ExternalEvent answer = Application.getInstance().getRequester(getEventId()).getExternalEvent(eventCode);
            // The event is flagged as manually added and tagged with the loader's module id before
            // it is stored, so the saved copy carries both.
            answer.setManuallyAdded(true);
            answer.setModuleId(getModuleId());
            // The loader stores the single event first, then the Application persists the external
            // events of this event and module pair.
            getLoader().saveExternalEvent(answer);
            Application.getInstance().saveExternalEvents(getEventId(), getModuleId());
            EventBus.getDefault().post(new ExternalEventAdded(getEventId(), getModuleId(), answer));
        } catch (RetrofitError e) {
            // A network error gets the short network message; any other Retrofit error, such as an
            // HTTP error status, gets the generic error string.
            if (e.isNetworkError()) {
                EventBus.getDefault().post(new ExternalEventFailed(getEventId(), getModuleId(), Application.getInstance().getString(R.string.error_network_small)));
            } else {
                EventBus.getDefault().post(new ExternalEventFailed(getEventId(), getModuleId(), Application.getInstance().getString(R.string.error)));
            }
        } catch (UnknownEventException e) {
            // This message is a fixed literal rather than a string resource.
            EventBus.getDefault().post(new ExternalEventFailed(getEventId(), getModuleId(), "Wrong code"));
        } catch (Exception e) {
            // Also catches failures while saving, so an event that was fetched but could not be
            // stored is still reported as failed.
            EventBus.getDefault().post(new ExternalEventFailed(getEventId(), getModuleId(), Application.getInstance().getString(R.string.error)));
        }
    }

    static class ExternalEventStarted {
        private long eventId;
        private String moduleId;

        ExternalEventStarted(long eventId, String moduleId) {
            this.eventId = eventId;
            this.moduleId = moduleId;
        }

        public long getEventId() {
            return eventId;
        }

        public String getModuleId() {
            return moduleId;
        }
    }

    static class ExternalEventStopped {
        private long eventId;
        private String moduleId;

        ExternalEventStopped(long eventId, String moduleId) {
            this.eventId = eventId;
            this.moduleId = moduleId;
        }

        public long getEventId() {
            return eventId;
        }

        public String getModuleId() {
            return moduleId;
        }
    }

    /**
     * Carries the same instance that was saved, with the manually-added flag and module id already
     * set.
     */
    static class ExternalEventAdded {
        private long eventId;
        private String moduleId;
        private ExternalEvent event;

        ExternalEventAdded(long eventId, String moduleId, ExternalEvent event) {
            this.eventId = eventId;
            this.moduleId = moduleId;
            this.event = event;
        }

        public ExternalEvent getEvent() {
            return event;
        }

        public long getEventId() {
            return eventId;
        }

        public String getModuleId() {
            return moduleId;
        }
    }

    static class ExternalEventFailed {
        private long eventId;
        private String moduleId;
        private String message;

        ExternalEventFailed(long eventId, String moduleId, String message) {
            this.eventId = eventId;
            this.moduleId = moduleId;
            this.message = message;
        }

        public long getEventId() {
            return eventId;
        }

        public String getModuleId() {
            return moduleId;
        }

        public String getMessage() {
            return message;
        }
    }
}
