/*
 * Opens a map on a geo element, using the module id and geo id from a link. launch sets the module
 * on a MapHdDispatchHandler, records whether QrCodeActivity has a landing page, and dispatches the
 * geo id with that flag. dispatch forwards the same values together with the recorded flag.
 * Missing params make both return false.
 */
package com.alsadex.guri;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.modules.qrcode.QrCodeActivity;
import com.alsadex.dispatch.MapHdDispatchHandler;

public class MapHdAction extends DeepLinkAction<MapHdAction.MapHdParams> {

    /**
     * Only launch writes this field, so dispatch on an instance where launch never ran passes
     * false.
     */
    boolean qrCodeEnabled;

    @Override
    protected MapHdParams parseParams(ObjectMapper objectMapper, JsonNode jsonNode) throws JsonProcessingException {
        return readParams(objectMapper, jsonNode);
    }

    @Override
    public boolean launch(Context context) {
        if (getParams() == null) {
            return false;
        }
        MapHdDispatchHandler mapHdDispatchHandler = new MapHdDispatchHandler(context, eventId);
        mapHdDispatchHandler.setModuleId(getParams().moduleId);
        // Checked at launch time, so the flag reflects the landing page state at that moment.
        qrCodeEnabled = QrCodeActivity.hasLandingPageSet();
        return mapHdDispatchHandler.dispatchGeo(getParams().geoId, qrCodeEnabled);
    }

    protected MapHdParams readParams(ObjectMapper objectMapper, JsonNode jsonNode) throws JsonProcessingException {
        return objectMapper.treeToValue(jsonNode, MapHdParams.class);
    }

    @JsonIgnoreProperties
    public static class MapHdParams {

        @JsonProperty("moduleId")
        String moduleId;

        /**
         * This field is primitive, so a missing "geoId" leaves it at 0 rather than null.
         */
        @JsonProperty("geoId")
        long geoId;

        MapHdParams() {

        }

        @Override
        public String toString() {
            return "Json{" +
                    "moduleId='" + moduleId + '\'' +
                    ", geoId='" + geoId + '\'' +
                    '}';
        }
    }

    public interface MapHdDispatcher {

        boolean dispatchMapHD(long eventId, String moduleId, long geoId, boolean qrCodeEnabled);

    }

    @Override
    public boolean dispatch(final DeepLinkDispatcher deepLinkDispatcher) {
        if (getParams() == null) {
            return false;
        }
        return deepLinkDispatcher.dispatchMapHD(getEventId(), params.moduleId, params.geoId, qrCodeEnabled);
    }

}
