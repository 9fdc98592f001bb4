/*
 * Model of text and button strings; the one-Long constructor sets id, while the full one takes
 * eventId before id.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AuthMyVisit extends AuthMyVisitBase {

    public AuthMyVisit() {
    }

    public AuthMyVisit(Long id) {
        super(id);
    }

    public AuthMyVisit(Long eventId, Long id, String text, String button) {
        super(eventId, id, text, button);
    }

    // KEEP CODE: Methods START

    // KEEP CODE: Methods END

}
