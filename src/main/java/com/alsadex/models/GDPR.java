/*
 * Consent notice entity whose JSON form sends content as an array of strings, alongside the title,
 * checkbox text, button labels, version and consent flag. When the content list is empty, the
 * content key is left out entirely.
 */
package com.alsadex.models;

import com.alsadex.utils.CollectionUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GDPR extends GDPRBase {

    public GDPR() {
        super();
    }

    public GDPR(Long id) {
        super(id);
    }

    public GDPR(Long id, Long idEvent, String title, List<String> content, String checkBoxTxt, String consentBtn, String refuseBtn, Integer version, Boolean consent) {
        super(id, idEvent, title, content, checkBoxTxt, consentBtn, refuseBtn, version, consent);
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject serialised = new JSONObject();
        try {
            serialised.put("title", title);
            serialised.put("checkBoxTxt", checkBoxTxt);
            serialised.put("consentBtn", consentBtn);
            serialised.put("refuseBtn", refuseBtn);
            serialised.put("version", version);
            serialised.put("consent", consent);

            // Skipped when CollectionUtils.isEmptyCollection reports content empty, so no content
            // key is written. Inside the loop, content names each element and shadows the field.
            if (!CollectionUtils.isEmptyCollection(content)) {
                JSONArray jsonContent = new JSONArray();
                for(String content : content) {
                    jsonContent.put(content);
                }
                serialised.put("content", jsonContent);
            }

            return serialised;
        } catch(Exception e) {
            return new JSONObject();
        }
    }
}
