package com.lanrarex.breakingbadhabits;

import android.app.Application;

/**
 * The application class. It keeps the one instance so that code with no Context at hand can
 * reach the application context.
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
    }
}
