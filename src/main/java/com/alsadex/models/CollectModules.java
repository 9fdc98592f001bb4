/*
 * Concrete CollectModules entity that only forwards its constructors to CollectModulesBase, which
 * holds all of its fields and behaviour.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CollectModules extends CollectModulesBase {

    public CollectModules() {
    }

    public CollectModules(Long id) {
        super(id);
    }

    public CollectModules(Long id, String name, String mod_id, String field_id, String accounts_structure_id, Integer position, Long idCollect) {
        super(id, name, mod_id, field_id, accounts_structure_id, position, idCollect);
    }

}
