/*
 * Shows one selected day's energy use, or the 7 or 30 days leading up to it, as a bar chart, plus
 * a progress arc for that day's total energy against a fixed goal. Values come from the local
 * database and are split into hourly buckets or per-day totals, depending on the active trend
 * mode. Arrow and mode buttons change the shared `date` and `trendStates`, then call
 * `setUpEnergyAndStepGraphs`, which must fill `energyValues` and `highValEnergy` before
 * `setEnergyChart` reads them. A refresh, or an hourly auto-sync, asks the device connection for
 * new logs. The matching EventBus events come back from the read and trigger the same redraw on
 * the UI thread.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lanrarex.breakingbadhabits.AutomaticReadDataUtils;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;
import com.lanrarex.breakingbadhabits.db.DatabaseEditor;
import com.lanrarex.breakingbadhabits.model.Energy;
import com.lanrarex.breakingbadhabits.model.Step;
import com.lanrarex.breakingbadhabits.model.event.OnEnergyLogReadEvent;
import com.lanrarex.breakingbadhabits.model.event.OnStepLogReadEvent;
import com.lanrarex.breakingbadhabits.model.event.ShowHideProgressOverlayEvent;
import com.lanrarex.breakingbadhabits.model.event.TabLayoutChangeEvent;
import com.lanrarex.breakingbadhabits.ui.FragmentHostInterface;
import com.lanrarex.breakingbadhabits.ui.fragments.FragmentDashboard.TrendStates;
import com.lanrarex.breakingbadhabits.ui.view.SleepProgressView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Its state is the selected day (`date`), the trend mode, and the bar entry lists that back the
 * charts. Every redraw rebuilds these lists from the database rather than updating them in place.
 */
public class EnergyTrackerFragment extends ChildStackFragment {


    /**
     * Weekday initials with Sunday first, so an index equal to `Calendar.DAY_OF_WEEK` minus 1
     * picks the right letter.
     */
    public static final String[] WEEK_LABELS = {"S","M","T","W","T","F","S"};
    /**
     * Goal for the progress arc, in the same thousandths-scaled units the daily energy sums use.
     * The end label shows this value until the day's total goes past it.
     */
    public static final int TOTAL_ENERGY_GOAL = 10000;
    public static final int YELLOW_ARC_LIMIT = 1500;
    public static final int ORANGE_ARC_LIMIT = 3000;
    private static final String TAG = "FitnessTracker";

    /**
     * The high and mid scale labels show the chart's maximum bar value and half of it, truncated
     * to whole numbers.
     */
    @BindView(R.id.stepGraphMidVal)
    LatoRegularTextView stepGraphMidVal;
    @BindView(R.id.stepGraphHighVal)
    LatoRegularTextView stepGraphHighVal;
    @BindView(R.id.energyGraphMidVal)
    LatoRegularTextView energyGraphMidVal;
    @BindView(R.id.energyGraphHighVal)
    LatoRegularTextView energyGraphHighVal;
    @BindView(R.id.energyChart)
    BarChart energyChart;
    @BindView(R.id.stepChart)
    BarChart stepChart;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.weeklyBtn)
    Button weeklyBtn;
    @BindView(R.id.monthlyBtn)
    Button monthlyBtn;
    @BindView(R.id.dailyBtn)
    Button dailyBtn;
    /**
     * Arc showing the selected day's summed energy against `TOTAL_ENERGY_GOAL`, set from
     * `setStartEndTimesSleepArc`.
     */
    @BindView(R.id.energyProgressArc)
    SleepProgressView energyProgressArc;
    @BindView(R.id.energyStartValueText)
    LatoMediumTextView energyStartValueText;
    @BindView(R.id.energyEndValueText)
    LatoMediumTextView energyEndValueText;
    @BindView(R.id.totalStep)
    LatoMediumTextView totalStepText;
    @BindView(R.id.totalEnergy)
    LatoMediumTextView totalEnergyText;
    /**
     * The three trend labels mark the left, middle and right of the x axis in day and month modes
     * and are hidden in week mode.
     */
    @BindView(R.id.label1Trend)
    LatoRegularTextView label1Trend;
    @BindView(R.id.label2Trend)
    LatoRegularTextView label2Trend;
    @BindView(R.id.label3Trend)
    LatoRegularTextView label3Trend;
    @BindView(R.id.currenDate)
    LatoRegularTextView currenDate;
    @BindView(R.id.nergsText)
    LatoRegularTextView nergsText;

    /**
     * Weekday index (0 = Sunday) of the first bar in week mode, read by the x-axis formatter each
     * time it draws a label.
     */
    private int weekLabelsOffset;

    /**
     * Backing lists for the charts' `BarDataSet`s. The calculation methods clear them and then
     * append one entry per bar, with x running from 1.
     */
    ArrayList<BarEntry> energyValues = new ArrayList<>();
    ArrayList<BarEntry> stepValues = new ArrayList<>();
    /**
     * The selected day, starting at the current time. The arrow buttons move it in whole days, and
     * every query and label is derived from it.
     */
    Calendar date = Calendar.getInstance();
    double highValEnergy;
    double highValStep;
    /**
     * Written only in `PER_DAY` mode, with the sum of that day's hourly values.
     */
    double lastTotalDailyValue = 0;
    /**
     * Current chart mode; `PER_DAY` is the default, so the first draw shows 24 hourly bars.
     */
    TrendStates trendStates = TrendStates.PER_DAY;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater viewInflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        // Binding must happen before any view field is touched, because `setButtonsState` and the
        // graph setup below write to the bound views.
        View view = viewInflater.inflate(R.layout.fitness_tracker_fragment, parent, false);
        ButterKnife.bind(this, view);
        // EventBus throws if the same subscriber registers twice, so the check keeps a recreated
        // view from failing here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        Log.i(TAG, "going to show tab bar");
        // Posts a `TabLayoutChangeEvent` with `true` for whichever host subscribes to it.
        EventBus.getDefault().post(new TabLayoutChangeEvent(true));

        setButtonsState();

        setUpEnergyAndStepGraphs();

        // The auto read passes `false`, so an unsupported or disconnected device gives no toast.
        // The analytics event is logged only while connected.
        if (Utilities.hasLastFitnessAutoSyncTimePassedAnHour(getActivity())) {
            // auto read data
            readData(false);
            if (ServiceCallbackRegistrar.getInstance().isConnected()) {
                Bundle params = new Bundle();
                params.putString("email", Utilities.getEmail(getActivity()));
                FirebaseAnalytics.getInstance(getActivity()).logEvent("Fitness_Auto_Read_Data_Energy", params);
            }
        }

        return view;
    }

    /**
     * Computes the energy data first, because `setEnergyChart` builds its dataset from
     * `energyValues` and its scale labels from `highValEnergy`. Only the energy chart is redrawn
     * here.
     */
    private void setUpEnergyAndStepGraphs() {

        highValEnergy = calculateEnergyGraphData();
        Log.i(TAG, "high energy value is " + highValEnergy);

        setEnergyChart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar is set up on every resume, so menu items and listeners are rebuilt each time
        // the fragment returns to the foreground.
        setToolbar();
    }

    private void setToolbar() {

        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setTitle("Energy Tracking");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        // Clearing the menu before inflating it keeps repeated resumes from stacking duplicate
        // menu items.
        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.menu_refresh);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_refresh:
                        // A manual refresh passes `true`, so the user gets a toast when the read
                        // cannot start.
                        readData(true);
                        if (ServiceCallbackRegistrar.getInstance().isConnected()) {
                            Bundle bundleAnalytics = new Bundle();
                            bundleAnalytics.putString("email", Utilities.getEmail(getActivity()));
                            FirebaseAnalytics.getInstance(getActivity()).logEvent("Fitness_Manual_Read_Data_Energy", bundleAnalytics);
                        }
                        break;
                    case R.id.action_remote:
                        ((FragmentHostInterface) getActivity()).showHideRemote();
                        break;
                    case R.id.action_help:
                        Utilities.openHelp(getActivity());
                        break;

                }
                return true;
            }
        });
    }

    /**
     * Starts a device read only when the connected device passes both the device-type check and
     * the firmware comparison. Otherwise it can show a toast explaining why. The log type
     * requested is chosen by comparing the latest stored inode values of the energy and step logs
     * for the current serial number. When a table has no rows, its value stays 0.
     */
    void readData(boolean displayNoConnMsg) {
        if (ServiceCallbackRegistrar.getInstance().checkIfDeviceIsLanrarexS() && Utilities.compareFirmwareVersionsForLanrarex2(Utilities.getFirmwareVersion(getActivity()), "5.6.48")) {
            // check last inode values
            int energyLastInode = 0, stepsLastInode = 0;
            List<Energy> lastEnergyLogs = DatabaseEditor.getInstance(getActivity()).getLastEnergyWithMacAddress(Utilities.getSerialNumber(getActivity()));
            Log.i(TAG, "last energy log with inode value is " + lastEnergyLogs);
            // Only the first element of the returned list is used as the latest log.
            if (lastEnergyLogs != null && lastEnergyLogs.size() > 0) {
                energyLastInode = (int) lastEnergyLogs.get(0).getInodeValue();
            }
            List<Step> lastStepLogs = DatabaseEditor.getInstance(getActivity()).getLastStepWithMacAddress(Utilities.getSerialNumber(getActivity()));
            Log.i(TAG, "last step log with inode value is " + lastStepLogs);
            if (lastStepLogs != null && lastStepLogs.size() > 0) {
                stepsLastInode = (int) lastStepLogs.get(0).getInodeValue();
            }

            Log.i(TAG, "last inode energy " + lastEnergyLogs + "  and step last inode " + stepsLastInode);

            // The progress overlay is shown before the read is requested.
            EventBus.getDefault().post(new ShowHideProgressOverlayEvent(true));

            // The energy log is requested only when its inode is strictly greater. Equal values,
            // for example both 0 on an empty database, request the step log.
            if (energyLastInode > stepsLastInode) {
                ServiceCallbackRegistrar.getInstance().readSleepData(AutomaticReadDataUtils.AutoDataType.ENERGY_LOG);
            } else {
                ServiceCallbackRegistrar.getInstance().readSleepData(AutomaticReadDataUtils.AutoDataType.STEP_LOG);
            }

        } else {
            if (displayNoConnMsg) {
                if (!ServiceCallbackRegistrar.getInstance().isConnected()) {
                    Toast.makeText(getActivity(), "Lanrarex not connected.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "Feature not supported in current connected Lanrarex", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    /**
     * Subscriber for the energy-log read result. The `isAdded` guard skips events that arrive
     * while the fragment is detached, because `getActivity()` would then be unusable.
     */
    @Subscribe
    public void OnEnergyReadEvent(final OnEnergyLogReadEvent event) {

        if (!isAdded()) {
            return;
        }

        // EventBus delivers on the posting thread by default, so the toast and chart work are
        // moved onto the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The charts are rebuilt only when the read succeeded and produced data. Otherwise
                // one of two toasts is shown.
                if (event.isSuccessful()) {
                    if (!event.isHaveData()) {
                        Toast.makeText(getActivity(), "No new data to read!", Toast.LENGTH_SHORT).show();
                    } else {
                        setUpEnergyAndStepGraphs();
                    }
                } else {
                    Toast.makeText(getActivity(), "Failed to read fitness tracking data!", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    /**
     * Same handling as the energy event, for the step-log read result. Either event leads to a
     * redraw of the energy chart.
     */
    @Subscribe
    public void OnStepReadEvent(final OnStepLogReadEvent event) {

        if (!isAdded()) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (event.isSuccessful()) {
                    if (!event.isHaveData()) {
                        Toast.makeText(getActivity(), "No new data to read!", Toast.LENGTH_SHORT).show();
                    } else {
                        setUpEnergyAndStepGraphs();
                    }
                } else {
                    Toast.makeText(getActivity(), "Failed to read fitness tracking data!", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }


    /**
     * Splits the selected day's energy logs into 24 one-hour buckets and returns the 24 bucket
     * sums. Each log value is divided by 1000. With `calculateHighValue` false, it also appends
     * one bar per hour to `energyValues` and updates the total text. With `true`, it only computes
     * the values and leaves the chart list alone.
     */
    List<Double> setEnergyDailyValues(boolean calculateHighValue) {
        List<Double> values = new ArrayList<>();

        Calendar startDate = Utilities.getMidnightTimeOfDate(date);

        // The query range runs from midnight of the selected day up to the next midnight.
        Calendar endDateMidnight = Calendar.getInstance();
        endDateMidnight.setTimeInMillis(startDate.getTimeInMillis());
        endDateMidnight.add(Calendar.DAY_OF_MONTH, 1);

        //get last connected serial number
        String lastSerialNumber = Utilities.getSerialNumber(getActivity());
        Log.i(TAG, "last serial address " + lastSerialNumber);
        List<Energy> dailyEnergyLogs = DatabaseEditor.getInstance(getActivity()).getEnergyLogWithDate(startDate.getTimeInMillis(), endDateMidnight.getTimeInMillis());

        Log.i(TAG, "energy logs size " + dailyEnergyLogs.size());

        //calculating energy counts values for daily graph
        int index = 1;
        double total = 0;
        Calendar lastValueDate = Utilities.getMidnightTimeOfDate(date);
        Calendar nextValueDate = Calendar.getInstance();
        nextValueDate.setTimeInMillis(lastValueDate.getTimeInMillis());

        // Each pass moves the window [lastValueDate, nextValueDate) forward by one hour and scans
        // every log. For example, a log at 01:30 with value 2500 falls in the second window and
        // adds 2.5 to bar x = 2.
        for (int indexLoop = 0; indexLoop < 24; indexLoop++) {
            double dayValue = 0;
            lastValueDate.setTimeInMillis(nextValueDate.getTimeInMillis());
            nextValueDate.add(Calendar.HOUR_OF_DAY, 1);
            if (dailyEnergyLogs != null && dailyEnergyLogs.size() > 0) {
                for (int position = 0; position < dailyEnergyLogs.size(); position++) {
                    Log.i(TAG, "energy mac address is " + dailyEnergyLogs.get(position).getMacAddress());
                    // The lower bound is inclusive and the upper bound exclusive, so a log exactly
                    // on the hour is counted only in the bucket that starts there.
                    if (dailyEnergyLogs.get(position).getTime() >= lastValueDate.getTimeInMillis() && dailyEnergyLogs.get(position).getTime() < nextValueDate.getTimeInMillis()) {
                        Log.i(TAG, "going to add energy value " + dailyEnergyLogs.get(position).getValue() + " for index  " + index);
                        total += (dailyEnergyLogs.get(position).getValue()) / 1000.0;
                        dayValue += (dailyEnergyLogs.get(position).getValue()) / 1000.0;
                    }
                }
            }

            if (!calculateHighValue) {
                totalEnergyText.setText("Total Energy : " + (int) total);
                energyValues.add(new BarEntry((index), (float) dayValue));
            }
            // Written on every pass and in both modes, so after the loop it shows the whole day's
            // total truncated to an int.
            nergsText.setText("" + (int) total);
            index++;
            values.add(dayValue);
        }


        return values;
    }

    /**
     * Returns one energy total per day, for 7 or 30 days, oldest first.
     * `calculateEnergyCountForEnergyGraph` appends the matching bar for each day.
     */
    List<Double> setEnergyWeeklyMonthlyValues(boolean monthly) {

        // get seven or thirty days of data and make a chart

        List<Double> values = new ArrayList<>();

        int daysOfData = monthly ? 30 : 7;

        // The day distance between the selected date and now becomes the base offset. For example,
        // if the selected date is today and the offset is 0, the weekly loop uses counters 7 down
        // to 1.
        int startEnergyIndex = (int) Utilities.getDifferenceDays(EnergyTrackerFragment.this.date, Calendar.getInstance());
        Log.i(TAG, "current energy index to process " + startEnergyIndex);
        int index = 1;
        // The counter goes down while the bar index goes up, so the highest offset gets bar x = 1.
        // The base offset itself is excluded by the `>` test.
        for (int counter = startEnergyIndex + daysOfData; counter > startEnergyIndex; counter--) {

            Log.i(TAG, "energy index is " + counter);
            double energyTotal = calculateEnergyCountForEnergyGraph(index, counter);
            index++;
                values.add(energyTotal);
        }
        return values;
    }


    /**
     * Sums one day's energy logs, selected by `dayIndex` in the database query, scaling each value
     * by 1/1000. It appends a bar at x = `index` even when there are no logs, so every day keeps
     * its place with a zero-height bar.
     */
    Double calculateEnergyCountForEnergyGraph(int index, int dayIndex) {
        double energyTotal = 0;

        //get energy logs of the day and calculate the total
        List<Energy> dailyEnergyLogs = DatabaseEditor.getInstance(getActivity()).getAllEnergyLogDataOfDate(dayIndex);
        if (dailyEnergyLogs != null && dailyEnergyLogs.size() > 0) {

            for (int position = 0; position < dailyEnergyLogs.size(); position++) {
                energyTotal += (dailyEnergyLogs.get(position).getValue()) / 1000.0;
            }
        }

        energyValues.add(new BarEntry(index, (float) energyTotal));

        return energyTotal;
    }


    /**
     * Step counterpart of the daily energy split. It buckets the selected day's step logs into 24
     * hours using raw step counts, always appends one bar per hour to `stepValues`, and keeps
     * `totalStepText` at the running total.
     */
    List<Double> setStepDailyValues() {
        List<Double> values = new ArrayList<>();

        Calendar startDate = Utilities.getMidnightTimeOfDate(date);

        Calendar endDateMidnight = Calendar.getInstance();
        endDateMidnight.setTimeInMillis(startDate.getTimeInMillis());
        endDateMidnight.add(Calendar.DAY_OF_MONTH, 1);

        List<Step> dailyStepLogs = DatabaseEditor.getInstance(getActivity()).getStepLogWithDate(startDate.getTimeInMillis(), endDateMidnight.getTimeInMillis());
        for (int position = 0; position < dailyStepLogs.size(); position++) {
            Log.i(TAG, "steps time " + Utilities.getDateTimeInHumanReadableFormat(dailyStepLogs.get(position).getTime()) + " has value " + dailyStepLogs.get(position).getStepCount());
        }
        Log.i(TAG, "steps logs size " + dailyStepLogs.size());
        Calendar lastValueDate = Utilities.getMidnightTimeOfDate(date);
        Calendar nextValueDate = Calendar.getInstance();
        nextValueDate.setTimeInMillis(lastValueDate.getTimeInMillis());
        int index = 1;
        double total = 0;
        for (int indexLoop = 0; indexLoop < 24; indexLoop++) {
            double dayValue = 0;
            lastValueDate.setTimeInMillis(nextValueDate.getTimeInMillis());
            nextValueDate.add(Calendar.HOUR_OF_DAY, 1);
            if (dailyStepLogs != null && dailyStepLogs.size() > 0) {

                for (int position = 0; position < dailyStepLogs.size(); position++) {
                    if (dailyStepLogs.get(position).getTime() >= lastValueDate.getTimeInMillis() && dailyStepLogs.get(position).getTime() < nextValueDate.getTimeInMillis()) {
                        Log.i(TAG, "going to add energy value " + dailyStepLogs.get(position).getStepCount() + " for index  " + index);
                        total += dailyStepLogs.get(position).getStepCount();
                        dayValue += dailyStepLogs.get(position).getStepCount();
                    }
                }
            }

            totalStepText.setText("Total Steps : " + Utilities.formatedNumberWithoutTrailingZeros(total));
            stepValues.add(new BarEntry(index, (float) dayValue));
            index++;
            values.add(dayValue);
        }

        return values;
    }

    /**
     * Rebuilds `energyValues` for the current mode and returns the largest bar value, which sets
     * the chart's scale labels. It also drives the arc. The arc always gets the selected day's
     * hourly sum, so week and month modes make a second pass with `setEnergyDailyValues(true)`
     * that adds no bars.
     */
    double calculateEnergyGraphData() {
        List<Double> values = new ArrayList<>();
        // Cleared first, because every producer below appends to this list and a redraw would
        // otherwise stack bars from the previous mode or day.
        energyValues.clear();

        List<Double> dailyValues = new ArrayList<>();
        switch (trendStates) {
            case PER_DAY:
                //calculate only hourly daily data
                values = setEnergyDailyValues(false);
                dailyValues.addAll(values);
                break;

            case PER_WEEK:
                values = setEnergyWeeklyMonthlyValues(false);
                break;

            case PER_MONTH:
                values = setEnergyWeeklyMonthlyValues(true);
                break;
        }

        if (trendStates == TrendStates.PER_WEEK || trendStates == TrendStates.PER_MONTH) {
            //calculate only hourly daily data
            dailyValues = setEnergyDailyValues(true);
        }

        // `highVal` starts at 0, so a range with no data returns 0 and both scale labels read 0.
        double highVal = 0;
        double total = 0;
        double dailyTotal = 0;

        for (int position = 0; position < values.size(); position++) {

            Log.i(TAG, "energy value is " + values.get(position));
            dailyTotal += values.get(position);
            if (highVal < values.get(position)) {
                highVal = values.get(position);
            }

            // Each branch adds the value, so `total` ends as the plain sum of all bars.
            if (values.get(position) > 0) {

                total += values.get(position);

            } else if (values.get(position) == 0) {

                total += values.get(position);

            } else {


                total += values.get(position);
            }
        }
        // Average over the bar count: 24, 7 or 30. For example, weekly values 0, 2, 4, 0, 0, 6, 2
        // give an average of 14 / 7 = 2 and a returned high value of 6.
        total = total / (values.size());

        if (trendStates == TrendStates.PER_DAY) {
            lastTotalDailyValue = dailyTotal;
        }

        double totalDailyVal = 0;
        for (int i = 0; i < dailyValues.size(); i++) {
            totalDailyVal = totalDailyVal + dailyValues.get(i);
        }

        // In `PER_DAY` mode, `dailyValues` is a copy of the hourly values computed above. In the
        // other modes it comes from the second pass, so the arc shows the selected day's total in
        // every mode.
        setStartEndTimesSleepArc(totalDailyVal);

        if (trendStates == TrendStates.PER_MONTH || trendStates == TrendStates.PER_WEEK) {
            // In week and month modes this replaces the "Total Energy" text. The silent second
            // pass leaves that text untouched.
            totalEnergyText.setText("Average Energy: " + Utilities.formatedNumberWithoutTrailingZeros(total));
        }

        return highVal;
    }

    /**
     * Rebuilds `stepValues` from the selected day's hourly step buckets and returns the largest
     * hourly count.
     */
    double calculateStepGraphData() {
        List<Double> dailyValues = new ArrayList<>();
        stepValues.clear();
        //calculate only hourly daily data
        double highVal = 0;
        double total = 0;

        List<Double> values = setStepDailyValues();

        for (int position = 0; position < values.size(); position++) {
            Log.i(TAG, "step value is " + values.get(position));

            if (highVal < values.get(position)) {
                highVal = values.get(position);
            }

            if (values.get(position) > 0) {

                total += values.get(position);

            } else if (values.get(position) == 0) {

                total += values.get(position);

            } else {

                total += values.get(position);
            }
        }

        return highVal;
    }


    /**
     * Draws the energy chart from the current `energyValues` and `highValEnergy`. It also sets the
     * header date and picks x-axis labelling for the mode. The `isAdded` guard is needed because
     * `getResources()` requires an attached fragment.
     */
    void setEnergyChart() {
        if (!isAdded()) {
            return;
        }
        Date date = new Date();
        date.setTime(this.date.getTimeInMillis());
        // The header is the full weekday in upper case, then the short month name, then the
        // two-digit day of month.
        String day = (String) DateFormat.format("EEEE", date);
        String month = (String) DateFormat.format("MMM", date);
        String day_name = (String) DateFormat.format("dd", date);

        currenDate.setText(day.toUpperCase() + " " + month + " " + day_name);

        BarDataSet mBarDataSet = new BarDataSet(energyValues, "");
        mBarDataSet.setColor(getResources().getColor(R.color.energy_bar_color));
        mBarDataSet.setDrawValues(false);


        BarData data = new BarData(mBarDataSet);
        // A fixed bar width of 0.3 x-units leaves gaps between bars placed one unit apart.
        data.setBarWidth(0.3f);
        energyChart.setData(data);

        energyChart.getLegend().setEnabled(false);
        energyChart.getAxisLeft().setDrawLabels(false);
        energyChart.getAxisRight().setDrawLabels(false);
        Description des = new Description();
        des.setText("");
        energyChart.setDescription(des);
        energyChart.getAxisRight().setDrawGridLines(false);
        energyChart.getXAxis().setDrawGridLines(false);
        energyChart.getXAxis().setDrawAxisLine(false);
        energyChart.getAxisLeft().setDrawAxisLine(false);
        energyChart.getAxisRight().setDrawAxisLine(false);
        energyChart.getAxisLeft().enableGridDashedLine(15f, 5f, 0);

        if (trendStates == TrendStates.PER_WEEK) {
            // Subtracting the day distance from today's midnight gives the selected date at
            // midnight. Its weekday sets where the label cycle starts.
            Calendar firstDate = Utilities.getMidnightTimeOfDate(Calendar.getInstance());
            firstDate.add(Calendar.DAY_OF_MONTH, -(int) Utilities.getDifferenceDays(this.date, Calendar.getInstance()));
            weekLabelsOffset = firstDate.get(Calendar.DAY_OF_WEEK) - 1;

            Log.i(TAG, "week label offset is " + weekLabelsOffset);

            energyChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    Log.i(TAG, "formater label index is " + value);
                    // Maps bar x (starting at 1) to a weekday letter. For example, with an offset
                    // of 3, x = 1 gives `WEEK_LABELS[3]` "W" and x = 5 gives index (4 + 3) % 7 =
                    // 0, "S".
                    return WEEK_LABELS[((int) value - 1 + weekLabelsOffset) % 7];
                }

                @Override
                public int getDecimalDigits() {
                    return 0;
                }
            });
            energyChart.getXAxis().setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/lato_regular.ttf"));

            energyChart.getXAxis().setTextColor(getResources().getColor(R.color.white_50_alpha));
            energyChart.getXAxis().setDrawLabels(true);

            label1Trend.setVisibility(View.INVISIBLE);
            label2Trend.setVisibility(View.INVISIBLE);
            label3Trend.setVisibility(View.INVISIBLE);
        } else if (trendStates == TrendStates.PER_MONTH) {
            // Drops the weekday formatter left from week mode. The axis labels are hidden, and the
            // three trend labels mark the range instead.
            energyChart.getXAxis().setValueFormatter(null);
            energyChart.getXAxis().setDrawLabels(false);

            label1Trend.setVisibility(View.VISIBLE);
            label2Trend.setVisibility(View.VISIBLE);
            label3Trend.setVisibility(View.VISIBLE);

            Calendar dateLabel = Calendar.getInstance();
            dateLabel.setTimeInMillis(this.date.getTimeInMillis());
            // The right label is the day before the selected date, and each earlier label is 15
            // days further back. This spans the 30-day window on 31 calendar days.
            dateLabel.add(Calendar.DAY_OF_MONTH, -1);
            label3Trend.setText(FragmentDashboard.getTrendDateFormat(dateLabel));
            dateLabel.add(Calendar.DAY_OF_MONTH, -15);
            label2Trend.setText(FragmentDashboard.getTrendDateFormat(dateLabel));
            dateLabel.add(Calendar.DAY_OF_MONTH, -15);
            label1Trend.setText(FragmentDashboard.getTrendDateFormat(dateLabel));

        } else if (trendStates == TrendStates.PER_DAY) {
            energyChart.getXAxis().setValueFormatter(null);
            energyChart.getXAxis().setDrawLabels(false);

            label1Trend.setVisibility(View.VISIBLE);
            label2Trend.setVisibility(View.VISIBLE);
            label3Trend.setVisibility(View.VISIBLE);

            label1Trend.setText("12am");
            label2Trend.setText("12pm");
            label3Trend.setText("12am");
        }

        energyChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        // All touch, drag and zoom are turned off, so the chart is static and `invalidate()` is
        // what makes it show the new data.
        energyChart.setTouchEnabled(false);
        energyChart.setDragEnabled(false);
        energyChart.setScaleEnabled(false);
        energyChart.setPinchZoom(false);
        energyChart.invalidate();

        // The cast binds before the division, so a high value of 7.9 shows 7 at the top and 7 / 2
        // = 3 at the midpoint.
        energyGraphHighVal.setText(Utilities.withSuffix((int) highValEnergy, false) + "NRG");
        energyGraphMidVal.setText(Utilities.withSuffix((int) highValEnergy / 2, false) + "NRG");

    }

    /**
     * Sets the arc's goal and progress for the given day total on the UI thread. The end label
     * shows the total itself once it passes the goal. For example, 12000.5 shows "12000.5", while
     * 4321.0 shows "10000".
     */
    void setStartEndTimesSleepArc(final double todaysTotalEnergy) {
        if (!isAdded()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                energyProgressArc.setSingleProgressGraphColor(getResources().getColor(R.color.energy_bar_color));
                energyProgressArc.setTotalGoalTime(TOTAL_ENERGY_GOAL);
                energyProgressArc.setSleepTime((float) todaysTotalEnergy);

                energyStartValueText.setText("0");

                if (todaysTotalEnergy > TOTAL_ENERGY_GOAL) {
                    energyEndValueText.setText("" + todaysTotalEnergy);
                } else {
                    energyEndValueText.setText(TOTAL_ENERGY_GOAL + "");
                }

                energyProgressArc.setSleepData(null, null, true);

            }
        });
    }

    /**
     * Step version of the chart setup. It uses `stepValues`, always hides the x-axis labels, and
     * sets the same header date.
     */
    void setStepChart() {

        if (!isAdded()) {
            return;
        }

        Date date = new Date();
        date.setTime(this.date.getTimeInMillis());
        String day = (String) DateFormat.format("EEEE", date);
        String month = (String) DateFormat.format("MMM", date);
        String day_name = (String) DateFormat.format("dd", date);

        currenDate.setText(day.toUpperCase() + " " + month + " " + day_name);

        BarDataSet mBarDataSet = new BarDataSet(stepValues, "");
        mBarDataSet.setColor(getResources().getColor(R.color.energy_bar_color));
        mBarDataSet.setDrawValues(false);

        BarData data = new BarData(mBarDataSet);
        data.setBarWidth(0.3f);
        stepChart.setData(data);

        stepChart.getLegend().setEnabled(false);
        stepChart.getAxisLeft().setDrawLabels(false);
        stepChart.getAxisRight().setDrawLabels(false);
        Description des = new Description();
        des.setText("");
        stepChart.setDescription(des);
        stepChart.getAxisRight().setDrawGridLines(false);
        stepChart.getXAxis().setDrawGridLines(false);
        stepChart.getXAxis().setDrawAxisLine(false);
        stepChart.getAxisLeft().setDrawAxisLine(false);
        stepChart.getAxisRight().setDrawAxisLine(false);
        stepChart.getAxisLeft().enableGridDashedLine(15f, 5f, 0);

        stepChart.getXAxis().setValueFormatter(null);
        stepChart.getXAxis().setDrawLabels(false);

        stepChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        stepChart.setTouchEnabled(false);
        stepChart.setDragEnabled(false);
        stepChart.setScaleEnabled(false);
        stepChart.setPinchZoom(false);
        stepChart.invalidate();

        // The scale labels are written only when `highValStep` is nonzero, so a zero value leaves
        // whatever text they already show.
        if (highValStep != 0) {
            stepGraphHighVal.setText("" + Utilities.withSuffix((int) highValStep, false));
            stepGraphMidVal.setText("" + Utilities.withSuffix((int) highValStep / 2, false));
        }

    }

    /**
     * Moves the selected day back by one and redraws. There is no lower limit in this method.
     */
    @OnClick(R.id.backArrow)
    void backArrow() {
        date.add(Calendar.DAY_OF_MONTH, -1);
        setUpEnergyAndStepGraphs();
    }

    @OnClick(R.id.forwardArrow)
    void forwardArrow() {
        // if date is not of today then only we allow to move forward otherwise not
        Calendar tomorrowDate = Calendar.getInstance();
        // The candidate day is built on a copy, so `date` changes only when the check passes. For
        // example, when `date` is today, the candidate is tomorrow and the move is refused.
        tomorrowDate.setTimeInMillis(date.getTimeInMillis());
        tomorrowDate.add(Calendar.DAY_OF_MONTH, 1);

        if (!Utilities.ifDateIsOfTomorrow(tomorrowDate)) {
            date.add(Calendar.DAY_OF_MONTH, 1);

            setUpEnergyAndStepGraphs();

        }

    }

    /**
     * Each mode button sets the mode, redraws using the same `date`, and then restyles the three
     * buttons.
     */
    @OnClick(R.id.weeklyBtn)
    void weeklyBtnClicked() {
        this.trendStates = TrendStates.PER_WEEK;

        setUpEnergyAndStepGraphs();

        setButtonsState();
    }

    @OnClick(R.id.monthlyBtn)
    void monthlyBtnClicked() {
        this.trendStates = TrendStates.PER_MONTH;

        setUpEnergyAndStepGraphs();

        setButtonsState();
    }

    @OnClick(R.id.dailyBtn)
    void dailyBtnClicked() {
        this.trendStates = TrendStates.PER_DAY;

        setUpEnergyAndStepGraphs();

        setButtonsState();
    }

    /**
     * Highlights the active mode's button with blue text and a white background, using rounded
     * left and right backgrounds for the end buttons. The other two buttons get transparent
     * backgrounds and half-white text.
     */
    void setButtonsState() {
        switch (trendStates) {
            case PER_DAY:
                weeklyBtn.setTextColor(getResources().getColor(R.color.white_50_alpha));
                monthlyBtn.setTextColor(getResources().getColor(R.color.white_50_alpha));
                dailyBtn.setTextColor(getResources().getColor(R.color.blue_app_alpha));
                dailyBtn.setBackgroundResource(R.drawable.left_rounded_white_alpha);
                monthlyBtn.setBackgroundResource(R.color.transparent);
                weeklyBtn.setBackgroundResource(R.color.transparent);
                break;

            case PER_WEEK:
                weeklyBtn.setTextColor(getResources().getColor(R.color.blue_app_alpha));
                monthlyBtn.setTextColor(getResources().getColor(R.color.white_50_alpha));
                dailyBtn.setTextColor(getResources().getColor(R.color.white_50_alpha));
                weeklyBtn.setBackgroundResource(R.color.white);
                monthlyBtn.setBackgroundResource(R.color.transparent);
                dailyBtn.setBackgroundResource(R.color.transparent);
                break;

            case PER_MONTH:
                weeklyBtn.setTextColor(getResources().getColor(R.color.white_50_alpha));
                monthlyBtn.setTextColor(getResources().getColor(R.color.blue_app_alpha));
                dailyBtn.setTextColor(getResources().getColor(R.color.white_50_alpha));
                monthlyBtn.setBackgroundResource(R.drawable.right_rounded_white_alpha);
                dailyBtn.setBackgroundResource(R.color.transparent);
                weeklyBtn.setBackgroundResource(R.color.transparent);
                break;
        }
    }
}
