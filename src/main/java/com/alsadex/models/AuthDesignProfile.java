/*
 * Model of many design strings keyed by eventId and id, built only by forwarding to the base
 * class; unknown JSON keys are ignored.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AuthDesignProfile extends AuthDesignProfileBase {

    public AuthDesignProfile() {
    }

    /**
     * The lone Long here is id, whereas the full constructor begins with eventId.
     */
    public AuthDesignProfile(Long id) {
        super(id);
    }

    /**
     * eventId comes before id and both are Long, so swapping them compiles; the twenty-three
     * strings after them are positional too and must follow the base order.
     */
    public AuthDesignProfile(Long eventId, Long id, String backgroundContent, String textContent, String buttonContent, String textButtonContent, String iconButtonContent, String unselectedTab, String textUnselectedTab, String backgroundHeader, String textHeader, String buttonHeader, String textButtonHeader, String lockedButtonHeader, String iconLockedButtonHeader, String myVisitBackground, String textMyVisit, String buttonMyVisit, String textButtonMyVisit, String buttonForm, String textButtonForm, String inputForm, String placeholderInputForm, String textInputForm, String textSection) {
        super(eventId, id, backgroundContent, textContent, buttonContent, textButtonContent, iconButtonContent, unselectedTab, textUnselectedTab, backgroundHeader, textHeader, buttonHeader, textButtonHeader, lockedButtonHeader, iconLockedButtonHeader, myVisitBackground, textMyVisit, buttonMyVisit, textButtonMyVisit, buttonForm, textButtonForm, inputForm, placeholderInputForm, textInputForm, textSection);
    }

    // KEEP CODE: Methods START

    // KEEP CODE: Methods END

}
