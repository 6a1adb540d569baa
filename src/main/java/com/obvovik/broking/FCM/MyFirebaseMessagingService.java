/*
 * Receives push messages and turns each data payload into a system notification. onMessageReceived
 * hands the data map to createNotification, which picks a tap target (a web link or
 * NotificationActivity), may download a picture, chooses a picture or long-text style, and adds
 * either snooze and Delete buttons for "Trade" messages or an Options button that opens settings.
 * Each notification is posted under a freshly drawn random id, which is also written into its
 * button intents. onNewToken keeps the current registration token in shared preferences. The
 * handleDataMessage overloads and the two show helpers form a second route that passes the same
 * kind of intents to NotificationUtils to build and post.
 */
package com.obvovik.broking.FCM;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.obvovik.broking.HoldingActivity;
import com.obvovik.broking.HomeActivity;
import com.obvovik.broking.NotificationActivity;
import com.obvovik.broking.R;
import com.obvovik.broking.StockwatchActivity;
import com.obvovik.broking.settings;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The system creates this service and calls onNewToken and onMessageReceived. The existing comment
 * below notes that onMessageReceived runs off the main thread, which is what makes the blocking
 * image download in createNotification acceptable.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();
    // Must match the channel id the notification builder posts to
    String CHANNEL_ID = "my_channel_01";
    /**
     * Each show helper replaces this with a new NotificationUtils, so it only ever holds the
     * instance used for the most recent helper call.
     */
    private NotificationUtils notificationUtils;
    /**
     * Acts only while the app is in the foreground. It sends a local broadcast with action
     * "pushNotification" and a "message" extra to receivers in this process, then plays a sound.
     * In the background it does nothing.
     */
    private void handleNotification(String message) {
        if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
            // app is in foreground, broadcast the push message
            Intent pushNotification = new Intent("pushNotification");
            pushNotification.putExtra("message", message);
            LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
            // play notification sound
            NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
            notificationUtils.playNotificationSound();
        }
    }
    /**
     * getString throws JSONException when a key is missing, so a payload without "bigPicture" ends
     * in the first catch before anything else happens. On success it only logs the values and
     * prepares a HomeActivity intent that carries the message text.
     */
    private void handleDataMessage(JSONObject json) {
        Log.e(TAG, "push json: " + json.toString());
        try {
            String title = json.getString("title");
            String message = json.getString("message");
            String imageUrl = json.getString("bigPicture");
            // timestamp is always the empty string, so the log line after the others prints an
            // empty value.
            String timestamp = "";
            Log.e(TAG, "title: " + title);
            Log.e(TAG, "message: " + message);
            Log.e(TAG, "imageUrl: " + imageUrl);
            Log.e(TAG, "timestamp: " + timestamp);
            Intent resultIntent = new Intent(getApplicationContext(), HomeActivity.class);
            resultIntent.putExtra("message", message);

        } catch (JSONException e) {
            Log.e(TAG, "Json Exception: " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }
    /**
     * Map form of the payload route. Missing keys come back as null rather than throwing, so any
     * of these strings may be null. It builds a settings intent, a tap intent and, for "Trade"
     * messages, snooze and delete intents. Then it calls the image or text-only helper depending
     * on whether bigPicture is empty.
     */
    private void handleDataMessage(Map<String, String> message) {
        try {
            String fcmlink = "";
            String fcmhtml = "";
            String imageUrl = "";
            String title = "";
            String messgae = "";
            String timestamp = "";

            fcmlink = message.get("link");
            fcmhtml = message.get("html");
            imageUrl = message.get("bigPicture");
            title = message.get("title");
            messgae = message.get("message");
            timestamp = "";
            Log.e(TAG, "title: " + title);
            Log.e(TAG, "message: " + messgae);
            Log.e(TAG, "imageUrl: " + imageUrl);
            Log.e(TAG, "timestamp: " + timestamp);

            int notid = 0;
            try {
                // Integer.parseInt(null) throws NumberFormatException, so a missing notId is
                // caught by the first handler and notid stays 0.
                notid = Integer.parseInt(message.get("notId"));
            } catch (NumberFormatException nfe) {
                Log.e(TAG,"Number format exception - Error parsing Notification ID: " + nfe.getMessage());
            } catch (Exception e) {
                Log.e(TAG,"Number format exception - Error parsing Notification ID" + e.getMessage());
            }
            // Random notification id in the range 1000..9998
            int notificationID = new Random().nextInt(8999) + 1000;
            Intent resultIntent;

            Intent intentSettings = new Intent(getApplicationContext(), settings.class);

            // CLEAR_TASK together with the flags that start the settings screen means it opens as
            // the only activity of its task. callid and type "Disable" travel to it as extras.
            intentSettings.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intentSettings.putExtra("callid", message.get("callid"));
            intentSettings.putExtra("type", "Disable");
            intentSettings.putExtra("NOTIFICATION_ID",notificationID);

            // Request code 0 with FLAG_UPDATE_CURRENT: a matching settings PendingIntent that
            // already exists is reused and its extras are overwritten with this message's values.
            PendingIntent pIntentSettings = PendingIntent.getActivity(getApplicationContext(), 0, intentSettings, PendingIntent.FLAG_UPDATE_CURRENT);


            PendingIntent pendingIntent_snooz = null;
            PendingIntent pendingIntent_delete = null;
            // A non-empty link opens the URL through ACTION_VIEW in whatever app handles it.
            // Otherwise the in-app NotificationActivity receives the message text.
            if (fcmlink != null && !fcmlink.isEmpty()) {
                resultIntent = new Intent(Intent.ACTION_VIEW);
                resultIntent.setData(Uri.parse(fcmlink));
            } else {
                resultIntent = new Intent(getApplicationContext(), NotificationActivity.class);
                resultIntent.putExtra("message", messgae);
            }
            // Only the exact string "Trade" creates the snooze and delete intents. For any other
            // type both PendingIntents stay null and are passed on as null.
            if (message.get("type") != null && message.get("type").equals("Trade"))
            {

                Intent intent_snoozz =null;
                // Putting the constant first keeps a null watchtype safe. "H" routes to
                // HoldingActivity; anything else, null included, routes to StockwatchActivity.
                if ("H".equals(message.get("watchtype"))) {
                    intent_snoozz= new Intent(this, HoldingActivity.class);
                } else {
                    intent_snoozz = new Intent(this, StockwatchActivity.class);
                }


                intent_snoozz.putExtra("btntype","snooz");
                intent_snoozz.putExtra("tpcode",message.get("tpcode"));
                intent_snoozz.putExtra("scripcd",message.get("scripcd"));
                intent_snoozz.putExtra("callid",message.get("callid"));
                intent_snoozz.putExtra("watchtype",message.get("watchtype"));
                intent_snoozz.putExtra("actiontype","S");
                intent_snoozz.putExtra("NOTIFICATION_ID",notificationID);
                // A millisecond timestamp as the action makes this intent differ from those of
                // earlier notifications. Because of that, FLAG_UPDATE_CURRENT does not rewrite the
                // extras behind an older notification's button.
                intent_snoozz.setAction(Long.toString(System.currentTimeMillis()));
                pendingIntent_snooz = PendingIntent.getActivity(this, 0, intent_snoozz, PendingIntent.FLAG_UPDATE_CURRENT);

                Intent intent_delete = null;
                if ("H".equals(message.get("watchtype"))) {
                    intent_delete = new Intent(this, HoldingActivity.class);
                } else {
                    intent_delete = new Intent(this, StockwatchActivity.class);
                }
                intent_delete.setAction(Long.toString(System.currentTimeMillis()));
                intent_delete.putExtra("btntype","delete");
                intent_delete.putExtra("tpcode",message.get("tpcode"));
                intent_delete.putExtra("scripcd",message.get("scripcd"));
                intent_delete.putExtra("callid",message.get("callid"));
                intent_delete.putExtra("watchtype",message.get("watchtype"));
                intent_delete.putExtra("NOTIFICATION_ID",notificationID);
                intent_delete.putExtra("actiontype","S");
                pendingIntent_delete = PendingIntent.getActivity(this, 0, intent_delete, PendingIntent.FLAG_UPDATE_CURRENT);
            }


            // TextUtils.isEmpty treats null and "" alike, so a payload with no bigPicture key
            // takes the text-only helper.
            if (TextUtils.isEmpty(imageUrl)) {
                showNotificationMessage(getApplicationContext(), title, messgae, timestamp, resultIntent,pIntentSettings,pendingIntent_snooz,pendingIntent_delete);
            } else {
                // image is present, show notification with image
                showNotificationMessageWithBigImage(getApplicationContext(), title, messgae, timestamp, resultIntent, imageUrl,pIntentSettings,pendingIntent_snooz,pendingIntent_delete);
            }

        }
        catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

    /**
     * Showing notification with text only
     */
    private void showNotificationMessage(Context context, String title, String message, String timeStamp, Intent intent,PendingIntent ButtonIntent,PendingIntent actionPendingIntent_snozz,PendingIntent actionPendingIntent_delete) {
        // NEW_TASK is needed because the tap intent is started from outside any activity, and
        // CLEAR_TASK clears the target's task first. Building and posting is left to
        // NotificationUtils.
        notificationUtils = new NotificationUtils(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent,ButtonIntent,actionPendingIntent_snozz,actionPendingIntent_delete);
    }

    /**
     * Showing notification with text and image
     */
    private void showNotificationMessageWithBigImage(Context context, String title, String message, String timeStamp, Intent intent, String imageUrl,PendingIntent ButtonIntent,PendingIntent actionPendingIntent_snozz,PendingIntent actionPendingIntent_delete) {
        // Same as the text-only helper, except that it passes imageUrl, which selects
        // NotificationUtils's image overload.
        notificationUtils = new NotificationUtils(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent, imageUrl,ButtonIntent,actionPendingIntent_snozz,actionPendingIntent_delete);
    }

    /**
     * The system instantiates the service through this no-argument constructor.
     */
    public MyFirebaseMessagingService() {
    }
    /**
     * Stores the push token where HomeActivity and settings read it; sign-in then registers it.
     */
    @Override
    public void onNewToken(String token) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // readers in this process see the new token immediately.
        getSharedPreferences("ah_firebase", Context.MODE_PRIVATE).edit().putString("regId", token).apply();
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {

        // Only the data map is read. Any notification payload attached to the message is ignored
        // here.
        Map<String,String> MsgData = message.getData();
        createNotification(getApplicationContext(), MsgData);
    }

    /**
     * Driven entirely by string keys in the data map: link, html, bigPicture, defaults, title,
     * message, msgcnt, notId, showbtn, type, watchtype, tpcode, scripcd and callid. A missing key
     * yields null, and title, message and image are checked for that before use. The notification
     * is posted at the end under a random id, so it does not replace an earlier one unless two ids
     * happen to match.
     */
    public void createNotification(Context context, Map<String,String> vFcmMessage) {
        Bitmap bmp = null;
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String appName = getAppName(this);
        String fcmlink = "";
        fcmlink = vFcmMessage.get("link");

        Intent resultIntent;
        if (fcmlink != null && !fcmlink.isEmpty()) {
            resultIntent = new Intent(Intent.ACTION_VIEW);
            resultIntent.setData(Uri.parse(fcmlink));
        } else {
            // This NotificationActivity intent carries no message extra. SINGLE_TOP with CLEAR_TOP
            // reuses an existing instance and removes activities above it rather than stacking a
            // new copy.
            resultIntent = new Intent(this, NotificationActivity.class);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        String fcmhtml = "";
        fcmhtml = vFcmMessage.get("html");

        // The request code is 0 for every message. Tap intents that compare equal share one
        // PendingIntent, for example two NotificationActivity intents with no data. Link intents
        // differ by their URI, so each distinct link gets its own.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this,0,resultIntent,PendingIntent.FLAG_UPDATE_CURRENT);

        // Falls back to -1 when the key is missing or is not a number, for example "abc" gives -1
        // and "2" gives 2.
        int defaults = 0;
        try {
            if (vFcmMessage.get("defaults") != null) {
                defaults = Integer.parseInt(vFcmMessage.get("defaults"));
            } else {
                defaults = -1 ;
            }
        } catch(NumberFormatException e) {
            defaults = -1 ;
        }


        int maxMobileWd = DeviceDimensionsHelper.getDisplayWidth(context);
        int maxMobileHt = DeviceDimensionsHelper.getDisplayWidth(context);



        String imageUrl = vFcmMessage.get("bigPicture");

        // The download runs synchronously. onMessageReceived is called off the main thread, so
        // blocking network I/O is allowed here. On IOException, or a body that is no image, bmp
        // stays null and the big-picture style gets no bitmap.
        if (imageUrl != null && !imageUrl.isEmpty()) {
            try {
                URL url = new URL(imageUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                bmp = BitmapFactory.decodeStream(input);
                input.close();
                connection.disconnect();

                int bmpWidth = bmp.getWidth();
                int bmpHeight = bmp.getHeight();

                maxMobileWd = getResources().getDisplayMetrics().widthPixels;

            } catch (IOException | NullPointerException e) {
                // A body that is no image decodes to a null bitmap and lands here too.
                e.printStackTrace();
            }
        }

        NotificationCompat.BigTextStyle bigTextStyle;
        NotificationCompat.Builder builder;
        // On API 26+ a notification needs a registered channel, so the channel is created before
        // the builder, which posts to the same CHANNEL_ID. Re-creating an existing channel is
        // a no-op apart from name and description updates, so calling this for every message is
        // harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
            builder = new NotificationCompat.Builder(context,CHANNEL_ID);
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        //Set Vibration Mode
        builder.setVibrate(new long[]{0});

        //Set Alert time in device And set Content Intent for taking an action on Notification
        builder.setWhen(System.currentTimeMillis()).setContentIntent(resultPendingIntent);

        // Auto-cancel removes the notification from the shade when the user taps it.
        builder.setAutoCancel(true);
        // The sound URI is built from the package name and the raw resource id. On API 26 and
        // later, the channel's settings decide the sound rather than this call.
        builder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.notification));

        //Set App Logo
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The icon is the same on every version. Only API 21 and later also tint it with the
            // app color.
            builder.setSmallIcon(R.drawable.ic_stat_logo_clientdesk);
            builder.setColor(getResources().getColor(R.color.prucolor));
        } else {
            builder.setSmallIcon(R.drawable.ic_stat_logo_clientdesk);
        }


        //Set Notification Title
        String strtitle = "";

        strtitle = vFcmMessage.get("title");

        // Title and ticker are set only for a non-empty title; an absent or empty title leaves
        // both unset.
        if (vFcmMessage.get("title") != null ) {
            if (!vFcmMessage.get("title").isEmpty()) {
                builder.setContentTitle(strtitle);
                builder.setTicker(vFcmMessage.get("title"));
            }
        }

        //Set Notification Text


        String strMessage = "";
        strMessage = vFcmMessage.get("message");

        // As with the title, the collapsed text is set only when the message is non-empty.
        if (vFcmMessage.get("message") != null) {
            if (!vFcmMessage.get("message").isEmpty()) {
                builder.setContentText(strMessage);
            }
        }


        String msgcnt = vFcmMessage.get("msgcnt");

        if (msgcnt != null) {
            // Sets the count shown with the notification. A non-numeric msgcnt throws
            // NumberFormatException, which nothing in this method or in onMessageReceived catches,
            // so no notification is posted.
            builder.setNumber(Integer.parseInt(msgcnt));
        }


        int notid = 0;
        try {
            // As in the map payload route, a missing or non-numeric notId is logged and notid
            // stays 0.
            notid = Integer.parseInt(vFcmMessage.get("notId"));
        } catch (NumberFormatException nfe) {
            Log.e(TAG,"Number format exception - Error parsing Notification ID: " + nfe.getMessage());
        } catch (Exception e) {
            Log.e(TAG,"Number format exception - Error parsing Notification ID" + e.getMessage());
        }
        // Random notification id in the range 1000..9998
        int notificationID = new Random().nextInt(8999) + 1000;
        // Decides whether the Options button is added. The picture branch and the Trade branch
        // both turn it off, so it stays "YES" only for text-style, non-Trade messages.
        String showOptionButton = "YES";
        bigTextStyle = new NotificationCompat.BigTextStyle();


        // An image URL selects the picture style even when the download failed. The message
        // becomes its summary text and the title its expanded heading.
        if (imageUrl != null && !imageUrl.isEmpty()) {
            NotificationCompat.BigPictureStyle bigStyle = new NotificationCompat.BigPictureStyle();
            if (strMessage != null && !strMessage.isEmpty()) {
                bigStyle.setSummaryText(vFcmMessage.get("message"));
            }

            if (vFcmMessage.get("title") != null && !vFcmMessage.get("title").isEmpty()) {
                bigStyle.setBigContentTitle(vFcmMessage.get("title"));
            }

            bigStyle.bigPicture(bmp);
            builder.setStyle(bigStyle);
            showOptionButton = "NO";
        } else {
            if (vFcmMessage.get("title") != null && !vFcmMessage.get("title").isEmpty()) {
                bigTextStyle.setBigContentTitle(vFcmMessage.get("title"));
            }

            // bigText holds the full message, so the expanded view is not cut to the single line
            // of content text.
            bigTextStyle.setBuilder(builder);
            if (strMessage != null && !strMessage.isEmpty()) {
                bigTextStyle.bigText(strMessage);
            }
            builder.setStyle(bigTextStyle);
            showOptionButton = "YES" ;
        }
        builder.setAutoCancel(true);

        String strShowbtn = vFcmMessage.get("showbtn");
        if (strShowbtn != null) {
            strShowbtn.equals("YES");
        }

        PendingIntent pendingIntent_snooz = null;
        PendingIntent pendingIntent_delete = null;

        // Trade alerts get two buttons that reopen the holding or watch screen. Their extras carry
        // btntype, tpcode, scripcd, callid, watchtype, actiontype S or D, and the same random id
        // the notification is posted under.
        if (vFcmMessage.get("type") != null && vFcmMessage.get("type").equals("Trade"))
        {
            Intent intent_snoozz =null;

            if ("H".equals(vFcmMessage.get("watchtype"))) {
                intent_snoozz = new Intent(this, HoldingActivity.class);
            } else {
                intent_snoozz = new Intent(this, StockwatchActivity.class);
            }

            intent_snoozz.putExtra("btntype","snooz");
            intent_snoozz.putExtra("tpcode",vFcmMessage.get("tpcode"));
            intent_snoozz.putExtra("scripcd",vFcmMessage.get("scripcd"));
            intent_snoozz.putExtra("callid",vFcmMessage.get("callid"));
            intent_snoozz.putExtra("watchtype",vFcmMessage.get("watchtype"));
            intent_snoozz.putExtra("actiontype","S");
            intent_snoozz.putExtra("NOTIFICATION_ID",notificationID);
            // Snooze and delete target the same activity class and, within one millisecond, the
            // same timestamp action, so delete uses request code 1; with equal PendingIntents the
            // delete extras written below would replace the snooze extras on both buttons.
            intent_snoozz.setAction(Long.toString(System.currentTimeMillis()));
            pendingIntent_snooz = PendingIntent.getActivity(this, 0, intent_snoozz, PendingIntent.FLAG_UPDATE_CURRENT);

            Intent intent_delete = null;
            if ("H".equals(vFcmMessage.get("watchtype"))) {
                intent_delete = new Intent(this, HoldingActivity.class);
            } else {
                intent_delete = new Intent(this, StockwatchActivity.class);
            }

            intent_delete.setAction(Long.toString(System.currentTimeMillis()));
            intent_delete.putExtra("btntype","delete");
            intent_delete.putExtra("tpcode",vFcmMessage.get("tpcode"));
            intent_delete.putExtra("scripcd",vFcmMessage.get("scripcd"));
            intent_delete.putExtra("callid",vFcmMessage.get("callid"));
            intent_delete.putExtra("watchtype",vFcmMessage.get("watchtype"));
            intent_delete.putExtra("NOTIFICATION_ID",notificationID);
            intent_delete.putExtra("actiontype","D");
            pendingIntent_delete = PendingIntent.getActivity(this, 1, intent_delete, PendingIntent.FLAG_UPDATE_CURRENT);

            // Buttons appear in the order they are added: snooze first, then Delete.
            builder.addAction(R.drawable.snooz,"snooze",pendingIntent_snooz);
            builder.addAction(R.drawable.del,"Delete",pendingIntent_delete);

            showOptionButton = "NO" ;
        }


        // Reached only for text-style messages whose type is not "Trade".
        if (showOptionButton.equals("YES")) {
            final Intent intentSettings = new Intent(this, settings.class);

            intentSettings.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // CLEAR_TOP is already in the flags set just above, so this call leaves the flag set
            // unchanged.
            intentSettings.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intentSettings.putExtra("callid", vFcmMessage.get("callid"));
            intentSettings.putExtra("type", "Disable");
            intentSettings.putExtra("NOTIFICATION_ID",notificationID);

            // FLAG_CANCEL_CURRENT cancels any matching settings PendingIntent before creating this
            // one. The Options button on an older notification then stops working, while the new
            // one carries this message's callid.
            PendingIntent pIntentSettings = PendingIntent.getActivity(this, 0, intentSettings, PendingIntent.FLAG_CANCEL_CURRENT);

            builder.addAction(R.drawable.stop, "Options", pIntentSettings);
        }

        Notification androidNotification = builder.getNotification();
        androidNotification.flags |= Notification.FLAG_AUTO_CANCEL;


        // The id used here is the one placed in the button intents, so a screen opened from a
        // button can cancel exactly this notification by that id.
        notificationManager.notify(notificationID, builder.build());

    }

    /// get Launcher name method
    /// @param context: Take Application Context for Use of Getting App Name
    private static String getAppName(Context context) {
        // Returns the app's display label as resolved by the package manager from its application
        // info.
        return (String) context.getPackageManager().getApplicationLabel(context.getApplicationInfo());
    }

    /**
     * Registers CHANNEL_ID with default importance. The method checks the SDK level itself as
     * well, so it can also be called from code that has not already checked.
     */
    private void createNotificationChannel(){
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "prudentClientDesk";
            String description = "Notification from prudentClientDesk";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // The name and description given here are what the system's notification settings show
            // for this channel.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Cancels every notification this app has posted, including those created by
     * createNotification.
     */
    protected void onResume() {
        // cancel all notifications
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }


}
