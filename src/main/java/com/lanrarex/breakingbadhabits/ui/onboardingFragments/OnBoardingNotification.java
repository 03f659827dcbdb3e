/*
 * Collects a reminder time and a set of weekdays, then turns them into a Habit and schedules
 * either a habit reminder or a bedtime notification before moving the user on. onCreateView reads
 * the arguments and the hosting activity to set the mode flags, and seeds hours, minutes and the
 * seven day flags with 21:45 and every day, or from the first stored habit inside the app. The
 * days and time dialogs only change those shared fields and the two labels. addNotification reads
 * the fields back through getCurrentHabit, calls setHabitNotification or setBedTimeNotification,
 * and then navigates according to the same flags. The flags must therefore be settled in
 * onCreateView before any click handler runs.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.AlarmUtils;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.ReminderUtilities;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;
import com.lanrarex.breakingbadhabits.db.DatabaseEditor;
import com.lanrarex.breakingbadhabits.model.Alarm;
import com.lanrarex.breakingbadhabits.model.Habit;
import com.lanrarex.breakingbadhabits.model.ReminderNew;
import com.lanrarex.breakingbadhabits.ui.MainActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Overrides onBackPressed from OnboardingFragment so the hardware back key follows the same rules
 * as the on-screen back arrow.
 */
public class OnBoardingNotification extends OnboardingFragment {
    @BindView(R.id.subTitle)
    LatoRegularTextView subTitle;
    @BindView(R.id.desc)
    LatoRegularTextView desc;

    @BindView(R.id.no)
    RelativeLayout noBtn;

    @BindView(R.id.daysText)
    LatoRegularTextView daysText;

    @BindView(R.id.timeText)
    LatoRegularTextView timeText;


    @BindView(R.id.remindMe)
    LatoRegularTextView remindMe;

    @BindView(R.id.thirdTitle)
    LatoRegularTextView thirdTitle;

    @BindView(R.id.yes_noti)
    LatoRegularTextView yesBtn;

    @BindView(R.id.back_arrow)
    LinearLayout backArrow;

    /**
     * Chosen reminder time on a 24-hour clock. onCreateView seeds it, the time picker overwrites
     * it, and getCurrentHabit, setHabitNotification and the bedtime calculation in addNotification
     * read it.
     */
    int hours;
    int minutes;


    /**
     * Shown in daysText inside the app when no weekday is selected; setHabitNotification compares
     * the label against this text to switch habit reminders off.
     */
    public static final String NEVER_NOTIFICATION = "Never";

    /**
     * All seven day flags start true, so fresh onboarding has every day selected. Inside the app
     * they are overwritten from the stored habit's bitmask, and the days dialog toggles them.
     */
    boolean isSundayOn = true;
    boolean isMondayOn = true;
    boolean isTuesdayOn = true;
    boolean isWednesdayOn = true;
    boolean isThursdayOn = true;
    boolean isfridayOn = true;
    boolean isSaturdayOn = true;

    /**
     * Read from the arguments. It swaps in a different set of texts and sends completion to
     * openCongratualtions instead of straight to MainActivity.
     */
    boolean isLanrarex;

    /**
     * Set in onCreateView when the host is OnBoardingInsideAppActivity. It skips the bedtime path
     * and changes the back and finish behaviour.
     */
    boolean isFromMainApp = false;
    /**
     * Only decided outside the app. When true, addNotification stores sleep settings and schedules
     * a bedtime notification instead of a habit reminder.
     */
    boolean isShockClock = false;
    /**
     * Read by openCongratualtions to choose between opening MainActivity and showing
     * OnBoardingFinal.
     */
    boolean haveHabitAlready = false;
    /**
     * Inside the app, this keeps the decline button visible and sends completion to
     * openCongratualtions instead of finishing the activity.
     */
    boolean isFromMainAppHabit = false;
    public static final int SLEEP_NOTIFICATION_ID_INCREMENT_VAL = 1000;
    /**
     * Used both as the log tag and as the back-stack entry name in openCongratualtions.
     */
    public static final String TAG = "notifications";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_onboarding_notification, container, false);
        // Binding must happen before any of the bound views below are touched, or they would still
        // be null.
        ButterKnife.bind(this, mView);
        // With no arguments, every flag read here keeps its false default.
        Bundle bundle = getArguments();
        if (bundle != null) {
            isLanrarex = bundle.getBoolean("isLanrarex");
            haveHabitAlready = bundle.getBoolean("haveHabit");
            isFromMainAppHabit = bundle.getBoolean("habit");
        }
        // The mode is detected by the host activity's simple class name, so renaming that activity
        // would silently switch this fragment to onboarding mode.
        if (isAdded() && getActivity().getClass().getSimpleName().equals("OnBoardingInsideAppActivity")) {
            isFromMainApp = true;
            if (!isFromMainAppHabit) {
                noBtn.setVisibility(View.INVISIBLE);
            }
            yesBtn.setText("Set Notification");
        }

        if (isFromMainApp) {
            backArrow.setVisibility(View.VISIBLE);
        } else {
            // The back stack is checked 300 ms later rather than immediately. isAdded guards
            // against the fragment being detached by then. The arrow is hidden when the stack is
            // empty because goBack would have nothing to pop.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        FragmentManager manager = getActivity().getSupportFragmentManager();
                        if (manager != null) {
                            if (manager.getBackStackEntryCount() == 0) {
                                backArrow.setVisibility(View.GONE);
                            } else {
                                backArrow.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }, 300);
            // connected or disconnected
            boolean isConnected = ServiceCallbackRegistrar.getInstance().isConnected();
            // When a device is connected, Utilities.isShockClock decides. When disconnected,
            // bedtime mode is chosen only if no device was ever connected and the user picked that
            // option during onboarding.
            if (isConnected) {
                // device is connected
                // now check it is lanrarex or shock clock
                if (Utilities.isShockClock(getActivity())) {
                    // Show bedtime reminder or alarm
                    isShockClock = true;
                } else {
                    // Show habits reminders and alarms
                    isShockClock = false;
                }
            } else {
                // not connected
                boolean isEverConnected = Utilities.getIsEverLanrarexConnected(getActivity());
                if (!isEverConnected && Utilities.getIsShockClockInOnboarding(getActivity())) {
                    // never connected and user selected shock clock on the onboarding screen
                    isShockClock = true;
                } else {
                    // Show habits reminders and alarms
                    isShockClock = false;
                }
            }

        }
        // Only the copy changes here; the flow differences for isLanrarex live in no and
        // addNotification.
        if (isLanrarex) {
            subTitle.setText("Quitting or forming a habit works best when you are reminded to follow your goal");
            thirdTitle.setText("From our experience users who are checking their progress regularly are more likely to reach their goal");
            remindMe.setText("I want to track my progress and check in with my goal");
            desc.setVisibility(View.VISIBLE);
        }

        // getTimeFormat returns at least two parts, which are always joined with a space for
        // display. This default is used only outside the app.
        ArrayList<String> timeInTimeFormat = Utilities.getTimeFormat(21, 45, getActivity());

        if (!isFromMainApp) {
            timeText.setText(timeInTimeFormat.get(0) + " " + timeInTimeFormat.get(1));
            // These must match the text just shown, because addNotification uses the fields and
            // not the label.
            hours = 21;
            minutes = 45;
        } else {
            // If no habit is stored, hours and minutes stay 0 and timeText keeps its layout text.
            // An unchanged placeholder makes addNotification refuse with a toast.
            DatabaseEditor db = DatabaseEditor.getInstance(getActivity());
            List<Habit> habitsList = db.getHabits();
            if (habitsList != null && habitsList.size() > 0) {
                Habit habitFetched = habitsList.get(0);
                hours = habitFetched.getHours();
                minutes = habitFetched.getMints();

                int storedDays = habitFetched.getRepeatingDays();
                // Each flag masks the stored bitmask with a value that has only one weekday set,
                // with the first argument false. For example, a stored value holding only the
                // Monday bit makes isMondayOn true and the other six false.
                isSundayOn = (storedDays & AlarmUtils.calculateByteForRepeatingDays(false, true, false, false, false, false, false, false)) != 0;
                isMondayOn = (storedDays & AlarmUtils.calculateByteForRepeatingDays(false, false, true, false, false, false, false, false)) != 0;
                isTuesdayOn = (storedDays & AlarmUtils.calculateByteForRepeatingDays(false, false, false, true, false, false, false, false)) != 0;
                isWednesdayOn = (storedDays & AlarmUtils.calculateByteForRepeatingDays(false, false, false, false, true, false, false, false)) != 0;
                isThursdayOn = (storedDays & AlarmUtils.calculateByteForRepeatingDays(false, false, false, false, false, true, false, false)) != 0;
                isfridayOn = (storedDays & AlarmUtils.calculateByteForRepeatingDays(false, false, false, false, false, false, true, false)) != 0;
                isSaturdayOn = (storedDays & AlarmUtils.calculateByteForRepeatingDays(false, false, false, false, false, false, false, true)) != 0;
                String storedDaysText = AlarmUtils.getDaysFromIntValue(storedDays, getActivity());
                // An empty day string leaves daysText with its layout default instead of blanking
                // it.
                if (!storedDaysText.isEmpty()) {
                    daysText.setText("" + storedDaysText);
                }

                ArrayList<String> timeFormat = Utilities.getTimeFormat(hours, minutes, getActivity());
                timeText.setText(timeFormat.get(0) + " " + timeFormat.get(1));
            }
        }


        return mView;
    }

    /**
     * Opens the weekday picker. Circles are drawn filled for days that are on and outlined for
     * days that are off.
     */
    @OnClick(R.id.daysLayout)
    void daysLayout() {

        final Dialog dialog = new Dialog(getActivity(), R.style.PauseDialog);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Because the dialog can be cancelled, toggles made inside it still stay in the fields,
        // but daysText is refreshed only when the confirm button is pressed.
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_days);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        Button yesBtn = (Button) dialog.findViewById(R.id.yes);
        Button sundayText = (Button) dialog.findViewById(R.id.sunday);
        Button mondayText = (Button) dialog.findViewById(R.id.monday);
        Button tuesdayText = (Button) dialog.findViewById(R.id.tuesday);
        Button wednesdayText = (Button) dialog.findViewById(R.id.wednesday);
        Button thursdayText = (Button) dialog.findViewById(R.id.thursday);
        Button fridayText = (Button) dialog.findViewById(R.id.friday);
        Button saturdayText = (Button) dialog.findViewById(R.id.saturday);

        sundayText.setBackgroundResource(isSundayOn ? R.drawable.circle_border_yellow_filled : R.drawable.circle_border_yellow);
        mondayText.setBackgroundResource(isMondayOn ? R.drawable.circle_border_yellow_filled : R.drawable.circle_border_yellow);
        tuesdayText.setBackgroundResource(isTuesdayOn ? R.drawable.circle_border_yellow_filled : R.drawable.circle_border_yellow);
        wednesdayText.setBackgroundResource(isWednesdayOn ? R.drawable.circle_border_yellow_filled : R.drawable.circle_border_yellow);
        thursdayText.setBackgroundResource(isThursdayOn ? R.drawable.circle_border_yellow_filled : R.drawable.circle_border_yellow);
        fridayText.setBackgroundResource(isfridayOn ? R.drawable.circle_border_yellow_filled : R.drawable.circle_border_yellow);
        saturdayText.setBackgroundResource(isSaturdayOn ? R.drawable.circle_border_yellow_filled : R.drawable.circle_border_yellow);

        // Each day button flips its own field at once and redraws its circle; the seven handlers
        // differ only in the field and the button they touch.
        sundayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSundayOn) {
                    sundayText.setBackgroundResource(R.drawable.circle_border_yellow);
                } else {
                    sundayText.setBackgroundResource(R.drawable.circle_border_yellow_filled);
                }
                isSundayOn = !isSundayOn;
            }
        });

        mondayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMondayOn) {
                    mondayText.setBackgroundResource(R.drawable.circle_border_yellow);
                } else {
                    mondayText.setBackgroundResource(R.drawable.circle_border_yellow_filled);
                }
                isMondayOn = !isMondayOn;
            }
        });
        tuesdayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isTuesdayOn) {
                    tuesdayText.setBackgroundResource(R.drawable.circle_border_yellow);
                } else {
                    tuesdayText.setBackgroundResource(R.drawable.circle_border_yellow_filled);
                }
                isTuesdayOn = !isTuesdayOn;
            }
        });

        wednesdayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isWednesdayOn) {
                    wednesdayText.setBackgroundResource(R.drawable.circle_border_yellow);
                } else {
                    wednesdayText.setBackgroundResource(R.drawable.circle_border_yellow_filled);
                }
                isWednesdayOn = !isWednesdayOn;
            }
        });

        thursdayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isThursdayOn) {
                    thursdayText.setBackgroundResource(R.drawable.circle_border_yellow);
                } else {
                    thursdayText.setBackgroundResource(R.drawable.circle_border_yellow_filled);
                }
                isThursdayOn = !isThursdayOn;
            }
        });

        fridayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isfridayOn) {
                    fridayText.setBackgroundResource(R.drawable.circle_border_yellow);
                } else {
                    fridayText.setBackgroundResource(R.drawable.circle_border_yellow_filled);
                }
                isfridayOn = !isfridayOn;
            }
        });

        saturdayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSaturdayOn) {
                    saturdayText.setBackgroundResource(R.drawable.circle_border_yellow);
                } else {
                    saturdayText.setBackgroundResource(R.drawable.circle_border_yellow_filled);
                }
                isSaturdayOn = !isSaturdayOn;
            }
        });

        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                String days = "";
                // Uses the same argument order as getCurrentHabit's repeating branch, with the
                // first flag false, so the label and the saved habit describe the same days.
                int repeatingDays = AlarmUtils.calculateByteForRepeatingDays(false, isSundayOn, isMondayOn, isTuesdayOn, isWednesdayOn, isThursdayOn, isfridayOn, isSaturdayOn);
                days = AlarmUtils.getDaysFromIntValue(repeatingDays, getActivity());

                // Inside the app, an empty selection shows NEVER_NOTIFICATION so that
                // setHabitNotification can detect it. During onboarding the label is simply left
                // empty.
                if (isFromMainApp) {
                    if (days.isEmpty()) {
                        daysText.setText(NEVER_NOTIFICATION);
                    } else {
                        daysText.setText("" + days);
                    }
                } else {
                    daysText.setText("" + days);
                }
            }
        });

        dialog.show();
    }

    /**
     * Inside the app without the habit flag there is no previous fragment to return to, so the
     * activity is finished. Otherwise the top back-stack entry is popped, if there is one.
     */
    @OnClick(R.id.back_arrow)
    void goBack() {
        if (isFromMainApp && !isFromMainAppHabit) {
            getActivity().finish();
            return;
        }
        FragmentManager manager = getActivity().getSupportFragmentManager();
        if (manager != null && manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        }
    }

    /**
     * The picker dialog cannot be cancelled, so only the okay button closes it. Its clock style
     * follows Utilities.shouldUse24HourClock.
     */
    @OnClick(R.id.timePick)
    public void setTime() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.time_picker_layout);
        dialog.setCancelable(false);
        final TimePicker timePicker = (TimePicker) dialog.findViewById(R.id.timePicker1);
        timePicker.setIs24HourView(Utilities.shouldUse24HourClock(getContext()));
        Button okayButton = (Button) dialog.findViewById(R.id.okay_btn);

        okayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // TimePicker.getHour and getMinute exist from API 23; older releases use the
                // deprecated getCurrentHour and getCurrentMinute, which return the same values.
                if (Build.VERSION.SDK_INT >= 23) {
                    ArrayList<String> timeInFormat = Utilities.getTimeFormat(timePicker.getHour(), timePicker.getMinute(), getActivity());
                    timeText.setText(timeInFormat.get(0) + " " + timeInFormat.get(1));
                    hours = timePicker.getHour();
                    minutes = timePicker.getMinute();
                } else {

                    ArrayList<String> timeInFormat = Utilities.getTimeFormat(timePicker.getCurrentHour(), timePicker.getCurrentMinute(), getActivity());
                    timeText.setText(timeInFormat.get(0) + " " + timeInFormat.get(1));
                    hours = timePicker.getCurrentHour();
                    minutes = timePicker.getCurrentMinute();
                }
            }
        });

        dialog.show();
    }


    /**
     * Asks the user to confirm declining notifications. Its yes button runs the same
     * addNotification as the main button, and its no button skips scheduling.
     */
    @OnClick(R.id.no)
    void no() {
        final Dialog dialog = new Dialog(getActivity(), R.style.PauseDialog);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setCancelable(true);
        dialog.setContentView(R.layout.accountability_dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView title = (TextView) dialog.findViewById(R.id.title);
        TextView subTitle = (TextView) dialog.findViewById(R.id.subTitle);

        title.setText(R.string.are_you_sure);
        subTitle.setText("Notifications are essential to enjoy fully your Shock Clock");

        ImageView img = (ImageView) dialog.findViewById(R.id.img);
        ImageView descImg = (ImageView) dialog.findViewById(R.id.descImg);

        descImg.setBackgroundResource(R.drawable.notified);
        img.setVisibility(View.GONE);

        Button yesBtn = (Button) dialog.findViewById(R.id.yes);
        Button noBtn = (Button) dialog.findViewById(R.id.no);

        yesBtn.setText("Add notifications");


        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Declining skips scheduling but navigates exactly as a completed addNotification
                // would outside the app.
                if (!isLanrarex) {
                    Intent i = new Intent(getActivity(), MainActivity.class);
                    startActivity(i);
                    getActivity().finish();
                } else {
                    openCongratualtions();
                }

            }
        });
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addNotification();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * A user who already has a habit goes to MainActivity. Anyone else sees OnBoardingFinal,
     * swapped in place of this fragment.
     */
    private void openCongratualtions() {
        if (haveHabitAlready) {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            startActivity(intent);
        } else {
            OnBoardingFinal fragment = new OnBoardingFinal();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.onboarding_fragment_view, fragment);
            // The transaction goes on the back stack so the next screen's back arrow can return
            // here.
            fragmentTransaction.addToBackStack(TAG);
            fragmentTransaction.commit();
        }
    }

    /**
     * Validates the time, optionally stores sleep settings, schedules the chosen kind of reminder,
     * then leaves this screen. The main button and the confirmation dialog both call it.
     */
    @OnClick(R.id.yes_noti)
    void addNotification() {
        // An empty label or the "Select time" text means no time has been chosen, so nothing is
        // saved or scheduled.
        if (timeText.getText().toString().isEmpty() || timeText.getText().toString().equals("Select time")) {
            Toast.makeText(getActivity(), "Please select time first!", Toast.LENGTH_SHORT).show();
        } else {

            Log.i(TAG, "going to add notification");
            if (!isFromMainApp) {
                // Bedtime mode stores an 8:00 sleep length and a wake time of the chosen bedtime
                // plus 8 hours 15 minutes. For example, 21:45 gives 05:45 and then 06:00.
                // setBedTimeNotification later reverses this to get 21:45 back.
                if (isShockClock) {
                    Utilities.saveIsBedTimeReminderOn(getActivity(), true);
                    Utilities.saveSleepNotificationsHoursMins(getActivity(), 8, 0);

                    Calendar beginingSleepTime = Calendar.getInstance();
                    beginingSleepTime = Utilities.getMidnightTimeOfDate(beginingSleepTime);
                    // Starts from the calendar returned by getMidnightTimeOfDate with the chosen
                    // time applied. Adding hours may roll into the next day, but only the hour and
                    // minute are saved.
                    beginingSleepTime.set(Calendar.HOUR_OF_DAY, hours);
                    beginingSleepTime.set(Calendar.MINUTE, minutes);

                    Log.i(TAG, "time of notification is " + Utilities.getDateTimeInHumanReadableFormat(beginingSleepTime.getTimeInMillis()));

                    beginingSleepTime.add(Calendar.HOUR_OF_DAY, 8);
                    beginingSleepTime.add(Calendar.MINUTE, 0);

                    Log.i(TAG, "time to awake " + Utilities.getDateTimeInHumanReadableFormat(beginingSleepTime.getTimeInMillis()));
                    beginingSleepTime.add(Calendar.MINUTE, 15);

                    Log.i(TAG, "actual awake" + Utilities.getDateTimeInHumanReadableFormat(beginingSleepTime.getTimeInMillis()));
                    Utilities.saveSleepNotificationsAwakeHoursMins(getActivity(), beginingSleepTime.get(Calendar.HOUR_OF_DAY), beginingSleepTime.get(Calendar.MINUTE));
                }
            }

            // The habit is always built, even though the bedtime path ignores it.
            Habit habit = getCurrentHabit();
            if (isFromMainApp) {
                setHabitNotification(habit);
            } else {
                if (isShockClock) {
                    setBedTimeNotification();
                } else {
                    setHabitNotification(habit);
                }
            }

            // Inside the app, completion either continues to openCongratualtions or closes the
            // activity. Outside the app, completion matches the decline path in no.
            if (isFromMainApp) {
                if (isFromMainAppHabit) {
                    openCongratualtions();
                } else {
                    getActivity().finish();
                }
            } else {
                if (!isLanrarex) {
                    Intent i = new Intent(getActivity(), MainActivity.class);
                    startActivity(i);
                    getActivity().finish();
                } else {
                    openCongratualtions();
                }
            }

        }
    }

    /**
     * Existing habit notifications and the habits table are cleared in both branches, so the
     * stored state never mixes old and new reminders.
     */
    void setHabitNotification(Habit habit) {
        // When the label reads NEVER_NOTIFICATION, habit reminders are switched off and nothing is
        // scheduled.
        if (daysText.getText().equals(NEVER_NOTIFICATION)) {
            Utilities.saveIsHabitReminderOn(getActivity(), false);
            Utilities.deleteAllHabitsNotifications(getActivity());
            DatabaseEditor.getInstance(getActivity()).deleteAllFromTable("habits_table");
        } else {
            Utilities.saveIsHabitReminderOn(getActivity(), true);
            Utilities.deleteAllHabitsNotifications(getActivity());
            // The table is cleared before insertHabit, so onCreateView's get(0) reads back this
            // habit the next time the screen opens inside the app.
            ReminderUtilities.scheduleOneTimeNotificationForHabits(habit, getActivity(), true);
            DatabaseEditor.getInstance(getActivity()).deleteAllFromTable("habits_table");
            DatabaseEditor.getInstance(getActivity()).insertHabit(habit);

            // A single reminder with the same time and days is also saved as a list, replacing
            // whatever list was stored before.
            ReminderNew rem1 = new ReminderNew(100, "Remainder 1", hours, minutes);
            rem1.setDays(habit.getRepeatingDays());
            ArrayList<ReminderNew> remindersList = new ArrayList<ReminderNew>();
            remindersList.add(rem1);
            Utilities.saveHabitRemindersList(getActivity(), remindersList);
        }
    }

    /**
     * Works only from the saved wake time and sleep length, not from the fields; these locals
     * shadow the hours and minutes fields. Bedtime is wake time minus sleep length minus 15
     * minutes. For example, 06:00 minus 8:00 gives 22:00, and minus 15 gives 21:45. Existing
     * bedtime notifications are cancelled first so only one is left scheduled.
     */
    void setBedTimeNotification() {
        ReminderUtilities.cancelBedTimeNotifications(getActivity());
        int awakeHour = Utilities.getSleepNotificationAwakeHoursMins(getActivity(), true);
        int awakeMins = Utilities.getSleepNotificationAwakeHoursMins(getActivity(), false);

        int hours = Utilities.getSleepNotificationHoursMins(getActivity(), true);
        int minutes = Utilities.getSleepNotificationHoursMins(getActivity(), false);

        Calendar date = Calendar.getInstance();
        date = Utilities.getMidnightTimeOfDate(date);

        // Working from the day's start, subtracting past midnight simply rolls the calendar back a
        // day. Only the hour and minute are passed on.
        date.add(Calendar.HOUR_OF_DAY, awakeHour);
        date.add(Calendar.MINUTE, awakeMins);

        // subtract hours and minutes to get bedTime
        date.add(Calendar.HOUR_OF_DAY, -hours);
        date.add(Calendar.MINUTE, -minutes);

        // now subtract another 15 minutes
        date.add(Calendar.MINUTE, -15);

        ReminderUtilities.scheduleBedTimeNotification(date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE), getActivity(), 0);

    }

    /**
     * Returns true when at least one weekday is selected, and false when all seven are off.
     */
    private boolean checkIsRepeatingReminder() {
        boolean isEveryOn = false;
        if (isSundayOn || isMondayOn || isTuesdayOn || isWednesdayOn || isThursdayOn || isfridayOn || isSaturdayOn) {
            isEveryOn = true;
        }
        return isEveryOn;
    }

    /**
     * Builds an enabled Habit from the current fields. With no day selected it becomes a one-shot,
     * whose bitmask has only the first flag of calculateByteForRepeatingDays set.
     */
    public Habit getCurrentHabit() {

        Habit habit = new Habit();
        int repeatingDays = 0;

        boolean isRepeatHabit = checkIsRepeatingReminder();

        habit.setIsRepeatHabit(isRepeatHabit ? 1 : 0);
        habit.setMints(minutes);
        habit.setHours(hours);

        // A time of exactly 00:00 is given 4 seconds; every other time uses 0.
        if (hours == 0 && minutes == 0) {
            habit.setSeconds(4);
        } else {
            habit.setSeconds(0);
        }

        // The date must be computed first, because the month calculation takes it as input.
        int dateOfHabit = AlarmUtils.getDateAccordingly(hours, minutes, isRepeatHabit);
        habit.setDate(dateOfHabit);

        int monthOfTheHabit = AlarmUtils.getMonthAccordingly(hours, minutes, isRepeatHabit, dateOfHabit);
        habit.setMonth(monthOfTheHabit);
        habit.setIsEnabled(1);

        if (!isRepeatHabit) {
            repeatingDays = AlarmUtils
                    .calculateByteForRepeatingDays(true, false, false, false, false, false, false, false);
        } else {
            repeatingDays = AlarmUtils.calculateByteForRepeatingDays(false, isSundayOn, isMondayOn, isTuesdayOn,
                    isWednesdayOn, isThursdayOn, isfridayOn, isSaturdayOn);
        }

        // The beep, zap and vibration strengths and the vibration stimulus type are fixed
        // defaults; nothing on this screen lets the user change them.
        habit.setBeepStrength(50);
        habit.setZapStrength(30);
        habit.setVibStrength(50);
        habit.setStimuliType(Alarm.AlarmStimuliType.VIB.ordinal());


        habit.setRepeatingDays(repeatingDays);

        return habit;
    }

    /**
     * Reacts only while the back arrow is visible. When the arrow is hidden, this override does
     * nothing for a back press.
     */
    @Override
    public void onBackPressed() {
        if (backArrow.getVisibility() == View.VISIBLE)
            goBack();
    }
}
