/*
 * Drives a home-screen widget that works as a remote for a connected device and for the current
 * habit. onUpdate builds one RemoteViews layout and picks the remote controls or a connect message
 * from the connection state. It binds each button to a broadcast PendingIntent that carries one of
 * the action strings below. Taps come back into onReceive, which does one of four things: logs and
 * sends a stimulus through ServiceCallbackRegistrar, changes the stored widget intensity and
 * redraws through triggerUpdate, posts a habit check-in to the server, or opens the app for a
 * note. Every setting is read through Utilities on each call, and the class keeps no fields of its
 * own.
 */
package com.lanrarex.breakingbadhabits;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.HabitCheckInResponse;
import com.lanrarex.breakingbadhabits.api.HabitGoalCheckInParam;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;
import com.lanrarex.breakingbadhabits.db.DatabaseEditor;
import com.lanrarex.breakingbadhabits.model.HabitCheckIns;
import com.lanrarex.breakingbadhabits.ui.SplashActivity;

import java.util.Date;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implementation of App Widget functionality.
 */
public class BetterRemoteWidget extends AppWidgetProvider {
    public  static final String TAG = "BetterRemoteWidget";
    /**
     * Action of the local broadcast sent after the note button launches the app; it is public so
     * an in-app receiver can register for it.
     */
    public  static final String OPEN_NOTE_BROADCAST = "open_note_broadcast";
    /**
     * Custom broadcast actions, one per widget button; each is set on the intent built by
     * generatePendingIntent and matched as a constant in the switch in onReceive, so both sides
     * must keep the same string.
     */
    private static final String VIBRATE_WIDGET_ACTION = "com.lanrarex.pavlokcore.WIDGET_VIBRATE";
    private static final String  BEEP_WIDGET_ACTION = "com.lanrarex.pavlokcore.WIDGET_BEEP";
    private static final String  ZAP_WIDGET_ACTION = "com.lanrarex.pavlokcore.WIDGET_ZAP";
    private static final String  UPDATE_INTENSITY_UP_ACTION = "com.lanrarex.pavlokcore.WIDGET_UPDATE_INTENSITY_UP";
    private static final String  UPDATE_INTENSITY_DOWN_ACTION = "com.lanrarex.pavlokcore.WIDGET_UPDATE_INTENSITY_DOWN";
    private static final String  URGE_WIDGET_ACTION = "com.lanrarex.pavlokcore.WIDGET_URGE";
    private static final String  CHECK_IN_WIDGET_ACTION = "com.lanrarex.pavlokcore.WIDGET_CHECK_IN";
    private static final String  NOTE_WIDGET_ACTION = "com.lanrarex.pavlokcore.WIDGET_NOTE";

    /**
     * Request codes for the widget's PendingIntents; every value is different, so each button's
     * PendingIntent is stored and updated on its own.
     */
    private static final int  VIBRATE_ACTION_REQ_CODE = 1202;
    private static final int  BEEP_ACTION_REQ_CODE = 1201;
    private static final int  ZAP_ACTION_REQ_CODE = 1203;
    private static final int  UPDATE_UP_ACTION_REQ_CODE = 1204;
    private static final int  UPDATE_DOWN_ACTION_REQ_CODE = 1205;
    private static final int  LAUNCH_APP_REQ_CODE = 1206;
    private static final int  URGE_ACTION_REQ_CODE = 1207;
    private static final int  CHECK_IN_ACTION_REQ_CODE = 1208;
    private static final int  NOTE_ACTION_REQ_CODE = 1209;


    /**
     * Rebuilds the whole layout and pushes it through the ComponentName, so every placed instance
     * of this widget is replaced and the appWidgetIds argument is not consulted.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        // A fresh RemoteViews is built on each call, so any view not set below keeps the layout's
        // default.
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.better_remote_widget);
        ComponentName watchWidget = new ComponentName(context, BetterRemoteWidget.class);
        Intent activityIntentLaunchApp;
        PendingIntent activityPendingIntentLaunchApp;

        // Check lanrarex is connected or not

        Log.i(TAG , "on update widget");
        // The connection state decides which of the two containers is shown; they are toggled as a
        // pair, so exactly one of them is visible.
        boolean connected = ServiceCallbackRegistrar.getInstance().isConnected();
        if (connected) {

            views.setViewVisibility(R.id.widget_remote_container, View.VISIBLE);
            views.setViewVisibility(R.id.widget_connect_message, View.GONE);

            // The intensity buttons only change the stored value and redraw, while the three
            // stimulus buttons below act on the device.
            views.setOnClickPendingIntent(R.id.lower_widget_percent,generatePendingIntent(context,UPDATE_INTENSITY_DOWN_ACTION,UPDATE_DOWN_ACTION_REQ_CODE));
            views.setOnClickPendingIntent(R.id.increase_widget_percent,generatePendingIntent(context,UPDATE_INTENSITY_UP_ACTION,UPDATE_UP_ACTION_REQ_CODE));

            views.setOnClickPendingIntent(R.id.widget_zap,generatePendingIntent(context,ZAP_WIDGET_ACTION,ZAP_ACTION_REQ_CODE));
            views.setOnClickPendingIntent(R.id.widget_beep,generatePendingIntent(context,BEEP_WIDGET_ACTION,BEEP_ACTION_REQ_CODE));
            views.setOnClickPendingIntent(R.id.widget_vibrate,generatePendingIntent(context,VIBRATE_WIDGET_ACTION,VIBRATE_ACTION_REQ_CODE));

            views.setOnClickPendingIntent(R.id.widgetUrgeImg,generatePendingIntent(context,URGE_WIDGET_ACTION,URGE_ACTION_REQ_CODE));
            views.setOnClickPendingIntent(R.id.widgetCheckInImg,generatePendingIntent(context,CHECK_IN_WIDGET_ACTION,CHECK_IN_ACTION_REQ_CODE));
            views.setOnClickPendingIntent(R.id.widgetNoteImg,generatePendingIntent(context,NOTE_WIDGET_ACTION,NOTE_ACTION_REQ_CODE));

            // Shows the stored intensity with a percent sign; a stored 50 becomes "50%".
            views.setTextViewText(R.id.widget_percent,String.valueOf(Utilities.getWidgetIntensity(context))+"%");
            // An empty habit name leaves the layout's default text in place.
            if(!Utilities.getCurrentHabitName(context).equals(""))
                views.setTextViewText(R.id.widget_habitName,Utilities.getCurrentHabitName(context).toUpperCase());
        } else {
            views.setViewVisibility(R.id.widget_remote_container, View.GONE);
            views.setViewVisibility(R.id.widget_connect_message, View.VISIBLE);
            // When disconnected, the message itself becomes the tap target and opens
            // SplashActivity.
            activityIntentLaunchApp = new Intent(context, SplashActivity.class);
            // Apps targeting Android 12 or later must give a mutability flag, hence
            // FLAG_IMMUTABLE; FLAG_UPDATE_CURRENT refreshes an existing PendingIntent with the
            // same request code and intent.
            activityPendingIntentLaunchApp = PendingIntent.getActivity(context, LAUNCH_APP_REQ_CODE, activityIntentLaunchApp,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.widget_connect_message, activityPendingIntentLaunchApp);
        }
        // A current habit id of 0 means no habit and hides the habit row. Otherwise the urge,
        // check-in and note buttons are bound again here, so they work even when the device is
        // disconnected and the remote container is hidden.
        if(Utilities.getCurrentHabitId(context) != 0) {
            Log.i(TAG , "in have habit ");
            views.setViewVisibility(R.id.widget_habit_container,View.VISIBLE);
            views.setOnClickPendingIntent(R.id.widgetUrgeImg,generatePendingIntent(context,URGE_WIDGET_ACTION,URGE_ACTION_REQ_CODE));
            views.setOnClickPendingIntent(R.id.widgetCheckInImg,generatePendingIntent(context,CHECK_IN_WIDGET_ACTION,CHECK_IN_ACTION_REQ_CODE));
            views.setOnClickPendingIntent(R.id.widgetNoteImg,generatePendingIntent(context,NOTE_WIDGET_ACTION,NOTE_ACTION_REQ_CODE));
        }
        else {
            Log.i(TAG , "in no habit ");
            views.setViewVisibility(R.id.widget_habit_container,View.GONE);
        }

        // The two icons mirror the settings that make addUrge and addCheckIn zap after a
        // successful check-in.
        if(Utilities.getZapOnUrgeTap(context)) {
            views.setViewVisibility(R.id.zapOnUrgeIcon, View.VISIBLE);
        }
        else {
            views.setViewVisibility(R.id.zapOnUrgeIcon, View.GONE);
        }
        if(Utilities.getZapOnHabitTap(context)) {
            views.setViewVisibility(R.id.zapOnHabitIcon, View.VISIBLE);
        }
        else {
            views.setViewVisibility(R.id.zapOnHabitIcon, View.GONE);
        }
        // A single update covers all instances; nothing set above is shown until this call runs.
        appWidgetManager.updateAppWidget(watchWidget, views);
    }


    /**
     * Both enabling and disabling only ask for a redraw through triggerUpdate.
     */
    @Override
    public void onEnabled(Context context) {
        // Enter relevant functionality for when the first widget is created
        triggerUpdate(context);
    }

    @Override
    public void onDisabled(Context context) {
        // Enter relevant functionality for when the last widget is disabled
        triggerUpdate(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class dispatches the standard widget actions, so the update broadcast from
        // triggerUpdate reaches onUpdate; the custom actions are not among them and are handled by
        // the switch below.
        super.onReceive(context, intent);
        // A switch on a null String throws NullPointerException, so intents without an action stop
        // here.
        if(intent.getAction() == null) {
            return;
        }

        switch (intent.getAction())
        {
            case BEEP_WIDGET_ACTION:
                // The three stimulus cases share one pattern: they need a connection, refuse while
                // shock clock is active, and otherwise log the stimulus, send it and start a sync
                // of stimulus logs. The connected variable declared here is reused by the later
                // cases, because all cases share one block scope.
                boolean connected = ServiceCallbackRegistrar.getInstance().isConnected();
                if(connected) {
                    // Check shock clock is active or not
                    boolean activeShockClock = Utilities.isShockClock(context);
                    if (activeShockClock) {
                        Toast.makeText(context, context.getString(R.string.full_lanrarex), Toast.LENGTH_SHORT).show();
                    } else {
                        Date currentDate = new Date();
                        // The log entry is written before takeAction runs and records the widget
                        // intensity read at this moment.
                        DatabaseEditor.getInstance(context).insertZapLogValue(context, currentDate.getTime(), 1, Utilities.getWidgetIntensity(context), "beep_type", 0l);
                        // Only the first argument and the log type string differ between the three
                        // stimulus cases; 640 and the other literals are the same in each.
                        ServiceCallbackRegistrar.getInstance().takeAction(0, 1, 640, 640, Utilities.getWidgetIntensity(context), false);
                        LoggingUtilities.syncStimuliLogsToServer(context, false);
                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.lanrarex_disconnected), Toast.LENGTH_SHORT).show();
                }
                break;

            case VIBRATE_WIDGET_ACTION:
                connected = ServiceCallbackRegistrar.getInstance().isConnected();
                if(connected) {
                    // Check shock clock is active or not
                    boolean activeShockClock = Utilities.isShockClock(context);
                    if (activeShockClock) {
                        Toast.makeText(context, context.getString(R.string.full_lanrarex), Toast.LENGTH_SHORT).show();
                    } else {
                        Date currentDate = new Date();
                        DatabaseEditor.getInstance(context).insertZapLogValue(context, currentDate.getTime(), 1, Utilities.getWidgetIntensity(context), "vibrate_type", 0l);
                        ServiceCallbackRegistrar.getInstance().takeAction(2, 1, 640, 640, Utilities.getWidgetIntensity(context), false);
                        LoggingUtilities.syncStimuliLogsToServer(context, false);
                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.lanrarex_disconnected), Toast.LENGTH_SHORT).show();
                }
                break;

            case ZAP_WIDGET_ACTION:
                connected = ServiceCallbackRegistrar.getInstance().isConnected();
                if(connected) {
                    // Check shock clock is active or not
                    boolean activeShockClock = Utilities.isShockClock(context);
                    if (activeShockClock) {
                        Toast.makeText(context, context.getString(R.string.full_lanrarex), Toast.LENGTH_SHORT).show();
                    } else {
                        Date currentDate = new Date();
                        DatabaseEditor.getInstance(context).insertZapLogValue(context, currentDate.getTime(), 1,Utilities.getWidgetIntensity(context), "zap_type_remote", 0l);
                        ServiceCallbackRegistrar.getInstance().takeAction(1, 1, 640, 640,Utilities.getWidgetIntensity(context), false);
                        LoggingUtilities.syncStimuliLogsToServer(context, false);
                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.lanrarex_disconnected), Toast.LENGTH_SHORT).show();
                }
                break;
            case UPDATE_INTENSITY_UP_ACTION:
                int widgetIntensity = Utilities.getWidgetIntensity(context);
                // Steps up by 10 only while the value is below 100: from 90, one tap gives 100 and
                // later taps keep 100. triggerUpdate then redraws the percentage.
                Utilities.setWidgetIntensity(context, widgetIntensity < 100 ? widgetIntensity + 10 : widgetIntensity);
                triggerUpdate(context);
                break;
            case UPDATE_INTENSITY_DOWN_ACTION:
                widgetIntensity = Utilities.getWidgetIntensity(context);
                // Steps down by 10 only while the value is above 10: from 20, one tap gives 10 and
                // it then stays at 10.
                Utilities.setWidgetIntensity(context, widgetIntensity > 10 ? widgetIntensity - 10 : widgetIntensity);
                triggerUpdate(context);
                break;
            case URGE_WIDGET_ACTION:
                addUrge(context);
                break;
            case CHECK_IN_WIDGET_ACTION:
                addCheckIn(context);
                break;
            case NOTE_WIDGET_ACTION:
                // The note flow needs a current habit; it launches the app and later sends
                // OPEN_NOTE_BROADCAST.
                int currentHabitId = Utilities.getCurrentHabitId(context);
                if(currentHabitId != 0) {
                    Intent activityIntent = new Intent(context, SplashActivity.class);
                    // Starting an activity from a receiver's context, which is not an activity,
                    // needs FLAG_ACTIVITY_NEW_TASK or startActivity throws.
                    activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(activityIntent);
                    // Give the app time to start before asking it to open the note screen
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(OPEN_NOTE_BROADCAST);
                            // LocalBroadcastManager delivers only to receivers registered in this
                            // process, so nothing happens if no screen has registered for the
                            // action within the 3000 ms delay.
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        }
                    }, 3000);
                }
                else {
                    Toast.makeText(context,"No active habit!", Toast.LENGTH_SHORT).show();
                }
        }

    }
    /**
     * Posts an "urged" check-in for the current habit. On success it shows a toast, zaps if the
     * zap-on-urge setting is on and reloads check-ins from the server. A refusal from the server
     * shows its notice when there is one, and a network or HTTP error shows a generic toast. It is
     * static so it can be called without a widget instance.
     */
    public static void addUrge(Context context) {
        int currentHabitId = Utilities.getCurrentHabitId(context);

        if(currentHabitId != 0) {
            HabitGoalCheckInParam checkInParam = new HabitGoalCheckInParam(new HabitCheckIns(String.valueOf(currentHabitId), "urged"));
            ApiFactory.getInstance().habitGoalCheckIn(checkInParam, new Callback<HabitCheckInResponse>() {
                @Override
                public void success(HabitCheckInResponse response, Response response2) {
                    // Both accepted and refused check-ins arrive through success; getSuccess tells
                    // them apart.
                    if (response.getSuccess()) {
                        Toast.makeText(context, "Checked in!", Toast.LENGTH_SHORT).show();
                        if(Utilities.getZapOnUrgeTap(context)) {
                            Date currentDate = new Date();
                            // This zap uses getZapRemoteValue, not the widget intensity that the
                            // remote buttons use.
                            DatabaseEditor.getInstance(context).insertZapLogValue(context, currentDate.getTime(), 1, Utilities.getZapRemoteValue(context), "zap_type_remote", 0l);
                            ServiceCallbackRegistrar.getInstance().takeAction(1, 1, 640, 640,Utilities.getZapRemoteValue(context), false);
                            LoggingUtilities.syncStimuliLogsToServer(context, false);
                        }
                        // Check-ins are pulled from the server only after the server has accepted
                        // the new one.
                        CheckInsUtilities.getCheckInsFromServer(context,false);

                    } else {
                        // A refusal with a null notice shows nothing.
                        if(response.getNotice() != null)
                            Toast.makeText(context,String.valueOf(response.getNotice()), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    Toast.makeText(context, "Something went wrong! Please try again later.", Toast.LENGTH_SHORT).show();
                }
            });
        }
        else {
            Toast.makeText(context,"No active habit!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a broadcast PendingIntent whose intent carries only the action. From API 26 the
     * intent is made explicit with this class, because Android 8.0 and later do not deliver most
     * implicit broadcasts to manifest-declared receivers.
     */
    private PendingIntent generatePendingIntent(Context context, String action,int request_code) {
        Intent activityIntentVibrate = new Intent(action);
        if(Build.VERSION.SDK_INT >= 26) {
            activityIntentVibrate.setClass(context,BetterRemoteWidget.class);
        }
        return PendingIntent.getBroadcast(context,request_code, activityIntentVibrate, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
    /**
     * Same flow as addUrge, but it sends the status "completed" and the zap depends on the
     * zap-on-habit setting instead of zap-on-urge.
     */
    public static void addCheckIn(final Context context) {
        int currentHabitId = Utilities.getCurrentHabitId(context);
        if(currentHabitId != 0) {
            HabitGoalCheckInParam checkInParam = new HabitGoalCheckInParam(new HabitCheckIns(String.valueOf(currentHabitId), "completed"));
            ApiFactory.getInstance().habitGoalCheckIn(checkInParam, new Callback<HabitCheckInResponse>() {
                @Override
                public void success(HabitCheckInResponse response, Response response2) {
                    if (response.getSuccess()) {
                        Toast.makeText(context, "Checked in!", Toast.LENGTH_SHORT).show();
                        if(Utilities.getZapOnHabitTap(context)) {
                            Date currentDate = new Date();
                            DatabaseEditor.getInstance(context).insertZapLogValue(context, currentDate.getTime(), 1,Utilities.getZapRemoteValue(context), "zap_type_remote", 0l);
                            ServiceCallbackRegistrar.getInstance().takeAction(1, 1, 640, 640,Utilities.getZapRemoteValue(context), false);
                            LoggingUtilities.syncStimuliLogsToServer(context, false);
                        }
                        CheckInsUtilities.getCheckInsFromServer(context,false);

                    } else {
                        if(response.getNotice() != null)
                            Toast.makeText(context,String.valueOf(response.getNotice()), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    Toast.makeText(context, "Something went wrong! Please try again later.", Toast.LENGTH_SHORT).show();
                }
            });
        }
        else {
            Toast.makeText(context,"No active habit!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends an explicit ACTION_APPWIDGET_UPDATE broadcast to this class with the ids of all placed
     * instances, and the base onReceive turns it into onUpdate. With no widgets placed the id
     * array is empty and AppWidgetProvider does not call onUpdate.
     */
    public static void triggerUpdate(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        Intent intent = new Intent(context, BetterRemoteWidget.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] remoteWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, BetterRemoteWidget.class));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,remoteWidgetIds);
        context.sendBroadcast(intent);
    }

}
