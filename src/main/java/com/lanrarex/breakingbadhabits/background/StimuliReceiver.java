/*
 * Handles app broadcasts that ask for a reconnect or a stimulus and routes them to the device
 * through ServiceCallbackRegistrar. The beep, vibration and zap actions write a zap-log row, send
 * a fixed command at once and start a sync of stimulus logs to the server. The new-stimuli action
 * reads type, intensity and count from extras and may drop the request based on firmware; it then
 * sends either immediately or after a reconnect attempt. sendStimuli records each request, using a
 * separate code when sending failed, and sends a local broadcast so log lists refresh.
 */
package com.lanrarex.breakingbadhabits.background;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanrarex.breakingbadhabits.LoggingUtilities;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.db.DatabaseEditor;

import java.util.Date;

public class StimuliReceiver extends BroadcastReceiver {

    private static final String TAG = "StimuliReceiver";
    public static final String TITLE = "title";
    public static final String TYPE = "type";
    public static final String STIMULI_TYPE_EXTRA = "stimuli_type";
    public static final String STIMULI_INTENSITY_EXTRA = "stimuli_intensity";
    public static final String STIMULI_COUNT_EXTRA = "stimuli_count";
    public static final String NEW_STIMULI_ACTION = "com.lanrarex.remote.new_stimuli";
    public static final String TRY_RECONNECT_ACTION = "com.lanrarex.remote.try_reconnect";
    public static final String SEND_BEEP_ACTION = "com.lanrarex.remote.send_beep";
    public static final String SEND_VIBRATION_ACTION = "com.lanrarex.remote.send_vib";
    public static final String SEND_ZAP_ACTION = "com.lanrarex.remote.send_zap";

    /**
     * The action is compared with equals, so a broadcast without an action throws
     * NullPointerException, and an unknown action is ignored. async is false for the three fixed
     * stimuli below.
     */
    @Override
    public void onReceive(final Context context, Intent intent) {
        Boolean async = false;
        if (intent.getAction().equals(TRY_RECONNECT_ACTION)) {
            Log.i(TAG, "in reconnect ");
            ServiceCallbackRegistrar.getInstance().tryReconnecting(true, true, false);
        }
        else if (intent.getAction().equals(SEND_BEEP_ACTION)){
            Log.i(TAG, "in Beep action ");
            Date currentDate = new Date();
            // The row is written before sending, so it exists even when the device is unreachable;
            // the takeAction result is not checked in this branch.
            DatabaseEditor.getInstance(context).insertZapLogValue(context,currentDate.getTime(), 1, 50, "beep_type",0);
            // Command 0 with strength 1, on and off durations of 640 and duty cycle 50; the
            // vibration and zap branches reuse these values with commands 2 and 1.
            ServiceCallbackRegistrar.getInstance().takeAction(0, 1, 640,
                    640, 50,async);
            LoggingUtilities.syncStimuliLogsToServer(context,false);
        }
        else if (intent.getAction().equals(SEND_VIBRATION_ACTION)){
            Date currentDate =  new Date();
            DatabaseEditor.getInstance(context).insertZapLogValue(context,currentDate.getTime(), 1, 50, "vibrate_type",0);
            Log.i(TAG, "vib result is "+ServiceCallbackRegistrar.getInstance().takeAction(2, 1, 640,
                    640, 50,async));
            LoggingUtilities.syncStimuliLogsToServer(context,false);
        }
        else if (intent.getAction().equals(SEND_ZAP_ACTION)){
            Date currentDate =  new Date();
            DatabaseEditor.getInstance(context).insertZapLogValue(context,currentDate.getTime(), 1, 50, "zap_type_remote",0);
            ServiceCallbackRegistrar.getInstance().takeAction(1, 1, 640,
                    640, 50,async);
            LoggingUtilities.syncStimuliLogsToServer(context,false);
        }

        else if (intent.getAction().equals(NEW_STIMULI_ACTION)) {
            Log.i(TAG, "in new stimuli action");

            // Defaults apply when an extra is missing: type 0, intensity 255 and count 1.
            final String t = intent.getStringExtra(TITLE);
            final String y = intent.getStringExtra(TYPE);
            final int stimuliType = intent.getIntExtra(STIMULI_TYPE_EXTRA, 0);
                final int stimuliIntensity = intent.getIntExtra(STIMULI_INTENSITY_EXTRA, 255);
                final int stimuliCount = intent.getIntExtra(STIMULI_COUNT_EXTRA, 1);

            boolean shouldIDisplayNotification = true;

            String firmwareVersion = Utilities.getFirmwareVersion(context);
            // Only alarm-only firmware can block delivery. It is blocked when
            // compareFirmwareVersions against "A4.4.78" returns false or when the device is a
            // shock clock; other firmware always goes through.
            if (Utilities.checkIfFirmwareIsAlarmOnly(firmwareVersion)) {
           if (Utilities.compareFirmwareVersions(Utilities.getFirmwareVersion(context), "A4.4.78") == false || Utilities.isShockClock(context)) {
                    shouldIDisplayNotification = false;
                }
            }
            Log.i(TAG, "should display notification is "+shouldIDisplayNotification);
                if (shouldIDisplayNotification) {
                    Log.i(TAG, "in should display notification");
                    checkConnectionAndSendStimuli(context, t, y, stimuliType, stimuliIntensity, stimuliCount);
                }
        }
    }

    /**
     * A connected device gets the stimulus at once; otherwise a reconnect is started and the send
     * is attempted later whether or not the reconnect worked.
     */
    private void checkConnectionAndSendStimuli(final Context context, final String t, final String y,final int stimuliType,final  int stimuliIntensity,final int stimuliCount) {
                if (ServiceCallbackRegistrar.getInstance().isConnected()) {
                    sendStimuli(context, t, y, stimuliType, stimuliIntensity, stimuliCount);
                } else {
                    ServiceCallbackRegistrar.getInstance().tryReconnecting(true, false, false);
                    // The handler uses the main Looper so the delayed run works even though the
                    // receiver's own thread has finished. After 7500 ms, sendStimuli runs without
                    // rechecking the connection; if the device is still down, takeAction returns
                    // false and the failure code is logged.
                    Handler mHandler = new Handler(Looper.getMainLooper());
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        sendStimuli(context, t,y, stimuliType, stimuliIntensity, stimuliCount);
                        }
                    }, 7500);
                }

    }

    /**
     * Type 3 passes intensity as strength with duty cycle 100, while other types pass the count as
     * strength and intensity as duty cycle. For example, the defaults (type 1, intensity 255,
     * count 1) produce takeAction(1, 1, 640, 640, 255, true).
     */
    private void sendStimuli(Context context,  String title, String type, int stimuliAction,int intensity,int max) {

        Boolean async = true;
        boolean sent;
        if (stimuliAction == 3) {
            sent = ServiceCallbackRegistrar.getInstance().takeAction(stimuliAction, intensity, 640, 640, 100, async);
        } else {
            sent = ServiceCallbackRegistrar.getInstance().takeAction(stimuliAction, max, 640, 640, intensity, async);

        }


        // Stimuli that could not be sent are logged under their failure codes
        if (!sent) {
            // Codes 0 to 3 move to 4 to 7; for example, an unsent type 2 is logged as 6. Any other
            // code is logged unchanged whether or not it was sent.
            switch (stimuliAction) {
                case 0:
                    stimuliAction = 4;
                    break;
                case 1:
                    stimuliAction = 5;
                    break;
                case 2:
                    stimuliAction = 6;
                    break;
                case 3:
                    stimuliAction = 7;
                    break;
            }
        }


        DatabaseEditor mDatabaseEditor = DatabaseEditor.getInstance(context);
        // Each request is logged, successful or not, under the app's package name with the final
        // code, title and type.
        mDatabaseEditor.logRequest(context.getPackageName(), stimuliAction, title, type);

        // Local broadcast only, so the receivers that refresh the log list must be registered with
        // LocalBroadcastManager in this process.
        Intent updateIntent = new Intent("broadcast_update_list-logs");
        LocalBroadcastManager.getInstance(context).sendBroadcast(updateIntent);
    }

}
