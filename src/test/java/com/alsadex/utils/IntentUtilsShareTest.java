package com.alsadex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.alsadex.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntentUtilsShareTest {

    @Test
    public void aSharedImageIsHandedOutThroughTheAppFileProvider() throws Exception {
        Application app = Application.getInstance();
        Intent share = IntentUtils.buildShareImageIntent(app, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.alsadex.goomeo.provider", uri.getAuthority());
        assertTrue(uri.getPath().startsWith("/images/"));
        assertEquals("image/jpeg", app.getContentResolver().getType(uri));
    }
}
