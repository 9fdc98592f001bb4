/*
 * Model keyed by id and idModule holding a tpl Integer, a long run of color strings and the
 * Integers mlTitle, mlSubTitle and mlSubTitle2; constructors only forward to the base class.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DesignListLns extends DesignListLnsBase {

    public DesignListLns() {
    }

    public DesignListLns(Long id) {
        super(id);
    }

    /**
     * All thirty-four arguments are positional and most are String, so a swap among them compiles;
     * keep this list in step with the base constructor.
     */
    public DesignListLns(Long id, String idModule, Integer tpl, String bgEvenCol, String bgOddCol, String bgHighCol, String bgBmCol, String txtEvenCol, String txtOddCol, String txtHighCol, String tlEvenCol, String tlOddCol, String tlHighCol, Integer mlTitle, String chevCol, String phImCol, Integer mlSubTitle, Integer mlSubTitle2, String gpBgCol, String gpItBgCol, String gpItTxtCol, String lGpBgCol, String lGpTxtCol, String favICol, String favBgCol, String ltBgEvCol, String ltBgOddCol, String ltBgHighCol, String ltTxtEvCol, String ltTxtOddCol, String ltTxtHighCol, String borderCol, String tlHeaderCol, String tlFooterCol) {
        super(id, idModule, tpl, bgEvenCol, bgOddCol, bgHighCol, bgBmCol, txtEvenCol, txtOddCol, txtHighCol, tlEvenCol, tlOddCol, tlHighCol, mlTitle, chevCol, phImCol, mlSubTitle, mlSubTitle2, gpBgCol, gpItBgCol, gpItTxtCol, lGpBgCol, lGpTxtCol, favICol, favBgCol, ltBgEvCol, ltBgOddCol, ltBgHighCol, ltTxtEvCol, ltTxtOddCol, ltTxtHighCol, borderCol, tlHeaderCol, tlFooterCol);
    }

    // KEEP CODE: Methods START

    // KEEP CODE: Methods END

}
