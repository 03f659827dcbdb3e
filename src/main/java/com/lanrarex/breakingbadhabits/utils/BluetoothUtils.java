/*
 * Logs a Pair_Now_Clicked_Connected analytics event when called less than 15 seconds after the
 * stored time of the last pair-now click, or when that stored time is 0.
 */
package com.lanrarex.breakingbadhabits.utils;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lanrarex.breakingbadhabits.SharedPrefUtils;
import com.lanrarex.breakingbadhabits.Utilities;

import java.util.Calendar;

public class BluetoothUtils {

    private static final String TAG = "BluetoothUtils";

    public static void checkIfConnectedAfterLastPairNowClicked(Context context) {
        long lastPairNowDeviceClickedTime = SharedPrefUtils.getLastPairNowDeviceClickedTime(context);
        Calendar lastPairEventCalendar = Calendar.getInstance();
        lastPairEventCalendar.setTimeInMillis(lastPairNowDeviceClickedTime);
        Calendar currentCalender = Calendar.getInstance();

        Log.i(TAG, "last pair time " + Utilities.getDateTimeInHumanReadableFormat(lastPairEventCalendar.getTimeInMillis()) + " current time " + Utilities.getDateTimeInHumanReadableFormat(currentCalender.getTimeInMillis()));

        // The window ends at click time plus 15 s. For a click at 10:00:00, a call at 10:00:10
        // comes before 10:00:15 and logs the event; a call at exactly 10:00:15 or later does not,
        // because before() is strict.
        lastPairEventCalendar.add(Calendar.SECOND, 15);

        if (lastPairNowDeviceClickedTime == 0 || currentCalender.before(lastPairEventCalendar)) {
            Log.i(TAG, "gonna log pair now click CONNECTED on firebase");
            Log.i(TAG, "with in 15 seconds bruhhh");

            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            // With a null bundle the event is logged without parameters.
            Bundle params = null;

            firebaseAnalytics.logEvent("Pair_Now_Clicked_Connected", params);
        }
    }

}
