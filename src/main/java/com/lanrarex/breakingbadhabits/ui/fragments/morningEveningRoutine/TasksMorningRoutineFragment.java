/*
 * Shows one day's morning or evening routine tasks, fetched from the server, and lets the user
 * add, edit, delete, reorder and complete them. The day to show is held in date. Each fetch
 * replaces listItems and the completion list, re-sorts by order and rebuilds TasksAdapter, which
 * reads listItems directly. A row's drag handle sets the drag state, and the list's touch listener
 * then moves the item and sends a new order value when the finger lifts. Completing a task is
 * allowed only for the current day inside the stored time window. Once every task is completed,
 * the first challenge's first commitment is marked complete.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.morningEveningRoutine;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lanrarex.breakingbadhabits.LatoHeavyButton;
import com.lanrarex.breakingbadhabits.LatoHeavyTextView;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.ReminderUtilities;
import com.lanrarex.breakingbadhabits.SharedPrefUtils;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.EmptyObject;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.AccessTokenParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.RoutineParam;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.CommitmentChallengesResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.CommitmentSetting;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.CommitmentsRoutine;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.CompleteRoutineParam;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.CompletedEventParam;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.CompletedRoutineEvents;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.RoutineChallenge;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.RoutineChallengeResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.RoutineEvent;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.TaskRoutineResponse;
import com.lanrarex.breakingbadhabits.model.ReminderNew;
import com.lanrarex.breakingbadhabits.model.event.RoutineBetDeletedEvent;
import com.lanrarex.breakingbadhabits.model.event.UpdateStatsEvent;
import com.lanrarex.breakingbadhabits.ui.fragments.Gratitude.GratitudeOverviewFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Routine type is fixed per instance by the is_morning_routine argument and selects request types,
 * colours, texts and the completion time window.
 */
public class TasksMorningRoutineFragment extends Fragment {
    public static final String ROUTINE_TYPE_MORNING = "morning";
    public static final String ROUTINE_TYPE_EVENING = "evening";
    /**
     * Stays false when no arguments are passed, so the fragment then behaves as the evening
     * routine.
     */
    boolean isMorningRoutine;
    private static final String TAG = "Routine";

    @BindView(R.id.tasksList)
    ListView tasksList;
    @BindView(R.id.addTaskBtn)
    FloatingActionButton addTaskBtn;
    @BindView(R.id.dateText)
    LatoMediumTextView dateText;
    @BindView(R.id.dayText)
    LatoMediumTextView dayText;
    @BindView(R.id.leftArrow)
    ImageView leftArrow;
    @BindView(R.id.rightArrow)
    ImageView rightArrow;
    @BindView(R.id.myRoutineText)
    LatoMediumTextView myRoutineText;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    /**
     * Shared by reference with TasksAdapter, so clearing, moving or sorting it changes the rows
     * once notifyDataSetChanged is called. Drag code and menus index into it by list position.
     */
    List<RoutineEvent> listItems = new ArrayList<>();
    List<RoutineChallenge> challengesList = new ArrayList<>();
    /**
     * Completion records for the shown day; a routine counts as done when a record's calendar
     * event id equals the routine id. markEventComplete appends to it so rows update without a
     * reload.
     */
    List<CompletedRoutineEvents> mCompletedRoutineEvents = new ArrayList<>();
    TasksAdapter adapter;

    RoutineEvent mDraggedEntity;
    Calendar date;
    /**
     * Static, so the count outlives this instance. getRoutines resets it to zero only when the
     * shown day is the current day, then adds one per returned event.
     */
    public static int myRoutineTasksCount;
    LinearLayout listFooterView;
    /**
     * Id, not index, of the routine being dragged; stopDrag sets it to -1. An id is kept because
     * the dragged item's index changes on every move.
     */
    private int mDraggedRoutineId;
    /**
     * Gates the list's touch listener: only while true are move and up events used for reordering.
     */
    private boolean mSortable = false;
    /**
     * Row index the dragged item was last moved to, or -1 before the first move of a drag.
     */
    private int mPosition = -1;
    /**
     * Gap between order values when an item has only one neighbour, and the first step tried
     * between two neighbours.
     */
    private static final long ROUTINE_DEFAULT_ORDER = 10000000;
    /**
     * Adapter position of the row whose drag handle was touched; compared with mPosition on
     * release to decide whether anything moved.
     */
    private int selectedDragPosition = -1;
    /**
     * True while a move is in progress; getView uses it to dim the dragged row.
     */
    boolean isReOrdering = false;
    CommitmentSetting mCommitmentSetting;
    /**
     * Incremented by each getRoutines call; a response is applied only if its captured id still
     * equals this, so a slow reply for a day already left is dropped.
     */
    private int mRoutinesRequestId;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.tasks_morning_routine_fragment, container, false);

        // Binding must come before setDateTexts and setMorningOrEveningMode, which write into the
        // bound views.
        ButterKnife.bind(this, view);

        // The routine type must be read before setMorningOrEveningMode and both requests, which
        // all branch on it.
        Bundle args = getArguments();
        if (args != null) {
            isMorningRoutine = args.getBoolean("is_morning_routine");
        }

        // Starts on the current day; the arrow handlers move it by whole days and getRoutines
        // derives its query window from it.
        date = Calendar.getInstance();

        // getChallenges and getRoutines run independently; challengesList stays empty until its
        // response arrives.
        setDateTexts();
        setMorningOrEveningMode();
        getChallenges();
        getRoutines();

        // Drives drag reordering. Nothing happens until a row's drag handle calls startDrag; then
        // move events shift the dragged item to the row under the finger and release sends the new
        // order.
        tasksList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning false leaves the event to the list's own handling, so normal scrolling
                // and clicks work when no drag is active.
                if (!mSortable) {
                    return false;
                }

                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        // Not consumed, so the list still sees the start of the gesture.
                        return false;

                    case MotionEvent.ACTION_MOVE:
                        isReOrdering = true;
                        int x = (int) event.getX();
                        int y = (int) event.getY();
                        // pointToPosition returns -1 when the point is over no row.
                        int itemNum = tasksList.pointToPosition(x, y);

                        // Rejects -1 and the footer row, whose position is listItems.size()
                        // because addEmptyFooter adds a footer after the data rows.
                        if (itemNum < 0 || itemNum >= listItems.size()) {
                            return false;
                        }

                        // Only a change of row moves the item. For example, with [A, B, C] and A
                        // dragged over row 2, A is removed at 0 giving [B, C], then inserted at 2
                        // giving [B, C, A].
                        if (itemNum != mPosition) {
                            mPosition = itemNum;


                            // The dragged item is looked up by id each time, because earlier moves
                            // have already changed its index.
                            int lastPosition = getPositionWithId(mDraggedRoutineId);
                            if (lastPosition != -1) {
                                RoutineEvent obj = listItems.get(lastPosition);
                                listItems.remove(lastPosition);
                                // If the dragged item was the only element, the list is empty
                                // after removal and the item is appended instead of inserted at
                                // mPosition.
                                if (listItems.size() != 0)
                                    listItems.add(mPosition, obj);
                                else
                                    listItems.add(obj);
                                adapter.notifyDataSetChanged();

                            }
                            Log.i(TAG, "last position " + lastPosition + " mposition " + mPosition);
                        }

                        break;

                    case MotionEvent.ACTION_UP:
                        Log.i(TAG, "action up, got dragged. position " + mPosition + " selected drag " + selectedDragPosition);
                        // After the moves, listItems.get(mPosition) is the dragged item, so that
                        // is the one given a new order. mPosition stays -1 when the finger never
                        // reached another row.
                        if (selectedDragPosition != mPosition) {
                            Log.i(TAG, "going to update source index  " + selectedDragPosition);
                            if (mPosition != -1)
                                commitReorder(listItems.get(mPosition));
                        }
                        isReOrdering = false;
                        stopDrag();
                        // falls through to the same reset as a cancelled gesture
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                        stopDrag();
                        isReOrdering = false;
                        break;
                    default:
                        return false;
                }

                return true;
            }
        });


        setUpListMenu();
        return view;
    }


    /**
     * Linear search by routine id; returns -1 when no item matches.
     */
    private int getPositionWithId(int id) {

        for (int i = 0; i < listItems.size(); i++) {
            if (id == listItems.get(i).getId())
                return i;
        }

        return -1;
    }

    /**
     * Fetches the challenges for this routine type. Only the first entry is later used, for
     * leaving the bet and for completing the daily challenge.
     */
    private void getChallenges() {

        String routineType = isMorningRoutine ? ROUTINE_TYPE_MORNING : ROUTINE_TYPE_EVENING;
        String token = Utilities.getAuthToken(getActivity());
        ApiFactory.getInstance().getRoutineChallenges(token, routineType, new Callback<RoutineChallengeResponse>() {
            @Override
            public void success(RoutineChallengeResponse routineChallengeResponse, Response response) {

                // A null response or a null challenge list keeps the previous list, which starts
                // empty.
                if (routineChallengeResponse != null && routineChallengeResponse.getChallenges() != null) {
                    challengesList = routineChallengeResponse.getChallenges();
                }


            }

            // Errors are ignored, so challengesList keeps its earlier contents.
            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    //Setting animation while changing the dates
    void leftToRightAnim(ListView view) {
        // anim1 plays first and its end listener starts anim2, so the two animations run one after
        // the other on the same list.
        Animation anim2 = AnimationUtils.loadAnimation(getActivity(), R.anim.left_to_right);
        Animation anim1 = AnimationUtils.loadAnimation(getActivity(), R.anim.right_slide);

        view.startAnimation(anim1);

        anim1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.startAnimation(anim2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Mirror of leftToRightAnim, with left_slide first and then right_to_left.
     */
    void rightToLeftAnim(ListView view) {
        Animation anim2 = AnimationUtils.loadAnimation(getActivity(), R.anim.right_to_left);
        Animation anim1 = AnimationUtils.loadAnimation(getActivity(), R.anim.left_slide);

        view.startAnimation(anim1);

        anim1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.startAnimation(anim2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    //----------------------------------------click listeners--------------------------------------
    @OnClick(R.id.rightArrow)
    void rightClicked() {

        // The date only advances while the arrow is enabled, yet the list is still cleared and
        // reloaded either way.
        if (rightArrow.isEnabled()) {
            date.add(Calendar.DATE, 1);
            setDateTexts();
        }

        Calendar futureDate = Calendar.getInstance();
        futureDate.setTimeInMillis(date.getTimeInMillis());
        futureDate.add(Calendar.DATE, 1);
        // Clearing before the reload keeps the previous day's rows from showing until the new
        // response arrives.
        listItems.clear();
        if (adapter != null)
            adapter.notifyDataSetChanged();
        getRoutines();

        rightToLeftAnim(tasksList);
    }

    @OnClick(R.id.leftArrow)
    void leftClicked() {
        // Unlike the right arrow, there is no enabled check, so earlier days can always be
        // reached.
        date.add(Calendar.DATE, -1);
        setDateTexts();
        listItems.clear();
        if (adapter != null)
            adapter.notifyDataSetChanged();
        getRoutines();
        leftToRightAnim(tasksList);
    }


    void setDateTexts() {
        // The date label is the three-letter month name followed by the two-digit day of the
        // month.
        String month = (String) DateFormat.format("MMM", date);
        String day = (String) DateFormat.format("dd", date);
        dateText.setText(month + " " + day);

        // Today, tomorrow and yesterday get relative labels; any other day shows its weekday name.
        if (DateUtils.isToday(date.getTimeInMillis()))
            dayText.setText(R.string.today_string);
        else if (GratitudeOverviewFragment.isTomorrow(date))
            dayText.setText("Tomorrow");
        else if (GratitudeOverviewFragment.isYesterday(date))
            dayText.setText(R.string.yesterday_string);
        else
            dayText.setText(GratitudeOverviewFragment.getDayOfWeek(date.get(Calendar.DAY_OF_WEEK)));
    }

    /**
     * Linear scan of the completion records; returns false when the list is null or holds no
     * record for the id.
     */
    private boolean checkIfCompleted(int id) {

        if (mCompletedRoutineEvents != null) {
            for (int i = 0; i < mCompletedRoutineEvents.size(); i++) {
                Log.i(TAG, "going to check for id " + id + " with id " + mCompletedRoutineEvents.get(i).getCalEventId());
                if (id == mCompletedRoutineEvents.get(i).getCalEventId())
                    return true;
            }
        }
        return false;
    }

    //----------------API'S CALL ---------------------------------------------------------------
    private void getRoutines() {

        // Requests this routine type's events and completions for the shown day and, if this is
        // still the latest request, rebuilds the list sorted by order.
        mProgressBar.setVisibility(View.VISIBLE);
        String routineType = isMorningRoutine ? ROUTINE_TYPE_MORNING : ROUTINE_TYPE_EVENING;

        Calendar fromDate = Calendar.getInstance();
        fromDate.setTimeInMillis(date.getTimeInMillis());

        Calendar toDate = Calendar.getInstance();
        toDate.setTimeInMillis(date.getTimeInMillis());

        // Copies of date are passed so the shared date is not changed by these calculations.
        Calendar finalToDate = Utilities.getMidnightTimeOfDate(toDate);
        Calendar fromMidnightDate = Utilities.getMidnightTimeOfDate(fromDate);
        // The end is one day after the start minus five seconds, so the window stays inside a
        // single calendar day.
        finalToDate.add(Calendar.DATE, 1);
        finalToDate.add(Calendar.SECOND, -5);

        Log.i(TAG, "from date " + Utilities.getStringForServerDateFormatWithSpaces(fromMidnightDate.getTimeInMillis()) + " to date " + Utilities.getStringForServerDateFormatWithSpaces(finalToDate.getTimeInMillis()));


        String token = Utilities.getAuthToken(getActivity());
        // Captured by the callback so a response can be matched against the newest request.
        final int requestId = ++mRoutinesRequestId;
        ApiFactory.getInstance().getRoutines(token, Utilities.getStringForServerDateFormatWithSpaces(fromMidnightDate.getTimeInMillis()), Utilities.getStringForServerDateFormatWithSpaces(finalToDate.getTimeInMillis()), true, routineType, new Callback<TaskRoutineResponse>() {
            @Override
            public void success(TaskRoutineResponse taskRoutineResponse, Response response) {

                // Skips responses that arrive after the fragment is detached or after a newer
                // request was made.
                if (!isAdded() || requestId != mRoutinesRequestId) {
                    return;
                }


                if (taskRoutineResponse != null) {

                    // Compared against a fresh current time, so only the current day resets the
                    // static count.
                    boolean sameDay = Utilities.isSameDay(Calendar.getInstance(), date);
                    if (sameDay) {
                        myRoutineTasksCount = 0;
                    }

                    // A missing completion list becomes empty, so checkIfCompleted and later
                    // appends see a list.
                    mCompletedRoutineEvents = taskRoutineResponse.getCompletions() != null ? taskRoutineResponse.getCompletions() : new ArrayList<>();
                    Log.i(TAG, "server completions size" + mCompletedRoutineEvents.size());
                    Log.i(TAG, "complete events size " + mCompletedRoutineEvents.size());

                    listItems.clear();
                    for (int i = 0; i < taskRoutineResponse.getEvents().size(); i++) {
                        myRoutineTasksCount++;
                        listItems.add(taskRoutineResponse.getEvents().get(i));
                    }

                    // Ascending by order value, the same values commitReorder computes; equal
                    // values keep their server order because the sort is stable.
                    Collections.sort(listItems, new Comparator<RoutineEvent>() {
                        @Override
                        public int compare(RoutineEvent o1, RoutineEvent o2) {
                            return Long.compare(o1.getOrder(), o2.getOrder());
                        }
                    });

                    setReminders();

                }

                // A new adapter is built even when the response is null, so the list shows empty
                // rather than stale rows.
                adapter = new TasksAdapter(getActivity(), R.layout.tasks_morning_routine_list_item, listItems);
                tasksList.setAdapter(adapter);
                mProgressBar.setVisibility(View.GONE);
                addEmptyFooter();
            }

            @Override
            public void failure(RetrofitError error) {
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Passes whether any routine exists so the reminder utility can schedule or cancel this
     * routine type's reminders; skipped when detached because it needs the activity.
     */
    private void setReminders() {


        if (!isAdded()) {
            return;
        }

        ReminderUtilities.scheduleRoutineReminders(isMorningRoutine, listItems.size() > 0, getActivity());
    }

    //----------------------------Footer and its functionality---------------------------------------
    void addEmptyFooter() {

        if (!isAdded()) {
            return;
        }

        // The old footer is removed first so repeated reloads never stack more than one footer.
        if (tasksList.getFooterViewsCount() > 0)
            tasksList.removeFooterView(listFooterView);

        listFooterView = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.dna_list_footer, null);
        tasksList.addFooterView(listFooterView);
    }


    @OnClick(R.id.addTaskBtn)
    void addTask() {
        showCreateTaskDialog(null);
    }

    /**
     * True only if the locally stored routine reminders hold one whose id equals this routine's
     * id; a null routine has none.
     */
    private boolean checkIfHaveReminder(RoutineEvent entity) {

        if (entity == null)
            return false;

        List<ReminderNew> reminders = ReminderUtilities.SharedPref.getRoutinesRemindersList(getActivity());

        for (int i = 0; i < reminders.size(); i++) {
            if (reminders.get(i).getId() == entity.getId())
                return true;
        }

        return false;
    }

    //---------------------Creating Task----------------------------------------------------------

    private void showCreateTaskDialog(RoutineEvent entity) {

        // Serves both create and edit: a null entity means create, otherwise the fields are filled
        // from the routine and the title and button say edit and save.
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.add_task_dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ImageView cancelBtn = (ImageView) dialog.findViewById(R.id.cancelBtn);
        LatoHeavyButton addBtn = (LatoHeavyButton) dialog.findViewById(R.id.addBtn);
        EditText taskEditText = (EditText) dialog.findViewById(R.id.taskNameEditText);
        ImageView taskCrossBtn = (ImageView) dialog.findViewById(R.id.taskCrossBtn);
        LatoMediumTextView title = (LatoMediumTextView) dialog.findViewById(R.id.title);
        EditText taskDescEditText = (EditText) dialog.findViewById(R.id.taskDescEditText);
        ImageView dateTimeBtn = (ImageView) dialog.findViewById(R.id.dateTimeBtn);
        RelativeLayout dateLayout = (RelativeLayout) dialog.findViewById(R.id.dateLayout);
        LatoMediumTextView dueDateText = (LatoMediumTextView) dialog.findViewById(R.id.dueDateText);

        RelativeLayout timePickerLayout = (RelativeLayout) dialog.findViewById(R.id.timePickerLayout);
        TimePicker timePicker = (TimePicker) dialog.findViewById(R.id.timePicker);
        Switch reminderSwitch = (Switch) dialog.findViewById(R.id.reminderSwitch);

        // Can only be true for an existing routine, because checkIfHaveReminder returns false for
        // null.
        boolean checkReminderStatus = checkIfHaveReminder(entity);

        // Attached before setChecked so that a true starting state also shows the time picker.
        reminderSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Log.i(TAG, "on check changed value " + b);
                if (b)
                    timePickerLayout.setVisibility(View.VISIBLE);
                else
                    timePickerLayout.setVisibility(View.GONE);
            }
        });
        reminderSwitch.setChecked(checkReminderStatus);

        // Only the subject is prefilled; the stored reminder time is not loaded into the time
        // picker.
        if (entity != null) {
            taskEditText.setText(entity.getSubject());
            addBtn.setText("SAVE");
            title.setText("Edit Routine");
        }

        dueDateText.setVisibility(View.GONE);
        dateLayout.setVisibility(View.GONE);

        taskCrossBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                taskEditText.setText("");
            }
        });

        taskDescEditText.setVisibility(View.GONE);

        if (isMorningRoutine)
            addBtn.setBackground(getActivity().getResources().getDrawable(R.drawable.task_yellow_btn_round));
        else
            addBtn.setBackground(getActivity().getResources().getDrawable(R.drawable.task_evening_btn_round));

        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Empty or whitespace-only names are rejected with a toast and the dialog stays
                // open.
                if (taskEditText.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getActivity(), "Please enter the task first", Toast.LENGTH_SHORT).show();
                } else {

                    mProgressBar.setVisibility(View.VISIBLE);

                    // An existing reminder is cancelled before saving; createRoutine schedules a
                    // new one after the server confirms, if the switch is on.
                    if (checkReminderStatus) {
                        ReminderUtilities.cancelRoutineNotification(entity.getId(), getActivity());
                    }

                    // The hour and minute come from the time picker even when the switch is off;
                    // createRoutine then ignores them.
                    createRoutine(taskEditText.getText().toString().trim(), entity, reminderSwitch.isChecked(), timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                    dialog.dismiss();
                }

            }
        });


        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Builds a daily routine event and sends it as an update when an entity is given, otherwise as
     * a new routine. On success the list is reloaded and an optional notification is scheduled
     * under the id the server returns.
     */
    private void createRoutine(String taskName, RoutineEvent entity, boolean enableNotification, int hours, int minutes) {

        String routineType = isMorningRoutine ? ROUTINE_TYPE_MORNING : ROUTINE_TYPE_EVENING;

        // The window is built on today's date whatever day is shown: morning runs 05:00 to 10:00,
        // evening 19:00 to 23:59:59.
        Calendar startDate = Utilities.getMidnightTimeOfDate(Calendar.getInstance());
        Calendar endDate = Utilities.getMidnightTimeOfDate(Calendar.getInstance());

        if (isMorningRoutine) {
            startDate.set(Calendar.HOUR_OF_DAY, 5);
            endDate.set(Calendar.HOUR_OF_DAY, 10);
        } else {
            startDate.set(Calendar.HOUR_OF_DAY, 19);
            endDate.set(Calendar.HOUR_OF_DAY, 23);
            endDate.set(Calendar.MINUTE, 59);
            endDate.set(Calendar.SECOND, 59);
        }

        // Every routine is sent with a daily recurrence, an empty second text field and the same
        // fixed end of recurrence.
        RoutineEvent routineEvent = new RoutineEvent(taskName, "", Utilities.getStringForServerDateFormatWithSpaces(startDate.getTimeInMillis()), Utilities.getStringForServerDateFormatWithSpaces(endDate.getTimeInMillis()), "DAILY", "2200-01-01 00:00:00 +0500", routineType);
        RoutineParam routineParam = new RoutineParam(Utilities.getAuthToken(getActivity()), routineEvent);

        // An edit goes to UpdateRoutine under the existing routine's id; a new routine goes to
        // createRoutines.
        if (entity != null) {
            ApiFactory.getInstance().UpdateRoutine(String.valueOf(entity.getId()), routineParam, new Callback<RoutineEvent>() {
                @Override
                public void success(RoutineEvent routineEvent, Response response) {

                    if (routineEvent != null) {
                        listItems.clear();
                        getRoutines();
                        setReminders();
                        // Only the update path logs this analytics event, with the shown date
                        // attached.
                        String eventName = "Routine_" + (isMorningRoutine ? "Morning" : "Evening") + "_AddedRoutine";
                        Bundle bundle = new Bundle();
                        bundle.putString("datetime", Utilities.getStringForServerDateFormatWithSpaces(date.getTimeInMillis()));
                        FirebaseAnalytics.getInstance(getActivity()).logEvent(eventName, bundle);

                        // The reminder takes its id from the server reply, so it matches the id
                        // checkIfHaveReminder looks up later.
                        if (enableNotification) {
                            ReminderNew reminder = new ReminderNew(routineEvent.getId(), taskName, hours, minutes);
                            ReminderUtilities.scheduleNotificationForRoutineReminders(reminder, getActivity(), date);
                        }
                    }

                    mProgressBar.setVisibility(View.GONE);
                }

                @Override
                public void failure(RetrofitError error) {
                    mProgressBar.setVisibility(View.GONE);
                }
            });
        } else {
            // Same handling as the update path, without the analytics event.
            ApiFactory.getInstance().createRoutines(routineParam, new Callback<RoutineEvent>() {
                @Override
                public void success(RoutineEvent routineEvent, Response response) {
                    if (routineEvent != null) {
                        listItems.clear();
                        getRoutines();

                        setReminders();

                        if (enableNotification) {
                            ReminderNew reminder = new ReminderNew(routineEvent.getId(), taskName, hours, minutes);
                            ReminderUtilities.scheduleNotificationForRoutineReminders(reminder, getActivity(), date);
                        }
                    }

                    mProgressBar.setVisibility(View.GONE);
                }

                @Override
                public void failure(RetrofitError error) {
                    mProgressBar.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Uses the yellow tint and morning title when isMorningRoutine is true, otherwise the blue
     * tint and evening title.
     */
    public void setMorningOrEveningMode() {
        if (isMorningRoutine) {
            addTaskBtn.setBackgroundTintList(ColorStateList.valueOf(getActivity().getResources().getColor(R.color.morning_routine_yellow)));
            myRoutineText.setText("My morning routine");
        } else {
            addTaskBtn.setBackgroundTintList(ColorStateList.valueOf(getActivity().getResources().getColor(R.color.evening_routine_blue)));
            myRoutineText.setText("My evening routine");
        }
    }

    //--------------------Adapter---------------------------------------------------------------

    public class TasksAdapter extends ArrayAdapter<RoutineEvent> {
        /**
         * Binds each RoutineEvent to a row: subject, completed styling, drag highlight, tap to
         * complete, long press for edit or delete, and a drag handle.
         */
        Context mContext;
        int layoutResourceId;
        List<RoutineEvent> data = null;
        private PackageManager pm;

        /**
         * data is the list passed in, which getRoutines always gives as listItems, so both share
         * the same contents.
         */
        public TasksAdapter(Context context, int layoutResourceId, List<RoutineEvent> data) {
            super(context, layoutResourceId, data);
            this.layoutResourceId = layoutResourceId;
            this.mContext = context;
            this.data = data;
            pm = getActivity().getPackageManager();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Rows are recycled, so every listener and style below is set again on each bind to
            // match the current item.
            View row = convertView;

            if (row == null) {
                row = LayoutInflater.from(parent.getContext()).inflate(layoutResourceId, parent, false);
            }

            final RoutineEvent item = data.get(position);
            ImageView status = (ImageView) row.findViewById(R.id.status);
            LatoHeavyTextView title = (LatoHeavyTextView) row.findViewById(R.id.taskTitle);
            RelativeLayout mainView = (RelativeLayout) row.findViewById(R.id.mainView);
            RelativeLayout backgroundView = (RelativeLayout) row.findViewById(R.id.backgroundView);
            ImageView reorderButton = (ImageView) row.findViewById(R.id.reorderBtn);

            // Tapping an open task on the current day asks for confirmation and then marks it
            // complete; completed tasks and other days ignore the tap.
            mainView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (checkIfCompleted(item.getId()))
                        return;
                    Calendar today = Calendar.getInstance();
                    // Compares day of year and year, so only the current day qualifies, not the
                    // same weekday in another week.
                    boolean isTodayTab = (date.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) && (date.get(Calendar.YEAR) == today.get(Calendar.YEAR));
                    if (isTodayTab) {
                        Log.i(TAG, "same day");
                        if (checkIfCanCompleteThisRoutine())
                            new AlertDialog.Builder(getActivity())
                                    .setTitle("Confirm")
                                    .setMessage("Did you complete the selected task?")
                                    .setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            markEventComplete(item.getId());
                                        }
                                    })
                                    .setNegativeButton(android.R.string.no, null).show();
                    }

                }
            });

            // Touching the handle starts a drag of this row; only the down event is consumed.
            reorderButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // Recorded on every touch event, so on release it holds the row where the drag
                    // began.
                    selectedDragPosition = position;

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // The argument is the routine id, not an index; startDrag stores it in
                        // mDraggedRoutineId.
                        startDrag(item.getId());
                        return true;
                    } else
                        return false;
                }
            });

            // While reordering, the dragged row gets the dimmed background, and every row does
            // when mDraggedRoutineId is -1. Other rows are reset to no color because views are
            // recycled.
            if (((mDraggedRoutineId == -1) || (mDraggedRoutineId == item.getId())) && isReOrdering)
                backgroundView.setBackgroundColor(mContext.getResources().getColor(R.color.black_alpha_20));
            else
                backgroundView.setBackgroundColor(Color.TRANSPARENT);

            // A long press opens the edit or delete menu for this row's position.
            mainView.setOnLongClickListener(new View.OnLongClickListener() {
                                                @Override
                                                public boolean onLongClick(View v) {
                                                    showEditDeleteDialog(position);

                                                    return true;
                                                }
                                            }
            );

            title.setText(item.getSubject());


            // Completed rows get the checked icon, struck-through gray text and the off-white
            // border.
            if (checkIfCompleted(item.getId())) {
                status.setBackground(getResources().getDrawable(R.drawable.routine_checked));
                status.setImageResource(R.color.transparent);
                title.setPaintFlags(title.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                title.setTextColor(getResources().getColor(R.color.remote_text_color_gray));
                mainView.setBackground(getResources().getDrawable(R.drawable.border_shadow_offwhite));
            } else {
                // Every style from the completed branch is reset here, because a recycled row may
                // still carry it.
                status.setBackground(getResources().getDrawable(R.drawable.routine_unchecked));
                status.setImageResource(R.drawable.routine_unchecked);
                title.setPaintFlags(title.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                title.setTextColor(getResources().getColor(R.color.black_sleep_bg));
                mainView.setBackground(getResources().getDrawable(R.drawable.border_shadow));
            }

            return row;
        }
    }

    // -------------------drag drop----------------------------------------------------------

    private void startDrag(int routineId) {
        // Clears the last target row, enables the list's touch listener and records the dragged
        // id; the refresh redraws rows so the dragged one is dimmed.
        Log.i(TAG, "in start drag");

        mPosition = -1;
        mSortable = true;
        mDraggedRoutineId = routineId;
        adapter.notifyDataSetChanged();
    }

    /**
     * Resets all drag state and refreshes so any dimmed row returns to transparent.
     */
    private void stopDrag() {
        mPosition = -1;
        mSortable = false;
        mDraggedRoutineId = -1;
        adapter.notifyDataSetChanged();
    }

    /**
     * Same search by id as getPositionWithId, with each subject logged.
     */
    private int findRoutineItem(int routineId) {
        for (int i = 0; i < listItems.size(); i++) {
            Log.i(TAG, "routine " + listItems.get(i).getSubject() + " at index " + i);
            long id = listItems.get(i).getId();
            if (routineId == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Gives the moved item an order value between its new neighbours, stores it locally and sends
     * it to the server. Long.MIN_VALUE marks a neighbour that does not exist.
     */
    private void commitReorder(RoutineEvent source) {
        long beforeOrderValue = Long.MIN_VALUE;
        long afterOrderValue = Long.MIN_VALUE;
        long newReorderValue = Long.MIN_VALUE;

        List<RoutineEvent> list = listItems;

        // With no items there is nothing to reorder.
        if (list.size() == 0) {
            Log.i(TAG, "no old or new routines");
            return;
        }

        // If the item is not found, both neighbour values stay unset and the method returns
        // without a change.
        int sourceIndex = findRoutineItem(source.getId());
        if (sourceIndex != -1) {
            Log.i(TAG, "index is " + sourceIndex);
            if (sourceIndex > 0) {

                Log.i(TAG, "before is" + list.get(sourceIndex - 1).getOrder());
                beforeOrderValue = list.get(sourceIndex - 1).getOrder();
            }

            if (sourceIndex < list.size() - 1) {

                Log.i(TAG, "after is" + list.get(sourceIndex + 1).getOrder());
                afterOrderValue = list.get(sourceIndex + 1).getOrder();
            }
        }

        Log.i(TAG, "source " + source);

        // Worked case: neighbours 10,000,000 and 20,000,000 give 10,000,000 + 10,000,000 =
        // 20,000,000, not below the next value, so the step becomes 1,000,000 and the new order is
        // 11,000,000.
        long defaultOrder = ROUTINE_DEFAULT_ORDER;
        // check if both before and after's order values are defined
        if ((beforeOrderValue != Long.MIN_VALUE) &&
                (afterOrderValue != Long.MIN_VALUE)) {
            // shrink the step until it fits between the two neighbours
            while (beforeOrderValue + defaultOrder >= afterOrderValue && defaultOrder > 0)
                defaultOrder /= 10;
            newReorderValue = beforeOrderValue + defaultOrder;
        } else if (beforeOrderValue != Long.MIN_VALUE) {
            // only the previous item has an order, so place this one after it
            newReorderValue = beforeOrderValue + ROUTINE_DEFAULT_ORDER;
        } else if (afterOrderValue != Long.MIN_VALUE) {
            // only the next item has an order, so place this one before it
            newReorderValue = afterOrderValue - ROUTINE_DEFAULT_ORDER;
        }

        // neither neighbour had an order value
        if (newReorderValue == Long.MIN_VALUE) {
            Log.i(TAG, "no new order");
            return;
        }

        // Set at once so the local list already matches the value sent.
        source.setOrder(newReorderValue);
        // prepare and sending order over the network
        final int index = sourceIndex;
        final RoutineEvent item = source;
        final long order = newReorderValue;

        // The request body carries only the new order value.
        RoutineEvent routineEvent = new RoutineEvent(newReorderValue);

        RoutineParam routineParam = new RoutineParam(Utilities.getAuthToken(getActivity()), routineEvent);

        ApiFactory.getInstance().UpdateRoutineOrder(String.valueOf(source.getId()), routineParam, new Callback<RoutineEvent>() {
            @Override
            public void success(RoutineEvent routineEvent, Response response) {
                Log.i(TAG, "successfully reordered");

                // Writes the order back at the index captured when the reorder started.
                if (routineEvent != null) {
                    item.setOrder(order);
                    listItems.set(index, item);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.i(TAG, "failed reordering");
                // On failure the day is reloaded so the list shows the server's order again.
                if (isAdded()) {
                    getRoutines();
                }
            }
        });
    }

    /**
     * The position is resolved in listItems when an option is tapped, so it refers to whatever
     * item sits there then.
     */
    private void showEditDeleteDialog(final int index) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Please select");

        final String[] options = {"Edit", "Delete"};
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    // Option 0 opens the shared create dialog in edit mode; option 1 deletes.
                    showCreateTaskDialog(listItems.get(index));
                } else if (which == 1) {
                    deleteTask(listItems.get(index));
                }
            }
        });

        builder.create().show();
    }

    /**
     * Offered after the last routine is deleted; Yes deletes the first challenge of this routine
     * type, No does nothing.
     */
    private void showQuitBetDialog() {
        new android.app.AlertDialog.Builder(getActivity())
                .setTitle("You have no routine setup.\u00a0Do you want to leave the daily bet as well?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {


                        // Without a loaded challenge, choosing Yes sends no request.
                        if (challengesList != null && challengesList.size() > 0) {
                            mProgressBar.setVisibility(View.VISIBLE);
                            ApiFactory.getInstance().deleteRoutineChallenge(String.valueOf(challengesList.get(0).getId()), Utilities.getAuthToken(getActivity()), new Callback<EmptyObject>() {
                                @Override
                                public void success(EmptyObject emptyObject, Response response) {
                                    mProgressBar.setVisibility(View.GONE);
                                    // Only status 200 shows the toast and posts
                                    // RoutineBetDeletedEvent for other listeners.
                                    if (response.getStatus() == 200) {
                                        Toast.makeText(getActivity(), "Left the bet !", Toast.LENGTH_SHORT).show();
                                        EventBus.getDefault().post(new RoutineBetDeletedEvent());
                                    }
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    mProgressBar.setVisibility(View.GONE);
                                    Utilities.showErrorToast(getActivity());
                                }
                            });
                        }
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();

    }

    /**
     * Deletes the routine on the server, then cancels its notification, reloads the day and
     * updates reminders.
     */
    private void deleteTask(RoutineEvent item) {
        mProgressBar.setVisibility(View.VISIBLE);
        ApiFactory.getInstance().deleteRoutine(String.valueOf(item.getId()), Utilities.getAuthToken(getActivity()), new Callback<EmptyObject>() {
            @Override
            public void success(EmptyObject emptyObject, Response response) {
                mProgressBar.setVisibility(View.GONE);

                // The progress bar is hidden before this check; the rest needs the activity.
                if (!isAdded()) {
                    return;
                }

                ReminderUtilities.cancelRoutineNotification(item.getId(), getActivity());

                // listItems still holds the list from before the deletion, so a size of one means
                // the last routine was just removed.
                if (listItems.size() == 1)
                    showQuitBetDialog();

                // Cleared before the reload so the deleted row is not shown in the meantime.
                listItems.clear();
                getRoutines();
                setReminders();
            }

            @Override
            public void failure(RetrofitError error) {
                mProgressBar.setVisibility(View.GONE);
                if (!isAdded()) {
                    return;
                }
                Utilities.showErrorToast(getActivity());
            }
        });
    }
    //------------------------------------list menu------------------------------------------------

    private void setUpListMenu() {

    }
//-------------------------------Marking complete-------------------------------------------------

    private void showAlert(String title, String message) {

        // Skipped when detached, since the dialog needs the activity.
        if (!isAdded()) {
            return;
        }

        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                })
                .show();
    }

    /**
     * True only when now lies strictly inside today's window. Only the hour and minute are taken
     * from the stored start and end times and applied to today's date (an evening hour 0 to the
     * next day's). Otherwise an alert says whether it is too early or too late, and false is
     * returned.
     */
    private boolean checkIfCanCompleteThisRoutine() {

        Calendar currentTime = Calendar.getInstance();
        Calendar startTime;
        Calendar endTime;

        Calendar startCal = Calendar.getInstance();
        Calendar endCal = Calendar.getInstance();

        if (isMorningRoutine) {
            startCal.setTimeInMillis(SharedPrefUtils.Routine.getMorningRoutineStartTime(getActivity()));
            endCal.setTimeInMillis(SharedPrefUtils.Routine.getMorningRoutineEndTime(getActivity()));
        } else {
            startCal.setTimeInMillis(SharedPrefUtils.Routine.getEveningRoutineStartTime(getActivity()));
            endCal.setTimeInMillis(SharedPrefUtils.Routine.getEveningRoutineEndTime(getActivity()));
        }

        startTime = Calendar.getInstance();
        startTime.set(Calendar.HOUR_OF_DAY, startCal.get(Calendar.HOUR_OF_DAY));
        startTime.set(Calendar.MINUTE, startCal.get(Calendar.MINUTE));
        startTime.set(Calendar.SECOND, 0);

        endTime = Calendar.getInstance();
        endTime.set(Calendar.HOUR_OF_DAY, endCal.get(Calendar.HOUR_OF_DAY));
        endTime.set(Calendar.MINUTE, endCal.get(Calendar.MINUTE));
        endTime.set(Calendar.SECOND, 0);
        // An evening time in hour 0 belongs to the next day, as when the times were chosen.
        if (!isMorningRoutine) {
            if (startTime.get(Calendar.HOUR_OF_DAY) == 0) startTime.add(Calendar.DATE, 1);
            if (endTime.get(Calendar.HOUR_OF_DAY) == 0) endTime.add(Calendar.DATE, 1);
            if (currentTime.get(Calendar.HOUR_OF_DAY) == 0) currentTime.add(Calendar.DATE, 1);
        }

        // Both ends are exclusive. Worked case: an evening window of 19:00 to 00:30 moves the end
        // to tomorrow, so 23:00 passes; at 00:10 the current time also moves to tomorrow and still
        // falls inside.
        if (currentTime.after(startTime) && currentTime.before(endTime)) {
            return true;
        }

        String startAmPm = (startCal.get(Calendar.AM_PM) == Calendar.AM) ? " AM" : " PM";
        String endAmPm = (endCal.get(Calendar.AM_PM) == Calendar.AM) ? " AM" : " PM";

        if (currentTime.before(startTime)) {
            // Calendar.HOUR runs 0 to 11, so 0 is shown as 12; a stored 00:30 reads 12:30 AM.
            int hours = startCal.get(Calendar.HOUR);
            if (hours == 0)
                hours = 12;
            int minutes = startCal.get(Calendar.MINUTE);
            String time = String.format("%02d:%02d", hours, minutes);
            if (isMorningRoutine)
                Log.i(TAG, "time is hhh " + time);
            showAlert("Too Early", "You can only complete this task after " + time + " " + startAmPm);
        } else if (currentTime.after(endTime)) {
            int hours = endCal.get(Calendar.HOUR);
            if (hours == 0)
                hours = 12;
            int minutes = endCal.get(Calendar.MINUTE);
            String time = String.format("%02d:%02d", hours, minutes);
            showAlert("Too Late", "You can only complete this task before " + time + " " + endAmPm);
        }

        return false;
    }

    private void markEventComplete(int routineId) {

        // Checked before the progress bar is shown, so an offline tap only shows a toast.
        if (!Utilities.checkInternetConnectionWorkingOrNot(getActivity())) {
            Toast.makeText(getActivity(), "No working internet.", Toast.LENGTH_SHORT).show();
            return;
        }

        mProgressBar.setVisibility(View.VISIBLE);

        CompletedEventParam completedEventParam = new CompletedEventParam();
        // Completion time is the moment of the request, not the shown date.
        String completedAt = Utilities.getStringForServerDateFormatWithSpaces(Calendar.getInstance().getTimeInMillis());
        completedEventParam.setCompletedAt(completedAt);

        CompleteRoutineParam completeRoutineParam = new CompleteRoutineParam(Utilities.getAuthToken(getActivity()), completedEventParam);

        ApiFactory.getInstance().completeRoutines(String.valueOf(routineId), completeRoutineParam, new Callback<CompletedRoutineEvents>() {
            @Override
            public void success(CompletedRoutineEvents completedRoutineEvents, Response response) {
                if (completedRoutineEvents != null) {

                    String eventName = "Routine_" + (isMorningRoutine ? "Morning" : "Evening") + "_CompletedRoutine";
                    Bundle bundle = new Bundle();
                    bundle.putString("datetime", Utilities.getStringForServerDateFormatWithSpaces(date.getTimeInMillis()));
                    FirebaseAnalytics.getInstance(getActivity()).logEvent(eventName, bundle);

                    // Appending locally lets checkIfCompleted and the adapter refresh show the row
                    // as done without a reload.
                    if (mCompletedRoutineEvents != null) {
                        mCompletedRoutineEvents.add(completedRoutineEvents);
                    }
                    checkIfAllTheEventsAreCompleted();
                }
                mProgressBar.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded()) {
                    return;
                }
                mProgressBar.setVisibility(View.GONE);
                Utilities.showErrorToast(getActivity());
            }
        });

    }


    /**
     * Checks every routine in listItems against the completion records and stops at the first
     * routine with none. With no routines the flag stays true.
     */
    private void checkIfAllTheEventsAreCompleted() {

        boolean allCompleted = true;
        // Nested scan, so the cost grows with routines times completions.
        for (int i = 0; i < listItems.size(); i++) {

            boolean isCompleted = false;
            for (int j = 0; j < mCompletedRoutineEvents.size(); j++) {
                Log.i(TAG, "_going to check for id " + listItems.get(i).getId() + " with id " + mCompletedRoutineEvents.get(j).getCalEventId());
                if (listItems.get(i).getId() == (mCompletedRoutineEvents.get(j).getCalEventId()))
                    isCompleted = true;
            }

            if (!isCompleted) {
                allCompleted = false;
                break;
            }

        }


        // When everything is done, the won event is logged and the challenge is completed through
        // getCommitments.
        if (allCompleted) {

            String eventName = "Routine_" + (isMorningRoutine ? "Morning" : "Evening") + "_WonChallenge";
            Bundle bundle = new Bundle();
            bundle.putString("datetime", Utilities.getStringForServerDateFormatWithSpaces(date.getTimeInMillis()));
            FirebaseAnalytics.getInstance(getActivity()).logEvent(eventName, bundle);

            getCommitments();
        }

    }

    /**
     * Fetches the commitments of the first challenge and completes the challenge for the first
     * commitment returned; does nothing when no challenge has been loaded.
     */
    private void getCommitments() {

        Log.i(TAG, "going to get commitments");

        if (!isAdded()) {
            return;
        }

        // Relies on getChallenges having finished; an empty list skips the request.
        if (challengesList != null && challengesList.size() > 0) {

            ApiFactory.getInstance().getCommitmentChallenges(String.valueOf(challengesList.get(0).getId()), Utilities.getAuthToken(getActivity()), true, new Callback<CommitmentChallengesResponse>() {
                @Override
                public void success(CommitmentChallengesResponse commitmentChallengesResponse, Response response) {

                    Log.i(TAG, "commitment success");

                    if (commitmentChallengesResponse != null) {

                        List<CommitmentsRoutine> data = commitmentChallengesResponse.getCommitments();
                        if (data != null && data.size() > 0) {

                            // Only the first commitment in the response is used.
                            markChallengeComplete(challengesList.get(0).getId(), data.get(0).getId());
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.i(TAG, "commitment failure " + error.getLocalizedMessage());
                }
            });
        }
    }

    /**
     * Tells the server the challenge is complete for this commitment, then shows a congratulation
     * dialog and posts UpdateStatsEvent.
     */
    private void markChallengeComplete(int challengeId, int commitmentId) {
        if (!isAdded()) {
            return;
        }

        AccessTokenParam accessTokenParam = new AccessTokenParam(Utilities.getAuthToken(getActivity()));

        ApiFactory.getInstance().completeChallenge(String.valueOf(challengeId), String.valueOf(commitmentId), accessTokenParam, new Callback<EmptyObject>() {
            @Override
            public void success(EmptyObject emptyObject, Response response) {
                Log.i(TAG, "on complete challenge success");

                if (!isAdded()) {
                    return;
                }

                AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                alertDialog.setTitle("Congratulations!");
                alertDialog.setMessage("Congratulations on completing daily challenge. Your complete winnings will be announced once this iteration is complete. You can see your winnings in stats section once available.");
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Okay",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                alertDialog.show();


                // Posted on the default EventBus so other screens can refresh their statistics.
                EventBus.getDefault().post(new UpdateStatsEvent());
            }

            @Override
            public void failure(RetrofitError error) {
                Log.i(TAG, "on complete challenge failure " + error.getLocalizedMessage());
            }
        });
    }
}
