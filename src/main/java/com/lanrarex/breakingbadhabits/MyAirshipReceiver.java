package com.lanrarex.breakingbadhabits;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lanrarex.breakingbadhabits.background.UrbanAirshipNotificationFactory;
import com.lanrarex.breakingbadhabits.ui.fragments.SignInFragment;
import com.urbanairship.AirshipReceiver;
import com.urbanairship.push.PushMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles Airship channel and notification callbacks, and plays queued stimuli one after another.
 */
public class MyAirshipReceiver extends AirshipReceiver {

    private static final String TAG = "UAPushReceiver";
    /**
     * Queue of stimulus specs. sendStimuli consumes the head entry on each call.
     */
    ArrayList<String> stimuliArray = new ArrayList<>();

    /**
     * Called when a channel is created. Saves the channel ID.
     *
     * @param context   The application context.
     * @param channelId The channel ID string.
     */
    @Override
    protected void onChannelCreated(Context context, String channelId) {
        Log.i(TAG, "Channel created. Channel Id:" + channelId + ".");
        Utilities.saveChannelId(context, channelId);
        Log.d(TAG, "Channel reg worked: " + channelId);
        // The channel ID is always saved, but it is passed on only when an auth token is stored.
        if (!Utilities.getAuthToken(context).isEmpty()) {
            sendChannelId(Utilities.getAuthToken(context), channelId);
        }
    }

    /**
     * Called when a channel is updated.
     *
     * @param context   The application context.
     * @param channelId The channel ID string.
     */
    @Override
    protected void onChannelUpdated(Context context, String channelId) {
        Log.i(TAG, "Channel updated. Channel Id:" + channelId + ".");
    }

    /**
     * Called when channel registration fails.
     *
     * @param context The application context.
     */
    @Override
    protected void onChannelRegistrationFailed(Context context) {
        Log.i(TAG, "Channel registration failed.");
    }

    /**
     * Called when a push message is received.
     *
     * @param context The application context.
     * @param message The {@link com.urbanairship.push.PushMessage PushMessage}.
     * @param notificationPosted {@code true} if a notification was posted, otherwise {@code false}.
     */
    @Override
    protected void onPushReceived(Context context, PushMessage message, boolean notificationPosted) {
        Log.i(TAG, "Received push message. Alert: " + message.getAlert() + ". posted notification: " + notificationPosted);

    }

    /**
     * Called when a notification is posted.
     *
     * @param context          The application context.
     * @param notificationInfo The notification info.
     */
    @Override
    protected void onNotificationPosted(Context context, NotificationInfo notificationInfo) {
        Log.i(TAG, "Notification posted. Alert: " + notificationInfo.getMessage().getAlert() + ". NotificationId: " + notificationInfo.getNotificationId());
    }

    /**
     * Called when a notification is opened. Clears the pending push messages.
     *
     * @param context          The application context.
     * @param notificationInfo The notification info.
     * @return always {@code false}.
     */
    @Override
    protected boolean onNotificationOpened(Context context, NotificationInfo notificationInfo) {
        Log.i(TAG, "Notification opened. Alert: " + notificationInfo.getMessage().getAlert() + ". NotificationId: " + notificationInfo.getNotificationId());
        // Opening or dismissing a notification clears the messages held by the notification
        // factory.
        UrbanAirshipNotificationFactory.pushMessages.clear();
        return false;
    }

    /**
     * Called when an action button is pressed.
     *
     * @param context          The application context.
     * @param notificationInfo The notification info.
     * @param buttonInfo       The information about the button that was clicked.
     * @return always {@code false}.
     */
    @Override
    protected boolean onNotificationOpened(Context context, NotificationInfo notificationInfo, ActionButtonInfo buttonInfo) {
        Log.i(TAG, "Notification action button opened. Button ID: " + buttonInfo.getButtonId() + ". NotificationId: " + notificationInfo.getNotificationId());
        return false;
    }

    /**
     * Called when a notification is dismissed. Clears the pending push messages.
     *
     * @param context          The application context.
     * @param notificationInfo The notification info.
     */
    @Override
    protected void onNotificationDismissed(Context context, NotificationInfo notificationInfo) {
        Log.i(TAG, "Notification dismissed. Alert: " + notificationInfo.getMessage().getAlert() + ". Notification ID: " + notificationInfo.getNotificationId());
        UrbanAirshipNotificationFactory.pushMessages.clear();

    }


    /**
     * Plays the queued stimuli one per call, and each call schedules the next until the queue is
     * empty. When push stimuli are disabled it returns immediately and leaves the queue untouched.
     */
    private void sendStimuli(final Context context, final String title, final String type)
    {
        if(Utilities.getIsPushStimulusDisabled(context))
            return;
        if(stimuliArray != null)
        {
            if(stimuliArray.size() > 0)
            {
                int stimulusDelay = 0;
                int stimuliLoop = 1;
                String intensityValue = "50";
                String loopValue = "1";
                String delayValue = "0";
                int stimuliType;
                Log.i(TAG,"current stimuli is "+stimuliArray.get(0));

                // Format: name_intensity[_count[_delaySeconds]]
                String [] str1 = stimuliArray.get(0).split("_");
                String stimuliName = "sigvibro";
                // Specs with 1 part or more than 4 parts keep the defaults sigvibro, 50, 1 and 0.
                // For example, "sigshock_80_3_2" gives shock, 80, 3 repeats and a 2 s delay.
                if(str1.length == 3)
                {
                    stimuliName = str1[0];
                    intensityValue = str1[1];
                    loopValue = str1[2];
                }
                else if(str1.length == 2)
                {
                    stimuliName = str1[0];
                    intensityValue = str1[1];
                }
                else if (str1.length == 4)
                {
                    stimuliName = str1[0];
                    intensityValue = str1[1];
                    loopValue = str1[2];
                    delayValue = str1[3];
                }

                // Names are matched by prefix. An unknown name gets type 0, the same as sigbeep.
                if (stimuliName.startsWith("sigshock"))
                {
                    stimuliType = 1;
                }
                else if (stimuliName.startsWith("sigvibro"))
                {
                    stimuliType = 2;
                }
                else if (stimuliName.startsWith("sigbeep"))
                {
                    stimuliType = 0;
                }
                else if (stimuliName.startsWith("sigled"))
                {
                    stimuliType = 3;
                }
                else
                {
                    stimuliType = 0;
                }

                // A non-numeric intensity keeps 50. No range check is applied.
                int intensityInt = 50;
                try
                {
                    intensityInt = Integer.parseInt(intensityValue);
                }
                catch (NumberFormatException e)
                {
                }
                try
                {
                    stimuliLoop = Integer.parseInt(loopValue);
                }
                catch (NumberFormatException e)
                {
                    stimuliLoop = 1;
                }
                try
                {
                    stimulusDelay = Integer.parseInt(delayValue);
                }
                catch (NumberFormatException e)
                {
                    stimulusDelay = 0;
                }
                Log.i(TAG,"intensity is "+intensityValue);

                Intent stimuli = new Intent("com.lanrarex.remote.new_stimuli");
                stimuli.putExtra("stimuli_type", stimuliType);
                stimuli.putExtra("stimuli_intensity", intensityInt);
                stimuli.putExtra("stimuli_count", stimuliLoop);
                // The delay is not put in the intent. It only sets when the next stimulus starts.
                stimuli.putExtra("title", title);
                stimuli.putExtra("type", type);

                sendBroadcastAccordingToOS(context, stimuli);

                // The head is removed after broadcasting, so the next scheduled call sees the
                // following entry.
                stimuliArray.remove(0);

                Handler handler = new Handler(Looper.getMainLooper());
                // Each repeat is given 1280 ms, plus the extra delay. For example, 3 repeats with
                // a 2 s delay wait 3×1280 + 2000 = 5840 ms.
                int delay = (stimuliLoop * 1280) + (stimulusDelay*1000);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run()
                    {
                        sendStimuli(context, title, type);

                    }
                }, delay);
            }
        }

    }

    private void sendChannelId(String token, String channelId) {
        // the same post as at sign-in, which reads no context
        SignInFragment.sendChannelId(null, token, channelId);
    }

    private void sendBroadcastAccordingToOS(Context context, Intent intent){
        // Below API 24 a plain implicit broadcast is sent.
        if (Build.VERSION.SDK_INT < 24)
            context.sendBroadcast(intent);
        else {
            // Implicit broadcasts are sent explicitly to each matching receiver
            Intent updatedIntent = new Intent(intent);
            // Only receivers found by the package manager are targeted, which covers
            // manifest-declared receivers. Receivers registered in code are not listed and get
            // nothing.
            List<ResolveInfo> resolveInfos = context.getPackageManager().queryBroadcastReceivers(updatedIntent, 0);
            for (ResolveInfo resolveInfo : resolveInfos) {
                // One intent copy is reused, and its target class is replaced before each send.
                updatedIntent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
                context.sendBroadcast(updatedIntent);
            }
        }
    }
}
