// Stand-in for Urban Airship's PushManager (urbanairship-core, not served from Maven Central; a push service). The
// first run creates this install's channel (a random UUID, kept on the device) and tells the app's AirshipReceiver
// (CHANNEL_UPDATED, as a create); a push is shown with the notification the app's factory builds, under the id the
// factory gives. With no factory installed a push shows nothing.
package com.urbanairship.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.urbanairship.AirshipReceiver;
import com.urbanairship.push.notifications.NotificationFactory;

import java.util.UUID;

public class PushManager {

    private final Context context;
    private NotificationFactory notificationFactory;

    public PushManager(Context context) {
        this.context = context;
    }

    public void setNotificationFactory(NotificationFactory factory) {
        notificationFactory = factory;
    }

    /** Creates the channel on the first run only; later runs keep it. */
    public void registerChannel() {
        SharedPreferences prefs = context.getSharedPreferences("com.urbanairship.push", Context.MODE_PRIVATE);
        if (prefs.getString("channel_id", null) != null) return;
        String channelId = UUID.randomUUID().toString();
        prefs.edit().putString("channel_id", channelId).apply();
        context.sendBroadcast(new Intent(AirshipReceiver.ACTION_CHANNEL_UPDATED).setPackage(context.getPackageName())
                .putExtra(AirshipReceiver.EXTRA_CHANNEL_ID, channelId)
                .putExtra(AirshipReceiver.EXTRA_CHANNEL_CREATE_REQUEST, true));
    }

    void onPushReceived(PushMessage message) {
        if (notificationFactory == null) return;
        int id = notificationFactory.getNextId(message);
        Notification notification = notificationFactory.createNotification(message, id);
        if (notification != null) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
        }
    }
}
