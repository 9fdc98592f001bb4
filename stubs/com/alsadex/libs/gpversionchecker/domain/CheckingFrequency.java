/*
 * Stand-in for the GPVersionChecker library (Google Play version checker), which no registry
 * serves: how often the store is asked for a newer version.
 */
package com.alsadex.libs.gpversionchecker.domain;

import java.util.concurrent.TimeUnit;

public enum CheckingFrequency {
    ONE_PER_DAY(TimeUnit.DAYS.toMillis(1));

    private final long intervalMillis;

    CheckingFrequency(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public long getIntervalMillis() {
        return intervalMillis;
    }
}
