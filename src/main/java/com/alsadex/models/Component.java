/*
 * Component is the concrete entity over ComponentBase. It adds the numeric type codes and reports
 * an empty or null margin or border as "0". It also gives first-item access to the data list and
 * writes that list under the key "data" in serialized JSON, where the base class would use
 * "componentDataList". The constructors only pass their arguments through to the base.
 */
package com.alsadex.models;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.utils.CollectionUtils;

/**
 * This class wraps a component.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Component extends ComponentBase {

    // Component types
    public static final int TYPE_EMPTY = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_TEXT_PLAIN = 2;
    public static final int TYPE_CATEGORY_LIST = 3;
    public static final int TYPE_LNS_LIST = 4;
    public static final int TYPE_MODERN_MENU = 5;
    public static final int TYPE_CLASSIC_MENU = 6;
    public static final int TYPE_NOTIFICATION = 7;
    public static final int TYPE_AGENDA_V4 = 8;



    public Component() {
    }

    public Component(Long id) {
        super(id);
    }

    public Component(Long id, String margin, String width, String border, String border_color, Integer type, Integer rotation, Integer data_display, Long idContainer, Long idRedirect, Long idComponentHeader, Long idComponentFooter) {
        super(id, margin, width, border, border_color, type, rotation, data_display, idContainer, idRedirect, idComponentHeader, idComponentFooter);
    }



    /* ---------- Override ---------- */

    @Override
    public String getMargin() {
        // TextUtils.isEmpty is true for both null and "", so either gives "0". The stored field is
        // left as it is, and toJSONObject still writes the raw field.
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



    /* ---------- Getter Setter ---------- */

    /**
     * Method used to get the first ComponentData from the component.
     * @return (ComponentData) first ComponentData or null if there is no one
     */
    public ComponentData getComponentData() {
        // getComponentDataList throws DaoException when the entity is detached and the list was
        // never loaded or merged in. An empty list returns null here.
        if (!CollectionUtils.isEmptyCollection(getComponentDataList())) {
            return getComponentDataList().get(0);
        }

        return null;
    }


    @Override
    public String getComponentDataListJSONArrayName() {
        // The base toJSONObject uses this name as the array key, so a Component writes its data
        // list under "data".
        return "data";
    }

}
