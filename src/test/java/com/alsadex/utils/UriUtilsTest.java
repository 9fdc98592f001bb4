/*
 * Checks under Robolectric how UriUtils.normalizeUri rewrites links for a given event id.
 */
package com.alsadex.utils;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UriUtilsTest {

    @Test
    public void aLinkWithoutSchemeBecomesTheEventsOwnDeepLink() {
        assertEquals("eventapp:///6478/lnsList?id=3", UriUtils.normalizeUri(6478L, Uri.parse("//lnsList?id=3")).toString());
        assertEquals("eventapp:///7/map", UriUtils.normalizeUri(7L, Uri.parse("map")).toString());
        // A link with a scheme only has the scheme lowercased; the host keeps its capital.
        assertEquals("https://Expo.example.org/A", UriUtils.normalizeUri(7L, Uri.parse("HTTPS://Expo.example.org/A")).toString());
    }
}
