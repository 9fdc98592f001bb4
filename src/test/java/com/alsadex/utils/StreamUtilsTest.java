/*
 * In UTF-8, 511 single-byte letters put the two bytes of "é" at indexes 511 and 512, and
 * readString must give the same text as decoding all the bytes at once.
 */
package com.alsadex.utils;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class StreamUtilsTest {

    @Test
    public void anAccentedLetterAcrossTwoReadsIsReadWhole() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 511; i++) {
            text.append('a');
        }
        byte[] bytes = text.append("é Société").toString().getBytes();
        assertEquals(new String(bytes), StreamUtils.readString(new ByteArrayInputStream(bytes)));
    }
}
