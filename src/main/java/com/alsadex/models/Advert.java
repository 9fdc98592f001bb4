/*
 * Concrete advert entity whose JSON form leaves out the campaign, so serializing it never loads
 * the campaign or needs a session, and adverts listed inside a campaign's JSON do not nest that
 * campaign again.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Advert extends AdvertBase{

    public Advert() {
        super();
    }

    public Advert(Long id) {
        super(id);
    }

    public Advert(Long id, Integer time, Integer rotate, Integer prio, String campaignId, Long configId) {
        super(id, time, rotate, prio, campaignId, configId);
    }

    @Override
    public JSONObject getCampaignJSONObject() {
        return null;
    }
}
