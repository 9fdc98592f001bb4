/*
 * Event model that serialises itself to JSON for the client. Events flagged as manually added
 * produce an empty object. Others extend the base JSON with epoch-millisecond start and end times
 * and a nested auth object holding the required flag and both hints. Jackson skips unknown
 * properties when reading it.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.entities.AuthSettings;
import com.alsadex.utils.BooleanUtils;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ExternalEvent extends ExternalEventBase implements AuthSettings {
    public ExternalEvent() {
        super();
    }

    public ExternalEvent(Long id) {
        super(id);
    }

    public ExternalEvent(Long id, Long idEvent, String title, String description, String location, String organizer, Date start, Date end, String url, String imageUrl, String imageThumb, Boolean isVisible, Boolean manuallyAdded, Boolean isFeatured, String authLoginHint, String authPasswordHint, Boolean authRequired, Boolean isOnline, Boolean isPublic, String category, String tags, List<String> tagList, String code) {
        super(id, idEvent, title, description, location, organizer, start, end, url, imageUrl, imageThumb, isVisible, manuallyAdded, isFeatured, authLoginHint, authPasswordHint, authRequired, isOnline, isPublic, category, tags, tagList, code);
    }

    @Override
    public JSONObject toJSONObject() {
        // If BooleanUtils.orFalseIfNull turns manuallyAdded into true, the result is an empty
        // object; otherwise getJSONObject builds the full one.
        return !BooleanUtils.orFalseIfNull(manuallyAdded) ? getJSONObject() : new JSONObject();
    }

    public JSONObject getJSONObject() {
        try {
            JSONObject r = super.toJSONObject();
            // Dates are written as milliseconds since the epoch, so a start one second past the
            // epoch becomes 1000. A null date is put as null, which org.json treats as removing
            // the key, so no start or end key appears.
            r.put("start", start != null ? start.getTime() : null);
            r.put("end", end != null ? end.getTime() : null);

            JSONObject auth = new JSONObject();
            auth.put("required", authRequired);
            auth.put("hintLogin", authLoginHint);
            auth.put("hintPassword", authPasswordHint);

            r.put("auth", auth);

            return r;
        } catch(Exception e) {
            return new JSONObject();
        }
    }

}
