/*
 * Getter-only timestamp and flag; nothing here assigns them beyond the defaults 0 and false.
 */
package com.alsadex.common.state;

public class TimestampFlag {
    private long timestamp;
    private boolean flagged;

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isFlagged() {
        return flagged;
    }
}
