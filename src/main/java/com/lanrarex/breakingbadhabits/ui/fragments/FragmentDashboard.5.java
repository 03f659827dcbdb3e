package com.lanrarex.breakingbadhabits.ui.fragments;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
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
import com.lanrarex.breakingbadhabits.CheckInsUtilities;
import com.lanrarex.breakingbadhabits.LatoHeavyTextView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.BatchDeleteParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.DeleteCheckInsTargets;
import com.lanrarex.breakingbadhabits.background.ConnectionStateInterface;
import com.lanrarex.breakingbadhabits.background.PairingCallbackInterface;
import com.lanrarex.breakingbadhabits.db.DatabaseEditor;
import com.lanrarex.breakingbadhabits.model.CheckInPastDaysResponse;
import com.lanrarex.breakingbadhabits.model.CheckInsDatabase;
import com.lanrarex.breakingbadhabits.model.NotesListItem;
import com.lanrarex.breakingbadhabits.model.ZapLog;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragmentDashboard extends ChildStackFragment implements ConnectionStateInterface, PairingCallbackInterface, CompoundButton.OnCheckedChangeListener,IFragment {

    @BindView(R.id.trendChart)
    BarChart trendChart;
    @BindView(R.id.trendGraphName)
    LatoHeavyTextView trendGraphName;
    @BindView(R.id.trendGraphHighVal)
    LatoRegularTextView trendGraphHighVal;
    @BindView(R.id.trendGraphMidVal)
    LatoRegularTextView trendGraphMidVal;
    @BindView(R.id.averageTrend)
    LatoRegularTextView averageTrendText;
    @BindView(R.id.label1Trend)
    LatoRegularTextView label1Trend;
    @BindView(R.id.label2Trend)
    LatoRegularTextView label2Trend;
    @BindView(R.id.label3Trend)
    LatoRegularTextView label3Trend;
    @BindView(R.id.averageDaysText)
    LatoRegularTextView averageDaysText;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;


    /**
     * Sunday first, to match DAY_OF_WEEK - 1.
     */
    public static final String[] WEEK_LABELS = {"S", "M", "T", "W", "T", "F", "S"};
    private int weekLabelsOffset;
    public enum TrendStates {
        PER_DAY,
        PER_WEEK,
        PER_MONTH,
        /**
         * The constant with the enum's own name has no case in calculateTrendGraphData.
         */
        TrendStates
    }

    TrendStates trendStates = TrendStates.PER_WEEK;

    float trendGraphAverageVal = 0;
    float highVal = 0;
    ArrayList<BarEntry> trendValues = new ArrayList<>();
    /**
     * Index into habitDays. The last position means today.
     */
    int habitIndex = 0;
    List<String> habitDays = new ArrayList<>();

    @OnClick(R.id.habitMinus)
    void habitMinusClicked() {
        // The last entry of habitDays is today. Earlier days open the editor instead of deleting
        // directly.
        if (habitIndex < habitDays.size() - 1) { // past date
            Calendar cal = getDateFromHabitDaysAccordingToHabitIndex();

            Bundle bundle = new Bundle();
            bundle.putInt("type", EditCheckInsFragment.CheckInType.URGE.ordinal());
            NotesListItem notesListItem = new NotesListItem();
            notesListItem.setHeaderDate(getStringForNotesHeaderDate(cal.getTimeInMillis()));
            bundle.putSerializable("listItem", notesListItem);
            push(new EditCheckInsFragment(), bundle);
        } else { // Today
            Log.i("FragDashboard", "clikced");

            Calendar fromCal = Utilities.convertStrToDateCheckIns(habitDays.get(habitIndex));
            Calendar toCal = Calendar.getInstance();
            toCal.setTimeInMillis(fromCal.getTimeInMillis());
            // The search window covers one day from the parsed date.
            toCal.add(Calendar.DATE, 1);

            int habitId = Utilities.getCurrentHabitId(getActivity());
            // Only the latest completed check-in in that window is deleted, one per click.
            CheckInsDatabase checkInLog = DatabaseEditor.getInstance(getActivity()).getLastCheckInWithType(CheckInsUtilities.CheckInType.COMPLETED_AT.ordinal(), fromCal, toCal, habitId);
            if (checkInLog != null) {
                Bundle bundle = new Bundle();
                bundle.putString("habit", Utilities.getCurrentHabitName(getActivity()));
                FirebaseAnalytics.getInstance(getActivity()).logEvent("TrackingPanel_Removed_Habit", bundle);
                deleteCheckIn(checkInLog.getId());
            }
        }
    }

    @OnClick(R.id.urgesMinus)
    void urgesMinusClicked() {
        if (habitIndex < habitDays.size() - 1) { // past date
            Calendar cal = getDateFromHabitDaysAccordingToHabitIndex();

            Bundle bundle = new Bundle();
            bundle.putInt("type", EditCheckInsFragment.CheckInType.URGE.ordinal());
            NotesListItem notesListItem = new NotesListItem();
            notesListItem.setHeaderDate(getStringForNotesHeaderDate(cal.getTimeInMillis()));
            bundle.putSerializable("listItem", notesListItem);
            push(new EditCheckInsFragment(), bundle);
        } else {
            Log.i("FragDashboard", "clikced");

            Calendar fromCal = Utilities.convertStrToDateCheckIns(habitDays.get(habitIndex));
            Calendar toCal = Calendar.getInstance();
            toCal.setTimeInMillis(fromCal.getTimeInMillis());
            toCal.add(Calendar.DATE, 1);

            int habitId = Utilities.getCurrentHabitId(getActivity());
            // Only the latest urge check-in in that window is deleted, one per click.
            CheckInsDatabase checkInLog = DatabaseEditor.getInstance(getActivity()).getLastCheckInWithType(CheckInsUtilities.CheckInType.URGED_AT.ordinal(), fromCal, toCal, habitId);
            if (checkInLog != null) {
                Bundle bundle = new Bundle();
                bundle.putString("habit", Utilities.getCurrentHabitName(getActivity()));
                FirebaseAnalytics.getInstance(getActivity()).logEvent("TrackingPanel_Removed_Urge", bundle);
                deleteCheckIn(checkInLog.getId());
            }
        }
    }

    /**
     * The batch endpoint takes a list, so the single id is wrapped in one.
     */
    void deleteCheckIn(int id) {
        progressBar.setVisibility(View.VISIBLE);
        List<Integer> ids = new ArrayList<>();
        ids.add(id);
        DeleteCheckInsTargets deleteTargets = new DeleteCheckInsTargets(ids);

        BatchDeleteParam param = new BatchDeleteParam(Utilities.getAuthToken((getActivity())), deleteTargets);
        ApiFactory.getInstance().batchDeleteCheckIns(param, new Callback<List<CheckInPastDaysResponse>>() {
            @Override
            public void success(List<CheckInPastDaysResponse> checkInPastDaysResponses, Response response) {
                // The request can finish after the fragment is detached. Touching views or
                // getActivity() then would fail.
                if (!isAdded()) {
                    return;
                }
                Toast.makeText(getActivity(), "Deleted!", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);

                // Re-fetches check-ins so the counts reflect the deletion.
                startSyncCall();
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                Utilities.showErrorToast(getActivity());
            }
        });
    }

    private void startSyncCall() {
        if (!isAdded()) {
            return;
        }
        // Fetch check-ins from the server after a 2 second delay
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                CheckInsUtilities.getCheckInsFromServer(getActivity(), true);
            }
        }, 2000);
    }

    void getCheckInsForToday() {
        setCheckInCountAndToday();
        setTakeAPicCheckMark();
    }

    void setTrendChart() {
        if (!isAdded()) {
            return;
        }
        trendGraphName.setText(R.string.zap_trends);
        String trendName = "Zaps";
        // Stays on zap trends when the stored type matches none of the branches below.
        int inputType = Utilities.getTrendGraphInputType(getActivity());
        if (inputType == WeeklyTrendsFragment.TrendGraphInputType.HABITS.ordinal()) {
            trendGraphName.setText(R.string.habit_trends);
            trendName = "Habits";
        } else if (inputType == WeeklyTrendsFragment.TrendGraphInputType.URGES.ordinal()) {
            trendGraphName.setText(R.string.urge_trends);
            trendName = "Urges";
        } else if (inputType == WeeklyTrendsFragment.TrendGraphInputType.NOTES.ordinal()) {
            trendGraphName.setText(R.string.note_trends);
            trendName = "Notes";
        }

        if (trendGraphAverageVal > 0) {
            // One decimal place, e.g. 2.25 shows as "2.3".
            averageTrendText.setText(String.format("%.1f", trendGraphAverageVal));
        } else {
            averageTrendText.setText("0");
        }
        // A max of 0 leaves the previous axis labels in place.
        if (highVal != 0) {
            trendGraphHighVal.setText((int) highVal + "");
            // Integer division: a max of 7 shows a midpoint of 3.
            trendGraphMidVal.setText((int) highVal / 2 + "");
        }
        BarDataSet set1 = new BarDataSet(trendValues, "");
        set1.setColor(getResources().getColor(R.color.trend_bar_color));
        set1.setDrawValues(false);
        BarData data = new BarData(set1);
        // Bars are spaced one x unit apart, so 0.3 leaves gaps between them.
        data.setBarWidth(0.3f);
        trendChart.setData(data);

        trendChart.getLegend().setEnabled(false);
        trendChart.getAxisLeft().setDrawLabels(false);
        trendChart.getAxisRight().setDrawLabels(false);
        Description description = new Description();
        description.setText("");
        trendChart.setDescription(description);
        trendChart.getAxisRight().setDrawGridLines(false);
        trendChart.getXAxis().setDrawGridLines(false);
        trendChart.getXAxis().setDrawAxisLine(false);
        trendChart.getAxisLeft().setDrawAxisLine(false);
        trendChart.getAxisRight().setDrawAxisLine(false);
        trendChart.getAxisLeft().enableGridDashedLine(15f, 5f, 0f);

        if (trendStates == TrendStates.PER_WEEK) {
            Calendar todayCal;

            todayCal = Utilities.getMidnightTimeOfDate(Calendar.getInstance());

            // Days between today and the selected day, since the last entry of habitDays is today.
            // With 10 entries and habitIndex 7 the calendar moves back 2 days.
            todayCal.add(Calendar.DATE, -(habitDays.size() - (habitIndex + 1)));
            // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives the 0..6 index into
            // WEEK_LABELS.
            weekLabelsOffset = todayCal.get(Calendar.DAY_OF_WEEK) - 1;
            Log.i("FragDashboard", "week label offset is " + weekLabelsOffset);
            trendChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    Log.i("FragDashboard", "formater label index is " + value);
                    // Bar x values start at 1, hence the -1. With offset 3, x 1 gives "W" and x 7
                    // gives (6 + 3) % 7 = 2, "T".
                    return WEEK_LABELS[(((int) value - 1) + weekLabelsOffset) % 7];
                }

                @Override
                public int getDecimalDigits() {
                    return 0;
                }
            });
            trendChart.getXAxis().setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/lato_regular.ttf"));
            trendChart.getXAxis().setTextColor(getResources().getColor(R.color.white_50_alpha));
            averageDaysText.setText(trendName + "/day" + "\n" + getString(R.string.past_7_days));
            trendChart.getXAxis().setDrawLabels(true);
            label1Trend.setVisibility(View.GONE);
            label2Trend.setVisibility(View.GONE);
            label3Trend.setVisibility(View.GONE);
        } else if (trendStates == TrendStates.PER_MONTH) {
            // Drops the weekday formatter so week labels don't leak into the other views.
            trendChart.getXAxis().setValueFormatter(null);
            averageDaysText.setText(trendName + "/day" + "\n" + getString(R.string.past_30_days));
            trendChart.getXAxis().setDrawLabels(false);
            label1Trend.setVisibility(View.VISIBLE);
            label2Trend.setVisibility(View.VISIBLE);
            label3Trend.setVisibility(View.VISIBLE);
            // Labels mark the selected day and the days 15 and 30 before it, across the 30 monthly
            // bars.
            Calendar cal = getDateFromHabitDaysAccordingToHabitIndex();
            label3Trend.setText(getTrendDateFormat(cal));
            cal.add(Calendar.DATE, -15); // 15 days before
            label2Trend.setText(getTrendDateFormat(cal));
            cal.add(Calendar.DATE, -15); // 15 days before
            label1Trend.setText(getTrendDateFormat(cal));
        } else if (trendStates == TrendStates.PER_DAY) {
            trendChart.getXAxis().setValueFormatter(null);
            averageDaysText.setText(trendName + "/hour");
            trendChart.getXAxis().setDrawLabels(false);
            label1Trend.setVisibility(View.VISIBLE);
            label2Trend.setVisibility(View.VISIBLE);
            label3Trend.setVisibility(View.VISIBLE);
            // The 24 hourly bars span one day, so the ends read 00h and the middle 12h.
            label1Trend.setText("00h");
            label2Trend.setText("12h");
            label3Trend.setText("00h");
        }

        trendChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        // The chart is display-only, with no touch, drag or zoom.
        trendChart.setTouchEnabled(false);
        trendChart.setDragEnabled(false);
        trendChart.setScaleEnabled(false);
        trendChart.setPinchZoom(false);
        trendChart.invalidate();
    }

    /**
     * Gives day then short month, e.g. "05" and "Mar" become "05 Mar". The month name follows the
     * device locale.
     */
    public static String getTrendDateFormat(Calendar cal) {
        String monthFormat = (String) DateFormat.format("MMM", cal);
        String dayFormat = (String)DateFormat.format("dd", cal);
        String result = dayFormat + " " + monthFormat;
        return result;
    }

    /**
     * Returns the highest bar value. It also refills trendValues and sets trendGraphAverageVal as
     * side effects.
     */
    float calculateTrendGraphData() {

        float maxVal = 0;
        float averageValue = 0;
        int nonZeroCount = 0;
        List<Float> trendGraphValues = new ArrayList<>();
        // Each helper appends its BarEntry objects to this field, so it must be emptied before
        // every rebuild or bars would pile up.
        trendValues.clear();
        // The TrendStates constant has no case here. It leaves the list empty, so the max is 0 and
        // the average is NaN.
        switch (trendStates) {

            case PER_DAY:
                trendGraphValues = setTrendDailyValues();
                break;
            case PER_WEEK:
                trendGraphValues = setTrendWeeklyMonthlyValues(false);
                break;
            case PER_MONTH:
                trendGraphValues = setTrendWeeklyMonthlyValues(true);
                break;
        }

        for (int i = 0; i < trendGraphValues.size(); i++) {
            if (maxVal < trendGraphValues.get(i)) {
                maxVal = trendGraphValues.get(i);
            }

            if (trendGraphValues.get(i) != 0) nonZeroCount++;

            averageValue = averageValue + trendGraphValues.get(i);
        }

        // Average over the non-zero values only
        averageValue = averageValue / nonZeroCount;

        // When every value is zero, or the state has no case below, nonZeroCount is 0 and this is
        // NaN. setTrendChart shows "0" then, because NaN > 0 is false.
        trendGraphAverageVal = averageValue;

        return maxVal;
    }

    List<Float> setTrendDailyValues() {

        List<Float> trendValues1 = new ArrayList<>();

        // 0 when the selected day is today, otherwise the number of days back.
        int habitsDaysCalOffset = (habitDays.size() - (habitIndex + 1));

        List<ZapLog> zapLogs;
        zapLogs = DatabaseEditor.getInstance(getActivity()).getAllZapLogData(habitsDaysCalOffset);
        Calendar fromDateCal = getDateFromHabitDaysAccordingToHabitIndex();
        Calendar toDateCal = Calendar.getInstance();
        toDateCal.setTimeInMillis(fromDateCal.getTimeInMillis());

        int inputType = Utilities.getTrendGraphInputType(getActivity());
        if (inputType == WeeklyTrendsFragment.TrendGraphInputType.ZAPS.ordinal()) {

            float data = 0;
            int index = 1;

            // Twenty-four one-hour windows. toDateCal starts at the selected day and each pass
            // moves the window forward by one hour.
            for (int i = 0; i < 24; i++) {
                fromDateCal.setTimeInMillis(toDateCal.getTimeInMillis());
                toDateCal.add(Calendar.HOUR_OF_DAY, 1);
                if (zapLogs != null && zapLogs.size() > 0) {
                    // Reset per hour. The else branch covers hours with no logs at all.
                    data = 0;

                    for (int j = 0; j < zapLogs.size(); j++) {
                        // Only remote and simple zaps are counted; other zap types never reach the
                        // chart.
                        if (zapLogs.get(j).getType().equals("zap_type_remote") || zapLogs.get(j).getType().equals("zap_type_simple")) {
                            long zapTime = zapLogs.get(j).getTime();
                            long fromTime = fromDateCal.getTimeInMillis();
                            long toTime = toDateCal.getTimeInMillis();
                            if (zapTime >= fromTime && zapTime <= toTime) {
                                // Adds each log's zap count, not one per log.
                                data += zapLogs.get(j).getZapCount();
                            }
                        }
                    }
                } else {
                    data = 0;
                }

                trendValues.add(new BarEntry(index++, data));
                trendValues1.add(data);
            }
        } else {
            List<CheckInsDatabase> checkInLogs = DatabaseEditor.getInstance(getActivity()).getAllCheckIns(habitsDaysCalOffset, Utilities.getCurrentHabitId(getActivity()));
            Log.i("FragDashboard", "check in logs from db " + checkInLogs.size());

            int index = 1;

            for (int i = 0; i < 24; i++) {
                fromDateCal.setTimeInMillis(toDateCal.getTimeInMillis());
                toDateCal.add(Calendar.HOUR_OF_DAY, 1);
                float data = 0;

                if (checkInLogs != null && checkInLogs.size() > 0) {

                    for (int j = 0; j < checkInLogs.size(); j++) {
                        long updatedAt = checkInLogs.get(j).getUpdatedAt();
                        long fromDateTime = fromDateCal.getTimeInMillis();
                        long toDateTime = toDateCal.getTimeInMillis();
                        int type = checkInLogs.get(j).getType();
                        // Check-in type counted for the selected graph input
                        boolean matchesType;
                        if (inputType == WeeklyTrendsFragment.TrendGraphInputType.HABITS.ordinal()) {
                            matchesType = type == CheckInsUtilities.CheckInType.COMPLETED_AT.ordinal();
                        } else if (inputType == WeeklyTrendsFragment.TrendGraphInputType.URGES.ordinal()) {
                            matchesType = type == CheckInsUtilities.CheckInType.URGED_AT.ordinal();
                        } else {
                            // Any input type other than habits, urges or notes matches nothing, so
                            // every hourly bar is zero.
                            matchesType = inputType == WeeklyTrendsFragment.TrendGraphInputType.NOTES.ordinal()
                                    && type == CheckInsUtilities.CheckInType.MISSED_AT.ordinal();
                        }
                        // Check-ins are placed by their updated time.
                        if (matchesType && updatedAt >= fromDateTime && updatedAt <= toDateTime) {
                            ++data;
                        }
                    }
                }

                trendValues.add(new BarEntry(index++, data));
                trendValues1.add(data);
            }
        }
        return trendValues1;

    }

    /**
     * The day offset walks from lowerBound + daysLimit down to lowerBound + 1, so x 1 gets the
     * largest offset. Weekly with lowerBound 2 gives offsets 9..3 on x 1..7.
     */
    List<Float> setTrendWeeklyMonthlyValues(boolean isMonthly) {
        List<Float> trendValues1 = new ArrayList<>();
        int daysLimit = 7;

        if (isMonthly) {
            daysLimit = 30;
        }

        int index = 1;
        // Same day offset as setTrendDailyValues, counted back from the last entry of habitDays.
        int lowerBound = (habitDays.size() - (habitIndex + 1));

        int inputType = Utilities.getTrendGraphInputType(getActivity());
        for (int i = lowerBound + daysLimit; i > lowerBound; --i) {
            float graphVal = 0;
            if (inputType == WeeklyTrendsFragment.TrendGraphInputType.ZAPS.ordinal()) {
                // The helper adds the BarEntry itself. Only the returned value is kept here for
                // the max and average.
                graphVal = calculateZapsCountForTrendGraph(index++, i);
            } else {
                graphVal = calculateCheckInsForTrendGraph(index++, i, inputType);
            }
            trendValues1.add(graphVal);
        }

        return trendValues1;
    }

    float calculateZapsCountForTrendGraph(int index, int iVal) {
        List<ZapLog> zapLogs = DatabaseEditor.getInstance(getActivity()).getAllZapLogData(iVal);
        int totalCount = 0;
        if (zapLogs != null && zapLogs.size() > 0) {
            for (int i = 0; i < zapLogs.size(); i++) {
                if (zapLogs.get(i).getType().equals("zap_type_remote") || zapLogs.get(i).getType().equals("zap_type_simple")) {
                    totalCount += zapLogs.get(i).getZapCount();
                }
            }
        }
        // x is the caller's running index, so bars stay ordered by position in the loop.
        trendValues.add(new BarEntry(index, totalCount));
        return totalCount;
    }
}
