/*
 * Shows a bar chart of a habit's zaps, urges, completed habits or notes over one day, seven days
 * or thirty days, with arrows that step the shown window back and forth in time. The fragment
 * arguments supply the list of habit days and a selected index, and every window is counted in
 * days before today from those two values, shifted further back by weeklyIndex, monthlyIndex or
 * dailyIndex. Each refresh runs calculateTrendGraphData, which clears and refills trendValues
 * through the per-hour or per-day helpers and sets the high and average values, and then
 * setTrendChart, which reads those fields to draw the chart and its labels. The four switches
 * choose the data type, which is saved through Utilities and read back whenever data is counted or
 * labelled, so the saved type and the checked switch have to stay in step.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.lanrarex.breakingbadhabits.CheckInsUtilities;
import com.lanrarex.breakingbadhabits.LatoHeavyTextView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.db.DatabaseEditor;
import com.lanrarex.breakingbadhabits.model.CheckInsDatabase;
import com.lanrarex.breakingbadhabits.model.ZapLog;
import com.lanrarex.breakingbadhabits.utils.UtilitiesV3;

import io.intercom.android.sdk.Intercom;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jp.wasabeef.blurry.Blurry;

/**
 * The fragment is itself the listener for the four type switches; makeSwitchListenersNull and
 * makeSwitchListenersAvailable detach and reattach it around programmatic changes.
 */
public class WeeklyTrendsFragment extends ChildStackFragment implements CompoundButton.OnCheckedChangeListener {

    public static final String TAG = "TrendFragment";

    @BindView(R.id.trendGraphHighVal)
    LatoRegularTextView trendGraphHighVal;
    @BindView(R.id.trendGraphMidVal)
    LatoRegularTextView trendGraphMidVal;

    @BindView(R.id.label1Trend)
    LatoRegularTextView label1Trend;
    @BindView(R.id.label2Trend)
    LatoRegularTextView label2Trend;
    @BindView(R.id.label3Trend)
    LatoRegularTextView label3Trend;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbarDivider)
    ImageView toolbarDivider;


    @BindView(R.id.trendGraphLayout)
    RelativeLayout trendGraphLayout;
    @BindView(R.id.trendChart)
    BarChart trendChart;
    @BindView(R.id.averageTrend)
    LatoRegularTextView averageTrendText;
    @BindView(R.id.averageDaysText)
    LatoRegularTextView averageDaysText;

    @BindView(R.id.zapSwitch)
    Switch zapSwitch;
    @BindView(R.id.urgesSwitch)
    Switch urgesSwitch;
    @BindView(R.id.habitsSwitch)
    Switch habitSwitch;
    @BindView(R.id.notesSwitch)
    Switch notesSwitch;

    @BindView(R.id.weeklyBtn)
    Button weeklyBtn;
    @BindView(R.id.monthlyBtn)
    Button monthlyBtn;
    @BindView(R.id.dailyBtn)
    Button dailyBtn;

    @BindView(R.id.trendDate)
    LatoHeavyTextView trendDate;
    @BindView(R.id.timeText)
    LatoRegularTextView timeText;

    /**
     * Filled from the daysList argument. Its size and habitIndex give how many days before today
     * the selected day lies, size minus (habitIndex + 1), and every window offset in this class
     * starts from that number: with 10 days and habitIndex 9 it is 0, so the windows are anchored
     * at today.
     */
    List<String> habitDays = new ArrayList<String>();
    /**
     * Only set to the size of habitDays and used to decide whether the forward arrow starts
     * dimmed.
     */
    int habitDaysTillToday;
    int habitIndex;
    /**
     * Bar entries handed to the chart. calculateTrendGraphData clears it, the helpers append one
     * entry per bar with x values counting up from 1, and setTrendChart wraps it in a data set, so
     * entries must only be added inside that calculation or bars would pile up across refreshes.
     */
    ArrayList<BarEntry> trendValues = new ArrayList<BarEntry>();
    /**
     * Largest bar value from the last calculation; setTrendChart prints it and its integer half as
     * the two y-axis labels.
     */
    float highVal = 0;
    /**
     * Mean over the non-zero bars from the last calculation, shown in averageTrendText.
     */
    float trendGraphAverageVal = 0;

    @BindView(R.id.trendChartAverageLayout)
    RelativeLayout trendChartAverageLayout;

    @BindView(R.id.trendGraphMainALayout)
    LinearLayout trendGraphMainALayout;

    @BindView(R.id.trendForwardArrow)
    LinearLayout trendForwardArrow;
    @BindView(R.id.trendBackwardArrow)
    LinearLayout trendBackwardArrow;

    @BindView(R.id.checkInSwitchesLayout)
    LinearLayout checkInSwitchesLayout;

    @BindView(R.id.howToWeeklyTrend)
    LinearLayout howToWeeklyTrend;

    /**
     * Window counters for the three modes: 1 is the newest window, and each step back adds one to
     * the counter of the active mode, moving the window 7, 30 or 1 day further into the past. The
     * mode buttons reset all three to 1.
     */
    int weeklyIndex = 1;
    int monthlyIndex = 1;
    int dailyIndex=1;
    /**
     * Active chart mode; it picks the helper in calculateTrendGraphData, the label style in
     * setTrendChart and the step size used by the arrows.
     */
    FragmentDashboard.TrendStates trendStates = FragmentDashboard.TrendStates.PER_WEEK;

    /**
     * Chart width in pixels for the day and week modes, computed once in onCreateView; the month
     * mode uses the full width instead.
     */
    float graphWidth = 0;
    /**
     * Weekday shift for the week-mode x labels; written in setTrendChart and read later by the
     * axis formatter when the chart draws.
     */
    private int weekLabelsOffset;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.weekly_trends_fragment, container, false);
        ButterKnife.bind(this, view);
        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);

        // 220dp converted to pixels for the current screen, so at a density of 2.0 this is 440
        // pixels.
        graphWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 220, getResources().getDisplayMetrics()); // width 220dp


        toolbarDivider.setVisibility(View.INVISIBLE);
        // show the card only until it has been dismissed
        if(Utilities.getIsWeeklyTrendInfoDismissed(getActivity()))
            howToWeeklyTrend.setVisibility(View.GONE);
        else
            howToWeeklyTrend.setVisibility(View.VISIBLE);

        // Arguments are only read while the list is empty, so if the view is rebuilt on the same
        // fragment instance the earlier days list, index and window counters are kept.
        if (habitDays.size() == 0) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                habitIndex = bundle.getInt("habitIndex");
                habitDays = bundle.getStringArrayList("daysList");
                // The whole list counts as days up to today, which the forward-arrow test below
                // relies on.
                habitDaysTillToday = habitDays.size();
                Log.i(TAG, "habit total days " + habitDaysTillToday);
                Log.i(TAG, "habit index " + habitIndex);
            }
        }

        // With habit id 0 only zaps are charted: the type is forced to ZAPS and saved so that the
        // counting code, which reads the saved type, agrees with the switches, and the switch row
        // is hidden.
        if (Utilities.getCurrentHabitId(getActivity()) == 0)
        {
            Utilities.saveTrendGraphInputType(getActivity(), TrendGraphInputType.ZAPS.ordinal());
            turnZapSwitchOn();
            checkInSwitchesLayout.setVisibility(View.GONE);
        }
        else
        {
            checkInSwitchesLayout.setVisibility(View.VISIBLE);
            // Restores the last chosen type; the turn...On methods detach the listener while
            // checking, so this restore does not save or redraw again through onCheckedChanged.
            int trendGraphType = Utilities.getTrendGraphInputType(getActivity());
            if (trendGraphType == TrendGraphInputType.ZAPS.ordinal())
                turnZapSwitchOn();
            else if (trendGraphType == TrendGraphInputType.URGES.ordinal())
                turnUrgesSwitchOn();
            else if (trendGraphType == TrendGraphInputType.HABITS.ordinal())
                turnHabitSwitchOn();
            else  if(trendGraphType == TrendGraphInputType.NOTES.ordinal())
                turnNotesSwitchOn();
        }


        // Calculation must come before setTrendChart because the chart reads trendValues, highVal
        // and trendGraphAverageVal as left by it.
        highVal = calculateTrendGraphData();
        setTrendChart();


        // The forward arrow starts dimmed when the selected day is the last entry, for example
        // habitIndex 9 of 10 days, since nothing newer exists.
        if ((habitIndex + 1) == habitDaysTillToday)
            trendForwardArrow.setAlpha(0.3f);
        else
            trendForwardArrow.setAlpha(1f);

        // The backward arrow starts dimmed when the selected day is the first entry.
        if (habitIndex == 0)
            trendBackwardArrow.setAlpha(0.3f);
        else
            trendBackwardArrow.setAlpha(1f);

        setLastUsedDate();

        return view;

    }

    /**
     * Writes a relative text such as "updated 5 minutes ago" from the newest zap log whatever type
     * is charted; with no zap logs the text is left as it was.
     */
    void setLastUsedDate() {
        ZapLog zapLog = DatabaseEditor.getInstance(getActivity()).getLastZapLog();
        if (zapLog != null) {
            CharSequence ago = DateUtils.getRelativeTimeSpanString(zapLog.getTime());
            timeText.setText("updated " + ago);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar is set up on every resume so the navigation and menu handlers are in place
        // after returning from a pushed fragment.
        setToolBar();

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.habitsSwitch) {
            Utilities.saveTrendGraphInputType(getActivity(), TrendGraphInputType.HABITS.ordinal());
            if (isChecked) {
                turnHabitSwitchOn();
                highVal = calculateTrendGraphData();
                setTrendChart();
                setLastUsedDate();
            }
            else
                turnHabitSwitchOn();


        }
        else if (buttonView.getId() == R.id.urgesSwitch) {

            Utilities.saveTrendGraphInputType(getActivity(), TrendGraphInputType.URGES.ordinal());
            if (isChecked) {
                turnUrgesSwitchOn();
                highVal = calculateTrendGraphData();
                setTrendChart();
                setLastUsedDate();


            }
            else
                turnUrgesSwitchOn();


        }
        else if (buttonView.getId() == R.id.notesSwitch) {

            Utilities.saveTrendGraphInputType(getActivity(), TrendGraphInputType.NOTES.ordinal());
            if (isChecked) {
                turnNotesSwitchOn();
                highVal = calculateTrendGraphData();
                setTrendChart();
                setLastUsedDate();
            }
            else
                turnNotesSwitchOn();

        }
        else if (buttonView.getId() == R.id.zapSwitch)
        {
            Utilities.saveTrendGraphInputType(getActivity(), TrendGraphInputType.ZAPS.ordinal());
            if (isChecked) {
                turnZapSwitchOn();
                highVal = calculateTrendGraphData();
                setTrendChart();
                setLastUsedDate();


            }
            else
                turnZapSwitchOn();

        }
    }

    void makeSwitchListenersNull()
    {
        zapSwitch.setOnCheckedChangeListener(null);
        habitSwitch.setOnCheckedChangeListener(null);
        urgesSwitch.setOnCheckedChangeListener(null);
        notesSwitch.setOnCheckedChangeListener(null);
    }

    void makeSwitchListenersAvailable()
    {
        zapSwitch.setOnCheckedChangeListener(this);
        habitSwitch.setOnCheckedChangeListener(this);
        urgesSwitch.setOnCheckedChangeListener(this);
        notesSwitch.setOnCheckedChangeListener(this);
    }

    /**
     * Sets the title and makes zaps the only checked switch. The listener is removed while the
     * four switches change so that these programmatic changes do not call onCheckedChanged, which
     * would save a type and redraw once per switch; the other three turn...On methods follow the
     * same order.
     */
    void turnZapSwitchOn()
    {
        toolbar.setTitle(R.string.zap_trends);
        makeSwitchListenersNull();
        zapSwitch.setChecked(true);
        habitSwitch.setChecked(false);
        urgesSwitch.setChecked(false);
        notesSwitch.setChecked(false);
        makeSwitchListenersAvailable();
    }

    void turnUrgesSwitchOn()
    {
        toolbar.setTitle(R.string.urge_trends);
        makeSwitchListenersNull();
        zapSwitch.setChecked(false);
        habitSwitch.setChecked(false);
        urgesSwitch.setChecked(true);
        notesSwitch.setChecked(false);
        makeSwitchListenersAvailable();
    }
    void turnHabitSwitchOn()
    {
        toolbar.setTitle("Habit Trends");
        makeSwitchListenersNull();
        zapSwitch.setChecked(false);
        habitSwitch.setChecked(true);
        urgesSwitch.setChecked(false);
        notesSwitch.setChecked(false);
        makeSwitchListenersAvailable();
    }

    void turnNotesSwitchOn()
    {
        toolbar.setTitle("Note Trends");
        makeSwitchListenersNull();
        zapSwitch.setChecked(false);
        habitSwitch.setChecked(false);
        urgesSwitch.setChecked(false);
        notesSwitch.setChecked(true);
        makeSwitchListenersAvailable();
    }

    @OnClick(R.id.shareWeeklyTrend)
    void share() {
        Bitmap bm = screenShot(trendGraphMainALayout);
        String path =
                MediaStore.Images.Media.insertImage(
                        getActivity().getContentResolver(),
                        bm,
                        "title",
                        null);
        if (path != null) {
            Uri imgUri = Uri.parse(path);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.putExtra(Intent.EXTRA_STREAM, imgUri);
            shareIntent.setType("image/png");
            getActivity().startActivity(Intent.createChooser(shareIntent, "Send Email"));
        }
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size. The view has to be laid out
     * first, because Bitmap.createBitmap rejects a zero width or height.
     */
    public Bitmap screenShot(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        Bitmap bm = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bm);
        view.draw(c);
        return bm;

    }

    /**
     * The menu is cleared before inflating because this runs on every resume and inflateMenu would
     * otherwise add the items again; the navigation icon pops this fragment off the child stack.
     */
    void setToolBar() {

        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.menu_edit_profile);


        Toolbar.OnMenuItemClickListener onMenuItemClickListener = new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                int id = menuItem.getItemId();
                switch (id) {
                    case R.id.action_chat:
                        UtilitiesV3.openReAmazeChat(requireActivity());
                        break;
                    case R.id.action_help:
                        Utilities.openHelp(getActivity());
                        break;
                    case R.id.action_more_btn:
                        moreOptions();
                        break;
                }
                // Returns true for every item, so the click is treated as handled even for ids not
                // listed above.
                return true;
            }

        };

        toolbar.setOnMenuItemClickListener(onMenuItemClickListener);
    }

    /**
     * Offers a two-item list; "How To" pushes a HowToFragment whose bundle names the weekly trend
     * guide, and "Cancel" only closes the dialog, which a list dialog does on any item click.
     */
    void moreOptions() {
        final CharSequence[] items = {"How To", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Weekly Trends");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                if (item == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("how_to", "weekly_trend_how_to");
                    HowToFragment howToFragment = new HowToFragment();
                    push(howToFragment, bundle);
                }
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }


    void openFeedBack() {
        final Dialog dialog = new Dialog(getActivity(), R.style.PauseDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.note_dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        final EditText editText = (EditText) dialog.findViewById(R.id.editText);
        final RelativeLayout blurryMask = (RelativeLayout) dialog.findViewById(R.id.blurry_mask);
        final Button addButton = (Button) dialog.findViewById(R.id.add);
        Button cancelButton = (Button) dialog.findViewById(R.id.cancel);
        title.setText(R.string.feedback_on_journal);
        editText.setHint("Your message");
        addButton.setText(R.string.send_string);
        cancelButton.setText(R.string.cancel_alarm_string);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (editText.getText().toString().equals("")) {
                    addButton.setBackgroundResource(R.drawable.gray_rounded_background);
                } else {
                    addButton.setBackgroundResource(R.drawable.yellow_rounded_background_filled);
                }
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editText.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Please write something first.", Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                    Blurry.delete(blurryMask);
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Blurry.delete(blurryMask);
            }
        });
        dialog.show();
    }

    /**
     * Draws the chart from trendValues and writes the side labels for the active mode, so
     * calculateTrendGraphData has to run first for the data to be current.
     */
    void setTrendChart() {
        // make sure the fragment is still attached
        if(!isAdded())
            return;

        String unit = "";
        // The unit word follows the saved type; any ordinal that matches none of the three checks
        // is shown as Zaps.
        int type = Utilities.getTrendGraphInputType(getActivity());
        if (type == TrendGraphInputType.HABITS.ordinal())
            unit = "Habits";
        else if (type == TrendGraphInputType.URGES.ordinal())
            unit = "Urges";
        else if(type == TrendGraphInputType.NOTES.ordinal())
            unit = "Notes";
        else
            unit = "Zaps";

        // When every bar is zero the average is 0 divided by 0, which is NaN for floats; NaN fails
        // the greater-than test, so the text shows 0. Otherwise one decimal is shown, for example
        // 3.0.
        if (trendGraphAverageVal > 0)
            averageTrendText.setText(""+String.format("%.1f", trendGraphAverageVal));
        else
            averageTrendText.setText("0");
        // Integer division gives the middle label: a high value of 7 prints 7 and 3. With a high
        // value of 0 both labels keep their previous text.
        if (highVal != 0) {
            trendGraphHighVal.setText("" + (int) highVal);
            trendGraphMidVal.setText("" + ((int) highVal) / 2);
        }
        BarDataSet dataSet = new BarDataSet(trendValues, "");
        dataSet.setColor(getResources().getColor(R.color.trend_bar_color));
        dataSet.setDrawValues(false);
        BarData barData = new BarData(dataSet);
        // Bar width is in x-axis units; the bars sit one unit apart at x = 1, 2, 3 and so on, so
        // each bar fills 0.3 of its slot.
        float barWidth = 0.3f;
        barData.setBarWidth(barWidth);

        trendChart.setData(barData);


        // Legend, description, value labels, grid lines and axis lines are all switched off,
        // leaving only the bars and the dashed horizontal grid set below.
        Legend legend = trendChart.getLegend();
        legend.setEnabled(false);
        YAxis leftYAxis = trendChart.getAxisLeft();
        leftYAxis.setDrawLabels(false);

        YAxis rightAxis = trendChart.getAxisRight();
        rightAxis.setDrawLabels(false);
        Description description = new Description();
        description.setText("");
        trendChart.setDescription(description);

        YAxis yAxis1 = trendChart.getAxisRight();
        yAxis1.setDrawGridLines(false);

        XAxis xAxis = trendChart.getXAxis();
        xAxis.setDrawGridLines(false);

        xAxis.setDrawAxisLine(false);
        YAxis yAxis = trendChart.getAxisLeft();
        yAxis.setDrawAxisLine(false);
        rightAxis.setDrawAxisLine(false);

        // Dashed grid from the left axis: 15-unit dashes, 5-unit gaps, no phase shift.
        trendChart.getAxisLeft().enableGridDashedLine(15, 5, 0);
        final Calendar zeroDayHabitStartedDate;
        // Week mode labels each bar with a weekday. The anchor day is midnight of the selected
        // day, and its weekday gives the offset; bars move back in steps of exactly 7 days, so
        // weeklyIndex does not change which weekday a bar falls on and is not needed here.
        if(trendStates == FragmentDashboard.TrendStates.PER_WEEK) {
            zeroDayHabitStartedDate = Utilities.getMidnightTimeOfDate(Calendar.getInstance());
            zeroDayHabitStartedDate.add(Calendar.DAY_OF_MONTH, -(habitDays.size() - (habitIndex + 1)));
            weekLabelsOffset = zeroDayHabitStartedDate.get(Calendar.DAY_OF_WEEK) - 1; // 1 = sunday
            Log.i(TAG,"week label offset is "+weekLabelsOffset);
            trendChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
                @Override
                public int getDecimalDigits() {
                    return 0;
                }

                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    Log.i(TAG,"formater label index is "+value);
                    // Bar x values start at 1, so bar 1 uses index weekLabelsOffset: with an
                    // offset of 3, bar 1 reads index 3 and bar 5 reads index (5 - 1 + 3) % 7 = 0.
                    return FragmentDashboard.WEEK_LABELS[((int) value  - 1 + weekLabelsOffset) % 7];
                }
            });
            // Uses the bundled Lato font asset for the weekday labels so they match the other text
            // views.
            trendChart.getXAxis().setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/lato_regular.ttf"));
            trendChart.getXAxis().setTextColor(getResources().getColor(R.color.white_50_alpha));
            averageDaysText.setText(unit + "/day\npast 7 days");

            trendChart.getXAxis().setDrawLabels(true);
            label1Trend.setVisibility(View.GONE);
            label2Trend.setVisibility(View.GONE);
            label3Trend.setVisibility(View.GONE);
        }
        else if(trendStates == FragmentDashboard.TrendStates.PER_MONTH) {
            trendChart.getXAxis().setValueFormatter(null);

            averageDaysText.setText(unit + "/day\npast 30 days");
            trendChart.getXAxis().setDrawLabels(false);
            label1Trend.setVisibility(View.VISIBLE);
            label2Trend.setVisibility(View.VISIBLE);
            label3Trend.setVisibility(View.VISIBLE);

            // Days before today of the current month window: with 10 days, habitIndex 9 and
            // monthlyIndex 2 this is 30, giving labels 30, 45 and 60 days before today, right to
            // left.
            int offsetDays = (habitDays.size() - (habitIndex + 1)) + ((monthlyIndex - 1) * 30);
            Calendar temp = Calendar.getInstance();
            temp.add(Calendar.DAY_OF_MONTH, -offsetDays);
            label3Trend.setText(FragmentDashboard.getTrendDateFormat(temp));

            temp.add(Calendar.DAY_OF_MONTH, -15);
            label2Trend.setText(FragmentDashboard.getTrendDateFormat(temp));

            temp.add(Calendar.DAY_OF_MONTH, -15);
            label1Trend.setText(FragmentDashboard.getTrendDateFormat(temp));
        }
        else if(trendStates == FragmentDashboard.TrendStates.PER_DAY)
        {
            trendChart.getXAxis().setValueFormatter(null);

            averageDaysText.setText(unit + "/hour");
            trendChart.getXAxis().setDrawLabels(false);
            label1Trend.setVisibility(View.VISIBLE);
            label2Trend.setVisibility(View.VISIBLE);
            label3Trend.setVisibility(View.VISIBLE);
            label1Trend.setText("00h");
            label2Trend.setText("12h");
            label3Trend.setText("00h");

        }



        // The chart is static: all touch, drag and zoom are turned off, and invalidate redraws it
        // with the new data and settings.
        trendChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        trendChart.setTouchEnabled(false);
        trendChart.setDragEnabled(false);
        trendChart.setScaleEnabled(false);
        trendChart.setPinchZoom(false);
        trendChart.invalidate();

    }

    Calendar getDateFromHabitDaysAccordingToHabitIndex() {
        Calendar calendar = null;
        if (habitIndex < habitDays.size()) {
            calendar = Utilities.getDateForHabitDaysFormat(habitDays.get(habitIndex));
        }

        return calendar;
    }

    /**
     * Rebuilds trendValues for the active mode and returns the highest bar value; as a side effect
     * it also sets trendGraphAverageVal, and the helpers it calls set the trendDate text.
     */
    float calculateTrendGraphData() {
        List<Float> trendGraphData = new ArrayList<>();
        // Cleared before the helpers append, since every helper adds its bars to this shared list.
        trendValues.clear();
        switch (trendStates) {
            case PER_DAY:
                trendGraphData =  setTrendDailyValues();
                break;
            case PER_WEEK:
                trendGraphData = setTrendWeeklyMonthlyValues(false);
                break;
            case PER_MONTH:
                trendGraphData = setTrendWeeklyMonthlyValues(true);
                break;
        }
        // highest value and average over the non-zero values
        float highestValue = 0;
        float totalSum = 0;
        int nonZeroValues=0;
        for (int i=0;i<trendGraphData.size();i++) {
            if(highestValue< trendGraphData.get(i))
                highestValue = trendGraphData.get(i);

            if(trendGraphData.get(i)!=0)
                nonZeroValues++;
            totalSum += trendGraphData.get(i);

        }
        // The average counts only days or hours with activity: values 0, 2, 0, 4, 0, 0, 3 sum to 9
        // over 3 non-zero bars, giving 3.0 rather than 9 divided by 7.
        trendGraphAverageVal = totalSum / nonZeroValues;

        return highestValue;
    }

    /**
     * Splits one day into 24 one-hour buckets starting at midnight and counts entries in each,
     * adding 24 bars to trendValues and returning the same 24 values.
     */
    List<Float> setTrendDailyValues()
    {
        List<Float> trendGraphData = new ArrayList<>();

        // Days before today of the day to show: with 10 days, habitIndex 9 and dailyIndex 1 this
        // is 0, meaning today; dailyIndex 2 gives yesterday.
        int habitIndexToProccess = (habitDays.size() - (habitIndex + 1)) + (dailyIndex - 1);
        Log.i(TAG, "habit index to proccess " + habitIndexToProccess);

        Calendar calendarWithHabitDay = Calendar.getInstance();
        // Moved to midnight so the first bucket starts at 00:00 of the chosen day.
        calendarWithHabitDay.setTimeInMillis(Utilities.getMidnightTimeOfDate(calendarWithHabitDay).getTimeInMillis());
        calendarWithHabitDay.add(Calendar.DAY_OF_MONTH, -habitIndexToProccess);
        trendDate.setText(getTrendDateFormat(calendarWithHabitDay));

        // tempCalendar marks the end of each bucket; at the top of every loop pass the start
        // calendar takes the previous end and the end moves one hour on, so the buckets follow
        // each other without gaps.
        Calendar tempCalendar = Calendar.getInstance();
        tempCalendar.setTimeInMillis(calendarWithHabitDay.getTimeInMillis());

        int type = Utilities.getTrendGraphInputType(getActivity());
        List<ZapLog> zapLogList;
        List<CheckInsDatabase> checkInsDatabases;
        // The same day offset is passed to the database query, so it returns that day's zap logs,
        // which the hourly loop then sorts into buckets.
        if (type == TrendGraphInputType.ZAPS.ordinal()) {
            zapLogList = DatabaseEditor.getInstance(getActivity()).getAllZapLogData(habitIndexToProccess);
            Log.i(TAG, "zap logs from db " + zapLogList.size());
            int count = 1;

            for(int i=0;i<24;i++)
            {
                // set day and time start
                calendarWithHabitDay.setTimeInMillis(tempCalendar.getTimeInMillis());

                // set day and time end
                tempCalendar.add(Calendar.HOUR_OF_DAY, 1);

                float val = 0;
                if (zapLogList != null && zapLogList.size()>0)
                {
                    for (int j = 0; j < zapLogList.size(); j++) {
                        // Only remote and simple zap types are counted, and each adds its stored
                        // zap count rather than 1.
                        if (zapLogList.get(j).getType().equals("zap_type_remote") || zapLogList.get(j).getType().equals("zap_type_simple")) {
                            long timeOfZap = zapLogList.get(j).getTime();
                            long timeStart = calendarWithHabitDay.getTimeInMillis();
                            long timeEnd = tempCalendar.getTimeInMillis();

                            if (timeOfZap >= timeStart && timeOfZap <= timeEnd) {
                                val += zapLogList.get(j).getZapCount();
                            }
                        }

                    }
                }

                trendValues.add(new BarEntry(count++, val));
                trendGraphData.add(val);
            }

        }
        else
        {
            // Check-ins are queried for the day offset and the current habit id, then filtered by
            // type for each hour.
            checkInsDatabases = DatabaseEditor.getInstance(getActivity()).getAllCheckIns(habitIndexToProccess, Utilities.getCurrentHabitId(getActivity()));
            Log.i(TAG, "check in logs from db " + checkInsDatabases.size());

            int count = 1;
            for(int i=0;i<24;i++)
            {
                // set day and time start
                calendarWithHabitDay.setTimeInMillis(tempCalendar.getTimeInMillis());

                // set day and time end
                tempCalendar.add(Calendar.HOUR_OF_DAY, 1);

                float val = 0;
                if(checkInsDatabases != null && checkInsDatabases.size()>0)
                {
                    for (int j = 0; j < checkInsDatabases.size(); j++) {
                        long timeOfCheckIn = checkInsDatabases.get(j).getUpdatedAt();
                        long timeStart = calendarWithHabitDay.getTimeInMillis();
                        long timeEnd = tempCalendar.getTimeInMillis();

                        // Type mapping: HABITS counts COMPLETED_AT check-ins, URGES counts
                        // URGED_AT and NOTES counts MISSED_AT, each adding 1.
                        if (type == TrendGraphInputType.HABITS.ordinal())
                        {
                            if (checkInsDatabases.get(j).getType() == CheckInsUtilities.CheckInType.COMPLETED_AT.ordinal())
                                if (timeOfCheckIn >= timeStart && timeOfCheckIn <= timeEnd) {
                                    val += 1;

                                    Log.i(TAG,"going to add habit with time "+Utilities.getDateTimeInHumanReadableFormat(checkInsDatabases.get(j).getUpdatedAt()));
                                }

                        }
                        else if (type == TrendGraphInputType.URGES.ordinal())
                        {
                            if (checkInsDatabases.get(j).getType() == CheckInsUtilities.CheckInType.URGED_AT.ordinal())
                                if (timeOfCheckIn >= timeStart && timeOfCheckIn <= timeEnd) {
                                    val += 1;
                                }

                        }
                        else if (type == TrendGraphInputType.NOTES.ordinal())
                        {
                            if (checkInsDatabases.get(j).getType() == CheckInsUtilities.CheckInType.MISSED_AT.ordinal())
                                if (timeOfCheckIn >= timeStart && timeOfCheckIn <= timeEnd) {
                                    val += 1;
                                }

                        }
                    }
                }

                trendValues.add(new BarEntry(count++, val));
                trendGraphData.add(val);
            }

        }

        return trendGraphData;
    }

    /**
     * Builds 7 or 30 daily bars, oldest first, by asking one helper per day; each helper appends
     * its own bar, and this method returns the values for the high and average calculation.
     */
    List<Float> setTrendWeeklyMonthlyValues(boolean isMonth)
    {
        List<Float> trendGraphData = new ArrayList<>();

        int noOfDays = 7;
        if (isMonth)
            noOfDays = 30;

        int count = 1;
        // Day offset of the newest edge of the window: with 10 days, habitIndex 9, week mode and
        // weeklyIndex 2 this is 7, so the bars cover the days 14 down to 8 days before today.
        int habitIndexToProccess = (habitDays.size() - (habitIndex + 1)) + ((isMonth ? monthlyIndex : weeklyIndex) - 1) * noOfDays;

        Calendar calenderWithDayTimeStartSet = Calendar.getInstance();
        // The start is offset plus the window length and the end is offset plus one, matching the
        // oldest and newest days the loop below passes on; for weeklyIndex 1 that is 7 days ago to
        // yesterday.
        calenderWithDayTimeStartSet.add(Calendar.DAY_OF_MONTH, -(habitIndexToProccess+noOfDays));

        Calendar calenderWithDayTimeEndSet = Calendar.getInstance();
        calenderWithDayTimeEndSet.add(Calendar.DAY_OF_MONTH, -habitIndexToProccess);
        calenderWithDayTimeEndSet.add(Calendar.DAY_OF_MONTH, -1);

        Log.i(TAG,"weekly end date is "+Utilities.getDateTimeInHumanReadableFormat(calenderWithDayTimeEndSet.getTimeInMillis()));
        trendDate.setText(getTrendDateFormat(calenderWithDayTimeStartSet) + "-" + getTrendDateFormat(calenderWithDayTimeEndSet));

        Log.i(TAG, "habit index to process" + habitIndexToProccess);
        int type = Utilities.getTrendGraphInputType(getActivity());
        // walk from the oldest day of the period towards the newest
        for (int dayIdx = habitIndexToProccess + noOfDays; dayIdx > habitIndexToProccess; dayIdx--) {
            float sum;
            // Zaps read the zap log table; the other types count check-ins, using the type read
            // once before the loop.
            if (type == TrendGraphInputType.ZAPS.ordinal()) {
                sum = calculateZapsCountForTrendGraph(count++, dayIdx);
            } else {
                sum = calculateCheckInsForTrendGraph(count++, dayIdx, type);
            }
            trendGraphData.add(sum);
        }

        return trendGraphData;
    }

    /**
     * Counts one day's check-ins of the chosen type and appends a bar at the given x position as
     * well as returning the count, so calling it outside calculateTrendGraphData would add a stray
     * bar.
     */
    float calculateCheckInsForTrendGraph(int index, int installIdx, int type)
    {
        List<CheckInsDatabase> checkInsDatabases;
        int sum =0;
        // installIdx is the day offset before today, the same kind of value setTrendDailyValues
        // passes for its single day.
        checkInsDatabases = DatabaseEditor.getInstance(getActivity()).getAllCheckIns(installIdx, Utilities.getCurrentHabitId(getActivity()));
        if(checkInsDatabases != null && checkInsDatabases.size()>0)
            for (int j = 0; j < checkInsDatabases.size(); j++) {

                if (type == TrendGraphInputType.HABITS.ordinal()) {
                    if (checkInsDatabases.get(j).getType() == CheckInsUtilities.CheckInType.COMPLETED_AT.ordinal())
                        sum += 1;
                } else if (type == TrendGraphInputType.URGES.ordinal()) {
                    if (checkInsDatabases.get(j).getType() == CheckInsUtilities.CheckInType.URGED_AT.ordinal())
                        sum += 1;
                } else if (type == TrendGraphInputType.NOTES.ordinal()) {
                    if (checkInsDatabases.get(j).getType() == CheckInsUtilities.CheckInType.MISSED_AT.ordinal())
                        sum += 1;
                }

            }

        trendValues.add(new BarEntry(index, (float) sum));
        return (float) sum;
    }

    /**
     * Sums one day's zap counts from remote and simple zaps, appends a bar at the given x and
     * returns the sum.
     */
    float calculateZapsCountForTrendGraph(int index, int installIdx)
    {
        List<ZapLog> zapLogList;
        int sum =0;
        zapLogList = DatabaseEditor.getInstance(getActivity()).getAllZapLogData(installIdx);

        if (zapLogList != null && zapLogList.size()>0)
            for (int j = 0; j < zapLogList.size(); j++) {
                if (zapLogList.get(j).getType().equals("zap_type_remote") || zapLogList.get(j).getType().equals("zap_type_simple"))
                    sum += zapLogList.get(j).getZapCount();

            }

        trendValues.add(new BarEntry(index, (float) sum));
        return (float)sum;
    }

    /**
     * Builds two-digit day of month, a space and the locale's short month name from the calendar.
     */
    public static String getTrendDateFormat(Calendar calendar) {
        String month = (String) DateFormat.format("MMM", calendar);
        String date = (String) DateFormat.format("dd", calendar);
        return date + " " + month;
    }

    /**
     * Resets all window counters so the view returns to the newest week, redraws, highlights the
     * button and restores the fixed chart width.
     */
    @OnClick(R.id.weeklyBtn)
    void weeklyBtnClicked() {
        weeklyIndex = 1; monthlyIndex=1; dailyIndex=1;// reset all indexes
        trendStates = FragmentDashboard.TrendStates.PER_WEEK;

        highVal = calculateTrendGraphData();
        setTrendChart();
        setButtonsState();
        trendChartAverageLayout.setVisibility(View.VISIBLE);

        // set the graph to the specific width
        ViewGroup.LayoutParams lp = trendGraphLayout.getLayoutParams();
        // Width is changed on the existing layout params object, so it takes effect on the next
        // layout pass of these views.
        lp.width = (int) graphWidth;

        ViewGroup.LayoutParams lp2 = trendChart.getLayoutParams();
        lp2.width = (int)graphWidth;
    }

    /**
     * Same reset for the newest 30-day window; the average block is hidden and the chart takes the
     * full width to fit 30 bars.
     */
    @OnClick(R.id.monthlyBtn)
    void monthlyBtnClicked()
    {
        weeklyIndex = 1; monthlyIndex=1; dailyIndex=1;// reset all indexes
        trendStates = FragmentDashboard.TrendStates.PER_MONTH;

        highVal = calculateTrendGraphData();
        setTrendChart();
        setButtonsState();
        trendChartAverageLayout.setVisibility(View.GONE);

        // bring it to the whole screen
        ViewGroup.LayoutParams lp = trendGraphLayout.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;

        ViewGroup.LayoutParams lp2 = trendChart.getLayoutParams();
        lp2.width = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * Same reset for today's 24-hour view at the fixed chart width, with the average block shown.
     */
    @OnClick(R.id.dailyBtn)
    void dailyBtnClicked()
    {

        weeklyIndex = 1; monthlyIndex=1; dailyIndex=1;// reset all indexes
        trendStates = FragmentDashboard.TrendStates.PER_DAY;

        highVal = calculateTrendGraphData();
        setTrendChart();
        setButtonsState();
        trendChartAverageLayout.setVisibility(View.VISIBLE);

        // set the graph to the specific width
        ViewGroup.LayoutParams lp = trendGraphLayout.getLayoutParams();
        lp.width = (int) graphWidth;

        ViewGroup.LayoutParams lp2 = trendChart.getLayoutParams();
        lp2.width = (int)graphWidth;
    }


    /**
     * Moves the window one step towards today. The offset of the current window's newest edge is
     * computed with the active mode's step size, 7, 30 or 1 days.
     */
    @OnClick(R.id.trendForwardArrow)
    void goForward() {
        if (habitDays.size() > 0) {
            int offsetDays;
            if (trendStates == FragmentDashboard.TrendStates.PER_WEEK)
                offsetDays = (habitDays.size() - (habitIndex + 1)) + ((weeklyIndex - 1) * 7);
            else if (trendStates == FragmentDashboard.TrendStates.PER_MONTH)
                offsetDays = (habitDays.size() - (habitIndex + 1)) + ((monthlyIndex - 1) * 30);
            else
                offsetDays = (habitDays.size() - (habitIndex + 1)) + (dailyIndex - 1);

            Calendar older = Calendar.getInstance();
            older.add(Calendar.DAY_OF_MONTH, -offsetDays);

            Calendar now = Calendar.getInstance();

            // An offset of zero or less means the current window is already the newest, so the
            // arrow is dimmed and nothing changes. Example: with 10 days and habitIndex 9,
            // weeklyIndex 2 gives 7 and steps to weeklyIndex 1, which gives 0 and stops.
            if (offsetDays <= 0 || older.getTimeInMillis() > now.getTimeInMillis()) {
                trendForwardArrow.setAlpha(0.3f);
            } else {
                trendForwardArrow.setAlpha(1f);
                trendBackwardArrow.setAlpha(1f);
                // The counter changes first, since the calculation reads it to pick the new
                // window.
                if (trendStates == FragmentDashboard.TrendStates.PER_WEEK)
                    --weeklyIndex;
                else if (trendStates == FragmentDashboard.TrendStates.PER_MONTH)
                    --monthlyIndex;
                    else
                    --dailyIndex;

                highVal = calculateTrendGraphData();
                setTrendChart();

            }
        }
    }

    /**
     * Moves the window one step further into the past, as long as the current window's newest edge
     * is not before the first habit day.
     */
    @OnClick(R.id.trendBackwardArrow)
    void goBack() {
        if (habitDays.size() > 0) {
            int offsetDays;
            if (trendStates == FragmentDashboard.TrendStates.PER_WEEK)
                offsetDays = (habitDays.size() - (habitIndex + 1)) + ((weeklyIndex - 1) * 7);
            else if (trendStates == FragmentDashboard.TrendStates.PER_MONTH)
                offsetDays = (habitDays.size() - (habitIndex + 1)) + ((monthlyIndex - 1) * 30);
            else
                offsetDays = (habitDays.size() - (habitIndex + 1)) + (dailyIndex - 1);

            Calendar older = Calendar.getInstance();
            older.add(Calendar.DAY_OF_MONTH, -offsetDays);

            // The first entry of habitDays, converted by Utilities.getDateForHabitDaysFormat, is
            // the earliest day the arrow may reach.
            Calendar previous = Utilities.getDateForHabitDaysFormat(habitDays.get(0));
            // The test uses the window being left, not the one being entered. With 10 days and
            // habitIndex 9, week mode steps from 1 to 2 at offset 0 and from 2 to 3 at offset 7;
            // at offset 14 the edge lies before the first day, 9 days ago, so the arrow is dimmed.
            if (older.getTimeInMillis() < previous.getTimeInMillis()) {
                trendBackwardArrow.setAlpha(0.3f);
            } else {
                trendBackwardArrow.setAlpha(1f);
                trendForwardArrow.setAlpha(1f);
                if (trendStates == FragmentDashboard.TrendStates.PER_WEEK)
                    ++weeklyIndex;
                else if (trendStates == FragmentDashboard.TrendStates.PER_MONTH)
                    ++monthlyIndex;
                    else ++dailyIndex;
                highVal = calculateTrendGraphData();
                setTrendChart();
            }
        }
    }

    /**
     * Highlights the active mode's button and clears the other two.
     */
    void setButtonsState() {
        switch (trendStates) {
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
            case PER_DAY:
                weeklyBtn.setTextColor(getResources().getColor(R.color.white_50_alpha));
                monthlyBtn.setTextColor(getResources().getColor(R.color.white_50_alpha));
                dailyBtn.setTextColor(getResources().getColor(R.color.blue_app_alpha));
                dailyBtn.setBackgroundResource(R.drawable.left_rounded_white_alpha);
                monthlyBtn.setBackgroundResource(R.color.transparent);
                weeklyBtn.setBackgroundResource(R.color.transparent);
                break;
        }

    }

    /**
     * Ordinals of these constants are what gets saved and compared elsewhere, so reordering or
     * inserting constants changes the meaning of values already stored.
     */
    public enum TrendGraphInputType {
        ZAPS, URGES, HABITS, TrendGraphInputType,NOTES
    }

    /**
     * The dismissal is saved so that onCreateView hides the card on later visits as well.
     */
    @OnClick(R.id.gotItWeeklyTrend)
    void gotItClicked()
    {
        // mark the card as dismissed
        Utilities.markWeeklyTrendInfoDismissed(getActivity());
        howToWeeklyTrend.setVisibility(View.GONE);
    }

}
