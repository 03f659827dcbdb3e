// Stand-in for the Intercom Android SDK (io.intercom.android:intercom-sdk-base; a support-chat service). A push is
// Intercom's when its data names Intercom as the sender ("receiver" = "intercom_sdk"). Once Intercom is initialised,
// such a push is shown as a notification: the author's name over the message; before that it is dropped.
package io.intercom.android.sdk.push;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import io.intercom.android.sdk.Intercom;

public class IntercomPushClient {

    private static final String CHANNEL_ID = "intercom_chat_replies_channel";

    public boolean isIntercomPush(Bundle message) {
        return message != null && "intercom_sdk".equals(message.getString("receiver"));
    }

    public void handlePush(Application application, Bundle message) {
        if (!Intercom.isInitialized()) {
            Log.w("Intercom", "push dropped, Intercom is not initialized: " + message);
            return;
        }
        NotificationManager manager = (NotificationManager) application.getSystemService(Application.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Intercom replies", NotificationManager.IMPORTANCE_HIGH));
        manager.notify(CHANNEL_ID, 0, new NotificationCompat.Builder(application, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(message.getString("author_name"))
                .setContentText(message.getString("message"))
                .setAutoCancel(true)
                .build());
    }
}
