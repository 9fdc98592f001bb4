/*
 * Subclass of StatisticBase that adds no state: its constructors forward id, code, date and data,
 * and Jackson skips unknown JSON keys.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Statistic extends StatisticBase {

    public Statistic() {
    }

    public Statistic(Long id) {
        super(id);
    }

    public Statistic(Long id, String code, Long date, String data) {
        super(id, code, date, data);
    }

    // KEEP CODE: Methods START

    // KEEP CODE: Methods END

}
