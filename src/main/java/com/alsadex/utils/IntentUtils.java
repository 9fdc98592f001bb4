/*
 * Builds and launches Android intents for media capture, new contacts, dialling, mail, maps,
 * links, sharing, calendar events, a background service and the splash screen. The class keeps no
 * fields; the only shared state it touches is the Play services "asked" flag on the Application
 * instance. Several launchers catch ActivityNotFoundException and return false or null instead of
 * throwing, while the build methods return an Intent for the caller to start. The three contact
 * builders fill ContactsContract insert extras plus a list of ContentValues rows under
 * Insert.DATA. buildLeadContactIntent passes its repeated fields through addContactDataList and
 * addContactData, so each row gets a custom type when its field has a label and a default type
 * when it has none.
 */
package com.alsadex.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.alsadex.Application;
import com.alsadex.common.state.ErrorEvent;
import com.alsadex.common.ui.dialogs.PreboundDialogFragment;
import com.alsadex.gcm.GcmRegisterService;
import com.alsadex.goomeo.R;
import de.greenrobot.event.EventBus;
import com.alsadex.modules.leads.LeadsDetailsFragment.FieldEntry;
import com.alsadex.modules.start.splash.SplashActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import timber.log.Timber;

/**
 * Only static helpers; each call builds its own intents and values, so calls can be made in any
 * order.
 */
public class IntentUtils {

    /**
     * Image pick and take intent
     */
    public static Uri pickImage(Fragment fragment, int requestCode) {
        // The gallery pick is the chooser's main target and the camera capture is added through
        // EXTRA_INITIAL_INTENTS, so the user sees both in one list.
        Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickPhoto.setType("image/*");
        Intent takePhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri imageFileUri = null;
        try {
            // A failure here is only logged: the chooser still opens, but the capture intent has
            // no output target and the method returns null.
            File imageFile = CacheStorage.createMediaFile(".jpg", 1);
            if (imageFile != null) {
                // The camera app receives a file-scheme URI for the output, while the caller gets
                // back a URI parsed from the bare absolute path, with no scheme, to find the
                // captured file later.
                takePhoto.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
                imageFileUri = Uri.parse(imageFile.getAbsolutePath());
            }
        } catch (IOException e) {
            Timber.e(e, "Cannot create image");
        }

        Intent chooser = Intent.createChooser(pickPhoto, fragment.getString(R.string.pick_take_photo));
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{takePhoto});
        try {
            fragment.startActivityForResult(chooser, requestCode);
            // The returned URI is set before the user chooses anything, so it is returned even if
            // the user then picks an existing image instead of taking one.
            return imageFileUri;
        } catch (ActivityNotFoundException e) {
            // Null here means no activity could handle the chooser; null is also returned above
            // when the media file could not be created.
            return null;
        }
    }

    /**
     * Video pick and take intent
     */
    public static Uri pickVideo(Fragment fragment, int requestCode) {
        // Same pattern as pickImage: a pick intent as the chooser's main target and a capture
        // intent added as an extra initial choice.
        Intent pickVideo = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickVideo.setType("video/*");
        Intent takeVideo = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        Uri videoFileUri = null;
        try {
            File imageFile = CacheStorage.createMediaFile(".mp4", 2);
            if (imageFile != null) {
                takeVideo.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
                // As in pickImage, the returned URI has no scheme; it is built from the file path,
                // while the capture intent gets a file-scheme URI.
                videoFileUri = Uri.parse(imageFile.getAbsolutePath());
            }
        } catch (IOException e) {
            Timber.e(e, "Cannot create image");
        }

        Intent chooser = Intent.createChooser(pickVideo, fragment.getString(R.string.pick_take_video));
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{takeVideo});
        try {
            fragment.startActivityForResult(chooser, requestCode);
            return videoFileUri;
        } catch (ActivityNotFoundException e) {
            return null;
        }
    }

    /**
     * Play a video
     */
    public static boolean playVideo(Fragment fragment, Uri videoFileUri) {
        Intent videoIntent = new Intent();
        videoIntent.setAction(Intent.ACTION_VIEW);
        videoIntent.setDataAndType(videoFileUri, "video/*");
        try {
            // Replaces the process-wide VM policy with one that has no checks before the viewer
            // starts, so handing a file-scheme URI to another app is not flagged; this lasts
            // beyond this call for the whole process.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
            fragment.startActivity(videoIntent);
            return true;
        } catch (ActivityNotFoundException e) {
            Timber.e(e, "No activity found for launching video");
            return false;
        }

    }

    /**
     * Build an Intent to add a contact
     */
    public static Intent buildContactIntent(String displayName, String company, String email, String email2,
                                            String phone, String phone2, String address, String jobTitle,
                                            String website, Bitmap photo, String note) {
        // Single-value fields go in as plain Insert extras; the website and photo have no such
        // extra and go in as ContentValues rows in Insert.DATA further down.
        Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);

        intent.putExtra(ContactsContract.Intents.Insert.NAME, displayName);
        intent.putExtra(ContactsContract.Intents.Insert.EMAIL, email);
        // Both emails, both phones and the postal address are all typed as work entries, whatever
        // their actual kind.
        intent.putExtra(ContactsContract.Intents.Insert.EMAIL_TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK);
        intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_EMAIL, email2);
        intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_EMAIL_TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, phone);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
        intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, phone2);
        intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
        intent.putExtra(ContactsContract.Intents.Insert.COMPANY, company);
        intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, jobTitle);
        intent.putExtra(ContactsContract.Intents.Insert.POSTAL, address);
        intent.putExtra(ContactsContract.Intents.Insert.POSTAL_TYPE, ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK);
        intent.putExtra(ContactsContract.Intents.Insert.NOTES, note);
        // The website and photo rows are only added when DeviceUtils.isIcsOrLater() returns true;
        // otherwise the intent carries no DATA list at all.
        if (DeviceUtils.isIcsOrLater()) {
            ArrayList<ContentValues> data = new ArrayList<ContentValues>();
            ContentValues websiteValues = new ContentValues();
            // The website row is always added in this branch, even when website is null.
            websiteValues.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE);
            websiteValues.put(ContactsContract.CommonDataKinds.Website.URL, website);
            data.add(websiteValues);
            if (photo != null) {
                ContentValues values = new ContentValues();
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // The bitmap is encoded as PNG into memory and stored as raw bytes in the Photo
                // row.
                photo.compress(Bitmap.CompressFormat.PNG, 100, stream);
                values.put(ContactsContract.CommonDataKinds.Photo.PHOTO, stream.toByteArray());
                data.add(values);
            }
            intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, data);
        }
        return intent;
    }

    /**
     * Every row goes into Insert.DATA except the name. The four arrays must not be null, since
     * each loop reads length directly. The organization row and the city, region and country row
     * are always added, even when their values are null; array entries are added only when not
     * empty.
     */
    public static Intent buildContactIntentFromArrays(String displayName, String company,
                                                      String jobTitle, String[] emailTab, String[] phoneTab,
                                                      String[] addressTab, String city, String region,
                                                      String country, String[] notesTab) {
        Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);

        intent.putExtra(ContactsContract.Intents.Insert.NAME, displayName);

        // Build an array of ContentValues
        ArrayList<ContentValues> data = new ArrayList<ContentValues>();

        // Company
        ContentValues companyValues = new ContentValues();
        companyValues.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
        companyValues.put(ContactsContract.CommonDataKinds.Organization.COMPANY, company);
        companyValues.put(ContactsContract.CommonDataKinds.Organization.TYPE, ContactsContract.CommonDataKinds.Organization.TYPE_WORK);
        companyValues.put(ContactsContract.CommonDataKinds.Organization.TITLE, jobTitle);
        data.add(companyValues);

        // emails
        for (int i = 0; i < emailTab.length; i++) {
            String emailLabelValue = emailTab[i];
            if (!TextUtils.isEmpty(emailLabelValue)) {
                ContentValues values = new ContentValues();
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
                values.put(ContactsContract.CommonDataKinds.Email.ADDRESS, emailLabelValue);
                // work for the first one, home for the second one, other for the rest
                if (i == 0) {
                    values.put(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK);
                } else if (i == 1) {
                    values.put(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_HOME);
                } else {
                    values.put(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_OTHER);
                }

                data.add(values);
            }
        }

        // phones
        for (int i = 0; i < phoneTab.length; i++) {
            String phoneLabelValue = phoneTab[i];
            if (!TextUtils.isEmpty(phoneLabelValue)) {
                ContentValues values = new ContentValues();
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, phoneLabelValue);
                // mobile first, then work, then home, and other for the rest
                if (i == 0) {
                    values.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
                } else if (i == 1) {
                    values.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
                } else if (i == 2) {
                    values.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_HOME);
                } else {
                    values.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_OTHER);
                }

                data.add(values);
            }

        }

        // FULL ADDRESS:
        // address
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);
        values.put(ContactsContract.CommonDataKinds.StructuredPostal.CITY, city);
        values.put(ContactsContract.CommonDataKinds.StructuredPostal.REGION, region);
        values.put(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY, country);
        values.put(ContactsContract.CommonDataKinds.StructuredPostal.TYPE, ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK);

        data.add(values);

        // formatted addresses
        for (int i = 0; i < addressTab.length; i++) {
            String addressLabelValue = addressTab[i];
            if (!TextUtils.isEmpty(addressLabelValue)) {
                // The same values variable is reassigned to a new ContentValues each time, so the
                // row already added to data is not changed.
                values = new ContentValues();
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);
                values.put(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS, addressLabelValue);

                // home for the first one, other for the rest
                if (i == 0) {
                    values.put(ContactsContract.CommonDataKinds.StructuredPostal.TYPE, ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME);
                } else {
                    values.put(ContactsContract.CommonDataKinds.StructuredPostal.TYPE, ContactsContract.CommonDataKinds.StructuredPostal.TYPE_OTHER);
                }

                data.add(values);
            }


        }

        // Notes => Build it before:
        String notes = "";
        // Empty entries are skipped, and a newline goes before every kept entry except index 0:
        // {"a", "", "c"} gives "a\nc".
        for (int i = 0; i < notesTab.length; i++) {
            String note = notesTab[i];
            if (!TextUtils.isEmpty(note)) {
                if (i != 0) {
                    notes = notes + "\n";
                }
                notes = notes + note;
            }
        }
        // The note row is added only when the joined text is non-empty, so a notesTab of only
        // empty entries adds nothing.
        if (!TextUtils.isEmpty(notes)) {
            values = new ContentValues();
            values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE);
            values.put(ContactsContract.CommonDataKinds.Note.NOTE, notes);
            data.add(values);
        }

        intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, data);


        return intent;
    }


    /**
     * Build a contact intent
     */
    public static Intent buildLeadContactIntent(HashMap<String, FieldEntry> leadsData, ArrayList<String> leadNotesTab) {
        // Reads fixed keys from leadsData and turns each present, non-empty field into a
        // ContactsContract row. Rows with their own layout (company, address, notes) are built
        // inline; the rest go through addContactData or addContactDataList. leadNotesTab must not
        // be null, since it is passed to addAll.
        Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        // name
        FieldEntry firstNameFieldEntry = leadsData.get("firstname");
        String firstName = firstNameFieldEntry != null ? leadsData.get("firstname").value : "";
        String lastName = leadsData.get("lastname") != null ? leadsData.get("lastname").value : "";
        // A missing first or last name becomes "" before the join, so the joiner never sees null
        // here.
        String displayName = StringUtils.joinWithSeparator(" ", new String[]{firstName, lastName});

        intent.putExtra(ContactsContract.Intents.Insert.NAME, displayName);

        // Build an array of ContentValues
        ArrayList<ContentValues> data = new ArrayList<ContentValues>();
        ContentValues values = null;
        // company
        FieldEntry lead_company = leadsData.get("company");
        // The company row is written only when company has a value; "function" is used only as the
        // title of that row, so a job title without a company is dropped.
        if (lead_company != null && !TextUtils.isEmpty(lead_company.value)) {
            values = new ContentValues();
            values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
            values.put(ContactsContract.CommonDataKinds.Organization.COMPANY, lead_company.value);
            if (!TextUtils.isEmpty(lead_company.label)) {
                // A labelled company gets TYPE_CUSTOM with the label as its text, the same rule
                // addContactData applies to the other fields.
                values.put(ContactsContract.CommonDataKinds.Organization.TYPE, ContactsContract.CommonDataKinds.Organization.TYPE_CUSTOM);
                values.put(ContactsContract.CommonDataKinds.Organization.LABEL, lead_company.label);
            } else {
                values.put(ContactsContract.CommonDataKinds.Organization.TYPE, ContactsContract.CommonDataKinds.Organization.TYPE_WORK);
            }
            if (leadsData.get("function") != null && !TextUtils.isEmpty(leadsData.get("function").value)) {
                values.put(ContactsContract.CommonDataKinds.Organization.TITLE, leadsData.get("function").value);
            }
            data.add(values);
        }
        // company 1

        // company 2
        addContactDataList(data, new FieldEntry[]{leadsData.get("company1"), leadsData.get("company2")},
                ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE,
                ContactsContract.CommonDataKinds.Organization.COMPANY, ContactsContract.CommonDataKinds.Organization.TYPE,
                ContactsContract.CommonDataKinds.Organization.TYPE_CUSTOM, ContactsContract.CommonDataKinds.Organization.TYPE_WORK,
                ContactsContract.CommonDataKinds.Organization.LABEL);
        // email
        FieldEntry lead_mail = leadsData.get("email");
        // Up to three email rows; an entry with a label such as "Pro" gets TYPE_CUSTOM with label
        // "Pro", and one without a label gets TYPE_WORK.
        addContactDataList(data, new FieldEntry[]{lead_mail, leadsData.get("email_ce"), leadsData.get("elected_email")},
                ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE,
                ContactsContract.CommonDataKinds.Email.ADDRESS, ContactsContract.CommonDataKinds.Email.TYPE,
                ContactsContract.CommonDataKinds.Email.TYPE_CUSTOM, ContactsContract.CommonDataKinds.Email.TYPE_WORK,
                ContactsContract.CommonDataKinds.Email.LABEL);
        // phone
        addContactDataList(data, new FieldEntry[]{leadsData.get("phone"), leadsData.get("phone_ce")},
                ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
                ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.TYPE,
                ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM, ContactsContract.CommonDataKinds.Phone.TYPE_WORK,
                ContactsContract.CommonDataKinds.Phone.LABEL);
        // phone_mobile
        addContactData(data, leadsData.get("phone_mobile"),
                ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
                ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.TYPE,
                ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM, ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE,
                ContactsContract.CommonDataKinds.Phone.LABEL);
        // phone fax
        addContactDataList(data, new FieldEntry[]{leadsData.get("phone_fax"), leadsData.get("fax_ce")},
                ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
                ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.TYPE,
                ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM, ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK,
                ContactsContract.CommonDataKinds.Phone.LABEL);
        // address => custom type if it has a label, else work address
        FieldEntry lead_address = leadsData.get("address");
        // The street row is written only when address has a value, and only then are the pobox,
        // city, region, postcode and country keys read.
        if (lead_address != null && !TextUtils.isEmpty(lead_address.value)) {
            values = new ContentValues();
            values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);
            values.put(ContactsContract.CommonDataKinds.StructuredPostal.STREET, lead_address.value);
            if (!TextUtils.isEmpty(lead_address.label)) {
                values.put(ContactsContract.CommonDataKinds.StructuredPostal.TYPE, ContactsContract.CommonDataKinds.StructuredPostal.TYPE_CUSTOM);
                values.put(ContactsContract.CommonDataKinds.StructuredPostal.LABEL, lead_address.label);
            } else {
                values.put(ContactsContract.CommonDataKinds.StructuredPostal.TYPE, ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK);
            }
            // These fields are added whenever the entry exists, even if its value is empty.
            if (leadsData.get("mailbox") != null) {
                values.put(ContactsContract.CommonDataKinds.StructuredPostal.POBOX, (leadsData.get("mailbox")).value);
            }
            if (leadsData.get("city") != null) {
                values.put(ContactsContract.CommonDataKinds.StructuredPostal.CITY, (leadsData.get("city")).value);
            }
            if (leadsData.get("region") != null) {
                values.put(ContactsContract.CommonDataKinds.StructuredPostal.REGION, (leadsData.get("region")).value);
            }
            if (leadsData.get("postcode") != null) {
                values.put(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE, (leadsData.get("postcode")).value);
            }
            if (leadsData.get("country") != null) {
                values.put(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY, (leadsData.get("country")).value);
            }
            data.add(values);
        }
        // address 1, address 2 as formatted work addresses
        addContactDataList(data, new FieldEntry[]{leadsData.get("address1"), leadsData.get("address2")},
                ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE,
                ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS, ContactsContract.CommonDataKinds.StructuredPostal.TYPE,
                ContactsContract.CommonDataKinds.StructuredPostal.TYPE_CUSTOM, ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK,
                ContactsContract.CommonDataKinds.StructuredPostal.LABEL);
        // Website, social links
        addContactDataList(data, new FieldEntry[]{leadsData.get("website"),
                        leadsData.get("social_twitter"),
                        leadsData.get("social_linkedin"),
                        leadsData.get("social_facebook")},
                ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE,
                ContactsContract.CommonDataKinds.Website.URL, ContactsContract.CommonDataKinds.Website.TYPE,
                ContactsContract.CommonDataKinds.Website.TYPE_CUSTOM, ContactsContract.CommonDataKinds.Website.TYPE_WORK,
                ContactsContract.CommonDataKinds.Website.LABEL);

        // Badge text, when present, goes first, followed by the caller's notes, and all are joined
        // into one note row below.
        ArrayList<String> notesFormatted = new ArrayList<String>();

        // Badge
        if (leadsData.get("badge") != null) {
            // The badge line is built as label, " : ", value; for label "Badge" and value "A12" it
            // reads "Badge : A12".
            notesFormatted.add((leadsData.get("badge")).label + " : " + (leadsData.get("badge")).value);
        }
        notesFormatted.addAll(leadNotesTab);
        // Notes => Build it before:
        String notes = "";
        // Same joining rule as in buildContactIntentFromArrays: empty entries are skipped and a
        // newline goes before every kept entry except index 0.
        for (int i = 0; i < notesFormatted.size(); i++) {
            String note = notesFormatted.get(i);
            if (!TextUtils.isEmpty(note)) {
                if (i != 0) {
                    notes = notes + "\n";
                }
                notes = notes + note;
            }
        }
        if (!TextUtils.isEmpty(notes)) {
            values = new ContentValues();
            values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE);
            values.put(ContactsContract.CommonDataKinds.Note.NOTE, notes);
            data.add(values);
        }


        intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, data);


        return intent;
    }

    /**
     * Applies addContactData to each entry in order with the same keys and types; null entries in
     * leadsTab are allowed because addContactData skips them, but the array itself must not be
     * null.
     */
    private static void addContactDataList(ArrayList<ContentValues> data, FieldEntry[] leadsTab, String mimeTypeKey,
                                           String mimeType, String valueKey, String typeKey, int customType,
                                           int defaultType, String labelKey) {
        for (FieldEntry fieldEntry : leadsTab) {
            addContactData(data, fieldEntry, mimeTypeKey, mimeType, valueKey, typeKey, customType, defaultType, labelKey);
        }
    }


    /**
     * Adds one row to data only when fieldEntry is non-null and its value is not empty. The mime
     * type and value go under the given keys; a non-empty label makes the type customType and
     * stores the label under labelKey, otherwise the type is defaultType with no label.
     */
    private static void addContactData(ArrayList<ContentValues> data, FieldEntry fieldEntry, String mimeTypeKey,
                                       String mimeType, String valueKey, String typeKey, int customType,
                                       int defaultType, String labelKey) {
        if (fieldEntry != null && !TextUtils.isEmpty(fieldEntry.value)) {
            ContentValues values = new ContentValues();
            values.put(mimeTypeKey, mimeType);
            values.put(valueKey, fieldEntry.value);
            if (!TextUtils.isEmpty(fieldEntry.label)) {
                values.put(typeKey, customType);
                values.put(labelKey, fieldEntry.label);
            } else {
                values.put(typeKey, defaultType);
            }
            data.add(values);
        }
    }

    public static void showPlayServicesDialog(Context context, int errorCode, boolean forceShowDialog) {
        // The asked flag is read from and written to the Application instance, so it is shared by
        // every caller in the process.
        Application appInstance = (Application) context.getApplicationContext();
        // show error dialog if it has never been asked
        if (forceShowDialog && !appInstance.isGooglePlayAsked()) {
            int requestCode = context.getResources().getInteger(R.integer.requestcode_googleplayservices);
            PreboundDialogFragment playServicesErrorDialogFragment = new PreboundDialogFragment();
            // In this branch context must be a FragmentActivity, since it is cast to Activity for
            // the error dialog and to FragmentActivity for its fragment manager.
            playServicesErrorDialogFragment.setDialog(GooglePlayServicesUtil.getErrorDialog(errorCode, (Activity) context,
                    requestCode));
            playServicesErrorDialogFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "PlayServicesDialog");
            // The flag is set only after show() is called, so if the casts above throw, it stays
            // unset.
            appInstance.setGooglePlayAsked(true);
        }

    }

    public static boolean dialPhone(Context context, String phone) {
        try {
            // The number is concatenated unencoded into a tel: URI; a false return means no dialer
            // handled the intent.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("tel:" + phone)));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public static boolean sendEmail(Context context, String mail) {
        try {
            // ACTION_SENDTO with a mailto: URI targets mail apps only; a false return means none
            // is installed.
            context.startActivity(new Intent(
                    Intent.ACTION_SENDTO, Uri.parse("mailto:" + mail)));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public static boolean openMap(Context context, String address) {
        try {
            // The address is appended to the maps query URL without encoding, and the view intent
            // is handled by whatever app matches that URL.
            context.startActivity(new Intent(
                    Intent.ACTION_VIEW, Uri
                    .parse("http://maps.google.com/maps?q=" + address)));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns false without launching for a null or empty url; otherwise the eventId is applied
     * through UrlUtils.appendQueryParams before any rewriting.
     */
    public static boolean openUrl(Context context, long eventId, String url) {
        if(TextUtils.isEmpty(url)) {
            return false;
        }
        url = UrlUtils.appendQueryParams(eventId, url);
        try {
            url = url.replace("https://play.google.com/store/apps/details", "market://details");
            url = url.replace("http://play.google.com/store/apps/details", "market://details");
            url = url.replace("play.google.com/store/apps/details", "market://details");
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * Share barcode card
     */
    public static void shareBarcodeImage(Context context, String desc, Bitmap barcode) {
        // A null barcode returns quietly. Failures to make the folder or open the file post an
        // ErrorEvent on the default EventBus instead of throwing, and then return without sharing.
        if (barcode == null) {
            return;
        }
        String path = "BarcodeScanner";

        File baseDir;
        baseDir  = new File(Environment.getExternalStorageDirectory(), path);

        File baseDirEvent;
        baseDirEvent  = new File(baseDir, "Barcodes");

        // The folder counts as ready when it already exists or mkdirs() succeeds; only when both
        // fail is the error posted.
        if(!baseDirEvent.exists() && !baseDirEvent.mkdirs()){
            EventBus.getDefault().post(new ErrorEvent(context.getString(R.string.msg_unmount_usb)));
            return;
        }
        File file = new File(baseDirEvent, context.getString(R.string.business_card_share_filename));
        // Any earlier share file with the same name is removed first, so each share writes a fresh
        // image.
        file.delete();
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            EventBus.getDefault().post(new ErrorEvent(context.getString(R.string.msg_unmount_usb)));
            return;
        }
        // PNG is lossless, so the quality argument of 0 has no effect on the image.
        barcode.compress(Bitmap.CompressFormat.PNG, 0, fos);
        try {
            // An error while closing is ignored and the share still goes ahead with whatever was
            // written.
            fos.close();
        } catch (IOException e) {
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, desc);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + file.getAbsolutePath()));
        intent.setType("image/png");

        // A chooser with no title is always shown, so the user picks the target app each time.
        context.startActivity(Intent.createChooser(intent, null));
    }

    public static void shareText(Context context, String contentText) {
        // Wraps the text in a plain-text send intent behind a chooser; no
        // ActivityNotFoundException is caught here.
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, contentText);

        context.startActivity(Intent.createChooser(sendIntent, null));
    }

    public static void startGcmService(Context context, long eventId) {
        // The event id goes under "key_event_id", the same key buildSplashIntent uses.
        Intent gcmIntent = new Intent(context, GcmRegisterService.class);
        gcmIntent.putExtra("key_event_id", eventId);
        context.startService(gcmIntent);
    }

    /**
     * Returns an ACTION_EDIT intent for Android Calendar
     */
    public static Intent buildCalendarEventIntent(String title, String description, String place, Date dateBegin, Date dateEnd) {
        // Fills the calendar insert screen through extras; begin and end times are added only for
        // non-null dates, so the calendar app keeps its own defaults for any that are missing.
        Intent intent;
        intent = new Intent(Intent.ACTION_EDIT);
        intent.setType("vnd.android.cursor.item/event");
        intent.putExtra("title", title);
        intent.putExtra("description", description);
        intent.putExtra("eventLocation", place);
        if (dateBegin != null) {
            // Only year through minute are copied from dateBegin onto a calendar created at the
            // current time, so the result's seconds and milliseconds come from the clock, not from
            // dateBegin.
            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
            Calendar calBegin = GregorianCalendar.getInstance();
            calBegin.setTime(dateBegin);
            calendar.set(calBegin.get(Calendar.YEAR), calBegin.get(Calendar.MONTH), calBegin.get(Calendar.DAY_OF_MONTH), calBegin.get(Calendar.HOUR_OF_DAY), calBegin.get(Calendar.MINUTE));
            intent.putExtra("beginTime", calendar.getTimeInMillis());
        }
        if (dateEnd != null) {
            // Same copy as for the begin time, using dateEnd.
            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
            Calendar calEnd = GregorianCalendar.getInstance();
            calEnd.setTime(dateEnd);
            calendar.set(calEnd.get(Calendar.YEAR), calEnd.get(Calendar.MONTH), calEnd.get(Calendar.DAY_OF_MONTH), calEnd.get(Calendar.HOUR_OF_DAY), calEnd.get(Calendar.MINUTE));
            intent.putExtra("endTime", calendar.getTimeInMillis());
        }

        return intent;
    }

    /**
     * Create an intent to send mail
     */
    public static Intent buildMailIntent() {
        Intent mailIntent = new Intent(Intent.ACTION_VIEW);
        // A "mailto:?" URI with no address leaves the recipient for the user to fill in.
        mailIntent.setData(Uri.parse("mailto:?"));
        return mailIntent;
    }

    /**
     * Create an intent to view the url
     */
    public static Intent buildViewIntent(Uri uri) {
        // No flags or type are set; the handler is chosen from the URI alone.
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    /**
     * Compresses the bitmap to JPEG at quality 90, saves it through CacheStorage and returns a
     * send intent pointing at that file, or null if saving failed.
     */
    public static Intent buildShareImageIntent(Context context, Bitmap bitmap) {
        // Save bitmap to CacheStorage dir
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        File imageFile = CacheStorage.saveToFile(context, bytes.toByteArray(), 0);
        if (imageFile == null) {
            return null;
        }

        Uri uri;
        // Newer versions share the file through the FileProvider
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            uri = Uri.fromFile(imageFile);
        } else {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", imageFile);
        }

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("image/jpeg");
        return shareIntent;
    }

    /**
     * Build the intent to launch splash
     */
    public static Intent buildSplashIntent(Context context, long eventId, String splashUrl) {

        // The event id is stored under "key_event_id", the same key startGcmService uses.
        Intent splash = new Intent(context, SplashActivity.class);
        splash.putExtra("key_event_id", eventId);
        // splashUrl is stored under the "key_img_splash" key.
        splash.putExtra("key_img_splash", splashUrl);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so it is
        // added only in that case.
        if (!(context instanceof Activity)) {
            splash.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return splash;
    }

    /**
     * Returns true only when the url contains one of the listed hosts and the matching app is
     * installed to handle it; any other case returns false without launching, so the caller can
     * fall back to another way of opening the link.
     */
    public static boolean openSocialLink(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent linkIntent = null;
            // naive method, check if only a domain name is mentioned and if it corresponds to any social networks
            if (url.contains("facebook.com")) {
                // For this host the url is wrapped in the app's own scheme instead of being opened
                // as is.
                String facebookUrl = "fb://facewebmodal/f?href=" + url;
                linkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl));
                linkIntent.setPackage("com.facebook.katana");
            } else if (url.contains("twitter.com")) {
                linkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                linkIntent.setPackage("com.twitter.android");
            } else if (url.contains("instagram.com")) {
                linkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                linkIntent.setPackage("com.instagram.android");
            } else if (url.contains("linkedin.com")) {
                linkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                linkIntent.setPackage("com.linkedin.android");
            } else if (url.contains("youtube.com")) {
                linkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                linkIntent.setPackage("com.google.android.youtube");
            }

            // The package-restricted intent is started only after canResolveIntent confirms an
            // installed app can take it, which avoids an ActivityNotFoundException when the app is
            // missing.
            if (linkIntent != null && canResolveIntent(context, linkIntent)) {
                // As in buildSplashIntent, a non-Activity context needs the new-task flag to start
                // the activity.
                if (!(context instanceof Activity)) {
                    linkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(linkIntent);
                return true;
            }

        }
        return false;
    }

    public static void openGooglePayPass(Context context, String token) {
       // The token is appended to the save URL without encoding, and no ActivityNotFoundException
       // is caught.
       Intent i = new Intent(Intent.ACTION_VIEW,
       Uri.parse("https://pay.google.com/gp/v/save/" + token));
       context.startActivity(i);
    }

    private static boolean canResolveIntent(Context context, Intent intent) {
        // Only activities that accept the default category are counted, matching what
        // startActivity would pick; an empty list means no handler is installed.
        List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return resolveInfoList.size() > 0;
    }
}
