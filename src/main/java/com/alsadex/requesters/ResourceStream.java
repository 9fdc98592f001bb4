/*
 * Mutable pair of a stream and its length, filled through setters; until set, the length is 0 and
 * the stream null.
 */
package com.alsadex.requesters;

import java.io.InputStream;

/**
 * A raw body stream with its (possibly estimated) length; the reader consumes and closes it.
 */
public class ResourceStream {

    private long length;
    private InputStream stream;

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public InputStream getStream() {
        return stream;
    }

    public void setStream(InputStream stream) {
        this.stream = stream;
    }
}
