/*
 * Turns a push message into a posted notification and can play the app's own sound.
 * showNotificationMessage wraps the given Intent as the tap action and makes sure the channel
 * exists on Android O and later. It picks a big picture style when an image URL gives a bitmap,
 * and a big text style otherwise. It adds either a snooze and delete pair or a single Options
 * action, depending on which PendingIntents the caller built. isAppIsInBackground lets a caller
 * check, from the running processes, whether this app is in the foreground.
 */
package com.obvovik.broking.FCM;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.obvovik.broking.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Random;

/**
 * Posts push messages as notifications, with the trade actions or the Options action the service
 * hands in, and plays the app's notification sound.
 */
public class NotificationUtils {

    /**
     * Every notification is posted on this one channel, so on Android O and later the channel's
     * settings, not the single notification's, govern how it alerts.
     */
    static final String CHANNEL_ID = "my_channel_01";
    private Context mContext;

    public NotificationUtils(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Posts without an image: the null imageUrl makes the other overload fall through to the big
     * text style.
     */
    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent,
                                        PendingIntent buttonIntent, PendingIntent snoozIntent, PendingIntent deleteIntent) {
        showNotificationMessage(title, message, timeStamp, intent, null, buttonIntent, snoozIntent, deleteIntent);
    }

    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent, String imageUrl,
                                        PendingIntent buttonIntent, PendingIntent snoozIntent, PendingIntent deleteIntent) {
        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with request code 0 for an equal
        // Intent, so a tap carries this message's extras. An older notification still holding the
        // cancelled intent no longer opens anything.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists only updates its name, so this runs on every
            // post.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "ClientDesk", NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_stat_logo_clientdesk)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(resultPendingIntent);
        // The image is fetched on the calling thread before posting. A null or empty URL skips the
        // fetch, and a failed fetch gives null, which falls back to big text.
        Bitmap bitmap = TextUtils.isEmpty(imageUrl) ? null : getBitmapFromURL(imageUrl);
        if (bitmap != null) {
            builder.setStyle(new NotificationCompat.BigPictureStyle().setBigContentTitle(title).setSummaryText(message).bigPicture(bitmap));
        } else {
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        }
        // Snooze and delete need both trade intents. With only one of them, the Options action is
        // used if buttonIntent is set, and with neither no action is added.
        if (snoozIntent != null && deleteIntent != null) {
            builder.addAction(R.drawable.snooz, "snooze", snoozIntent);
            builder.addAction(R.drawable.del, "Delete", deleteIntent);
        } else if (buttonIntent != null) {
            builder.addAction(R.drawable.stop, "Options", buttonIntent);
        }
        // nextInt(8999) gives 0 to 8998, so ids run from 1000 to 9998. A new post replaces an
        // earlier one only when the same id is drawn again.
        notificationManager.notify(new Random().nextInt(8999) + 1000, builder.build());
    }

    /**
     * Returns null instead of throwing on any failure, such as a bad URL, a network error or data
     * decodeStream cannot decode, so callers only test for null.
     */
    Bitmap getBitmapFromURL(String strURL) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(strURL).openConnection();
            try (InputStream input = connection.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            }
        } catch (Exception e) {
            return null;
        }
    }

    public void playNotificationSound() {
        try {
            // The android.resource URI addresses the raw resource by its numeric id inside this
            // package.
            Uri alarmSound = Uri.parse("android.resource://" + mContext.getPackageName() + "/" + R.raw.notification);
            Ringtone r = RingtoneManager.getRingtone(mContext, alarmSound);
            // If getRingtone returns null for an unusable URI, the resulting exception is caught
            // with the rest, so a failed sound never propagates to the caller.
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when no process of this app runs in the foreground.
     */
    public static boolean isAppIsInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // getRunningAppProcesses can return null when nothing is listed, and that counts as
        // background.
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo processInfo : processes) {
            // Only a process at foreground importance whose package list holds this app's package
            // counts as foreground. Any other process keeps the scan going.
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (String activeProcess : processInfo.pkgList) {
                    if (activeProcess.equals(context.getPackageName())) {
                        return false;
                    }
                }
            }
        }
        return true;
    }
}
