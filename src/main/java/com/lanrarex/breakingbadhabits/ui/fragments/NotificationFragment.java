/*
 * Lets the user set up habit reminders: how many per day through a spinner, which weekdays through
 * seven toggle buttons in the list header, and each reminder's time through a dialog opened from
 * its row. The fragment, the spinner listener, the footer's add handler and ReminderAdapter all
 * edit the one reminderArray list. The seven day flags hold the weekday choice, which setDaysText
 * turns into the header text. onCreateView loads the saved list and takes the day flags from its
 * first entry; nextBtn later writes the shared days value, saves, schedules each reminder, logs
 * the choice to analytics and syncs. It then either moves on to a habit video during onboarding or
 * finishes the activity.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TimePicker;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lanrarex.breakingbadhabits.AlarmUtils;
import com.lanrarex.breakingbadhabits.BedTimeReminderDialog;
import com.lanrarex.breakingbadhabits.LatoBoldTextView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.ReminderManager;
import com.lanrarex.breakingbadhabits.ReminderUtilities;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.model.ReminderNew;
import com.lanrarex.breakingbadhabits.ui.onboardingFragments.InAppOB.HabitVideoFragment;
import com.lanrarex.breakingbadhabits.ui.onboardingFragments.OnboardingFragment;
import com.lanrarex.breakingbadhabits.utils.UtilitiesV3;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Extends OnboardingFragment so the host can forward back presses through the overridden
 * onBackPressed.
 */
public class NotificationFragment extends OnboardingFragment {


    /**
     * Log tag used by the Log calls in this fragment.
     */
    public static final String TAG = "NotificationMe";
    public static final int NOTIFICATION_ID_BASIC = 100;
    /**
     * Argument key; a true boolean under it puts the screen in onboarding mode in onCreateView.
     */
    public static final String IS_FROM_ONBOARDING = "isFromOnboarding";
    ReminderAdapter adapter;
    LinearLayout listFooterView, listHeaderView;
    Spinner spinner;
    /**
     * Set only from the arguments in onCreateView; it picks between the onboarding layout and flow
     * and the settings flow.
     */
    boolean isFromOnbaording = false;
    /**
     * The one list shared by the header, footer, spinner and ReminderAdapter; onCreateView may
     * replace it with the stored list, and setDaysText clears it when no day is on.
     */
    List<ReminderNew> reminderArray = new ArrayList<>();
    Button sunday, monday, tuesday, wednesday, thursday, friday, saturday;
    LatoBoldTextView daysText;
    LatoRegularTextView peopleUsuallyText;
    /**
     * Weekday choice, one flag per button, read by setDaysText and nextBtn;
     * setDaysAccordingToLastReminderSet fills them from a stored days value.
     */
    boolean isSundayOn = false, isMondayOn = false, isTuesdayOn = false, isWednesdayOn = false, isThursdayOn = false, isfridayOn = false, isSaturdayOn = false;
    /**
     * Stays false until 500 ms after onResume, so spinner selections fired while the screen sets
     * itself up leave reminderArray alone.
     */
    boolean isManualSelection = false;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.nextBtn)
    Button nextBtn;

    @BindView(R.id.toolbar_main)
    RelativeLayout toolbarMain;

    @BindView(R.id.onb_topLayout)
    LinearLayout onb_topLayout;

    @BindView(R.id.reminderList)
    ListView reminderList;

    @OnClick(R.id.nextBtn)
    void goNext() {
        nextBtn();
    }
    @OnClick(R.id.b_back_step_11)
    void back() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        if (fm != null) {
            // Pops only when the back stack has an entry; with an empty stack the press does
            // nothing.
            if (fm.getBackStackEntryCount() > 0) {
                fm.popBackStack();
            }
        }
    }

    /**
     * Saves the current choices and leaves the screen; also reached through goNext, onBackPressed
     * outside onboarding and the toolbar arrow.
     */
    @OnClick(2131298005)
    void nextBtn() {
        // "Never" is the text setDaysText writes when no weekday is on, so no days or no reminders
        // turn reminders off and wipe the stored list without scheduling or logging anything.
        if (daysText.getText().equals("Never") || reminderArray.size() == 0) {
            ReminderUtilities.deleteAllReminders(getActivity());
            Utilities.removeHabitRemindersList(getActivity());
            Utilities.saveIsHabitReminderOn(getActivity(), false);
            Utilities.deleteAllHabitsNotifications(getActivity());
        } else {
            // Existing notifications and reminders are cleared before anything is saved, so only
            // the list below ends up scheduled.
            Utilities.deleteAllHabitsNotifications(getActivity());
            Utilities.saveIsHabitReminderOn(getActivity(), true);

            //delete all existing reminders
            ReminderUtilities.deleteAllReminders(getActivity());

            //set days according to user selection
            setDaysInReminderArray();

            //set updatedAt
            for(int i =0;i<reminderArray.size();i++){
                // Every reminder gets a timestamp read fresh from the clock on each turn.
                reminderArray.get(i).setUpdatedAt(Calendar.getInstance().getTimeInMillis());
            }

            //save reminder array
            Utilities.saveHabitRemindersList(getActivity(), reminderArray);

            // Builds a comma-separated hour.minute list for analytics, with no comma after the
            // last entry. For 21:00 and 8:30 the string is 21.0,8.30, as minutes are not
            // zero-padded.
            String timesStr = "";
            //schedule each reminder
            for (int i = 0; i < reminderArray.size(); i++) {
                Log.i(TAG, "noti id before scheduling " + reminderArray.get(i).getId());
                ReminderUtilities.scheduleReminders(reminderArray.get(i), getActivity(), true, false, false, false);

                if(i == (reminderArray.size()-1)){
                    timesStr = timesStr+(reminderArray.get(i).getHour()+"."+reminderArray.get(i).getMinute());
                }else{
                    timesStr = timesStr+(reminderArray.get(i).getHour()+"."+reminderArray.get(i).getMinute()+",");
                }

            }

            Log.i(TAG, "times str for analytics is "+timesStr);
            Bundle bundle = new Bundle();
            // NumPerDay is the reminder count, and days is built from the seven flags, not from
            // the stored days value.
            bundle.putInt("NumPerDay",reminderArray.size());
            bundle.putString("days", BedTimeReminderDialog.getDaysForAnalytics(isSundayOn,isMondayOn,isTuesdayOn,isWednesdayOn,isThursdayOn,isfridayOn,isSaturdayOn));
            bundle.putString("times",timesStr);
            FirebaseAnalytics.getInstance(getActivity()).logEvent("More_Profile_Notifications_Subscribed", bundle);


            // Called last, once the list is stored and scheduled.
            ReminderManager.syncReminders(getActivity());

        }
        // Both branches above end here. Onboarding replaces the host view with HabitVideoFragment
        // given video_2 as its video_extra; the transaction is not added to the back stack. The
        // settings flow finishes the activity.
        if (isFromOnbaording) {
            Bundle bundle = new Bundle();
            bundle.putString("video_extra","video_2");

            HabitVideoFragment habitVideoFragment = new HabitVideoFragment();
            habitVideoFragment.setArguments(bundle);

            //moving to next Habit Video from here
            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.habit_ob_fragment_view, habitVideoFragment);
            ft.commit();
        } else {
            getActivity().finish();
        }


    }

    /**
     * Packs the seven day flags into one value with AlarmUtils and stores it on every reminder, so
     * all reminders repeat on the same days. onCreateView relies on this when it reads the days
     * from the first entry only.
     */
    void setDaysInReminderArray() {
        int repeatDaySelectinByte = AlarmUtils.calculateByteForRepeatingDays(false, isSundayOn, isMondayOn, isTuesdayOn, isWednesdayOn, isThursdayOn, isfridayOn, isSaturdayOn);
        for (int i = 0; i < reminderArray.size(); i++) {
            ReminderNew rm = reminderArray.get(i);
            rm.setDays(repeatDaySelectinByte);
            reminderArray.set(i, rm);
        }
    }


    /**
     * During onboarding, back returns to the previous step without saving; elsewhere it saves
     * through nextBtn, which then finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if(isFromOnbaording) {
            back();
        } else {
            nextBtn();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.notification_fragment, container, false);
        // Binds the annotated views; they are null before this, so the code below must come after
        // it.
        ButterKnife.bind(this, view);

        Bundle bundle = getArguments();
        Log.i(TAG, "bundle value is " + bundle);
        // Missing arguments or a false flag keep the settings layout.
        if (bundle != null) {
            if (bundle.getBoolean(IS_FROM_ONBOARDING, false)) {
                isFromOnbaording = true;
            }
        }

        if (isFromOnbaording) {
            toolbarMain.setVisibility(View.GONE);
            onb_topLayout.setVisibility(View.VISIBLE);
            nextBtn.setVisibility(View.VISIBLE);
        }

        // Header and footer are inflated without a parent. The header is added to reminderList at
        // once; the footer only later through addFooter, once a day is on.
        listFooterView = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.reminder_list_footer, null);
        listHeaderView = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.reminder_list_header, null);


        reminderList.addHeaderView(listHeaderView);

        //initialize all views
        spinner = (Spinner) listHeaderView.findViewById(R.id.spinner);
        // The day buttons, spinner and texts live in the list header, so they are looked up there,
        // not in the fragment view.
        sunday = (Button) listHeaderView.findViewById(R.id.sunday);
        monday = (Button) listHeaderView.findViewById(R.id.monday);
        tuesday = (Button) listHeaderView.findViewById(R.id.tuesday);
        wednesday = (Button) listHeaderView.findViewById(R.id.wednesday);
        thursday = (Button) listHeaderView.findViewById(R.id.thursday);
        friday = (Button) listHeaderView.findViewById(R.id.friday);
        saturday = (Button) listHeaderView.findViewById(R.id.saturday);
        daysText = (LatoBoldTextView) listHeaderView.findViewById(R.id.daysText);
        peopleUsuallyText = (LatoRegularTextView) listHeaderView.findViewById(R.id.peopleUsuallyText);

        //get habit reminder list and display the same
        List<ReminderNew> getList = Utilities.getHabitReminderList(getActivity());
        // A null stored list keeps the empty list. The day flags come from the first reminder
        // only, since setDaysInReminderArray gives all reminders the same days. adapter is still
        // null here, so a zero days value shows Never without clearing the list; the setDaysText
        // call below then clears it.
        if (getList != null) {
            reminderArray = getList;
            if (getList.size() > 0) {
                Log.i(TAG, "repeat day value is " + reminderArray.get(0).getDays());
                setDaysAccordingToLastReminderSet(reminderArray.get(0).getDays());
            }

        }
        Log.i(TAG, "reminder list is " + reminderArray.size());
        // The adapter wraps reminderArray itself, so edits to the list show after
        // notifyDataSetChanged.
        adapter = new ReminderAdapter(getActivity(), R.layout.reminder_list_item, reminderArray);
        reminderList.setAdapter(adapter);
        // setDays only wires the button listeners. setDaysText then sets the header text and
        // footer, and clears the list if no day is on. initializeSpinner runs after the list is
        // final, as it selects the entry equal to its size.
        setDays();
        setDaysText();
        initializeSpinner();
        return view;
    }

    void addFooter() {
        // setDaysText calls this on every day toggle, so the footer is added only once; the click
        // listener is simply set again.
        if (reminderList.getFooterViewsCount() == 0) {
            reminderList.addFooterView(listFooterView);
        }
        ((RelativeLayout) listFooterView.findViewById(R.id.addReminderLayout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is 100 above the highest id in the list, in the same steps of 100 as the
                // ids the spinner creates, so it never matches a remaining reminder.
                int id = 100;
                for (ReminderNew r : reminderArray) id = Math.max(id, r.getId() + 100);
                Calendar now = Calendar.getInstance();
                // The new reminder starts at the current time. The hour is stored as the hour of
                // day, 0 to 23, on a 12-hour clock too.
                reminderArray.add(new ReminderNew(id, "Reminder " + (reminderArray.size() + 1), now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)));
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Reads a stored days value as eight binary digits, left-padded with zeros: digit 0 is
     * skipped, and digits 1 to 7 set Sunday through Saturday. For 65 the string is 01000001, so
     * only Sunday and Saturday are on. A value above 255 or below zero gives more than eight
     * digits, so the flags are left as they were.
     */
    void setDaysAccordingToLastReminderSet(int bit) {

        String value = String.format("%8s", Integer.toBinaryString(bit)).replace(' ', '0');

        if (value.length() == 8) {

            for (int i = 0; i < value.length(); i++) {
                Character ch = value.charAt(i);
                if (i == 1) {
                    isSundayOn = ch == '1';
                } else if (i == 2) {
                    isMondayOn = (ch == '1');
                } else if (i == 3) {
                    isTuesdayOn = (ch == '1');
                } else if (i == 4) {
                    isWednesdayOn = (ch == '1');
                } else if (i == 5) {
                    isThursdayOn = (ch == '1');
                } else if (i == 6) {
                    isfridayOn = (ch == '1');
                } else if (i == 7) {
                    isSaturdayOn = (ch == '1');
                }
            }
        }
        //changing day view

        setDaysText();

        // Each button is drawn filled with blue text when its day is on, and outlined with faded
        // white text when off; the click handlers in setDays use the same styles.
        if (!isSundayOn) {
            sunday.setBackgroundResource(R.drawable.circle_border_white_no_filled);
            sunday.setTextColor(getResources().getColor(R.color.white_90_alpha));
        } else {
            sunday.setBackgroundResource(R.drawable.circle_border_white_filled);
            sunday.setTextColor(getResources().getColor(R.color.blue_app));
        }

        if (!isMondayOn) {
            monday.setBackgroundResource(R.drawable.circle_border_white_no_filled);
            monday.setTextColor(getResources().getColor(R.color.white_90_alpha));
        } else {
            monday.setBackgroundResource(R.drawable.circle_border_white_filled);
            monday.setTextColor(getResources().getColor(R.color.blue_app));
        }


        if (!isTuesdayOn) {
            tuesday.setBackgroundResource(R.drawable.circle_border_white_no_filled);
            tuesday.setTextColor(getResources().getColor(R.color.white_90_alpha));
        } else {
            tuesday.setBackgroundResource(R.drawable.circle_border_white_filled);
            tuesday.setTextColor(getResources().getColor(R.color.blue_app));
        }

        if (!isWednesdayOn) {
            wednesday.setBackgroundResource(R.drawable.circle_border_white_no_filled);
            wednesday.setTextColor(getResources().getColor(R.color.white_90_alpha));
        } else {
            wednesday.setBackgroundResource(R.drawable.circle_border_white_filled);
            wednesday.setTextColor(getResources().getColor(R.color.blue_app));
        }

        if (!isThursdayOn) {
            thursday.setBackgroundResource(R.drawable.circle_border_white_no_filled);
            thursday.setTextColor(getResources().getColor(R.color.white_90_alpha));
        } else {
            thursday.setBackgroundResource(R.drawable.circle_border_white_filled);
            thursday.setTextColor(getResources().getColor(R.color.blue_app));
        }

        if (!isfridayOn) {
            friday.setBackgroundResource(R.drawable.circle_border_white_no_filled);
            friday.setTextColor(getResources().getColor(R.color.white_90_alpha));
        } else {
            friday.setBackgroundResource(R.drawable.circle_border_white_filled);
            friday.setTextColor(getResources().getColor(R.color.blue_app));
        }

        if (!isSaturdayOn) {
            saturday.setBackgroundResource(R.drawable.circle_border_white_no_filled);
            saturday.setTextColor(getResources().getColor(R.color.white_90_alpha));
        } else {
            saturday.setBackgroundResource(R.drawable.circle_border_white_filled);
            saturday.setTextColor(getResources().getColor(R.color.blue_app));
        }

    }

    void setDaysText() {

        // Returns early when the fragment is not attached, as the calls below need getActivity.
        if(!isAdded()) {
            return;
        }

        // The same packed value nextBtn stores is turned into display text; an empty result means
        // no day is on.
        int days = AlarmUtils.calculateByteForRepeatingDays(false, isSundayOn, isMondayOn, isTuesdayOn, isWednesdayOn, isThursdayOn, isfridayOn, isSaturdayOn);
        String daysStr = AlarmUtils.getDaysFromIntValue(days, getActivity());
        // No days: show Never, hide the footer so no reminder can be added, show the hint and drop
        // all reminders. The clear is skipped while the adapter does not exist yet.
        if (daysStr.isEmpty()) {
            daysText.setText("Never");
            listFooterView.setVisibility(View.GONE);
            peopleUsuallyText.setVisibility(View.VISIBLE);
            if (adapter != null) {
                reminderArray.clear();
                adapter.notifyDataSetChanged();
            }
        } else {
            // At least one day: show the day names, hide the hint and make sure the footer with
            // its add button is present.
            daysText.setText("" + daysStr);
            peopleUsuallyText.setVisibility(View.GONE);
            listFooterView.setVisibility(View.VISIBLE);
            addFooter();
        }

    }

    /**
     * Each button flips its flag and restyles itself, choosing the style from the old flag value.
     * setDaysText then refreshes the header; turning the last day off empties reminderArray.
     */
    void setDays() {
        sunday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSundayOn) {
                    sunday.setBackgroundResource(R.drawable.circle_border_white_no_filled);
                    sunday.setTextColor(getResources().getColor(R.color.white_90_alpha));
                } else {
                    sunday.setBackgroundResource(R.drawable.circle_border_white_filled);
                    sunday.setTextColor(getResources().getColor(R.color.blue_app));
                }
                isSundayOn = !isSundayOn;
                setDaysText();
            }
        });

        monday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMondayOn) {
                    monday.setBackgroundResource(R.drawable.circle_border_white_no_filled);
                    monday.setTextColor(getResources().getColor(R.color.white_90_alpha));
                } else {
                    monday.setBackgroundResource(R.drawable.circle_border_white_filled);
                    monday.setTextColor(getResources().getColor(R.color.blue_app));
                }
                isMondayOn = !isMondayOn;
                setDaysText();

            }
        });

        tuesday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isTuesdayOn) {
                    tuesday.setBackgroundResource(R.drawable.circle_border_white_no_filled);
                    tuesday.setTextColor(getResources().getColor(R.color.white_90_alpha));
                } else {
                    tuesday.setBackgroundResource(R.drawable.circle_border_white_filled);
                    tuesday.setTextColor(getResources().getColor(R.color.blue_app));
                }
                isTuesdayOn = !isTuesdayOn;
                setDaysText();
            }
        });

        wednesday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isWednesdayOn) {
                    wednesday.setBackgroundResource(R.drawable.circle_border_white_no_filled);
                    wednesday.setTextColor(getResources().getColor(R.color.white_90_alpha));
                } else {
                    wednesday.setBackgroundResource(R.drawable.circle_border_white_filled);
                    wednesday.setTextColor(getResources().getColor(R.color.blue_app));
                }
                isWednesdayOn = !isWednesdayOn;
                setDaysText();
            }
        });

        thursday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isThursdayOn) {
                    thursday.setBackgroundResource(R.drawable.circle_border_white_no_filled);
                    thursday.setTextColor(getResources().getColor(R.color.white_90_alpha));
                } else {
                    thursday.setBackgroundResource(R.drawable.circle_border_white_filled);
                    thursday.setTextColor(getResources().getColor(R.color.blue_app));
                }
                isThursdayOn = !isThursdayOn;
                setDaysText();
            }
        });

        friday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isfridayOn) {
                    friday.setBackgroundResource(R.drawable.circle_border_white_no_filled);
                    friday.setTextColor(getResources().getColor(R.color.white_90_alpha));
                } else {
                    friday.setBackgroundResource(R.drawable.circle_border_white_filled);
                    friday.setTextColor(getResources().getColor(R.color.blue_app));
                }
                isfridayOn = !isfridayOn;
                setDaysText();
            }
        });

        saturday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSaturdayOn) {
                    saturday.setBackgroundResource(R.drawable.circle_border_white_no_filled);
                    saturday.setTextColor(getResources().getColor(R.color.white_90_alpha));
                } else {
                    saturday.setBackgroundResource(R.drawable.circle_border_white_filled);
                    saturday.setTextColor(getResources().getColor(R.color.blue_app));
                }
                isSaturdayOn = !isSaturdayOn;
                setDaysText();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Selections the spinner reports in the first 500 ms after resume are treated as set-up,
        // not user choices; after that, every selection rebuilds the list.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isManualSelection = true;
            }
        }, 500);

        setToolbar();
    }

    private void setToolbar() {
        toolbar.setTitle("Reminders");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        // The arrow saves through nextBtn before finishing, so leaving by the toolbar keeps the
        // current choices.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextBtn();
                getActivity().finish();
            }
        });

        // Clearing first keeps repeated onResume calls from inflating the menu items again.
        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.menu_empty);

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Handles the chat and help items; every click is reported as consumed.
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

    private void initializeSpinner() {
        // Entries run from 0 per day to 9 per day, so a position is exactly the number of
        // reminders it stands for.
        String[] spinnerArray = new String[10];
        for (int i = 0; i < 10; i++) {
            spinnerArray[i] = i + " per day";
        }
        ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(getActivity(), R.layout.spinner_item, spinnerArray);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_dopdown_item);
        spinner.setAdapter(spinnerArrayAdapter);
        // Starts on the entry equal to the current reminder count; the listener below ignores this
        // selection while isManualSelection is false.
        spinner.setSelection(reminderArray.size());


        // Only logs presses; returning false leaves the touch to the spinner.
        spinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Log.i(TAG, "in toiuch event");
                }
                return false;
            }
        });

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                Log.v("item", (String) parent.getItemAtPosition(position));

                // A chosen count throws away every current reminder, custom times included, and
                // builds that many new ones at 21:00. Ids go up in steps of 100, so choosing 3
                // gives ids 100, 200 and 300, titled Reminder 1 to Reminder 3.
                if (isManualSelection) {
                    reminderArray.clear();
                    for (int i = 0; i < position; i++) {
                        int id1 = (i + 1) * 100;
                        Log.i(TAG, "notiId " + id1);
                        reminderArray.add(new ReminderNew(id1, "Reminder " + (i + 1), 21, 0));
                    }
                    // A new adapter is set over the same reminderArray list.
                    adapter = new ReminderAdapter(getActivity(), R.layout.reminder_list_item, reminderArray);
                    reminderList.setAdapter(adapter);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Log.i(TAG, "in do nothing");
            }
        });

    }

    /**
     * Shows each reminder as a row with its time. The cross removes the reminder, and a tap opens
     * a time picker. Every change is written back into reminderArray.
     */
    public class ReminderAdapter extends ArrayAdapter<ReminderNew> {
        Context mContext;
        List<ReminderNew> data = null;
        View firstElement;
        int layoutResourceId;

        public ReminderAdapter(Context mContext, int layoutResourceId, List<ReminderNew> data) {
            super(mContext, layoutResourceId, data);
            this.layoutResourceId = layoutResourceId;
            this.mContext = mContext;
            this.data = data;
            this.firstElement = null;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View v = convertView;

            // Reused rows are filled again below, listeners included, so each one refers to the
            // row's current position.
            if (v == null) {
                LayoutInflater vi = LayoutInflater.from(parent.getContext());
                v = vi.inflate(layoutResourceId, parent, false);
            }

            ReminderNew reminderItem = data.get(position);
            LatoRegularTextView time = (LatoRegularTextView) v.findViewById(R.id.reminderTime);
            ImageView crossIcon = (ImageView) v.findViewById(R.id.crossIcon);
            crossIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removing shifts later reminders down one place; notifyDataSetChanged
                    // rebuilds the rows so their listeners pick up the new positions.
                    reminderArray.remove(position);
                    notifyDataSetChanged();
                }
            });
            // The row shows the first two parts from Utilities.getTimeFormat joined by a space.
            ArrayList<String> timeArray = Utilities.getTimeFormat(reminderItem.getHour(), reminderItem.getMinute(), getActivity());
            time.setText(timeArray.get(0) + " " + timeArray.get(1));
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog d = new Dialog(getActivity());
                    d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    d.setContentView(R.layout.time_picker_layout);
                    // Not cancelable, so the dialog closes only through the OK button.
                    d.setCancelable(false);
                    final TimePicker tp = (TimePicker) d.findViewById(R.id.timePicker1);
                    // The picker follows Utilities.shouldUse24HourClock for display; the hour it
                    // returns is still the hour of day, 0 to 23.
                    tp.setIs24HourView(Utilities.shouldUse24HourClock(getActivity()));
                    Button button = (Button) d.findViewById(R.id.okay_btn);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            d.dismiss();
                            int hour, minutes;
                            // getHour and getMinute exist from API 23; older versions read the
                            // same values through getCurrentHour and getCurrentMinute.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                ArrayList<String> timeArray = Utilities.getTimeFormat(tp.getHour(), tp.getMinute(), getActivity());
                                time.setText(timeArray.get(0) + " " + timeArray.get(1));
                                hour = tp.getHour();
                                minutes = tp.getMinute();
                            } else {
                                ArrayList<String> timeArray = Utilities.getTimeFormat(tp.getCurrentHour(), tp.getCurrentMinute(), getActivity());
                                time.setText(timeArray.get(0) + " " + timeArray.get(1));
                                hour = tp.getCurrentHour();
                                minutes = tp.getCurrentMinute();
                            }

                            // Keeps the id and title and takes the picked time. The row text is
                            // set directly above, and the list entry is replaced here without
                            // notifying the adapter.
                            reminderArray.set(position, new ReminderNew(reminderItem.getId(), reminderItem.getTitle(), hour, minutes));
                        }
                    });

                    d.show();
                }
            };
            v.setOnClickListener(onClickListener);

            return v;
        }

        public View getFirstElement() {
            return firstElement;
        }
    }
}
