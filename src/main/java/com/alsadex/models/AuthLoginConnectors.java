/*
 * Model of idEvent, tp and prio with no id-only constructor; both constructors forward to the base
 * class.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AuthLoginConnectors extends AuthLoginConnectorsBase {

    public AuthLoginConnectors() {
    }

    public AuthLoginConnectors(Long idEvent, String tp, Integer prio) {
        super(idEvent, tp, prio);
    }

    // KEEP CODE: Methods START

    // KEEP CODE: Methods END

}
