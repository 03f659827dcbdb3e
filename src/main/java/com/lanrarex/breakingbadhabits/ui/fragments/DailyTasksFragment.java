/*
 * Shows a two-item daily checklist for one day of a habit: a behavior check-in and a picture of
 * yourself. Arrow buttons step between the habit's days. The arguments supply the day strings, a
 * starting index, the habit id and the pictures, and habitIndex picks the shown day.
 * setCheckInCountAndToday marks item 0 from that day's local check-ins and zap logs, and
 * setTakeAPicCheckMark marks item 1 from pictures sent that day. setDailyTasks must run before
 * both, because they only change the list once it holds more than one item and an adapter exists.
 * Upload events arriving over EventBus refresh the picture mark.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.CheckInsUtilities;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.MidiaResponse;
import com.lanrarex.breakingbadhabits.db.DatabaseEditor;
import com.lanrarex.breakingbadhabits.model.CheckInsDatabase;
import com.lanrarex.breakingbadhabits.model.DailyTasks;
import com.lanrarex.breakingbadhabits.model.ZapLog;
import com.lanrarex.breakingbadhabits.model.event.OnUploadPictureEvent;
import com.lanrarex.breakingbadhabits.model.event.TabLayoutChangeEvent;
import com.lanrarex.breakingbadhabits.utils.UtilitiesV3;

import io.intercom.android.sdk.Intercom;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DailyTasksFragment extends ChildStackFragment {
    public static final String TAG = "TasksFragment";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbarDivider)
    ImageView toolbarDivider;
    @BindView(R.id.trendBackwardArrow)
    LinearLayout trendBackwardArrow;
    @BindView(R.id.trendForwardArrow)
    LinearLayout trendForwardArrow;
    @BindView(R.id.dailyTaskList)
    ListView dailyTaskList;
    /**
     * Backing list handed to the adapter. setDailyTasks clears and refills it in place, so it
     * holds two items while the switch is on and none while it is off.
     */
    List<DailyTasks> dailyTasks = new ArrayList<>();
    FragmentDashboard.DailyTaskAdapter dailyTaskAdapter;
    @BindView(R.id.howToDailyTaskLayout)
    LinearLayout howToDailyTaskLayout;
    @BindView(R.id.dailyTasksSwitch)
    Switch dailyTasksSwitch;
    @BindView(R.id.habitDate)
    LatoRegularTextView habitDateText;
    /**
     * Day strings parsed by Utilities.getDateForHabitDaysFormat. habitIndex indexes into this
     * list, and goBack and goForward keep it between 0 and size - 1.
     */
    List<String> habitDays = new ArrayList<>();
    int habitIndex;
    /**
     * Set from the size of the day list and only logged here.
     */
    int habitDaysTillToday;
    List<MidiaResponse> dailyPictures = new ArrayList<>();
    /**
     * A value of 0 blocks opening the picture task. Otherwise it filters check-ins to this habit.
     */
    int habitId = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.daily_tasks_fragment, container, false);
        ButterKnife.bind(this, view);
        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
        // EventBus throws if the same subscriber registers twice, and onCreateView can run again
        // for the same fragment instance, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        EventBus.getDefault().post(new TabLayoutChangeEvent(false));

        toolbarDivider.setVisibility(View.INVISIBLE);

        boolean isInfoDismissed = Utilities.getIsDailyTaskInfoDismissed(getActivity());
        if (isInfoDismissed)
            howToDailyTaskLayout.setVisibility(View.GONE);
        else
            howToDailyTaskLayout.setVisibility(View.VISIBLE);

        // Arguments are read only while no days are loaded. When the view is recreated, the
        // habitIndex reached with the arrows is kept rather than reset to the argument value.
        if (habitDays.size() == 0) {
            Bundle bundle = this.getArguments();
            if (bundle != null) {
                habitIndex = bundle.getInt("habitIndex");
                habitDays = bundle.getStringArrayList("daysList");
                habitId = bundle.getInt("habitId");
                habitDaysTillToday = habitDays.size();
                Log.i(TAG, "habit total days " + habitDaysTillToday);
                Log.i(TAG, "habit index " + habitIndex);
                // The pictures argument is read back through getSerializable and cast to
                // ArrayList.
                dailyPictures = (ArrayList<MidiaResponse>) bundle.getSerializable("pictures");
            }
        }

        // setDailyTasks builds the list and adapter first, so the two marking calls after it have
        // items to flag.
        setDailyTasks();
        setTakeAPicCheckMark();
        setCheckInCountAndToday();

        boolean isDailyTasksOn = Utilities.getIsDailyTaskSwitchOn(getActivity());
        if (isDailyTasksOn) {
            dailyTasksSwitch.setChecked(true);
        } else
            dailyTasksSwitch.setChecked(false);

        // The listener is attached after the initial setChecked, so restoring the saved state
        // neither re-saves it nor rebuilds the list.
        dailyTasksSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Utilities.saveIsDailyTaskSwitchOn(getActivity(), isChecked);

                // Turning the switch off empties the list, so the two marking calls skip their
                // updates and the list height becomes 0.
                setDailyTasks();
                setCheckInCountAndToday();
                setTakeAPicCheckMark();
            }
        });

        // Alpha 0.3 dims an arrow that has no day to move to. With 5 days and index 4, the back
        // arrow is at full alpha and the forward arrow is dimmed.
        if (habitIndex <= 0) {
            trendBackwardArrow.setAlpha((float) 0.3);
        } else {
            trendBackwardArrow.setAlpha((float) 1.0);
        }

        if (habitIndex + 1 < habitDays.size()) {
            trendForwardArrow.setAlpha((float) 1.0);
        } else {
            trendForwardArrow.setAlpha((float) 0.3);
        }

        dailyTaskList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions 0 and 1 match the order in which setDailyTasks adds the check-in task
                // and the picture task.
                if (i == 0) {
                    Intent intent = new Intent(getActivity(), DailyTasksActivity.class);
                    intent.putExtra("isCheckIn", true);
                    startActivity(intent);
                } else if (i == 1) {
                    if (habitId == 0) {
                        Toast.makeText(getActivity(), "You don't have an active habit !", Toast.LENGTH_SHORT).show();
                    } else {
                        // dailyPictures is typed as List, so it is copied into an ArrayList to
                        // pass through the Serializable putExtra overload.
                        ArrayList<MidiaResponse> pictures = new ArrayList<>(dailyPictures);
                        Intent intent = new Intent(getActivity(), DailyTasksActivity.class);
                        intent.putExtra("pictures", pictures);
                        // Passes the selected day as epoch milliseconds, taken from the calendar
                        // for habitIndex.
                        intent.putExtra("date", getDateFromHabitDaysAccordingToHabitIndex().getTimeInMillis());
                        intent.putExtra("isCheckIn", false);
                        startActivity(intent);
                    }
                }
            }
        });

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView. Because it happens here and not when the
        // view is destroyed, events can still arrive while no view is attached.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Marks the picture task done when any picture's sentAt falls on the selected day. The match
     * compares year and day-of-year, so a picture from day 45 of the same year counts, while day
     * 45 of another year does not.
     */
    void setTakeAPicCheckMark() {
        Calendar myCalendar = getDateFromHabitDaysAccordingToHabitIndex();
        // Returns early when no days are loaded or habitIndex is past the end of the list.
        if (myCalendar == null) return;
        Log.i(TAG, "this date is " + Utilities.getDateTimeInHumanReadableFormat(myCalendar.getTimeInMillis()));

        List<MidiaResponse> thisDatePictures = new ArrayList<>();
        for (int i = 0; i < dailyPictures.size(); i++) {
            MidiaResponse midiaResponse = dailyPictures.get(i);

            Calendar serverCalendar = Utilities.getDateForDailyPictureString(midiaResponse.getSentAt());
            Log.i(TAG, "server date is " + Utilities.getDateTimeInHumanReadableFormat(serverCalendar.getTimeInMillis()));

            if (myCalendar.get(Calendar.YEAR) == serverCalendar.get(Calendar.YEAR) && myCalendar.get(Calendar.DAY_OF_YEAR) == serverCalendar.get(Calendar.DAY_OF_YEAR)) {
                thisDatePictures.add(midiaResponse);
            }
        }

        // The size check skips the update while the switch is off and the list is empty.
        if (dailyTasks.size() > 1 && dailyTaskAdapter != null) {
            if (thisDatePictures.size() > 0)
                dailyTasks.get(1).setIsCompleted(true);
            else
                dailyTasks.get(1).setIsCompleted(false);

            dailyTaskAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Replaces the whole picture list with the one carried by the event, then recomputes the mark
     * for the selected day.
     */
    @Subscribe
    public void onPictureUpload(OnUploadPictureEvent event) {
        // The subscription lasts until onDestroy, so an event can arrive while the fragment is
        // detached. This guard skips it then.
        if (!isAdded()) return;

        Log.i(TAG, "on picture upload, got array size " + event.getMidiaResponses().size());
        dailyPictures = event.getMidiaResponses();
        setTakeAPicCheckMark();
    }

    /**
     * Each call creates a new adapter over the shared list, with both tasks starting incomplete,
     * and resizes the ListView to fit the new item count.
     */
    private void setDailyTasks() {
        dailyTasks.clear();

        boolean isDailyTasksOn = Utilities.getIsDailyTaskSwitchOn(getActivity());
        if (isDailyTasksOn) {
            DailyTasks task1 = new DailyTasks(getString(R.string.check_in_behavior), false);
            DailyTasks task2 = new DailyTasks(getString(R.string.take_pic_of_yourself), false);
            dailyTasks.add(task1);
            dailyTasks.add(task2);
        }

        dailyTaskAdapter = new FragmentDashboard.DailyTaskAdapter(getActivity(), R.layout.daily_tasks_list_item, dailyTasks);
        dailyTaskList.setAdapter(dailyTaskAdapter);
        setDailyTasksListViewHeight();
    }

    /**
     * Returns null when the day list is empty or habitIndex is at or past its end. Otherwise it
     * returns the parsed calendar for that day.
     */
    Calendar getDateFromHabitDaysAccordingToHabitIndex() {
        Calendar myCalendar = null;
        if (habitIndex < habitDays.size() && habitDays.size() > 0) {
            myCalendar = Utilities.getDateForHabitDaysFormat(habitDays.get(habitIndex));
        }
        return myCalendar;
    }

    /**
     * The toolbar is rebuilt on every resume, so its title, menu and listeners are back in place
     * after returning from a pushed fragment.
     */
    @Override
    public void onResume() {
        super.onResume();
        setToolBar();
    }

    void setToolBar() {
        toolbar.setTitle("Daily Tasks");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        // The menu is cleared before inflating, so repeated resumes do not stack duplicate items.
        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.menu_edit_profile);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_chat:
                        UtilitiesV3.openReAmazeChat(requireActivity());
                        return true;

                    case R.id.action_more_btn:
                        moreOptions();
                        return true;

                    case R.id.action_help:
                        Utilities.openHelp(getActivity());
                        return true;
                }
                // Item ids not matched above are still reported as handled.
                return true;
            }
        });
    }

    /**
     * Choosing item 0 pushes HowToFragment with a how_to argument. Choosing Cancel, or cancelling
     * the dialog, does nothing beyond closing it.
     */
    void moreOptions() {
        final CharSequence[] items = { "How To", "Cancel" };

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Daily Tasks");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                if(item==0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("how_to", "daily_tasks_how_to");
                    push(new HowToFragment(), bundle);
                }
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Counts records in the window from the selected day's calendar up to one day later. It then
     * marks the check-in task done if any count is nonzero and updates the date label.
     */
    void setCheckInCountAndToday() {
        if (!isAdded()) return;

        Calendar selectedCalendar = getDateFromHabitDaysAccordingToHabitIndex();
        int behaviorCount = 0;
        int badCount = 0;
        int goodCount = 0;
        int zapCount = 0;
        int beepCount = 0;
        int simpleZapCount = 0;

        if (selectedCalendar != null) {
            Log.i(TAG, "date to get checkIn is " + Utilities.getDateTimeInHumanReadableFormat(selectedCalendar.getTimeInMillis()));
            // Adding to DAY_OF_MONTH rolls over, so the last day of a month moves to the first day
            // of the next month.
            Calendar nextDateCalendar = Calendar.getInstance();
            nextDateCalendar.setTimeInMillis(selectedCalendar.getTimeInMillis());
            nextDateCalendar.add(Calendar.DAY_OF_MONTH, 1);

            DatabaseEditor databaseEditor = DatabaseEditor.getInstance(getActivity());
            List<CheckInsDatabase> allCheckins = databaseEditor.getCheckInsBetweenDates(selectedCalendar, nextDateCalendar);
            if (allCheckins != null) {
                for (int j = 0; j < allCheckins.size(); j++) {
                    CheckInsDatabase checkInsDatabase = allCheckins.get(j);

                    // Check-ins from other habits are ignored. Check-in types other than the three
                    // listed are read but never counted.
                    if (checkInsDatabase.getHabitId() == habitId) {
                        if (checkInsDatabase.getType() == CheckInsUtilities.CheckInType.COMPLETED_AT.ordinal()) {
                            goodCount++;
                        } else if (checkInsDatabase.getType() == CheckInsUtilities.CheckInType.MISSED_AT.ordinal()) {
                            badCount++;
                        } else if (checkInsDatabase.getType() == CheckInsUtilities.CheckInType.URGED_AT.ordinal()) {
                            behaviorCount++;
                        }
                    }

                }
            }
            // Zap logs are not filtered by habit. Remote and simple zaps go to simpleZapCount,
            // beeps to beepCount, and every other type to zapCount.
            List<ZapLog> allZapLogs = databaseEditor.getAllZapLogData(selectedCalendar, nextDateCalendar);
            if (allZapLogs != null && allZapLogs.size() > 0) {
                for (int zapIndex = 0; zapIndex < allZapLogs.size(); zapIndex++) {
                    if (allZapLogs.get(zapIndex).getType().equals("zap_type_remote") || allZapLogs.get(zapIndex).getType().equals("zap_type_simple")) {
                        simpleZapCount++;
                    } else if (allZapLogs.get(zapIndex).getType().equals("beep_type")) {
                        beepCount++;
                    } else {
                        zapCount++;
                    }
                }
            }

            // Only whether any count is nonzero matters here. A single beep log on that day is
            // enough to mark the check-in task complete.
            if (behaviorCount > 0 || zapCount > 0 || simpleZapCount > 0 || goodCount > 0 || badCount > 0 || beepCount > 0) {
                Log.i(TAG, "going to validate day");
                if (dailyTasks.size() > 1 && dailyTaskAdapter != null) {
                    dailyTasks.get(0).setIsCompleted(true);
                    dailyTaskAdapter.notifyDataSetChanged();
                }
            } else {
                if (dailyTasks.size() > 1 && dailyTaskAdapter != null) {
                    dailyTasks.get(0).setIsCompleted(false);
                    dailyTaskAdapter.notifyDataSetChanged();
                }
            }
            // Fetches the same calendar again as selectedCalendar and shows its date in the
            // header.
            setHabitGraphDate(getDateFromHabitDaysAccordingToHabitIndex().getTime());
        }
    }

    /**
     * Builds the header from the uppercased full weekday name, the abbreviated month and a
     * two-digit day of month. The names follow the device locale.
     */
    void setHabitGraphDate(Date date) {

        CharSequence day = DateFormat.format("EEEE", date);
        CharSequence month = DateFormat.format("MMM", date);
        CharSequence month_day = DateFormat.format("dd", date);

        CharSequence dateString = day.toString().toUpperCase() + " " + month + ' ' + month_day;


        habitDateText.setText(dateString);
    }

    /**
     * Sizes the list at 50dp per task, with no scrolling. For example, 2 tasks at density 2.0 give
     * 200px, and 0 tasks give a height of 0.
     */
    void setDailyTasksListViewHeight() {
        if (!isAdded()) return;

        ViewGroup.LayoutParams layoutParams = dailyTaskList.getLayoutParams();
        float heightInPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, getResources().getDisplayMetrics());
        float calculatedHeight = dailyTasks.size() * heightInPixels;
        Log.i(TAG, "daily task list height is " + calculatedHeight);
        layoutParams.height = (int) (calculatedHeight);
        dailyTaskList.setLayoutParams(layoutParams);
        dailyTaskList.requestLayout();
    }

    /**
     * Saves the dismissal so onCreateView keeps the how-to panel hidden on later visits.
     */
    @OnClick(R.id.gotIt)
    void gotItClicked() {
        Utilities.markDailyTaskInfoDismissed(getActivity());
        howToDailyTaskLayout.setVisibility(View.GONE);
    }

    /**
     * Moving back always leaves a later day to return to, so the forward arrow goes to full alpha.
     * The back arrow dims once index 0 is reached; for example, moving from 1 to 0 dims it.
     */
    @OnClick(R.id.trendBackwardArrow)
    void goBack() {
        if (habitDays.size() > 0) {
            if ((habitIndex - 1) >= 0) {
                habitIndex = habitIndex - 1;
                setCheckInCountAndToday();
                setTakeAPicCheckMark();

                trendForwardArrow.setAlpha((float) 1.0);

                if ((habitIndex - 1) < 0) {
                    trendBackwardArrow.setAlpha((float) 0.3);
                } else {
                    trendBackwardArrow.setAlpha((float) 1.0);
                }
            } else {
                trendBackwardArrow.setAlpha((float) 0.3);
            }
        }
    }

    /**
     * Mirrors goBack. With 3 days, moving from index 1 to 2 dims the forward arrow and restores
     * the back arrow.
     */
    @OnClick(R.id.trendForwardArrow)
    void goForward() {
        if (habitDays.size() > 0) {
            if ((habitIndex + 1) < habitDays.size()) {
                habitIndex = habitIndex + 1;
                setCheckInCountAndToday();
                setTakeAPicCheckMark();

                trendBackwardArrow.setAlpha((float) 1.0);

                if ((habitIndex + 1) < habitDays.size()) {
                    trendForwardArrow.setAlpha((float) 1.0);
                } else {
                    trendForwardArrow.setAlpha((float) 0.3);
                }
            } else {
                trendForwardArrow.setAlpha((float) 0.3);
            }
        }
    }

}
