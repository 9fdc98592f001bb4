/*
 * Turns an incoming push message into a system notification. onReceive hands the intent extras to
 * an AsyncTask: the background step downloads the optional image, and the main-thread step builds
 * a PushNotification record from the extras, picks the action and extras for the tap intent, and
 * posts the notification. Each push gets a random code used both as the PendingIntent request code
 * and as the notification id, so separate pushes do not replace each other. Pushes addressed to
 * another user are built but neither stored nor shown.
 */
package com.alsadex.gcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.alsadex.Application;
import com.alsadex.common.events.messages.EventLoadedMessage;
import com.alsadex.cache.HomeMenu;
import com.alsadex.data.NotificationCenterModule;
import com.alsadex.data.ProfileModule;
import com.alsadex.goomeo.R;
import de.greenrobot.event.EventBus;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.PushNotification;
import com.alsadex.modules.agenda.MyAgendaV4ModuleFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.profile.ProfileActivity;

import timber.log.Timber;

import java.net.URL;
import java.util.Date;
import java.util.Random;

/**
 * A {@link BroadcastReceiver} that receives push messages and shows them as notifications.
 */
public class GCMBroadcastReceiver extends BroadcastReceiver {

    /**
     * The application's package name, read when the first push is shown (the receiver can be
     * created before the Application instance exists).
     */
    public static String CHANNEL_ID;

    @Override
    public void onReceive(Context context, Intent intent) {
        launchNotificationTask(context, intent);
    }

    /**
     * The thread pool executor lets image downloads for several pushes run in parallel instead of
     * queuing on AsyncTask's serial default executor.
     */
    private void launchNotificationTask(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        new ShowPushNotificationTask(context, extras).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Carries the receiver's context and the push extras from the background image fetch to the
     * main-thread display step.
     */
    public class ShowPushNotificationTask extends AsyncTask<Void, Void, Bitmap> {

        private Context context;
        private Bundle extras;

        public ShowPushNotificationTask(Context context, Bundle extras) {
            this.context = context;
            this.extras = extras;
        }

        protected Bitmap loadImage(Void... p) {
            // An absent or empty image key skips the download; a failed download is logged and
            // also returns null, so the notification falls back to the big-text style.
            String imageUrl = extras.getString("gcm.notification.image");

            if (!TextUtils.isEmpty(imageUrl)) {
                try {
                    URL url = new URL(imageUrl);
                    return BitmapFactory
                            .decodeStream(url.openStream());
                } catch (java.io.IOException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        protected void showNotification(Bitmap result) {
            super.onPostExecute(result);

            // build notification
            NotificationCompat.Builder mbuilder;
            // Every value is read as a string; any missing key yields null.
            String pushId = extras.getString("id");
            String module = extras.getString("module");
            String message = extras.getString("msge");
            String idTarget = extras.getString("idtarget");
            String ssmodule = extras.getString("ssmodule");
            String title = extras.getString("title");
            long eventId = 0;
            // An idevent that is present but not a number leaves eventId at 0, while an absent key
            // falls back to the application's current event.
            if (extras.containsKey("idevent")) {
                try {
                    eventId = Long.parseLong(extras.getString("idevent"));
                } catch (Exception e){

                }
            } else {
                eventId =  Application.getInstance().getCurrentEventId();
            }

            String target = extras.getString("target");
            String roomId = extras.getString("roomId");
            String userId = extras.getString("userId");
            String guri = extras.getString("guri");

            Date d = new Date(System.currentTimeMillis());

            // Non-negative code in [0, Integer.MAX_VALUE); two pushes only collide if they draw
            // the same number.
            int pushCode = new Random().nextInt(Integer.MAX_VALUE);

            PushNotification n = new PushNotification();
            n.setStatus(0);
            n.setId(pushId);
            n.setTarget(idTarget);
            n.setModule(module);
            n.setMessage(message);
            n.setSubmodule(ssmodule);
            n.setDate(d);
            n.setTitle(title);
            // When idtarget is empty but ssmodule is set, the submodule doubles as the target,
            // e.g. idtarget null and ssmodule "42" gives target "42".
            if (TextUtils.isEmpty(n.getTarget()) && !(TextUtils.isEmpty(n.getSubmodule()))) {
                n.setTarget(n.getSubmodule());
            }
            n.setPushCode(pushCode);

            Timber.d("Push Received: %s", n.toString());

            NotificationManager mnotificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            // The channel id is resolved on the first push and kept in the static field for later
            // ones.
            if (CHANNEL_ID == null) {
                CHANNEL_ID = Application.getInstance().getAppPackageName();
            }
            // Channels exist only from Android O on; creating one again with an existing id does
            // not add a second channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mnotificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Goomeo channel", NotificationManager.IMPORTANCE_HIGH));
            }

            long when = System.currentTimeMillis();
            Intent iFinal = new Intent(context, GEMainActivity.class);
            PendingIntent pIntent;
            // Becomes false only in the target branch below, when the push names a user other than
            // the signed-in profile.
            boolean showNotification = true;



            if (TextUtils.isEmpty(title)) {
                title = context.getString(R.string.application_name);
            }

            // Branch order decides the screen: a guri wins over the home module, which wins over a
            // target, and only the first match sets the action.
            if (!TextUtils.isEmpty(guri)) {
                iFinal.setAction("key_dispatch_guri");
                iFinal.putExtra("key_dispatch_guri", guri);
            } else if (HomeMenu.getModuleKey().equals(n.getModule())) {
                iFinal.setAction("key_dispatch_home");
            } else if (!TextUtils.isEmpty(target)) {
                // A null profile entity or an empty userId lets the push through; e.g. userId "7"
                // against profile id "9" hides it.
                LnsEntity lnsEntity = ProfileModule.getInstance(eventId).getLnsEntity();
                // Only show pushes addressed to the connected user
                showNotification = TextUtils.isEmpty(userId) || lnsEntity == null || userId.equals(lnsEntity.getId());
                // A target other than invitation, room or rdv leaves the intent with no action,
                // though the common extras below are still added.
                if (target.equals("invitation")) {
                    iFinal.setAction("key_dispatch_profile_messages");
                    iFinal.putExtra(ProfileActivity.EXTRA_KEY_INVITATIONS, true);
                } else if (target.equals("room")) {
                    iFinal.setAction("key_dispatch_profile_messages");
                    iFinal.putExtra(ProfileActivity.EXTRA_KEY_MESSAGES, true);
                    if (!TextUtils.isEmpty(roomId)) {
                        iFinal.putExtra(ProfileActivity.EXTRA_KEY_MESSAGE_ROOM_ID, roomId);
                    }
                } else if (target.equals("rdv")) {
                    // For rdv the roomId extra is reused as the appointment id.
                    iFinal.setAction("key_dispatch_myagenda_v4");
                    iFinal.putExtra(MyAgendaV4ModuleFragment.dispatchRdvKey, true);
                    if (!TextUtils.isEmpty(roomId)) {
                        iFinal.putExtra(MyAgendaV4ModuleFragment.dispatchRdvIdKey, roomId);
                    }
                }
            } else {
                iFinal.setAction("key_dispatch_module");
            }
            iFinal.putExtra("key_dispatch_push", true);
            iFinal.putExtra("key_event_id", eventId);
            iFinal.putExtra("key_first", false);
            // With no module in the push, the tap opens the notification center module.
            iFinal.putExtra("key_dispatch_module", TextUtils.isEmpty(module) ? NotificationCenterModule.getModuleKey(): module);
            iFinal.putExtra("key_dispatch_target", idTarget);
            iFinal.putExtra("key_dispatch_submodule", ssmodule);
            iFinal.putExtra("key_notitication", n);
            // CLEAR_TOP with SINGLE_TOP reuses a running main activity instead of stacking a new
            // one, and NEW_TASK is needed because the start comes from a non-activity context.
            iFinal.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);

            // The per-push request code keeps each PendingIntent distinct; with a shared code,
            // equal intent actions and no update flag, an earlier push's extras would be reused.
            pIntent = PendingIntent.getActivity(context, n.getPushCode(), iFinal, PendingIntent.FLAG_IMMUTABLE);

            NotificationCompat.Style mStyle = new NotificationCompat.BigTextStyle()
                    .bigText(n.getMessage());
            // A downloaded image switches to the big-picture style; the null big large icon hides
            // the large icon while expanded.
            if (result != null) {
                mStyle = new NotificationCompat.BigPictureStyle()
                        .bigPicture(result).bigLargeIcon((Bitmap) null);
            }

            int iconId = R.drawable.icon;
            // Above Lollipop the silhouette drawable is the small icon, otherwise the full app
            // icon.
            int smallIconId = Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP ? R.drawable.notif_silhouette : iconId;
            mbuilder = new NotificationCompat.Builder(context, CHANNEL_ID).setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_LIGHTS).setPriority(NotificationCompat.PRIORITY_MAX).setAutoCancel(true)
                    .setTicker(title).setWhen(when);
            Drawable dr = ContextCompat.getDrawable(context, iconId);
            // The cast requires the icon resource to be a bitmap drawable.
            Bitmap largeIcon = ((BitmapDrawable) dr).getBitmap();
            mbuilder.setLargeIcon(largeIcon)
                    .setSmallIcon(smallIconId).setContentTitle(title).setContentText(n.getMessage()).setStyle(mStyle)
                    .setContentIntent(pIntent);

            // building
            Notification notification = mbuilder.build();

            // A hidden push skips all three steps: it is not stored, no bus message is posted and
            // nothing is shown.
            if (showNotification) {
                // Only pushes with a server id are stored in the notification center.
                if (!TextUtils.isEmpty(n.getId())) {
                    new NotificationCenterModule(eventId)
                            .updateNotification(n);
                }
                // Posts an EventLoadedMessage for the push's event on the default bus before the
                // notification appears.
                EventBus.getDefault().post(new EventLoadedMessage(eventId));
                mnotificationManager.notify(n.getPushCode(), notification);
            }
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            return loadImage(params);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            showNotification(result);
        }
    }
}
