/*
 * Receives GCM pushes and passes only those the Intercom SDK recognises to
 * IntercomPushClient.handlePush with the application object; every other push is logged and
 * dropped. One client is created per service instance and reused for each message.
 */
package com.lanrarex.breakingbadhabits.background;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;

import io.intercom.android.sdk.push.IntercomPushClient;

public class MyGcmListenerService extends GcmListenerService {
    private static final String TAG = "MyGcmListenerService";
    private final IntercomPushClient intercomPushClient = new IntercomPushClient();

    @Override
    public void onMessageReceived(String s, Bundle bundle) {
        Log.i(TAG, "on message recive");
        if (intercomPushClient.isIntercomPush(bundle) ) {
            Log.i(TAG, "onintercom message");
            intercomPushClient.handlePush(this.getApplication(), bundle);
        } else {
            //Received some other push
            Log.i(TAG, "other gcm message");
        }
    }
}
