/*
 * Runs a timed countdown session and, alongside it, a stopwatch that sends a stimulus request at a
 * fixed interval while the session runs. Session state is kept in Utilities preferences: stopwatch
 * start and stop times, remaining countdown, stimulus interval, type, strengths and checkbox. That
 * lets onCreateView rebuild a running, stopped or idle screen after the view is recreated.
 * Pressing start needs a length from the input dialog; it starts a CountDownTimer and schedules a
 * MyTimerTask on the shared static Timer. That task reschedules itself while the stored running
 * flag is true. Stop, reset and the countdown's finish cancel both timers, and connection
 * callbacks registered in onResume re-check device eligibility and the battery icon.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.LatoRegularButton;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.background.ConnectionStateInterface;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;
import com.lanrarex.breakingbadhabits.model.Alarm;
import com.lanrarex.breakingbadhabits.model.event.BatteryLifeChangedEvent;
import com.lanrarex.breakingbadhabits.model.event.TabLayoutChangeEvent;
import com.lanrarex.breakingbadhabits.ui.FragmentHostInterface;
import com.lanrarex.breakingbadhabits.ui.MessageDialog;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements ConnectionStateInterface so ServiceCallbackRegistrar can call back on connection
 * changes. Of the callbacks overridden here, only onServiceStateChanged does any work.
 */
public class AversionFragment extends ChildStackFragment implements ConnectionStateInterface {

    private static final String TAG = "AversionFragment";
    @BindView(R.id.minute_timer_text)
    LatoRegularTextView minuteTimer;
    @BindView(R.id.seconds_timer_text)
    LatoRegularTextView secondsTimer;
    @BindView(R.id.start_timer)
    LatoRegularButton startTimer;
    @BindView(R.id.stop_timer)
    LatoRegularButton stopTimer;
    @BindView(R.id.reset_timer)
    LatoRegularButton resetTimer;
    @BindView(R.id.workingText)
    LatoRegularTextView workingText;

    @BindView(R.id.stimuli_time)
    LatoRegularButton stopwatchStimuliTimeBtn;
    @BindView(R.id.stimuli_time_unit)
    LatoRegularButton stopwatchStimuliUnitBtn;
    @BindView(R.id.stimulus_type_stopwatch)
    LatoRegularButton stimulusTypeStopwatch;

    @BindView(R.id.checkbox_stopwatch)
    CheckBox stopwatchCheckBox;
    @BindView(R.id.remoteIcon)
    ImageView remoteIcon;
    @BindView(R.id.backBtn)
    ImageView backBtn;
    /**
     * The task most recently scheduled; it is replaced on every schedule because a TimerTask
     * instance can be scheduled only once.
     */
    MyTimerTask stopwatchStimuliTimerTask;
    /**
     * Static, so it outlives any one fragment instance and a recreated view replaces the Timer an
     * earlier instance scheduled on. Each cancel in this class is followed by a new Timer because
     * a cancelled java.util.Timer refuses further schedule calls.
     */
    static Timer stopwatchStimuliTimer = new Timer();
    /**
     * Checked state remembered while the device is ineligible, so
     * setCheckBoxesAccordingToPavlovState can put it back when the device qualifies again.
     */
    boolean stopwatchCheckBoxLastState = false;
    public CountDownTimer cdTimer;
    /**
     * Remaining countdown in milliseconds; zero means no length has been set. Ticks overwrite it
     * and persist it.
     */
    public long totalTimer = 0;
    int timerStimuliType = 1;
    /**
     * Ordinal of Alarm.AlarmStimuliType for the stopwatch stimulus, read by MyTimerTask on the
     * Timer thread.
     */
    int stopwatchStimulusType = 1;

    boolean timerCheckBoxLastState = false;
    /**
     * Filled by getLanrarexState whenever it returns false and shown by showDialog.
     */
    String LanrarexStateMessage = "";
    boolean runningTimer = false;
    boolean timerStopped = false;
    /**
     * Epoch milliseconds of the stopwatch start; when resuming it is moved back by the elapsed
     * time so that now minus startTime keeps giving the running total.
     */
    private long startTime;
    private long elapsedTime;
    /**
     * stopped is true after the stop button, so the next start resumes from elapsedTime instead of
     * starting fresh.
     */
    boolean stopped = false, isConnected;
    /**
     * Interval between stimuli in milliseconds; setStimulitypesTimerAndStopwatch overwrites this
     * default with the stored value or with 1000.
     */
    long stopwatchStimuliTime = 30 * 1000;
    private Handler mHandler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.aversion_layout, container, false);
        // Binding must happen before any of the annotated views below are touched, or they are
        // still null.
        ButterKnife.bind(this, root);
        workingText.setMovementMethod(ScrollingMovementMethod.getInstance());
        EventBus.getDefault().post(new TabLayoutChangeEvent(false));
        // The icon is drawn from the last stored battery level and the registrar's current
        // connection flag, before any state callback arrives.
        setBatteryIcon(new BatteryLifeChangedEvent(Utilities.getLastBatteryLevel(getActivity()), ServiceCallbackRegistrar.getInstance().isConnected()));
        // A nonzero stored start time means a stopwatch session exists; a zero stored stop time
        // then means it was still running when the view went away.
        if (Utilities.getAversionStopwatchStartTime(getActivity()) != 0) {
            startTime = Utilities.getAversionStopwatchStartTime(getActivity());
            if (Utilities.getAversionStopwatchStopTime(getActivity()) == 0) {
                Log.i(TAG, "in stop watch running and not stopped");
                showStopButton();
                stopped = false;
                // Elapsed time comes from the wall clock. For example, a start stored 100000 ms
                // ago with a 30000 ms interval makes scheduleStopwatchStimuli(false) fire after
                // 30000 - 100000 % 30000 = 20000 ms.
                elapsedTime = System.currentTimeMillis() - startTime;
                stopwatchStimuliTime = Utilities.getAversionStopwatchStimulusTime(getActivity());
                scheduleStopwatchStimuli(false);
                Utilities.saveAversionStopWatchIsRunning(true, getActivity());
            } else {
                // For a stopped session the elapsed time is frozen at stop minus start, and the
                // next start resumes from it.
                elapsedTime = Utilities.getAversionStopwatchStopTime(getActivity()) - startTime;
                stopped = true;
                hideStopButton();
            }
        }
        // The countdown is restored separately from the stopwatch; a stored total of zero means no
        // countdown was set.
        if (Utilities.getAversionTimerTotalTime(getActivity()) == 0) {
            runningTimer = false;
        } else {
            runningTimer = true;
            resetTimer.setAlpha(1);
            totalTimer = Utilities.getAversionTimerTotalTime(getActivity());
            // The stored stopped flag chooses between only showing the remaining time and resuming
            // the count from it.
            if (Utilities.getAversionTimerIsStopped(getActivity())) {
                hideTimerStopButton();
                timerStopped = true;
                updateTimer();
            } else {
                showTimerStopButton();
                stopped = false;
                startCountDownTimer();
            }
        }
        // The listener is removed before the stored checked value is applied, so the restore does
        // not run the toggle rules; setStimulitypesTimerAndStopwatch attaches a fresh listener at
        // its end.
        stopwatchCheckBox.setOnCheckedChangeListener(null);
        setStimulitypesTimerAndStopwatch();
        // Both last-state fields are taken from preferences only after the setup above has
        // finished.
        timerCheckBoxLastState = Utilities.getIsAversionTimerStimulusChecked(getActivity());
        stopwatchCheckBoxLastState = Utilities.getIsAversionStopwatchStimulusChecked(getActivity());

        return root;
    }

    /**
     * Start visible, stop gone: the idle or stopped look. showTimerStopButton and
     * hideTimerStopButton toggle the same two views.
     */
    private void hideStopButton() {
        startTimer.setVisibility(View.VISIBLE);
        stopTimer.setVisibility(View.GONE);
    }

    private void showStopButton() {
        startTimer.setVisibility(View.GONE);
        stopTimer.setVisibility(View.VISIBLE);
    }

    /**
     * With isStart true a full interval is scheduled; with false, only the part of the current
     * interval left after elapsedTime. The Timer is always replaced first, so this method leaves
     * one pending task on it. The resume branch uses stopwatchStimuliTime as a modulus divisor, so
     * a zero interval there raises ArithmeticException.
     */
    private void scheduleStopwatchStimuli(boolean isStart) {
        if (isStart) {    // in case of start time, we will set stimulus time
            if (stopwatchStimuliTimer == null) {
                stopwatchStimuliTimer = new Timer();
                Log.i(TAG, "timer was null");
            } else {
                Log.i(TAG, "timer was  not null");
                stopwatchStimuliTimer.cancel();
                stopwatchStimuliTimer = new Timer();
            }
            Log.i(TAG, "schedule time "+ stopwatchStimuliTime);
            stopwatchStimuliTimerTask = new MyTimerTask(getActivity());
            // A single-shot delay; repetition comes from MyTimerTask calling this method again
            // when it runs.
            stopwatchStimuliTimer.schedule(stopwatchStimuliTimerTask, stopwatchStimuliTime);

        } else {        // resume time, setting stimulus time according to elapsed time.
            Log.i(TAG, "elapsed time, on resume " + Utilities.getDateForLogs(elapsedTime) + "  elapsed" + elapsedTime);
            // Example: elapsed 75000 ms and interval 30000 ms give a remainder of 15000, so the
            // next stimulus comes after 15000 ms. An exact multiple gives remainder 0 and a full
            // interval.
            long timeDivider = elapsedTime % stopwatchStimuliTime;
            Log.i(TAG, "time divider is " + Utilities.getDateForLogs(timeDivider) + "  remainder " + timeDivider);
            long remainingTime = stopwatchStimuliTime - timeDivider;
            Log.i(TAG, "remaining time for sechdule is " + Utilities.getDateForLogs(remainingTime) + " schedule at " + remainingTime);
            if (stopwatchStimuliTimer == null) {
                stopwatchStimuliTimer = new Timer();
                Log.i(TAG, "timer was null");
            } else {
                Log.i(TAG, "timer was  not null");
                stopwatchStimuliTimer.cancel();
                stopwatchStimuliTimer = new Timer();
            }
            stopwatchStimuliTimerTask = new MyTimerTask(getActivity());
            stopwatchStimuliTimer.schedule(stopwatchStimuliTimerTask, remainingTime);
        }
    }

    /*  Setting values on Stimuli layout */
    private void setStimulitypesTimerAndStopwatch() {
        // Reads the stored stimulus type, checked flag and interval and pushes them into the
        // views. A checked box gets the enabled styling, because setAlphaStopwatchStimulusBtns
        // takes a disabled flag.
        stopwatchStimulusType = Utilities.getAversionStopwatchStimulusType(getActivity());
        // setChecked calls any attached listener, which is why both callers detach it before
        // calling this method.
        stopwatchCheckBox.setChecked(Utilities.getIsAversionStopwatchStimulusChecked(getActivity()));
        stimulusTypeStopwatch.setText(getStringAcoordingToStimuliType(stopwatchStimulusType, true));
        if (Utilities.getIsAversionStopwatchStimulusChecked(getActivity())) {
            setAlphaStopwatchStimulusBtns(false);
        } else {
            setAlphaStopwatchStimulusBtns(true);
        }
        stopwatchStimuliTime = Utilities.getAversionStopwatchStimulusTime(getActivity());
        // The stored interval is shown in whole seconds only when a countdown length exists.
        // Otherwise the interval is forced to 1000 ms and "1" is shown. Example: stored 5000 with
        // totalTimer 60000 shows "5".
        if(totalTimer>0){
            stopwatchStimuliTimeBtn.setText(stopwatchStimuliTime / 1000 + "");
        } else {
            stopwatchStimuliTimeBtn.setText("1");
            stopwatchStimuliTime = 1000;
        }
        // The unit label is always the short seconds string; stimulusTimeStopwatch multiplies by
        // 1000 when this text contains "sec".
        stopwatchStimuliUnitBtn.setText(getString(R.string.second_short_string));

        // Attached after the setChecked above, so only user toggles (and other unguarded
        // setChecked calls) reach it.
        stopwatchCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean b) {
                // A toggle is kept only if the device check passes and no stopwatch session has
                // started. Calling getLanrarexState first also fills LanrarexStateMessage, which the
                // dialog below shows.
                if (getLanrarexState() && Utilities.getAversionStopwatchStartTime(getActivity()) == 0) {
                    Log.i(TAG, "in first part");
                    Utilities.setIsAversionStopwatchStimulusChecked(getActivity(), b);
                    if (b) {      // if checkbox is checked, then we will enable other sub items and vice versa.
                        setAlphaStopwatchStimulusBtns(false);
                    } else {
                        setAlphaStopwatchStimulusBtns(true);
                    }
                } else {    // must revert the checkbox change.
                    Log.i(TAG, "in else part");
                    // Detaching the listener around setChecked(!b) stops the revert from
                    // re-entering this callback; "this" reattaches the same listener object.
                    stopwatchCheckBox.setOnCheckedChangeListener(null);
                    stopwatchCheckBox.setChecked(!b);   // false or true according to checkbox state.
                    stopwatchCheckBox.setOnCheckedChangeListener(this);
                    // Any rejected toggle stores the reverted state, so the preference matches
                    // what the checkbox shows.
                    Utilities.setIsAversionStopwatchStimulusChecked(getActivity(), !b);
                    // The dialog appears only when the device check caused the rejection; while a
                    // session exists the revert is silent.
                    if(Utilities.getAversionStopwatchStartTime(getActivity())==0){
                        showDialog();
                    }
                }
                // Records what the box finally shows, after either keeping or reverting the
                // toggle.
                stopwatchCheckBoxLastState = stopwatchCheckBox.isChecked();
            }
        });
    }

    /**
     * Shows whatever LanrarexStateMessage holds, so getLanrarexState must have returned false just
     * before. The Okay button only closes the dialog.
     */
    void showDialog(){
        new AlertDialog.Builder(getActivity())
                .setTitle("")
                .setMessage(LanrarexStateMessage)
                .setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        return;
                    }
                })
                .show();
    }

    /**
     * Only styling changes: the checkbox is set to half alpha and gray backgrounds are used when
     * disabled. The buttons stay clickable, and their click handlers check the stored start time
     * instead.
     */
    private void setAlphaStopwatchStimulusBtns(boolean isDisabled) {
        if (isDisabled) {
            stopwatchCheckBox.setAlpha(0.5f);
            stopwatchStimuliUnitBtn.setBackgroundResource(R.drawable.gray_rounded_background);
            stopwatchStimuliTimeBtn.setBackgroundResource(R.drawable.gray_rounded_background);
            stimulusTypeStopwatch.setBackgroundResource(R.drawable.gray_rounded_background);
        } else {
            stopwatchCheckBox.setAlpha(1f);
            stopwatchStimuliUnitBtn.setBackgroundResource(R.drawable.start_button_bg);
            stopwatchStimuliTimeBtn.setBackgroundResource(R.drawable.start_button_bg);
            stimulusTypeStopwatch.setBackgroundResource(R.drawable.start_button_bg);
        }
    }

    @OnClick(R.id.stimulus_type_stopwatch)
    public void stimulusTypeStopwatch() {
        // The stimulus type can be chosen only while no stopwatch session is stored.
        if (Utilities.getAversionStopwatchStartTime(getActivity()) == 0) {
            showStimuliDialog(true);
        }
    }

    /**
     * Collects a countdown length from three text fields and stores it only in totalTimer; nothing
     * is persisted until the countdown runs.
     */
    public void showTimerInputDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.timer_input_dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(true);
        // Index 0 holds seconds, 1 minutes and 2 hours. It is a final array so the anonymous click
        // listener can write to it.
        final int time[] = new int[3];
        EditText secondEditText = (EditText) dialog.findViewById(R.id.second_value);
        EditText mintEditText = (EditText) dialog.findViewById(R.id.mints_value);
        EditText hourEditText = (EditText) dialog.findViewById(R.id.hour_value);
        RelativeLayout featureContainer = (RelativeLayout) dialog.findViewById(R.id.featuresContainer);
        featureContainer.setVisibility(View.GONE);
        Button doneBtn = (Button) dialog.findViewById(R.id.input_done);
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (secondEditText.getText().toString().isEmpty()) {
                    time[0] = 0;
                } else {
                    // Non-empty text goes through Integer.parseInt, which throws
                    // NumberFormatException if the text is not an integer. Empty text counts as 0.
                    time[0] = Integer.parseInt(secondEditText.getText().toString());
                }
                if (mintEditText.getText().toString().isEmpty()) {
                    time[1] = 0;
                } else {
                    time[1] = Integer.parseInt(mintEditText.getText().toString());
                }
                if (hourEditText.getText().toString().isEmpty()) {
                    time[2] = 0;
                } else {
                    time[2] = Integer.parseInt(hourEditText.getText().toString());
                }
                // Example: 30 seconds, 2 minutes and 1 hour give 30000 + 120000 + 3600000 =
                // 3750000 ms.
                long timerTime = time[0] * 1000 + time[1] * 60 * 1000 + time[2] * 60 * 60 * 1000;
                // An all-zero or all-empty entry is refused with a toast and the dialog stays
                // open.
                if (timerTime == 0) {
                    Toast.makeText(getActivity(), "Please select valid time", Toast.LENGTH_SHORT).show();
                } else {
                    // Only the display changes here; the countdown begins when start is pressed.
                    totalTimer = timerTime;
                    updateTimer();
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Types 0, 1 and 2 with isValueEnabled give their label plus the stored percentage, for
     * example type 1 with a stored beep value of 40 gives the beep label followed by " 40%". With
     * isValueEnabled false, or any other type, the plain vibrate label is returned.
     */
    public String getStringAcoordingToStimuliType(int stimuliType, boolean isValueEnabled) {
        String str = "";
        str = getString(R.string.vibrate);
        if (stimuliType == 0) {
            if (isValueEnabled) {
                str = getString(R.string.vibrate) + " "+Utilities.getAversionVibTimerValue(getActivity()) + "%";
            }
        } else if (stimuliType == 1) {
            if (isValueEnabled) {
                str = getString(R.string.beep) + " "+Utilities.getAversionBeepTimerValue(getActivity()) + "%";
            }
        } else if (stimuliType == 2) {
            if (isValueEnabled) {
                str = getString(R.string.zap) + " "+Utilities.getAversionZapTimerValue(getActivity()) + "%";
            }
        }
        return str;
    }

    private void startCountDownTimer() {
        // The old countdown is cancelled so that no two CountDownTimers from this field tick into
        // totalTimer at once.
        if (cdTimer != null) {
            cdTimer.cancel();
        }
        cdTimer = new CountDownTimer(totalTimer, 1000) {
            public void onTick(long millisUntilFinished) {
                // Ticks and finish can arrive after the fragment is detached, when getContext and
                // getActivity return null, so both callbacks check isAdded first.
                if(isAdded()){
                    totalTimer = millisUntilFinished;
                    // Saving every tick lets onCreateView resume the countdown from the last
                    // stored second.
                    Utilities.saveAversionTimerTotalTime(totalTimer, getContext());
                    updateTimer();
                }
            }

            // Finishing ends the whole session: the stored total is cleared, the timer is marked
            // stopped and the stopwatch start and running flags are cleared. The stimulus Timer is
            // replaced, so the stimulus chain ends.
            public void onFinish() {
                if(isAdded()){
                    showHideBackBtn(true);
                    Utilities.saveAversionTimerTotalTime(0, getActivity());
                    Utilities.saveAversionTimerIsStopped(true, getActivity());
                    hideTimerStopButton();
                    // A cleared start time makes the stimulus type, interval and checkbox editable
                    // again. A false running flag keeps a task already in progress from
                    // rescheduling.
                    Utilities.saveAversionStopWatchStartTime(0, getActivity());
                    Utilities.saveAversionStopWatchIsRunning(false, getActivity());
                    stopped = false;
                    elapsedTime = 0;
                    stopwatchStimuliTimer.cancel();
                    stopwatchStimuliTimer = new Timer();
                    final MessageDialog messageDialog = new MessageDialog(getActivity());
                    messageDialog.setValues("Session complete", "You have completed the aversion session");
                    messageDialog.setSubmitButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            messageDialog.dismiss();
                        }
                    });
                    messageDialog.create();
                    messageDialog.setPositiveBtnText("Okay");
                }
            }
        }.start();
    }

    @OnClick(R.id.timer_input)
    void timerInputClicked() {
        showTimerInputDialog();
    }

    /**
     * Same two views as showStopButton; both pairs are called together on start and stop.
     */
    private void showTimerStopButton() {
        startTimer.setVisibility(View.GONE);
        stopTimer.setVisibility(View.VISIBLE);
    }

    private void hideTimerStopButton() {
        startTimer.setVisibility(View.VISIBLE);
        stopTimer.setVisibility(View.GONE);
    }

    /**
     * When connected, the level is bucketed in steps of 20. For example, 45 maps to the 40 percent
     * drawable, -1 to the disconnected drawable and exactly 100 to the full drawable. Values
     * outside -1 to 100, such as 101, leave id at 0. Not connected always gives the other
     * disconnected drawable.
     */
    private void setBatteryIcon(BatteryLifeChangedEvent evennt) {
        // Connection callbacks can call this while the fragment is detached, when the views are no
        // longer usable.
        if (!isAdded()) {
            return;
        }
        Log.i(TAG, "in set battery icon");
        int id = 0;
        if (evennt.isConnected) {
            if (evennt.life == -1)
                id = R.drawable.device_disconnected;
            if (evennt.life >= 0 && evennt.life < 20)
                id = R.drawable.device_0_perc;
            if (evennt.life >= 20 && evennt.life < 40)
                id = R.drawable.device_20_perc;
            if (evennt.life >= 40 && evennt.life < 60) {
                id = R.drawable.device_40_perc;
            }
            if (evennt.life >= 60 && evennt.life < 80)
                id = R.drawable.device_60_perc;
            if (evennt.life >= 80 && evennt.life < 100)
                id = R.drawable.device_80_perc;
            if (evennt.life == 100)
                id = R.drawable.device_100_battery;
        } else {
            id = R.drawable.device_disconnected_new;
        }
        remoteIcon.setImageResource(id);
    }

    @OnClick(R.id.start_timer)
    public void startTimerFunction() {
        // Start needs a length from the input dialog; zero shows a toast and changes nothing.
        if(totalTimer == 0){
            Toast.makeText(getActivity(),"Please set the timer first", Toast.LENGTH_SHORT).show();
            return;
        } else {
            resetTimer.setAlpha(1);
            Utilities.saveAversionTimerIsStopped(false, getActivity());
            showTimerStopButton();
            boolean isStopCancelled = timerStopped;
            if (cdTimer != null) {
                cdTimer.cancel();
            }
            runningTimer = true;
            timerStopped = false;
            startCountDownTimer();
            showStopButton();
            // A stopped session resumes: the start time moves back by elapsedTime, so with elapsed
            // 40000 ms and a 30000 ms interval the next stimulus comes after 20000 ms.
            if (stopped) {
                startTime = System.currentTimeMillis() - elapsedTime;
                Utilities.saveAversionStopWatchStartTime(startTime, getActivity());
                scheduleStopwatchStimuli(false);
            } else {
                startTime = System.currentTimeMillis();
                Utilities.saveAversionStopWatchStartTime(startTime, getActivity());
                // The interval in use is stored, so a recreated view schedules on the same one.
                Utilities.setAversionStopwatchStimulitime(getActivity(), stopwatchStimuliTime);
                scheduleStopwatchStimuli(true);
            }
            // A zero stop time together with a nonzero start time is what onCreateView reads as a
            // running stopwatch.
            Utilities.saveAversionStopWatchStopTime(0, getActivity());
            Utilities.saveAversionStopWatchIsRunning(true, getActivity());
            // Back is hidden while running and shown again by stop, reset and finish.
            showHideBackBtn(false);
        }
    }

    public void showHideBackBtn(boolean isVisible) {
        if (isVisible) {
            backBtn.setVisibility(View.VISIBLE);
        } else {
            backBtn.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick(R.id.stop_timer)
    public void stopTimerFunction() {
        hideTimerStopButton();
        timerStopped = true;
        Utilities.saveAversionTimerIsStopped(true, getActivity());
        if (cdTimer != null) {
            Log.i(TAG, "canceling timer");
            cdTimer.cancel();
        }
        Utilities.saveAversionStopWatchIsRunning(false, getActivity());
        // Cancelling drops the pending MyTimerTask; the new Timer is needed because a cancelled
        // one cannot schedule again.
        stopwatchStimuliTimer.cancel();
        stopwatchStimuliTimer = new Timer();
        hideStopButton();
        stopped = true;
        Utilities.saveAversionStopWatchIsRunning(false, getActivity());
        Log.i(TAG, "stopped at " + new Date(System.currentTimeMillis()));
        Utilities.saveAversionStopWatchStopTime(System.currentTimeMillis(), getActivity());
        showHideBackBtn(true);
    }

    @OnClick(R.id.reset_timer)
    public void resetTimer() {
        resetTimer.setAlpha(.3f);
        totalTimer = 0;
        runningTimer = false;
        timerStopped = false;
        Utilities.removeAversionTimerPreferences(getActivity());
        hideTimerStopButton();
        setTimerTime("00", "00");
        if (cdTimer != null) {
            cdTimer.cancel();
        }
        stopwatchStimuliTimer.cancel();
        stopwatchStimuliTimer = new Timer();
        stopped = false;
        elapsedTime = 0;
        hideStopButton();
        Utilities.removeAversionStopwatchPreferences(getActivity());
        showHideBackBtn(true);
    }

    /**
     * Formats totalTimer as two-digit minutes and seconds. For example, 3750000 ms gives 62
     * minutes, which shows as "62", and 30 seconds, which shows as "30".
     */
    private void updateTimer() {
        long totaltime = totalTimer;
        long hours = TimeUnit.MILLISECONDS.toHours(totaltime);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(totaltime);
        long seconds = (TimeUnit.MILLISECONDS.toSeconds(totaltime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(totaltime))) % 60;
        String secondString = String.valueOf(seconds);
        // Zero becomes "00" and 1 to 9 get a leading zero; 10 and above are shown as they are.
        if (seconds == 0) {
            secondString = "00";
        }
        if (seconds < 10 && seconds > 0) {
            secondString = "0" + secondString;
        }
        long minute = minutes;
        String minuteString = String.valueOf(minute);
        if (minute == 0) {
            minuteString = "00";
        }
        if (minute < 10 && minute > 0) {
            minuteString = "0" + minuteString;
        }
        String hourString = String.valueOf(hours);
        if (hours == 0) {
            hourString = "00";
        }
        if (hours < 10 && hours > 0) {
            hourString = "0" + hourString;
        }
        setTimerTime(minuteString, secondString);
    }

    private void setTimerTime(String minute, String second) {
        minuteTimer.setText(minute);
        secondsTimer.setText(second);
    }

    @OnClick(R.id.backBtn)
    void back() {
        pop();
    }

    @OnClick(R.id.stimuli_time)
    public void stimulusTimeStopwatch() {
        Log.i(TAG, "stimulus time clicked");
        if (Utilities.getAversionStopwatchStartTime(getActivity()) == 0) {
            Log.i(TAG, "stimulus time clicked in condition");
            final PopupMenu popup = new PopupMenu(getActivity(), stopwatchStimuliTimeBtn);
            long totalSeconds = TimeUnit.MILLISECONDS.toSeconds(totalTimer);
            for (int i = 1; i <= totalSeconds; i++) {
                String menuItem = "" + i;
                popup.getMenu().add(menuItem);
            }
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // The first space-separated token of the title is the number. It is multiplied
                    // by 1000 when the unit text contains "sec", otherwise by 60000; for example
                    // "5" with the seconds unit gives 5000 ms.
                    long timerMills = stopwatchStimuliUnitBtn.getText().toString().toLowerCase().contains("sec")?Integer.parseInt(item.getTitle().toString().split(" ")[0])*1000 : Integer.parseInt(item.getTitle().toString().split(" ")[0])* 1000 * 60;
                    stopwatchStimuliTimeBtn.setText(item.getTitle().toString());
                    Log.i(TAG,"stopwatch timer is "+ timerMills);
                    stopwatchStimuliTime = timerMills;
                    // Stored at once, so startTimerFunction and a recreated view use the new
                    // interval.
                    Utilities.setAversionStopwatchStimulitime(getActivity() ,timerMills);
                    return true;
                }
            });
            popup.show();
        } else {
            Log.i(TAG, "aversion start time is not 0");
        }
    }

    @Override
    public void progressBarIndicator(boolean isRunning, String progressBarText) {

    }

    @Override
    public void onAlarmStateChanged(int alarmState, int secondsLeft, int alarmFailedState, int errorCode, byte[] hardwareId) {

    }

    @OnClick(R.id.remoteIcon)
    void remoteClicked(){
        ((FragmentHostInterface)getActivity()).showHideRemote();
    }
    /**
     * Returns true when the device may use these features. On every false return it sets
     * LanrarexStateMessage for showDialog. One branch is taken when the firmware is not alarm-only
     * and a connection exists. The other is taken otherwise, where being disconnected gives the
     * pairing message and a failed comparison against "A4.4.78" gives the update message.
     */
    private boolean getLanrarexState() {
        boolean state = false;
        if (!Utilities.checkIfFirmwareIsAlarmOnly(Utilities.getFirmwareVersion(getActivity())) && ServiceCallbackRegistrar.getInstance().isConnected()) {
            // On this branch the stored version is compared against "2.4.74"; a false result from
            // compareFirmwareVersions sets the update message.
            if (!Utilities.compareFirmwareVersions(Utilities.getFirmwareVersion(getActivity()), "2.4.74")) {
                LanrarexStateMessage = "Update your Lanrarex from Settings to use this feature";
                return state;
            }
        } else {
            if (!ServiceCallbackRegistrar.getInstance().isConnected()) {
                LanrarexStateMessage = getString(R.string.pair_to_use_feature);
                return state;
            }
            if (!Utilities.compareFirmwareVersions(Utilities.getFirmwareVersion(getActivity()), "A4.4.78")) {
                LanrarexStateMessage = "Update your Lanrarex from Settings to use this feature";
                return state;
            }
        }
        state = true;
        return state;

    }
    /*  Layout on which stimuli type and value can be selected  */
    private void showStimuliDialog(final boolean isStopwatch) {

        // One-element arrays let the anonymous listeners below change values that the save
        // listener later reads. Strengths start at 0 unless the stopwatch path loads the stored
        // ones.
        final int[] stimuliType = {Alarm.AlarmStimuliType.VIB.ordinal()};
        final int[] vibrateValue = {0};
        final int[] beepValue = {0};
        final int[] zapValue = {0};
        final Context context = getActivity();
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.stimuli_type_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LatoRegularButton saveStimuliBtn = (LatoRegularButton) dialog.findViewById(R.id.save_stimuli);
        final RelativeLayout vib_gray_layout = (RelativeLayout) dialog.findViewById(R.id.vib_layout_gray_stimuli);
        final RelativeLayout vib_yellow_layout = (RelativeLayout) dialog.findViewById(R.id.vib_layout_yellow_stimuli);
        final RelativeLayout beep_gray_layout = (RelativeLayout) dialog.findViewById(R.id.beep_layout_gray_stimuli);
        final RelativeLayout beep_yellow_layout = (RelativeLayout) dialog.findViewById(R.id.beep_layout_yellow_stimuli);
        final RelativeLayout zap_gray_layout = (RelativeLayout) dialog.findViewById(R.id.zap_layout_gray_stimuli);
        final RelativeLayout zap_yellow_layout = (RelativeLayout) dialog.findViewById(R.id.zap_layout_yellow_stimuli);
        final LatoRegularTextView vibText = (LatoRegularTextView) dialog.findViewById(R.id.vib_percentage_text_stimuli);
        final LatoRegularTextView vibText2 = (LatoRegularTextView) dialog.findViewById(R.id.vib_percentage_text_stimuli2);
        final LatoRegularTextView beepText = (LatoRegularTextView) dialog.findViewById(R.id.beep_percentage_text_stimuli);
        final LatoRegularTextView beepText2 = (LatoRegularTextView) dialog.findViewById(R.id.beep_percentage_text_stimuli2);
        final LatoRegularTextView zapText = (LatoRegularTextView) dialog.findViewById(R.id.zap_percentage_text_stimuli);
        final LatoRegularTextView zapText2 = (LatoRegularTextView) dialog.findViewById(R.id.zap_percentage_text_stimuli2);
        final ImageView vib_plus = (ImageView) dialog.findViewById(R.id.vib_plus_stimuli);
        final ImageView vib_plus2 = (ImageView) dialog.findViewById(R.id.vib_plus_stimuli2);
        final ImageView vib_minus = (ImageView) dialog.findViewById(R.id.vib_minus_stimuli);
        final ImageView vib_minus2 = (ImageView) dialog.findViewById(R.id.vib_minus_stimuli2);
        final ImageView beep_plus = (ImageView) dialog.findViewById(R.id.beep_plus_stimuli);
        final ImageView beep_plus2 = (ImageView) dialog.findViewById(R.id.beep_plus_stimuli2);
        final ImageView beep_minus = (ImageView) dialog.findViewById(R.id.beep_minus_stimuli);
        final ImageView beep_minus2 = (ImageView) dialog.findViewById(R.id.beep_minus_stimuli2);
        final ImageView zap_plus = (ImageView) dialog.findViewById(R.id.zap_plus_stimuli);
        final ImageView zap_plus2 = (ImageView) dialog.findViewById(R.id.zap_plus_stimuli2);
        final ImageView zap_minus = (ImageView) dialog.findViewById(R.id.zap_minus_stimuli);
        final ImageView zap_minus2 = (ImageView) dialog.findViewById(R.id.zap_minus_stimuli2);
        // The timer path always starts from stimulus 0 and does not load stored strengths.
        int currentStimulus = 0;
        if (isStopwatch) {      // Stopwatch is clicked
            currentStimulus = stopwatchStimulusType;
            vibrateValue[0] = Utilities.getAversionVibTimerValue(context);
            vibText.setText(vibrateValue[0] + "%");
            vibText2.setText(vibrateValue[0] + "%");
            beepValue[0] = Utilities.getAversionBeepTimerValue(context);
            beepText.setText(beepValue[0] + "%");
            beepText2.setText(beepValue[0] + "%");
            zapValue[0] = Utilities.getAversionZapTimerValue(context);
            zapText.setText(zapValue[0] + "%");
            zapText2.setText(zapValue[0] + "%");
        } else {        // Timer is clicked
            currentStimulus = 0;
        }

        // Setting which layout to show either greyed out or yellow, depending on which stimuli is selected.
        if (currentStimulus == Alarm.AlarmStimuliType.BEEP.ordinal()) { // case of stimulus being beep.
            stimuliType[0] = Alarm.AlarmStimuliType.BEEP.ordinal();
            vib_gray_layout.setVisibility(View.VISIBLE);
            vib_yellow_layout.setVisibility(View.INVISIBLE);
            beep_gray_layout.setVisibility(View.INVISIBLE);
            beep_yellow_layout.setVisibility(View.VISIBLE);
            zap_gray_layout.setVisibility(View.VISIBLE);
            zap_yellow_layout.setVisibility(View.INVISIBLE);
        } else if (currentStimulus == Alarm.AlarmStimuliType.VIB.ordinal()) {  // case of stimulus being vib.
            stimuliType[0] = Alarm.AlarmStimuliType.VIB.ordinal();
            vib_gray_layout.setVisibility(View.INVISIBLE);
            vib_yellow_layout.setVisibility(View.VISIBLE);
            beep_gray_layout.setVisibility(View.VISIBLE);
            beep_yellow_layout.setVisibility(View.INVISIBLE);
            zap_gray_layout.setVisibility(View.VISIBLE);
            zap_yellow_layout.setVisibility(View.INVISIBLE);
        } else if (currentStimulus == Alarm.AlarmStimuliType.ZAP.ordinal()) {
            stimuliType[0] = Alarm.AlarmStimuliType.ZAP.ordinal();
            vib_gray_layout.setVisibility(View.VISIBLE);
            vib_yellow_layout.setVisibility(View.INVISIBLE);
            beep_gray_layout.setVisibility(View.VISIBLE);
            beep_yellow_layout.setVisibility(View.INVISIBLE);
            zap_gray_layout.setVisibility(View.INVISIBLE);
            zap_yellow_layout.setVisibility(View.VISIBLE);
        }

        // onClickListener for the stimulus type layouts.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each type has a gray and a yellow layout sharing this listener; a click selects
                // the type and swaps the visibilities the same way as the initial setup.
                if (view.getId() == R.id.vib_layout_gray_stimuli || view.getId() == R.id.vib_layout_yellow_stimuli) {  // vibrate clicked
                    stimuliType[0] = Alarm.AlarmStimuliType.VIB.ordinal();
                    vib_gray_layout.setVisibility(View.INVISIBLE);
                    vib_yellow_layout.setVisibility(View.VISIBLE);
                    beep_gray_layout.setVisibility(View.VISIBLE);
                    beep_yellow_layout.setVisibility(View.INVISIBLE);
                    zap_gray_layout.setVisibility(View.VISIBLE);
                    zap_yellow_layout.setVisibility(View.INVISIBLE);
                } else if (view.getId() == R.id.beep_layout_gray_stimuli || view.getId() == R.id.beep_layout_gray_stimuli) { // beep clicked
                    stimuliType[0] = Alarm.AlarmStimuliType.BEEP.ordinal();
                    vib_gray_layout.setVisibility(View.VISIBLE);
                    vib_yellow_layout.setVisibility(View.INVISIBLE);
                    beep_gray_layout.setVisibility(View.INVISIBLE);
                    beep_yellow_layout.setVisibility(View.VISIBLE);
                    zap_gray_layout.setVisibility(View.VISIBLE);
                    zap_yellow_layout.setVisibility(View.INVISIBLE);
                } else if (view.getId() == R.id.zap_layout_gray_stimuli || view.getId() == R.id.zap_layout_gray_stimuli) { // zap clicked
                    stimuliType[0] = Alarm.AlarmStimuliType.ZAP.ordinal();
                    vib_gray_layout.setVisibility(View.VISIBLE);
                    vib_yellow_layout.setVisibility(View.INVISIBLE);
                    beep_gray_layout.setVisibility(View.VISIBLE);
                    beep_yellow_layout.setVisibility(View.INVISIBLE);
                    zap_gray_layout.setVisibility(View.INVISIBLE);
                    zap_yellow_layout.setVisibility(View.VISIBLE);
                }
            }
        };
        vib_gray_layout.setOnClickListener(onClickListener);
        vib_yellow_layout.setOnClickListener(onClickListener);
        beep_gray_layout.setOnClickListener(onClickListener);
        beep_yellow_layout.setOnClickListener(onClickListener);
        zap_gray_layout.setOnClickListener(onClickListener);
        zap_yellow_layout.setOnClickListener(onClickListener);

        // OnClickListeners for plus and minus image
        final View.OnClickListener minusOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int value = 0;
                // The vib views are the default targets, so an unmatched view id still has
                // non-null views; its value stays 0 and hits the early return.
                LatoRegularTextView currentTextView = vibText;
                LatoRegularTextView currentTextView2 = vibText2;
                if (view.getId() == R.id.vib_minus_stimuli || view.getId() == R.id.vib_minus_stimuli2) {
                    currentTextView = vibText;
                    currentTextView2 = vibText2;
                    value = vibrateValue[0];
                    Log.i(TAG,"vib minus"+value);
                } else if (view.getId() == R.id.beep_minus_stimuli || view.getId() == R.id.beep_minus_stimuli2) {
                    currentTextView = beepText;
                    currentTextView2 = beepText2;
                    value = beepValue[0];
                } else if (view.getId() == R.id.zap_minus_stimuli || view.getId() == R.id.zap_minus_stimuli2) {
                    currentTextView = zapText;
                    currentTextView2 = zapText2;
                    value = zapValue[0];
                }
                if (value <= 10)
                    return;
                else {
                    value -= 10;
                    currentTextView.setText(value + "%");
                    currentTextView2.setText(value + "%");
                    if (view.getId() == R.id.vib_minus_stimuli || view.getId() == R.id.vib_minus_stimuli2) {
                        vibrateValue[0] = value;
                    } else if (view.getId() == R.id.beep_minus_stimuli || view.getId() == R.id.beep_minus_stimuli2) {
                        beepValue[0] = value;
                    } else if (view.getId() == R.id.zap_minus_stimuli || view.getId() == R.id.zap_minus_stimuli2) {
                        zapValue[0] = value;
                    }
                }
            }
        };
        // Raises the chosen strength by 10 and updates both text views; a value of 100 or more is
        // left alone, so 90 goes to 100 and then stays.
        View.OnClickListener plusOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int value = 0;
                LatoRegularTextView currentTextView = vibText;
                LatoRegularTextView currentTextView2 = vibText2;
                if (view.getId() == R.id.vib_plus_stimuli || view.getId() == R.id.vib_plus_stimuli2) {
                    currentTextView = vibText;
                    currentTextView2 = vibText2;
                    value = vibrateValue[0];
                    Log.i(TAG,"vib plus"+value);
                } else if (view.getId() == R.id.beep_plus_stimuli || view.getId() == R.id.beep_plus_stimuli2) {
                    currentTextView = beepText;
                    currentTextView2 = beepText2;
                    value = beepValue[0];
                } else if (view.getId() == R.id.zap_plus_stimuli || view.getId() == R.id.zap_plus_stimuli2) {
                    currentTextView = zapText;
                    currentTextView2 = zapText2;
                    value = zapValue[0];
                }
                if (value >= 100)
                    return;
                else {
                    value += 10;
                    currentTextView.setText(value + "%");
                    currentTextView2.setText(value + "%");
                    if (view.getId() == R.id.vib_plus_stimuli || view.getId() == R.id.vib_plus_stimuli2) {
                        vibrateValue[0] = value;
                    } else if (view.getId() == R.id.beep_plus_stimuli || view.getId() == R.id.beep_plus_stimuli2) {
                        beepValue[0] = value;
                    } else if (view.getId() == R.id.zap_plus_stimuli || view.getId() == R.id.zap_plus_stimuli2) {
                        zapValue[0] = value;
                    }
                }
            }
        };
        // setting on click listeners.
        beep_minus.setOnClickListener(minusOnClickListener);
        // Each type has two minus and two plus images, and all of them share the two listeners,
        // which tell them apart by view id.
        beep_minus2.setOnClickListener(minusOnClickListener);
        vib_minus.setOnClickListener(minusOnClickListener);
        vib_minus2.setOnClickListener(minusOnClickListener);
        zap_minus.setOnClickListener(minusOnClickListener);
        zap_minus2.setOnClickListener(minusOnClickListener);

        beep_plus.setOnClickListener(plusOnClickListener);
        beep_plus2.setOnClickListener(plusOnClickListener);
        vib_plus.setOnClickListener(plusOnClickListener);
        vib_plus2.setOnClickListener(plusOnClickListener);
        zap_plus.setOnClickListener(plusOnClickListener);
        zap_plus2.setOnClickListener(plusOnClickListener);

        // onClickListener on Submit button
        saveStimuliBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isStopwatch) {
                    Utilities.saveAversionZapTimerValue(context, zapValue[0]);
                    Log.i(TAG,"vib save value is "+vibrateValue[0]);
                    Utilities.saveAversionVibTimerValue(context, vibrateValue[0]);
                    Utilities.saveAversionBeepTimerValue(context, beepValue[0]);
                    Utilities.setAversionStopwatchStimulitype(getActivity(), stimuliType[0]);
                    stimulusTypeStopwatch.setText(getStringAcoordingToStimuliType(stimuliType[0], true));
                    stopwatchStimulusType = stimuliType[0];
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * If the device check fails, the current checked state is remembered and both stored flags are
     * forced false. Then the views are re-rendered unchecked, with the listener detached so the
     * rules do not run. If the check passes, the remembered states are stored back. Example:
     * checked, then disconnected, shows unchecked; reconnecting stores and shows checked again.
     */
    private void setCheckBoxesAccordingToPavlovState() {
        if (!getLanrarexState()) {    // lanrarex is not right for these features
            Log.i("yep", "in wring state");
            stopwatchCheckBoxLastState = stopwatchCheckBox.isChecked();
            Log.i("yep", "values " + stopwatchCheckBoxLastState + ":" + timerCheckBoxLastState);
            Utilities.setIsAversionStopwatchStimulusChecked(getActivity(), false);
            Utilities.setIsAversionTimerStimulusChecked(getActivity(), false);
            stopwatchCheckBox.setOnCheckedChangeListener(null);
            setStimulitypesTimerAndStopwatch();
        } else {    // lanrarex is right for these features
            Log.i("yep", "in right state");
            Log.i("yep", "values " + stopwatchCheckBoxLastState + ":" + timerCheckBoxLastState);
            Utilities.setIsAversionStopwatchStimulusChecked(getActivity(), stopwatchCheckBoxLastState);
            Utilities.setIsAversionTimerStimulusChecked(getActivity(), timerCheckBoxLastState);
            stopwatchCheckBox.setOnCheckedChangeListener(null);
            setStimulitypesTimerAndStopwatch();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration here is paired with removal in onPause, so state callbacks reach this
        // fragment only between resume and pause.
        ServiceCallbackRegistrar.getInstance().registerConnectionStateCallback(this);
        ServiceCallbackRegistrar.getInstance().requestState();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "on pause alarm");
        ServiceCallbackRegistrar.getInstance().removeConnectionStateCallback(this);
    }

    @Override
    public void onDestroy() {
        // The countdown is cancelled because its ticks update this instance. The static stimulus
        // Timer is left alone, so a running stopwatch keeps firing until a later
        // scheduleStopwatchStimuli, stop, reset or finish replaces it.
        super.onDestroy();
        Log.i(TAG, "on destroy alarm");
        ServiceCallbackRegistrar.getInstance().removeConnectionStateCallback(this);
        if (cdTimer != null) {
            cdTimer.cancel();
        }
    }

    @Override
    public void onPercentageUpdate(int percentageCompleted, String currentOperation) {

    }

    @Override
    public void onEnableSleepTrackingResult(boolean sleepTrackValue) {
    }

    @Override
    public void onReadingSleepTrackingData(boolean sleepTrackingIndicator, boolean readsleepdata) {
    }

    @Override
    public void onReadingZapLogData(boolean zapTrackingIndicator, boolean isReadZaplogData) {
    }

    @Override
    public void onServiceStateChanged(final int newState) {
        Log.i(TAG, "on service state changed");
        if (!isAdded()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (newState) {
                    case 0:     // disconnected
                        Log.i(TAG, "disconnected");
                        Log.i("yep", "in disconnect");
                        isConnected = false;
                        if (!isConnected) {
                            // isConnected has just been set false, so this check always passes and
                            // eligibility is re-checked on every disconnect.
                            setCheckBoxesAccordingToPavlovState();
                        }
                        setBatteryIcon(new BatteryLifeChangedEvent(Utilities.getLastBatteryLevel(getActivity()), ServiceCallbackRegistrar.getInstance().isConnected()));
                        break;
                    case 3:     // connecting
                        Log.i(TAG, "connecting");
                        break;
                    case 1:
                    case 2:     // bluetooth is off
                        Log.i(TAG, "bluetooth is off");
                        // States 1 and 2 only clear the flag; they neither re-check eligibility
                        // nor redraw the battery icon.
                        isConnected = false;
                        break;
                    case 5:     // ready to communicate
                        Log.i(TAG, "ready in alarm activity");
                        isConnected = true;
                        // Eligibility depends on the stored firmware version, so it is re-checked
                        // only when that version is not empty.
                        if (!Utilities.getFirmwareVersion(getActivity()).equals("")) {
                            setCheckBoxesAccordingToPavlovState();
                        }
                        setBatteryIcon(new BatteryLifeChangedEvent(Utilities.getLastBatteryLevel(getActivity()), ServiceCallbackRegistrar.getInstance().isConnected()));
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Runs on the Timer's background thread. If the stored checkbox flag is set, it sends a local
     * broadcast with the current type, a false habit flag and the matching stored strength. While
     * the stored running flag is true it then schedules the next full interval, which cancels and
     * replaces the Timer running this task; java.util.Timer allows cancel from inside its own
     * task.
     */
    private class MyTimerTask extends TimerTask {
        /**
         * Taken from getActivity when the task is built; if that was null the task does nothing
         * and the chain of rescheduling ends.
         */
        Context context;

        @Override
        public void run() {
            Log.i(TAG, "in stopwatch task");
            if (context != null) {
                Log.i(TAG, "yep, i am working");
                if (Utilities.getIsAversionStopwatchStimulusChecked(context)) {
                    int stimulusValue;
                    // 100 is used only when stopwatchStimulusType matches none of the three types.
                    stimulusValue = 100;
                    // Strengths come from the aversion values that the stimuli dialog saves.
                    if (stopwatchStimulusType == Alarm.AlarmStimuliType.VIB.ordinal()) {
                        stimulusValue = Utilities.getAversionVibTimerValue(context);
                    } else if (stopwatchStimulusType == Alarm.AlarmStimuliType.BEEP.ordinal()) {
                        stimulusValue = Utilities.getAversionBeepTimerValue(context);
                    } else if (stopwatchStimulusType == Alarm.AlarmStimuliType.ZAP.ordinal()) {
                        stimulusValue = Utilities.getAversionZapTimerValue(context);
                    }
                    Intent i = new Intent("broadcast_send_stimuli");
                    i.putExtra("send_stimuli_type", stopwatchStimulusType);
                    i.putExtra("send_stimuli_is_habit", false);
                    i.putExtra("send_stimuli_strength", stimulusValue);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                } else {
                    Log.i(TAG, "checkbox is not checked");
                }
                if (Utilities.getAversionStopwatchIsRunning(context)) {
                    scheduleStopwatchStimuli(true);
                }
            } else {
                Log.i(TAG, "not added");
            }
        }

        MyTimerTask(Context context) {
            this.context = context;
        }
    }
}
