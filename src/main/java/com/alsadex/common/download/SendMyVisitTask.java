/*
 * Builds a JSON document from every MvLns row of the event's session and posts it as a string with
 * the report flag and email. The response body goes to MyVisitMapper, which merges it into the
 * same session. moduleIds, email and getReport are Jackson properties so the task survives
 * queueing, and equals and hashCode use them with the event id. The result is 1 when the mapper
 * returns a value, 3 on an expired token or network trouble, 2 on other failures and 4 without an
 * event id.
 */
package com.alsadex.common.download;

import android.content.Context;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.alsadex.Application;
import com.alsadex.auth.ProfileAccountHelper;
import com.alsadex.dao.DaoSession;
import com.alsadex.entities.SyncableNote;
import com.alsadex.exceptions.ExpiredTokenException;
import com.alsadex.mappers.base.MyVisitMapper;
import com.alsadex.models.MvLns;
import com.alsadex.models.MvLnsAnnotationNote;
import com.alsadex.models.MvLnsWrittenNote;
import com.alsadex.utils.JsonUtils;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit.RetrofitError;
import retrofit.client.Response;
import timber.log.Timber;

/**
 * Sends the local My Visit (visits and notes, in the form the server sends back) to /myvisit and
 * merges the server's answer; with getReport the server also mails the report for the modules.
 */
public class SendMyVisitTask extends EventTask {

    /**
     * Null is sent as an empty modules array.
     */
    @JsonProperty("moduleIds")
    private List<String> moduleIds;

    @JsonProperty("email")
    private String email;

    @JsonProperty("getReport")
    private boolean getReport;

    @SuppressWarnings("UnusedDeclaration")
    public SendMyVisitTask() {
        // Jackson deserialization
    }

    public SendMyVisitTask(long eventId) {
        // Plain sync: no Wi-Fi wait and no report.
        this(eventId, false, false);
    }

    public SendMyVisitTask(long eventId, boolean needWifi, boolean getReport) {
        this(eventId, null, null, needWifi, getReport);
    }

    public SendMyVisitTask(long eventId, List<String> moduleIds, String email, boolean needWifi, boolean getReport) {
        super(eventId, needWifi);
        this.moduleIds = moduleIds;
        this.email = email;
        this.getReport = getReport;
    }

    @Override
    protected int execute(Context context) {
        final long eventId = getEventId();
        if (eventId == 0L) {
            return 4;
        }
        // Read before the request, so the session invalidated on ExpiredTokenException is the one
        // this request used.
        String accessToken = Application.getInstance().getAccessToken(eventId);
        try {
            String visit = buildVisit(Application.getInstance().getSession(eventId)).toString();
            Response response = Application.getInstance().getRequester(eventId).sendMyVisit(visit, getReport, email);
            // A missing response or body counts as a failure (2), and nothing is merged.
            if (response == null || response.getBody() == null) {
                return 2;
            }
            // The mapper gets the body length and the same session the visit was read from, so the
            // answer is written where the local data lives.
            MyVisitMapper mapper = new MyVisitMapper(response.getBody().length(), Application.getInstance().getSession(eventId), eventId);
            return mapper.parseStream(response.getBody().in()) != null ? 1 : 2;
        } catch (ExpiredTokenException e) {
            // Invalidates the session for that token and gives 3, like a network error.
            ProfileAccountHelper.invalidateSession(context, accessToken);
            return 3;
        } catch (RetrofitError error) {
            if (error.getKind() == RetrofitError.Kind.NETWORK || error.getCause() instanceof SocketTimeoutException) {
                return 3;
            }
            Timber.w(error, "Failed to send my visit");
        } catch (Exception e) {
            Timber.w(e, "Failed to send my visit");
        }
        return 2;
    }

    // One visit upload an event, report and recipient: a copy queued again replaces the first.
    @Override
    public boolean equals(Object o) {
        // instanceof also accepts subclasses and rejects null. needWifi takes no part in equality.
        if (!(o instanceof SendMyVisitTask)) {
            return false;
        }
        SendMyVisitTask that = (SendMyVisitTask) o;
        return getEventId() == that.getEventId() && getReport == that.getReport
                && Objects.equals(email, that.email) && Objects.equals(moduleIds, that.moduleIds);
    }

    @Override
    public int hashCode() {
        // Uses the same four values as equals, so equal tasks hash alike.
        return Objects.hash(getEventId(), getReport, email, moduleIds);
    }

    private ObjectNode buildVisit(DaoSession session) {
        ObjectMapper mapper = JsonUtils.getObjectMapper();
        ObjectNode root = mapper.createObjectNode();
        // lastUpdate is the last My Visit timestamp the app stored for the event.
        root.put("lastUpdate", Application.getInstance().getLastMyVisitTimestamp(getEventId()));
        ArrayNode modules = root.putArray("modules");
        for (String moduleId : moduleIds != null ? moduleIds : new ArrayList<String>()) {
            modules.add(moduleId);
        }
        ArrayNode lns = root.putArray("lns");
        // One "lns" entry per stored visit, whatever its state; the array is empty when the table
        // is.
        for (MvLns visit : session.getMvLnsDao().loadAll()) {
            ObjectNode node = lns.addObject();
            node.put("id", visit.getEntId());
            // checked and bookmarked are sent only with a timestamp, and a null flag is sent as
            // false. For example, timestamp 100 with checked null gives
            // {"val":false,"timestamp":100}.
            if (visit.getTimestampChecked() != null) {
                node.putObject("checked").put("val", Boolean.TRUE.equals(visit.getChecked())).put("timestamp", visit.getTimestampChecked());
            }
            if (visit.getTimestampFavorite() != null) {
                node.putObject("bookmarked").put("val", Boolean.TRUE.equals(visit.getFavorite())).put("timestamp", visit.getTimestampFavorite());
            }
            ObjectNode notes = node.putObject("notes");
            if (visit.getTimestampNote5() != null) {
                // The rating carries its timestamp even when the note is null; "val" is then left
                // out.
                ObjectNode rating = notes.putObject("rating").put("timestamp", visit.getTimestampNote5());
                if (visit.getNote5() != null) {
                    rating.put("val", visit.getNote5());
                }
            }
            // The written, annotations and media arrays are always present, and empty when the
            // visit has none.
            ArrayNode written = notes.putArray("written");
            for (MvLnsWrittenNote note : visit.getWrittenNotes()) {
                written.addObject().put("id", note.getId()).put("timestamp", note.getTimestamp()).put("text", note.getWrittenNote());
            }
            ArrayNode annotations = notes.putArray("annotations");
            for (MvLnsAnnotationNote note : visit.getAnnotations()) {
                ObjectNode annotation = annotations.addObject().put("id", note.getId()).put("timestamp", note.getTimestamp()).put("text", note.getText());
                // Annotations whose stabilo flag is true are sent without "note". A null flag
                // counts as false, so the note is sent.
                if (!Boolean.TRUE.equals(note.getStabilo())) {
                    annotation.put("note", note.getNote());
                }
            }
            addMedia(notes.putArray("photos"), visit.getPhotos());
            addMedia(notes.putArray("audios"), visit.getAudioNotes());
            addMedia(notes.putArray("videos"), visit.getVideos());
        }
        return root;
    }

    /**
     * Adds id and timestamp for each note, and "url" only when the Azure blob name is non-empty.
     */
    private static void addMedia(ArrayNode array, List<? extends SyncableNote> notes) {
        for (SyncableNote note : notes) {
            ObjectNode node = array.addObject().put("id", note.getId()).put("timestamp", note.getTimestamp());
            if (!TextUtils.isEmpty(note.getAzureBlob())) {
                node.put("url", note.getAzureBlob());
            }
        }
    }
}
