// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging; a push service that needs Google Play
// services and a Firebase project). A plain Service: pushes reach onMessageReceived only when something calls it.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
