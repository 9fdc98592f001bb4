/*
 * Root model with an instance and a customer_name string; the constructors forward to the
 * superclass, and Jackson skips unknown JSON properties.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MapHDMobilMapJsonRoot extends MapHDMobilMapJsonRootBase {

    public MapHDMobilMapJsonRoot() {
    }

    public MapHDMobilMapJsonRoot(Long id) {
        super(id);
    }

    public MapHDMobilMapJsonRoot(Long id, String instance, String customer_name) {
        super(id, instance, customer_name);
    }

    // KEEP CODE: Methods START

    // KEEP CODE: Methods END

}
