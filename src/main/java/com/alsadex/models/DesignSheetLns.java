/*
 * Model keyed by id that ties a design to idModule and idLnsEntity, with a tpl Integer and four
 * button color strings; constructors forward to the base class.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DesignSheetLns extends DesignSheetLnsBase {

    public DesignSheetLns() {
    }

    public DesignSheetLns(Long id) {
        super(id);
    }

    public DesignSheetLns(Long id, String idModule, String idLnsEntity, Integer tpl, String btnBgEvCol, String btnBgOddCol, String btnTxtEvCol, String btnTxtOddCol) {
        super(id, idModule, idLnsEntity, tpl, btnBgEvCol, btnBgOddCol, btnTxtEvCol, btnTxtOddCol);
    }

    // KEEP CODE: Methods START

    // KEEP CODE: Methods END

}
