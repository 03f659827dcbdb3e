/*
 * Shows a summary of the alarm held in the shared static AlarmDaysOBFragment.alarmOB and saves it
 * when the next button is pressed. onCreateView reads the stored wake-up time and sleep duration
 * through Utilities and derives bedtime by subtracting the duration from today's wake time. It
 * also decodes the repeating-days bitmask into per-day flags and picks images and text from the
 * alarm's snooze and stimuli settings. save schedules a notification, inserts the alarm into the
 * database (enabled only when the service reports a connection), finishes the activity and posts a
 * completion event. Earlier screens must have filled alarmOB before this one is created.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments.InAppOB;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.AlarmUtils;
import com.lanrarex.breakingbadhabits.BedTimeReminderDialog;
import com.lanrarex.breakingbadhabits.LatoHeavyTextView;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.ReminderUtilities;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;
import com.lanrarex.breakingbadhabits.db.DatabaseEditor;
import com.lanrarex.breakingbadhabits.model.Alarm;
import com.lanrarex.breakingbadhabits.model.event.OnSleepOnBCompleteEvent;
import com.lanrarex.breakingbadhabits.ui.onboardingFragments.OnboardingFragment;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.greenrobot.eventbus.EventBus;

public class AlarmSummaryOBFragment extends OnboardingFragment {

    @BindView(R.id.totalTimeSleep)
    LatoHeavyTextView totalTimeSleep;
    @BindView(R.id.bedtimeText)
    LatoHeavyTextView bedtimeText;
    @BindView(R.id.wakeUpTimeText)
    LatoHeavyTextView wakeUpTimeText;
    @BindView(R.id.alarmDayMainText)
    LatoHeavyTextView alarmDayMainText;
    @BindView(R.id.alarmDayText)
    LatoMediumTextView alarmDayText;
    @BindView(R.id.alarmTypeImg)
    ImageView alarmTypeImg;
    @BindView(R.id.alarmTypeText)
    LatoMediumTextView alarmTypeText;
    @BindView(R.id.alarmStimuliTypeImage)
    ImageView alarmStimuliTypeImage;

    /**
     * Per-day flags start as on and are overwritten from the repeating-days bitmask in
     * onCreateView; if that bitmask does not format to exactly 8 characters they keep these
     * values.
     */
    boolean isSundayOn = true;
    boolean isMondayOn = true;
    boolean isTuesdayOn = true;
    boolean isWednesdayOn = true;
    boolean isThursdayOn = true;
    boolean isfridayOn = true;
    boolean isSaturdayOn = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.alarm_summary_ob_fragment, container, false);
        ButterKnife.bind(this, view);

        int hours = Utilities.getSleepNotificationAwakeHoursMins(getActivity(), true);
        int mins = Utilities.getSleepNotificationAwakeHoursMins(getActivity(), false);

        // Only hour and minute are replaced, so today's date and the current seconds stay; the
        // calendar is used purely to format the wake-up time string.
        Calendar settingsCal = new GregorianCalendar();
        settingsCal.set(Calendar.HOUR_OF_DAY, hours);
        settingsCal.set(Calendar.MINUTE, mins);
        wakeUpTimeText.setText(Utilities.getTimeString(settingsCal, getContext()));

        int sleepHours = Utilities.getSleepNotificationHoursMins(getActivity(), true);
        int sleepMins = Utilities.getSleepNotificationHoursMins(getActivity(), false);

        String sleepHoursString = Utilities.getConvertedString(sleepHours);
        String sleepMinsString = Utilities.getConvertedString(sleepMins);
        // The minutes part appears only when non-zero; for example, 8 hours 0 minutes takes the
        // hours-only form with a space before "h".
        if (sleepMins > 0) {
            totalTimeSleep.setText(sleepHoursString + "h " + sleepMinsString + "m");
        } else {
            totalTimeSleep.setText(sleepHoursString + " h");
        }

        Calendar wakeTimeCalendar = Calendar.getInstance();
        // Bedtime is computed from today's midnight plus the wake time minus the sleep duration.
        // For example, wake 07:00 with 8h 30m of sleep gives midnight+7h = 07:00, minus 8h = 23:00
        // of the previous day, minus 30m = 22:30; Calendar.add rolls the date back, and only the
        // time is shown.
        Calendar startCal = Utilities.getMidnightTimeOfDate(wakeTimeCalendar);

        startCal.add(Calendar.HOUR_OF_DAY, hours);
        startCal.add(Calendar.MINUTE, mins);

        startCal.add(Calendar.HOUR_OF_DAY, -sleepHours);
        startCal.add(Calendar.MINUTE, -sleepMins);
        bedtimeText.setText(Utilities.getTimeString(startCal, getContext()));

        // The heading depends on an exact match between the day string and the literal "Everyday".
        alarmDayMainText.setText(AlarmUtils.getDaysFromIntValue(AlarmDaysOBFragment.alarmOB.getRepeatingDays(), getActivity()).equals("Everyday") ? "Alarm: Everyday" : "Alarm");
        // The bitmask is padded with leading zeros to 8 binary digits. Index 0 is ignored and
        // indexes 1 to 7 map to Sunday through Saturday. For example, 62 becomes "00111110":
        // Sunday off, Monday to Friday on, Saturday off.
        String s = String.format("%8s", Integer.toBinaryString(AlarmDaysOBFragment.alarmOB.getRepeatingDays())).replace(' ', '0');
        // %8s pads but never truncates, so a value above 255 or a negative one yields a longer
        // string and the per-day flags are left untouched.
        if (s.length() == 8) {
            for (int i = 0; i < s.length(); i++) {
                Character c = s.charAt(i);
                if (i == 1) {
                    isSundayOn = c == '1' ? true : false;
                } else if (i == 2) {
                    isMondayOn = c == '1' ? true : false;
                } else if (i == 3) {
                    isTuesdayOn = c == '1' ? true : false;
                } else if (i == 4) {
                    isWednesdayOn = c == '1' ? true : false;
                } else if (i == 5) {
                    isThursdayOn = c == '1' ? true : false;
                } else if (i == 6) {
                    isfridayOn = c == '1' ? true : false;
                } else if (i == 7) {
                    isSaturdayOn = c == '1' ? true : false;
                }
            }
        }
        String daystring = BedTimeReminderDialog.getDaysForAnalytics(isSundayOn, isMondayOn, isTuesdayOn, isWednesdayOn, isThursdayOn,
                isfridayOn, isSaturdayOn);
        // Commas between day names are replaced with two spaces for display; a null string passes
        // through and is shown as "null" by the concatenation below.
        daystring = daystring != null && daystring.contains(",") ? daystring.replace(",", "  ") : daystring;
        alarmDayText.setText("" + daystring);

        // The snooze-lock flag is checked first, so it wins over snooze zap; when neither equals 1
        // the alarm-only picture and text are used.
        if (AlarmDaysOBFragment.alarmOB.getIsSnoozeLockOn() == 1) {
            alarmTypeImg.setBackgroundResource(R.drawable.sleep_jump_jack_);
            alarmTypeText.setText("Jumping Jacks\n" + "stop the alarm");
        } else {
            if (AlarmDaysOBFragment.alarmOB.getIsSnoozeZapOn() == 1) {
                alarmTypeImg.setBackgroundResource(R.drawable.sleep_snooze);
                alarmTypeText.setText("Press to snooze\n" + "= Zap!");
            } else {
                alarmTypeImg.setBackgroundResource(R.drawable.sleep_alarm_only);
                alarmTypeText.setText("Alarm\n" + "only");
            }
        }

        // The stored alarm type is compared with AlarmStimuliType ordinals; a value matching none
        // of these seven leaves the image from the layout unchanged.
        if (AlarmDaysOBFragment.alarmOB.getAlarmType() == Alarm.AlarmStimuliType.VIB_BEEP_ZAP.ordinal()) {
            alarmStimuliTypeImage.setBackgroundResource(R.drawable.full_small);
        } else if (AlarmDaysOBFragment.alarmOB.getAlarmType() == Alarm.AlarmStimuliType.VIB_ZAP.ordinal()) {
            alarmStimuliTypeImage.setBackgroundResource(R.drawable.medium_small);
        } else if (AlarmDaysOBFragment.alarmOB.getAlarmType() == Alarm.AlarmStimuliType.BEEP_ZAP.ordinal()) {
            alarmStimuliTypeImage.setBackgroundResource(R.drawable.noisy_small);
        } else if (AlarmDaysOBFragment.alarmOB.getAlarmType() == Alarm.AlarmStimuliType.BEEP.ordinal()) {
            alarmStimuliTypeImage.setBackgroundResource(R.drawable.beep_small);
        } else if (AlarmDaysOBFragment.alarmOB.getAlarmType() == Alarm.AlarmStimuliType.ZAP.ordinal()) {
            alarmStimuliTypeImage.setBackgroundResource(R.drawable.zap_samll);
        } else if (AlarmDaysOBFragment.alarmOB.getAlarmType() == Alarm.AlarmStimuliType.VIB.ordinal()) {
            alarmStimuliTypeImage.setBackgroundResource(R.drawable.vib_small);
        } else if (AlarmDaysOBFragment.alarmOB.getAlarmType() == Alarm.AlarmStimuliType.VIB_BEEP.ordinal()) {
            alarmStimuliTypeImage.setBackgroundResource(R.drawable.vib_beep_type);
        }
        return view;
    }

    /**
     * The notification is scheduled whether or not the service is connected, but the alarm is
     * stored as enabled and pushed through saveAlarm only when connected. finish() only requests
     * closing, so getActivity() still returns the activity for the two calls after it.
     */
    @OnClick(R.id.nextBtn)
    void save() {
        ReminderUtilities.scheduleOneTimeNotification(AlarmDaysOBFragment.alarmOB, getActivity());
        if (ServiceCallbackRegistrar.getInstance().isConnected()) {
            AlarmDaysOBFragment.alarmOB.setIsEnabled(1);
            DatabaseEditor.getInstance(getActivity()).insertAlarm(AlarmDaysOBFragment.alarmOB);
            ServiceCallbackRegistrar.getInstance().saveAlarm(true, false);
        } else {
            AlarmDaysOBFragment.alarmOB.setIsEnabled(0);
            DatabaseEditor.getInstance(getActivity()).insertAlarm(AlarmDaysOBFragment.alarmOB);
        }
        getActivity().finish();
        Utilities.saveHasSleepInAppOBShown(getActivity(), true);
        EventBus.getDefault().post(new OnSleepOnBCompleteEvent());
    }

    /**
     * Pops one back-stack entry when there is one and otherwise does nothing, so back on a screen
     * with an empty stack does not leave.
     */
    @OnClick(R.id.back_arrow)
    void back() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        if (fm != null) {
            if (fm.getBackStackEntryCount() > 0) {
                fm.popBackStack();
            }
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }
}
