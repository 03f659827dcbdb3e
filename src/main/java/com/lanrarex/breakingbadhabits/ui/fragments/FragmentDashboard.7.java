package com.lanrarex.breakingbadhabits.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import com.lanrarex.breakingbadhabits.CheckInsUtilities;
import com.lanrarex.breakingbadhabits.CircleView;
import com.lanrarex.breakingbadhabits.CustomScrollView;
import com.lanrarex.breakingbadhabits.LatoLightTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.CoursesForHabitResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.CurrentHabit;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.HistoryLogsResponse;
import com.lanrarex.breakingbadhabits.background.ConnectionStateInterface;
import com.lanrarex.breakingbadhabits.background.PairingCallbackInterface;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;
import com.lanrarex.breakingbadhabits.db.DatabaseEditor;
import com.lanrarex.breakingbadhabits.model.CheckInsDatabase;
import com.lanrarex.breakingbadhabits.model.DailyTasks;
import com.lanrarex.breakingbadhabits.model.HabitGraphModel;
import com.lanrarex.breakingbadhabits.model.ZapLog;
import com.lanrarex.breakingbadhabits.model.event.BatteryLifeChangedEvent;
import com.lanrarex.breakingbadhabits.ui.MainActivity;
import com.lanrarex.breakingbadhabits.ui.ProgressDialogBuilder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import org.greenrobot.eventbus.Subscribe;

/**
 * Dashboard screen: a zap count and a circular day graph for the selected habit day, plus alert
 * logs, daily tasks and courses. Service callbacks, local broadcasts and the warning timer are
 * active only between onResume and onPause.
 */
public class FragmentDashboard extends ChildStackFragment implements ConnectionStateInterface, PairingCallbackInterface, CompoundButton.OnCheckedChangeListener, IFragment {


    /**
     * habitId starts at -100 until a habit is loaded. habitIndex selects an entry in habitDays.
     */
    int zapCount=0,habitId=-100;
    float highVal = 0;
    @BindView(R.id.alertLogsList)
    ListView alertLogsListView;
    @BindView(R.id.zapCountGraph)
    LatoLightTextView zapCountText;
    boolean isAlertListInEditMode = false;

    @BindView(R.id.mainScroll) CustomScrollView scrollView;

    List<HistoryLogsResponse> alertListEntries=new ArrayList<>();
    List<HistoryLogsResponse> alertLogValues=new ArrayList<>();
    List<DailyTasks> dailyTasks=new ArrayList<>();

    @BindView(R.id.activityGraph)
    FrameLayout activityGraph;

    @BindView(R.id.zapOnUrgeIcon)
    ImageView zapOnUrgeIcon;

    @BindView(R.id.dailyTaskList)
    ListView dailyTaskList;

    @BindView(R.id.coursesList)
    ListView coursesList;

    @BindView(R.id.zapOnHabitIcon)
    ImageView zapOnHabitIcon;
    @BindView(R.id.checkInPanel)
    LinearLayout checkInPanel;

    @BindView(R.id.connectionWarning)
    Button connectionWarning;

    @BindView(R.id.habitBackwardArrow)
    LinearLayout habitBackwardArrow;

    @BindView(R.id.habitForwardArrow)
    LinearLayout habitForwardArrow;

    List<CoursesForHabitResponse> subscribedCourses = new ArrayList<>();

    ArrayList<HabitGraphModel> zapPoints=new ArrayList<>();

    CircleView circleView;
    ProgressDialogBuilder pd;
    AlertAdapter adapter;
    CurrentHabit currentHabitGoal=null;
    Timer connectionWarningTimer;

    int habitDaysTillToday = -1;
    int habitIndex = 0;
    List<String> habitDays = new ArrayList<>();

    @Override
    public void onResume() {

        super.onResume();
        Log.i("PAIUS", "on resume");
        getCurrentHabit();

        // Scrolling is turned back on at every resume.
        scrollView.setEnableScrolling(true);

        // Both callbacks are removed in onPause, so they are only received while resumed.
        ServiceCallbackRegistrar.getInstance().registerConnectionStateCallback(this);
        ServiceCallbackRegistrar.getInstance().registerPairingCallback(this);

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiverSleepToggle,
                new IntentFilter("update_toggle"));

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiverPageChange,
                new IntentFilter("update_page_change"));

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiverUpdateList,
                new IntentFilter("broadcast_update_list-logs"));

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiverUpdateCheckIn,
                new IntentFilter("broadcast_update_checkIns"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiverUpdateHistory,
                new IntentFilter("broadcast_update_history"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiverOpenNote,
                new IntentFilter("open_note_broadcast"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiverUpdateHabitInfo,
                new IntentFilter("habit_info_broadcast"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiverBattery,
                new IntentFilter("battery-level-broadcast"));

        // Resuming leaves alert-list edit mode, and the adapter redraws rows in normal mode.
        if(adapter!=null && alertLogValues!=null && isAlertListInEditMode){

            isAlertListInEditMode = false;

            adapter.notifyDataSetChanged();

        }

        Log.i("FragDashboard", "going to show ota popup");
        zapOnUrgeIcon.setVisibility(Utilities.getZapOnUrgeTap(getActivity())?View.VISIBLE:View.GONE);
        zapOnHabitIcon.setVisibility(Utilities.getZapOnHabitTap(getActivity())?View.VISIBLE:View.GONE);


        // TimerTask runs on the Timer's own thread. The first run comes two minutes after resume
        // and then every two minutes. onPause cancels it, and each resume creates a new Timer.
        connectionWarningTimer = new Timer();
        connectionWarningTimer.schedule(new TimerTask() {
            @Override
            public void run() {

                // The fragment can detach between ticks. getActivity() is needed below.
                if(!isAdded()){
                    return;
                }

                // While disconnected or at 20% battery or less, the warning flashes on every tick.
                // While connected above 20%, it shows at most once per 25 hours.
                if(ServiceCallbackRegistrar.getInstance().isConnected() && Utilities.getLastBatteryLevel(getActivity())>20){

                    // A result above 24 needs at least 25 full hours, so 24 h 59 min does not
                    // pass.
                    if(checkMoreThan24HoursPassed(getActivity())>24) {

                        // The time is saved before showing, so the tick two minutes later finds
                        // under 24 hours and stays quiet.
                        Utilities.saveLastHabitInfoDisplayTime(getActivity(), Calendar.getInstance().getTimeInMillis());

                        showHideConnectionWarning(true);

                        // Hides the warning again 2400 ms after it is shown.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                showHideConnectionWarning(false);
                            }
                        }, 2400);
                    }
                }else{
                    showHideConnectionWarning(true);

                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            showHideConnectionWarning(false);
                        }
                    },2400);
                }
            }
        },2 * 60 * 1000,2*60*1000);
    }

    /**
     * Returns whole hours since the last saved display time, truncated toward zero. For example,
     * 90,000,000 ms is 90,000 s, which is 25 h.
     */
    public static long checkMoreThan24HoursPassed(Context context){

        Calendar currentTime = Calendar.getInstance();

        long timeDiff = currentTime.getTimeInMillis() - Utilities.getLastHabitInfoDisplayTime(context);

        long inSeconds = timeDiff/1000;

        long hours = inSeconds/(60*60);

        return hours;

    }

    void showHideConnectionWarning(boolean show){

        if(!isAdded()){
            return;
        }

        // This can be called from the timer thread, so view changes go through the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if(!show){

                    Animation anim1 = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up_fade_out);
                    connectionWarning.startAnimation(anim1);
                    anim1.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                            // GONE is set only when the slide-up ends, so the exit animation stays
                            // visible while it plays.
                            connectionWarning.setVisibility(View.GONE);

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                }else{

                    Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down_fade_in);
                    connectionWarning.startAnimation(anim);
                    connectionWarning.setVisibility(View.VISIBLE);

                }
            }
        });
    }

    @Subscribe
    public void onBatteryLifeChangedEvent(BatteryLifeChangedEvent batteryLifeChangedEvent){

        // Events that arrive after detach are ignored.
        if(!isAdded()){
            return;
        }

        Log.i("FragDashboard", "on battery event");
    }
    void calculateZapCountAndPoints(){

        if(!isAdded()){
            return;
        }

        // Returns with nothing changed when no date is selected.
        Calendar selectedDate = getDateFromHabitDaysAccordingToHabitIndex();

        if(selectedDate!=null){

            Log.i("FragDashboard","date to get checkIn is "+Utilities.getDateTimeInHumanReadableFormat(selectedDate.getTimeInMillis()));
            Calendar nextDay = Calendar.getInstance();
            nextDay.setTimeInMillis(selectedDate.getTimeInMillis());
            // Calendar.add rolls over month and year ends. The query window is the selected day up
            // to the same time on the next day.
            nextDay.add(Calendar.DAY_OF_MONTH, 1);
            List<ZapLog> zapLogArray = DatabaseEditor.getInstance(getActivity()).getAllZapLogData(selectedDate,nextDay);
            Log.i("FragDashboard", "zap logs array  "+zapLogArray.size()+" habit index is "+habitIndex);

            if(zapLogArray!=null){

                // Resets the totals so repeated calls replace the previous day's results instead
                // of adding to them.
                zapCount=0;
                zapPoints.clear();

                for(int i=0;i<zapLogArray.size();i++){

                    String type = zapLogArray.get(i).getType();

                    // beep and vibrate entries are not counted as zaps
                    if(type!=null && (type.equals("beep_type")||type.equals("vibrate_type"))){


                    }else {

                        // Adds getZapCount(), not 1, so one log entry can stand for several zaps.
                        zapCount = zapCount + zapLogArray.get(i).getZapCount();

                        Log.i("FragDashboard", "zap time is " + Utilities.getDateTimeInHumanReadableFormat(zapLogArray.get(i).getTime()));
                        Log.i("FragDashboard", "zap type is " + zapLogArray.get(i).getType()+" synced id "+zapLogArray.get(i).getServerId());

                        Calendar zapTime = Calendar.getInstance();
                        zapTime.setTimeInMillis(zapLogArray.get(i).getTime());

                        double secondsSinceMidNight = Utilities.secondsSinceMidNight(zapTime.getTimeInMillis());
                        // Maps time of day onto 0 to 360 around the circle. For example, 06:00 is
                        // 21600 s, 21600 / 86400 = 0.25, and 0.25 * 360 = 90.
                        double inRadian = (secondsSinceMidNight / (60 * 60 * 24)) * 360;
                        zapPoints.add(new HabitGraphModel(inRadian, HabitGraphModel.circleType.ZAP_TYPE.ordinal()));
                    }
                }

                List<CheckInsDatabase> checkInDbList = DatabaseEditor.getInstance(getActivity()).getCheckInsBetweenDates(selectedDate,nextDay);
                Log.i("FragDashboard","check in list sizeis "+checkInDbList.size());

                if(checkInDbList!=null){

                    for(int i=0;i<checkInDbList.size();i++){

                        CheckInsDatabase checkInTime = checkInDbList.get(i);

                        // Only check-ins for the current habitId are drawn. While habitId keeps
                        // its initial -100, none with another id match.
                        if(checkInTime.getHabitId()==habitId){

                            double secondsSinceMidNight = Utilities.secondsSinceMidNight(checkInTime.getUpdatedAt());
                            double inRadian = (secondsSinceMidNight/(60*60*24))*360;

                            // Each check-in type is drawn only while its daily-graph setting is
                            // on. Other types are skipped.
                            if(checkInTime.getType()==CheckInsUtilities.CheckInType.COMPLETED_AT.ordinal()){

                                if(Utilities.getDailyGraphIsHabitOn(getActivity())) {
                                    zapPoints.add(new HabitGraphModel(inRadian, HabitGraphModel.circleType.CHECK_IN_TYPE.ordinal()));
                                }

                            }else if(checkInTime.getType()==CheckInsUtilities.CheckInType.MISSED_AT.ordinal()){

                                if(Utilities.getDailyGraphIsNoteOn(getActivity())) {
                                    zapPoints.add(new HabitGraphModel(inRadian, HabitGraphModel.circleType.NOTE_TYPE.ordinal()));
                                }

                            }else if(checkInTime.getType()==CheckInsUtilities.CheckInType.URGED_AT.ordinal()){

                                if(Utilities.getDailyGraphIsUrgeOn(getActivity())) {
                                    zapPoints.add(new HabitGraphModel(inRadian, HabitGraphModel.circleType.URGE_TYPE.ordinal()));
                                }
                            }
                        }
                    }
                }

                setHabitGraphDate(getDateFromHabitDaysAccordingToHabitIndex().getTime());

                checkHabitDayValidation();


                // Forward is dimmed at index 0 or below. Backward is dimmed once habitIndex + 1
                // exceeds habitDaysTillToday. For example, with 5 days and index 4, 5 <= 5 keeps
                // it active. At index 5 it dims.
                if(habitIndex<=0){
                    habitForwardArrow.setAlpha(0.3f);
                }else{
                    habitForwardArrow.setAlpha(1.0f);
                }

                if(habitIndex+1<=habitDaysTillToday){
                    habitBackwardArrow.setAlpha(1.0f);

                }else{
                    habitBackwardArrow.setAlpha(0.3f);

                }

                // The panel is only made visible here and never hidden.
                if(currentHabitGoal!=null && Utilities.checkIfShouldShowLanrarexThings(getActivity())){
                    checkInPanel.setVisibility(View.VISIBLE);
                }

            }
        }



    }

    @Override
    public void onPause() {

        super.onPause();

        Log.i("PAIUS", "in on pause");

        ServiceCallbackRegistrar.getInstance().removeConnectionStateCallback(this);
        ServiceCallbackRegistrar.getInstance().removePairingCallback(this);

        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiverSleepToggle);

        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiverPageChange);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiverBattery);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiverUpdateList);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiverUpdateCheckIn);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiverUpdateHistory);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiverOpenNote);

        if(connectionWarningTimer!=null) {
            connectionWarningTimer.cancel();
        }
    }

    void setZapCountAndPoints(){

        if(!isAdded()){
            return;
        }

        // Shrinks the text for 3- and 4-digit counts. Below 100 the size is left unchanged, so a
        // smaller size set earlier stays.
        if(zapCount>=1000) {
            zapCountText.setTextSize(40f);
        }else if(zapCount>=100){
            zapCountText.setTextSize(55f);
        }

        zapCountText.setText("" + zapCount);

        // removeAllViews clears every child of activityGraph, so only one CircleView is shown. On
        // the first call circleView is null and nothing is removed.
        if (circleView != null) {
            activityGraph.removeAllViews();
        }

        // A new view is built on each call from the current points, index and day count.
        circleView = new CircleView(getActivity(), zapPoints,habitIndex,habitDays.size());
        activityGraph.addView(circleView);

    }

    private BroadcastReceiver mMessageReceiverUpdateHistory = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Log.i("FragDashboard", "in history reciever");

            getHistoryEventListFromDb();
            showAlertListView();

        }
    };

    private BroadcastReceiver mMessageReceiverOpenNote = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Log.i("FragDashboard", "in history reciever");

            if(isAdded()) {
                openNote();
            }

        }
    };

    private BroadcastReceiver mMessageReceiverSleepToggle = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("FragDashboard", "in sleep tracking switch update  receiver");
        }
    };

    private BroadcastReceiver mMessageReceiverPageChange= new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("FragDashboard", "in =page change-----");

            if(isAdded()) {
                Log.i("FragDashboard", "updating sleep desc");
            }
        }
    };

    @Override
    public void onServiceStateChanged(final int newState) {

        if(!isAdded()){
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {


                // Only states 0 and 5 do work here: each rechecks the battery level. Other states
                // only log or do nothing.
                switch (newState) {


                    case 0:

                        checkBatteryLevel();
                        break;

                    case 1:


                        break;
                    case 2:

                        break;

                    case 3:  // connecting
                        Log.i("FragDashboard","connecting");

                        break;

                    case 4:

                        break;

                    case 5:  // ready
                        Log.i("FragDashboard", "ready in dashboard activity");
                        checkBatteryLevel();

                        break;


                    default:
                        // do nothing here
                        break;
                }
            }
        });

    }

    @Override
    public void onReadingSleepTrackingData(boolean result, boolean fetchMore) {

        Log.i("FragDashboard", "on enable sleep tracking result, dashborad");
        // The flag is cleared whatever the result, even when the fragment is detached.
        MainActivity.isReadingSleepTrackingData = false;

    }

    @Override
    public void onReadingZapLogData(boolean result, boolean fetchMore) {

        Log.i("FragDashboard", "in on read zap log adata");


        if(!isAdded()){
            return;
        }

        if(pd!=null){
            pd.dismissDiaalog();
        }

        // After zap logs are read, the last entry of habitDays is selected. With an empty list
        // this gives -1.
        habitIndex = habitDays.size()-1;

        calculateZapCountAndPoints();
        setZapCountAndPoints();

        // highVal must be set before setTrendChart uses the trend data.
        highVal = calculateTrendGraphData();
        setTrendChart();
    }

    @Override
    public void onPercentageUpdate(int percentage, String msg) {

        if(pd!=null && pd.isDialogShowing()){
            // Only this exact message switches the dialog title. Any other message is shown as a
            // percentage. msg must not be null.
            if(msg.equals("Please be patient.Processing may take upto 2 minutes")){

                pd.setTitle("Processing Data");

            }else{

                pd.setPercentage(percentage + "%", 0);
            }
        }
    }

    @Override
    public void onDoneReading(){

        Log.i("FragDashboard", "on done reading");

        if(isAdded()){
            if(Utilities.isShockClock(getActivity())){
                CheckIfUserIsUpgradedOrNot(getActivity());
            }
        }

        // The battery check runs 1200 ms later on the main looper, whether or not the fragment is
        // still added.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {

                checkBatteryLevel();
            }
        },1200);

        Log.i("FragDashboard", "going to show ota popup-2");

    }

    private static int hoursDifference(long date1, long date2) {


        // 3,600,000 fits in an int. The result truncates toward zero, so 59 minutes gives 0.
        final int MILLI_TO_HOUR = 1000 * 60 * 60;

        return (int)((date1 - date2) / MILLI_TO_HOUR);


    }

    void setListViewHeight(){

        if(!isAdded()){
            return;
        }


        ViewGroup.LayoutParams params = alertLogsListView.getLayoutParams();
        // Sizes the list to show every row at once, with 80dp per row. For example, at density 2.0
        // and 3 entries, 160 px * 3 = 480 px. An empty list gets height 0.
        float itemHeight =TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());

        float size = itemHeight * alertListEntries.size();

        Log.i("FragDashboard","alert list height is "+size);

        params.height = (int) (size);

        alertLogsListView.setLayoutParams(params);
        alertLogsListView.requestLayout();
    }

    void setDailyTasksListViewHeight(){

        if(!isAdded()){
            return;
        }

        ViewGroup.LayoutParams params = dailyTaskList.getLayoutParams();
        // Same sizing as the alert list, at 50dp per daily task.
        float itemHeight =TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());

        float size = itemHeight * dailyTasks.size();

        Log.i("FragDashboard","daily task list height is "+size);

        params.height = (int) (size);

        dailyTaskList.setLayoutParams(params);
        dailyTaskList.requestLayout();
    }

    void setCoursesListViewHeight(){

        if(!isAdded()){
            return;
        }

        ViewGroup.LayoutParams params = coursesList.getLayoutParams();
        // Same sizing, at 50dp per subscribed course.
        float itemHeight =TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());

        float size = itemHeight * subscribedCourses.size();

        Log.i("FragDashboard","daily task list height is "+size);

        params.height = (int) (size);

        coursesList.setLayoutParams(params);
        coursesList.requestLayout();
    }

}
