/*
 * Opens one agenda appointment named by the rdvId param, either through an outside dispatcher or
 * directly through AgendaDispatcher.
 */
package com.alsadex.guri;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.dispatch.AgendaDispatcher;

public class MyAgendaRdvDeepLink extends DeepLinkAction<MyAgendaRdvDeepLink.RdvParams> {
    @JsonIgnoreProperties
    public static class RdvParams {
        @JsonProperty("rdvId")
        String rdvId;

        RdvParams() {
        }

        @Override
        public String toString() {
            return "Json{" +
                   "rdvId='" + rdvId + '\'' +
                   '}';
        }
    }

    @Override
    protected RdvParams parseParams(ObjectMapper jacksonMapper,
                                           JsonNode params) throws JsonProcessingException {
        return jacksonMapper.treeToValue(params, RdvParams.class);
    }

    @Override
    public boolean dispatch(DeepLinkDispatcher dispatcher) {
        // Unlike the module link, this does not stop on missing params: a null rdvId is passed on,
        // and the dispatcher's answer is the result.
        return dispatcher.dispatchMyAgendaRdv(getEventId(),
                                              params != null ? params.rdvId : null);
    }

    @Override
    public boolean launch(Context context) {
        // A fresh AgendaDispatcher for this event is built on each launch, and the event id is
        // passed again to dispatchAgenda along with the id, which may be null.
        return new AgendaDispatcher(context, eventId).dispatchAgenda(
                eventId, params != null ? params.rdvId : null);
    }

    public interface RdvDispatcher {
        boolean dispatchMyAgendaRdv(long eventId, String idRdv);
    }
}
