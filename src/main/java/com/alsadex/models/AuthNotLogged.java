/*
 * Model of locked, title, description and button strings; the one-Long constructor sets id, while
 * the full one takes eventId first, then id.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AuthNotLogged extends AuthNotLoggedBase {

    public AuthNotLogged() {
    }

    public AuthNotLogged(Long id) {
        super(id);
    }

    public AuthNotLogged(Long eventId, Long id, String locked, String title, String description, String button) {
        super(eventId, id, locked, title, description, button);
    }

    // KEEP CODE: Methods START

    // KEEP CODE: Methods END

}
