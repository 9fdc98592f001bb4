package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class TopBar extends TopBarBase {

    public TopBar() {
        super();
    }

    public TopBar(Long id) {
        super(id);
    }

    public TopBar(Long id, Long idModule, String bg) {
        super(id, idModule, bg);
    }

    /**
     * Items go under the key "list" in toJSONObject, not the base default "topBarItemList".
     */
    @Override
    public String getTopBarItemListJSONArrayName() {
        return "list";
    }

}
