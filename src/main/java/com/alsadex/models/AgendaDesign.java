/*
 * Model of color strings and two Boolean date flags, linked by idComponentData; all three
 * constructors only forward to the base class.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AgendaDesign extends AgendaDesignBase {

    public AgendaDesign() {
    }

    public AgendaDesign(Long id) {
        super(id);
    }

    /**
     * Arguments reach the base class by position; the color strings share one type, so a swapped
     * pair compiles silently.
     */
    public AgendaDesign(Long id, Long idComponentData, String bgCoreCol, String bgEvenCol, String txtEvenCol, String bgOddCol, String txtOddCol, String txtEvenDate, String txtOddDate, Boolean dispDate, Boolean rDate) {
        super(id, idComponentData, bgCoreCol, bgEvenCol, txtEvenCol, bgOddCol, txtOddCol, txtEvenDate, txtOddDate, dispDate, rDate);
    }

    // KEEP CODE: Methods START

    // KEEP CODE: Methods END

}
