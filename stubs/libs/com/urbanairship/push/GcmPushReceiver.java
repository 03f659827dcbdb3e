// Stand-in for Urban Airship's GCM push receiver (urbanairship-core, not served from Maven Central; a push service),
// declared in the manifest as the SDK's own manifest would declare it: a GCM push that carries an Airship alert goes
// to the PushManager of the app's Airship; other pushes are left to the app's own listener.
package com.urbanairship.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.urbanairship.UAirship;

public class GcmPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getExtras() != null && intent.getExtras().containsKey("com.urbanairship.push.ALERT")) {
            UAirship.shared().getPushManager().onPushReceived(new PushMessage(intent.getExtras()));
        }
    }
}
