/*
 * Concrete TimelineDesignBonjourHome entity type; its constructors only forward arguments to
 * TimelineDesignBonjourHomeBase, which supplies every field and behaviour.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TimelineDesignBonjourHome extends TimelineDesignBonjourHomeBase {

    public TimelineDesignBonjourHome() {
    }

    public TimelineDesignBonjourHome(Long id) {
        super(id);
    }

    public TimelineDesignBonjourHome(Long id, String idModule, String bckg, String txt, String btnBckg, String btnTxt) {
        super(id, idModule, bckg, txt, btnBckg, btnTxt);
    }

}
