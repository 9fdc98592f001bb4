/*
 * Model of a component's content settings, linked to a component, an agenda design and a redirect
 * by Long ids; constructors forward to the base class.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ComponentData extends ComponentDataBase {

    public ComponentData() {
    }

    public ComponentData(Long id) {
        super(id);
    }

    /**
     * The three trailing Long ids, idComponent, idAgendaDesign and idRedirect, are positional;
     * swapping any two compiles silently.
     */
    public ComponentData(Long id, Integer time, Integer transition, String resource, Boolean repeat, Integer repeatHeight, Integer type, String text, Integer size, String textCol, String moduleId, Boolean orderAsc, Integer orderTp, Integer displayDate, Long idComponent, Long idAgendaDesign, Long idRedirect) {
        super(id, time, transition, resource, repeat, repeatHeight, type, text, size, textCol, moduleId, orderAsc, orderTp, displayDate, idComponent, idAgendaDesign, idRedirect);
    }

    // KEEP CODE: Methods START

    // KEEP CODE: Methods END

}
