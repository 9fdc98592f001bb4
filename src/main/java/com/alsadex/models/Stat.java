/*
 * Subclass of StatBase that adds no state: its constructors forward id, code, timestamp and data,
 * and Jackson skips unknown JSON keys.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Stat extends StatBase {

    public Stat() {
    }

    public Stat(Long id) {
        super(id);
    }

    public Stat(Long id, String code, Long timestamp, String data) {
        super(id, code, timestamp, data);
    }

    // KEEP CODE: Methods START

    // KEEP CODE: Methods END

}
