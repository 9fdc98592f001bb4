/*
 * Keeps one private long timestamp set at construction; it exposes no getter.
 */
package com.alsadex.common.plan;

public class PlanIdHolder {
    private long timestamp;

    public PlanIdHolder(long timestamp) {
        this.timestamp = timestamp;
    }
}
