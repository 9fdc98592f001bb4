/*
 * Wraps one public, mutable long timestamp set through the constructor.
 */
package com.alsadex.common.state;

public class TimestampHolder {
    public long timestamp;

    public TimestampHolder(long timestamp) {
        this.timestamp = timestamp;
    }
}
