/*
 * Dispatches each field of a modules JSON object to a per-type mapper, which is picked by the
 * field name from a static registry. nextValue moves straight to each value, so the name read
 * afterward is the module type. Arrays are walked element by element, object and string elements
 * are each handed to a freshly created mapper, and unknown types are skipped whole. A handler's
 * prepare runs before an array's elements, while create builds a mapper that shares this mapper's
 * size, session, event id and replace flag. After every field a loading event may be posted, and
 * progress is reported.
 */
package com.alsadex.mappers.module;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.JsonTokenId;
import com.alsadex.common.state.LoadingEvent;
import com.alsadex.dao.DaoSession;
import de.greenrobot.event.EventBus;
import com.alsadex.mappers.ComponentPageMapper;
import com.alsadex.mappers.base.BaseMapper;
import com.alsadex.mappers.exception.MapperException;
import timber.log.Timber;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ModulesMapper extends BaseMapper {

    /**
     * Pairs a setup step with a factory. prepare is only called from parseModuleArray, once per
     * array value. create is called once for each object or string that gets mapped, including an
     * object that appears directly under a type name.
     */
    interface ModuleHandler {
        public void prepare(long totalSize, DaoSession session, long eventId, boolean replaceExisting);

        public BaseMapper create(long totalSize, DaoSession session, long eventId, boolean replaceExisting);
    }

    /**
     * Supplies an empty prepare, so most entries override only create. The entries that do
     * override prepare also give it an empty body, so no shown entry does any setup.
     */
    abstract static class ModuleHandlerBase implements ModuleHandler {
        @Override
        public void prepare(long totalSize, DaoSession session, long eventId, boolean replaceExisting) {
            // Empty
        }
    }

    /**
     * Keys are module type names exactly as they appear in the JSON, and lookups are
     * case-sensitive. Several keys come from constants on other classes; if one ever equals
     * another key, the later put replaces the earlier handler. The map is an anonymous HashMap
     * subclass filled once in its instance initializer.
     */
    static final Map<String, ModuleHandler> handlers = new HashMap<String, ModulesMapper.ModuleHandler>() {
        {
            put("deleted", new ModuleHandlerBase() {
                @Override
                public BaseMapper create(long totalSize, DaoSession session, long eventId, boolean replaceExisting) {
                    return new DeletedMapper(totalSize, session, eventId, replaceExisting);
                }
            });

            put("lns", new ModuleHandlerBase() {
                @Override
                public BaseMapper create(long totalSize, DaoSession session, long eventId, boolean replaceExisting) {
                    return new LnsModuleMapper(totalSize, session, eventId, replaceExisting);
                }
            });

            put("menu", new ModuleHandlerBase() {
                @Override
                public BaseMapper create(long totalSize, DaoSession session, long eventId, boolean replaceExisting) {
                    return new MenuMapper(totalSize, session, eventId, replaceExisting);
                }
            });

            put(ExternalEventMapper.configKey, new ModuleHandlerBase() {

                @Override
                public void prepare(long totalSize, DaoSession session, long eventId, boolean replaceExisting) {

                }

                @Override
                public BaseMapper create(long totalSize, DaoSession session, long eventId, boolean replaceExisting) {
                    return new ExternalEventMapper(totalSize, session, eventId, replaceExisting);
                }
            });

            put(PhotoboothMapper.photoboothModuleType, new ModuleHandlerBase() {

                @Override
                public BaseMapper create(long totalSize, DaoSession session, long eventId, boolean replaceExisting) {
                    return new PhotoboothMapper(totalSize, session, eventId, replaceExisting);
                }
            });

            put("map", new ModuleHandlerBase() {

                @Override
                public BaseMapper create(long totalSize, DaoSession session, long eventId, boolean replaceExisting) {
                    return new MapModuleMapper(totalSize, session, eventId, replaceExisting);
                }
            });

            put(VisitMapper.myVisitModuleType, new ModuleHandlerBase() {
                @Override
                public BaseMapper create(long totalSize, DaoSession session, long eventId, boolean replaceExisting) {
                    return new VisitMapper(totalSize, session, eventId, replaceExisting);
                }
            });

            put("beacon", new ModuleHandlerBase() {
                @Override
                public BaseMapper create(long totalSize, DaoSession session, long eventId, boolean replaceExisting) {
                    return new BeaconMapper(totalSize, session, eventId, replaceExisting);
                }
            });

            put(WebLinkModuleMapper.moduleType, new ModuleHandlerBase() {
                @Override
                public BaseMapper create(long totalSize, DaoSession session, long eventId, boolean replaceExisting) {
                    return new WebLinkModuleMapper(totalSize, session, eventId, replaceExisting);
                }

                @Override
                public void prepare(long totalSize, DaoSession session, long eventId, boolean replaceExisting) {
                }
            });

            put(MediaModuleMapper.MEDIA_LEGACY_TYPE, new ModuleHandlerBase() {
                @Override
                public BaseMapper create(long totalSize, DaoSession session, long eventId, boolean replaceExisting) {
                    return new MediaModuleMapper(totalSize, session, eventId, replaceExisting);
                }
            });
            
            put("leads", new ModuleHandlerBase() {
				@Override
				public BaseMapper create(long totalSize, DaoSession session, long eventId, boolean replaceExisting) {
					return new LeadsModuleMapper(totalSize, session, eventId, replaceExisting);
				}
			});

            put("my-agenda", new ModuleHandlerBase() {
                @Override
                public BaseMapper create(long totalSize, DaoSession session, long eventId, boolean replaceExisting) {
                    return new MyAgendaMapper(totalSize, session, eventId, replaceExisting);
                }
            });
            
            put("attendee-directory", new ModuleHandlerBase() {
                @Override
                public BaseMapper create(long totalSize, DaoSession session, long eventId, boolean replaceExisting) {
                    return new AttendeeDirectoryMapper(totalSize, session, eventId, replaceExisting);
                }
            });

            put("maphdmobil", new ModuleHandlerBase() {
                @Override
                public BaseMapper create(long totalSize, DaoSession session, long eventId, boolean replaceExisting) {
                    return new MapHDMobilMapper(totalSize, session, eventId, replaceExisting);
                }
            });

            put("componentPage", new ModuleHandlerBase() {
                @Override
                public BaseMapper create(long totalSize, DaoSession session, long eventId, boolean replaceExisting) {
                    return new ComponentPageMapper(totalSize, session, eventId, replaceExisting);
                }
            });

            put(TimelineMapper.moduleType, new ModuleHandlerBase() {
                @Override
                public BaseMapper create(long totalSize, DaoSession session, long eventId, boolean replaceExisting) {
                    return new TimelineMapper(totalSize, session, eventId, replaceExisting);
                }
            });
        }
    };

    public ModulesMapper(long totalSize, DaoSession session, long eventId, boolean replaceExisting) {
        super(totalSize, session, eventId, replaceExisting);
    }

    @Override
    public Object parse(JsonParser jsonParser) throws MapperException {
        Timber.i("Parsing modules...");

        try {
            while (true) {
                // nextValue steps over FIELD_NAME tokens and returns the value token itself, or
                // END_OBJECT. Each iteration therefore handles one complete field value.
                final JsonToken token = jsonParser.nextValue();

                if (token == JsonToken.END_OBJECT) {
                    break;
                }

                final String moduleType = jsonParser.getCurrentName();

                // A value whose field name is null or empty is not dispatched, and it is not
                // skipped either.
                if (TextUtils.isEmpty(moduleType)) {
                    continue;
                }

                final ModuleHandler moduleHandler = handlers.get(moduleType);

                if (moduleHandler != null) {
                    // A scalar value under a known type matches neither case. It is left alone,
                    // and the next nextValue simply moves past it.
                    switch (token.id()) {
                        case JsonTokenId.ID_START_ARRAY:
                            parseModuleArray(jsonParser, moduleHandler);
                            break;
                        case JsonTokenId.ID_START_OBJECT:
                            parseModuleObject(jsonParser, moduleHandler);
                            break;
                    }
                } else {
                    // For an unknown type this jumps to the closing token of an object or array
                    // value. For a scalar value it does nothing.
                    jsonParser.skipChildren();
                }

                // In replace mode a LoadingEvent with a null name is posted after every field,
                // whether it was handled or skipped.
                if (replaceExisting) {
                    EventBus.getDefault().post(new LoadingEvent(eventId, null, true));
                }

                // Runs once per field, after that field's value has been consumed.
                reportProgress(jsonParser);
            }
        } catch (IOException e) {
            throw new MapperException(e);
        }

        Timber.i("Modules parsed");
        return null;
    }

    /**
     * prepare runs before the token check, so it is called even when the value is not an array.
     * Elements that are neither objects nor strings get no handling; the loop just reads the next
     * token.
     */
    void parseModuleArray(final JsonParser jsonParser, final ModuleHandler moduleHandler) throws MapperException, IOException {
        moduleHandler.prepare(totalBytes, session, eventId, replaceExisting);

        if (jsonParser.getCurrentToken() != JsonToken.START_ARRAY) {
            jsonParser.skipChildren();
            return;
        }

        while (true) {
            // Each nextToken lands on the next element. This only stays aligned if the sub-mapper
            // leaves the parser on the element's last token, such as END_OBJECT for an object.
            if (jsonParser.nextToken() == JsonToken.END_ARRAY) {
                break;
            }

            if (jsonParser.getCurrentToken() == JsonToken.START_OBJECT) {
                parseModuleObject(jsonParser, moduleHandler);
            } else if (jsonParser.getCurrentToken() == JsonToken.VALUE_STRING) {
                parseModuleString(jsonParser, moduleHandler);
            }
        }
    }

    /**
     * The check keeps a mapper from being started on anything but an object. A new mapper is
     * created for every object, so instance state does not carry over between elements.
     */
    void parseModuleObject(final JsonParser jsonParser, final ModuleHandler moduleHandler) throws MapperException, IOException {
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return;
        }

        moduleHandler.create(totalBytes, session, eventId, replaceExisting).parse(jsonParser);
    }

    /**
     * Mirrors parseModuleObject for string elements. The created mapper's parse starts on a
     * VALUE_STRING token, so it must accept a scalar value.
     */
    void parseModuleString(final JsonParser jsonParser, final ModuleHandler moduleHandler) throws MapperException, IOException {
        if (jsonParser.getCurrentToken() != JsonToken.VALUE_STRING) {
            jsonParser.skipChildren();
            return;
        }

        moduleHandler.create(totalBytes, session, eventId, replaceExisting).parse(jsonParser);
    }
}
