package com.lanrarex.breakingbadhabits;

import android.app.Application;

import com.lanrarex.breakingbadhabits.background.UrbanAirshipNotificationFactory;
import com.urbanairship.UAirship;

import io.intercom.android.sdk.Intercom;

/**
 * The application class. It keeps the one instance so that code with no Context at hand can
 * reach the application context, takes off Urban Airship with the app's notification factory and
 * initialises Intercom.
 */
public class LanrarexApplication extends Application {

    private static LanrarexApplication instance;

    public static LanrarexApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        UAirship.takeOff(this, new UAirship.OnReadyCallback() {
            @Override
            public void onAirshipReady(UAirship airship) {
                airship.getPushManager().setNotificationFactory(new UrbanAirshipNotificationFactory(getApplicationContext()));
            }
        });
        Intercom.initialize(this, "YOUR_INTERCOM_API_KEY", "YOUR_INTERCOM_APP_ID");
    }
}
