// Stand-in for Urban Airship's NotificationFactory (urbanairship-core, not served from Maven Central; a push service):
// builds the notification shown for a push; by default each push gets a new id.
package com.urbanairship.push.notifications;

import android.app.Notification;
import android.content.Context;

import com.urbanairship.push.PushMessage;

public abstract class NotificationFactory {

    private int lastId;

    public NotificationFactory(Context context) {
    }

    public abstract Notification createNotification(PushMessage message, int notificationId);

    public int getNextId(PushMessage message) {
        return ++lastId;
    }
}
