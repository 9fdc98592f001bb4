/*
 * Model keyed by a String id whose constructors forward name, targetType, target and src to the
 * base class; Jackson skips unknown JSON keys.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AdvertCampaign extends AdvertCampaignBase {

    public AdvertCampaign() {
    }

    public AdvertCampaign(String id) {
        super(id);
    }

    public AdvertCampaign(String id, String name, String targetType, String target, String src) {
        super(id, name, targetType, target, src);
    }

    // KEEP CODE: Methods START

    // KEEP CODE: Methods END

}
