/*
 * Opens a module's list view filtered by category and sort, using fields of the link's params.
 * launch configures an LnsDispatchHandler with the module id and then dispatches the category and
 * sort. dispatch forwards the event id and the same three values. Missing params make both return
 * false.
 */
package com.alsadex.guri;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.dispatch.LnsDispatchHandler;

class LnsListAction extends DeepLinkAction<LnsListAction.LnsListParams> {

    @Override
    protected LnsListParams parseParams(ObjectMapper objectMapper, JsonNode jsonNode) throws JsonProcessingException {
        return readParams(objectMapper, jsonNode);
    }

    @Override
    public boolean launch(Context context) {
        if (getParams() == null) {
            return false;
        }
        LnsDispatchHandler lnsDispatchHandler = new LnsDispatchHandler(context, eventId);
        // The module id is set on the handler before dispatchCategory is called, which receives
        // only the category and sort.
        lnsDispatchHandler.setModuleId(params.moduleId);
        return lnsDispatchHandler.dispatchCategory(params.categoryId, params.sort);
    }

    protected LnsListParams readParams(ObjectMapper objectMapper, JsonNode jsonNode) throws JsonProcessingException {
        return objectMapper.treeToValue(jsonNode, LnsListParams.class);
    }

    /**
     * Fields absent from the JSON stay null and are passed on as null.
     */
    @JsonIgnoreProperties
    static class LnsListParams {

        @JsonProperty("moduleId")
        String moduleId;

        @JsonProperty("categoryId")
        String categoryId;

        @JsonProperty("sort")
        String sort;
    }

    public interface LnsListDispatcher {

        boolean dispatchLnsList(long eventId, String moduleId, String categoryId, String sort);

    }

    @Override
    public boolean dispatch(final DeepLinkDispatcher deepLinkDispatcher) {
        if (getParams() == null) {
            return false;
        }
        return deepLinkDispatcher.dispatchLnsList(getEventId(), params.moduleId, params.categoryId, params.sort);
    }

}
