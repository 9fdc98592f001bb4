/*
 * Stand-in for the GPVersionChecker library (Google Play version checker), which no registry
 * serves. The Play Store is not rebuilt: a check is due once the chosen frequency has passed since
 * the last one and is recorded, and the store never reports a newer version, so no update dialog
 * is shown.
 */
package com.alsadex.libs.gpversionchecker;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.alsadex.libs.gpversionchecker.domain.CheckingFrequency;

public class GPVersionChecker {

    private static final String PREFS = "gpversionchecker";
    private static final String KEY_LAST_CHECK = "last_check";

    private final Activity activity;
    private final CheckingFrequency frequency;

    private GPVersionChecker(Activity activity, CheckingFrequency frequency) {
        this.activity = activity;
        this.frequency = frequency;
    }

    /**
     * Returns true when a check was due and has been made.
     */
    boolean check() {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        if (now - prefs.getLong(KEY_LAST_CHECK, 0) < frequency.getIntervalMillis()) {
            return false;
        }
        prefs.edit().putLong(KEY_LAST_CHECK, now).apply();
        return true;
    }

    public static class Builder {

        private final Activity activity;
        private CheckingFrequency frequency = CheckingFrequency.ONE_PER_DAY;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setCheckingFrequency(CheckingFrequency frequency) {
            this.frequency = frequency;
            return this;
        }

        public GPVersionChecker build() {
            GPVersionChecker checker = new GPVersionChecker(activity, frequency);
            checker.check();
            return checker;
        }
    }
}
