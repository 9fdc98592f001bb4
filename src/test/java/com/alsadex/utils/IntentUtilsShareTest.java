/*
 * Checks two intents that IntentUtils builds. A shared bitmap must reach the receiver as a content
 * URI of the app's file provider, and the app's content resolver must type it as JPEG. A lead's
 * mobile number must become exactly one work-mobile phone row in the contact insert data.
 */
package com.alsadex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;

import com.alsadex.Application;
import com.alsadex.modules.leads.LeadsDetailsFragment;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntentUtilsShareTest {

    @Test
    public void aSharedImageIsHandedOutThroughTheAppFileProvider() throws Exception {
        Application app = Application.getInstance();
        // A 40 by 30 bitmap is enough; only the stream extra of the returned intent is examined.
        Intent share = IntentUtils.buildShareImageIntent(app, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.alsadex.goomeo.provider", uri.getAuthority());
        assertTrue(uri.getPath().startsWith("/images/"));
        assertEquals("image/jpeg", app.getContentResolver().getType(uri));
    }

    @Test
    public void aLeadMobileNumberIsAddedToTheContactOnce() {
        HashMap<String, LeadsDetailsFragment.FieldEntry> fields = new HashMap<>();
        // Only phone_mobile is given and the extra list is empty, so a second phone row could only
        // mean the same number was added twice.
        fields.put("phone_mobile", new LeadsDetailsFragment.FieldEntry("", "+33 6 12 34 56 78"));
        ArrayList<ContentValues> data = IntentUtils.buildLeadContactIntent(fields, new ArrayList<String>())
                .getParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA);
        int phones = 0;
        for (ContentValues row : data) {
            // Rows are told apart by their MIME type. Only phone rows are counted, and each of
            // them must carry the work-mobile type.
            if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(row.getAsString(ContactsContract.Data.MIMETYPE))) {
                phones++;
                assertEquals(ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE, (int) row.getAsInteger(ContactsContract.CommonDataKinds.Phone.TYPE));
            }
        }
        assertEquals(1, phones);
    }
}
