/*
 * Wraps one of the entity's field values in a common action chosen by the type of its field
 * description: email, address, phone, web link (also used for social network types) or geoid tour.
 * The params give the field description id. validate loads that description and the entity's value
 * for it, and any missing piece makes create drop the action. execute delegates to the wrapped
 * action built during validation.
 */
package com.alsadex.modules.lns.details.actions;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.common.actions.AddressAction;
import com.alsadex.common.actions.EmailAction;
import com.alsadex.common.actions.GeoidTourAction;
import com.alsadex.common.actions.PhoneAction;
import com.alsadex.common.actions.WebLinkAction;
import com.alsadex.goomeo.R;
import com.alsadex.models.LnsFieldDescription;

import java.io.IOException;

public class FieldAction extends BaseLnsAction {

    private FieldParams params;

    /**
     * Assigned in validate; every path through validate either assigns it or throws, so each
     * instance returned by create has it set.
     */
    private com.alsadex.common.actions.Action action;

    @Override
    public void parseParams(String json) throws IOException {
        // With empty JSON params stays null, and validate then treats the action as invalid.
        if (TextUtils.isEmpty(json)){
            return;
        }else{
            ObjectMapper objectMapper = new ObjectMapper();
            params = objectMapper.readValue(json, FieldParams.class);
        }
    }

    @Override
    protected void validate() throws ActionInvalidException, DescriptionNotFoundException {
        if (params == null) {
            throw new ActionInvalidException("Params null");
        }
        String idFieldDescription = params.getFieldDescriptionId();
        // The description supplies the type that picks the wrapper. A missing description throws
        // DescriptionNotFoundException, which create logs as a warning rather than an error.
        LnsFieldDescription description = getDataSource().loadFieldDescription(idFieldDescription);

        if (description == null) {
            throw new DescriptionNotFoundException(
                    String.format("lnsFieldDescription not found for fdid %s", idFieldDescription));
        }
        String type = description.getType();
        if (type == null) {
            throw new ActionInvalidException(
                    String.format("Found type null for lnsFieldDescription with fdid %s", idFieldDescription));
        }

        // The value must be non-empty for every type; an entity whose field for this description
        // is blank gets no action.
        String value = getDataSource().fieldValueAsString(getEntity(), idFieldDescription);

        if (TextUtils.isEmpty(value)){
            throw new ActionInvalidException("FieldValue null");
        }

        switch (type){
            case "email":
                action = new EmailAction(getContext(), value);
                break;
            case "address":
                action = new AddressAction(getContext(), value);
                break;
            case "phone":
                action = new PhoneAction(getContext(), value);
                break;
            // All social network types open as web links with the entity title and event id.
            case "facebook":
            case "twitter":
            case "googleplus":
            case "instagram":
            case "linkedin":
            case "youtube":
            case "vimeo":
            case "url":
                action = new WebLinkAction(getContext(), value, true, getEntity().getTitle(), getEventId());
                break;
            case "geoidtour":
                action = new GeoidTourAction(getContext(), value);
                break;
            // Any other description type invalidates the action; the message reports the value.
            default:
                throw new ActionInvalidException(
                        String.format("Unknown FieldValue %s", value));
        }
    }

    @Override
    public CharSequence getLabel() {
        return getAction().getName();
    }

    @Override
    public void execute() {
        if (action != null) {
            action.execute();
        }
    }

    @Override
    public int getIconRes() {
        // The same globe icon is used for every field type and every display mode.
        return resolveAttr(R.attr.ic_action_globe);
    }

    /**
     * Only "fdid" is read; other keys are ignored.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class FieldParams {
        @JsonProperty("fdid")
        String fieldDescriptionId;

        public String getFieldDescriptionId() {
            return fieldDescriptionId;
        }
    }
}
