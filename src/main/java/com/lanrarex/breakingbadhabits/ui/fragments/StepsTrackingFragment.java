/*
 * Shows step counts read from a connected Lanrarex device as a bar chart for one selected day (24
 * hourly bars), the 7 days or the 30 days leading up to it, plus a progress arc of the selected
 * day's total against a 5000-step goal. Every redraw goes through setUpEnergyAndStepGraphs:
 * calculateEnergyGraphData clears and refills the shared stepValues list and returns the tallest
 * bar, and setStepsChart then draws that list. The date arrows and the day/week/month buttons
 * change the date or trendStates before redrawing. readData asks ServiceCallbackRegistrar to pull
 * new logs, and the EventBus read events redraw on the UI thread when data arrives.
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
import com.lanrarex.breakingbadhabits.ui.view.SleepProgressView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Child fragment whose state is the selected date, the trend mode and the bar entries rebuilt on
 * every redraw; the views come from ButterKnife bindings made in onCreateView.
 */
public class StepsTrackingFragment extends ChildStackFragment {

    /**
     * Sunday-first weekday initials, so an index of Calendar.DAY_OF_WEEK minus 1 gives that day's
     * letter.
     */
    public static final String[] WEEK_LABELS = new String[]{"S", "M", "T", "W", "T", "F", "S"};
    private static final String TAG = "FitnessTracker";
    /**
     * Step goal used as the full length of the progress arc and as the arc's end label until the
     * day's total goes past it.
     */
    public static final int TOTAL_STEPS_GOAL = 5000;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.hoursSlept)
    LatoMediumTextView stepsUnitText;
    @BindView(R.id.totalEnergy)
    LatoMediumTextView totalstepsText;
    @BindView(R.id.totalStep)
    LatoMediumTextView totalStepText;
    /**
     * Chart that setStepsChart fills with the step bars, bound to the energyChart view id.
     */
    @BindView(R.id.energyChart)
    BarChart stepChart;
    @BindView(R.id.stepGraphHighVal)
    LatoRegularTextView stepGraphHighVal;
    @BindView(R.id.stepGraphMidVal)
    LatoRegularTextView stepGraphMidVal;
    @BindView(R.id.stepChart)
    BarChart stepextraChart;
    /**
     * Bar entries shared between the value builders and setStepsChart; calculateEnergyGraphData
     * clears it first, so it only holds bars for the current mode and date.
     */
    ArrayList<BarEntry> stepValues = new ArrayList<>();

    @BindView(R.id.label1Trend)
    LatoRegularTextView label1Trend;
    @BindView(R.id.label2Trend)
    LatoRegularTextView label2Trend;
    @BindView(R.id.label3Trend)
    LatoRegularTextView label3Trend;
    @BindView(R.id.weeklyBtn)
    Button weeklyBtn;
    @BindView(R.id.currenDate)
    LatoRegularTextView currenDate;
    @BindView(R.id.dailyBtn)
    Button dailyBtn;
    @BindView(R.id.monthlyBtn)
    Button monthlyBtn;
    @BindView(R.id.nergsText)
    LatoRegularTextView nergsText;
    /**
     * Selected day, changed in place by the arrow handlers; the daily queries use only its
     * midnight, and the weekly and monthly queries use its distance in days from now.
     */
    Calendar date = Calendar.getInstance();
    @BindView(R.id.energyProgressArc)
    SleepProgressView stepsProgressArc;
    @BindView(R.id.energyStartValueText)
    LatoMediumTextView stepsStartValueText;
    @BindView(R.id.energyEndValueText)
    LatoMediumTextView stepsEndValueText;
    @BindView(R.id.energyGraphHighVal)
    LatoRegularTextView stepsGraphHighVal;
    /**
     * Sum of the 24 hourly values, updated only when a redraw runs in PER_DAY mode.
     */
    double lastTotalDailyValue = 0;
    @BindView(R.id.energyGraphMidVal)
    LatoRegularTextView stepsGraphMidVal;
    /**
     * Tallest bar from the last calculateEnergyGraphData run, used for the high and mid labels of
     * the chart.
     */
    double highValStep;
    FragmentDashboard.TrendStates trendStates = FragmentDashboard.TrendStates.PER_DAY;
    /**
     * Kept as a field so the anonymous axis formatter reads the offset computed by the latest
     * weekly redraw.
     */
    private int weekLabelsOffset;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The bound views are used by every step below, so ButterKnife.bind has to run before any
        // text or chart is set.
        View rootView = inflater.inflate(R.layout.fitness_tracker_fragment, container, false);
        ButterKnife.bind(this, rootView);
        // The guard prevents a second registration, which EventBus rejects with an exception when
        // onCreateView runs again for the same instance.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        Log.i(TAG, "going to show tab bar");
        EventBus.getDefault().post(new TabLayoutChangeEvent(true));


        stepsUnitText.setText("Steps");
        // Colours the buttons for the starting PER_DAY mode, then draws the chart from the data
        // already stored, before any device read.
        setButtonsState();
        setUpEnergyAndStepGraphs();

        // An automatic read runs at most when the last sync is over an hour old, and passes false
        // so no toast is shown if the device can't be read.
        if (Utilities.hasLastFitnessAutoSyncTimePassedAnHour(getActivity())) {


                readData(false);
                // The analytics event is only logged while a device is connected.
                if (ServiceCallbackRegistrar.getInstance().isConnected()) {
                    //Setting analytics
                    Bundle bundle = new Bundle();
                    bundle.putString("email", Utilities.getEmail(getActivity()));
                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                    mFirebaseAnalytics.logEvent("Fitness_Auto_Read_Data_Step", bundle);
                }


        }

        return rootView;
    }

    private void setUpEnergyAndStepGraphs() {
        highValStep = calculateEnergyGraphData();
        Log.i(TAG, "high energy value is " + highValStep);
        setStepsChart();
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbar();
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView so no read events reach this fragment once
        // its views are gone.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Runs on every resume, so the menu is cleared before inflating to avoid duplicate items.
     */
    private void setToolbar() {
        //show back button and setup onclick listener
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setTitle("Step Tracking");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });

        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.menu_refresh);

        // Every branch returns true, so each menu click counts as handled, including ids not
        // listed.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_help:
                        Utilities.openHelp(getActivity());
                        break;
                    case R.id.action_refresh:

                        // A manual refresh passes true so the user gets a toast when the device
                        // can't be read.
                        readData(true);


                        if (ServiceCallbackRegistrar.getInstance().isConnected()) {
                            //Setting analytics
                            Bundle bundle = new Bundle();
                            bundle.putString("email", Utilities.getEmail(getActivity()));
                            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                            mFirebaseAnalytics.logEvent("Fitness_Manual_Read_Data_Step", bundle);
                        }
                        break;
                    case R.id.action_remote:
                        ((FragmentHostInterface) getActivity()).showHideRemote();
                        break;
                }

                return true;
            }
        });
    }

    /**
     * Starts a device log read; the results come back later through OnEnergyReadEvent or
     * OnStepReadEvent, not from this method.
     */
    void readData(boolean asFromUser) {
        boolean isLanrarexS = ServiceCallbackRegistrar.getInstance().checkIfDeviceIsLanrarexS();
        // The device log read only runs for a Lanrarex S that passes the firmware comparison against
        // "5.6.48". Other devices only get a toast, and only on a user request.
        if (isLanrarexS &&
                Utilities.compareFirmwareVersionsForLanrarex2(Utilities.getFirmwareVersion(getActivity()), "5.6.48")) {


            List<Energy> energyList = DatabaseEditor.getInstance(getActivity()).getLastEnergyWithMacAddress(Utilities.getSerialNumber(getActivity()));
            Log.i(TAG, "last energy log with inode value is " + energyList);
            // Stays 0 when no energy log is stored for this serial number, so with no stored logs
            // at all the step branch below is chosen.
            int inodeValueEnergy = 0;
            if (energyList != null && energyList.size() > 0) {
                inodeValueEnergy = (int) energyList.get(0).getInodeValue();
            }

            List<Step> stepList = DatabaseEditor.getInstance(getActivity()).getLastStepWithMacAddress(Utilities.getSerialNumber(getActivity()));
            Log.i(TAG, "last step log with inode value is " + stepList);

            int inodeValueStep = 0;
            if (stepList != null && stepList.size() > 0) {
                inodeValueStep = (int) stepList.get(0).getInodeValue();
            }
            Log.i(TAG, "last inode energy " + energyList + "  and step last inode " + inodeValueStep);
            // The progress overlay is shown before the read request is made.
            EventBus.getDefault().post(new ShowHideProgressOverlayEvent(true));

            // read whichever log type is behind first
            if (inodeValueEnergy > inodeValueStep) {
                ServiceCallbackRegistrar.getInstance().readSleepData(AutomaticReadDataUtils.AutoDataType.ENERGY_LOG);
            } else {
                ServiceCallbackRegistrar.getInstance().readSleepData(AutomaticReadDataUtils.AutoDataType.STEP_LOG);
            }
        } else {
            if(asFromUser) {
                if (!ServiceCallbackRegistrar.getInstance().isConnected())
                    Toast.makeText(getActivity(), "Lanrarex not connected.", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(getActivity(), "Feature not supported in current connected Lanrarex", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Subscribe
    public void OnEnergyReadEvent(final OnEnergyLogReadEvent event) {
        if (!isAdded()) {
            return;
        }
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (event.isSuccessful()) {
                    if (!event.isHaveData())
                        Toast.makeText(getActivity(), "No new data to read!", Toast.LENGTH_SHORT).show();
                    else {
                        setUpEnergyAndStepGraphs();
                    }
                } else {
                    Toast.makeText(getActivity(), "Failed to read fitness tracking data!", Toast.LENGTH_SHORT).show();
                }
            }
        };
        // EventBus delivers on the posting thread by default, so the toasts and chart updates are
        // moved to the UI thread.
        getActivity().runOnUiThread(runnable);
    }

    @Subscribe
    public void OnStepReadEvent(final OnStepLogReadEvent event) {
        if (!isAdded()) {
            return;
        }
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (event.isSuccessful()) {
                    if (!event.isHaveData())
                        Toast.makeText(getActivity(), "No new data to read!", Toast.LENGTH_SHORT).show();
                    else {
                        setUpEnergyAndStepGraphs();

                    }
                } else {
                    Toast.makeText(getActivity(), "Failed to read fitness tracking data!", Toast.LENGTH_SHORT).show();
                }
            }
        };
        getActivity().runOnUiThread(runnable);
    }

    /**
     * Buckets the selected day's step logs into 24 one-hour sums and returns them in hour order;
     * with onlyDailyQry false it also adds one bar per hour to stepValues and writes the running
     * total to totalstepsText.
     */
    List<Double> setStepsDailyValues(boolean onlyDailyQry) {
        List<Double> returnTotal = new ArrayList<>();

        Calendar prevDate = Utilities.getMidnightTimeOfDate(date);

        Calendar toDate = Calendar.getInstance();
        toDate.setTimeInMillis(prevDate.getTimeInMillis());
        toDate.add(Calendar.DATE, 1);

        String serialNumber = Utilities.getSerialNumber(getActivity());
        Log.i(TAG, "last serial address " + serialNumber);

        // This query takes only the day's time range, so logs from any serial number are counted.
        List<Step> stepLogs = DatabaseEditor.getInstance(getActivity()).getStepLogWithDate(prevDate.getTimeInMillis(), toDate.getTimeInMillis());

        for (int index = 0; index < stepLogs.size(); index++) {
            Log.i(TAG, "steps time " + Utilities.getDateTimeInHumanReadableFormat(stepLogs.get(index).getTime()) + " int time: " + stepLogs.get(index).getTime() + " has value " + stepLogs.get(index).getStepCount() + " inode value " + stepLogs.get(index).getInodeValue() + " and maccaddress "+ stepLogs.get(index).getMacAddress());

        }
        Log.i(TAG, "energy logs size " + stepLogs.size());

        Calendar startTime = Utilities.getMidnightTimeOfDate(date);

        Calendar lastTime = Calendar.getInstance();
        lastTime.setTimeInMillis(startTime.getTimeInMillis());
        double totalSteps = 0;
        int index = 1;
        // one bar per hour of the day
        for (int i = 0; i < 24; i++) {
            startTime.setTimeInMillis(lastTime.getTimeInMillis());
            lastTime.add(Calendar.HOUR_OF_DAY, 1);
            double stepsCount = 0;

            if (stepLogs != null && stepLogs.size() > 0)
                for (int j = 0; j < stepLogs.size(); j++) {
                    long timeJ = stepLogs.get(j).getTime();
                    long startTimeJ = startTime.getTimeInMillis();
                    long lastTimeJ = lastTime.getTimeInMillis();
                    if ((timeJ >= startTimeJ) && (timeJ < lastTimeJ)) {
                        Log.i(TAG, "going to add step value " + stepLogs.get(j).getStepCount() + " for index  " + index);
                        totalSteps += stepLogs.get(j).getStepCount();
                        stepsCount += stepLogs.get(j).getStepCount();
                    }
                }

            if (!onlyDailyQry) {

                totalstepsText.setText("Steps : " + (int) totalSteps);
                stepValues.add(new BarEntry(index, (float) stepsCount));

            }
            // Written on every pass with the running total, so after the last hour it holds the
            // whole day's sum; this happens in both query modes.
            nergsText.setText("" + (int) totalSteps);

            index++;
            returnTotal.add(stepsCount);
        }
        return returnTotal;
    }


    /**
     * Builds 7 or 30 daily totals ending just before the selected date's day offset, adding one
     * bar per day through calculateStepsCountForEnergyGraph.
     */
    List<Double> setStepWeeklyMonthlyValues(boolean monthly) {
        List<Double> energyValues = new ArrayList<>();

        int indexesToProcess = 7;
        if (monthly) {
            indexesToProcess = 30;
        }

        // Day offset of the selected date from now; all day indexes below are shifted by it.
        int currentIndex = (int) Utilities.getDifferenceDays(date, Calendar.getInstance());

        Log.i(TAG, "current step index to process " + currentIndex);
        int barIndex = 1;
        // Counts down from the largest index, so bar 1 gets the largest index; for example with an
        // offset of 2 in weekly mode the indexes 9 down to 3 become bars 1 to 7.
        for (int index = currentIndex + indexesToProcess; index > currentIndex; index--) {
            Log.i(TAG, "energy index is " + index);
            double totalSteps = calculateStepsCountForEnergyGraph(barIndex, index);
            barIndex++;
            energyValues.add(totalSteps);
        }
        return energyValues;
    }

    /**
     * Sums the step count of every log stored for the given day index, adds that sum as the bar at
     * barIndex and returns it; no logs give a bar of 0.
     */
    Double calculateStepsCountForEnergyGraph(int barIndex, int index) {

        List<Step> energyList = DatabaseEditor.getInstance(getActivity()).getAllStepLogDataOfDate(index);
        double stepsCount = 0;
        if (energyList != null && energyList.size() > 0) {
            for (int i = 0; i < energyList.size(); i++) {
                stepsCount += energyList.get(i).getStepCount();
            }
        }

        stepValues.add(new BarEntry(barIndex, (float) (stepsCount)));

        return stepsCount;
    }

    /**
     * Same hourly bucketing as setStepsDailyValues, but it only reads logs matching the stored
     * serial number, always adds bars to stepValues and writes totalStepText instead of
     * totalstepsText and nergsText.
     */
    List<Double> setStepDailyValues() {
        List<Double> returnTotal = new ArrayList<>();
        Calendar prevDate = Utilities.getMidnightTimeOfDate(date);

        Calendar toDate = Calendar.getInstance();
        toDate.setTimeInMillis(prevDate.getTimeInMillis());
        toDate.add(Calendar.DATE, 1);

        List<Step> stepLogs = new ArrayList<>();

        String serialNumber = Utilities.getSerialNumber(getActivity());
        Log.i(TAG, "last serial address " + serialNumber);

        // With no stored serial number the list stays empty, so all 24 hourly sums are 0.
        if ((serialNumber != null) && !serialNumber.isEmpty())
            stepLogs = DatabaseEditor.getInstance(getActivity()).getStepLogWithDateBasedOnSerialNumber(prevDate.getTimeInMillis(), toDate.getTimeInMillis(), serialNumber);


        for (int index = 0; index < stepLogs.size(); index++) {
            Log.i(TAG, "steps time " + Utilities.getDateTimeInHumanReadableFormat(stepLogs.get(index).getTime()) + " has value " + stepLogs.get(index).getStepCount());

        }
        Log.i(TAG, "steps logs size " + stepLogs.size());

        Calendar startTime = Utilities.getMidnightTimeOfDate(date);

        Calendar lastTime = Calendar.getInstance();
        lastTime.setTimeInMillis(startTime.getTimeInMillis());
        double totalSteps = 0;
        int index = 1;
        for (int i = 0; i < 24; i++) {
            startTime.setTimeInMillis(lastTime.getTimeInMillis());
            lastTime.add(Calendar.HOUR_OF_DAY, 1);
            double stepsCount = 0;

            if (stepLogs != null && stepLogs.size() > 0)
                for (int j = 0; j < stepLogs.size(); j++) {
                    long timeJ = stepLogs.get(j).getTime();
                    long startTimeJ = startTime.getTimeInMillis();
                    long lastTimeJ = lastTime.getTimeInMillis();
                    if ((timeJ >= startTimeJ) && (timeJ < lastTimeJ)) {
                        Log.i(TAG, "going to add energy value " + stepLogs.get(j).getStepCount() + " for index  " + index);
                        totalSteps += stepLogs.get(j).getStepCount();
                        stepsCount += stepLogs.get(j).getStepCount();
                    }
                }

            totalStepText.setText("Total Steps : " + (int) totalSteps);
            stepValues.add(new BarEntry(index, (float) stepsCount));


            index++;
            returnTotal.add(stepsCount);
        }
        return returnTotal;
    }


    /**
     * Fills stepValues for the current trendStates, updates the arc with the selected day's total
     * and returns the tallest bar value.
     */
    double calculateEnergyGraphData() {
        List<Double> energyValues = new ArrayList<>();
        // Must be cleared before the builders run, since each one only appends bars.
        stepValues.clear();
        List<Double> dailyValuesToAdd = new ArrayList<>();

        switch (trendStates) {
            case PER_DAY:
                energyValues = setStepsDailyValues(false);
                dailyValuesToAdd.addAll(energyValues);
                break;
            case PER_WEEK:
                energyValues = setStepWeeklyMonthlyValues(false);
                break;
            case PER_MONTH:
                energyValues = setStepWeeklyMonthlyValues(true);
                break;
        }
        // Weekly and monthly bars hold per-day totals, so the arc still needs the selected day's
        // hours; passing true keeps this call from adding 24 more bars to the chart.
        if (trendStates == FragmentDashboard.TrendStates.PER_WEEK || trendStates == FragmentDashboard.TrendStates.PER_MONTH)
            dailyValuesToAdd = setStepsDailyValues(true);


        double highVal = 0;

        double totalEnegyWeek = 0;
        double average = 0;
        // One pass gives the sum, the maximum and the sum for the mean; for weekly values 1000,
        // 3000 and 2000 (and zeros for the other four days) it returns 3000 and shows an average
        // of 6000 / 7.
        for (int index = 0; index < energyValues.size(); index++) {
            Log.i(TAG, "step count is " + energyValues.get(index));


            totalEnegyWeek += energyValues.get(index);

            if (highVal < energyValues.get(index))
                highVal = energyValues.get(index);

            average += energyValues.get(index);
        }
        // The list has 24, 7 or 30 entries for the three modes handled by the switch.
        average = average / energyValues.size();

        if (trendStates == FragmentDashboard.TrendStates.PER_DAY) {


            lastTotalDailyValue = totalEnegyWeek;
        }


        double total = 0;
        // Skipping zeros leaves the sum unchanged, so this is the plain total of the 24 hourly
        // values of the selected day.
        for (double value : dailyValuesToAdd) {
            if (value != 0)
                total += value;
        }

        setStartEndTimesSleepArc(total);

        // In these modes the average replaces the text setStepsDailyValues would write to
        // totalstepsText.
        if (trendStates == FragmentDashboard.TrendStates.PER_MONTH || trendStates == FragmentDashboard.TrendStates.PER_WEEK) {
            totalstepsText.setText("Average Steps: " + Utilities.formatedNumberWithoutTrailingZeros(average));
        }

        return highVal;
    }

    /**
     * Draws stepValues into stepChart and sets the header date, the axis labels and the high/mid
     * value labels; it expects calculateEnergyGraphData to have just run so that the bars and
     * highValStep match.
     */
    void setStepsChart() {
        if (!isAdded()) {
            return;
        }
        Date date_ = new Date();
        date_.setTime(date.getTimeInMillis());
        // Header shows the full weekday name in upper case, then the short month name and the
        // two-digit day.
        String dayOfTheWeek = (String) DateFormat.format("EEEE", date_);
        String monthString = (String) DateFormat.format("MMM", date_);
        String day = (String) DateFormat.format("dd", date_);
        currenDate.setText(dayOfTheWeek.toUpperCase() + " " + monthString + " " + day);

        BarDataSet dataSetStep = new BarDataSet(stepValues, "");
        dataSetStep.setColor(getResources().getColor(R.color.energy_bar_color));
        dataSetStep.setDrawValues(false);

        BarData barDataStep = new BarData(dataSetStep);

        // Bars sit one x unit apart, so a width of 0.3 leaves gaps between them.
        barDataStep.setBarWidth(0.3f);


        stepChart.setData(barDataStep);
        stepChart.getLegend().setEnabled(false);

        stepChart.getAxisLeft().setDrawLabels(false);
        stepChart.getAxisRight().setDrawLabels(false);
        Description description1 = new Description();
        description1.setText("");
        stepChart.setDescription(description1);

        stepChart.getAxisRight().setDrawGridLines(false);
        stepChart.getXAxis().setDrawGridLines(false);

        stepChart.getXAxis().setDrawAxisLine(false);
        stepChart.getAxisLeft().setDrawAxisLine(false);
        stepChart.getAxisRight().setDrawAxisLine(false);
        stepChart.getAxisLeft().enableGridDashedLine(15f, 5f, 0);

        if (trendStates == FragmentDashboard.TrendStates.PER_WEEK) {

            // Midnight today moved back by the day offset, so it falls on the selected day, whose
            // weekday starts the labels.
            Calendar initial = Utilities.getMidnightTimeOfDate(Calendar.getInstance());
            int daysBefore = (int) Utilities.getDifferenceDays(date, Calendar.getInstance());
            initial.add(Calendar.DAY_OF_MONTH, -daysBefore);

            int dayOfWeek = initial.get(Calendar.DAY_OF_WEEK);
            Log.i(TAG, "day of the week is " + dayOfTheWeek);

            // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; for example a
            // Wednesday gives 4, so the offset is 3.
            weekLabelsOffset = dayOfWeek - 1;
            Log.i(TAG, "week label offset is " + weekLabelsOffset);

            stepChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // "value" represents the position of the label on the axis (x or y)

                    Log.i(TAG, "formater label index is " + value);

                    // Bar x values start at 1; with an offset of 3, bar 1 gives (0 + 3) % 7 = 3,
                    // "W", and bar 7 gives (6 + 3) % 7 = 2, "T".
                    int index = ((int) value - 1 + weekLabelsOffset) % 7;
                    return WEEK_LABELS[index];
                }

                @Override
                public int getDecimalDigits() {
                    return 0;
                }
            });

            stepChart.getXAxis().setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/lato_regular.ttf"));
            stepChart.getXAxis().setTextColor(getResources().getColor(R.color.white_50_alpha));

            stepChart.getXAxis().setDrawLabels(true);


            // The week mode uses the axis labels, so the three free text labels are hidden.
            label1Trend.setVisibility(View.INVISIBLE);
            label2Trend.setVisibility(View.INVISIBLE);
            label3Trend.setVisibility(View.INVISIBLE);

        } else if (trendStates == FragmentDashboard.TrendStates.PER_MONTH) {

            stepChart.getXAxis().setValueFormatter(null);
            stepChart.getXAxis().setDrawLabels(false);

            label1Trend.setVisibility(View.VISIBLE);
            label2Trend.setVisibility(View.VISIBLE);
            label3Trend.setVisibility(View.VISIBLE);

            // Local copy so the selected date field is not changed; the labels show the day before
            // it and 15 and 30 days further back, as the right, middle and left labels.
            Calendar date = Calendar.getInstance();
            date.setTimeInMillis(this.date.getTimeInMillis());
            date.add(Calendar.DATE, -1);
            label3Trend.setText(FragmentDashboard.getTrendDateFormat(date));
            date.add(Calendar.DATE, -15);
            label2Trend.setText(FragmentDashboard.getTrendDateFormat(date));
            date.add(Calendar.DATE, -15);
            label1Trend.setText(FragmentDashboard.getTrendDateFormat(date));

        } else if (trendStates == FragmentDashboard.TrendStates.PER_DAY) {
            stepChart.getXAxis().setValueFormatter(null);

            stepChart.getXAxis().setDrawLabels(false);

            label1Trend.setVisibility(View.VISIBLE);
            label2Trend.setVisibility(View.VISIBLE);
            label3Trend.setVisibility(View.VISIBLE);

            // Day mode labels mark the start, middle and end of the 24 hourly bars.
            label1Trend.setText("12am");
            label2Trend.setText("12pm");
            label3Trend.setText("12am");


        }

        stepChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        // The chart is display only, with touch, drag and zoom turned off.
        stepChart.setTouchEnabled(false);
        stepChart.setDragEnabled(false);
        stepChart.setScaleEnabled(false);
        stepChart.setPinchZoom(false);
        stepChart.invalidate();

        stepsGraphHighVal.setText(Utilities.withSuffix((int) highValStep, false) + "");
        // The cast applies before the division, so this is integer division; a high value of 4501
        // gives a mid label from 2250.
        stepsGraphMidVal.setText(Utilities.withSuffix((int) highValStep / 2, false) + "");
    }

    /**
     * Sets the progress arc to the given step total over TOTAL_STEPS_GOAL; the isAdded check makes
     * sure getActivity and getResources are available.
     */
    void setStartEndTimesSleepArc(final double totalSleptNow) {

        if (!isAdded()) {
            return;
        }

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                stepsProgressArc.setSingleProgressGraphColor(getResources().getColor(R.color.energy_bar_color));

                stepsProgressArc.setTotalGoalTime(StepsTrackingFragment.TOTAL_STEPS_GOAL);
                stepsProgressArc.setSleepTime((float) totalSleptNow);
                stepsStartValueText.setText("0");
                // The end label shows the goal until the total goes past it; for example 3200
                // steps shows 5000, while 6200 steps shows the total.
                if (totalSleptNow > StepsTrackingFragment.TOTAL_STEPS_GOAL)
                    stepsEndValueText.setText("" + totalSleptNow);
                else
                    stepsEndValueText.setText("" + StepsTrackingFragment.TOTAL_STEPS_GOAL);

                stepsProgressArc.setSleepData(null, null, true);

            }
        };
        getActivity().runOnUiThread(runnable);
    }

    @OnClick(R.id.backArrow)
    void backArrow() {
        // Goes back one day with no lower limit and redraws for the current mode.
        date.add(Calendar.DAY_OF_MONTH, -1);
        setUpEnergyAndStepGraphs();
    }

    /**
     * Turns each pair of hex digits into one byte, high digit first, so "1F" gives the single byte
     * 31; the input needs an even length since each step reads two characters.
     */
    public static byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }

    @OnClick(R.id.forwardArrow)
    void forwardArrow() {

        // The next day is tried on a copy so the selected date only moves when the check passes.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.setTimeInMillis(date.getTimeInMillis());
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);

        // Moving forward stops at the day ifDateIsOfTomorrow reports as tomorrow, so with today
        // selected the arrow does nothing.
        if (!Utilities.ifDateIsOfTomorrow(tomorrow)) {
            date.add(Calendar.DAY_OF_MONTH, 1);
            setUpEnergyAndStepGraphs();
        }
    }

    @OnClick(R.id.weeklyBtn)
    void weeklyBtnClicked() {
        // The mode is set before redrawing because calculateEnergyGraphData and setStepsChart both
        // branch on it.
        trendStates = FragmentDashboard.TrendStates.PER_WEEK;

        setUpEnergyAndStepGraphs();

        setButtonsState();
    }

    @OnClick(R.id.monthlyBtn)
    void monthlyBtnClicked() {
        trendStates = FragmentDashboard.TrendStates.PER_MONTH;
        setUpEnergyAndStepGraphs();
        setButtonsState();

    }

    @OnClick(R.id.dailyBtn)
    void dailyBtnClicked() {
        trendStates = FragmentDashboard.TrendStates.PER_DAY;
        setUpEnergyAndStepGraphs();
        setButtonsState();
    }

    /**
     * The active mode's button gets the accent text colour and a white background; the day and
     * month buttons use the left and right rounded shapes, and the week button in between uses a
     * plain colour.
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
