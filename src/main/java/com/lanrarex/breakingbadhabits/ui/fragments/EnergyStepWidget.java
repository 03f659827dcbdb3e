/*
 * Home-screen widget showing today's step count and energy total. Each update builds a one-day
 * window starting at midnight, sums the energy and step logs stored for it, and writes the totals
 * into a RemoteViews layout. If a connected device reports a non-zero live step count and passes
 * the model and firmware checks, its live values are shown instead. triggerUpdate lets other code
 * request a refresh by broadcasting the standard update action to every placed instance, which
 * lands in onUpdate.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;
import com.lanrarex.breakingbadhabits.db.DatabaseEditor;
import com.lanrarex.breakingbadhabits.model.Energy;
import com.lanrarex.breakingbadhabits.model.Step;

import java.util.Calendar;
import java.util.List;

/**
 * Implementation of App Widget functionality.
 */
public class EnergyStepWidget extends AppWidgetProvider {

    private static final String TAG = "EnerStepWidget";

    /**
     * Builds a fresh RemoteViews for one widget id and pushes it; nothing is cached, so every call
     * reads the database again.
     */
    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                int appWidgetId) {

        CharSequence widgetText = context.getString(R.string.appwidget_text);
        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.energy_step_widget);

        setStepsAndEnergy(views, context);

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    private static void setStepsAndEnergy(RemoteViews views, Context context) {

        Calendar startTime = Calendar.getInstance();
        // Start of the window, today's midnight as computed by Utilities.getMidnightTimeOfDate.
        startTime = Utilities.getMidnightTimeOfDate(startTime);

        Calendar endTime = Calendar.getInstance();
        // endTime copies startTime's instant before adding a day; adding a calendar day rather
        // than a fixed millisecond count keeps the end at midnight across a daylight-saving
        // change.
        endTime.setTimeInMillis(startTime.getTimeInMillis());
        endTime.add(Calendar.DATE, 1);

        Log.i(TAG, "start date " + Utilities.getDateTimeInHumanReadableFormat(startTime.getTimeInMillis()) + " " +
                " end time " + Utilities.getDateTimeInHumanReadableFormat(endTime.getTimeInMillis()));
        List<Energy> energy = DatabaseEditor.getInstance(context).getEnergyLogWithDate(startTime.getTimeInMillis(), endTime.getTimeInMillis());
        List<Step> step = DatabaseEditor.getInstance(context).getStepLogWithDate(startTime.getTimeInMillis(), endTime.getTimeInMillis());

        Log.i(TAG, "energy logs in widget size  " + energy.size());
        Log.i(TAG, "step logs in widget size  " + step.size());
        // Totals are accumulated as doubles and truncated only once, after both loops.
        double energyTotalValue = 0, stepTotalValue = 0;

        for (int i = 0; i < energy.size(); i++) {
            Energy log = energy.get(i);
            energyTotalValue += log.getValue();
        }
        for (int i = 0; i < step.size(); i++) {
            Step log = step.get(i);
            stepTotalValue += log.getStepCount();
        }

        int steps = (int) stepTotalValue;
        // The cast binds before the division, so the total is truncated to int and then
        // integer-divided: 2999.9 becomes 2999, then 2, and any total below 1000 shows as 0.
        int energyPoint = (int) energyTotalValue / 1000;

        // Prefer the live values of a connected Lanrarex S whose firmware supports energy tracking
        if (ServiceCallbackRegistrar.getInstance().isConnected() &&
                ServiceCallbackRegistrar.getInstance().checkIfDeviceIsLanrarexS()
                && Utilities.compareFirmwareVersionsForLanrarex2(Utilities.getFirmwareVersion(context), "5.6.48")
                && ServiceCallbackRegistrar.getInstance().getLatestStepsCount() != 0) {

            // The live value is divided as a double and then truncated, so 2999 also shows as 2,
            // matching the stored-log path.
            int latestEnergyCount = (int) (ServiceCallbackRegistrar.getInstance().getLatestEnergyValue() / (double) 1000);
            views.setTextViewText(R.id.energyValueText, "" + latestEnergyCount);
            views.setTextViewText(R.id.stepCountText, "" + ServiceCallbackRegistrar.getInstance().getLatestStepsCount());

        } else {
            // Used when no device is connected, the model or firmware check against "5.6.48"
            // fails, or the live step count is zero.
            views.setTextViewText(R.id.energyValueText, "" + energyPoint);
            views.setTextViewText(R.id.stepCountText, "" + steps);
        }
    }

    /**
     * Every id gets the same content, but the database is queried again for each id.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onDisabled(Context context) {
    }

    /**
     * Sends an explicit broadcast to this provider carrying every placed instance's id, so
     * onUpdate redraws all of them; with none placed the id array is empty and onUpdate does
     * nothing.
     */
    public static void triggerUpdate(Context context) {
        Intent intent = new Intent(context, EnergyStepWidget.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids = AppWidgetManager.getInstance(context)
                .getAppWidgetIds(new ComponentName(context, EnergyStepWidget.class));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        context.sendBroadcast(intent);
    }
}
