/*
 * Drives a four-tab clock screen: an alarm list, a stopwatch, a countdown timer and a habit
 * reminder list, with only one tab's layout visible at a time. Stopwatch and timer state is kept
 * in Utilities preferences (start time, stop time, remaining time and a stopped flag), so
 * onCreateView can rebuild a running or paused clock after the view is recreated. A Handler loop
 * redraws the stopwatch about every 20 ms, a CountDownTimer ticks the timer once per second, and
 * stimuli fire at stopwatch intervals or at timer end. When the stored firmware version passes
 * compareFirmwareVersionsForLanrarex2 against "5.9.3", those stimuli go through
 * StopwatchTimerBLEUtils; otherwise a java.util.Timer task or onFinish sends a local
 * "broadcast_send_stimuli" broadcast. Connection callbacks from ServiceCallbackRegistrar set
 * isConnected, which getLanrarexState combines with firmware checks to gate the stimulus
 * checkboxes, habit editing and adding alarms.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lanrarex.breakingbadhabits.AlarmUtils;
import com.lanrarex.breakingbadhabits.Lanrarex2Utilities;
import com.lanrarex.breakingbadhabits.LatoHeavyButton;
import com.lanrarex.breakingbadhabits.LatoRegularButton;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.ReminderUtilities;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.background.BluetoothLeService;
import com.lanrarex.breakingbadhabits.background.ConnectionStateInterface;
import com.lanrarex.breakingbadhabits.background.PairingCallbackInterface;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;
import com.lanrarex.breakingbadhabits.db.DatabaseEditor;
import com.lanrarex.breakingbadhabits.model.Alarm;
import com.lanrarex.breakingbadhabits.model.Habit;
import com.lanrarex.breakingbadhabits.model.event.BatteryLifeChangedEvent;
import com.lanrarex.breakingbadhabits.model.event.StopwatchTimerStateEvent;
import com.lanrarex.breakingbadhabits.ui.AlarmSettingsActivity;
import com.lanrarex.breakingbadhabits.ui.FragmentHostInterface;
import com.lanrarex.breakingbadhabits.ui.HabitSettings;
import com.lanrarex.breakingbadhabits.ui.SignInActivity;
import com.lanrarex.breakingbadhabits.ui.UpgradeActivity;
import com.lanrarex.breakingbadhabits.utils.StopwatchTimerBLEUtils;
import com.lanrarex.breakingbadhabits.utils.UtilitiesV3;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Clock screen with four tabs:
 * 1- all alarms in alarm_list
 * 2- stopwatch
 * 3- timer
 * 4- all habits in habits_list
 */
public class AlarmFragment extends ChildStackFragment
        implements ConnectionStateInterface, PairingCallbackInterface {

    /**
     * Static, so every instance of the fragment shares one Timer. Each reschedule, pause or reset
     * cancels it and assigns a fresh Timer, because a cancelled java.util.Timer throws
     * IllegalStateException if it is asked to schedule another task.
     */
    static Timer stopwatchStimuliTimer = new Timer();
    /**
     * These views are injected by ButterKnife.bind in onCreateView and are null until then, so no
     * method that touches them may run before the view exists.
     */
    @BindView(R.id.alarm_list)
    ListView alarmListView;
    @BindView(R.id.habits_list)
    ListView habitsListView;
    @BindView(R.id.hours_sw)
    LatoRegularTextView hoursSw;
    @BindView(R.id.minute_sw)
    LatoRegularTextView minutesSW;
    @BindView(R.id.seconds_sw)
    LatoRegularTextView secondsSW;
    @BindView(R.id.mil_seconds_sw)
    LatoRegularTextView miliSecSW;
    @BindView(R.id.hours_timer_text)
    LatoRegularTextView hoursTimer;
    @BindView(R.id.minute_timer_text)
    LatoRegularTextView minuteTimer;
    @BindView(R.id.seconds_timer_text)
    LatoRegularTextView secondsTimer;
    @BindView(R.id.stimulus_type_stopwatch)
    LatoRegularButton stimulusTypeStopwatch;
    @BindView(R.id.stimuli_type_timer)
    LatoRegularButton stimulusTypeTimer;
    @BindView(R.id.start_stopwatch)
    LatoRegularButton startStopwatch;
    @BindView(R.id.stop_stopwatch)
    LatoRegularButton stopStopwatch;
    @BindView(R.id.stopwatch_tab)
    LatoRegularButton stopwatchTab;
    @BindView(R.id.timer_tab)
    LatoHeavyButton timerTab;
    @BindView(R.id.start_timer)
    LatoRegularButton startTimer;
    @BindView(R.id.stop_timer)
    LatoRegularButton stopTimer;
    @BindView(R.id.alarm_tab)
    LatoHeavyButton alarmTab;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tab_buttons)
    LinearLayout tabButtonsLayout;
    @BindView(R.id.no_alarm)
    LatoRegularTextView noAlarm;
    @BindView(R.id.no_habits)
    LatoRegularTextView noHabit;
    @BindView(R.id.checkbox_stopwatch)
    CheckBox stopwatchCheckBox;
    @BindView(R.id.checkbox_timer)
    CheckBox timerCheckBox;
    @BindView(R.id.alarm)
    RelativeLayout alarmTabLayout;
    @BindView(R.id.stopwatch)
    RelativeLayout stopwatchLayout;
    @BindView(R.id.timer)
    RelativeLayout timerLayout;
    @BindView(R.id.plus_alarm)
    ImageView plusAlarmHabit;
    @BindView(R.id.habit)
    RelativeLayout habitsLayout;
    @BindView(R.id.habit_reminder_tab)
    LatoRegularButton habitsTab;
    @BindView(R.id.main_overlay)
    RelativeLayout mainOverlay;
    @BindView(R.id.habits_progressbar)
    ProgressBar HabitsProgressBar;
    @BindView(R.id.progressIndicatorLayout)
    RelativeLayout progressIndicatorLayout;
    @BindView(R.id.backgroundOverlayAlarm)
    RelativeLayout backgroundOverlayAlarm;
    @BindView(R.id.progress_text)
    TextView progressText;
    @BindView(R.id.PROGRESS_BAR)
    ProgressBar indicatorProgressBar;
    @BindView(R.id.alarm_purchase_progressbar)
    ProgressBar purchaseProgressBar;
    @BindView(R.id.main_progressbar)
    ProgressBar progressBar;
    @BindView(R.id.update_text)
    LatoRegularTextView updateText;
    @BindView(R.id.reset_stopwatch)
    LatoRegularButton resetStopwatch;
    @BindView(R.id.timer_texts_layout)
    RelativeLayout timerCircle;
    @BindView(R.id.alarm_overlay)
    RelativeLayout alarmOverlay;
    @BindView(R.id.stimuli_time_unit)
    LatoRegularButton stopwatchStimuliUnitBtn;
    @BindView(R.id.stimuli_time)
    LatoRegularButton stopwatchStimuliTimeBtn;
    /**
     * Holds the CountDownTimer currently counting down. It is null until the first start, is
     * replaced by each startCountDownTimer call, and is cancelled on stop and on reset.
     */
    public CountDownTimer cdTimer;
    /**
     * Intent extra key that carries the id of the row being edited. It is used both for alarms
     * sent to AlarmSettingsActivity and for habits sent to HabitSettings.
     */
    public static final String EDIT_ALARM_INDEX = "edit-alarm-index";
    ImageView snoozeStopImage;
    ImageView snozeStopArrow;
    HabitAdapter habitAdapter;
    Context context;

    /**
     * Local broadcast actions that make this screen reload its alarm list or habit list from the
     * database.
     */
    public static final String BROADCAST_UPDATE_LIST = "update_list";
    public static final String BROADCAST_UPDATE_HABIT_LIST = "update_habit_list";
    private static final String TAG = "AlARM-ACTIVITY";
    /**
     * Tab ids kept in currentSelectedTab; enableTab shows the layout that matches the current
     * value.
     */
    public static final int ALARM_TAB = 1;
    public static final int STOPWATCH_TAB = 2;
    public static final int TIMER_TAB = 3;
    public static final int HABIT_TAB = 4;
    /**
     * Becomes true only when onServiceStateChanged receives state 5, and false on states 0, 1 and
     * 2. Alarm edits are refused while it is false, and getLanrarexState reads it as well.
     */
    boolean isConnected = false;
    /**
     * Set by enableTab and true only on the habit tab. addAlarmOrHabit uses it to decide whether
     * the plus button opens HabitSettings or the alarm settings screen.
     */
    boolean isHabit = false;
    /**
     * Scratch fields written by updateCounterTimer on every stopwatch redraw; no other method
     * relies on their values.
     */
    private String seconds;
    private String milliSecond;
    private String hours;
    private String minutes;
    private long mins;
    private long hrs;
    private long secs;
    private long miliSec;
    /**
     * Posts the startCounterTimer loop. Every post is preceded by removeCallbacks, so at most one
     * copy of the loop is pending at any time.
     */
    private Handler mHandler = new Handler();
    /**
     * Stopwatch redraw interval in milliseconds; 20 ms gives about 50 redraws per second, enough
     * for the two millisecond digits shown.
     */
    private final int REFRESH_RATE = 20;
    private ProgressDialog pd;
    /**
     * Stimulus type ordinals, compared against Alarm.AlarmStimuliType ordinals.
     * setStimulitypesTimerAndStopwatch reloads them from preferences, and the stimulus dialog
     * replaces them on save.
     */
    int timerStimuliType = 1;
    int stopwatchStimulusType = 1;
    /**
     * Interval between stopwatch stimuli in milliseconds. The 30 s default is overwritten from
     * preferences in setStimulitypesTimerAndStopwatch and by the interval and unit popups.
     */
    long stopwatchStimuliTime = 30 * 1000;
    /**
     * Status code read by startUpdate: 3 only logs, 1 starts the device update and shows the
     * purchase progress bar, and 2 opens UpgradeActivity.
     */
    int updateStatus = 3;
    List<Alarm> allAlarms = new ArrayList<>();
    List<Habit> allHabits = new ArrayList<>();
    boolean isShockClockUpgradedOnServer = false;
    String LanrarexStateMessage = "";
    /**
     * Remaining countdown time in milliseconds; 0 means no timer is set. onTick lowers it and
     * saves it, so after a pause it holds the time that is left.
     */
    public long totalTimer = 0;
    AlarmAdapter adapter;
    /**
     * Read by checkAndShowOverLay to decide whether mainOverlay is shown on tabs that do not force
     * it hidden.
     */
    boolean shouldShowOverlay = false;
    int currentSelectedTab = ALARM_TAB;
    /**
     * Tracks whether the footer's snooze and stop image is shown. Both footer click handlers flip
     * it after swapping the arrow and the image visibility.
     */
    boolean isSnoozeStopExpanded;
    /**
     * True while the countdown is paused. startTimerFunction reads it before clearing it, to
     * choose between resuming and starting the device timer.
     */
    boolean timerStopped = false;

    /**
     * True while the stopwatch is paused. startStopwatch then continues from elapsedTime instead
     * of starting again from zero.
     */
    boolean stopped = false;
    LinearLayout alarmFooterLayout;
    /**
     * shouldUpdateStopwatchUI is the flag startCounterTimer checks before redrawing.
     * willUpdateStopwatchUi lets a later "pause" message cancel a delayed re-enable that is still
     * pending.
     */
    boolean shouldUpdateStopwatchUI = true;
    boolean willUpdateStopwatchUi = false;
    /**
     * Handles "pause_stopwatch_broadcast". A false extra freezes the stopwatch text at once. A
     * true extra unfreezes it only after 300 ms, and only if no false arrives in between. Example:
     * false at 0 ms, true at 100 ms, false at 200 ms; the runnable fires at 400 ms, finds
     * willUpdateStopwatchUi false and leaves the display frozen.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isAdded())
                return;

            /*
            Tells whether the stopwatch UI should be updated;
            if false it won't update ui of stopwatch
             */
            final boolean shouldUpdate = intent.getBooleanExtra("should_pause_stopwatch_extra", true);
            // The pause path also clears willUpdateStopwatchUi, which cancels any re-enable that
            // is still waiting in the delayed runnable.
            if (!shouldUpdate) {
                willUpdateStopwatchUi = false;
                shouldUpdateStopwatchUI = shouldUpdate;
            } else {
                willUpdateStopwatchUi = true;
                // The delayed re-enable runs on the main looper, so the flag is only changed on
                // the same thread as the redraw loop that reads it.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed((new Runnable() {
                    @Override
                    public void run() {
                        if (willUpdateStopwatchUi)
                            shouldUpdateStopwatchUI = shouldUpdate;
                    }
                }), 300);

            }
            Log.i("TESU", "pause" + " stopwatch: " + shouldUpdateStopwatchUI);

        }
    };
    /**
     * Re-runs the checkbox sync whenever a firmware version broadcast arrives, because
     * getLanrarexState's decision depends on the stored version.
     */
    private BroadcastReceiver mMessageReceiverFirmware = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isAdded())
                return;
            setCheckBoxesAccordingToPavlovState();
        }
    };
    /**
     * Registered in onResume for "hand-movement-broadcast"; apart from the isAdded check it takes
     * no action.
     */
    private BroadcastReceiver mMessageReceiverHandAndDoubleTap = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isAdded())
                return;
        }
    };

    /**
     * Reloads the alarm list each time BROADCAST_UPDATE_LIST arrives while the fragment is
     * attached.
     */
    private BroadcastReceiver mMessageReceiverUpdateList = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isAdded())
                return;
            displayAlarms();
        }
    };

    /**
     * Reloads habits 1200 ms after BROADCAST_UPDATE_HABIT_LIST arrives. isAdded is checked here
     * only at receive time; displayHabits checks it again when the delayed runnable runs.
     */
    private BroadcastReceiver mMessageReceiverUpdateHabitList = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isAdded())
                return;
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    displayHabits();
                }
            }, 1200);

        }
    };
    public AlarmFragment() {
        // Required empty public constructor
    }

    /**
     * Builds the view. It binds fields, registers for EventBus and the pause receiver, loads the
     * stimulus settings, restores a stopwatch or timer from preferences, and then wires the timer
     * circle and the alarm list footer.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View alarmView = inflater.inflate(R.layout.fragment_alarm, container, false);
        // Must come before anything that touches the bound views, including
        // setStimulitypesTimerAndStopwatch and the stopwatch restore below.
        ButterKnife.bind(this, alarmView);


        // EventBus throws if the same subscriber registers twice. The check lets onCreateView run
        // again for the same instance; onDestroy does the matching unregister.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        Log.i(TAG, "on create alarm");
        // Cached activity used later for analytics, preference reads and the stimulus checks in
        // scheduleStopwatchStimuli.
        context = getActivity();

        setStimulitypesTimerAndStopwatch();
        // Listens for whether the stopwatch UI should be updated
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver, new IntentFilter("pause_stopwatch_broadcast"));
        // A nonzero start time means the stopwatch was started earlier. A zero stop time means it
        // is still running; otherwise it was paused. Example: start 10:00:00.000 and stop
        // 10:00:05.250 give an elapsed time of 5250 ms, shown as 00:00:05:25.
        if (Utilities.getStopwatchStartTime(getActivity()) != 0) {
            startTime = Utilities.getStopwatchStartTime(getActivity());
            if (Utilities.getStopwatchStopTime(getActivity()) == 0) {
                showStopButton();
                stopped = false;
                // While running, the elapsed time is counted from the saved start to now. The
                // stimulus schedule resumes for the rest of the current interval, and the redraw
                // loop restarts.
                elapsedTime = System.currentTimeMillis() - startTime;
                scheduleStopwatchStimuli(false);
                mHandler.removeCallbacks(startCounterTimer);
                mHandler.postDelayed(startCounterTimer, 0);
                Utilities.saveStopWatchIsRunning(true, getActivity());
            } else {
                // While paused, only a single frame is drawn from the saved stop time. stopped is
                // set so the next start resumes instead of resetting.
                elapsedTime = Utilities.getStopwatchStopTime(getActivity()) - startTime;
                updateCounterTimer(elapsedTime);
                stopped = true;
                hideStopButton();
            }
        }

        // A stored remaining time of 0 means no timer is set. Otherwise the remaining time is
        // restored and either shown as paused or counted down again from that value.
        if (Utilities.getTimerTotalTime(getActivity()) == 0) {
            runningTimer = false;
        } else {
            runningTimer = true;
            totalTimer = Utilities.getTimerTotalTime(getActivity());
            if (Utilities.getTimerIsStopped(getActivity())) {
                hideTimerStopButton();
                timerStopped = true;
                updateTimer();
            } else {
                showTimerStopButton();
                stopped = false;
                startCountDownTimer();
            }
        }
        // On ACTION_UP inside the drawn circle, the input dialog opens, but only when no timer is
        // set. Returning false leaves the touch unconsumed for the view's own handling.
        timerCircle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The call passes radius = width/2 and centre = (width/2, height/2). Example:
                    // on a 400×400 view a touch at (50,50) lies about 212 from the centre, which
                    // is not under 200, so it is ignored.
                    if (inCircle(event, timerCircle.getWidth() / (float) 2,
                            timerCircle.getWidth() / (float) 2, timerCircle.getHeight() / (float) 2)) {
                        if (!runningTimer)
                            showTimerInputDialog();
                    }
                }
                return false;
            }
        });


        // The footer is inflated without a parent and added once here. displayAlarms later
        // replaces only the adapter, so the same footer stays attached across reloads.
        LinearLayout footerView = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.alarm_list_footer, null);
        alarmListView.addFooterView(footerView);

        snoozeStopImage = (ImageView) footerView.findViewById(R.id.snoozeStopImg);
        snozeStopArrow = (ImageView) footerView.findViewById(R.id.snoozeStopArrow);
        alarmFooterLayout = (LinearLayout) footerView.findViewById(R.id.alarmFooterLayout);
        RelativeLayout snoozeStopLayout = (RelativeLayout) footerView.findViewById(R.id.snoozeStopLayout);

        // Starts expanded: image visible, up arrow shown, flag true. These three must agree,
        // because both click handlers decide what to do from the flag alone.
        snoozeStopImage.setVisibility(View.VISIBLE);
        snozeStopArrow.setBackgroundResource(R.drawable.up_arrow);
        isSnoozeStopExpanded = true;

        LatoRegularTextView textView = (LatoRegularTextView) footerView.findViewById(R.id.text_);
        // OR-ing in UNDERLINE_TEXT_FLAG keeps the paint flags the text view already had.
        textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Tapping the footer row collapses or expands the image: collapsed shows a down arrow and
        // hides the image, expanded does the reverse.
        snoozeStopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //listener for footer
                if (isSnoozeStopExpanded) {
                    snozeStopArrow.setBackgroundResource(R.drawable.down_arrow);
                    snoozeStopImage.setVisibility(View.GONE);
                } else {
                    snozeStopArrow.setBackgroundResource(R.drawable.up_arrow);
                    snoozeStopImage.setVisibility(View.VISIBLE);
                }
                isSnoozeStopExpanded = !isSnoozeStopExpanded;
            }
        });

        // The image runs the same toggle as the footer row, so tapping it while visible collapses
        // it.
        snoozeStopImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isSnoozeStopExpanded) {
                    snozeStopArrow.setBackgroundResource(R.drawable.down_arrow);
                    snoozeStopImage.setVisibility(View.GONE);
                } else {
                    snozeStopArrow.setBackgroundResource(R.drawable.up_arrow);
                    snoozeStopImage.setVisibility(View.VISIBLE);
                }
                isSnoozeStopExpanded = !isSnoozeStopExpanded;
            }
        });
        // Seed the last-known checkbox choices from preferences.
        // setCheckBoxesAccordingToPavlovState later writes these back when the device becomes
        // usable again.
        stopwatchCheckBoxLastState = Utilities.getIsStopwatchStimulusChecked(getActivity());
        timerCheckBoxLastState = Utilities.getIsTimerStimulusChecked(getActivity());
        Log.i("yep", "MAIN,values " + stopwatchCheckBoxLastState + ":" + timerCheckBoxLastState);
        return alarmView;
    }

    boolean stopwatchCheckBoxLastState,timerCheckBoxLastState;
    /**
     * Shows a brief status dialog with the given text and dismisses it 1500 ms later. It is
     * cancelable, so the user can close it sooner.
     */
    private void showAlarmUpdatedStatus(String message) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.deleted_dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        LatoRegularTextView textView = (LatoRegularTextView) dialog.findViewById(R.id.text);
        //show update status
        textView.setText(message);
        dialog.show();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 1500);
    }

    /**
     * True when the touch lies strictly inside the circle; a point exactly on the edge counts as
     * outside. The radius is the first argument, followed by the centre coordinates.
     */
    public boolean inCircle(MotionEvent touchEvent, float circleRadius, float circleCenterPointX, float circleCenterPointY) {
        return Math.sqrt((touchEvent.getX() - circleCenterPointX) * (touchEvent.getX() - circleCenterPointX)
                + (touchEvent.getY() - circleCenterPointY) * (touchEvent.getY() - circleCenterPointY)) < circleRadius;
    }

    /**
     * Greys out the stopwatch stimulus controls. Disabled means half-opaque checkbox and gray
     * backgrounds on the type, interval and unit buttons.
     */
    private void setAlphaStopwatchStimulusBtns(boolean isDisabled) {
        stopwatchCheckBox.setAlpha(isDisabled ? 0.5f : 1.0f);
        stopwatchStimuliUnitBtn.setBackgroundResource(isDisabled ?
                R.drawable.gray_rounded_background : R.drawable.start_button_bg);
        stopwatchStimuliTimeBtn.setBackgroundResource(isDisabled ?
                R.drawable.gray_rounded_background : R.drawable.start_button_bg);
        stimulusTypeStopwatch.setBackgroundResource(isDisabled ?
                R.drawable.gray_rounded_background : R.drawable.start_button_bg);
    }

    /**
     * The default EventBus thread mode delivers this on the posting thread. A state of 0 resets
     * the matching clock with isFromButton false, so no stop command is sent to the device from
     * here.
     */
    @Subscribe
    public void onStopwatchTimerStateChanged(StopwatchTimerStateEvent event) {
        if (!isAdded())
            return;
        if (event.isStopwatch() && event.getState() == 0) {
            resetStopwatch(false);
        } else if (!event.isStopwatch() && event.getState() == 0) {
            resetTimer(false);
        }
    }

    /**
     * The timer has only the checkbox and the stimulus type button to grey out; it has no interval
     * controls.
     */
    private void setAlphaTimerStimulusBtns(boolean isDisabled) {
        timerCheckBox.setAlpha(isDisabled ? 0.5f : 1.0f);
        stimulusTypeTimer.setBackgroundResource(isDisabled ?
                R.drawable.gray_rounded_background : R.drawable.start_button_bg);
    }

    /**
     * Purpose: whenever user opens it, it sends this event to analytics
     */
    @Override
    public void onResume() {
        // Besides analytics, this registers the service callbacks and receivers and reloads both
        // lists. The lists are reloaded on every resume, so changes made in the settings screens
        // appear on return.
        super.onResume();
        Log.i(TAG, "on resume alarm");

        Bundle bundle = new Bundle();
        bundle.putString("email", Utilities.getAnalyticsEmail(context));
        FirebaseAnalytics.getInstance(getActivity()).logEvent("Clock", bundle);

        // The connection callback is registered before requestState, so any state delivered in
        // reply can reach this fragment.
        ServiceCallbackRegistrar.getInstance().registerConnectionStateCallback(this);
        ServiceCallbackRegistrar.getInstance().requestState();
        ServiceCallbackRegistrar.getInstance().registerPairingCallback(this);

        // Firmware broadcasts re-run the checkbox sync, since the version decides what
        // getLanrarexState allows.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiverFirmware, new IntentFilter("firmware-version-broadcast"));

        // These receivers are unregistered in onPause, so list reloads and firmware syncs happen
        // only while the screen is resumed.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiverUpdateList, new IntentFilter(BROADCAST_UPDATE_LIST));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiverUpdateHabitList, new IntentFilter(BROADCAST_UPDATE_HABIT_LIST));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiverHandAndDoubleTap, new IntentFilter("hand-movement-broadcast"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiverShockClockUpdate, new IntentFilter("shock_clock_update_broadcast"));
        setToolbar();
        displayAlarms();
        displayHabits();
    }

    /**
     * Rebuilds the toolbar. The menu is cleared before inflating so repeated resumes do not
     * duplicate items. The remote icon state comes from the last stored battery level and the
     * current connection.
     */
    private void setToolbar() {
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setTitle(R.string.clock_string);
        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.menu_remote);
        Utilities.setRemoteState(new BatteryLifeChangedEvent(Utilities.getLastBatteryLevel(getActivity()), ServiceCallbackRegistrar.getInstance()
                .isConnected()), toolbar, getActivity());

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Every branch returns true, so any item tap counts as handled, including ids not
                // listed.
                switch (item.getItemId()) {
                    case R.id.action_chat:
                        //Show chat help
                        Bundle bundle = new Bundle();
                        bundle.putString("email", Utilities.getAnalyticsEmail(context));
                        FirebaseAnalytics.getInstance(getActivity()).logEvent("ChatWithHabitExperts_NewMessage", bundle);
                        UtilitiesV3.openReAmazeChat(requireActivity());
                        break;
                    case R.id.action_help:
                        Utilities.openHelp(getActivity());
                        break;
                    case R.id.action_logout:
                        showLogoutDialog();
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
     * Asks for confirmation. On yes it logs out, opens SignInActivity and finishes the host
     * activity so back does not return here. No dismisses the dialog without acting.
     */
    public void showLogoutDialog() {
        new AlertDialog.Builder(getActivity())
                .setTitle("Logout")
                .setMessage("Are you sure you want to logout?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Utilities.logout(getActivity(), true);

                        Intent i = new Intent(getActivity(), SignInActivity.class);
                        startActivity(i);
                        getActivity().finish();
                    }
                })
                .setNegativeButton(android.R.string.no, null).show();
    }

    @OnClick(R.id.plus_alarm)
    public void addAlarmOrHabit() {
        if (isHabit) {
            if (getLanrarexState()) {
                Intent i = new Intent(getActivity(), HabitSettings.class);
                startActivity(i);
            } else {
                Toast.makeText(getActivity(), LanrarexStateMessage, Toast.LENGTH_SHORT).show();
            }
        } else {
            if (isConnected) {
                // LanrarexS skips the firmware checks. Alarm-only firmware is checked against
                // "A4.4.78", other firmware against "2.4.74".
                if (ServiceCallbackRegistrar.getInstance().checkIfDeviceIsLanrarexS()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("email", Utilities.getAnalyticsEmail(context));
                    FirebaseAnalytics.getInstance(context).logEvent("Clock_Alarm_AddAnAlarm", bundle);
                    Intent iAlarm = new Intent(getActivity(), AlarmSettingsActivity.class);
                    startActivity(iAlarm);
                } else {
                    // The alarm-only branch opens the settings screen without logging the
                    // analytics event that the other two successful branches log.
                    if (Utilities.checkIfFirmwareIsAlarmOnly(Utilities.getFirmwareVersion(getActivity()))) {
                        if (Utilities.compareFirmwareVersions(Utilities.getFirmwareVersion(getActivity()), "A4.4.78")) {
                            Intent iAlarm = new Intent(getActivity(), AlarmSettingsActivity.class);
                            startActivity(iAlarm);
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.update_from_Settings_to_use_feature), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (Utilities.compareFirmwareVersions(Utilities.getFirmwareVersion(getActivity()), "2.4.74")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("email", Utilities.getAnalyticsEmail(context));
                            FirebaseAnalytics.getInstance(context).logEvent("Clock_Alarm_AddAnAlarm", bundle);
                            Intent iAlarm = new Intent(getActivity(), AlarmSettingsActivity.class);
                            startActivity(iAlarm);
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.update_from_Settings_to_use_feature), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } else {
                Toast.makeText(getActivity(), getString(R.string.pair_to_use_feature), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "on pause alarm");
        ServiceCallbackRegistrar.getInstance().removeConnectionStateCallback(this);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiverUpdateList);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiverUpdateHabitList);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiverFirmware);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiverHandAndDoubleTap);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiverShockClockUpdate);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "on destroy alarm");
        EventBus.getDefault().unregister(this);
        ServiceCallbackRegistrar.getInstance().removeConnectionStateCallback(this);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        ServiceCallbackRegistrar.getInstance().removePairingCallback(this);
    }

    /**
     * MAIN thread mode means the toolbar is updated on the UI thread even when the event is posted
     * from elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBatteryLifeChangedEvent(BatteryLifeChangedEvent batteryLifeChangedEvent) {
        if (!isAdded())
            return;
        Log.i(TAG, "on battery event");
        Utilities.setRemoteState(batteryLifeChangedEvent, toolbar, getActivity());
    }

    /**
     * Loads the stored stimulus type, checkbox state and strength labels for both clocks, greys
     * out controls whose checkbox is off, fills the interval buttons, and then installs the
     * checkbox listeners. The boxes are checked before the listeners are attached, so restoring
     * stored state does not run the listener rules.
     */
    private void setStimulitypesTimerAndStopwatch() {
        if (!isAdded())
            return;

        timerStimuliType = Utilities.getTimerStimulusType(getActivity());
        timerCheckBox.setChecked(Utilities.getIsTimerStimulusChecked(getActivity()));
        stimulusTypeTimer.setText(getStringAcoordingToStimuliType(timerStimuliType, false));
        if (Utilities.getIsTimerStimulusChecked(getActivity())) {
            setAlphaTimerStimulusBtns(false);
        } else {
            setAlphaTimerStimulusBtns(true);
        }


        stopwatchStimulusType = Utilities.getStopwatchStimulusType(getActivity());
        stopwatchCheckBox.setChecked(Utilities.getIsStopwatchStimulusChecked(getActivity()));
        stimulusTypeStopwatch.setText(getStringAcoordingToStimuliType(stopwatchStimulusType, true));
        if (Utilities.getIsStopwatchStimulusChecked(getActivity())) {
            setAlphaStopwatchStimulusBtns(false);
        } else {
            setAlphaStopwatchStimulusBtns(true);
        }

        stopwatchStimuliTime = Utilities.getStopwatchStimulusTime(getActivity());

        // Whole minutes from 60 s upward, seconds below that. Examples: 120000 gives "2" with the
        // minute unit; 90000 gives "1" because integer division drops the 30 s; 45000 gives "45"
        // with the second unit.
        if (stopwatchStimuliTime >= 60 * 1000) {
            if (stopwatchStimuliTime == 60 * 1000) {
                stopwatchStimuliTimeBtn.setText("1");
                stopwatchStimuliUnitBtn.setText(getString(R.string.minute_short_string));
            } else {
                stopwatchStimuliTimeBtn.setText(stopwatchStimuliTime / 60 / 1000 + "");
                stopwatchStimuliUnitBtn.setText(getString(R.string.minute_short_string));
            }
        } else {
            stopwatchStimuliTimeBtn.setText(stopwatchStimuliTime / 1000 + "");
            stopwatchStimuliUnitBtn.setText(getString(R.string.second_short_string));
        }
        /*
        Check Timer condition in case lanrarex is not connected , if state changes set the booleans accordingly for both stopwatch checkboxes and timer ..
        Keep track of last two states
         */
        timerCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (getLanrarexState()) {
                    if (Utilities.getTimerTotalTime(getActivity()) == 0) {
                        Utilities.setIsTimerStimulusChecked(getActivity(), isChecked);
                        if (isChecked)
                            setAlphaTimerStimulusBtns(false);
                        else
                            setAlphaTimerStimulusBtns(true);
                    } else {
                        // Detaching the listener around setChecked keeps the revert from calling
                        // this method again, which would flip the box back.
                        timerCheckBox.setOnCheckedChangeListener(null);
                        timerCheckBox.setChecked(!isChecked);
                        timerCheckBox.setOnCheckedChangeListener(this);
                        // While the timer is set, the stored choice follows the restored box state.
                        Utilities.setIsTimerStimulusChecked(getActivity(), timerCheckBox.isChecked());
                    }
                } else {
                    // When the device is unusable, the stored timer choice is forced off whatever
                    // the box shows, so no stimulus is expected at timer end.
                    timerCheckBox.setOnCheckedChangeListener(null);
                    timerCheckBox.setChecked(!isChecked);
                    timerCheckBox.setOnCheckedChangeListener(this);
                    Utilities.setIsTimerStimulusChecked(getActivity(), false);
                    if (Utilities.getTimerTotalTime(getActivity()) == 0)
                        Toast.makeText(getActivity(), LanrarexStateMessage, Toast.LENGTH_SHORT).show();
                }
                // Records the box as it ends up after any revert; this is the value the state sync
                // restores later.
                timerCheckBoxLastState = timerCheckBox.isChecked();
            }
        });


        // Same rules as the timer box, with the lock based on a stored stopwatch start time:
        // choices are kept only while the stopwatch has never started or has been reset.
        stopwatchCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (getLanrarexState()) {
                    //check boxes only work while the stopwatch is not running
                    if (Utilities.getStopwatchStartTime(getActivity()) == 0) {
                        Utilities.setIsStopwatchStimulusChecked(getActivity(), isChecked);
                        if (isChecked)
                            setAlphaStopwatchStimulusBtns(false);
                        else
                            setAlphaStopwatchStimulusBtns(true);
                    } else {
                        stopwatchCheckBox.setOnCheckedChangeListener(null);
                        stopwatchCheckBox.setChecked(!isChecked);
                        stopwatchCheckBox.setOnCheckedChangeListener(this);
                        Utilities.setIsStopwatchStimulusChecked(getActivity(), stopwatchCheckBox.isChecked());
                    }
                } else {
                    stopwatchCheckBox.setOnCheckedChangeListener(null);
                    stopwatchCheckBox.setChecked(!isChecked);
                    stopwatchCheckBox.setOnCheckedChangeListener(this);
                    Utilities.setIsStopwatchStimulusChecked(getActivity(), false);
                    if (Utilities.getStopwatchStartTime(getActivity()) == 0)
                        Toast.makeText(getActivity(), LanrarexStateMessage, Toast.LENGTH_SHORT).show();

                }
                stopwatchCheckBoxLastState = stopwatchCheckBox.isChecked();
            }
        });
    }

    /**
     * Brings the checkboxes in line with getLanrarexState. When usable, the saved last choices go
     * back into preferences; when not, the current choices are saved and the stored values forced
     * to false. Example: timer box checked, then disconnect: last state true, preference false,
     * box unchecked; after ready, the preference and box are true again.
     */
    private void setCheckBoxesAccordingToPavlovState() {
        if (!isAdded())
            return;
        Log.i(TAG, "on set checkBox change method");
        if (getLanrarexState()) {

            Log.i("yep", "in right state");
            Log.i("yep", "values " + stopwatchCheckBoxLastState + ":" + timerCheckBoxLastState);
            Utilities.setIsStopwatchStimulusChecked(getActivity(), stopwatchCheckBoxLastState);
            Utilities.setIsTimerStimulusChecked(getActivity(), timerCheckBoxLastState);
            // The listeners are removed before setStimulitypesTimerAndStopwatch calls setChecked,
            // so the programmatic change skips the listener rules. That method installs them again
            // at the end.
            stopwatchCheckBox.setOnCheckedChangeListener(null);
            timerCheckBox.setOnCheckedChangeListener(null);
            setStimulitypesTimerAndStopwatch();

        } else {
            Log.i("yep", "in wring state");
            stopwatchCheckBoxLastState = stopwatchCheckBox.isChecked();
            timerCheckBoxLastState = timerCheckBox.isChecked();
            Log.i("yep", "values " + stopwatchCheckBoxLastState + ":" + timerCheckBoxLastState);
            Utilities.setIsStopwatchStimulusChecked(getActivity(), false);
            Utilities.setIsTimerStimulusChecked(getActivity(), false);
            stopwatchCheckBox.setOnCheckedChangeListener(null);
            timerCheckBox.setOnCheckedChangeListener(null);
            setStimulitypesTimerAndStopwatch();
        }
    }

    /**
     * Shows the alarm list, or the empty label when the table has no rows. One-time alarms whose
     * date has passed are disabled in the database, then the list is sorted by time of day and
     * bound to a new adapter.
     */
    private void displayAlarms() {
        if (!isAdded())
            return;

        if (DatabaseEditor.getInstance(getActivity()).doesTableHaveData("alarm_table")) {

            alarmListView.setVisibility(View.VISIBLE);
            noAlarm.setVisibility(View.GONE);
            int j;
            // The time is read once, so every one-time alarm is checked against the same instant.
            // An alarm whose time equals it exactly is not treated as expired.
            Long currentMillis = Calendar.getInstance().getTimeInMillis();
            allAlarms = DatabaseEditor.getInstance(getActivity()).getAlarms(Alarm.BasicType.ALARM);
            for (int index = 0; index < allAlarms.size(); index++) {
                Log.i(TAG, "alarm type is " + allAlarms.get(index).getTypeOrdinal());
                Alarm alarm = allAlarms.get(index);
                if (alarm.getIsRepeatAlarm() == 0) {
                    long alarmTimeInMillis = AlarmUtils.getTimeInMillis(alarm.getIsRepeatAlarm() == 1 ? true : false, alarm.getMints(),
                            alarm.getHours(), alarm.getDate(), alarm.getMonth());
                    alarm.setTimeInMilis(alarmTimeInMillis);
                    if (currentMillis.compareTo(alarm.getTimeInMilis()) > 0) {
                        //alarm is expired
                        allAlarms.get(index).setIsEnabled(0);
                        DatabaseEditor.getInstance(getActivity()).enableDisableAlarm(allAlarms.get(index), false);
                    }
                }
            }

            // Overwrites every alarm's time with today's date at its hour and minute, so the sort
            // orders by clock time alone. Example: 07:30 sorts before 22:00 even if the 22:00
            // alarm is set for an earlier date.
            for (j = 0; j < allAlarms.size(); j++) {
                Alarm alarm = allAlarms.get(j);
                Calendar calendar = Calendar.getInstance();
                long alarmTimeInMillis = AlarmUtils.getTimeInMillis(true, alarm.getMints(),
                        alarm.getHours(), calendar.get(Calendar.DATE), calendar.get(Calendar.MONTH));
                allAlarms.get(j).setTimeInMilis(alarmTimeInMillis);
            }
            Collections.sort(allAlarms, new Comparator<Alarm>() {
                @Override
                public int compare(Alarm lhs, Alarm rhs) {
                    //I am comparing the time in milis and it is sorting ascending order
                    return lhs.getTimeInMilis().compareTo(rhs.getTimeInMilis());
                }
            });
            // The footer shows only when the loaded list is non-empty; getAlarms may return
            // nothing for ALARM even when the table holds other rows.
            if (allAlarms.size() > 0)
                alarmFooterLayout.setVisibility(View.VISIBLE);
            else
                alarmFooterLayout.setVisibility(View.GONE);
            // A new adapter is created on every reload rather than notifying the old one. Because
            // it keeps the list it is given, allAlarms and the adapter's data are the same list.
            adapter = new AlarmAdapter(getActivity(), R.layout.list_item_alarm, allAlarms);
            alarmListView.setAdapter(adapter);
            alarmListView.setSelector(android.R.color.transparent);
        } else {
            alarmListView.setVisibility(View.GONE);
            noAlarm.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Same steps as displayAlarms for habits: disable past one-time habits, sort by time of day
     * and bind a new adapter. The habit list has no footer to toggle.
     */
    private void displayHabits() {
        if (!isAdded())
            return;

        if (DatabaseEditor.getInstance(getActivity()).doesTableHaveData("habits_table")) {
            habitsListView.setVisibility(View.VISIBLE);
            noHabit.setVisibility(View.GONE);
            int j;
            Long currentMillis = Calendar.getInstance().getTimeInMillis();
            allHabits = DatabaseEditor.getInstance(getActivity()).getHabits();
            for (int index = 0; index < allHabits.size(); index++) {
                Habit habit = allHabits.get(index);
                if (habit.getIsRepeatHabit() == 0) {
                    long habitTimeInMillis = AlarmUtils.getTimeInMillis(habit.getIsRepeatHabit() == 1 ? true : false, habit.getMints(),
                            habit.getHours(), habit.getDate(), habit.getMonth());
                    habit.setTimeInMilis(habitTimeInMillis);
                    if (currentMillis.compareTo(habit.getTimeInMilis()) > 0) {
                        //habit is expired
                        allHabits.get(index).setIsEnabled(0);
                        DatabaseEditor.getInstance(getActivity())
                                .enableDisableHabit(allHabits.get(index), false);
                    }
                }
            }

            for (j = 0; j < allHabits.size(); j++) {
                Habit habit = allHabits.get(j);
                Calendar calendar = Calendar.getInstance();

                long habitTimeInMillis = AlarmUtils.getTimeInMillis(true, habit.getMints(),
                        habit.getHours(), calendar.get(Calendar.DATE), calendar.get(Calendar.MONTH));
                allHabits.get(j).setTimeInMilis(habitTimeInMillis);

            }
            Collections.sort(allHabits, new Comparator<Habit>() {
                @Override
                public int compare(Habit lhs, Habit rhs) {
                    //I am comparing the time in milis and it is sorting ascending order
                    return lhs.getTimeInMilis().compareTo(rhs.getTimeInMilis());
                }
            });
            habitAdapter = new HabitAdapter(getActivity(), R.layout.list_item_alarm, allHabits);
            habitsListView.setAdapter(habitAdapter);
            habitsListView.setSelector(android.R.color.transparent);
        } else {
            habitsListView.setVisibility(View.GONE);
            noHabit.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Each tab click stores the tab, highlights its label and dims the others, then lets enableTab
     * swap the layouts.
     */
    @OnClick(R.id.alarm_tab)
    public void alarmTab() {
        currentSelectedTab = ALARM_TAB;
        alarmTab.setTextColor(getResources().getColor(R.color.white));
        stopwatchTab.setTextColor(getResources().getColor(R.color.white_50_alpha));
        timerTab.setTextColor(getResources().getColor(R.color.white_50_alpha));
        habitsTab.setTextColor(getResources().getColor(R.color.white_50_alpha));
        enableTab();

    }

    @OnClick(R.id.stopwatch_tab)
    public void stopwatchTab() {
        currentSelectedTab = STOPWATCH_TAB;
        stopwatchTab.setTextColor(getResources().getColor(R.color.white));
        alarmTab.setTextColor(getResources().getColor(R.color.white_50_alpha));
        timerTab.setTextColor(getResources().getColor(R.color.white_50_alpha));
        habitsTab.setTextColor(getResources().getColor(R.color.white_50_alpha));
        enableTab();
    }

    @OnClick(R.id.timer_tab)
    public void selectTimerTab() {
        currentSelectedTab = TIMER_TAB;
        stopwatchTab.setTextColor(getResources().getColor(R.color.white_50_alpha));
        alarmTab.setTextColor(getResources().getColor(R.color.white_50_alpha));
        habitsTab.setTextColor(getResources().getColor(R.color.white_50_alpha));
        timerTab.setTextColor(getResources().getColor(R.color.white));

        enableTab();
    }

    @OnClick(R.id.habit_reminder_tab)
    public void habitReminderTab() {
        currentSelectedTab = HABIT_TAB;
        timerTab.setTextColor(getResources().getColor(R.color.white_50_alpha));
        alarmTab.setTextColor(getResources().getColor(R.color.white_50_alpha));
        stopwatchTab.setTextColor(getResources().getColor(R.color.white_50_alpha));
        // The habit tab marks its selected label in black, where the other tabs use white.
        habitsTab.setTextColor(getResources().getColor(R.color.black));

        enableTab();
    }

    /**
     * Purpose: enable particular tab when callled by tab click listener
     */
    public void enableTab() {
        if (currentSelectedTab == ALARM_TAB) {
            alarmTabLayout.setVisibility(View.VISIBLE);
            stopwatchLayout.setVisibility(View.GONE);
            timerLayout.setVisibility(View.GONE);
            habitsLayout.setVisibility(View.GONE);
            alarmTab.setBackgroundResource(R.drawable.top_bar_selected);
            stopwatchTab.setBackground(getResources().getDrawable(R.color.transparent));
            timerTab.setBackground(getResources().getDrawable(R.color.transparent));
            habitsTab.setBackground(getResources().getDrawable(R.color.transparent));
            isHabit = false;
            checkAndShowOverLay(true);
            //Show the add button
            plusAlarmHabit.setVisibility(View.VISIBLE);
        } else if (currentSelectedTab == STOPWATCH_TAB) {
            alarmTabLayout.setVisibility(View.GONE);
            stopwatchLayout.setVisibility(View.VISIBLE);
            timerLayout.setVisibility(View.GONE);
            habitsLayout.setVisibility(View.GONE);
            stopwatchTab.setBackgroundResource(R.drawable.top_bar_selected);
            alarmTab.setBackground(getResources().getDrawable(R.color.transparent));
            timerTab.setBackground(getResources().getDrawable(R.color.transparent));
            habitsTab.setBackground(getResources().getDrawable(R.color.transparent));
            isHabit = false;
            checkAndShowOverLay(false);

            //Hide the add button
            plusAlarmHabit.setVisibility(View.GONE);
        } else if (currentSelectedTab == TIMER_TAB) {
            alarmTabLayout.setVisibility(View.GONE);
            stopwatchLayout.setVisibility(View.GONE);
            timerLayout.setVisibility(View.VISIBLE);
            habitsLayout.setVisibility(View.GONE);
            timerTab.setBackgroundResource(R.drawable.top_bar_selected);
            alarmTab.setBackground(getResources().getDrawable(R.color.transparent));
            stopwatchTab.setBackground(getResources().getDrawable(R.color.transparent));
            habitsTab.setBackground(getResources().getDrawable(R.color.transparent));
            isHabit = false;
            checkAndShowOverLay(false);
            plusAlarmHabit.setVisibility(View.GONE);
        } else if (currentSelectedTab == HABIT_TAB) {
            alarmTabLayout.setVisibility(View.GONE);
            stopwatchLayout.setVisibility(View.GONE);
            timerLayout.setVisibility(View.GONE);
            habitsLayout.setVisibility(View.VISIBLE);
            habitsTab.setBackgroundResource(R.drawable.top_bar_selected);
            alarmTab.setBackground(getResources().getDrawable(R.color.transparent));
            stopwatchTab.setBackground(getResources().getDrawable(R.color.transparent));
            timerTab.setBackground(getResources().getDrawable(R.color.transparent));
            isHabit = true;
            checkAndShowOverLay(false);
            plusAlarmHabit.setVisibility(View.VISIBLE);
        }
    }


    /**
     * On the alarm and habit tabs every toolbar item is shown; on the stopwatch and timer tabs
     * only the help item stays visible.
     */
    private void invalidateOptionMenuForFragment() {
        if (currentSelectedTab == ALARM_TAB || currentSelectedTab == HABIT_TAB) {
            Menu menu = toolbar.getMenu();
            for (int i = 0; i < menu.size(); i++) {
                menu.getItem(i).setVisible(true);
            }

        } else {
            Menu menu = toolbar.getMenu();
            for (int i = 0; i < menu.size(); i++) {
                if (menu.getItem(i).getItemId() == R.id.action_help) {
                    menu.getItem(i).setVisible(true);
                } else {
                    menu.getItem(i).setVisible(false);
                }
            }
        }
    }

    /**
     * Reads hours, minutes and seconds, where an empty field counts as 0. A nonzero total replaces
     * totalTimer and redraws; it does not start or save the timer, which startTimerFunction does.
     * Example: 1 h, 2 min, 30 s gives 3750000 ms, shown as 01:02:30.
     */
    public void showTimerInputDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.timer_input_dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(true);

        // A one-element-per-field array lets the anonymous listeners write results into a local
        // that must be final.
        final int time[] = new int[3];
        final EditText secondEditText = (EditText) dialog.findViewById(R.id.second_value);
        final EditText mintEditText = (EditText) dialog.findViewById(R.id.mints_value);
        final EditText hourEditText = (EditText) dialog.findViewById(R.id.hour_value);
        // Handles the keyboard action on any of the three fields with the same parsing as the done
        // button. Returning false lets the editor's default action run as well.
        TextView.OnEditorActionListener onEditorActionListener = new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (secondEditText.getText().toString().isEmpty())
                    time[0] = 0;
                else
                    time[0] = Integer.parseInt(secondEditText.getText().toString());
                if (mintEditText.getText().toString().isEmpty())
                    time[1] = 0;
                else
                    time[1] = Integer.parseInt(mintEditText.getText().toString());
                if (hourEditText.getText().toString().isEmpty())
                    time[2] = 0;
                else
                    time[2] = Integer.parseInt(hourEditText.getText().toString());
                final long totalTimeInMiliis;
                totalTimeInMiliis = time[0] * 1000 + time[1] * 60 * 1000 + time[2] * 60 * 60 * 1000;
                // A total of zero keeps the dialog open and shows a toast instead of setting the
                // timer.
                if (totalTimeInMiliis == 0) {
                    Toast.makeText(getActivity(), "Please select valid time", Toast.LENGTH_SHORT).show();
                } else {
                    totalTimer = totalTimeInMiliis;
                    updateTimer();
                    dialog.dismiss();
                }
                return false;
            }
        };

        secondEditText.setOnEditorActionListener(onEditorActionListener);
        mintEditText.setOnEditorActionListener(onEditorActionListener);
        hourEditText.setOnEditorActionListener(onEditorActionListener);
        Button setTimer = (Button) dialog.findViewById(R.id.input_done);
        // The done button repeats the keyboard listener's parse and check, so either path sets the
        // same total.
        setTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (secondEditText.getText().toString().isEmpty())
                    time[0] = 0;
                else
                    time[0] = Integer.parseInt(secondEditText.getText().toString());
                if (mintEditText.getText().toString().isEmpty())
                    time[1] = 0;
                else
                    time[1] = Integer.parseInt(mintEditText.getText().toString());
                if (hourEditText.getText().toString().isEmpty())
                    time[2] = 0;
                else
                    time[2] = Integer.parseInt(hourEditText.getText().toString());
                final long totalTimeInMiliis;
                totalTimeInMiliis = time[0] * 1000 + time[1] * 60 * 1000 + time[2] * 60 * 60 * 1000;
                if (totalTimeInMiliis == 0) {
                    Toast.makeText(getActivity(), "Please select valid time", Toast.LENGTH_SHORT).show();
                } else {
                    totalTimer = totalTimeInMiliis;
                    updateTimer();
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * startTime is the wall-clock time at which the stopwatch would have started if it had never
     * paused; elapsedTime is measured from it.
     */
    private long startTime = 0;
    private long elapsedTime;

    @OnClick(R.id.start_stopwatch)
    public void startStopwatch() {
        Log.i(TAG, "gonna start stopwatch");
        showStopButton();

        if (stopped) {
            //this means after pause
            startTime = System.currentTimeMillis() - elapsedTime;
            Utilities.saveStopWatchStartTime(startTime, getActivity());
            scheduleStopwatchStimuli(false);

        } else {
            startTime = System.currentTimeMillis();
            Utilities.saveStopWatchStartTime(startTime, getActivity());
            scheduleStopwatchStimuli(true);
            // Analytics are logged only for a fresh start, not for a resume.
            Bundle bundle = new Bundle();
            bundle.putString("stopwatch_setting", "every " + stopwatchStimuliTimeBtn.getText() + " " + stopwatchStimuliUnitBtn.getText());
            bundle.putString("stimulus_state", stopwatchCheckBox.isChecked() ? "on" : "off");
            bundle.putString("stimuli", stimulusTypeStopwatch.getText().toString());
            bundle.putString("start", Utilities.getStringForServerDateFormatWithSpaces(startTime));
            bundle.putString("email", Utilities.getAnalyticsEmail(context));
            FirebaseAnalytics.getInstance(getActivity()).logEvent("Clock_Stopwatch", bundle);
        }
        mHandler.removeCallbacks(startCounterTimer);
        mHandler.postDelayed(startCounterTimer, 0);
        Utilities.saveStopWatchStopTime(0, getActivity());
        Utilities.saveStopWatchIsRunning(true, getActivity());
    }


    /**
     * Each pass recomputes the time from the wall clock instead of adding REFRESH_RATE, so the
     * display cannot drift. The loop reposts itself even while redraws are paused, so unpausing
     * needs no restart.
     */
    private Runnable startCounterTimer = new Runnable() {
        @Override
        public void run() {
            elapsedTime = System.currentTimeMillis() - startTime;
            if (shouldUpdateStopwatchUI) {
                updateCounterTimer(elapsedTime);
            }
            mHandler.postDelayed(this, REFRESH_RATE);
        }
    };

    /**
     * A new start replaces the static Timer. Depending on the firmware check, it either hands the
     * repeat schedule to the device (only when the stimulus preference is on) or schedules one
     * local task after a full interval. The local task is scheduled even with the preference off;
     * it checks the preference when it fires.
     */
    private void scheduleStopwatchStimuli(boolean isNewStart) {
        if (isNewStart) {
            if (stopwatchStimuliTimer == null) {
                stopwatchStimuliTimer = new Timer();
                Log.i(TAG, "timer was null");
            } else {
                Log.i(TAG, "timer was  not null");
                stopwatchStimuliTimer.cancel();
                stopwatchStimuliTimer = new Timer();
            }
            // When the stored firmware version passes compareFirmwareVersionsForLanrarex2 against
            // "5.9.3", the repeat schedule goes through StopwatchTimerBLEUtils and no local Timer
            // task is created. That happens only if the stimulus checkbox preference is set.
            if (Utilities.compareFirmwareVersionsForLanrarex2(Utilities.getFirmwareVersion(getActivity()), "5.9.3")) {
                if (Utilities.getIsStopwatchStimulusChecked(context)) {

                    //start stopwatch on lanrarex2
                    int stopwatchStimulus=100; //Default it to 100%...
                    // VIB maps to VIB_REQ, BEEP to BEEP_REQ and ZAP to ZAP_REQ. Any other
                    // stimulus type keeps BEEP_REQ at strength 100.
                    int stimulusType=Lanrarex2Utilities.BEEP_REQ;
                    if (stopwatchStimulusType == Alarm.AlarmStimuliType.VIB.ordinal()) {
                        stimulusType=Lanrarex2Utilities.VIB_REQ;
                        stopwatchStimulus=Utilities.getVibStopwatchValue(context);
                    }else if(stopwatchStimulusType == Alarm.AlarmStimuliType.BEEP.ordinal()){
                        stimulusType=Lanrarex2Utilities.BEEP_REQ;
                        stopwatchStimulus=Utilities.getBeepStopwatchValue(context);
                    }else if(stopwatchStimulusType == Alarm.AlarmStimuliType.ZAP.ordinal()){
                        stimulusType=Lanrarex2Utilities.ZAP_REQ;
                        stopwatchStimulus=Utilities.getZapStopwatchValue(context);
                    }
                    // The device receives the request type, the stored strength for the chosen
                    // type, and the interval in milliseconds, and repeats the stimulus itself.
                    StopwatchTimerBLEUtils.startStopwatch(stimulusType,stopwatchStimulus,stopwatchStimuliTime);
                }
            } else {
                stopwatchStimuliTimerTask = new MyTimerTask(getActivity());
                stopwatchStimuliTimer.schedule(stopwatchStimuliTimerTask, stopwatchStimuliTime);
            }
        } else {
            /*
            resume: schedule the next stimulus for the rest of the current interval
             */
            Log.i(TAG, "elapsed time, on resume " + Utilities.getDateForLogs(elapsedTime) + "  elapsed" + elapsedTime);
            // Time left in the current interval = interval − elapsed % interval. Example: interval
            // 30000, elapsed 70000: remainder 10000, next stimulus in 20000. An exact multiple
            // waits a full interval, and a zero interval would throw ArithmeticException here.
            long timeDiffModulus = (elapsedTime) % stopwatchStimuliTime;
            Log.i(TAG, "time divider is " + Utilities.getDateForLogs(timeDiffModulus) + "  remainder " + timeDiffModulus);
            timeDiffModulus = stopwatchStimuliTime - timeDiffModulus;
            Log.i(TAG, "remaining time for sechdule is " + Utilities.getDateForLogs(timeDiffModulus) + " schedule at " + timeDiffModulus);

            if (stopwatchStimuliTimer == null) {
                stopwatchStimuliTimer = new Timer();
                Log.i(TAG, "timer was null");
            } else {
                Log.i(TAG, "timer was  not null");
                stopwatchStimuliTimer.cancel();
                stopwatchStimuliTimer = new Timer();
            }

            if (Utilities.compareFirmwareVersionsForLanrarex2(Utilities.getFirmwareVersion(getActivity()), "5.9.3")) {
                //resume stopwatch on lanrarex2

                if (Utilities.getIsStopwatchStimulusChecked(context)) {
                    // The device path resumes with its own saved settings, so the remaining time
                    // computed above is used only by the local task.
                    StopwatchTimerBLEUtils.resumeStopwatch();
                }
            } else {
                stopwatchStimuliTimerTask = new MyTimerTask(getActivity());
                stopwatchStimuliTimer.schedule(stopwatchStimuliTimerTask, timeDiffModulus);
            }
        }
    }

    @OnClick(R.id.reset_stopwatch)
    public void resetStopwatch() {
        Log.i(TAG, "gonna reset stopwatch");
        resetStopwatch(true);
    }

    /**
     * Clears the stopwatch: the local stimulus timer, the redraw loop, the display and the saved
     * preferences. Removing the preferences makes onCreateView and the lock checks treat it as
     * never started. isFromButton is false when the reset comes from an EventBus state event.
     */
    void resetStopwatch(boolean isFromButton) {
        stopwatchStimuliTimer.cancel();
        stopwatchStimuliTimer = new Timer();

        stopped = false;
        elapsedTime = 0l;
        mHandler.removeCallbacks(startCounterTimer);
        setStopWatchTime("00", "00", "00", "00");
        hideStopButton();
        Utilities.removeStopwatchPreferences(getActivity());
        if (isFromButton && Utilities.compareFirmwareVersionsForLanrarex2(Utilities.getFirmwareVersion(getActivity()), "5.9.3"))
            if (Utilities.getIsStopwatchStimulusChecked(context)) {
                StopwatchTimerBLEUtils.stopStopwatch();
            }
    }

    @OnClick(R.id.stop_stopwatch)
    public void stopStopwatch() {
        Log.i(TAG, "gonna stop stopwatch");
        stopwatchStimuliTimer.cancel();
        stopwatchStimuliTimer = new Timer();
        hideStopButton();

        mHandler.removeCallbacks(startCounterTimer);
        stopped = true;
        Utilities.saveStopWatchIsRunning(false, getActivity());
        Log.i(TAG, "stopped at " + new Date(System.currentTimeMillis()));
        Utilities.saveStopWatchStopTime(System.currentTimeMillis(), getActivity());

        if (Utilities.compareFirmwareVersionsForLanrarex2(Utilities.getFirmwareVersion(getActivity()), "5.9.3")) {
            //pause stopwatch on lanrarex2

            if (Utilities.getIsStopwatchStimulusChecked(context)) {
                StopwatchTimerBLEUtils.pauseStopwatch();
            }
        }

    }

    /**
     * Start and stop share one spot on the stopwatch: while running only stop shows, while paused
     * or idle only start shows.
     */
    private void showStopButton() {
        startStopwatch.setVisibility(View.GONE);
        stopStopwatch.setVisibility(View.VISIBLE);
    }

    private void hideStopButton() {
        startStopwatch.setVisibility(View.VISIBLE);
        stopStopwatch.setVisibility(View.GONE);
    }

    /**
     * Same swap for the timer's start and stop buttons.
     */
    private void showTimerStopButton() {
        startTimer.setVisibility(View.GONE);
        stopTimer.setVisibility(View.VISIBLE);
    }

    private void hideTimerStopButton() {
        startTimer.setVisibility(View.VISIBLE);
        stopTimer.setVisibility(View.GONE);
    }

    private void setStopWatchTime(String hour, String minute,
                                  String second, String millisecond) {
        hoursSw.setText(hour);
        minutesSW.setText(minute);
        secondsSW.setText(second);
        miliSecSW.setText(millisecond);
    }

    private void setTimerTime(String hour, String minute,
                              String second) {
        hoursTimer.setText(hour);
        minuteTimer.setText(minute);
        secondsTimer.setText(second);
    }

    /**
     * Splits elapsed milliseconds into zero-padded hours, minutes, seconds and two millisecond
     * digits. Hours do not wrap, so 100 hours shows three digits. Example: 3723450 ms shows
     * 01:02:03:45.
     */
    private void updateCounterTimer(float time) {
        secs = (long) (time / 1000);
        mins = (long) ((time / 1000) / 60);
        hrs = (long) (((time / 1000) / 60) / 60);

    /* Convert the seconds to String
    * and format to ensure it has
    * a leading zero when required
    */
        miliSec = (long) (time);

        // Padding covers the ranges separately: 0 becomes "00", 1–9 get a leading zero, and 10 or
        // more is shown as is.
        secs = secs % 60;
        seconds = String.valueOf(secs);
        if (secs == 0) {
            seconds = "00";
        }
        if (secs < 10 && secs > 0) {
            seconds = "0" + seconds;
        }

  /* Convert the minutes to String and format the String */

        mins = mins % 60;
        minutes = String.valueOf(mins);
        if (mins == 0) {
            minutes = "00";
        }
        if (mins < 10 && mins > 0) {
            minutes = "0" + minutes;
        }

  /* Convert the hours to String and format the String */

        hours = String.valueOf(hrs);
        if (hrs == 0) {
            hours = "00";
        }
        if (hrs < 10 && hrs > 0) {
            hours = "0" + hours;
        }

  /* Keep the hundreds and tens digits of the milliseconds */

        milliSecond = String.valueOf(miliSec);
        // Keeps the hundreds and tens digits of the total milliseconds. Examples: 1234 gives "23";
        // 45 is padded to "045" and gives "04"; 7 becomes "000" and gives "00".
        if (milliSecond.length() == 2) {
            milliSecond = "0" + milliSecond;
        }
        if (milliSecond.length() <= 1) {
            milliSecond = "000";
        }
        milliSecond = milliSecond.substring(milliSecond.length() - 3, milliSecond.length() - 1);

  /* Setting the timer text to the elapsed time */
        setStopWatchTime(hours, minutes, seconds, milliSecond);
    }

    @OnClick(R.id.start_timer)
    public void startTimerFunction() {

        if (totalTimer == 0) {
            Toast.makeText(getActivity(), "Please set the timer first", Toast.LENGTH_SHORT).show();
        } else {
            Utilities.saveTimerIsStopped(false, getActivity());
            showTimerStopButton();
            if (cdTimer != null)
                cdTimer.cancel();
            runningTimer = true;
            boolean wasTimerStopped = timerStopped;
            timerStopped = false;
            startCountDownTimer();
            Bundle bundle = new Bundle();
            bundle.putString("timer_setting", totalTimer / 1000 + "seconds");
            bundle.putString("whentimerends", timerCheckBox.isChecked() ? "on" : "off");
            bundle.putString("stimuli", String.valueOf(stimulusTypeTimer.getText()));
            bundle.putString("start", Utilities.getStringForServerDateFormatWithSpaces(Calendar.getInstance().getTimeInMillis()));
            bundle.putString("email", Utilities.getAnalyticsEmail(context));
            FirebaseAnalytics.getInstance(getActivity()).logEvent("Clock_Timer_whentimerends_OF_SS_start", bundle);

            if(Utilities.compareFirmwareVersionsForLanrarex2(Utilities.getFirmwareVersion(getActivity()), "5.9.3")){
                //start timer on lanrarex2
                if (Utilities.getIsTimerStimulusChecked(context)){
                    if(wasTimerStopped){
                        //resume it
                        StopwatchTimerBLEUtils.resumeCountDownTimer();
                    }else{
                        //start it
                        int timerStimulus=100; //Default it to 100%...
                        // Defaults to the beep request at strength 100 and replaces both when the
                        // stored type matches VIB, BEEP or ZAP. The device gets the remaining
                        // totalTimer, not the originally entered time.
                        int stimulusType=Lanrarex2Utilities.BEEP_REQ;
                        if (timerStimuliType == Alarm.AlarmStimuliType.VIB.ordinal()) {
                            stimulusType=Lanrarex2Utilities.VIB_REQ;
                            timerStimulus=Utilities.getVibTimerValue(context);
                        }else if(timerStimuliType == Alarm.AlarmStimuliType.BEEP.ordinal()){
                            stimulusType=Lanrarex2Utilities.BEEP_REQ;
                            timerStimulus=Utilities.getBeepTimerValue(context);
                        }else if(timerStimuliType == Alarm.AlarmStimuliType.ZAP.ordinal()){
                            stimulusType=Lanrarex2Utilities.ZAP_REQ;
                            timerStimulus=Utilities.getZapTimerValue(context);
                        }
                        StopwatchTimerBLEUtils.startCountDownTimer(stimulusType,timerStimulus,totalTimer);
                    }
                }
            }
        }
    }

    @OnClick(R.id.stop_timer)
    public void stopTimerFunction() {
        hideTimerStopButton();
        timerStopped = true;
        Utilities.saveTimerIsStopped(true, getActivity());
        if (cdTimer != null) {
            Log.i(TAG, "canceling timer");
            cdTimer.cancel();
        }
        if(Utilities.compareFirmwareVersionsForLanrarex2(Utilities.getFirmwareVersion(getActivity()), "5.9.3")){
            //Pause timer on lanrarex2
            if(Utilities.getIsTimerStimulusChecked(context)){
                StopwatchTimerBLEUtils.pauseCountDownTimer();
            }
        }
    }

    @OnClick(R.id.reset_timer)
    public void resetTimer() {
        resetTimer(true);
    }

    /**
     * Clears the timer state and its saved preferences, so the timer is treated as unset and the
     * stimulus controls unlock. isFromButton is false when the reset comes from an EventBus state
     * event.
     */
    void resetTimer(boolean isFromButton) {
        totalTimer = 0;
        runningTimer = false;
        timerStopped = false;
        Utilities.removeTimerPreferences(getActivity());
        hideTimerStopButton();
        setTimerTime("00", "00", "00");
        if (cdTimer != null)
            cdTimer.cancel();
        if (isFromButton && Utilities.compareFirmwareVersionsForLanrarex2(Utilities.getFirmwareVersion(getActivity()), "5.9.3")) {
            //Stop timer on lanrarex2
            if(Utilities.getIsTimerStimulusChecked(context)){
                StopwatchTimerBLEUtils.stopCountDownTimer();
            }
        }
    }

    /**
     * True while a time is set on the timer, running or paused. The circle touch listener opens
     * the input dialog only when it is false.
     */
    boolean runningTimer = false;

    @OnClick(R.id.timer_texts_layout)
    public void showTimerInput() {
    }

    /**
     * Counts down from totalTimer with one-second ticks. Each tick saves the remaining time so
     * onCreateView can continue the countdown after the view is recreated. Ticks arriving after
     * detach return without saving.
     */
    private void startCountDownTimer() {
        cdTimer = new CountDownTimer(totalTimer, 1000) {

            public void onTick(long millisUntilFinished) {
                if (!isAdded())
                    return;
                totalTimer = millisUntilFinished;
                Utilities.saveTimerTotalTime(totalTimer, getContext());
                updateTimer();
            }

            // On finish, the timer is cleared and saved as stopped, and a notification is shown.
            // For firmware that fails the "5.9.3" check, a checked box also sends a local stimulus
            // broadcast with the stored strength for the chosen type (100 when no type matches).
            public void onFinish() {
                if (!isAdded())
                    return;
                totalTimer = 0;
                runningTimer = false;
                hideTimerStopButton();
                Utilities.saveTimerTotalTime(0, getActivity());
                Utilities.saveTimerIsStopped(true, getActivity());
                setTimerTime("00", "00", "00");

                StopwatchTimerBLEUtils.showTimerEndNotification(getActivity(),"Lanrarex Timer","Timer has ended");
                if (!Utilities.compareFirmwareVersionsForLanrarex2(Utilities.getFirmwareVersion(getActivity()), "5.9.3")) {
                    if (timerCheckBox.isChecked()) {
                        int value = 100;
                        if (timerStimuliType == Alarm.AlarmStimuliType.VIB.ordinal()) {
                            value = Utilities.getVibTimerValue(getActivity());
                        } else if (timerStimuliType == Alarm.AlarmStimuliType.BEEP.ordinal()) {
                            value = Utilities.getBeepTimerValue(getActivity());
                        } else if (timerStimuliType == Alarm.AlarmStimuliType.ZAP.ordinal()) {
                            value = Utilities.getZapTimerValue(getActivity());
                        }

                        Intent intent = new Intent("broadcast_send_stimuli");
                        intent.putExtra("send_stimuli_type", timerStimuliType);
                        intent.putExtra("send_stimuli_is_habit", false);
                        intent.putExtra("send_stimuli_strength", value);
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                    }
                }
            }
        }.start();
    }

    /**
     * Formats totalTimer as hh:mm:ss. Seconds are total seconds minus whole minutes, minutes wrap
     * at 60 and hours do not. Example: 3750000 ms gives hours 1, minutes 62 → 2, seconds 30, shown
     * as 01:02:30.
     */
    private void updateTimer() {
        long hours = TimeUnit.MILLISECONDS.toHours(totalTimer);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(totalTimer);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(totalTimer) -
                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(totalTimer));

        String seco = String.valueOf(seconds % 60);
        if (seconds % 60 == 0) {
            seco = "00";
        }
        if (seconds % 60 < 10 && seconds % 60 > 0) {
            seco = "0" + seco;
        }
        String min = String.valueOf(minutes % 60);
        if (minutes % 60 == 0) {
            min = "00";
        }
        if (minutes % 60 < 10 && minutes % 60 > 0) {
            min = "0" + min;
        }
        String hour = String.valueOf(hours);
        if (hours == 0) {
            hour = "00";
        }
        if (hours < 10 && hours > 0) {
            hour = "0" + hour;
        }
        setTimerTime(hour, min, seco);
    }


    /**
     * Opens the stimulus dialog only while no timer is set, because the device has already been
     * given the settings.
     */
    @OnClick(R.id.stimuli_type_timer)
    public void showStimulusType() {
        /* Disable click if timer is running ...
         */
        if (Utilities.getTimerTotalTime(getActivity()) == 0)
            showStimuliDialog(false);
    }

    /**
     * Opens the stimulus dialog only while the stopwatch has no saved start time.
     */
    @OnClick(R.id.stimulus_type_stopwatch)
    public void stimulusTypeStopwatch() {
        /* Disable click if stopwatch is running ...
         */
        if (Utilities.getStopwatchStartTime(getActivity()) == 0)
            showStimuliDialog(true);
    }


    /**
     * Edits the type and the three strengths for either the stopwatch or the timer. Values sit in
     * one-element arrays so the listeners can change them; nothing is saved until the save button
     * is pressed. Closing the dialog any other way discards the edits.
     */
    private void showStimuliDialog(final boolean isStopwatch) {
        final int[] stimuliType = new int[]{Alarm.AlarmStimuliType.VIB.ordinal()};
        final int vibrateValue[] = {0};
        final int beepValue[] = {0};
        final int zapValue[] = {0};

        //Get the values for vibrate, beep here.
        final Context context = getActivity();
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.stimuli_type_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LatoRegularButton saveStimuli = (LatoRegularButton) dialog.findViewById(R.id.save_stimuli);
        // the selected type is shown with the yellow layout
        RelativeLayout vibGray = (RelativeLayout) dialog.findViewById(R.id.vib_layout_gray_stimuli);
        RelativeLayout vibyellow = (RelativeLayout) dialog.findViewById(R.id.vib_layout_yellow_stimuli);
        RelativeLayout beepGray = (RelativeLayout) dialog.findViewById(R.id.beep_layout_gray_stimuli);
        RelativeLayout beepYellow = (RelativeLayout) dialog.findViewById(R.id.beep_layout_yellow_stimuli);
        RelativeLayout zapGray = (RelativeLayout) dialog.findViewById(R.id.zap_layout_gray_stimuli);
        RelativeLayout zapYellow = (RelativeLayout) dialog.findViewById(R.id.zap_layout_yellow_stimuli);

        final LatoRegularTextView vibPercentageText = (LatoRegularTextView) dialog.findViewById(R.id.vib_percentage_text_stimuli);
        final LatoRegularTextView vibPercentageText2 = (LatoRegularTextView) dialog.findViewById(R.id.vib_percentage_text_stimuli2);
        final LatoRegularTextView beepPercentageText = (LatoRegularTextView) dialog.findViewById(R.id.beep_percentage_text_stimuli);
        final LatoRegularTextView beepPercentageText2 = (LatoRegularTextView) dialog.findViewById(R.id.beep_percentage_text_stimuli2);
        final LatoRegularTextView zapPercentageText = (LatoRegularTextView) dialog.findViewById(R.id.zap_percentage_text_stimuli);
        final LatoRegularTextView zapPercentageText2 = (LatoRegularTextView) dialog.findViewById(R.id.zap_percentage_text_stimuli2);

        ImageView vibPlusImg = (ImageView) dialog.findViewById(R.id.vib_plus_stimuli);
        ImageView vibPlusImg2 = (ImageView) dialog.findViewById(R.id.vib_plus_stimuli2);
        ImageView vibMinusImg = (ImageView) dialog.findViewById(R.id.vib_minus_stimuli);
        ImageView vibMinusImg2 = (ImageView) dialog.findViewById(R.id.vib_minus_stimuli2);

        ImageView beepPlusImg = (ImageView) dialog.findViewById(R.id.beep_plus_stimuli);
        ImageView beepPlusImg2 = (ImageView) dialog.findViewById(R.id.beep_plus_stimuli2);
        ImageView beepMinusImg = (ImageView) dialog.findViewById(R.id.beep_minus_stimuli);
        ImageView beepMinusImg2 = (ImageView) dialog.findViewById(R.id.beep_minus_stimuli2);

        ImageView zapPlusImg = (ImageView) dialog.findViewById(R.id.zap_plus_stimuli);
        ImageView zapPlusImg2 = (ImageView) dialog.findViewById(R.id.zap_plus_stimuli2);
        ImageView zapMinusImg = (ImageView) dialog.findViewById(R.id.zap_minus_stimuli);
        ImageView zapMinusImg2 = (ImageView) dialog.findViewById(R.id.zap_minus_stimuli2);

        // The preselected type comes from the current field. If it matches none of the three
        // types, the VIB default in stimuliType is kept and no row is highlighted.
        int currentSelectedStimuliType;
        if (isStopwatch) {
            vibrateValue[0] = Utilities.getVibStopwatchValue(context);
            vibPercentageText.setText(vibrateValue[0] + "%");
            vibPercentageText2.setText(vibrateValue[0] + "%");

            beepValue[0] = Utilities.getBeepStopwatchValue(context);
            beepPercentageText.setText(beepValue[0] + "%");
            beepPercentageText2.setText(beepValue[0] + "%");

            zapValue[0] = Utilities.getZapStopwatchValue(context);
            zapPercentageText.setText(zapValue[0] + "%");
            zapPercentageText2.setText(zapValue[0] + "%");

            currentSelectedStimuliType = stopwatchStimulusType;
        } else {
            currentSelectedStimuliType = timerStimuliType;
            vibrateValue[0] = Utilities.getVibTimerValue(context);
            vibPercentageText.setText(vibrateValue[0] + "%");
            vibPercentageText2.setText(vibrateValue[0] + "%");
            beepValue[0] = Utilities.getBeepTimerValue(context);
            beepPercentageText.setText(beepValue[0] + "%");
            beepPercentageText2.setText(beepValue[0] + "%");

            zapValue[0] = Utilities.getZapTimerValue(context);
            zapPercentageText.setText(zapValue[0] + "%");
            zapPercentageText2.setText(zapValue[0] + "%");
        }

        // The selected type shows its yellow row and hides its gray one; the other two rows show
        // gray.
        if (currentSelectedStimuliType == Alarm.AlarmStimuliType.BEEP.ordinal()) {
            stimuliType[0] = Alarm.AlarmStimuliType.BEEP.ordinal();
            vibGray.setVisibility(View.VISIBLE);
            vibyellow.setVisibility(View.INVISIBLE);
            beepGray.setVisibility(View.INVISIBLE);
            beepYellow.setVisibility(View.VISIBLE);
            zapGray.setVisibility(View.VISIBLE);
            zapYellow.setVisibility(View.INVISIBLE);
        } else if (currentSelectedStimuliType == Alarm.AlarmStimuliType.VIB.ordinal()) {
            stimuliType[0] = Alarm.AlarmStimuliType.VIB.ordinal();
            vibGray.setVisibility(View.INVISIBLE);
            vibyellow.setVisibility(View.VISIBLE);
            beepGray.setVisibility(View.VISIBLE);
            beepYellow.setVisibility(View.INVISIBLE);
            zapGray.setVisibility(View.VISIBLE);
            zapYellow.setVisibility(View.INVISIBLE);
        } else if (currentSelectedStimuliType == Alarm.AlarmStimuliType.ZAP.ordinal()) {
            stimuliType[0] = Alarm.AlarmStimuliType.ZAP.ordinal();
            vibGray.setVisibility(View.VISIBLE);
            vibyellow.setVisibility(View.INVISIBLE);
            beepGray.setVisibility(View.VISIBLE);
            beepYellow.setVisibility(View.INVISIBLE);
            zapGray.setVisibility(View.INVISIBLE);
            zapYellow.setVisibility(View.VISIBLE);
        }

        // Tapping a row selects its type and moves the yellow highlight to it.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.vib_layout_gray_stimuli || v.getId() == R.id.vib_layout_yellow_stimuli) {
                    stimuliType[0] = Alarm.AlarmStimuliType.VIB.ordinal();
                    vibGray.setVisibility(View.INVISIBLE);
                    vibyellow.setVisibility(View.VISIBLE);
                    beepGray.setVisibility(View.VISIBLE);
                    beepYellow.setVisibility(View.INVISIBLE);
                    zapGray.setVisibility(View.VISIBLE);
                    zapYellow.setVisibility(View.INVISIBLE);
                } else if (v.getId() == R.id.beep_layout_gray_stimuli || v.getId() == R.id.beep_layout_gray_stimuli) {
                    stimuliType[0] = Alarm.AlarmStimuliType.BEEP.ordinal();
                    vibGray.setVisibility(View.VISIBLE);
                    vibyellow.setVisibility(View.INVISIBLE);
                    beepGray.setVisibility(View.INVISIBLE);
                    beepYellow.setVisibility(View.VISIBLE);
                    zapGray.setVisibility(View.VISIBLE);
                    zapYellow.setVisibility(View.INVISIBLE);
                } else if (v.getId() == R.id.zap_layout_gray_stimuli || v.getId() == R.id.zap_layout_gray_stimuli) {
                    stimuliType[0] = Alarm.AlarmStimuliType.ZAP.ordinal();
                    vibGray.setVisibility(View.VISIBLE);
                    vibyellow.setVisibility(View.INVISIBLE);
                    beepGray.setVisibility(View.VISIBLE);
                    beepYellow.setVisibility(View.INVISIBLE);
                    zapGray.setVisibility(View.INVISIBLE);
                    zapYellow.setVisibility(View.VISIBLE);
                }
            }
        };
        vibGray.setOnClickListener(onClickListener);
        vibyellow.setOnClickListener(onClickListener);
        beepGray.setOnClickListener(onClickListener);
        beepYellow.setOnClickListener(onClickListener);
        zapGray.setOnClickListener(onClickListener);
        zapYellow.setOnClickListener(onClickListener);

        // Lowers the strength of the row whose minus was tapped by 10 and updates both of that
        // row's labels. A value at or below 10 is left unchanged. Example: 30 becomes 20; 10 stays
        // 10.
        View.OnClickListener minusListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int percentage = 0;
                LatoRegularTextView currentText = vibPercentageText;
                LatoRegularTextView currentText2 = vibPercentageText2;
                if (v.getId() == R.id.vib_minus_stimuli || v.getId() == R.id.vib_minus_stimuli2) {
                    percentage = vibrateValue[0];
                    currentText = vibPercentageText;
                    currentText2 = vibPercentageText2;
                    Log.i(TAG, "vib minus" + percentage);
                } else if (v.getId() == R.id.beep_minus_stimuli || v.getId() == R.id.beep_minus_stimuli2) {
                    percentage = beepValue[0];
                    currentText = beepPercentageText;
                    currentText2 = beepPercentageText2;
                } else if (v.getId() == R.id.zap_minus_stimuli || v.getId() == R.id.zap_minus_stimuli2) {
                    percentage = zapValue[0];
                    currentText = zapPercentageText;
                    currentText2 = zapPercentageText2;
                }
                if (percentage <= 10)
                    return;
                percentage = percentage - 10;
                currentText.setText(percentage + "%");
                currentText2.setText(percentage + "%");
                if (v.getId() == R.id.vib_minus_stimuli || v.getId() == R.id.vib_minus_stimuli2) {
                    vibrateValue[0] = percentage;
                } else if (v.getId() == R.id.beep_minus_stimuli || v.getId() == R.id.beep_minus_stimuli2) {
                    beepValue[0] = percentage;
                } else if (v.getId() == R.id.zap_minus_stimuli || v.getId() == R.id.zap_minus_stimuli2) {
                    zapValue[0] = percentage;
                }
            }
        };

        // Raises the tapped row's strength by 10 and updates both labels. A value at or above 100
        // is left unchanged. Example: 90 becomes 100; 100 stays 100.
        View.OnClickListener plusListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int percentage = 0;
                LatoRegularTextView currentText = vibPercentageText;
                LatoRegularTextView currentText2 = vibPercentageText2;
                if (v.getId() == R.id.vib_plus_stimuli || v.getId() == R.id.vib_plus_stimuli2) {
                    percentage = vibrateValue[0];
                    currentText = vibPercentageText;
                    currentText2 = vibPercentageText2;
                    Log.i(TAG, "vib plus" + percentage);
                } else if (v.getId() == R.id.beep_plus_stimuli || v.getId() == R.id.beep_plus_stimuli2) {
                    percentage = beepValue[0];
                    currentText = beepPercentageText;
                    currentText2 = beepPercentageText2;
                } else if (v.getId() == R.id.zap_plus_stimuli || v.getId() == R.id.zap_plus_stimuli2) {
                    percentage = zapValue[0];
                    currentText = zapPercentageText;
                    currentText2 = zapPercentageText2;
                }
                if (percentage >= 100)
                    return;
                percentage = percentage + 10;
                currentText.setText(percentage + "%");
                currentText2.setText(percentage + "%");
                if (v.getId() == R.id.vib_plus_stimuli || v.getId() == R.id.vib_plus_stimuli2) {
                    vibrateValue[0] = percentage;
                } else if (v.getId() == R.id.beep_plus_stimuli || v.getId() == R.id.beep_plus_stimuli2) {
                    beepValue[0] = percentage;
                } else if (v.getId() == R.id.zap_plus_stimuli || v.getId() == R.id.zap_plus_stimuli2) {
                    zapValue[0] = percentage;
                }
            }
        };

        beepMinusImg.setOnClickListener(minusListener);
        beepMinusImg2.setOnClickListener(minusListener);
        vibMinusImg.setOnClickListener(minusListener);
        vibMinusImg2.setOnClickListener(minusListener);
        zapMinusImg.setOnClickListener(minusListener);
        zapMinusImg2.setOnClickListener(minusListener);

        beepPlusImg.setOnClickListener(plusListener);
        beepPlusImg2.setOnClickListener(plusListener);
        vibPlusImg.setOnClickListener(plusListener);
        vibPlusImg2.setOnClickListener(plusListener);
        zapPlusImg.setOnClickListener(plusListener);
        zapPlusImg2.setOnClickListener(plusListener);

        // Saves all three strengths and the chosen type to the preferences for the clock being
        // edited, then updates that clock's field and label. The label reads the strength from the
        // preferences just written.
        saveStimuli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isStopwatch) {
                    Utilities.saveZapStopwatchValue(context, zapValue[0]);
                    Log.i(TAG, "vib save value is " + vibrateValue[0]);
                    Utilities.saveVibStopwatchValue(context, vibrateValue[0]);
                    Utilities.saveBeepStopwatchValue(context, beepValue[0]);
                    Utilities.setStopwatchStimulitype(getActivity(), stimuliType[0]);
                    stimulusTypeStopwatch.setText(getStringAcoordingToStimuliType(stimuliType[0], true));
                    stopwatchStimulusType = stimuliType[0];
                } else {
                    Utilities.setTimerStimulitype(getActivity(), stimuliType[0]);
                    Utilities.saveZapTimerValue(context, zapValue[0]);
                    Utilities.saveVibTimerValue(context, vibrateValue[0]);
                    Utilities.saveBeepTimerValue(context, beepValue[0]);
                    timerStimuliType = stimuliType[0];
                    stimulusTypeTimer.setText(getStringAcoordingToStimuliType(stimuliType[0], false));
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Sets the stopwatch interval from the menu while the stopwatch has no start time. The number
     * before the first space in the item title is multiplied by 1000 when the unit button reads
     * seconds and by 60000 otherwise. Example: a leading 5 with a minute unit gives 300000 ms.
     */
    @OnClick(R.id.stimuli_time)
    public void stimulusTimeStopwatch() {
        /* Disable click if stopwatch is running ...
         */
        if (Utilities.getStopwatchStartTime(getActivity()) == 0) {
            final LatoRegularButton toSet = stopwatchStimuliTimeBtn;
            PopupMenu popup = new PopupMenu(getActivity(), toSet);
            popup.inflate(R.menu.menu_stimuli_time);
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {
                    long timeIntervalInMillis;
                    //Check its unit first
                    if (stopwatchStimuliUnitBtn.getText().toString().contains("sec") ||
                            stopwatchStimuliUnitBtn.getText().toString().contains("Sec")) {
                        timeIntervalInMillis = Integer.parseInt(item.getTitle().toString().split(" ")[0]) * 1000;
                    } else {
                        timeIntervalInMillis = Integer.parseInt(item.getTitle().toString().split(" ")[0]) * 1000 * 60;
                    }
                    toSet.setText(item.getTitle().toString());
                    // This logs the interval before it is replaced with the new value.
                    Log.i(TAG, "stopwatch stimulus time is " + stopwatchStimuliTime);
                    stopwatchStimuliTime = timeIntervalInMillis;
                    Utilities.setStopwatchStimulitime(getActivity(), timeIntervalInMillis);
                    return true;
                }
            });

            popup.show();
        }
    }

    /**
     * Sets the unit while the stopwatch has no start time. The interval is recomputed from the
     * number on the time button: 1000 ms per unit for a title containing "sec", otherwise 60000.
     * Example: time "2" with a minute unit gives 120000 ms.
     */
    @OnClick(R.id.stimuli_time_unit)
    public void stimulusTimeUnitStopwatch() {
        /* Disable click if stopwatch is running ...
         */
        if (Utilities.getStopwatchStartTime(getActivity()) == 0) {
            final LatoRegularButton toSet = stopwatchStimuliUnitBtn;
            PopupMenu popup = new PopupMenu(getActivity(), toSet);
            popup.inflate(R.menu.menu_time_unit);
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {
                    long timeIntervalInMillis;
                    //Check its unit first

                    int selectedStimulusTimeValue = Integer.parseInt(stopwatchStimuliTimeBtn.getText().toString());
                    if (item.getTitle().toString().contains("sec")) {
                        timeIntervalInMillis = selectedStimulusTimeValue * 1000;
                    } else {
                        timeIntervalInMillis = selectedStimulusTimeValue * 1000 * 60;
                    }
                    toSet.setText(item.getTitle().toString());
                    stopwatchStimuliTime = timeIntervalInMillis;
                    Utilities.setStopwatchStimulitime(getActivity(), timeIntervalInMillis);
                    return true;
                }
            });

            popup.show();
        }
    }

    /**
     * Builds a button label from the type and its stored strength: 0 vibrate, 1 beep, 2 zap, each
     * followed by the stopwatch or timer percentage. Any other type gives the plain vibrate label
     * without a percentage.
     */
    public String getStringAcoordingToStimuliType(int type, boolean isStopwatch) {
        if (type == 0) {
            return isStopwatch ? getString(R.string.vibrate) + " " + Utilities.getVibStopwatchValue(getActivity()) + "%" :
                    getString(R.string.vibrate) + " " + Utilities.getVibTimerValue(getActivity()) + "%";
        } else if (type == 1) {
            return isStopwatch ? getString(R.string.beep) + " " + Utilities.getBeepStopwatchValue(getActivity()) + "%" :
                    getString(R.string.beep) + " " + Utilities.getBeepTimerValue(getActivity()) + "%";
        } else if (type == 2) {
            return isStopwatch ? getString(R.string.zap) + " " + Utilities.getZapStopwatchValue(getActivity()) + "%" :
                    getString(R.string.zap) + " " + Utilities.getZapTimerValue(getActivity()) + "%";
        } else {
            return getString(R.string.vibrate);
        }


    }

    @Override
    public void onServiceStateChanged(final int newState) {

        Log.i(TAG, "on service state changed");
        if (!isAdded())
            return;

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                switch (newState) {
                    case 0:
                        // disconnected
                        Log.i(TAG, "disconnected");
                        Log.i("yep", "in disconnect");
                        // The checkbox sync runs only if the flag was already false before this
                        // event. A 0 arriving while connected just clears the flag.
                        if (!isConnected) {
                            setCheckBoxesAccordingToPavlovState();
                        }
                        isConnected = false;
                        break;
                    case 1:
                    case 2:
                        Log.i(TAG, "bluetooth is off");
                        isConnected = false;
                        break;
                    case 3:
                        Log.i(TAG, "connecting");
                        break;
                    case 4:
                        break;
                    case 5:
                        // ready
                        Log.i(TAG, "ready in alarm activity");
                        isConnected = true;
                        // isConnected is set before this because getLanrarexState reads it. The
                        // refresh waits until a firmware version is stored, since the version
                        // checks read it.
                        if (!Utilities.getFirmwareVersion(getActivity()).equals("")) {
                            setCheckBoxesAccordingToPavlovState();
                        }
                        break;
                }
            }
        });

    }

    @Override
    public void onDoneReading() {
        if (!isAdded())
            return;
        Log.i(TAG, "on done reading alarm");
        setCheckBoxesAccordingToPavlovState();
    }

    @Override
    public void onAlarmStateChanged(int alarmNum, int alarmType, int hour, int min, byte[] timeInbytes) {

    }

    /**
     * Decides whether the stimulus and habit features may be used. As a side effect it sets
     * LanrarexStateMessage, which callers show in toasts. The message is written only on refusal, so
     * after a success it still holds the last refusal text.
     */
    private boolean getLanrarexState() {
        if (!isAdded())
            return false;

        boolean shouldUseFeature = false;
        // Connected and not alarm-only firmware: allowed for LanrarexS, or when the version is
        // accepted against "2.4.74".
        if (!Utilities.checkIfFirmwareIsAlarmOnly(Utilities.getFirmwareVersion(getActivity())) && isConnected) {
            if (ServiceCallbackRegistrar.getInstance().checkIfDeviceIsLanrarexS() ||
                    Utilities.compareFirmwareVersions(Utilities.getFirmwareVersion(getActivity()), "2.4.74")) {

                //can use this feature
                shouldUseFeature = true;
            } else {
                //Update firmware to use this feature
                LanrarexStateMessage = "Update your Lanrarex from Settings to use this feature";
                shouldUseFeature = false;
            }
        } else {
            if (!isConnected) {
                LanrarexStateMessage = getString(R.string.pair_to_use_feature);
                shouldUseFeature = false;
            } else {


                if (!Utilities.compareFirmwareVersions(Utilities.getFirmwareVersion(getActivity()), "A4.4.78")) {
                    LanrarexStateMessage = "Update your Lanrarex from Settings to use this feature";
                    shouldUseFeature = false;
                } else {
                    //can use this feature
                    shouldUseFeature = true;
                }
            }


        }
        Log.i(TAG, "should use this feature value  " + shouldUseFeature);
        return shouldUseFeature;
    }

    /**
     * Shows mainOverlay according to shouldShowOverlay, unless the caller passes true, which
     * always hides it.
     */
    private void checkAndShowOverLay(boolean shouldHide) {
        if (shouldShowOverlay)
            mainOverlay.setVisibility(View.VISIBLE);
        else
            mainOverlay.setVisibility(View.GONE);

        if (shouldHide)
            mainOverlay.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onFailure(String errorMessage) {

    }

    @Override
    public void onPercentageUpdate(int percentage, String message) {

    }

    /**
     * Shows or hides the reading overlay on the UI thread. A reading-alarms message shows the
     * overlay with that text; any other message only changes the text to the saving string. Hiding
     * hides both views.
     */
    @Override
    public void progressBarIndicator(boolean shouldShow, final String message) {
        if (!isAdded())
            return;
        Log.i(TAG, "on progress bar indicator");
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (shouldShow) {
                    if (message.equals(getString(R.string.reading_alarms_string))) {
                        progressText.setText(getString(R.string.reading_alarms_string));
                        progressIndicatorLayout.setVisibility(View.VISIBLE);
                        backgroundOverlayAlarm.setVisibility(View.VISIBLE);
                    } else
                        progressText.setText(getString(R.string.saving_changes_string));
                } else {
                    progressIndicatorLayout.setVisibility(View.GONE);
                    backgroundOverlayAlarm.setVisibility(View.GONE);
                }
            }
        });

        // LanrarexS also shows a progress dialog while saving
        if (ServiceCallbackRegistrar.getInstance().checkIfDeviceIsLanrarexS()) {

            // For LanrarexS a blocking dialog also shows. It is reused while showing, so repeated
            // calls only update its message.
            if (shouldShow) {

                // A dialog that is already showing only gets its message updated, so repeated
                // progress calls do not stack dialogs.
                if (pd != null && pd.isShowing())
                    pd.setMessage(message);
                else {
                    pd = new ProgressDialog(getActivity());
                    pd.setTitle("Saving Alarm in Your Device");
                    pd.setMessage(message);
                    pd.setCancelable(false);
                    pd.setIndeterminate(true);
                    pd.show();
                }


            } else {
                // A saved confirmation replaces the progress dialog only if one was created
                // earlier, and is dismissed after 500 ms.
                if (pd != null) {
                    pd.dismiss();
                    pd = new ProgressDialog(getActivity());
                    pd.setTitle(getString(R.string.saved_string));
                    pd.setMessage("");
                    pd.setCancelable(true);
                    pd.setIndeterminate(true);
                    pd.show();

                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (pd != null)
                                pd.dismiss();
                        }
                    }, 500);
                }
            }

        }
    }


    @OnClick(R.id.update_text)
    public void startUpdate() {
        if (purchaseProgressBar.getVisibility() == View.VISIBLE) {
            return;
        }
        if (updateStatus == 3) {
            //not connected
            Log.i(TAG, "not connected");
        } else if (updateStatus == 1) {
            //send update test feature message to lanrarex
            purchaseProgressBar.setVisibility(View.VISIBLE);
            ServiceCallbackRegistrar.getInstance().updateShockClock();

        } else if (updateStatus == 2) {
            //open- shock clock upgrade page
            Intent i = new Intent(getActivity(), UpgradeActivity.class);
            startActivity(i);
        }


    }

    @Override
    public void onReadingSleepTrackingData(boolean hasData, boolean isComplete) {

    }

    @Override
    public void onReadingZapLogData(boolean hasData, boolean isComplete) {

    }

    @Override
    public void onEnableSleepTrackingResult(boolean isSuccess) {

    }

    /**
     * Binds alarm rows and wires their switch, icon, tap and long-press actions. It keeps the list
     * it is given, the same list as allAlarms.
     */
    public class AlarmAdapter extends ArrayAdapter<Alarm> {
        List<Alarm> data;

        public AlarmAdapter(Context context, int resource, List<Alarm> objects) {
            super(context, resource, objects);
            data = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View v = convertView;
            // Rows are recycled, so every bound value and listener below must be set on each call
            // to overwrite the previous row's.
            if (v == null)
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_alarm, parent, false);
            final Alarm currentAlarm = data.get(position);
            final LatoRegularTextView title = (LatoRegularTextView) v.findViewById(R.id.alarmTitle_list);
            LatoRegularTextView time = (LatoRegularTextView) v.findViewById(R.id.alarmTime_list);
            LatoRegularTextView amPmLabel = (LatoRegularTextView) v.findViewById(R.id.amPm);

            LatoRegularTextView repeatingDays = (LatoRegularTextView) v.findViewById(R.id.repeatingDays_list);
            final ImageView zapIcon = (ImageView) v.findViewById(R.id.zap_list);
            final ImageView vibIcon = (ImageView) v.findViewById(R.id.vib_list);
            final ImageView beepIcon = (ImageView) v.findViewById(R.id.beep_list);
            final ImageView isAlarmEnabled = (ImageView) v.findViewById(R.id.enabled_list);
            Switch switchAlarm = (Switch) v.findViewById(R.id.enabled_switch);
            // Clearing the old listener before setChecked keeps the bind from firing the previous
            // row's toggle logic on a recycled view.
            switchAlarm.setOnCheckedChangeListener(null);

            title.setText(currentAlarm.getTitle());
            // The helper's first entry is the time text and its second the am/pm label; both are
            // required here.
            ArrayList<String> times = Utilities.getTimeFormat(currentAlarm.getHours(), currentAlarm.getMints(), getActivity());
            time.setText(times.get(0) + "");
            amPmLabel.setText(times.get(1) + "");

            // Feature labels are joined with ", " and followed by the repeat days. Example: snooze
            // lock and QR on gives "<snooze lock>, <QR code>, <days>".
            String loopCount = "";
            if (currentAlarm.getIsSnoozeLockOn() == 1) {
                loopCount = loopCount + getString(R.string.snooze_lock_alarm_string) + ", ";
            }
            if (currentAlarm.getIsSnoozeZapOn() == 1) {
                loopCount = loopCount + getString(R.string.snooze_zap_alarm_string) + ", ";
            }
            if (currentAlarm.isQrAlarm() == 1) {
                loopCount = loopCount + getString(R.string.qr_code_alarm_string) + ", ";
            }
            loopCount = loopCount + AlarmUtils.getDaysFromIntValue(currentAlarm.getRepeatingDays(), getActivity());

            repeatingDays.setText(loopCount);

            if (currentAlarm.getIsAlarmEnabled() == 1) {
                switchAlarm.setChecked(true);
            } else {
                switchAlarm.setChecked(false);
            }
            // Each icon is fully opaque when the alarm's type includes that stimulus and dimmed to
            // 0.3 otherwise. Example: VIB_BEEP lights vibrate and beep and dims zap.
            if (currentAlarm.getStimuliType() == Alarm.AlarmStimuliType.VIB.ordinal()
                    || currentAlarm.getStimuliType() == Alarm.AlarmStimuliType.VIB_ZAP.ordinal()
                    || currentAlarm.getStimuliType() == Alarm.AlarmStimuliType.VIB_BEEP_ZAP.ordinal()
                    || currentAlarm.getStimuliType() == Alarm.AlarmStimuliType.VIB_BEEP.ordinal()) {

                vibIcon.setAlpha(1f);
            } else {

                vibIcon.setAlpha(0.3f);
            }
            if (currentAlarm.getStimuliType() == Alarm.AlarmStimuliType.BEEP.ordinal()
                    || currentAlarm.getStimuliType() == Alarm.AlarmStimuliType.VIB_BEEP_ZAP.ordinal()
                    || currentAlarm.getStimuliType() == Alarm.AlarmStimuliType.BEEP_ZAP.ordinal()
                    || currentAlarm.getStimuliType() == Alarm.AlarmStimuliType.VIB_BEEP.ordinal()) {

                beepIcon.setAlpha(1f);
            } else {

                beepIcon.setAlpha(0.3f);
            }
            if (currentAlarm.getStimuliType() == Alarm.AlarmStimuliType.ZAP.ordinal()
                    || currentAlarm.getStimuliType() == Alarm.AlarmStimuliType.VIB_BEEP_ZAP.ordinal()
                    || currentAlarm.getStimuliType() == Alarm.AlarmStimuliType.BEEP_ZAP.ordinal()
                    || currentAlarm.getStimuliType() == Alarm.AlarmStimuliType.VIB_ZAP.ordinal()) {

                zapIcon.setAlpha(1f);
            } else {

                zapIcon.setAlpha(0.3f);
            }


            // Tapping the enabled icon flips the stored state, not the switch's state. It updates
            // the database, sends the save to the device, adjusts the reminder notification and
            // reloads the list.
            isAlarmEnabled.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v2) {

                    if (isConnected) {
                        if (currentAlarm.getIsAlarmEnabled() == 1) {
                            //disable the alarm
                            DatabaseEditor.getInstance(getActivity()).enableDisableAlarm(currentAlarm, false);
                            ServiceCallbackRegistrar.getInstance().saveAlarm(false, true);
                            ReminderUtilities.cancelOneNotification(currentAlarm, getActivity());
                        } else {
                            //enable the alarm
                            DatabaseEditor.getInstance(getActivity()).enableDisableAlarm(currentAlarm, true);
                            ServiceCallbackRegistrar.getInstance().saveAlarm(true, false);
                            ReminderUtilities.scheduleOneTimeNotification(currentAlarm, getActivity());
                        }
                        displayAlarms();
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.lanrarex_disconnected), Toast.LENGTH_SHORT).show();
                    }


                }
            });

            // The direction is taken from the stored enabled flag, not isChecked. When
            // disconnected, the switch is put back without re-entering this listener and a toast
            // is shown.
            switchAlarm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isConnected) {
                        Log.i(TAG, "going to disable alarm");
                        if (currentAlarm.getIsAlarmEnabled() == 1) {
                            //disable the alarm

                            DatabaseEditor.getInstance(getActivity()).enableDisableAlarm(currentAlarm, false);

                            // Enabled alarms are gathered from ALL types, a wider set than the
                            // ALARM list shown. LanrarexS gets the whole list. Other devices get
                            // the clear call plus a vibration when none remain, and the write call
                            // otherwise.
                            int length = 0;
                            List<Alarm> alarms = DatabaseEditor.getInstance(getActivity()).getAlarms(Alarm.BasicType.ALL);
                            List<Alarm> alarmsToSave = new ArrayList<>();
                            for (int i = 0; i < alarms.size(); i++) {
                                if (alarms.get(i).getIsAlarmEnabled() == 1) {
                                    length++;
                                    alarmsToSave.add(alarms.get(i));
                                }
                            }

                            if (ServiceCallbackRegistrar.getInstance().checkIfDeviceIsLanrarexS()) {
                                ServiceCallbackRegistrar.getInstance().saveAlarmInLanrarexS(alarmsToSave);
                            } else {

                                if (length == 0) {
                                    Log.i("TAGA", "SWITCH,just clear alarms");
                                    ServiceCallbackRegistrar.getInstance().saveAlarm(true, true);
                                    BluetoothLeService.vibrateDeviceAfterAlarmSave();

                                } else {
                                    Log.i("TAGA", "SWITCH,write midnight");
                                    ServiceCallbackRegistrar.getInstance().saveAlarm(true, false);
                                }
                                //show updated label
                                showAlarmUpdatedStatus(getString(R.string.alarm_updated));
                            }
                            ReminderUtilities.cancelOneNotification(currentAlarm, getActivity());
                        } else {
                            Log.i(TAG, "going to enable aram");
                            //enable the alarm
                            DatabaseEditor.getInstance(getActivity()).enableDisableAlarm(currentAlarm, true);
                            // On enable, LanrarexS again gets every enabled alarm, while other
                            // devices get the write call and the saved message.
                            if (ServiceCallbackRegistrar.getInstance().checkIfDeviceIsLanrarexS()) {

                                List<Alarm> alarms = DatabaseEditor.getInstance(getActivity()).getAlarms(Alarm.BasicType.ALL);
                                List<Alarm> alarmsToSave = new ArrayList<>();


                                for (int i = 0; i < alarms.size(); i++) {
                                    if (alarms.get(i).getIsAlarmEnabled() == 1) {
                                        alarmsToSave.add(alarms.get(i));
                                    }
                                }
                                ServiceCallbackRegistrar.getInstance().saveAlarmInLanrarexS(alarmsToSave);
                            } else {
                                ServiceCallbackRegistrar.getInstance().saveAlarm(true, false);
                                showAlarmUpdatedStatus(getString(R.string.alarm_saved));
                            }
                            ReminderUtilities.scheduleOneTimeNotification(currentAlarm, getActivity());
                        }

                        // The reload replaces the adapter, so recycled rows are rebound from the
                        // updated database state.
                        displayAlarms();
                    } else {
                        switchAlarm.setOnCheckedChangeListener(null);
                        switchAlarm.setChecked(!isChecked);
                        switchAlarm.setOnCheckedChangeListener(this);
                        Toast.makeText(getActivity(), getString(R.string.lanrarex_disconnected), Toast.LENGTH_SHORT).show();

                    }
                }
            });

            //ON CLICK LISTENER
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (isConnected) {
                        //open AlarmSettingsActivity
                        Intent iAlarm = new Intent(getActivity(), AlarmSettingsActivity.class);
                        iAlarm.putExtra(EDIT_ALARM_INDEX, currentAlarm.getId());
                        startActivity(iAlarm);
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.lanrarex_disconnected), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // A long press flashes the alarm overlay for 700 ms and asks to confirm deletion.
            v.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (isConnected) {
                        //show alarm overlay
                        alarmOverlay.setVisibility(View.VISIBLE);
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                alarmOverlay.setVisibility(View.GONE);
                            }
                        }, 700);

                        // Ask the user to confirm the deletion
                        new AlertDialog.Builder(getActivity())
                                .setTitle("Delete Alarm")
                                .setMessage("Do you want to delete this alarm?")
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int whichButton) {

                                        // The connection is checked again on confirm because it
                                        // may have dropped while the dialog was open. If it has,
                                        // the delete silently does nothing.
                                        if (isConnected) {
                                            int length = 0;
                                            // The row is deleted before the remaining enabled
                                            // alarms are gathered, so the device save leaves it
                                            // out.
                                            DatabaseEditor.getInstance(getActivity()).deleteOneAlarm(currentAlarm.getId());
                                            List<Alarm> alarms = DatabaseEditor.getInstance(getActivity()).getAlarms(Alarm.BasicType.ALL);
                                            List<Alarm> alarmsToSave = new ArrayList<>();
                                            for (int i = 0; i < alarms.size(); i++) {
                                                if (alarms.get(i).getIsAlarmEnabled() == 1) {
                                                    length++;
                                                    alarmsToSave.add(alarms.get(i));
                                                }
                                            }
                                            ReminderUtilities.cancelOneNotification(currentAlarm, getActivity());
                                            displayAlarms();
                                            // LanrarexS receives the full enabled list. Other
                                            // devices get the clear or write call depending on
                                            // whether any enabled alarm remains.
                                            if (ServiceCallbackRegistrar.getInstance().checkIfDeviceIsLanrarexS()) {
                                                ServiceCallbackRegistrar.getInstance().saveAlarmInLanrarexS(alarmsToSave);
                                            } else if (length == 0) {
                                                Log.i("TAGA", "DEL,just clear alarms");
                                                ServiceCallbackRegistrar.getInstance().saveAlarm(true, true);
                                            } else {
                                                Log.i("TAGA", "DEL,write midnight");
                                                ServiceCallbackRegistrar.getInstance().saveAlarm(true, false);
                                            }
                                            showAlarmUpdatedStatus(getString(R.string.alarm_updated));
                                            SleepModeAlarmsListFragment.sendDeleteAlarmDataOnAnalytics(currentAlarm, getActivity(), false);
                                        }
                                    }
                                })
                                .setNegativeButton(android.R.string.no, null).show();
                    } else
                        Toast.makeText(getActivity(), getString(R.string.lanrarex_disconnected), Toast.LENGTH_SHORT).show();

                    return false;
                }
            });
            return v;
        }
    }

    /**
     * Handles the result of a shock-clock update. It hides the purchase progress bar and shows
     * success only when the extra is true (false when absent). If the device is not connected it
     * asks the service to reconnect.
     */
    private BroadcastReceiver mMessageReceiverShockClockUpdate = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isAdded())
                return;

            purchaseProgressBar.setVisibility(View.GONE);
            if (intent.getBooleanExtra("shock_clock_update_value", false)) {
                Toast.makeText(getActivity(), getString(R.string.lanrarex_is_upto_date_now), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), getString(R.string.try_again_later), Toast.LENGTH_SHORT).show();
            }

            //reconnect if the device got disconnected
            if (!isConnected)
                ServiceCallbackRegistrar.getInstance().tryReconnecting(false, false, false);
        }
    };

    /**
     * Fires on the Timer's background thread. If the stored stimulus preference is on, it
     * broadcasts one stopwatch stimulus with the stored strength for the chosen type (100 when no
     * type matches). While the stopwatch is still stored as running, it schedules the next full
     * interval through scheduleStopwatchStimuli(true).
     */
    private class MyTimerTask extends TimerTask {

        Context context;

        @Override
        public void run() {
            Log.i(TAG, "in stopwatch task");
            // The context is the activity captured when the task was created. Without one, nothing
            // is sent and no next interval is scheduled, which ends the chain.
            if (context != null) {
                Log.i(TAG, "yep, i am working");
                if (Utilities.getIsStopwatchStimulusChecked(context)) {
                    int value = 100;
                    if (stopwatchStimulusType == Alarm.AlarmStimuliType.VIB.ordinal()) {
                        value = Utilities.getVibStopwatchValue(context);
                    } else if (stopwatchStimulusType == Alarm.AlarmStimuliType.BEEP.ordinal()) {
                        value = Utilities.getBeepStopwatchValue(context);
                    } else if (stopwatchStimulusType == Alarm.AlarmStimuliType.ZAP.ordinal()) {
                        value = Utilities.getZapStopwatchValue(context);
                    }

                    Intent intent = new Intent("broadcast_send_stimuli");
                    intent.putExtra("send_stimuli_type", stopwatchStimulusType);
                    intent.putExtra("send_stimuli_is_habit", false);
                    intent.putExtra("send_stimuli_strength", value);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                } else {
                    Log.i(TAG, "checkbox is not checked");
                }
                // Rescheduling cancels the Timer running this task; cancelling a Timer from inside
                // one of its tasks is allowed and makes this run its last.
                if (Utilities.getStopwatchIsRunning(context))
                    scheduleStopwatchStimuli(true);
            } else {
                Log.i(TAG, "not added");
            }

        }
        MyTimerTask(Context context) {
            this.context = context;
        }

    }
    /**
     * The most recently created local stimulus task; it is replaced on each local schedule.
     */
    MyTimerTask stopwatchStimuliTimerTask;

    /**
     * Binds habit rows like AlarmAdapter but without feature labels. Habits with a connected
     * device gated by getLanrarexState can be edited, deleted and toggled from the switch.
     */
    public class HabitAdapter extends ArrayAdapter<Habit> {
        List<Habit> data;

        public HabitAdapter(Context context, int resource, List<Habit> objects) {
            super(context, resource, objects);
            data = objects;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View v = convertView;
            if (v == null)
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_alarm, parent, false);
            final Habit currentHabit = data.get(position);
            final LatoRegularTextView title = (LatoRegularTextView) v.findViewById(R.id.alarmTitle_list);
            LatoRegularTextView time = (LatoRegularTextView) v.findViewById(R.id.alarmTime_list);
            LatoRegularTextView amPmLabel = (LatoRegularTextView) v.findViewById(R.id.amPm);

            LatoRegularTextView repeatingDays = (LatoRegularTextView) v.findViewById(R.id.repeatingDays_list);
            final ImageView zapIcon = (ImageView) v.findViewById(R.id.zap_list);
            final ImageView vibIcon = (ImageView) v.findViewById(R.id.vib_list);
            final ImageView beepIcon = (ImageView) v.findViewById(R.id.beep_list);
            final ImageView isHabitEnabled = (ImageView) v.findViewById(R.id.enabled_list);
            Switch switchHabit = (Switch) v.findViewById(R.id.enabled_switch);
            // Clearing the old listener before setChecked keeps a recycled row's bind from
            // toggling the previous habit.
            switchHabit.setOnCheckedChangeListener(null);

            title.setText(currentHabit.getTitle());
            ArrayList<String> times = Utilities.getTimeFormat(currentHabit.getHours(), currentHabit.getMints(), getActivity());
            time.setText(times.get(0) + "");
            amPmLabel.setText(times.get(1) + "");

            repeatingDays.setText(AlarmUtils.getDaysFromIntValue(currentHabit.getRepeatingDays(), getActivity()));

            if (currentHabit.getIsHabitEnabled() == 1) {
                switchHabit.setChecked(true);
            } else {
                switchHabit.setChecked(false);
            }
            // A habit lights one icon only when its type equals that single stimulus; any other
            // type leaves all three dimmed.
            if (currentHabit.getStimuliType() == Alarm.AlarmStimuliType.VIB.ordinal()) {
                vibIcon.setAlpha(1f);
            } else {
                vibIcon.setAlpha(0.3f);
            }
            if (currentHabit.getStimuliType() == Alarm.AlarmStimuliType.BEEP.ordinal()) {
                beepIcon.setAlpha(1f);
            } else {
                beepIcon.setAlpha(0.3f);
            }
            if (currentHabit.getStimuliType() == Alarm.AlarmStimuliType.ZAP.ordinal()) {
                zapIcon.setAlpha(1f);
            } else {
                zapIcon.setAlpha(0.3f);
            }

            isHabitEnabled.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This icon handler does not check getLanrarexState before changing the habit.
                    if (currentHabit.getIsHabitEnabled() == 1) {
                        //disable the habit
                        DatabaseEditor.getInstance(getActivity()).enableDisableHabit(currentHabit, false);
                        Utilities.cancelOneHabitNotification(currentHabit, getActivity());
                    } else {
                        //enable the habit
                        DatabaseEditor.getInstance(getActivity()).enableDisableHabit(currentHabit, true);
                        ReminderUtilities.scheduleOneTimeNotificationForHabits(currentHabit, getActivity(), false);
                    }

                    displayHabits();
                }
            });

            // The switch toggle is allowed only when getLanrarexState passes; otherwise it is undone
            // and the refusal message is shown.
            switchHabit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (getLanrarexState()) {
                        // As with the icon, the stored flag rather than isChecked decides between
                        // disabling and enabling.
                        if (currentHabit.getIsHabitEnabled() == 1) {
                            //disable the habit
                            DatabaseEditor.getInstance(getActivity()).enableDisableHabit(currentHabit, false);
                            Utilities.cancelOneHabitNotification(currentHabit, getActivity());
                        } else {
                            //enable the habit
                            DatabaseEditor.getInstance(getActivity()).enableDisableHabit(currentHabit, true);
                            ReminderUtilities.scheduleOneTimeNotificationForHabits(currentHabit, getActivity(), false);
                        }

                        displayHabits();

                    } else {
                        switchHabit.setOnCheckedChangeListener(null);
                        switchHabit.setChecked(!isChecked);
                        switchHabit.setOnCheckedChangeListener(this);
                        Toast.makeText(getActivity(), LanrarexStateMessage, Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // Opening the habit editor is gated by getLanrarexState and passes the habit id under
            // EDIT_ALARM_INDEX.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (getLanrarexState()) {
                        Intent iHabit = new Intent(getActivity(), HabitSettings.class);
                        iHabit.putExtra(EDIT_ALARM_INDEX, currentHabit.getId());
                        startActivity(iHabit);
                    } else {
                        Toast.makeText(getActivity(), LanrarexStateMessage, Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Deletion asks for confirmation only while getLanrarexState passes. Confirming
            // removes the row, cancels its notification and reloads the list; otherwise the
            // refusal message is shown.
            v.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (getLanrarexState()) {
                        // Ask the user to confirm the deletion
                        new AlertDialog.Builder(getActivity())
                                .setTitle("Delete Reminder")
                                .setMessage("Do you want to delete this reminder?")
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int whichButton) {

                                        DatabaseEditor.getInstance(getActivity()).deleteOneHabit(currentHabit.getId());
                                        Utilities.cancelOneHabitNotification(currentHabit, getActivity());
                                        displayHabits();
                                    }

                                })
                                .setNegativeButton(android.R.string.no, null).show();
                    } else {
                        Toast.makeText(getActivity(), LanrarexStateMessage, Toast.LENGTH_SHORT).show();
                    }
                    return false;
                }
            });
            return v;
        }
    }
}
