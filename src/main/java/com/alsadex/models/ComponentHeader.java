/*
 * Model with txt, txtCol, bgCol, position and Long idComponent and idRedirect, taking the same
 * arguments as ComponentFooter; constructors only forward to the base class, and Jackson skips
 * unknown keys.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ComponentHeader extends ComponentHeaderBase {

    public ComponentHeader() {
    }

    public ComponentHeader(Long id) {
        super(id);
    }

    public ComponentHeader(Long id, Long idComponent, String txt, String txtCol, String bgCol, Integer position, Long idRedirect) {
        super(id, idComponent, txt, txtCol, bgCol, position, idRedirect);
    }

    // KEEP CODE: Methods START

    // KEEP CODE: Methods END

}
