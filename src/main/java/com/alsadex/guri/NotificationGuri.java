/*
 * Posts a local notification built from the title, message and tap params; tapping it opens the
 * tap URI, or the router's base URI when none is given. launch returns false when params are
 * missing or no notification manager is available, and true once the notification has been handed
 * to notify. The channel id is the package name, the same id given to the builder, so on Android 8
 * and later the notification goes to the channel created just before posting.
 */
package com.alsadex.guri;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.goomeo.R;

import java.util.Random;

class NotificationGuri extends DeepLinkAction<NotificationGuri.NotificationParams> {
    @JsonIgnoreProperties
    static class NotificationParams {
        @JsonProperty("message")
        String message;
        @JsonProperty("title")
        String title;
        /**
         * URI string opened on tap; null or empty falls back to the base URI in addContentIntent.
         */
        @JsonProperty("tap")
        String tap;

        @Override
        public String toString() {
            return "Json{" +
                   "message='" + message + '\'' +
                   ", title='" + title + '\'' +
                   ", tap='" + tap + '\'' +
                   '}';
        }
    }

    @Override
    protected NotificationParams parseParams(ObjectMapper jacksonMapper,
                                                    JsonNode params) throws JsonProcessingException {
        return jacksonMapper.treeToValue(params, NotificationParams.class);
    }


    @Override
    public boolean launch(Context context) {
        if (params == null) {
            return false;
        }
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, context.getPackageName());

        if (!TextUtils.isEmpty(params.title)) {
            builder.setContentTitle(params.title);
            builder.setTicker(params.title);
        }

        if (!TextUtils.isEmpty(params.message)) {
            // Short messages go in the collapsed text line and longer ones in BigTextStyle, so the
            // expanded view shows them whole: a 49-character message uses setContentText, a
            // 50-character one the big text style.
            if (params.message.length() < 50) {
                builder.setContentText(params.message);
            } else {
                builder.setStyle(new NotificationCompat.BigTextStyle().bigText(params.message));
            }

            // When a message is present it replaces the title as the value passed to setTicker(), so the
            // message wins over the title.
            builder.setTicker(params.message);
        }

        // Must run after the params null check, since addContentIntent reads params.tap directly.
        addContentIntent(context, builder);
        // DEFAULT_ALL turns on the default sound, vibration and lights, and auto-cancel removes
        // the notification once it is tapped.
        builder.setDefaults(NotificationCompat.DEFAULT_ALL)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setLargeIcon(((BitmapDrawable) ContextCompat.getDrawable(context, R.drawable.icon)).getBitmap())
                .setSmallIcon(R.drawable.notif);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);

        // getSystemService may return null, and in that case nothing is posted.
        if (null == notificationManager) {
            timber.log.Timber.e("No notification manager, aborting");
            return false;
        }

        // Android 8 and later drop a notification without a channel: this is the push channel of
        // GCMBroadcastReceiver, and creating it again when it exists adds nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(context.getPackageName(), "Goomeo channel", NotificationManager.IMPORTANCE_HIGH));
        }

        // Allocate random ID.
        notificationManager.notify(new Random().nextInt(Integer.MAX_VALUE), builder.build());

        return true;
    }

    /**
     * Each PendingIntent gets a random request code, so intents that are otherwise equal do not
     * resolve to one shared PendingIntent across notifications; FLAG_IMMUTABLE is requested from
     * Android 6 on, and no flags before that.
     */
    @SuppressWarnings("deprecation")
    private void addContentIntent(Context context, NotificationCompat.Builder builder) {
        Intent openTapUriIntent;

        if (TextUtils.isEmpty(params.tap)) {
            openTapUriIntent = new Intent(Intent.ACTION_VIEW, UriRouter.baseUri());
        } else {
            openTapUriIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(params.tap));
        }

        // CLEAR_TOP together with SINGLE_TOP reuses an already running instance of the target
        // activity rather than stacking a new one.
        openTapUriIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        builder.setContentIntent(PendingIntent.getActivity(context,
                                                   new Random().nextInt(Integer.MAX_VALUE),
                                                   openTapUriIntent,
                                                   Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                                           ? PendingIntent.FLAG_IMMUTABLE : 0));
    }
}
