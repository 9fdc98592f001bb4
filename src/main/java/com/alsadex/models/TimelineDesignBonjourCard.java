/*
 * Concrete TimelineDesignBonjourCard entity type; every field, relation load and DAO call comes
 * from TimelineDesignBonjourCardBase, and its constructors only pass arguments up.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TimelineDesignBonjourCard extends TimelineDesignBonjourCardBase {

    public TimelineDesignBonjourCard() {
    }

    public TimelineDesignBonjourCard(Long id) {
        super(id);
    }

    public TimelineDesignBonjourCard(Long id, String idModule, String bckg, String txt, String logoColor, String txtLight) {
        super(id, idModule, bckg, txt, logoColor, txtLight);
    }

}
