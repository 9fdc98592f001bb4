/*
 * Holds a link's url and text, mapped from "url" and "text" by Gson names; Jackson ignores unknown
 * properties.
 */
package com.alsadex.modules.lns.links;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Link {

    @SerializedName("url")
    protected String url;

    @SerializedName("text")
    protected String text;

    public String getUrl() {
        return url;
    }

    public String getText() {
        return text;
    }
}
