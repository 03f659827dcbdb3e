/*
 * Shows one day of a habit's activity as points on a 24-hour dial, with a daily count, and lets
 * the user step through the day list passed in the fragment arguments. onCreateView reads the
 * arguments, restores the three filter switches from saved preferences and draws once. Each switch
 * change, and each tap on the back or forward arrow, reruns calculateZapCountAndPoints and then
 * setZapCountAndPoints. The first method queries the database for the selected day, fills zapCount
 * and zapPoints, and updates the date label and the arrow alphas. The second only renders those
 * fields, so it must run after the first; habitIndex is the shared cursor into habitDays.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.CheckInsUtilities;
import com.lanrarex.breakingbadhabits.CircleView;
import com.lanrarex.breakingbadhabits.LatoLightTextView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.db.DatabaseEditor;
import com.lanrarex.breakingbadhabits.model.CheckInsDatabase;
import com.lanrarex.breakingbadhabits.model.HabitGraphModel;
import com.lanrarex.breakingbadhabits.model.ZapLog;
import com.lanrarex.breakingbadhabits.utils.UtilitiesV3;

import io.intercom.android.sdk.Intercom;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DailyTrendFragment extends ChildStackFragment {

    public static final String TAG = "DailyFragment";

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.toolbarDivider)
    ImageView toolbarDivider;

    @BindView(R.id.activityGraph)
    FrameLayout activityGraph;

    @BindView(R.id.zapCountGraph)
    LatoLightTextView zapCountText;

    @BindView(R.id.habitDate)
    LatoRegularTextView habitDateText;

    @BindView(R.id.trendBackwardArrow)
    LinearLayout trendBackwardArrow;

    @BindView(R.id.trendForwardArrow)
    LinearLayout trendForwardArrow;

    @BindView(R.id.zapSwitch)
    Switch zapSwitch;

    @BindView(R.id.habitsSwitch)
    Switch habitSwitch;

    @BindView(R.id.urgesSwitch)
    Switch urgesSwitch;

    @BindView(R.id.notesSwitch)
    Switch notesSwitch;

    @BindView(R.id.zapWord)
    LatoRegularTextView zapWord;

    /**
     * Position in habitDays of the day being shown; goBack and goForward move it only within 0 to
     * size - 1.
     */
    int habitIndex;
    /**
     * zapCount is the number in the big counter: the summed zap counts of the day's logs, or the
     * day's urge count when isFromHabitModule is set.
     */
    int zapCount = 0, habitId;
    int habitDaysTillToday;

    /**
     * Date strings that Utilities.getDateForHabitDaysFormat parses. The list starts empty and is
     * replaced by the argument list, which lets onCreateView tell a first creation from a rebuilt
     * view.
     */
    List<String> habitDays = new ArrayList<>();
    /**
     * Points for the dial, each an angle in degrees plus a HabitGraphModel.circleType ordinal; the
     * list is cleared and refilled on every calculation.
     */
    ArrayList<HabitGraphModel> zapPoints = new ArrayList<>();
    /**
     * When true, zap logs are skipped, the label reads "Urges" and the counter shows urges.
     */
    boolean isFromHabitModule;

    CircleView circleView;
    /**
     * Text size in pixels as the layout set it, kept so it can be restored for counts below 100.
     */
    float defaultZapTextSize;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.daily_trend_fragment, container, false);
        ButterKnife.bind(this, view);
        // Read here, before setZapCountAndPoints can shrink the text, so the layout's own size is
        // what gets restored later.
        defaultZapTextSize = zapCountText.getTextSize();
        // Hides the Intercom launcher while this screen is showing.
        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);

        toolbarDivider.setVisibility(View.INVISIBLE);

        // Arguments are read only while habitDays is still empty. When the view is rebuilt on the
        // same fragment instance, the day the user navigated to is kept instead of being reset to
        // the argument index.
        if (habitDays.size() == 0) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                habitIndex = bundle.getInt("habitIndex");
                habitDays = bundle.getStringArrayList("daysList");
                habitId = bundle.getInt("habitId");
                isFromHabitModule = bundle.getBoolean("isFromHabitModule", false);
                // This is fixed at the list size when the arguments load. The forward arrow alpha
                // in calculateZapCountAndPoints compares against it.
                habitDaysTillToday = habitDays.size();
                Log.i(TAG, "habit total days " + habitDaysTillToday);
                Log.i(TAG, "habit index " + habitIndex);
            }
        }

        // Changes the counter label; in this mode calculateZapCountAndPoints also counts urges
        // instead of zaps.
        if (isFromHabitModule) {
            zapWord.setText("Urges");
        }
        calculateZapCountAndPoints();
        setZapCountAndPoints();

        // Checked states are restored before the listeners below are attached, so restoring them
        // does not save the preference again or trigger extra recalculations.
        if (Utilities.getDailyGraphIsHabitOn(getActivity())) {
            habitSwitch.setChecked(true);
        } else {
            habitSwitch.setChecked(false);
        }

        if (Utilities.getDailyGraphIsNoteOn(getActivity())) {
            notesSwitch.setChecked(true);
        } else {
            notesSwitch.setChecked(false);
        }

        if (Utilities.getDailyGraphIsUrgeOn(getActivity())) {
            urgesSwitch.setChecked(true);
        } else {
            urgesSwitch.setChecked(false);
        }

        // Each switch saves its new state first, because calculateZapCountAndPoints reads the
        // filter from preferences, not from the switch.
        habitSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Utilities.saveDailyIsHabitOn(getActivity(), isChecked);
                calculateZapCountAndPoints();
                setZapCountAndPoints();
            }
        });

        urgesSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Utilities.saveDailyIsUrgeOn(getActivity(), isChecked);
                calculateZapCountAndPoints();
                setZapCountAndPoints();
            }
        });

        notesSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Utilities.saveDailyIsNoteOn(getActivity(), isChecked);
                calculateZapCountAndPoints();
                setZapCountAndPoints();
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolBar();
    }

    /**
     * Runs on every resume, so the title, back arrow and click handling are reapplied whenever the
     * fragment returns to the front. The menu is cleared here, so the chat and help cases fire
     * only if items with those ids are added elsewhere; every item click returns true and is
     * consumed.
     */
    void setToolBar() {
        toolbar.setTitle("Daily Trends");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });

        toolbar.getMenu().clear();

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_chat:
                        UtilitiesV3.openReAmazeChat(requireActivity());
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
     * Parses the date at habitIndex. It returns null when the list is empty or the index is past
     * its end, and calculateZapCountAndPoints then changes nothing.
     */
    Calendar getDateFromHabitDaysAccordingToHabitIndex() {
        if (habitIndex < habitDays.size() && habitDays.size() > 0) {
            String date = habitDays.get(habitIndex);
            return Utilities.getDateForHabitDaysFormat(date);
        }
        return null;
    }

    void calculateZapCountAndPoints() {

        // Without an attached activity, getActivity is null and the database and preference calls
        // below cannot run.
        if (!isAdded())
            return;

        Calendar calendar = getDateFromHabitDaysAccordingToHabitIndex();
        if (calendar != null) {

            Log.i(TAG, "date to get checkIn is " + Utilities.getDateTimeInHumanReadableFormat(calendar.getTimeInMillis()));
            // nextDay is a copy of the selected date moved forward one calendar day; the pair is
            // the window passed to both database queries.
            Calendar nextDay = Calendar.getInstance();
            nextDay.setTimeInMillis(calendar.getTimeInMillis());
            nextDay.add(Calendar.DAY_OF_MONTH, 1);

            if (isFromHabitModule == false) {
                List<ZapLog> list = DatabaseEditor.getInstance(getActivity()).getAllZapLogData(calendar, nextDay);

                Log.i(TAG, "zap logs array  " + list.size() + " habit index is " + habitIndex);

                if (list != null) {
                    zapCount = 0;
                    zapPoints.clear();
                    for (int i = 0; i < list.size(); i++) {
                        String type = list.get(i).getType();
                        // Logs typed beep_type or vibrate_type are left out of both the count and
                        // the dial. Untyped logs and logs of any other type are counted, each
                        // adding its own zap count rather than one.
                        if (type == null || !(type.equals("beep_type") || type.equals("vibrate_type"))) {
                            zapCount = zapCount + list.get(i).getZapCount();
                            Log.i(TAG, "zap time is " + Utilities.getDateTimeInHumanReadableFormat(list.get(i).getTime()));
                            Log.i(TAG, "zap type is " + list.get(i).getType() + " synced id " + list.get(i).getServerId());

                            Calendar zapTime = Calendar.getInstance();
                            zapTime.setTimeInMillis(list.get(i).getTime());

                            // Example: a zap at 06:00 is 21600 seconds after midnight; 21600 /
                            // 86400 = 0.25, and 0.25 × 360 = 90 degrees.
                            long seconds = Utilities.secondsSinceMidNight(zapTime.getTimeInMillis());

                            // position on the 24h dial, in degrees
                            double pos = seconds / 86400.0;
                            double degree = pos * 360;
                            zapPoints.add(new HabitGraphModel(degree, HabitGraphModel.circleType.ZAP_TYPE.ordinal()));
                        }
                    }
                }
            } else {
                // In habit module mode no zap points are drawn; the list is still emptied so
                // points from a previously shown day do not remain.
                zapPoints.clear();
            }

            List<CheckInsDatabase> checkInsList = DatabaseEditor.getInstance(getActivity()).getCheckInsBetweenDates(calendar, nextDay);
            Log.i(TAG, "check in list sizeis " + checkInsList.size());

            int urgeCount = 0;
            if (checkInsList != null) {

                for (int i = 0; i < checkInsList.size(); i++) {
                    CheckInsDatabase checkInsDatabase = checkInsList.get(i);

                    // Only check-ins of this habit are used; other check-ins in the same date
                    // window are ignored.
                    if (checkInsDatabase.getHabitId() == habitId) {

                        // Same mapping as for zaps, but from the check-in's update time: 18:00 is
                        // 64800 seconds, 0.75 of a day, 270 degrees.
                        long seconds = Utilities.secondsSinceMidNight(checkInsDatabase.getUpdatedAt());
                        double pos = seconds / 86400.0;
                        double degree = pos * 360;

                        // Completed check-ins become CHECK_IN_TYPE points, missed ones NOTE_TYPE
                        // and urges URGE_TYPE, each only while its switch preference is on; other
                        // types are skipped.
                        if (checkInsDatabase.getType() == CheckInsUtilities.CheckInType.COMPLETED_AT.ordinal()) {
                            if (Utilities.getDailyGraphIsHabitOn(getActivity())) {
                                zapPoints.add(new HabitGraphModel(degree, HabitGraphModel.circleType.CHECK_IN_TYPE.ordinal()));
                            }
                        } else if (checkInsDatabase.getType() == CheckInsUtilities.CheckInType.MISSED_AT.ordinal()) {
                            if (Utilities.getDailyGraphIsNoteOn(getActivity())) {
                                zapPoints.add(new HabitGraphModel(degree, HabitGraphModel.circleType.NOTE_TYPE.ordinal()));
                            }
                        } else if (checkInsDatabase.getType() == CheckInsUtilities.CheckInType.URGED_AT.ordinal()) {
                            // Urges are counted whether or not the urge switch is on, so the
                            // counter in habit module mode does not depend on that filter.
                            urgeCount++;
                            if (Utilities.getDailyGraphIsUrgeOn(getActivity())) {
                                zapPoints.add(new HabitGraphModel(degree, HabitGraphModel.circleType.URGE_TYPE.ordinal()));
                            }
                        }
                    }
                }
            }

            if (isFromHabitModule) {
                zapCount = urgeCount;
            }

            // This runs only inside the non-null branch, so the repeated date lookup returns a
            // value here.
            setHabitGraphDate(getDateFromHabitDaysAccordingToHabitIndex().getTime());

            // The back arrow is dimmed to 0.3 on the first day. The forward arrow is dimmed at the
            // last index below habitDaysTillToday: with 7 days, index 6 dims it and index 5 leaves
            // it at 1.0.
            if (habitIndex <= 0) {
                trendBackwardArrow.setAlpha(0.3f);
            } else {
                trendBackwardArrow.setAlpha(1.0f);
            }

            if (habitIndex + 1 < habitDaysTillToday) {
                trendForwardArrow.setAlpha(1.0f);
            } else {
                trendForwardArrow.setAlpha(0.3f);
            }
        }
    }

    /**
     * Renders the values that calculateZapCountAndPoints left behind, reading only zapCount,
     * zapPoints, habitIndex and habitDays.
     */
    void setZapCountAndPoints() {
        if (isAdded() == false)
            return;

        // Larger counts get smaller text: 1000 or more uses 40 and 100 to 999 uses 55, both in the
        // sp units of setTextSize(float). Below 100 the original size is restored, which needs
        // COMPLEX_UNIT_PX because getTextSize returned pixels.
        if (zapCount >= 1000) {
            zapCountText.setTextSize(40);
        } else if (zapCount >= 100) {
            zapCountText.setTextSize(55);
        } else {
            zapCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultZapTextSize);
        }
        zapCountText.setText("" + zapCount);


        // A new CircleView is built on every render, so the old dial is removed first to leave
        // only one in activityGraph.
        if (circleView != null) {
            activityGraph.removeAllViews();
        }

        circleView = new CircleView(getActivity(), zapPoints, habitIndex, habitDays.size());
        activityGraph.addView(circleView);
    }

    /**
     * Builds the upper-case weekday, short month and two-digit day, separated by spaces; month and
     * day keep DateFormat's casing.
     */
    void setHabitGraphDate(Date date) {
        String dayOfWeek = (String) DateFormat.format("EEEE", date); // Thursday
        String monthString = (String) DateFormat.format("MMM", date); // Jun
        String day = (String) DateFormat.format("dd", date); // 20
        String convertedDate = dayOfWeek.toUpperCase() + " " + monthString + " " + day;
        habitDateText.setText(convertedDate);
    }

    /**
     * Steps one day earlier when possible and redraws. Leaving a day always makes a later one
     * available, so the forward arrow turns fully opaque. For example, from index 1 the index
     * becomes 0 and the back arrow drops to 0.3; at index 0 nothing moves.
     */
    @OnClick(R.id.trendBackwardArrow)
    void goBack() {
        if (habitDays.size() > 0) {
            if (habitIndex - 1 >= 0) {
                habitIndex--;
                trendForwardArrow.setAlpha(1.0f);

                calculateZapCountAndPoints();
                setZapCountAndPoints();

                if (habitIndex - 1 < 0) {
                    trendBackwardArrow.setAlpha(0.3f);
                } else {
                    trendBackwardArrow.setAlpha(1.0f);
                }
            } else {
                trendBackwardArrow.setAlpha(0.3f);
            }
        }
    }

    /**
     * Steps one day later while habitIndex + 1 is below habitDays.size(). With 5 days, moving from
     * 3 to 4 redraws that day and then dims the forward arrow, since there is no index 5. The back
     * arrow turns opaque because an earlier day now exists.
     */
    @OnClick(R.id.trendForwardArrow)
    void goForward() {
        if (habitDays.size() > 0) {
            if (habitIndex + 1 < habitDays.size()) {
                habitIndex++;
                calculateZapCountAndPoints();
                setZapCountAndPoints();
                trendBackwardArrow.setAlpha(1.0f);

                if (habitIndex + 1 < habitDays.size()) {
                    trendForwardArrow.setAlpha(1.0f);
                } else {
                    trendForwardArrow.setAlpha(0.3f);
                }
            } else {
                trendForwardArrow.setAlpha(0.3f);
            }
        }
    }
}
