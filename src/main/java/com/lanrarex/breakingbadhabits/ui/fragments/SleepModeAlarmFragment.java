/*
 * Shows the sleep-mode screen while tracking runs: the earliest upcoming alarm with its name,
 * time, countdown and stimulus icons, a device battery icon, and a slide bar that ends tracking.
 * Alarm data arrives asynchronously through SleepModeService callbacks in populate, which fills
 * the views and keeps the alarm in currentNextAlarm for the icon callouts. Battery levels arrive
 * as local broadcasts, received only between onResume and onPause, after the fragment asks
 * ServiceCallbackRegistrar for a battery read. A shared Handler fades the alarm layouts to 30%
 * opacity five seconds after startFadeTimer unless a tap restores them. User actions are passed to
 * the hosting activity through OnFragmentInteractionListener.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.michael.easydialog.EasyDialog;
import com.lanrarex.breakingbadhabits.LatoHeavyTextView;
import com.lanrarex.breakingbadhabits.LanrarexGattAttributes;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.SlideActionView;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;
import com.lanrarex.breakingbadhabits.misc.AllLowerCaseFilter;
import com.lanrarex.breakingbadhabits.misc.Result;
import com.lanrarex.breakingbadhabits.model.Alarm;
import com.lanrarex.breakingbadhabits.ui.SleepModeService;
import com.lanrarex.breakingbadhabits.ui.SleepModeServiceImpl;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The hosting activity must implement OnFragmentInteractionListener, which onAttach enforces by
 * throwing otherwise.
 */
public class SleepModeAlarmFragment extends Fragment {


public static final String TAG = "SleepModeAlarmFragment" ;
/**
 * Set in onAttach and cleared in onDetach; the click and lifecycle code calls it without a null
 * check, so those paths assume the fragment is attached.
 */
private OnFragmentInteractionListener mListener;

@BindView(R.id.slide_action_view)
SlideActionView slideActionView;

@BindView(R.id.add_alarm_text)
TextView addAlarmText;

@BindView(R.id.earliest_alarm_name)
TextView earliestAlarmText;

@BindView(R.id.earliest_alarm_time)
TextView earliestAlarmTimeText;

@BindView(R.id.time_left_text)
TextView timeLeftText;
@BindView(R.id.text_clock)
TextClock textClock;

@BindView(R.id.vibrate_button)
ImageView vibrateImage;
@BindView(R.id.beep_button)
ImageView beepImage;
@BindView(R.id.zap_button)
ImageView zapImage;

@BindView(R.id.snoozeZap_button)
ImageView snoozeZapImage;
@BindView(R.id.jacks_button)
ImageView jumpingJackImage;
@BindView(R.id.remoteIcon)
ImageView remoteIcon;
@BindView(R.id.hasAlarmLayout)
View hasAlarmLayout;
@BindView(R.id.hasNoAlarmLayout)
View hasNoAlarmLayout;
@BindView(R.id.change_text)
TextView changeText;
/**
 * Filled once in init and read by setUiVisibility and setUiVisibilityGone, so both swap whole
 * groups of views at once.
 */
private List<View>  hasAlarmViews = new ArrayList<>() ;
private List<View>  hasNoAlarmViews = new ArrayList<>() ;
/**
 * Last alarm delivered by getEarliestAlarm in populate; showCallout reads it and shows nothing
 * while it is still null.
 */
Alarm currentNextAlarm ;
private SleepModeService sleepModeService;
private  boolean started =  false ;
/**
 * One shared Handler, so removeCallbacks in stopFadeTimer can find the runnable posted by
 * startFadeTimer.
 */
private Handler handler = new Handler();
/**
 * sleepModeService is set here and not kept in the arguments. A fragment rebuilt through the
 * empty constructor loads the alarms through its own SleepModeServiceImpl.
 */
public static SleepModeAlarmFragment newInstance(SleepModeService sleepModeService) {
        SleepModeAlarmFragment fragment = new SleepModeAlarmFragment();
    fragment.sleepModeService = sleepModeService ;
    return fragment;
    }

    /**
     * Gives a fragment built without newInstance a default service; newInstance then replaces it
     * with the one passed in.
     */
    public SleepModeAlarmFragment() {
        sleepModeService = new SleepModeServiceImpl();
        }

@Override
public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        }

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sleep_mode_alarm, container, false);
        // Binding has to come before init, because init and the code after it use the bound views.
        ButterKnife.bind(this, view);

        init();

    // Asks for a battery polling period of 1, then reads the battery characteristic a second
    // later; nothing here waits for the read's result, and the icon changes only in
    // mMessageReceiverBattery.
    ServiceCallbackRegistrar.getInstance().writeBatteryPoolingPeriod(1);

    Handler handler = new Handler();
    handler.postDelayed(new Runnable() {
        public void run() {
            ServiceCallbackRegistrar.getInstance().readCharacteristics(LanrarexGattAttributes.BATTERY_LEVEL_CHARACTERISTIC);
        }
    }, 1000);

    // Starts the five-second fade countdown for the alarm layouts; mListener is already set here
    // because onAttach runs before onCreateView.
    startFadeTimer();
    mListener.onShowBubbles();

    return view;
}

@Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In landscape every alarm layout and the slide bar are hidden and the fade timer is
        // stopped, so a pending fade cannot restart an animation on the hidden views.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            Log.v("TAG","Landscape !!!");
            stopFadeTimer();
            setUiVisibilityGone();
            hasNoAlarmLayout.clearAnimation();
            hasAlarmLayout.clearAnimation();
            hasAlarmLayout.setVisibility(View.GONE);
            hasNoAlarmLayout.setVisibility(View.GONE);
            slideActionView.setVisibility(View.INVISIBLE);
            // The countdown text is shown only when alarms exist; INVISIBLE rather than GONE keeps
            // its space in the layout.
            sleepModeService.hasAlarms(new Result<Boolean>() {
                @Override
                public void onResult(Boolean val) {
                    if(val)
                    timeLeftText.setVisibility(View.VISIBLE);
                    else
                        timeLeftText.setVisibility(View.INVISIBLE);
                }
            });


        }
        else{
            Log.v("TAG","Portrait !!!");
            // Back in portrait, populate brings the layouts back through setUiVisibility and
            // refreshes the alarm data.
            startFadeTimer();
            populate();
            slideActionView.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the alarm data each time the fragment returns to the foreground, since alarms
        // may have changed elsewhere.
        populate();

        // Register receiver for battery level updates
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiverBattery,
                new IntentFilter("battery-level-broadcast"));
        // Same polling setup and delayed battery read as in onCreateView, repeated on every
        // resume.
        ServiceCallbackRegistrar.getInstance().writeBatteryPoolingPeriod(1);

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                ServiceCallbackRegistrar.getInstance().readCharacteristics(LanrarexGattAttributes.BATTERY_LEVEL_CHARACTERISTIC);
            }
        }, 1000);
    }

    // receives the device battery level broadcast and updates the battery icon
    private BroadcastReceiver mMessageReceiverBattery = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Log.i(TAG, "in battery on receiver");
            // Without an attached activity neither getActivity nor the icon resources can be used,
            // so late broadcasts are dropped.
            if (!isAdded()) {
                return;
            }

            double percentage;
            // Rescales the raw level so that raw 13 becomes 0 and raw 100 becomes 100; for example
            // raw 56 gives (56 - 13) * 100 / 87 = 49.4, and raw values below 13 are clamped to 0
            // just below.
            percentage = (intent.getIntExtra("battery_level", 0) - 13) * (100.0 / (100 - 13));
            if(percentage < 0 )
                percentage = 0 ;
            Log.i(TAG, "battery life is  " + percentage);

            // The cast truncates before saving, so 49.4 is stored as 49.
            Utilities.saveLastBatteryLevel(getActivity(), (int) percentage);
            // Picks the icon in 20-point bands, so 49.4 falls in the 40 to 60 band; the full icon
            // is used only at exactly 100.
            if (percentage >= 0 && percentage < 20) {
                remoteIcon.setBackground(context.getResources().getDrawable(R.drawable.device_0_perc));
            } else if (percentage >= 20 && percentage < 40) {
                remoteIcon.setBackground(context.getResources().getDrawable(R.drawable.device_20_perc));
            } else if (percentage >= 40 && percentage < 60) {
                remoteIcon.setBackground(context.getResources().getDrawable(R.drawable.device_40_perc));
            } else if (percentage >= 60 && percentage < 80) {
                remoteIcon.setBackground(context.getResources().getDrawable(R.drawable.device_60_perc));
            } else if (percentage >= 80 && percentage < 100) {
                remoteIcon.setBackground(context.getResources().getDrawable(R.drawable.device_80_perc));
            } else if (percentage == 100) {
                remoteIcon.setBackground(context.getResources().getDrawable(R.drawable.device_100_battery));
            }


        }
    };

    @Override
public void onAttach(Context context) {
        super.onAttach(context);
        // Only the context's type is checked; any context that implements the interface is
        // accepted as the listener.
        if (context instanceof OnFragmentInteractionListener) {
        mListener = (OnFragmentInteractionListener) context;
        } else {
        throw new RuntimeException(context.toString()
        + " must implement OnFragmentInteractionListener");
        }
        }

@Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume so broadcasts stop while the fragment is not in
        // the foreground.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiverBattery);
    }

@Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiverBattery);

    }
    @Override
public void onDetach() {
        super.onDetach();
        mListener = null;
        }

private  void init(){
        // "< stop" is the text shown before the alarm data arrives; setUiVisibility switches it to
        // "< cancel" when alarms exist.
        slideActionView.setBackgroundText("< stop");
    addUnderline(addAlarmText);
        addUnderline(changeText);
        // Forces the clock text into lower case; invalidate redraws it with the new filter.
        textClock.setFilters(new InputFilter[]{new AllLowerCaseFilter()}) ;
        textClock.invalidate();

        setUpSlideActionView();
    // The time-left text belongs to the has-alarm group, so it is shown and hidden together with
    // hasAlarmLayout.
    hasAlarmViews.add(hasAlarmLayout);
    hasAlarmViews.add(timeLeftText);
    hasNoAlarmViews.add(hasNoAlarmLayout);

        }

        private void populate(){
            // Makes two separate service calls: hasAlarms chooses which layout group is visible,
            // and getEarliestAlarm fills the details; neither waits for the other.
            sleepModeService.hasAlarms(new Result<Boolean>() {
                @Override
                public void onResult(Boolean val) {
                    setUiVisibility(val);

                }
            });
            sleepModeService.getEarliestAlarm(new Result<Alarm>() {
                @Override public void onResult(Alarm alarm) {
                    // With a null alarm the views keep whatever they showed before and
                    // currentNextAlarm is not cleared.
                    if(alarm!= null) {
                        currentNextAlarm =  alarm ;
                        earliestAlarmText.setText(alarm.getTitle());

                        // getTimeFormat returns at least two parts, which are joined with a space
                        // for the displayed time.
                        ArrayList<String> arrayDateTime = Utilities.getTimeFormat(alarm.getHours(), alarm.getMints(), getActivity());

                        earliestAlarmTimeText.setText(String.format("%s %s", arrayDateTime.get(0), arrayDateTime.get(1)));
                        timeLeftText.setText(calculateTimeLeft(alarm));

                        // Each stimulus icon appears when the alarm's stimulus type ordinal is one
                        // of the combinations that include it; for example VIB_BEEP shows the
                        // vibrate and beep icons and hides the zap icon.
                        if (alarm.getStimuliType() == Alarm.AlarmStimuliType.VIB.ordinal() ||
                                alarm.getStimuliType() == Alarm.AlarmStimuliType.VIB_ZAP.ordinal() ||
                                alarm.getStimuliType() == Alarm.AlarmStimuliType.VIB_BEEP_ZAP.ordinal() ||
                                alarm.getStimuliType() == Alarm.AlarmStimuliType.VIB_BEEP.ordinal()) {
                            vibrateImage.setVisibility(View.VISIBLE);
                        } else {
                            vibrateImage.setVisibility(View.GONE);
                        }
                        if (alarm.getStimuliType() == Alarm.AlarmStimuliType.BEEP.ordinal() ||
                                alarm.getStimuliType() == Alarm.AlarmStimuliType.VIB_BEEP_ZAP.ordinal() ||
                                alarm.getStimuliType() == Alarm.AlarmStimuliType.BEEP_ZAP.ordinal() ||
                                alarm.getStimuliType() == Alarm.AlarmStimuliType.VIB_BEEP.ordinal()) {
                            beepImage.setVisibility(View.VISIBLE);
                        } else {
                            beepImage.setVisibility(View.GONE);
                        }
                        if (alarm.getStimuliType() == Alarm.AlarmStimuliType.ZAP.ordinal() ||
                                alarm.getStimuliType() == Alarm.AlarmStimuliType.VIB_BEEP_ZAP.ordinal() ||
                                alarm.getStimuliType() == Alarm.AlarmStimuliType.BEEP_ZAP.ordinal() ||
                                alarm.getStimuliType() == Alarm.AlarmStimuliType.VIB_ZAP.ordinal()) {
                            zapImage.setVisibility(View.VISIBLE);
                        } else {
                            zapImage.setVisibility(View.GONE);
                        }
                        // Snooze zap and snooze lock are stored as ints, and only the value 1
                        // counts as on.
                        if (alarm.getIsSnoozeZapOn() == 1) {
                            snoozeZapImage.setVisibility(View.VISIBLE);
                        } else {
                            snoozeZapImage.setVisibility(View.GONE);
                        }
                        if (alarm.getIsSnoozeLockOn() == 1) {
                            jumpingJackImage.setVisibility(View.VISIBLE);
                        } else {
                            jumpingJackImage.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }

        /**
         * Works out the next time the alarm fires, then turns the gap from now into text such as
         * "1d2h3" plus the min_left string, or returns an empty string when detached or when that
         * time is already past.
         */
        private String calculateTimeLeft(Alarm alarmModel){
            if (!isAdded()){
                return  "";
            }

            int alarmHour = alarmModel.getHours();
            int alarmMinute = alarmModel.getMints();
            // Calendar months count from 0, so the stored month is lowered by one before it is set
            // on alarmCal.
            int alarmMonth = alarmModel.getMonth() - 1;
            int alarmDate = alarmModel.getDate();
            // The current year is used, because the year is not read from the alarm.
            int alarmYear = Calendar.getInstance().get(Calendar.YEAR);

            Log.i(TAG , "hour " + alarmHour + "  min " + alarmMinute + " month " + alarmMonth + " day " + alarmDate + " year " + alarmYear);

         // Any value other than 128 is handled as a repeating alarm and replaces the stored month
         // and date with the next matching day; with 128 the stored month and date are used
         // unchanged.
         if(alarmModel.getRepeatingDays()!=128){//repeating alarm
             Log.i(TAG,"repeating alarm") ;

             // Tries offsets 0 to 6 days ahead and then today once more as the eighth pass; for
             // example, with Monday as the only day, it is Monday 10:00 and the alarm is at 08:00:
             // pass 0 matches but the time has passed, so it continues, passes 1 to 6 find no
             // match, and pass 7 matches today again and picks next Monday.
             for (int i = 0 ; i < 8 ; i ++){
                 int tempOffset ;
                 if(i == 7 )
                     tempOffset = 0 ; // we always match today's date
                 else
                     tempOffset = i ;
                 Calendar cal = Calendar.getInstance();

                 cal.add(Calendar.DATE , tempOffset) ;   // we will find the day which contains the alarm
                 // Utilities.checkIfDaysContainGivenDay decides whether the repeating-days value
                 // includes the weekday of cal.
                 if(Utilities.checkIfDaysContainGivenDay(alarmModel.getRepeatingDays(),cal)){
                     Log.i(TAG,"setting for day number "  + tempOffset )  ;
                     if(tempOffset ==0) { // same day

                         // check time
                         Log.i(TAG, "tempoffset " + tempOffset + "  offset " + i + " time " + checkIfALarmTimeLessThanCurrentTime(alarmModel));
                         Log.i(TAG, "in condition")  ;

                         Calendar alarmTimeToday = Calendar.getInstance();
                         alarmTimeToday.set(Calendar.HOUR_OF_DAY, alarmModel.getHours());
                         alarmTimeToday.set(Calendar.MINUTE, alarmModel.getMints());
                         Calendar todayCal = Calendar.getInstance();
                         // Seconds and milliseconds are copied from the moment of creation, and
                         // alarmTimeToday is built before todayCal. So during the alarm's own
                         // minute this test usually fails and the alarm counts as already passed.
                         if(alarmTimeToday.getTimeInMillis()> todayCal.getTimeInMillis()) {
                             // Today still has the alarm ahead, so today's date is used and the
                             // search ends.
                             Calendar tempCal1 = Calendar.getInstance();
                             alarmMonth = tempCal1.get(Calendar.MONTH);
                             alarmYear = tempCal1.get(Calendar.YEAR);
                             alarmDate = tempCal1.get(Calendar.DAY_OF_MONTH);
                             break;
                         }else{
                             // today's alarm time has passed: check the following days first, same weekday next week last
                             if( i ==0 ){
                                 continue;}
                             // Reached only on the eighth pass, when no other day in the week
                             // matched, so the same weekday one week later is used.
                             Calendar tempCal1 = Calendar.getInstance() ;
                             tempCal1.add(Calendar.DATE,7);
                             alarmMonth = tempCal1.get(Calendar.MONTH);
                             alarmYear = tempCal1.get(Calendar.YEAR);
                             alarmDate = tempCal1.get(Calendar.DAY_OF_MONTH);
                             break  ;
                         }

                     }
                         {
                             // Reached only for a matching day 1 to 6 days ahead, because the
                             // same-day branch always breaks or continues first.
                             Log.i(TAG , "in else part") ;
                             alarmMonth = cal.get(Calendar.MONTH);
                             alarmYear = cal.get(Calendar.YEAR);
                             alarmDate = cal.get(Calendar.DAY_OF_MONTH);
                             break  ;
                         }
                     }

                 }
            }

            Log.i(TAG , "FINAL hour " + alarmHour + "  min " + alarmMinute + " month " + alarmMonth + " day " + alarmDate + " year " + alarmYear);

            // Both calendars start from the current instant, so alarmCal keeps the current seconds
            // and milliseconds and only its minute, hour, year, month and day are replaced.
            Calendar alarmCal = Calendar.getInstance();
            Calendar currentCal = Calendar.getInstance();

            alarmCal.set(Calendar.MINUTE, alarmMinute);
            alarmCal.set(Calendar.HOUR_OF_DAY, alarmHour);
            alarmCal.set(Calendar.YEAR, alarmYear);
            alarmCal.set(Calendar.MONTH, alarmMonth);
            alarmCal.set(Calendar.DAY_OF_MONTH, alarmDate);

            Log.i(TAG , "now month " + currentCal.get(Calendar.MONTH) + " alarm month " + alarmCal.get(Calendar.MONTH));

            // The gap is kept in whole seconds; integer division drops any leftover milliseconds.
            long timeDifferenceSeconds = (alarmCal.getTimeInMillis() - currentCal.getTimeInMillis()) / 1000;

            // A negative gap means the chosen time has already passed, and the caller then shows
            // empty text.
            if(timeDifferenceSeconds < 0){
                return  "";
            }
            long hoursLeftRemainder = timeDifferenceSeconds;

            // Breaks the seconds into days, hours and minutes; for example 93784 s gives 1 day,
            // 7384 s left, then 2 hours, 184 s left, then 3 minutes.
            long days = hoursLeftRemainder / (3600 * 24);
            hoursLeftRemainder = hoursLeftRemainder - (days * 3600 * 24);

            long hours = hoursLeftRemainder / 3600;
            hoursLeftRemainder = hoursLeftRemainder - (3600 * hours);

            long minutes = hoursLeftRemainder / 60;

            // Under one hour, only minutes are shown; under one minute, the raw seconds are shown
            // instead, for example 42 plus the seconds_left string.
            if (hours == 0 && days == 0){
                if (minutes == 0){
                    return timeDifferenceSeconds + getString(R.string.seconds_left);
                } else {
                    return  minutes + getString(R.string.minutes_left);
                }
            } else {
                // The day part is left out when it is zero, so 7384 s is shown as 2h3 plus
                // min_left.
                if (days > 0)
                    return days + "d" + hours + "h" + minutes + getString(R.string.min_left);
                else
               return hours + "h" + minutes + getString(R.string.min_left);
            }
        }
    // returns true if the alarm's time of day has already passed today
    public static boolean checkIfALarmTimeLessThanCurrentTime(Alarm alarmModel ){
         // Seconds and milliseconds stay those of the current instant, so only the hour and minute
         // decide the comparison.
         Calendar alarmTime = Calendar.getInstance() ;
        alarmTime.set(Calendar.HOUR_OF_DAY,alarmModel.getHours());
        alarmTime.set(Calendar.MINUTE , alarmModel.getMints());

        Calendar todayCal = Calendar.getInstance() ;
        if( todayCal.getTimeInMillis() > alarmTime.getTimeInMillis()){ // current time is past the alarm time
              return true ;
          }
        return false ;
    }
   /**
    * true shows the has-alarm group and hides the no-alarm group, and false does the opposite; the
    * slide bar text changes with it.
    */
   private  void setUiVisibility(boolean val){


            for ( View view : hasAlarmViews){
                Log.i(TAG , "going to show (" + val + ") hasAlarmviews") ;
                view.setVisibility(val?View.VISIBLE:View.GONE);
            }
            for ( View view : hasNoAlarmViews){
                Log.i(TAG , "going to show (" + val + ") hasNoAlarmviews") ;
                view.setVisibility(val?View.GONE:View.VISIBLE);
            }
         slideActionView.setBackgroundText(val?"< cancel":"< stop");
        }

    /**
     * Hides both groups together, used in landscape where neither layout is shown.
     */
    private void setUiVisibilityGone(){

        for (View view : hasAlarmViews) {

            view.setVisibility(View.GONE);
        }
        for (View view : hasNoAlarmViews) {

            view.setVisibility(View.GONE);
        }


    }
        /**
         * Stops the pending fade before handing control to the host.
         */
        @OnClick(R.id.change_text)
        void onChangeTextClick(){
            stopFadeTimer();
            mListener.onChangeButtonClick();
        }
       /**
        * Logs the analytics event with the stored email first, then forwards the same add-alarm
        * request as the button.
        */
       @OnClick(R.id.add_alarm_text)
        void onAddAlarmTextClick() {

            Bundle bundle = new Bundle();
            bundle.putString("email", Utilities.getAnalyticsEmail(getActivity()));
            FirebaseAnalytics.getInstance(getActivity()).logEvent("Home_Sleep_Sleep_TrackingIsOn_AddAlarm", bundle);
            addAlarmButtonClicked();
        }

        @OnClick(R.id.add_alarm_button)
        void onAddAlarmButtonClick() {
            stopFadeTimer();
            addAlarmButtonClicked();
        }

        /**
         * Unlike the other icon handlers, this one does not notify the listener; it only restores
         * full opacity and shows the callout.
         */
        @OnClick(R.id.snoozeZap_button)
          void onSnoozeZapClicked(){

            stopFadeTimer();
            fadeAnimation(false);

            showCallout(snoozeZapImage,CallOutTypes.SNOOZE_ZAP_TYPE);
        }
        /**
         * Notifies the host, cancels the pending fade, brings the layouts back to full opacity and
         * opens the callout anchored on the tapped icon.
         */
        @OnClick(R.id.vibrate_button)
        void onVibrateButtonClick() {
             mListener.onVibrateButtonClick();
            stopFadeTimer();
            fadeAnimation(false);
            showCallout(vibrateImage,CallOutTypes.STIMULI_TYPE);
        }

        @OnClick(R.id.beep_button)
        void onBeepButtonClick() {
            mListener.onBeepButtonClick();
            stopFadeTimer();
            fadeAnimation(false);
            showCallout(beepImage,CallOutTypes.STIMULI_TYPE);
        }

        @OnClick(R.id.zap_button)
        void onZapButtonClick() {
            mListener.onZapButtonClick();
            stopFadeTimer();
            fadeAnimation(false);
            showCallout(zapImage,CallOutTypes.STIMULI_TYPE);
        }

        @OnClick(R.id.jacks_button)
        void onJacksButtonClick() {
            mListener.onJacksButtonClick();
        stopFadeTimer();
            fadeAnimation(false);
            showCallout(jumpingJackImage,CallOutTypes.SNOOZE_LOCK_TYPE);
        }

        @OnClick(R.id.share_button)
        void onSharingButtonClick() {
            mListener.onSharingButtonClick();
        }
        /**
         * Selects which text and icon showCallout builds: counts and strengths of one stimulus,
         * snooze zap details, or the jumping jack description.
         */
        public enum    CallOutTypes
        {       STIMULI_TYPE,
                SNOOZE_ZAP_TYPE,
                SNOOZE_LOCK_TYPE
        }
        /**
         * Fills the sleep_callouts layout from currentNextAlarm and shows it in a popup above the
         * anchor view.
         */
        void showCallout(View anchor ,CallOutTypes calloutType ){
            if(currentNextAlarm!= null) {
                String title ="",description ="" ;
                // Default icon, kept when a STIMULI_TYPE anchor is none of the three stimulus
                // icons.
                int icon  = R.drawable.vibrate_white_alarm ;
                View descText = getActivity().getLayoutInflater().inflate(R.layout.sleep_callouts, null) ;
                LatoHeavyTextView titleTv  = (LatoHeavyTextView)descText.findViewById(R.id.title);
                ImageView iconImig = (ImageView)descText.findViewById(R.id.icon) ;
                LatoHeavyTextView descTv =(LatoHeavyTextView) descText.findViewById(R.id.desc);
                switch (calloutType) {
                    case SNOOZE_ZAP_TYPE:
                        title = "Snooze Zap " + currentNextAlarm.getZapStrength() + "%";



                        String s = "Zap";

                        // The plural "s" is added only for counts above 1, so 1 gives "1 Zap" and
                        // 3 gives "3 Zaps"; the same rule applies to vibrations and beeps.
                        if ( currentNextAlarm.getZapCount()> 1) {
                            s += "s";
                        }
                        description = "If you press to snooze, you will get " + currentNextAlarm.getZapCount()+" " + s +"  at " + currentNextAlarm.getZapStrength() + "%" ;
                        icon= R.drawable.snooze_zap_sleep;
                        break;
                    case SNOOZE_LOCK_TYPE:
                         title = getString(R.string.jumping_jack_string);
                        description = "With this option, you can't snooze the alarm anymore and the only way to stop it is by performing several quick jumping jacks. Depending on how strong your jumping jacks are, 5 to 10 jumping jacks will have to be done.";
                        icon = R.drawable.jumping_jacks_sleep ;
                        break;
                    case STIMULI_TYPE:


                        // For STIMULI_TYPE the anchor is compared by identity with the bound icons
                        // to choose vibration, beep or zap values.
                        if ( anchor == vibrateImage){
                          s = "Vibration";
                          if ( currentNextAlarm.getVibCount()> 1) {
                              s += "s";
                          }
                            title = currentNextAlarm.getVibCount()+" " + s ;
                            description = (currentNextAlarm.getVibStrength()+ "%"+ "                      ") ;
                            icon = R.drawable.vibrate_sleep;
                        }else if (anchor == beepImage){
                             s = "Beep";
                            if ( currentNextAlarm.getBeepCount()> 1) {
                                s += "s";
                            }
                            title = currentNextAlarm.getBeepCount() + " " + s;
                            description = (currentNextAlarm.getBeepStrength() + "%"+ "                      ");
                            icon = R.drawable.beep_sleep;
                        }else if (anchor == zapImage){
                             s = "Zap";
                            if ( currentNextAlarm.getZapCount()> 1) {
                                s += "s";
                            }

                            title = currentNextAlarm.getZapCount()+" " + s ;
                            description = (currentNextAlarm.getZapStrength()+ "%"+ "                      ");
                            icon = R.drawable.zap_sleep;
                        }

                        break ;

                }

                titleTv.setText(title);
                descTv.setText(description);
                iconImig.setBackgroundResource(icon);

                // The popup fades in and out over 600 ms and closes when the user touches outside
                // it; the outside area is drawn transparent.
                EasyDialog sourceEasyDialog = new EasyDialog(getActivity())
                        .setLayout(descText)
                        .setBackgroundColor(getActivity().getResources().getColor(R.color.blue_app))
                        .setLocationByAttachedView(anchor)
                        .setGravity(EasyDialog.GRAVITY_TOP)
                        .setAnimationAlphaShow(600, 0.0f, 1.0f)
                        .setAnimationAlphaDismiss(600, 1.0f, 0.0f)
                        .setTouchOutsideDismiss(true)
                        .setMatchParent(false)
                        .setMarginLeftAndRight(24, 24)
                        .setOutsideColor(getActivity().getResources().getColor(R.color.transparent));


                sourceEasyDialog.show();

            }

        }
        private void addAlarmButtonClicked() {

            mListener.onAddAlarmButtonClick();
        }

        /**
         * Sets the bar and handle drawables, with a separate drawable for the selected handle, and
         * reacts only to a completed slide.
         */
        private void setUpSlideActionView() {
            slideActionView.setBarDrawable(getResources().getDrawable(R.drawable.sleep_slide_bar_bg));
            slideActionView.setHandleDrawable(getResources().getDrawable(R.drawable.sleep_slider_handle), getResources().getDrawable(R.drawable.sleep_slider_handler_selected));

            slideActionView.setHandleGravity(false, true, getActivity());

            slideActionView.setOnSlideActionListener(new SlideActionView.SlideActionInterface() {
                @Override
                public void onSlideActionStart() {
                }

                // A completed slide logs the stop-tracking event, then asks the host to act on it;
                // starting or cancelling a slide does nothing here.
                @Override
                public void onSlideActionComplete() {
                    Bundle bundle = new Bundle();
                    bundle.putString("email", Utilities.getAnalyticsEmail(getActivity()));
                    FirebaseAnalytics.getInstance(getActivity()).logEvent("Home_Sleep_Sleep_StopSleepTracking", bundle);
                    mListener.onSlideActionComplete();
                }

                @Override
                public void onSlideActionCancel() {
                }
            });

        }

   /**
    * Callbacks the hosting activity implements; the fragment only calls them and has no other tie
    * to the activity.
    */
   public interface OnFragmentInteractionListener {
               void onSlideActionComplete();
               void onAddAlarmButtonClick();
               void onVibrateButtonClick();
               void onBeepButtonClick();
               void onZapButtonClick();
               void onJacksButtonClick();
               void onSharingButtonClick();
               void onChangeButtonClick() ;
               void onZapsButtonClick();

      void onShowBubbles();
        void onInfoClick();

    }

    /**
     * Restores full opacity and restarts the five-second countdown; stopping first removes any
     * pending fade so it cannot fire early.
     */
    @OnClick(R.id.hasAlarmLayout)
    void hasAlarmClicked(){

        stopFadeTimer();
        fadeAnimation(false);
        startFadeTimer();

    }
    @OnClick(R.id.hasNoAlarmLayout)
    void hasNoAlarmClicked(){
        stopFadeTimer();
        fadeAnimation(false);
        startFadeTimer();

    }
    /**
     * Posted by startFadeTimer; fires fadeAnimation(true) after the delay.
     */
    private Runnable runnableFade = new Runnable() {
        @Override
        public void run() {
            fadeAnimation(true);
        }
    };
    /**
     * true animates both layouts from full to 30% opacity over 600 ms; false cancels any animation
     * and sets alpha back to 1.
     */
    private void fadeAnimation(boolean fadeIn) {
        if(fadeIn) {
            // The same animation object runs on both layouts, so they fade together.
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.3f);
            alphaAnimation.setDuration(600);
            alphaAnimation.setStartOffset(00);
            alphaAnimation.setFillAfter(true); // keep the faded state after the animation ends
            hasNoAlarmLayout.startAnimation(alphaAnimation);
            hasAlarmLayout.startAnimation(alphaAnimation);
        }
        else {
            // clearAnimation removes the held faded state from setFillAfter, and setAlpha(1.0f)
            // makes sure the views are fully opaque again.
            hasNoAlarmLayout.clearAnimation();
            hasAlarmLayout.clearAnimation();
            hasNoAlarmLayout.setAlpha(1.0f);
            hasAlarmLayout.setAlpha(1.0f);

        }
    }
    /*
   stops the timer for fading the layouts
     */
    public void stopFadeTimer() {
        started = false;
        // Removes every pending post of runnableFade on the shared handler, so a fade already
        // queued will not run.
        handler.removeCallbacks(runnableFade);
    }

    /*
    starts the timers for fading the layout after a delay
     */
    public void startFadeTimer() {
        started = true;

        // Each call adds another post; callers call stopFadeTimer first when they restart the
        // countdown.
        handler.postDelayed(runnableFade, 5000) ;
    }
    @OnClick(R.id.openHelp)
    void openHelp(){
        Bundle bundle = new Bundle();
        bundle.putString("email", Utilities.getAnalyticsEmail(getActivity()));
        FirebaseAnalytics.getInstance(getActivity()).logEvent("Home_Sleep_TrackingIsOn_Information", bundle);

        mListener.onInfoClick();
    }
    private void addUnderline(TextView textView){
        // Replaces the view's text with a copy underlined from its first to last character, so any
        // later setText on that view drops the underline.
        SpannableString content = new SpannableString(textView.getText().toString());
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        textView.setText(content);
    }

    private String formatTimeLeft(long timeInMs){
       return "4:43 hours left";
    }
}
