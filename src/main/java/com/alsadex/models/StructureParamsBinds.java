/*
 * Concrete StructureParamsBinds entity; its constructors only forward to StructureParamsBindsBase,
 * which holds the fields, relations, DAO operations and JSON output.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StructureParamsBinds extends StructureParamsBindsBase {

    public StructureParamsBinds() {
    }

    public StructureParamsBinds(Long _id) {
        super(_id);
    }

    public StructureParamsBinds(Long _id, String idStructure, String idModule, String field_id, String name) {
        super(_id, idStructure, idModule, field_id, name);
    }

}
