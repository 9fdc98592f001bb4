/*
 * Loads a picture from a Uri, scales it down, caches it as a file and uploads it as the profile
 * picture together with a delete flag, then announces completion on the event bus. start packs the
 * event id, Uri and delete flag into an Intent, and onHandleIntent reads them into fields before
 * handing the real work to an AsyncTask launched from the main thread. The background step fills
 * bitmap, and uploadPicture turns it into resultUri and file. onPostExecute then posts a sticky
 * ProfilePictureUpdatedEvent whether or not the upload worked.
 */
package com.alsadex.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.bumptech.glide.Glide;
import com.alsadex.Application;
import com.alsadex.common.data.config.ProfilePictureUpdatedEvent;
import de.greenrobot.event.EventBus;
import com.alsadex.utils.BitmapUtils;
import com.alsadex.utils.FileUtils;

import timber.log.Timber;

import java.nio.charset.Charset;

import retrofit.RetrofitError;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedFile;

public class UpdateProfilePictureService extends IntentService {
    /**
     * Set by the background load and read by uploadPicture; when the Uri is empty it is not
     * assigned, and while it is null no file is prepared.
     */
    private Bitmap bitmap;
    private String deletePhoto;
    private int sampleSize;
    private Uri photoUri;
    private Uri resultUri;
    /**
     * Multipart picture part; assigned only when a bitmap exists, otherwise the request carries
     * whatever this field already held, null on a new instance.
     */
    private TypedFile file = null;

    public UpdateProfilePictureService() {
        super(UpdateProfilePictureService.class.getName());
    }

    public static void start(Context context, long eventId, Uri photoUri, String photoPath, String delete) {
        Intent intent = new Intent(context, UpdateProfilePictureService.class);

        intent.putExtra("key_event_id", eventId);
        intent.putExtra("path_profile_picture", photoPath);
        intent.putExtra("delete_photo", delete);
        // A null Uri travels as an empty string; Uri.parse on it later yields a Uri whose toString
        // is empty, which makes the background step skip the Glide load.
        intent.putExtra("uri", photoUri != null ? photoUri.toString() : "");

        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing extra reads as 0, which the check below treats as no event, returning without
        // uploading or notifying.
        long eventId = intent.getLongExtra("key_event_id", 0);
        deletePhoto = intent.getStringExtra("delete_photo");
        photoUri = Uri.parse(intent.getStringExtra("uri"));

        boolean success = false;

        if (eventId == 0)
                return;

        Timber.d("Uploading profile picture...");

        resultUri = null;
        sampleSize = 1;

        // The body only posts work to the main thread and then sets success, so one pass normally
        // ends the loop; the load and upload run later, after onHandleIntent has returned.
        while (!success) {
            try {
                // The AsyncTask is built and executed on the main looper, so onPostExecute runs on
                // the main thread while doInBackground runs on a background thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        new AsyncTask<Void, Integer, String>() {
                            @Override
                            protected void onPostExecute(String s) {
                                onPostLoad(s);
                            }

                            @Override
                            protected String doInBackground(Void... params) {

                                try {
                                    if (!TextUtils.isEmpty(photoUri.toString())){
                                        // override with fitCenter scales the image to fit inside a
                                        // 512 by 512 box, keeping its aspect ratio; get blocks
                                        // this background thread until Glide delivers the bitmap.
                                        bitmap = Glide.with(getApplicationContext())
                                                .asBitmap()
                                                .load(photoUri)
                                                .override(512, 512)
                                                .fitCenter()
                                                .submit(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                                .get();
                                    }
                                    // Runs even when no Uri was given, so a request carrying only
                                    // the delete flag is still sent.
                                    uploadPicture();
                                }

                                catch (Exception e) {
                                    // Any load or upload failure ends here; null is still returned
                                    // and onPostExecute still fires the update event.
                                    Timber.w("Cannot load bitmap", e);
                                }

                                return null;
                            }

                            protected void onPostLoad(String s){
                                notifyUpdated();
                            }

                        }.execute();
                    }
                });
                success = true;
            }
            catch (OutOfMemoryError e) {
                // Each OutOfMemoryError doubles sampleSize, so the loop tries 1, 2, 4 and 8 and
                // breaks once the value reaches 16.
                Timber.e("OOM with sampleSize %d, increasing sampleSize", sampleSize);
                sampleSize *= 2;
                if (sampleSize >= 16)
                    break;
            }
            catch (Exception e) {
                Timber.w(e, "Error while decoding uri %s", photoUri);
                break;
            }
        }
    }

    /**
     * Saves the bitmap to the cache, works out its MIME type and sends it with the delete flag
     * through the requester for the application's current event id, not the eventId read from the
     * intent.
     */
    private void uploadPicture() {
        if (bitmap != null) {
            resultUri = BitmapUtils.saveBitmapToCache(Application.getInstance().getApplicationContext(), bitmap);

            // If caching yields no Uri, the original photo Uri is uploaded instead.
            if (resultUri == null)
                resultUri = photoUri;

            String mimeType = Application.getInstance().getContentResolver().getType(resultUri);
            // When the resolver knows no type, it is guessed from the extension of the Uri path,
            // for example .jpg maps to image/jpeg.
            if (TextUtils.isEmpty(mimeType)) {
                String extension = MimeTypeMap.getFileExtensionFromUrl(resultUri.getPath());
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            }

            file = new TypedFile(mimeType, FileUtils.getFileFromUri(Application.getInstance().getContentResolver(), resultUri));
        }

        try {
            // The delete flag is sent as a UTF-8 JSON body part next to the picture.
            TypedByteArray deleteOldProfilImageTypedByte = new TypedByteArray("application/json", deletePhoto.getBytes(Charset.forName("UTF-8")));
            Application.getInstance().getRequester(Application.getInstance().getCurrentEventId())
                    .updateProfilePicture(String.valueOf(Application.getInstance().getCurrentEventId()),  file, deleteOldProfilImageTypedByte );
            Timber.d("Profile Picture updated !");
        }

        catch (RetrofitError e) {
            // Only Retrofit failures are caught here; other exceptions reach the catch in
            // doInBackground.
            Timber.w("Error while trying to upload profile picture", e);
        }
    }

    private void notifyUpdated() {
        // postSticky keeps the event on the bus, so subscribers that register later still receive
        // it.
        EventBus.getDefault().postSticky(new ProfilePictureUpdatedEvent());
    }
}
