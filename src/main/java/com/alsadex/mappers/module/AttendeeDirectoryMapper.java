/*
 * Reads one attendee directory module object field by field from a streaming JSON parser, fills an
 * AttendeeDirectoryModule and stores it through the DAO session. A nested settings object goes to
 * parseSettings. That method stores an AttendeeDirectorySettings row and links its id back to the
 * module before the module itself is saved. When replaceExisting is set, rows are written with
 * insertOrReplace and LoadingEvent messages carrying the module name are posted on the default
 * EventBus; otherwise plain insert is used.
 */
package com.alsadex.mappers.module;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.alsadex.common.state.LoadingEvent;
import com.alsadex.dao.DaoSession;
import de.greenrobot.event.EventBus;
import com.alsadex.mappers.base.BaseMapper;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.models.AttendeeDirectoryModule;
import com.alsadex.models.AttendeeDirectorySettings;

import timber.log.Timber;

import java.io.IOException;

public class AttendeeDirectoryMapper extends BaseMapper {
	public AttendeeDirectoryMapper(long totalSize, DaoSession session, long eventId, boolean replaceExisting) {
		super(totalSize, session, eventId, replaceExisting);
	}
	
	@Override
	public Object parse(JsonParser jp) throws MapperException {
		Timber.d("Parsing AttendeeDirectory...");
		AttendeeDirectoryModule attendeeModule = new AttendeeDirectoryModule();
		// Defaults to available, so a module whose JSON omits isAvailable is still stored as
		// available.
		attendeeModule.setIsAvailable(true);
		try {
			// Expects the parser to be inside the module object; each nextValue moves to the next
			// field value, and the loop ends at the object's closing brace.
			while (jp.nextValue() != JsonToken.END_OBJECT) {

				currentName = jp.getCurrentName();

				if (currentName == null) {
					continue;
				}

				if ("id".equals(currentName)) {
					attendeeModule.setId(jp.getValueAsString());
				} else if ("tp".equals(currentName)) {
					attendeeModule.setType(jp.getValueAsString());
				} else if ("name".equals(currentName)) {
					attendeeModule.setName(jp.getValueAsString());
					// The type check reads what has been set so far, so this event is posted only
					// when tp comes before name in the JSON; social-feed modules are excluded.
					if (this.replaceExisting && !TextUtils.isEmpty(attendeeModule.getName()) && attendeeModule.getType() != null && !attendeeModule.getType().equals("social-feed")) {
						EventBus.getDefault().post(new LoadingEvent(eventId, jp.getValueAsString(), false));
					}
				} else if ("isAvailable".equals(currentName)) {
                    attendeeModule.setIsAvailable(jp.getValueAsBoolean());
                } else if ("webapp".equals(currentName)) {
                    attendeeModule.setWebapp(jp.getValueAsString());
                } else if ("settings".equals(currentName)) {
                    parseSettings(jp, attendeeModule);
                } else {
					// Consumes unknown nested arrays or objects whole, so the next nextValue lands
					// on a sibling field rather than inside them.
					jp.skipChildren();

				}

			}
			if(replaceExisting) {
				EventBus.getDefault().post(new LoadingEvent(eventId, attendeeModule.getName(), false));
			}

			if (replaceExisting) {
				session.getAttendeeDirectoryModuleDao().insertOrReplace(attendeeModule);
			} else {
				session.getAttendeeDirectoryModuleDao().insert(attendeeModule);
			}
		} catch (IOException e) {
			throw new MapperException("Impossible to parse AttendeeDirectory module", e);
		}
		// Returns null; the stored row is the only output.
		return null;
	}

    private void parseSettings(JsonParser jp, AttendeeDirectoryModule attendeeModule) {
        Timber.d("Parsing AttendeeDirectory Settings...");
        AttendeeDirectorySettings settings = new AttendeeDirectorySettings();

        try {
            // Takes the module id as set so far, so it is filled only when the id field came
            // before settings in the object.
            settings.setIdModule(attendeeModule.getId());
            // Reads the whole settings object into a tree, which leaves the parser at its end for
            // the outer loop.
            JsonNode tree = jp.readValueAsTree();

            if(tree.hasNonNull("callback")) {
                settings.setCallback(tree.get("callback").asText());
            }

            if (replaceExisting) {
                session.getAttendeeDirectorySettingsDao().insertOrReplace(settings);
            } else {
                session.getAttendeeDirectorySettingsDao().insert(settings);
            }

            // Read after the DAO call so the module refers to the settings row just written.
            attendeeModule.setIdSettings(settings.getId());
        } catch (Exception ex) {
            // Failures here are logged and not rethrown, so the module is still stored, only
            // without linked settings.
            Timber.e(ex, "Cannot parse Attendee Directory Settings");
        }
    }
}
