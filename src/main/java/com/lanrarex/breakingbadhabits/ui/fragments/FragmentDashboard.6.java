package com.lanrarex.breakingbadhabits.ui.fragments;

import android.content.Intent;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;
import com.github.mikephil.charting.data.BarEntry;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lanrarex.breakingbadhabits.CheckInsUtilities;
import com.lanrarex.breakingbadhabits.CircleView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.LockViewPagerInterface;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.CurrentHabit;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.HistoryLogsResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.MidiaResponse;
import com.lanrarex.breakingbadhabits.background.ConnectionStateInterface;
import com.lanrarex.breakingbadhabits.background.PairingCallbackInterface;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;
import com.lanrarex.breakingbadhabits.db.DatabaseEditor;
import com.lanrarex.breakingbadhabits.model.CheckInPastDaysResponse;
import com.lanrarex.breakingbadhabits.model.CheckInsDatabase;
import com.lanrarex.breakingbadhabits.model.HabitGraphModel;
import com.lanrarex.breakingbadhabits.model.event.DeleteAllDataEvent;
import com.lanrarex.breakingbadhabits.model.event.DisableSleepTrackingRequestedEvent;
import com.lanrarex.breakingbadhabits.model.event.OnUploadPictureEvent;
import com.lanrarex.breakingbadhabits.ui.MainActivity;
import com.lanrarex.breakingbadhabits.ui.ProgressDialogBuilder;
import com.lanrarex.breakingbadhabits.ui.UpgradeInfoActivity;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@SuppressWarnings("all")
public class FragmentDashboard extends ChildStackFragment implements ConnectionStateInterface,
        PairingCallbackInterface, CompoundButton.OnCheckedChangeListener, IFragment{
    @BindView(R.id.activityGraphLayout)
    RelativeLayout activityGraphLayout;
    @BindView(R.id.DailyTaskPanel )
    LinearLayout DailyTaskPanel;

    //habit
    @BindView(R.id.habitMinusBtn)
    ImageView habitMinusBtn;
    @BindView(R.id.habitBtn)
    ImageView habitPlusBtn;

    @BindView(R.id.noteBtn)
    ImageView notePlusBtn;
    @BindView(R.id.noteMinusBtn)
    ImageView noteMinusBtn;

    @BindView(R.id.urgeBtn)
    ImageView urgePlusBtn;
    @BindView(R.id.urgeMinusBtn)
    ImageView urgeMinusBtn;

    //For habit
    @BindView(R.id.habitBackwardArrow)
    LinearLayout habitBackwardArrow;
    @BindView(R.id.habitForwardArrow)
    LinearLayout habitForwardArrow;

    @BindView(R.id.habitDate)
    LatoRegularTextView habitDateText;
    @BindView(R.id.habitDay)
    LatoRegularTextView habitDayText;
    @BindView(R.id.habitDateCalender)
    LatoRegularTextView habitDateCalender;

    @BindView(R.id.timeRemainingInDayEnd)
    LatoRegularTextView timeRemainingInDayEnd;

    float highVal = 0;

    CircleView circleView;
    LockViewPagerInterface lockViewPagerInterface;

    @BindView(R.id.graphHabitMainLayout)
    RelativeLayout graphHabitMainLayout;

    @BindView(R.id.checkInPanel)
    LinearLayout checkInPanel;

    @BindView(R.id.habitTopView)
    RelativeLayout habitTopView;
    @BindView(R.id.editHabitLayout)
    RelativeLayout editHabitLayout;
    @BindView(R.id.habitInsightLayout)
    RelativeLayout habitInsightLayout;
    Timer connectionWarningTimer;
    boolean isDiscoverLanrarex = false;
    @BindView(R.id.activityBelowLayout)
    LinearLayout activityBelowLayout;

    @BindView(R.id.trendGraphMainALayout)
    LinearLayout trendGraphMainALayout;
    @BindView(R.id.mainBackground)
    RelativeLayout topLayout;
    Timer dailyTaskTimer = new Timer();

    ProgressDialogBuilder pd;
    @BindView(R.id.alertLogsList)
    ListView alertLogsListView;
    List<HistoryLogsResponse> alertListEntries = new ArrayList<>();
    List<HistoryLogsResponse> alertLogValues = new ArrayList<>();
    ArrayList<HabitGraphModel> zapPoints = new ArrayList<>();
    ArrayList<BarEntry> trendValues = new ArrayList<>();

    AlertAdapter adapter;

    boolean isInHabit = false;
    List<CheckInPastDaysResponse> checkInPastDaysResponsesList = new ArrayList<>();
    List<CheckInPastDaysResponse> urgesPastDaysResponsesList = new ArrayList<>();
    List<CheckInPastDaysResponse> notesPastDaysResponsesList = new ArrayList<>();
    List<CheckInPastDaysResponse> updatedNotesPastDaysResponsesList = new ArrayList<>();
    CurrentHabit currentHabitGoal = null;
    RecyclerView.ItemDecoration itemDecoration;

    //For habit
    int habitDaysTillToday = -1;
    int habitIndex = 0;
    List<String> habitDays = new ArrayList<>();

    List<MidiaResponse> dailyPicturesArray = new ArrayList<>();

    float calculateCheckInsForTrendGraph(int index, int dayIndex, int type) {
        List<CheckInsDatabase> allCheckIns = DatabaseEditor.getInstance(getActivity()).getAllCheckIns(dayIndex, Utilities.getCurrentHabitId(getActivity()));
        int countCheckIn = 0;
        // A null or empty result from the database gives a count of 0 rather than skipping the
        // bar.
        if (allCheckIns != null && allCheckIns.size() > 0) {
            for (int x = 0; x < allCheckIns.size(); x++) {
                // Each trend type counts exactly one check-in type: HABITS counts COMPLETED_AT,
                // URGES counts URGED_AT and NOTES counts MISSED_AT. Any other type value counts
                // nothing and yields a 0 bar.
                if (type == WeeklyTrendsFragment.TrendGraphInputType.HABITS.ordinal()) {
                    if (allCheckIns.get(x).getType() == CheckInsUtilities.CheckInType.COMPLETED_AT.ordinal())
                        countCheckIn++;
                } else if (type == WeeklyTrendsFragment.TrendGraphInputType.URGES.ordinal()) {
                    if(allCheckIns.get(x).getType() == CheckInsUtilities.CheckInType.URGED_AT.ordinal())
                        countCheckIn++;
                } else if(type == WeeklyTrendsFragment.TrendGraphInputType.NOTES.ordinal()) {
                    if(allCheckIns.get(x).getType() == CheckInsUtilities.CheckInType.MISSED_AT.ordinal())
                        countCheckIn++;
                }
            }
        }
        float graphDateCount = countCheckIn;
        // Side effect: every call appends one bar at x = index to trendValues, even when the count
        // is 0, so callers must clear trendValues before rebuilding the chart.
        trendValues.add(new BarEntry(index, graphDateCount));
        return graphDateCount;
    }



    void runInBackgroundActivityGraph() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                calculateZapCountAndPoints();
                // Same pattern as the trend graph: compute in the background, then touch views
                // only on the UI thread.
                if (isAdded())
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setZapCountAndPoints();
                        }
                    });

            }
        });
        thread.start();
    }
    void testCrashCheck() {
        int i = 54;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i("FragDashboard","i's value is "+i);

                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("FragDashboard","now i's value in thread is "+i);

                    }
                });
            }
        },1000);

    }
    void runInBackgroundTrendGraph() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Data is calculated off the UI thread, and only the chart update is posted back.
                // The isAdded check skips posting once the fragment has left its activity, where
                // getActivity could return null.
                highVal = calculateTrendGraphData();
                if (isAdded())
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setTrendChart();
                        }
                    });

            }
        });
        thread.start();
    }

    @Subscribe
    public void onDisableSleepTrackingRequested(DisableSleepTrackingRequestedEvent event) {
        disableSleepTracking();
    }


    boolean disableSleepTracking(){
        FirebaseAnalytics.getInstance(getActivity()).logEvent("Home_Sleep_Sleep_Reading_Sleep_Data",null);
        Log.i("FragDashboard","disabled sleep tracking");
        pd = new ProgressDialogBuilder(getActivity());
        pd.setTitle(R.string.reading_sleep_data);
        pd.create(true).show();

        // The reading flag is raised before the service is asked to disable tracking. This method
        // always returns true.
        MainActivity.isReadingSleepTrackingData = true;
        ServiceCallbackRegistrar.getInstance().disableSleepTracking();
        return true;
    }

    @Subscribe
    public void onPictureUpload(OnUploadPictureEvent event) {
        // The event can arrive after the fragment has left its activity. In that case the check
        // mark update, which touches views, is skipped.
        if(!isAdded()) return;
        Log.i("FragDashboard","on picture upload, got array size "+event.getMidiaResponses().size());
        // The whole list is replaced, not merged.
        dailyPicturesArray = event.getMidiaResponses();
        setTakeAPicCheckMark();
    }

    @Subscribe
    public void onDeleteAllData(DeleteAllDataEvent event) {
        Log.i("FragDashboard","going to pop from delete all data");
        // Replaces this dashboard with a new instance so every cached list, index and habit field
        // starts over after the data is wiped.
        this.pop();
        push(new FragmentDashboard(),null);
    }

    //region ----------Fragment override functions---------

    @Override
    public void onDestroy() {
        Log.i("FragDashboard", "on destory of fragment dashbaord");
        // Callbacks, receivers and the event bus are detached here so the registrar and broadcasts
        // never call into a destroyed fragment.
        ServiceCallbackRegistrar.getInstance().removeConnectionStateCallback(this);
        ServiceCallbackRegistrar.getInstance().removePairingCallback(this);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiverUpdateHabitInfo);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // The timer is cancelled after the superclass call. Any task still queued before this
        // point may run once more.
        dailyTaskTimer.cancel();
        System.gc();
        System.gc();
        Runtime.getRuntime().gc();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.i("FragDashboard", "on detach");
    }

    private void makeVariablesNull() {
        alertListEntries = null;
        alertLogValues = null;
        pd = null;
        circleView = null;
        zapPoints = null;
        trendValues = null;
        adapter = null;
        checkInPastDaysResponsesList = null;
        urgesPastDaysResponsesList = null;
        notesPastDaysResponsesList = null;
        updatedNotesPastDaysResponsesList = null;
        currentHabitGoal = null;
        lockViewPagerInterface = null;
        connectionWarningTimer = null;
        habitDays = null;
        itemDecoration= null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i("FragDashboard", "on destroy view");
        // This receiver is tied to the view lifetime, while the habit info receiver lives until
        // onDestroy.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiverRemoveFromAlertList);
        System.gc();
        Runtime.getRuntime().gc();
    }

    void refreshDataOnHabitIndexChange() {
        // Only indexes below habitDaysTillToday are handled. When no habit is loaded or the index
        // is out of range, nothing is refreshed at all.
        if(currentHabitGoal != null && habitIndex < habitDaysTillToday) {
            // Check-in buttons work only at index habitDaysTillToday - 1. Other days use INVISIBLE
            // rather than GONE so the panel keeps its layout while the buttons are hidden.
            if(habitIndex == habitDaysTillToday - 1) {
                urgeMinusBtn.setVisibility(View.VISIBLE);
                urgePlusBtn.setVisibility(View.VISIBLE);
                habitMinusBtn.setVisibility(View.VISIBLE);
                habitPlusBtn.setVisibility(View.VISIBLE);
                noteMinusBtn.setVisibility(View.VISIBLE);
                notePlusBtn.setVisibility(View.VISIBLE);
            } else {
                urgeMinusBtn.setVisibility(View.INVISIBLE);
                urgePlusBtn.setVisibility(View.INVISIBLE);
                habitMinusBtn.setVisibility(View.INVISIBLE);
                habitPlusBtn.setVisibility(View.INVISIBLE);
                noteMinusBtn.setVisibility(View.INVISIBLE);
                notePlusBtn.setVisibility(View.INVISIBLE);
            }
            checkHabitDayValidation();
            calculateZapCountAndPoints();
            setZapCountAndPoints();
            // highVal must be computed before setTrendChart, which runs after it and draws from
            // the fresh data.
            highVal = calculateTrendGraphData();
            setCheckInCountAndToday();
            setTakeAPicCheckMark();
            setTrendChart();
            getHistoryEventListFromDb();
            showAlertListView();
        }
    }

    //For habit
    @SuppressWarnings("all")
    @OnClick(R.id.habitBackwardArrow)
    void showLastDaysActivities(){
        if(currentHabitGoal == null || habitDaysTillToday == -1) {
            // Alpha 0.3 marks an arrow as unusable and 1 marks it usable. Taps are still received,
            // so the guards above, not the alpha, stop the movement.
            habitBackwardArrow.setAlpha(0.3f);
            return;
        }
        Log.i("FragDashboard","hbait index is "+habitIndex+"habit days till today "+habitDaysTillToday);
        // Keeps habitIndex within 0 .. habitDaysTillToday - 1. For example, with
        // habitDaysTillToday = 3 and index 1, the index moves to 2, the next check 3 < 3 fails,
        // and the arrow dims.
        if(habitIndex+1 < habitDaysTillToday){
            habitForwardArrow.setAlpha(1f);
            habitIndex++;
            checkHabitDayValidation();
            calculateZapCountAndPoints();
            setZapCountAndPoints();
            leftToRightAnim(graphHabitMainLayout);

            highVal = calculateTrendGraphData();
            setCheckInCountAndToday();
            setTakeAPicCheckMark();
            setTrendChart();
            getHistoryEventListFromDb();
            showAlertListView();

            if(habitIndex+1 < habitDaysTillToday){
                habitBackwardArrow.setAlpha(1f);
            }else {
                habitBackwardArrow.setAlpha(0.3f);
            }

        }else {
            habitBackwardArrow.setAlpha(0.3f);
        }
    }

    //For habit
    @SuppressWarnings("all")
    @OnClick(R.id.habitForwardArrow)
    void showHabitNextActivity(){
        if(currentHabitGoal == null || habitDaysTillToday == -1) {
            habitForwardArrow.setAlpha(0.3f);
            return;
        }
        // Index 0 is the lower bound. At 0 the forward arrow dims and stays inactive until the
        // backward arrow is used.
        if(habitIndex - 1 >= 0){
            habitBackwardArrow.setAlpha(1f);
            habitIndex--;

            checkHabitDayValidation();
            calculateZapCountAndPoints();
            setZapCountAndPoints();
            rightToLeftAnim(graphHabitMainLayout);
            setCheckInCountAndToday();
            setTakeAPicCheckMark();
            highVal = calculateTrendGraphData();
            setTrendChart();
            getHistoryEventListFromDb();
            showAlertListView();
            if(habitIndex<=0){
                habitForwardArrow.setAlpha(0.3f);
            }else {
                habitForwardArrow.setAlpha(1f);
            }
        }
        else {
            habitForwardArrow.setAlpha(0.3f);
        }
    }

    //For Habit
    void checkHabitDayValidation() {
        // Without a loaded habit the day label keeps its previous text.
        if (currentHabitGoal != null && habitDaysTillToday != -1) {
            habitDayText.setText("Day " + (habitIndex + 1));
        }
        // The countdown appears only when the index is the last entry of habitDays. An empty
        // habitDays never matches because the last index is then -1.
        if(habitIndex == habitDays.size()-1) {
            timeRemainingInDayEnd.setVisibility(View.VISIBLE);
            setTimeRemainingInDayEnd();
        }
        else
            timeRemainingInDayEnd.setVisibility(View.GONE);
    }

    //region --------------Implementation Method-----------------

    void leftToRightAnim(final RelativeLayout view) {
        final Animation leftToRight = AnimationUtils.loadAnimation(getActivity(), R.anim.left_to_right);
        final Animation slideAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.right_slide);
        view.startAnimation(slideAnimation);
        // The second animation starts only when the first slide ends, giving a two-step slide-out
        // and slide-in.
        slideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.startAnimation(leftToRight);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    void rightToLeftAnim(final RelativeLayout view) {
        final Animation righToLeft = AnimationUtils.loadAnimation(getActivity(), R.anim.right_to_left);
        final Animation slideAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.left_slide);
        view.startAnimation(slideAnimation);
        // Mirror of leftToRightAnim, using the opposite animation pair.
        slideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.startAnimation(righToLeft);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


    }

    //region -------------Habit Activity Graph----------
    void setHabitGraphDate(Date date) {
        CharSequence day = DateFormat.format("EEEE", date); // Thursday
        CharSequence month = DateFormat.format("MMM", date);
        CharSequence dayNumber = DateFormat.format("dd", date);
        // Only the weekday is upper-cased. The month stays abbreviated as formatted and the day is
        // zero-padded to two digits.
        String dateStr = day.toString().toUpperCase() + " " + month + " " + dayNumber;
        habitDateText.setText(dateStr);
        habitDateCalender.setText(dateStr);
    }
    public static String getHoursMins(double seconds) {
        long seconds_ = (long) seconds;
        long hours = seconds_ / 3600;
        long mins = (seconds_ % 3600) / 60;
        // Hours and minutes truncate the whole seconds, but secs rounds the fractional remainder.
        // For example, 3725 gives 1h 2m, so the result is "1h02", and 45.6 gives "46sec".
        long secs = Math.round(seconds % 60);
        String timeStr = "";

        if (hours == 0 && mins == 0)
            timeStr += secs + "sec";
        else if (hours == 0)
            timeStr += mins + "min";
        else if (mins < 10)
            timeStr += hours + "h" + "0" + mins;
        else
            timeStr += hours + "h" + mins;
        // Anything that rounds to zero, such as 0.4 seconds, returns "-" instead of "0sec".
        if (hours == 0 && mins == 0 && secs == 0)
            return "-";
        return timeStr;
    }

    void setActivityTab(){
        Log.i("FragDashboard","going to set activity tab "+isInHabit);
        if(ServiceCallbackRegistrar.getInstance().isConnected()){
            // Shock clock mode applies when the device is connected and set to shock clock, or
            // when it was never connected but onboarding chose shock clock. isDiscoverLanrarex
            // records which case applies.
            if(Utilities.isShockClock(getActivity())){
                isDiscoverLanrarex = true;
                openActivityTab();
                // Shock clock changes are applied after the common tab setup.
                setActivityTabShockClock();
            }else {
                isDiscoverLanrarex = false;
                openActivityTab();
            }
        }else {
            if(!Utilities.getIsEverLanrarexConnected(getActivity()) && Utilities.getIsShockClockInOnboarding(getActivity())){
                isDiscoverLanrarex = true;
                openActivityTab();
                setActivityTabShockClock();
            }else {
                isDiscoverLanrarex = false;
                openActivityTab();
            }
        }
        // Set on every path, whatever the connection state.
        isInHabit = true;
    }

    void openActivityTab(){
        Utilities.saveIsInHabitTab(getActivity(),true);
        activityGraphLayout.setVisibility(View.VISIBLE);
        activityBelowLayout.setVisibility(View.VISIBLE);
        topLayout.setBackgroundResource(Utilities.getHabitBackground());
        if(currentHabitGoal != null) {
            Log.i("FragDashboard","current habit is not null");
            // The check-in panel is only ever shown here, never hidden, so it stays as it was when
            // no habit is loaded.
            checkInPanel.setVisibility(View.VISIBLE);
        }
        editHabitLayout.setAlpha(1f);
        DailyTaskPanel.setVisibility(View.VISIBLE);
        habitTopView.setVisibility(View.VISIBLE);
        habitInsightLayout.setVisibility(View.GONE);
        trendGraphMainALayout.setVisibility(View.VISIBLE);
        alertLogsListView.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.disconnectLanrarex)
    void openUpgradeLanrarexScreen(){
        Intent intent = new Intent(getActivity(), UpgradeInfoActivity.class);
        startActivity(intent);
    }

    @SuppressWarnings("all")
    @OnLongClick(R.id.zapCount)
    boolean readZapLogs(){
        // Returning false leaves the long press unconsumed for Lanrarex S devices. Every other path
        // consumes it.
        if(ServiceCallbackRegistrar.getInstance().checkIfDeviceIsLanrarexS())return false;
        // Logs are read only from a connected device that is not in shock clock mode. Otherwise
        // only a toast is shown.
        if(!ServiceCallbackRegistrar.getInstance().isConnected() || ServiceCallbackRegistrar.getInstance().getLanrarexSettingObj().getShockClock()){
            Toast.makeText(getActivity(),"Lanrarex not connected!",Toast.LENGTH_SHORT).show();
        }else {
            pd = new ProgressDialogBuilder(getActivity());
            pd.setTitle(R.string.reading_zap_logs);
            pd.create(true).show();
            ServiceCallbackRegistrar.getInstance().readZapLogsData();
            FirebaseAnalytics.getInstance(getActivity()).logEvent("Home_ZapCountLongPress",null);
        }

        return true;
    }


}
