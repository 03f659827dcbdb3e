/*
 * Keeps a static sleep-tracking flag and posts its value on the default EventBus as a
 * SleepTrackingStateChangedEvent. repeat posts the current value again.
 */
package com.lanrarex.breakingbadhabits.manager;

import android.util.Log;

import com.lanrarex.breakingbadhabits.model.event.SleepTrackingStateChangedEvent;

import org.greenrobot.eventbus.EventBus;

public class SleepTrackingNotifier {

    public static boolean sleepTrackingOn;

    public static void notify(boolean sleepTrackingOn) {
        Log.i("SLeepNoti","sleep tracking val "+SleepTrackingNotifier.sleepTrackingOn+" this val "+sleepTrackingOn);
        // A false value is always stored and posted, even when the flag is already false. A true
        // value posts only when the flag was false before.
        if(!sleepTrackingOn) {
            SleepTrackingNotifier.sleepTrackingOn = sleepTrackingOn ;
            repeat();
            return;
        }

        if(SleepTrackingNotifier.sleepTrackingOn == sleepTrackingOn) {
            return;
        }

        SleepTrackingNotifier.sleepTrackingOn = sleepTrackingOn;
        repeat();
    }

    public static boolean isOn() {
        return sleepTrackingOn;
    }

    public static void repeat() {
        EventBus.getDefault().post(new SleepTrackingStateChangedEvent(sleepTrackingOn));
    }
}
