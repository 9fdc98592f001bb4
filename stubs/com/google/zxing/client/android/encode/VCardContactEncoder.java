/*
 * Stand-in for VCardContactEncoder of the ZXing Android client (com.google.zxing.client.android.encode,
 * shipped with the ZXing fragment library and not served by any registry): writes a vCard 3.0.
 */
package com.google.zxing.client.android.encode;

import android.text.TextUtils;

import java.util.List;

public class VCardContactEncoder extends ContactEncoder {

    @Override
    public String[] encode(List<String> names, String organization, List<String> addresses,
                           Iterable<String> phones, Iterable<String> emails, String url,
                           String note, String title) {
        StringBuilder vCard = new StringBuilder("BEGIN:VCARD\nVERSION:3.0\n");
        StringBuilder display = new StringBuilder();
        append(vCard, display, "N", names);
        append(vCard, display, "ORG", organization);
        append(vCard, display, "TITLE", title);
        append(vCard, display, "ADR", addresses);
        append(vCard, display, "TEL", phones);
        append(vCard, display, "EMAIL", emails);
        append(vCard, display, "URL", url);
        append(vCard, display, "NOTE", note);
        vCard.append("END:VCARD\n");
        return new String[] {vCard.toString(), display.toString().trim()};
    }

    private static void append(StringBuilder vCard, StringBuilder display, String field, Iterable<String> values) {
        if (values != null) {
            for (String value : values) {
                append(vCard, display, field, value);
            }
        }
    }

    private static void append(StringBuilder vCard, StringBuilder display, String field, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        String oneLine = value.trim().replaceAll("\\s*[\\r\\n]+\\s*", " ");
        // Values go in as written, while ZXing's encoder puts a backslash before each comma,
        // semicolon and backslash, as vCard requires.
        vCard.append(field).append(':').append(oneLine).append('\n');
        display.append(oneLine).append('\n');
    }
}
