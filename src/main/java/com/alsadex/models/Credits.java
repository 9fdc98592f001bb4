/*
 * Model keyed by the String mId with icon, text, link and banner fields; constructors forward to
 * the base class and unknown JSON keys are ignored.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Credits extends CreditsBase {

    public Credits() {
    }

    public Credits(String mId) {
        super(mId);
    }

    public Credits(String mId, String icon, String text, String link, String banner, String bannerLink, String bannerColor) {
        super(mId, icon, text, link, banner, bannerLink, bannerColor);
    }

    // KEEP CODE: Methods START

    // KEEP CODE: Methods END

}
