/*
 * Concrete TimelineDesignFeed entity type; its constructors only forward id, idModule, bckg, card,
 * txt and txtLight to TimelineDesignFeedBase.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TimelineDesignFeed extends TimelineDesignFeedBase {

    public TimelineDesignFeed() {
    }

    public TimelineDesignFeed(Long id) {
        super(id);
    }

    public TimelineDesignFeed(Long id, String idModule, String bckg, String card, String txt, String txtLight) {
        super(id, idModule, bckg, card, txt, txtLight);
    }

}
