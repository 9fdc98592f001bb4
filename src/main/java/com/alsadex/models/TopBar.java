/*
 * Concrete top bar entity; overriding the array name makes the base toJSONObject place the items
 * under "list".
 */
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

    public TopBar(Long id, Long idEvent, String bg) {
        super(id, idEvent, bg);
    }

    @Override
    public String getTopBarItemListJSONArrayName() {
        return "list";
    }

}
