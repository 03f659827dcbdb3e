/*
 * Builds and posts the app's own notification for each incoming Urban Airship push, or returns
 * null when the device check or an empty alert rules it out. createNotification decides whether to
 * display anything. It then picks a tap target: the main screen, or article detail when the push
 * carries an article id. On Android O and later it makes sure the channel exists. Finally it
 * appends the alert to the shared static list, renders that list as one grouped summary
 * notification, and posts it itself before returning it.
 */
package com.lanrarex.breakingbadhabits.background;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.ui.ArticleDetailActivity;
import com.lanrarex.breakingbadhabits.ui.MainActivity;
import com.urbanairship.push.PushMessage;
import com.urbanairship.push.notifications.NotificationFactory;

import java.util.ArrayList;

public class UrbanAirshipNotificationFactory extends NotificationFactory {

    /**
     * Log tag used by every message this factory writes.
     */
    public static final String TAG = "UA-NF";
    Context context;
    NotificationManager notificationManager;
    /**
     * Static, so every alert shown since the class was loaded stays here across calls and
     * instances; its size feeds the title count and its entries become the inbox lines.
     */
    public static ArrayList<String> pushMessages = new ArrayList<>();
    /**
     * Both builders put their notification in this group and mark it as the group summary.
     */
    static final String GROUP_KEY_NOTIFICATIONS = "group_key_notifications";

    public UrbanAirshipNotificationFactory(Context context) {
        super(context);
        this.context = context;
        // Kept for creating the channel and for posting notifications directly in
        // createNotification.
        notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public Notification createNotification(PushMessage message, int notificationId) {

        Log.i(TAG, "in create notification factory");
        // Starts true; only the device check and the empty-alert check below can turn display off.
        boolean createNotiFlag = true;
        if (Utilities.isShockClock(context)){
            Log.i(TAG, "in false condition");

            // Only reached where isShockClock holds; the flag stays true only if the firmware
            // comparison passes and the repeated isShockClock call then returns false, otherwise
            // both branches clear it.
            if (Utilities.compareFirmwareVersions(Utilities.getFirmwareVersion(context),"A4.4.78")) {
                if (Utilities.isShockClock(context)){
                    createNotiFlag = false;
                } else {
                    createNotiFlag = true;
                }
            }else{
                createNotiFlag = false;
            }
        }

        Log.i(TAG, "should display noti ; "+createNotiFlag);
        // A null or empty alert counts as a silent push: no notification is built and null is
        // returned at the end.
        if(message.getAlert()==null||
                message.getAlert()!=null && message.getAlert().isEmpty()){
            Log.i(TAG, "in silent push "+message.getAlert());
            createNotiFlag = false;
        }

        if (createNotiFlag){// display notification
            Log.i(TAG, "in true condition");

            Intent breakingBadActionIntent = new Intent(context, MainActivity.class);
            breakingBadActionIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    |Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The default tap target brings MainActivity forward, reusing an existing top instance
            // instead of stacking a new one.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, breakingBadActionIntent, 0);

            // When the push bundle carries an article_id, the tap target becomes the article
            // screen; commentId and replyId are copied even when absent, so they may arrive as
            // null extras.
            if (message.getPushBundle().getString("article_id") != null) {
                Intent articleAction = new Intent(context, ArticleDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("articleId_", message.getPushBundle().getString("article_id"));
                bundle.putString("commentId", message.getPushBundle().getString("comment_id"));
                bundle.putString("replyId", message.getPushBundle().getString("reply_id"));
                articleAction.putExtras(bundle);
                articleAction.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // FLAG_UPDATE_CURRENT with request code 0 lets the latest push's ids overwrite the
                // extras of an earlier matching pending intent.
                pendingIntent = PendingIntent.getActivity(context, 0, articleAction, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            /* Create if missing. */
                String CHANNEL_ID = "com.lanrarex.breakingbadhabits_channel_1";
                // Looked up first so an existing channel, and any settings the user changed on it,
                // is left alone.
                NotificationChannel channel = notificationManager.getNotificationChannel(CHANNEL_ID);
                if (channel == null) {
                    CharSequence name = "com.lanrarex.breakingbadhabits_channel";
                    String description = "com.lanrarex.breakingbadhabits_first_channel";
                    int importance = NotificationManager.IMPORTANCE_HIGH;
                    channel = new NotificationChannel(CHANNEL_ID, name, importance);
                    channel.setDescription(description);
                    notificationManager.createNotificationChannel(channel);

                }
            }

            // Added before the size check, so while the list is empty the push makes the size 1
            // and takes the single-message branch.
            pushMessages.add(message.getAlert());

            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
            String summaryText = context.getString(R.string.breaking_bad_habit_notification_text);
            inboxStyle.setSummaryText(summaryText);
            Notification noti =null;

            if (pushMessages.size()>1){

                for(int i=0; i<pushMessages.size(); i++) {
                    inboxStyle.addLine(pushMessages.get(i));
                }

                // This channel id must match CHANNEL_ID above, otherwise on Android O and later
                // the notification targets a channel that was never created.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "com.lanrarex.breakingbadhabits_channel_1");

                // The count is concatenated straight before the resource text. After three pushes,
                // for example, the title starts with 3, the inbox lists all three alerts, and the
                // collapsed text is the first one received.
                builder.setContentTitle(pushMessages.size()
                        +context.getString(R.string.new_notification))
                        .setContentIntent(pendingIntent)
                        .setContentText(pushMessages.get(0)) //since we are using inbox style to display multiple notifications
                        .setStyle(inboxStyle)
                        .setGroup(GROUP_KEY_NOTIFICATIONS)
                        .setGroupSummary(true)
                        .setAutoCancel(true);

                // Android 5.0 and later get the tinted notification icon; older versions fall back
                // to the launcher icon.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder.setSmallIcon(R.drawable.notification_img)
                            .setColor(context.getResources().getColor(R.color.settings_yellow));
                } else {
                    builder.setSmallIcon(R.mipmap.ic_launcher);
                }

                noti = builder.build();
            }else{
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "com.lanrarex.breakingbadhabits_channel_1");

                // In the single-alert case, BigTextStyle lets a long alert expand in full instead
                // of being cut to one line.
                builder.setContentTitle(pushMessages.size()
                            +context.getString(R.string.new_notification))
                        .setContentIntent(pendingIntent)
                        .setContentText(pushMessages.get(0))
                        .setSmallIcon(R.drawable.notification_img)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(pushMessages.get(0)))
                        .setGroup(GROUP_KEY_NOTIFICATIONS)
                        .setGroupSummary(true)
                        .setAutoCancel(true);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder.setSmallIcon(R.drawable.notification_img)
                            .setColor(context.getResources().getColor(R.color.settings_yellow));
                } else {
                    builder.setSmallIcon(R.mipmap.ic_launcher);
                }

                noti = builder.build();
            }
            // Posts the notification here under the caller's id, locking on the system service
            // object, and also returns it to the caller.
            synchronized (notificationManager) {
                notificationManager.notify(notificationId,noti);
            }

            return noti;
        }

        Log.i(TAG, "was silent push, returning");
        return null;
    }

    @Override
    public int getNextId(PushMessage message) {
        // Returns 0 regardless of the message.
        return 0;
    }
}
