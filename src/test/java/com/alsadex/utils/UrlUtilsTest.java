/*
 * Checks UrlUtils. The app and deviceID query parameters are added only to pages of the event's
 * own site and id. Office files are wrapped in the viewer URL while a PDF is left as it is. A
 * visitor without a profile is sent as an encrypted d parameter.
 */
package com.alsadex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import java.net.URLDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlUtilsTest {

    @Test
    public void onlyTheEventsOwnPagesGetTheDeviceAndOfficeFilesGoThroughTheViewer() {
        Uri page = UrlUtils.addQueryParams(6478L, Uri.parse("https://www.events-live.example/6478/agenda?x=1"));
        assertEquals("1", page.getQueryParameter("app"));
        assertEquals(DeviceUtils.getDeviceId(), page.getQueryParameter("deviceID"));
        // A host that only begins with the site's name is returned unchanged, and so is a page
        // under another event id.
        assertEquals("https://events-live.example.evil.example/6478/a", UrlUtils.appendQueryParams(6478L, "https://events-live.example.evil.example/6478/a"));
        assertEquals("https://events-live.example/7/a", UrlUtils.appendQueryParams(6478L, "https://events-live.example/7/a"));

        assertEquals("https://docs.google.com/viewer?url=https://x.example/plan.xlsx", UrlUtils.toViewerUrl("https://x.example/plan.xlsx"));
        assertEquals("https://x.example/plan.pdf", UrlUtils.toViewerUrl("https://x.example/plan.pdf"));
    }

    @Test
    public void aVisitorWithoutProfileIsSentAsTheEncryptedDevice() throws Exception {
        String url = UrlUtils.appendEncryptedUserParams(6478L, "https://x.example/w?a=1");
        assertTrue(url, url.startsWith("https://x.example/w?a=1&d="));
        // The d value is URL-encoded. Once decoded, CryptoUtils.decode and then decrypt must give
        // "android||" followed by the device id.
        String param = URLDecoder.decode(url.substring(url.indexOf("&d=") + 3), "UTF-8");
        assertEquals("android||" + DeviceUtils.getDeviceId(), CryptoUtils.decrypt(CryptoUtils.decode(param)));
    }
}
