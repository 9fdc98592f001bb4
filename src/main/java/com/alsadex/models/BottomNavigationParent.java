/*
 * Link model pairing idParent with idChild, both Long, so swapping the arguments compiles;
 * constructors only forward to the base class.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BottomNavigationParent extends BottomNavigationParentBase {

    public BottomNavigationParent() {
    }

    public BottomNavigationParent(Long idParent, Long idChild) {
        super(idParent, idChild);
    }

    // KEEP CODE: Methods START

    // KEEP CODE: Methods END

}
