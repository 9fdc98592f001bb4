/*
 * A concrete container that reports "0" for a missing margin or border and writes its components
 * under the key "components".
 */
package com.alsadex.models;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Container extends ContainerBase {

    public Container() {
    }

    public Container(Long id) {
        super(id);
    }

    public Container(Long id, String margin, String border, String border_color, String moduleId, Long idBackground) {
        super(id, margin, border, border_color, moduleId, idBackground);
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either case returns "0".
     * ContainerBase.toJSONObject reads the field directly, so this default never reaches the JSON.
     */
    @Override
    public String getMargin() {
        if (TextUtils.isEmpty(margin)) {
            return "0";
        }
        return super.getMargin();
    }

    @Override
    public String getBorder() {
        if (TextUtils.isEmpty(border)) {
            return "0";
        }
        return super.getBorder();
    }

    /**
     * Overrides the base name "componentList" that toJSONObject uses as the array key.
     */
    @Override
    public String getComponentListJSONArrayName() {
        return "components";
    }
}
