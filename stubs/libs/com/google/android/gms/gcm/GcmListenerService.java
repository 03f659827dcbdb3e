// Stand-in for Google Cloud Messaging (com.google.android.gms:play-services-gcm, not served from Maven Central; a push
// service). A plain Service: messages reach onMessageReceived only when something calls it.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
