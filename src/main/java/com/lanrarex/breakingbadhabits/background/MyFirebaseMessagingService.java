/*
 * Receives Firebase Cloud Messaging tokens and pushes, and turns each push into app events, stored
 * log entries, local notifications and queued stimulus broadcasts. onMessageReceived parses the
 * JSON in the data key "extra" and posts EventBus events for challenge results, volt refreshes and
 * purchase outcomes. It then either logs the push to the database or adds the push's "sig" tokens
 * to stimuliArray. sendStimuli drains that shared queue one entry at a time on the main looper,
 * broadcasting each entry through sendBroadcastAccordingToOS and waiting a computed gap before the
 * next. showNotification posts a notification that opens MainActivity, for pushes that reach the
 * display branches.
 */
package com.lanrarex.breakingbadhabits.background;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.SharedPrefUtils;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.db.DatabaseEditor;
import com.lanrarex.breakingbadhabits.model.event.OnBuyVoltsFailedPushEvent;
import com.lanrarex.breakingbadhabits.model.event.OnCommitWonLossResultEvent;
import com.lanrarex.breakingbadhabits.model.event.OnItemPurchaseSuccessEvent;
import com.lanrarex.breakingbadhabits.model.event.RefreshVoltsEvent;
import com.lanrarex.breakingbadhabits.model.event.StimulusUpdateEvent;
import com.lanrarex.breakingbadhabits.ui.MainActivity;
import com.lanrarex.breakingbadhabits.utils.UtilHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public static final String TAG = "FirebaseMessageSer";

    /**
     * Queue of pending stimulus tokens, filled by onMessageReceived and consumed from the head by
     * sendStimuli, which reads each as key_intensity[_count[_delay]]; it is also the lock for
     * stimuliChainActive.
     */
    ArrayList<String> stimuliArray = new ArrayList<String>();

    /**
     * True while a sendStimuli chain is scheduled on this queue. Guarded by stimuliArray.
     */
    private boolean stimuliChainActive = false;

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        Log.e(TAG, "new token is " + token);

        // Each refreshed token is only stored in shared preferences; nothing else is done with it
        // here.
        SharedPrefUtils.saveFirebaseUserToken(this, token);
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Log.i(TAG, "on message received " + remoteMessage.getData());

        RemoteMessage.Notification notification = remoteMessage.getNotification();

        if (notification != null) {

            Log.i(TAG, "notification is " + notification.getTitle());

            Log.i(TAG, "onMessageReceived: notification body " + notification.getBody());
        }

        // Everything below depends on the data payload; a push without an "extra" key falls back
        // to the notification payload or the plain title/body data keys.
        Map<String, String> dataMap = remoteMessage.getData();
        if (dataMap != null) {

            // Every data push is reported to analytics before any parsing, so pushes whose JSON
            // later fails are still counted.
            sendFirebaseAnalytics(dataMap.get("title"), this);

            String message = dataMap.get("extra");

            Log.i(TAG, "title data " + dataMap.get("title"));
            Log.i(TAG, "body data " + dataMap.get("body"));
            Log.i(TAG, "extra data " + message);

            // Set only when the notification payload is shown in the no-extra branch; it keeps the
            // data title/body from being shown a second time below.
            boolean isLanrarexPush = false;

            if (message != null) {
                try {
                    JSONObject messageObject = new JSONObject(message);

                    String pushType = null;
                    if (messageObject.has("type")) {
                        pushType = messageObject.getString("type");
                    }

                    boolean isFiremsgPush = false;
                    if (pushType != null && pushType.equals("firemessage")) {
                        isFiremsgPush = true;
                    }

                    if (notification != null) {
                        if(!isFiremsgPush) {
                            Log.i(TAG, "should show notification");
                        }
                    }

                    String subtitleString = null;
                    if (messageObject.has("subtitle")) {
                        subtitleString = messageObject.getString("subtitle");
                    }

                    Log.i(TAG, "onMessageReceived: subtitle string " + subtitleString);

                    if (subtitleString != null) {

                        Log.i(TAG, "onMessageReceived: subtitle script string  "+subtitleString);

                        UtilHelper.decodeZ85String(subtitleString);
                    }

                    String title = dataMap.get("title");
                    // Default notification text from resources; replaced by data-type when both
                    // data-type and data-title are present.
                    String body = getString(R.string.push_notification);

                    String dataString = null;
                    if (messageObject.has("data-id")) {
                        dataString = messageObject.getString("data-id");
                    }

                    String articleId = null;
                    if (messageObject.has("article_id")) {
                        articleId = messageObject.getString("article_id");
                    }

                    String commentId = null;
                    if (messageObject.has("comment_id")) {
                        commentId = messageObject.getString("comment_id");
                    }

                    String purchaseError = null;
                    if (messageObject.has("purchase_error")) {
                        purchaseError = messageObject.getString("purchase_error");
                    }

                    String dataTitle = null;
                    if (messageObject.has("data-type")) {
                        dataTitle = messageObject.getString("data-type");
                    }

                    String dataBody = null;
                    if (messageObject.has("data-title")) {
                        dataBody = messageObject.getString("data-title");
                    }

                    String refreshVolts =  null;
                    if (messageObject.has("refresh_volts")) {
                        refreshVolts = messageObject.getString("refresh_volts");
                    }

                    String isPurchase = null;
                    if (messageObject.has("purchase")) {
                        isPurchase = messageObject.getString("purchase");
                    }

                    String challengeId = null;
                    if (messageObject.has("challenge_id")){
                        challengeId = messageObject.getString("challenge_id");
                    }

                    String moduleId = null;
                    if (messageObject.has("module_id")){
                        moduleId = messageObject.getString("module_id");
                    }

                    // A challenge-result push needs challenge_id and module_id "17"; getString
                    // throws JSONException if internal_message, result or volts is missing, which
                    // skips all later handling in this try block.
                    if (challengeId != null && moduleId != null && moduleId.equals("17")){
                        String internalMessage = messageObject.getString("internal_message");
                        String winLoss = messageObject.getString("result");
                        String volts = messageObject.getString("volts");

                        // Challenge result push: "result" is "won" or not, "volts" is the amount
                        if (winLoss != null && volts != null && internalMessage != null){

                            boolean isWon = winLoss.equals("won") ? true : false;

                            // Both values must pass Utilities.isInteger before parsing, so a
                            // non-numeric value drops the event instead of throwing
                            // NumberFormatException.
                            if (Utilities.isInteger(challengeId) && Utilities.isInteger(volts)){
                                EventBus.getDefault().post(new OnCommitWonLossResultEvent(Integer.parseInt(challengeId),
                                        Integer.parseInt(volts), isWon, internalMessage));
                            }
                        }

                    }

                    if (refreshVolts != null){
                        // Case-insensitive, so "TRUE" or "True" also triggers a refresh; any other
                        // value is ignored.
                        if (refreshVolts.toLowerCase().equals("true")){
                            EventBus.getDefault().post(new RefreshVoltsEvent());
                        }
                    }

                    if (purchaseError != null){

                        // Only the presence of purchase_error matters; the event carries the
                        // data-title text, which may be null.
                        EventBus.getDefault().post(new OnBuyVoltsFailedPushEvent(dataBody));
                    }

                    // Any value of "purchase", even "false", is treated as a success.
                    if (isPurchase != null){
                        EventBus.getDefault().post(new OnItemPurchaseSuccessEvent());
                    }

                    // Cross-over: title takes data-title and body takes data-type, and only when
                    // both keys exist.
                    if (dataTitle != null && dataBody != null){
                        title = dataBody;
                        body = dataTitle;
                    }

                    // Pushes without data-id are recorded by DatabaseEditor.logRequest with code
                    // 111 and the current title/body, then a local broadcast tells the log list to
                    // refresh; returning here skips the stimulus queue, the StimulusUpdateEvent
                    // and any notification.
                    if (dataString == null) {
                        DatabaseEditor.getInstance(this).logRequest(getPackageName(), 111, title, body);
                        Intent i = new Intent("broadcast_update_list-logs");
                        LocalBroadcastManager.getInstance(this).sendBroadcast(i);
                        return;
                    }

                    Log.d(TAG, "Message: " + dataString);

                    Log.i(TAG, "article id is " + articleId + "  commentid " + commentId);

                    // Tokens are space-separated; e.g. "sigvibro_60 foo sigshock_80_3_2" queues
                    // two entries and drops "foo", since only tokens starting with "sig" are kept.
                    String[] stimulis = dataString.split(" ");

                    if (stimulis != null) {
                        synchronized (stimuliArray) {

                        for (int i = 0; i < stimulis.length; i++) {

                            if (stimulis[i].startsWith("sig")) {
                                stimuliArray.add(stimulis[i]);
                            }
                        }

                        // Checking and setting the flag inside the lock stops two pushes from
                        // starting parallel chains; a chain that is already running picks up the
                        // new entries because it rereads the queue head at each step.
                        if (stimuliArray != null && stimuliArray.size() > 0 && !stimuliChainActive) {
                            stimuliChainActive = true;
                            sendStimuli(this, title, body);
                        }
                        }
                    }


                    // Posted for every push that has data-id, even when none of its tokens started
                    // with "sig".
                    EventBus.getDefault().post(new StimulusUpdateEvent());


                } catch (JSONException e) {
                    // Malformed JSON or a missing required key is only logged; execution continues
                    // to the data title/body display below.
                    Log.d("Error", e.toString());
                }
            }else {
                // With no "extra" key, the notification payload, if any, is shown and the push is
                // marked as handled.
                Log.i(TAG, "should show notificatoion 2");
                if (notification != null){
                    showNotification(notification.getTitle(), notification.getBody() );

                    isLanrarexPush = true;
                }
            }

            // Also reached after the JSON branch, so a push with data-id still gets a notification
            // built from the raw title and body data keys.
            String title = dataMap.get("title");
            String body = dataMap.get("body");

            if (isLanrarexPush == false) {
                // One side may be null because showNotification turns null into an empty string.
                if ( (title != null || body != null)) {
                    showNotification(title , body );
                }

                return;
            }


        }else {
            // Without a data map, only the notification payload can be shown.
            if (notification != null){
                showNotification(notification.getTitle(), notification.getBody() );
            }
        }

    }

    /**
     * Processes the queue head and then reschedules itself, holding the stimuliArray lock while it
     * reads, broadcasts and removes the entry. The chain ends and clears stimuliChainActive when
     * the queue is empty or Utilities.getIsPushStimulusDisabled returns true; in that second case
     * the pending entries stay queued for a later chain.
     */
    private void sendStimuli(final Context context, final String title, final String body) {

        synchronized (stimuliArray) {
        if (Utilities.getIsPushStimulusDisabled(context)) {
            stimuliChainActive = false;
            return;
        }

        if (stimuliArray != null && stimuliArray.size() > 0) {

            Log.i(TAG, "current stimuli is " + stimuliArray.get(0));

            String[] stimulisplits = stimuliArray.get(0).split("_");

            int type = 3;

            String key;
            String intens = "50";
            String count = "1";
            String delay = "0";

            // Missing parts keep the defaults 50, 1 and 0, while a token with one part or more
            // than four parts is replaced by sigvibro_50_1_0; e.g. "sigbeep_70" gives intensity
            // 70, count 1, delay 0.
            if (stimulisplits.length == 3) {
                key = stimulisplits[0];
                intens = stimulisplits[1];
                count = stimulisplits[2];
            } else if (stimulisplits.length == 2) {
                key = stimulisplits[0];
                intens = stimulisplits[1];
            } else if (stimulisplits.length == 4) {
                key = stimulisplits[0];
                intens = stimulisplits[1];
                count = stimulisplits[2];
                delay = stimulisplits[3];
            } else {
                key = "sigvibro";
                intens = "50";
                count = "1";
                delay = "0";
            }

            // LED keeps type 3, any unknown key falls back to type 0
            if (key.startsWith("sigshock")) {
                type = 1;
            } else if (key.startsWith("sigvibro")) {
                type = 2;
            } else if (key.startsWith("sigbeep") || !key.startsWith("sigled")) {
                type = 0;
            }

            // A non-numeric part keeps its default rather than aborting the chain.
            int intensity = 50;
            try {
                intensity = Integer.parseInt(intens);
            } catch (NumberFormatException nfe) {
            }
            int countInt = 1;
            try {
                countInt = Integer.parseInt(count);
            } catch (NumberFormatException nfe) {
            }
            int delayInt = 0;
            try {
                delayInt = Integer.parseInt(delay);
            } catch (NumberFormatException nfe) {
            }

            Log.i(TAG, "intensity is " + intens);

            // delayInt is not sent and only lengthens the wait before the next entry; the "type"
            // extra carries the body text, while the numeric kind goes in "stimuli_type".
            Intent intent = new Intent("com.lanrarex.remote.new_stimuli");
            intent.putExtra("stimuli_type", type);
            intent.putExtra("stimuli_intensity", intensity);
            intent.putExtra("stimuli_count", countInt);
            intent.putExtra("title", title);
            intent.putExtra("type", body);

            sendBroadcastAccordingToOS(context, intent);


            // The head is removed only after the broadcast, so the next scheduled call sees the
            // following entry.
            stimuliArray.remove(0);

            // The next step runs later on the main thread, outside this lock, and takes the lock
            // again when it fires.
            android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());

            // Wait in ms before the next entry: for "sigshock_80_3_2" it is 3 * 1280 + 2 * 1000 =
            // 5840.
            int timeout = (countInt * 1280) + delayInt * 1000;

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendStimuli(context,  title, body);

                }
            }, timeout);
        } else {
            stimuliChainActive = false;
        }
        }
    }

    /**
     * Below API 24 the implicit broadcast is sent as is; from 24 on, the receivers declared for
     * its action are looked up and one copy, retargeted with setClassName, is sent to each of
     * them, so nothing is sent when no receiver matches.
     */
    private void sendBroadcastAccordingToOS(final Context context, Intent intent) {

        if (Build.VERSION.SDK_INT < 24) {
            context.sendBroadcast(intent);
        } else {
            Intent customIntent = new Intent(intent);

            List<ResolveInfo> mAppList = context.getPackageManager().queryBroadcastReceivers(customIntent, 0);

            for (ResolveInfo info : mAppList) {
                customIntent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                context.sendBroadcast(customIntent);
            }

        }
    }

    /**
     * Logs a PushNotification_receive event with the current time formatted by Utilities, the push
     * title (which may be null) and the analytics email.
     */
    void sendFirebaseAnalytics(String title, Context context) {
        String currentDateString = Utilities.getStringForServerDateFormatWithSpaces(Calendar.getInstance().getTimeInMillis());

        Bundle bundle = new Bundle();
        bundle.putString("date", currentDateString);
        bundle.putString("message", title);
        bundle.putString("email", Utilities.getAnalyticsEmail(context));

        FirebaseAnalytics.getInstance(context).logEvent("PushNotification_receive", bundle);
    }

    /**
     * Static, so ids keep rising across service instances within one process; starts at 2000 and
     * is shared by every notification.
     */
    private static int mCounter = 2000;

    void showNotification(String title, String message)
    {
        // Incremented first, so the first notification uses 2001; the same value is both the
        // PendingIntent request code and the notification id, so each notification stays separate
        // instead of replacing the last one, and its one-shot tap intent is its own.
        mCounter++;
        if(title == null) {
            title = "";
        }

        if(message == null) {
            message = "";
        }

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(this, MainActivity.class);

        final PendingIntent contentIntent = PendingIntent.getActivity(this, mCounter,
                intent, PendingIntent.FLAG_ONE_SHOT);

        final String NOTIFICATION_CHANNEL_ID = "com.lanrarex.breakingbadhabits_channel_1";

        // Channels exist only from API 26; the channel is created once with high importance, and
        // later calls find it by id and reuse it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //Check if notification channel exists and if not create one
            NotificationChannel notificationChannel = notificationManager.getNotificationChannel(
                    NOTIFICATION_CHANNEL_ID);

            if (null == notificationChannel) {
                int importance = NotificationManager.IMPORTANCE_HIGH;
                //Create notification channel
                notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                        "com.lanrarex.breakingbadhabits_channel",
                        importance);
                notificationChannel.setDescription("com.lanrarex.breakingbadhabits_first_channel");
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this,
                NOTIFICATION_CHANNEL_ID);

        builder.setAutoCancel(true);
        builder.setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(contentIntent);

        // From Lollipop on, a dedicated notification image tinted settings_yellow is used; older
        // versions use the launcher icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            builder.setSmallIcon(R.drawable.notification_img)
                    .setColor(getResources().getColor(R.color.settings_yellow));
        } else {

            builder.setSmallIcon(R.mipmap.ic_launcher);
        }

        Log.i(TAG, "going to show notification firebase" + mCounter);

        Notification notification = builder.build();
        notificationManager.notify(mCounter, notification);
    }
}
