package com.lanrarex.breakingbadhabits.ui.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.lanrarex.breakingbadhabits.LatoBoldTextView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.LockViewPagerInterface;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.SlidePercentageView;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.CoursesForHabitResponse;
import com.lanrarex.breakingbadhabits.api.UpgradeResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.CurrentHabit;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.HabitDaysInfoResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.HistoryLogsResponse;
import com.lanrarex.breakingbadhabits.background.ConnectionStateInterface;
import com.lanrarex.breakingbadhabits.background.PairingCallbackInterface;
import com.lanrarex.breakingbadhabits.lazyloadinglib.ImageLoader;
import com.lanrarex.breakingbadhabits.model.DailyTasks;
import com.lanrarex.breakingbadhabits.ui.AlertLogsActivity;

import eightbitlab.com.blurview.BlurView;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.TimerTask;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragmentDashboard extends ChildStackFragment implements ConnectionStateInterface, PairingCallbackInterface, CompoundButton.OnCheckedChangeListener, IFragment
{

    public enum TrendStates {
        PER_DAY,
        PER_WEEK,
        PER_MONTH,
        TrendStates
    }

    /**
     * The chart starts in weekly mode. setButtonsState has no case for the TrendStates.TrendStates
     * constant, so that value leaves the buttons unchanged.
     */
    TrendStates trendStates = TrendStates.PER_WEEK;
    float highVal = 0;

    @Override
    public void onEnableSleepTrackingResult(boolean status)
    {

    }

    /**
     * This adapter is static, so it holds no reference to the fragment. CoursesAdapter and
     * AlertAdapter are inner classes and do hold one, since they read fragment state.
     */
    public static class DailyTaskAdapter extends ArrayAdapter<DailyTasks> {

        int layoutResourceId;
        Context mContext;
        List <DailyTasks> data = null;
        View firstElement;

        public DailyTaskAdapter(Context context, int layoutResourceId, List <DailyTasks> data) {
            super(context, layoutResourceId, data);
            this.layoutResourceId = layoutResourceId;
            this.mContext = context;
            this.data = data;
            firstElement = null;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            DailyTasks groceryItem;
            // Rows are recycled through convertView, so every per-item state must be set on each
            // call. That is why both tick branches assign a background.
            if (v == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                v = inflater.inflate(layoutResourceId, parent, false);
            }
            groceryItem = data.get(position);

            LatoRegularTextView taskText = (LatoRegularTextView) v.findViewById(R.id.taskText);
            ImageView taskTick = (ImageView) v.findViewById(R.id.taskTick);

            taskText.setText(groceryItem.getName());

            if(groceryItem.getIsCompleted()){
                taskTick.setBackgroundResource(R.drawable.checkmark);
            }else {
                taskTick.setBackgroundResource(R.drawable.checkmark_empty);
            }

            return v;
        }
        public View getFirstElement(){

            return firstElement;
        }
    }

    public class CoursesAdapter extends ArrayAdapter<CoursesForHabitResponse> {

        int layoutResourceId;
        Context mContext;
        List <CoursesForHabitResponse> data = null;
        View firstElement;

        public CoursesAdapter(Context context, int layoutResourceId, List <CoursesForHabitResponse> data) {
            super(context, layoutResourceId, data);
            this.layoutResourceId = layoutResourceId;
            this.mContext = context;
            this.data = data;
            firstElement = null;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            CoursesForHabitResponse groceryItem;
            if (v == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                v = inflater.inflate(layoutResourceId, parent, false);
            }
            groceryItem = data.get(position);

            LatoRegularTextView taskText = (LatoRegularTextView) v.findViewById(R.id.taskText);
            ImageView taskTick = (ImageView) v.findViewById(R.id.taskTick);

            // Courses have no completion state, so the tick is always hidden.
            taskTick.setVisibility(View.GONE);
            taskText.setText(groceryItem.getName());

            return v;
        }
        public View getFirstElement(){

            return firstElement;
        }
    }

    @BindView(R.id.trendChartAverageLayout) RelativeLayout trendChartAverageLayout;
    @BindView(R.id.trendGraphLayout) RelativeLayout trendGraphLayout;
    @BindView(R.id.trendChart) BarChart trendChart;

    void setButtonsState()
    {
        switch (trendStates)
        {
            case PER_DAY :
                weeklyBtn.setTextColor(getResources().getColor(R.color.white_50_alpha));
                monthlyBtn.setTextColor(getResources().getColor(R.color.white_50_alpha));
                dailyBtn.setTextColor(getResources().getColor(R.color.blue_app_alpha));

                // Only the end buttons use rounded drawables, so the selected highlight follows
                // the pill shape. The middle weekly button uses a plain white fill.
                dailyBtn.setBackgroundResource(R.drawable.left_rounded_white_alpha);
                monthlyBtn.setBackgroundResource(R.color.transparent);
                weeklyBtn.setBackgroundResource(R.color.transparent);
                break;
            case PER_WEEK :
                weeklyBtn.setTextColor(getResources().getColor(R.color.blue_app_alpha));
                monthlyBtn.setTextColor(getResources().getColor(R.color.white_50_alpha));
                dailyBtn.setTextColor(getResources().getColor(R.color.white_50_alpha));

                weeklyBtn.setBackgroundResource(R.color.white);
                monthlyBtn.setBackgroundResource(R.color.transparent);
                dailyBtn.setBackgroundResource(R.color.transparent);
                break;
            case PER_MONTH :
                weeklyBtn.setTextColor(getResources().getColor(R.color.white_50_alpha));
                monthlyBtn.setTextColor(getResources().getColor(R.color.blue_app_alpha));
                dailyBtn.setTextColor(getResources().getColor(R.color.white_50_alpha));

                monthlyBtn.setBackgroundResource(R.drawable.right_rounded_white_alpha);
                dailyBtn.setBackgroundResource(R.color.transparent);
                weeklyBtn.setBackgroundResource(R.color.transparent);
                break;
        }
    }

    float graphWidth= 0;

    public class MyXAxisValueFormatter implements IAxisValueFormatter {

        private String[] mValues;

        public MyXAxisValueFormatter(String[] values) {
            this.mValues = values;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // "value" represents the position of the label on the axis (x or y)
            return mValues[(int) value];
        }

        /** this is only needed if numbers are returned, else return 0 */
        @Override
        public int getDecimalDigits() { return 0; }
    }
    void setActivityTabShockClock()
    {

    }

    LockViewPagerInterface lockViewPagerInterface;
    @BindView(R.id.weeklyBtn) Button weeklyBtn;
    @BindView(R.id.monthlyBtn) Button monthlyBtn;
    @BindView(R.id.dailyBtn) Button dailyBtn;

    public void setLockViewPagerInterfaceListner(LockViewPagerInterface lockViewPagerInterface)
    {
        this.lockViewPagerInterface = lockViewPagerInterface;
    }

    /**
     * Order matters: the mode is set first, because calculateTrendGraphData and setTrendChart read
     * it. The daily and weekly views use the fixed graphWidth and show the average column.
     */
    @OnClick(R.id.weeklyBtn) void weeklyBtnClicked()
    {
        this.trendStates = TrendStates.PER_WEEK;
        this.highVal = calculateTrendGraphData();
        setTrendChart();
        setButtonsState();
        trendChartAverageLayout.setVisibility(View.VISIBLE);

        // The width is written into the existing layout params. It takes effect when the view is
        // next laid out.
        trendGraphLayout.getLayoutParams().width = (int)graphWidth;
        trendChart.getLayoutParams().width = (int)graphWidth;
    }
    @OnClick(R.id.monthlyBtn) void monthlyBtnClicked()
    {
        this.trendStates = TrendStates.PER_MONTH;
        this.highVal = calculateTrendGraphData();
        setTrendChart();
        setButtonsState();
        // The monthly view hides the average column and lets the graph fill the parent width.
        trendChartAverageLayout.setVisibility(View.GONE);
        trendGraphLayout.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
        trendChart.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;

    }
    @OnClick(R.id.dailyBtn) void dailyBtnClicked()
    {
        this.trendStates = TrendStates.PER_DAY;
        this.highVal = calculateTrendGraphData();
        setTrendChart();
        setButtonsState();
        trendChartAverageLayout.setVisibility(View.VISIBLE);
        trendGraphLayout.getLayoutParams().width = (int)graphWidth;
        trendChart.getLayoutParams().width = (int)graphWidth;

    }


    @Override
    public void onSuccess()
    {
    }

    @Override
    public void onFailure(String failureStatus)
    {
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b)
    {
    }

    private class MyTimerTask extends TimerTask
    {
        Context context;

        MyTimerTask(Context context)
        {
            this.context = context;
        }

        @Override
        public void run()
        {
            // run() executes on the timer's thread. Once the fragment is detached, getActivity()
            // no longer gives a usable activity, so the task bails out before touching it.
            if(!FragmentDashboard.this.isAdded()) {
                return ;
            }
            // View updates must happen on the UI thread, so the refresh is posted there instead of
            // run directly.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (context != null)
                        setTimeRemainingInDayEnd();
                    else
                        Log.i("FragDashboard", "not added");
                }
            });

        }
    }


    boolean isLanrarexUpgraded = false;
    @Override
    public void progressBarIndicator(boolean startDialog, String msg) {
    }


    private void CheckIfUserIsUpgradedOrNot(final Context context)
    {
        // The serial number is the device identifier sent for the upgrade lookup.
        String macAddress = Utilities.getSerialNumber(context);
        Log.i("FragDashboard", "serial number is "+macAddress);
        ApiFactory.getInstance().getUpgradeStatus(macAddress, new Callback <UpgradeResponse>()
        {
            @Override
            public void success(UpgradeResponse upgradeResponse, Response response)
            {
                if(upgradeResponse!=null) {
                    Log.i("FragDashboard", "upgrade response is: " + upgradeResponse.getUpgrade());

                    if (upgradeResponse.getUpgrade() != null) {
                        String macId = PreferenceManager.getDefaultSharedPreferences(context).getString("macaddress-purchase-pref", "");
                        // The device counts as upgraded if the server answers the string "true",
                        // or if the serial stored at purchase matches this device's serial. The
                        // stored value defaults to "", so with no stored purchase only the server
                        // answer decides.
                        if (upgradeResponse.getUpgrade().equals("true") || macId.equals(Utilities.getSerialNumber(context))) {
                            isLanrarexUpgraded = true; // is upgraded
                        } else isLanrarexUpgraded = false; // not upgraded
                    } else isLanrarexUpgraded = false;
                }else {
                    isLanrarexUpgraded = false;
                }
                if (!isLanrarexUpgraded)
                { // is not upgraded.
                    Log.i("FragDashboard", "going to pop from user is not upgraded");
                }
            }

            @Override
            public void failure(RetrofitError error)
            {
                // if was upgraded previously, still have access to it even if no connection.
                if (PreferenceManager.getDefaultSharedPreferences(context).getString("macaddress-purchase-pref", "").equals(Utilities.getSerialNumber(context))){
                    isLanrarexUpgraded = true;
                }
                else {
                    isLanrarexUpgraded = false;

                }
                if (!isLanrarexUpgraded) { // not upgraded
                    Log.i("FragDashboard", "going to pop from user is not upgraded failed");
                }
            }
        });
    }

    @OnClick (R.id.seeAllLogs)
    void seeAllLogs(){
        if(alertLogValues!=null){
            // The full log screen opens only when there are more than 4 logs. With 4 or fewer,
            // every entry already shows in the dashboard list. The list is passed as a
            // Serializable extra, so its runtime type must be serializable.
            if(alertLogValues.size()>4){
                Intent alertsLogs = new Intent(getActivity(),AlertLogsActivity.class);
                alertsLogs.putExtra("list", (Serializable) alertLogValues);
                startActivity(alertsLogs);
            }
        }
    }

    boolean isAlertListInEditMode = false;

    List <HistoryLogsResponse> alertListEntries = new ArrayList<>();
    List <HistoryLogsResponse> alertLogValues = new ArrayList<>();
    void showAlertListView(){
    }


    @Override
    public void onAlarmStateChanged(int onOffAlarm, int timeSpinner, int sleepHours, int randomMinutes, byte[] followAlongArray)
    {
    }

    /**
     * Rows read the fragment's edit mode and list sizes, so a rebind is needed after those change
     * for rows to reflect them.
     */
    public class AlertAdapter extends ArrayAdapter<HistoryLogsResponse> {

        Context mContext;
        public ImageLoader imageLoader;
        int layoutResourceId;
        View firstElement;

        List <HistoryLogsResponse> data = null;

        public AlertAdapter(Context context, int layoutResourceId, List <HistoryLogsResponse> data) {
            super(context, layoutResourceId, data);
            this.layoutResourceId = layoutResourceId;
            this.mContext = context;
            this.data = data;
            // alert_others is what the loader is given for icons not yet loaded or unavailable.
            imageLoader = new ImageLoader(context, R.drawable.alert_others);
            firstElement = null;

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = convertView;
            final HistoryLogsResponse groceryItem;
            if (v == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                v = inflater.inflate(layoutResourceId, parent, false);
            }
            groceryItem = data.get(position);

            LatoBoldTextView alertTitle = (LatoBoldTextView) v.findViewById(R.id.alertTitle);
            LatoRegularTextView timeAlert = (LatoRegularTextView) v.findViewById(R.id.timeAlert);
            final ImageView alertIcon = (ImageView) v.findViewById(R.id.icon);
            ImageView forward_arrow = (ImageView) v.findViewById(R.id.forward_arrow);
            LatoRegularTextView arrow_desc = (LatoRegularTextView) v.findViewById(R.id.arrow_descAlert);
            ImageView deleteBtn = (ImageView) v.findViewById(R.id.delete);
            ImageView upper_line = (ImageView) v.findViewById(R.id.above_line);
            ImageView lower_line = (ImageView) v.findViewById(R.id.below_line);

            if (position == 0) upper_line.setVisibility(View.INVISIBLE);
            else upper_line.setVisibility(View.VISIBLE);

            // The bottom connector line is hidden only on the last alert entry, and only when
            // there are 4 or fewer logs. With more than 4 logs the line stays visible, because the
            // list continues through "see all".
            if (position == alertListEntries.size() - 1 && alertLogValues.size() <= 4)
                lower_line.setVisibility(View.INVISIBLE);
            else
                lower_line.setVisibility(View.VISIBLE);

            if (groceryItem.getNoteData() != null) {
                forward_arrow.setVisibility(View.VISIBLE);
                arrow_desc.setVisibility(View.VISIBLE);
            } else {
                forward_arrow.setVisibility(View.GONE);
                arrow_desc.setVisibility(View.GONE);
            }


            // This block comes after the note-arrow visibility above on purpose. In edit mode it
            // overrides the arrows with GONE and shows the delete button instead.
            if (isAlertListInEditMode) {

                deleteBtn.setVisibility(View.VISIBLE);
                arrow_desc.setVisibility(View.GONE);
                forward_arrow.setVisibility(View.GONE);
                // The shake animation restarts each time the row is rebound. Outside edit mode it
                // is cleared, so a recycled row does not keep shaking.
                alertIcon.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake));
            } else {

                alertIcon.clearAnimation();
                deleteBtn.setVisibility(View.GONE);

            }

            alertTitle.setText(groceryItem.getMessage());

            // Log times arrive as UTC with a literal 'Z', so the parser is pinned to UTC. If
            // parsing fails, dt keeps the current time and the row shows "now" instead of
            // throwing.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date dt = new Date();
            try {
                dt = dateFormat.parse(groceryItem.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The Calendar uses the device's default zone, so the hour and minute shown are local.
            // For example, "...T14:30:00.000Z" shows as 16:30 on a UTC+2 device.
            Calendar cal_expDate = Calendar.getInstance();
            cal_expDate.setTimeInMillis(dt.getTime());

            ArrayList<String> timeArr = Utilities.getTimeFormat(cal_expDate.get(Calendar.HOUR_OF_DAY), cal_expDate.get(Calendar.MINUTE), getActivity());
            timeAlert.setText(timeArr.get(0) + " " + timeArr.get(1));

            // Some log entries carry a note, and only those show the arrow that leads to their
            // details.
            if (alertIcon != null) {
                imageLoader.DisplayImage(groceryItem.getIcon(), alertIcon);
            }

            // Returning true consumes the long press, so nothing else handles it.
            alertIcon.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return true;
                }
            });


            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            return v;
        }
        public View getFirstElement(){
            return firstElement;
        }

    }

    int habitDaysTillToday = -1;


    @OnClick(R.id.hoverSeeAll) void openDailyTrendHelp() { readZapLogs(); }

    @OnClick(R.id.ongoingTracking) void openTrackingPanelHelp() {
        openNotesScreen();
    }

    /**
     * Does nothing when no current habit is set. Otherwise the notes screen receives the habit's
     * id and name as an unfinished habit opened from the dashboard.
     */
    void openNotesScreen() {
        if(currentHabitGoal!=null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isFinished", false);
            bundle.putBoolean("fromDashboard", true);
            bundle.putInt("id", currentHabitGoal.getId());
            bundle.putString("name", currentHabitGoal.getName());
            push(new NotesDetailFragment(), bundle);
        }
    }

    @OnClick(R.id.validationDaysHover) void openHabitValidationScreen() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.habit_validation_day_dialog);
        // A transparent, full-screen window lets the blur behind the content cover the whole
        // screen.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        BlurView blurView = (BlurView) dialog.findViewById(R.id.blurView);

        View decorView = getActivity().getWindow().getDecorView();
        //ViewGroup you want to start blur from. Choose root as close to BlurView in hierarchy as possible.
        final ViewGroup rootView = (ViewGroup) decorView.findViewById(android.R.id.content);
        //Set drawable to draw in the beginning of each blurred frame (Optional).
        //Can be used in case your layout has a lot of transparent space and your content
        //gets kinda lost after after blur is applied.
        Drawable windowBackground = decorView.getBackground();

        // The window background is drawn first in each blurred frame, so transparent areas of the
        // content do not blur to nothing.
        blurView.setupWith(rootView)
                .windowBackground(windowBackground)
                .blurRadius(10);

        final LinearLayout backArrow = (LinearLayout) dialog.findViewById(R.id.back_arrow);
        final SlidePercentageView validateDaysSlide = (SlidePercentageView) dialog.findViewById(R.id.validateDaysSlide);
        final SlidePercentageView numberOfDaysSlide = (SlidePercentageView) dialog.findViewById(R.id.numberOfDaysSlide);
        final LatoRegularTextView currentHabitDay = ((LatoRegularTextView)dialog.findViewById(R.id.currentHabitDay));
        final LatoRegularTextView daysValidText = ((LatoRegularTextView)dialog.findViewById(R.id.daysValidText));
        final LatoRegularTextView webLink = ((LatoRegularTextView)dialog.findViewById(R.id.webLink));
        final RelativeLayout validatedDaysLayout = (RelativeLayout) dialog.findViewById(R.id.validatedDaysLayout);
        final RelativeLayout currentDaysLayout = (RelativeLayout) dialog.findViewById(R.id.currentDaysLayout);
        RelativeLayout backgroundLayout = (RelativeLayout) dialog.findViewById(R.id.backgroundLayout);
        // Tapping anywhere on the backdrop dismisses the dialog, the same as the back arrow.
        backgroundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Makes links in this text clickable instead of plain text.
        webLink.setMovementMethod(LinkMovementMethod.getInstance());

        // habitDaysTillToday is a zero-based day index, and its initial -1 means no habit day is
        // known yet. So 0 shows as "1/21", 5 as "6/21", and -1 as "0/21".
        final int numberOfHabitDays = habitDaysTillToday >= 0 ? habitDaysTillToday + 1 : 0;
        numberOfDaysSlide.setCurrentNumber(numberOfHabitDays);
        // Both slides measure progress against a fixed 21-day span, matching the "/21" labels.
        numberOfDaysSlide.setTotalNumber(21);
        numberOfDaysSlide.setmBarDrawable(getResources().getDrawable(R.drawable.sleep_slide_bar_green));
        currentHabitDay.setText(numberOfHabitDays + "/21");


        if(currentHabitGoal!=null) {
            // Until this request answers, the dialog shows the locally derived count from above. A
            // successful reply replaces it with the server's total and active days and swaps the
            // bar drawable. A null body or a failure hides the validated-days row and keeps the
            // current-days row.
            ApiFactory.getInstance().getHabitDaysInfo(String.valueOf(currentHabitGoal.getId()), new Callback <HabitDaysInfoResponse>() {
                @Override
                public void success(HabitDaysInfoResponse habitDaysInfoResponse, Response response) {
                    if(habitDaysInfoResponse!=null){
                        currentHabitDay.setText(habitDaysInfoResponse.getTotalDays() + "/21");
                        daysValidText.setText(habitDaysInfoResponse.getActiveDays() + "");
                        //Update slides (Total days and active days) with params
                        // total Days and active days

                        numberOfDaysSlide.setCurrentNumber(habitDaysInfoResponse.getTotalDays());
                        numberOfDaysSlide.setTotalNumber(21);
                        numberOfDaysSlide.setmBarDrawable(getResources().getDrawable(R.drawable.slide_bar_sky_blue));

                        validateDaysSlide.setCurrentNumber(habitDaysInfoResponse.getActiveDays());
                        validateDaysSlide.setTotalNumber(21);
                        validateDaysSlide.setmBarDrawable(getResources().getDrawable(R.drawable.slide_bar_green_validate));
                        validatedDaysLayout.setVisibility(View.VISIBLE);
                        currentDaysLayout.setVisibility(View.VISIBLE);

                    } else {
                        validatedDaysLayout.setVisibility(View.GONE);
                        currentDaysLayout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    validatedDaysLayout.setVisibility(View.GONE);
                    currentDaysLayout.setVisibility(View.VISIBLE);
                }
            });
        }

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    CurrentHabit currentHabitGoal = null;

    int deleteAlertFromGlobalArray(long id){
        return 0;
    }


}
