/*
 * Jackson-mapped model keyed by a String _id rather than a numeric id; every constructor forwards
 * its values to the superclass, and unknown JSON properties are ignored while reading.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LeadsQualifierQualifiers extends LeadsQualifierQualifiersBase {

    public LeadsQualifierQualifiers() {
    }

    public LeadsQualifierQualifiers(String _id) {
        super(_id);
    }

    /**
     * Values go to the superclass in exactly the declared order.
     */
    public LeadsQualifierQualifiers(String _id, Long idLeadsQualifier, String unik, String value, String account_id, Boolean isCustom, Boolean isEditable, Long lastUpdate) {
        super(_id, idLeadsQualifier, unik, value, account_id, isCustom, isEditable, lastUpdate);
    }

    // KEEP CODE: Methods START

    // KEEP CODE: Methods END

}
