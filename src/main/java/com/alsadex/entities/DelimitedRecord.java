/*
 * Splits a semicolon-separated string into three leading fields and a remainder, and keeps the
 * original string as source.
 */
package com.alsadex.entities;

import java.io.Serializable;

public class DelimitedRecord implements Serializable {

    private String first;
    private String second;
    private String third;
    private String rest;
    private String source;

    public DelimitedRecord(String source) {
        this.source = source;
        // String.split drops trailing empty tokens, so "a;b;c;;" yields only three tokens and is
        // rejected below.
        String[] tokens = source.split(";");
        if (tokens.length < 4) {
            throw new IllegalArgumentException("string to parse must contain at least 4 elements");
        }

        this.first = tokens[0];
        this.second = tokens[1];
        this.third = tokens[2];
        // Rejoins the tokens from the fourth onward with ';'. For example, "a;b;c;d;e" gives first
        // "a", second "b", third "c" and rest "d;e".
        StringBuilder builder = new StringBuilder();
        for (int i = 3; i < tokens.length; i++) {
            builder.append(tokens[i]);
            if(i+1 < tokens.length) {
                builder.append(';');
            }
        }
        this.rest = builder.toString();
    }

    public String getFirst() {
        return first;
    }

    public String getRest() {
        return rest;
    }

    public String getSource() {
        return source;
    }
}
