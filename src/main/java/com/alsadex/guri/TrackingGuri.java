/*
 * Carries tracking data from a link, namely tap, complete, time and url, exposed through getters
 * for other code to read. Launching it does nothing and returns false, and it has no dispatch
 * override of its own.
 */
package com.alsadex.guri;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

public class TrackingGuri extends DeepLinkAction<TrackingGuri.TrackingParams> {
    @JsonIgnoreProperties
    public static class TrackingParams {
        @JsonProperty("tap")
        String tap;
        @JsonProperty("complete")
        String complete;
        /**
         * A primitive int, so a link without a time key leaves it at 0 instead of null.
         */
        @JsonProperty("time")
        int time;
        @JsonProperty("url")
        String url;

        TrackingParams() {
        }

        public String getTap() {
            return tap;
        }

        public String getComplete() {
            return complete;
        }

        public int getTime() {
            return time;
        }

        public String getUrl() {
            return url;
        }

        @Override
        public String toString() {
            return "Json{" +
                   "tap='" + tap + '\'' +
                   ", complete='" + complete + '\'' +
                   ", time=" + time +
                   ", url='" + url + '\'' +
                   '}';
        }
    }

    @Override
    protected TrackingParams parseParams(ObjectMapper jacksonMapper,
                                         JsonNode params) throws JsonProcessingException {
        return jacksonMapper.treeToValue(params, TrackingParams.class);
    }

    /**
     * False tells the caller that nothing was launched; the params are not used here.
     */
    @Override
    public boolean launch(Context context) {
        return false;
    }
}
