// Stand-in for Urban Airship's UAirship (urbanairship-core, not served from Maven Central; a push service): takeOff
// makes the shared instance, hands it to the app's ready callback (where the app sets up its PushManager), then
// registers the channel.
package com.urbanairship;

import android.app.Application;

import com.urbanairship.push.PushManager;

public class UAirship {

    private static UAirship shared;
    private final PushManager pushManager;

    private UAirship(Application application) {
        pushManager = new PushManager(application);
    }

    public static void takeOff(Application application, OnReadyCallback readyCallback) {
        shared = new UAirship(application);
        readyCallback.onAirshipReady(shared);
        shared.pushManager.registerChannel();
    }

    public static UAirship shared() {
        return shared;
    }

    public PushManager getPushManager() {
        return pushManager;
    }

    public interface OnReadyCallback {
        void onAirshipReady(UAirship airship);
    }
}
