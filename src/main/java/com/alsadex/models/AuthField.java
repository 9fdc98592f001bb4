/*
 * Model of a field with label, tp, tg and Integer min and max, keyed by a Long id; constructors
 * forward to the base class.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AuthField extends AuthFieldBase {

    public AuthField() {
    }

    public AuthField(Long id) {
        super(id);
    }

    public AuthField(Long id, String idField, String fdid, String label, String tp, String tg, Integer min, Integer max) {
        super(id, idField, fdid, label, tp, tg, min, max);
    }

    // KEEP CODE: Methods START

    // KEEP CODE: Methods END

}
