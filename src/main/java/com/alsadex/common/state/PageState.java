/*
 * Holds a timestamp and a flag fixed at construction, plus a count that setCount can change later;
 * all three have getters.
 */
package com.alsadex.common.state;

public class PageState {
    private long timestamp;
    private boolean flagged;
    private int count;

    public PageState(long timestamp, boolean flagged, int count) {
        this.timestamp = timestamp;
        this.flagged = flagged;
        this.count = count;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
