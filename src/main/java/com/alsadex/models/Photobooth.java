/*
 * Concrete photobooth entity: adds constructors that forward to PhotoboothBase and turns the raw
 * sendPicture string into one of three int constants.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Photobooth extends PhotoboothBase {

    // Photobooth sendPicture values.
    public static final int SEND_PICTURE_TYPE_SHARED = 1;
    public static final int SEND_PICTURE_TYPE_ALL = 4;
    public static final int SEND_PICTURE_TYPE_NONE = 8;

    public Photobooth() {
    }

    public Photobooth(String id) {
        super(id);
    }

    public Photobooth(String id, String name, Boolean cgu, String cguText, Boolean intro, String introText, String sendPicture, String pictures, Boolean isEnabled, String shareText) {
        super(id, name, cgu, cguText, intro, introText, sendPicture, pictures, isEnabled, shareText);
    }

    /**
     * Only the exact strings "all" and "none" match; null, any other text or another case such as
     * "ALL" falls through to SEND_PICTURE_TYPE_SHARED.
     */
    public int getSendPictureType() {
        if ("all".equals(sendPicture))
            return SEND_PICTURE_TYPE_ALL;

        if ("none".equals(sendPicture))
            return SEND_PICTURE_TYPE_NONE;

        return SEND_PICTURE_TYPE_SHARED;
    }

}
