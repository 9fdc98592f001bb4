/*
 * Keeps two maps keyed by event id, guarded by the instance lock so that callers on any thread can
 * register.
 */
package com.alsadex.modules.basic;

import androidx.collection.LongSparseArray;

/**
 * Counts, per event, the screens that activated a fragment manager, and remembers whether the
 * last one was opened from an NFC tag.
 */
public class ActivityCounter {

    private final LongSparseArray<Integer> counts = new LongSparseArray<>();
    private final LongSparseArray<Boolean> fromNfc = new LongSparseArray<>();

    public synchronized void register(long eventId, boolean nfc, boolean increment) {
        // The NFC flag is overwritten on every call, while only increment decides whether the
        // count moves, starting from 0 for an event not seen before.
        fromNfc.put(eventId, nfc);
        if (increment) {
            counts.put(eventId, counts.get(eventId, 0) + 1);
        }
    }
}
