/*
 * Model with id, idEntity and idCategory whose constructors only forward to the base class;
 * unknown JSON keys are skipped when Jackson reads it.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ALnsEntityCategory extends ALnsEntityCategoryBase {

    public ALnsEntityCategory() {
    }

    public ALnsEntityCategory(Long id) {
        super(id);
    }

    public ALnsEntityCategory(Long id, String idEntity, String idCategory) {
        super(id, idEntity, idCategory);
    }

    // KEEP CODE: Methods START

    // KEEP CODE: Methods END

}
