/*
 * Shows one day's coaching tasks for a group, with each member's tasks listed under a header row
 * for that member. The shared date Calendar picks the day. It starts from the "date" argument and
 * moves one day at a time with the arrows or a swipe, which refetch at once. It also takes the day
 * chosen in the add dialog, which is fetched once the new task is saved. getCoachTasks fetches the
 * day's users and tasks, orders the tasks with sortListBasedOnSections and rebuilds
 * CoachingTaskSectionAdapter from them. Creating or starring a task, resuming, and EventBus events
 * for picture uploads or completed tasks all end in the same refetch.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.Coaching;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.DatePicker;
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
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.lanrarex.breakingbadhabits.LatoHeavyButton;
import com.lanrarex.breakingbadhabits.LatoHeavyTextView;
import com.lanrarex.breakingbadhabits.LatoLightTextView;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.OnSwipeTouchListener;
import com.lanrarex.breakingbadhabits.PictureUploadManagerCoach;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.ReminderUtilities;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.CoachTask;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.CoachTaskParam;
import com.lanrarex.breakingbadhabits.api.apiResponseCoaching.GroupAssociations;
import com.lanrarex.breakingbadhabits.api.apiResponseCoaching.GroupCoachingTasksResponse;
import com.lanrarex.breakingbadhabits.api.apiResponseCoaching.UserCoach;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.CoachTaskResponse;
import com.lanrarex.breakingbadhabits.model.PictureUploadCoachEvent;
import com.lanrarex.breakingbadhabits.model.ReminderNew;
import com.lanrarex.breakingbadhabits.model.event.TaskCompletedIndexEvent;
import com.lanrarex.breakingbadhabits.ui.fragments.Gratitude.GratitudeOverviewFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.NotesDetailFragment;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * State is split by lifetime: date is rebuilt with each view, while list, the adapter and the
 * EventBus registration last as long as the fragment instance.
 */
public class TaskSectionedCoachingFragment extends Fragment {
    private static final String TAG = "coachTaskFrag";

    @BindView(R.id.listView)
    ListView listView;

    @BindView(R.id.dayText)
    LatoMediumTextView dayText;

    @BindView(R.id.dateText)
    LatoMediumTextView dateText;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * The day on screen. Arrows, swipes and the add dialog change it in place; getCoachTasks,
     * createTask and setDateTexts read it, and a fetch response is applied only if its day string
     * still matches this day.
     */
    Calendar date;
    TasksCoachingFragment.TasksAdapter tasksAdapter;

    /**
     * Tasks of the last applied response, already in section order; cleared before a day change
     * and replaced, not merged, when the next response arrives.
     */
    List<CoachTaskResponse> list = new ArrayList<>();
    List<GroupAssociations> mGroupAssociations = new ArrayList<>();

    @BindView(R.id.addTaskBtn)
    FloatingActionButton addTaskBtn;

    /**
     * Number of the signed-in user's tasks on today's date, recounted from zero whenever a
     * response for today is built; responses for other days leave it untouched. E.g. viewing today
     * with three own tasks sets it to 3, and moving to tomorrow then keeps 3.
     */
    public static int myTasksCount = 0;

    @BindView(R.id.containerView)
    RelativeLayout containerView;

    @BindView(R.id.leftArrow)
    ImageView leftArrow;

    @BindView(R.id.rightArrow)
    ImageView rightArrow;

    @BindView(R.id.noTasksText)
    LatoMediumTextView noTasksText;

    /**
     * The framework re-creates fragments through a public no-argument constructor, which is why
     * the day arrives in the arguments Bundle instead.
     */
    public TaskSectionedCoachingFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.tasks_fragment_layout, container, false);
        ButterKnife.bind(this, view);


        // Defaults to now. When arguments exist the "date" long wins, and Bundle.getLong yields 0
        // if that key is absent.
        long dateTIme = Calendar.getInstance().getTimeInMillis();
        Bundle args = getArguments();
        if (args != null) {
            dateTIme = args.getLong("date");
        }

        // onCreateView can run again for the same instance while it is still registered, since
        // unregistering happens only in onDestroy; EventBus rejects registering one subscriber
        // twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // A fresh Calendar per view built from dateTIme, so each view recreation resets the day to
        // the argument.
        date = Calendar.getInstance();
        date.setTimeInMillis(dateTIme);

        // Must run after date is set, since setDateTexts reads it.
        setDateTexts();
        // The adapter field outlives the view, so a recreated view reuses the last loaded rows.
        // The item click listener and the footer are attached to every new view.
        if (taskSectionAdapter != null) {
            listView.setAdapter(taskSectionAdapter);
        } else {
            // No adapter yet: start from an empty list and load the day, with 0 meaning no scroll
            // position to restore.
            list.clear();
            getCoachTasks(0);
        }

            // Header rows carry a user and are skipped here. Task rows owned by the signed-in user
            // open AddCoachingTaskActivity with the task as the "taskModel" extra; other members'
            // rows only log.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The size check skips the footer row, whose position equals mData's size.
                    // mData is private to the inner adapter, which Java still lets the enclosing
                    // fragment read.
                    if (taskSectionAdapter.mData.size() > position) {
                        if (taskSectionAdapter.mData.get(position).getUser() == null) {

                            if (taskSectionAdapter.mData.get(position).getUserId() == Utilities.getUserId(getActivity())) {
                                Intent intent = new Intent(getActivity(), AddCoachingTaskActivity.class);
                                intent.putExtra("taskModel", (Serializable) taskSectionAdapter.mData.get(position));
                                startActivity(intent);
                            } else {
                                Log.i(TAG, "position is " + position);
                            }
                        }
                    }
                }
            });

            // The footer takes the position after the last adapter row, which is why the click
            // handler compares against mData's size; it is added again for each new view.
            LinearLayout footerView = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.dna_list_footer, null);
            listView.addFooterView(footerView);

        // Swipes on the container outside the list are only logged; day changes come from swipes
        // on the list.
        containerView.setOnTouchListener(new OnSwipeTouchListener(getActivity()) {
            @Override
            public void onSwipeLeft() {
                Log.i(TAG, "container, swipe left");
            }

            @Override
            public void onSwipeRight() {
                Log.i(TAG, "container, swipe right");
            }
        });

        // A left swipe moves to the next day and a right swipe to the previous one, through the
        // same methods as the arrow buttons, including rightClicked's check of the right arrow's
        // enabled state.
        listView.setOnTouchListener(new OnSwipeTouchListener(getActivity()) {
            @Override
            public void onSwipeLeft() {
                Log.i(TAG, "list, swipe left");
                rightClicked();
            }

            @Override
            public void onSwipeRight() {
                Log.i(TAG, "list, swipe right");
                leftClicked();
            }
        });

        return view;
    }

    /**
     * Null until the first response with tasks arrives; onCreateView and the click handler read
     * it, and each applied response replaces it.
     */
    CoachingTaskSectionAdapter taskSectionAdapter;

    /**
     * lastPosition is the row to scroll back to after the rebuild, with 0 meaning stay at the top.
     * dateString is captured when the request is made, so the callback can compare it with date
     * and drop a response for a day no longer shown.
     */
    void getCoachTasks(int lastPosition) {
        Log.i(TAG, "last position is " + lastPosition);
        progressBar.setVisibility(View.VISIBLE);
        String dateString = Utilities.getStringForHabitDaysDate(date.getTimeInMillis());
        ApiFactory.getInstance().getGroupCoachTasks(Utilities.getAuthToken(getActivity()), dateString, new Callback<GroupCoachingTasksResponse>() {
            @Override
            public void success(GroupCoachingTasksResponse groupCoachingTasksResponse, Response response) {
                // The callback can arrive after the fragment is detached, when getActivity() would
                // be null, so it returns before touching any views. A response for a day other
                // than the one now shown is dropped as well.
                if (!isAdded() || !dateString.equals(Utilities.getStringForHabitDaysDate(date.getTimeInMillis()))) {
                    return;
                }
                progressBar.setVisibility(View.GONE);

                // A null response or a null task list leaves the current adapter and rows in
                // place, with only the spinner hidden.
                if (groupCoachingTasksResponse != null) {

                    if (groupCoachingTasksResponse.getTasks() != null) {
                        // sortListBasedOnSections also reorders the response's own task list in
                        // place before splitting it into sections.
                        list = sortListBasedOnSections(groupCoachingTasksResponse.getTasks());
                        mGroupAssociations = groupCoachingTasksResponse.getGroupAssociations();

                        // A fresh adapter replaces the old one on every response. Requests are not
                        // cancelled, so when several for the same day overlap (events, onResume),
                        // the last response to arrive decides the list.
                        taskSectionAdapter = new CoachingTaskSectionAdapter(getActivity());
                        listView.setAdapter(taskSectionAdapter);

                        // Rows are laid out user by user: a header row carrying the UserCoach,
                        // then that user's tasks in section order, or one placeholder row when
                        // none match. E.g. users A and B with tasks A1 and A2 give A header, A1,
                        // A2, B header, placeholder. A task whose userId matches no listed user is
                        // never shown.
                        List<UserCoach> users = groupCoachingTasksResponse.getUsers();
                        // Compared against the current clock, so only a response for today's date
                        // touches myTasksCount.
                        boolean isSameDay = Utilities.isSameDay(Calendar.getInstance(), date);
                        if (isSameDay) {
                            myTasksCount = 0;
                        }
                        for (int i = 0; i < users.size(); i++) {
                            CoachTaskResponse userHeader = new CoachTaskResponse();
                            userHeader.setUser(users.get(i));

                            taskSectionAdapter.addHeaderItem(userHeader);
                            boolean isIncluded = false;
                            int userId = Utilities.getUserId(getActivity());
                            for (int k = 0; k < list.size(); k++) {
                                // Every task is checked against every user, so building costs
                                // users times tasks comparisons, and each user's tasks keep list's
                                // sorted order.
                                if (list.get(k).getUserId() == users.get(i).getId()) {

                                    if (users.get(i).getId() == userId) {
                                        if (isSameDay) {
                                            myTasksCount++;
                                        }
                                    }

                                    taskSectionAdapter.addItem(list.get(k));
                                    isIncluded = true;
                                }
                            }

                            // The placeholder is a task object flagged as no-data, which
                            // getItemViewType maps to its own layout; its header name is the text
                            // shown.
                            if (!isIncluded) {
                                CoachTaskResponse header = new CoachTaskResponse();
                                header.setHeaderName("No task for this user.");
                                header.setNoDataItem(true);

                                taskSectionAdapter.addItem(header);
                            }
                        }

                        // Returns to the row a star toggle came from; setSelection jumps there
                        // without scrolling animation.
                        if (lastPosition != 0) {
                            listView.setSelection(lastPosition);
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Same detach guard as in success; on failure the list keeps whatever rows it
                // already had.
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);

                Toast.makeText(getActivity(), "Something went wrong. Please try again later.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    // Orders tasks as upcoming, then overdue, then completed; starred tasks lead each section.
    List<CoachTaskResponse> sortListBasedOnSections(List<CoachTaskResponse> tasks) {
        // tasks is first sorted in place by due date, latest first, then split by status and by
        // the overdue check. Starred tasks go to the front of their section with add(0), which
        // reverses their relative order: from sorted t1, t2, t3 with t1 and t3 starred, a section
        // becomes t3, t1, t2. A task with status "complete" lands in completed however late it
        // was.
        List<CoachTaskResponse> sortedList = new ArrayList<>();
        List<CoachTaskResponse> overdues = new ArrayList<>();
        List<CoachTaskResponse> upcoming = new ArrayList<>();
        List<CoachTaskResponse> completed = new ArrayList<>();

        Collections.sort(tasks, new Comparator<CoachTaskResponse>() {
            @Override
            public int compare(final CoachTaskResponse object1, final CoachTaskResponse object2) {
                // Reversed operands give descending order, so later due dates come first.
                return object2.getDueDateInMilis().compareTo(object1.getDueDateInMilis());
            }
        });

        for (int i = 0; i < tasks.size(); i++) {
            CoachTaskResponse task = tasks.get(i);
            if (task.getStatus().equals("complete")) {
                if (task.isStarred()) {
                    completed.add(0, task);
                } else {
                    completed.add(task);
                }
            } else {
                // Overdue means the due time is strictly before now at the moment of sorting; a
                // task that passes its due time while shown keeps its section until the next
                // fetch.
                if (checkIfTaskIsOverDue(task.getDueTime())) {
                    if (task.isStarred()) {
                        overdues.add(0, task);
                    } else {
                        overdues.add(task);
                    }
                } else {
                    if (task.isStarred()) {
                        upcoming.add(0, task);
                    } else {
                        upcoming.add(task);
                    }
                }
            }
        }

        // The result is built front-first: completed go in as they are, then overdues and then
        // upcoming are each inserted at index 0 walking backwards. This keeps each section's
        // internal order and puts upcoming above overdue above completed.
        for (int i = 0; i < completed.size(); i++) {
            sortedList.add(completed.get(i));
        }

        for (int i = overdues.size() - 1; i >= 0; i--) {
            sortedList.add(0, overdues.get(i));
        }

        for (int i = upcoming.size() - 1; i >= 0; i--) {
            sortedList.add(0, upcoming.get(i));
        }

        return sortedList;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register in onCreateView. The registration outlives any single view, so
        // each handler checks isAdded before touching views.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void taskUploadCoachEvent(PictureUploadCoachEvent event) {
        if (!isAdded()) {
            return;
        }
        if (event != null) {
            Log.i(TAG, "got picture upload complete event: " + event.isSuccess);
            getCoachTasks(0);
        }
    }

    @Subscribe
    public void onTaskCompleted(TaskCompletedIndexEvent event) {
        if (!isAdded()) {
            return;
        }
        Log.i(TAG, "in on task complete");
        getCoachTasks(0);
    }

    @Override
    public void onResume() {
        // Every return to the screen reloads the day; on first creation this adds a second request
        // to the one onCreateView starts, and both callbacks still apply only responses for the
        // day shown.
        super.onResume();
        getCoachTasks(0);
    }

    @OnClick(R.id.addTaskBtn)
    void addTaskBtn() {
        openTaskDialog();
    }

    void openTaskDialog() {
        // The dialog is built anew on each tap; its views hold the entered name, description,
        // optional reminder time and day until Add commits them.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.add_task_dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ImageView cancelBtn = (ImageView) dialog.findViewById(R.id.cancelBtn);
        LatoHeavyButton addBtn = (LatoHeavyButton) dialog.findViewById(R.id.addBtn);
        final EditText taskName = (EditText) dialog.findViewById(R.id.taskNameEditText);
        ImageView crossBtn = (ImageView) dialog.findViewById(R.id.taskCrossBtn);
        final EditText dateTime = (EditText) dialog.findViewById(R.id.dateTimeEditText);
        final EditText taskDescEditText = (EditText) dialog.findViewById(R.id.taskDescEditText);
        ImageView dateTimeBtn = (ImageView) dialog.findViewById(R.id.dateTimeBtn);
        final RelativeLayout timePickerLayout = (RelativeLayout) dialog.findViewById(R.id.timePickerLayout);
        final TimePicker timePicker = (TimePicker) dialog.findViewById(R.id.timePicker);
        final Switch reminderSwitch = (Switch) dialog.findViewById(R.id.reminderSwitch);

        // The time picker is visible only while the reminder switch is on; its hour and minute are
        // read on Add either way, but createTask uses them only when the switch is checked.
        reminderSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.i(TAG, "on check changed value " + isChecked);
                if (isChecked) {
                    timePickerLayout.setVisibility(View.VISIBLE);
                } else {
                    timePickerLayout.setVisibility(View.GONE);
                }
            }
        });

        // The dialog starts from the fragment's shared date. The same Calendar drives the header
        // and the next fetch.
        final Calendar taskDate = Calendar.getInstance();
        taskDate.setTimeInMillis(date.getTimeInMillis());

        // The date field is read-only; it changes only through the date picker below.
        dateTime.setEnabled(false);
        dateTime.setText(Utilities.getStringForHabitDaysDate(taskDate.getTimeInMillis()));

        crossBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                taskName.setText("");
            }
        });

        dateTimeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens at the dialog's current day. Month is zero-based in both Calendar and
                // DatePickerDialog, so it passes through unchanged.
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // The picker writes into the dialog's copy of the date. The chosen day
                        // becomes the shared date, used by createTask and the list, when the task is added.
                        taskDate.set(Calendar.YEAR, year);
                        taskDate.set(Calendar.MONTH, month);
                        taskDate.set(Calendar.DAY_OF_MONTH, day);
                        dateTime.setText(Utilities.getStringForHabitDaysDate(taskDate.getTimeInMillis()));
                    }
                }, taskDate.get(Calendar.YEAR), taskDate.get(Calendar.MONTH), taskDate.get(Calendar.DAY_OF_MONTH));

                datePickerDialog.show();
            }
        });

        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty name only shows a toast and leaves the dialog open; a name of only
                // spaces passes this check.
                if (taskName.getText().toString().isEmpty()) {
                    Toast.makeText(getActivity(), "Please enter the task first", Toast.LENGTH_SHORT).show();
                } else {
                    // Commits the chosen day before createTask, which builds the due time and
                    // reminder from date; the rows for that day load only after the server accepts
                    // the task.
                    date.setTimeInMillis(taskDate.getTimeInMillis());
                    setDateTexts();
                    // The dialog is passed along although it is dismissed right after;
                    // createTask's callbacks dismiss it again.
                    createTask(taskName.getText().toString(), dialog, taskDescEditText.getText().toString(), reminderSwitch.isChecked(), timePicker.getCurrentHour(), timePicker.getCurrentMinute());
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
     * Posts a new task due at the last second of the shown day, then refetches and, if asked,
     * schedules a one-time reminder.
     */
    void createTask(final String taskName, final Dialog dialog, final String desc, final boolean reminderSet, final int hour, final int min) {
        progressBar.setVisibility(View.VISIBLE);

        // The due time is date's day at 23:59:59 local time. E.g. a task added at 10:15 is due at
        // 23:59:59 that day, so checkIfTaskIsOverDue keeps it upcoming for the rest of the day.
        Calendar timeCal = Calendar.getInstance();
        timeCal.setTimeInMillis(date.getTimeInMillis());
        timeCal.set(Calendar.HOUR_OF_DAY, 23);
        timeCal.set(Calendar.MINUTE, 59);
        timeCal.set(Calendar.SECOND, 59);

        // Two forms of the same day: the full server timestamp for the due time, and the day
        // string that getCoachTasks also sends.
        String timeString = Utilities.getStringForServerDateFormatWithSpaces(timeCal.getTimeInMillis());
        String dateString = Utilities.getStringForHabitDaysDate(date.getTimeInMillis());

        final CoachTask task = new CoachTask(taskName, desc, timeString, dateString);
        CoachTaskParam taskParam = new CoachTaskParam(Utilities.getAuthToken(getActivity()), task);
        ApiFactory.getInstance().createCoachTask(taskParam, new Callback<CoachTaskResponse>() {
            @Override
            public void success(CoachTaskResponse coachTaskResponse, Response response) {
                if (!isAdded()) {
                    return;
                }

                progressBar.setVisibility(View.GONE);
                if (coachTaskResponse != null) {
                    getCoachTasks(0);
                    setDateTexts();

                    // The reminder uses the id the server assigned, the picker's hour and minute,
                    // and date as it stands when the response arrives.
                    if (reminderSet) {
                        ReminderNew coachTask = new ReminderNew(coachTaskResponse.getId(), taskName, hour, min);
                        ReminderUtilities.scheduleOneTimeNotificationForCoachTask(coachTask, getActivity(), date);
                    }

                    dialog.dismiss();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded()) {
                    return;
                }
                // On failure the dialog closes too, so the typed task is not kept.
                dialog.dismiss();

                progressBar.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "Something went wrong. Please try again later.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @OnClick(R.id.rightArrow)
    void rightClicked() {
        // The day moves forward only while the right arrow is enabled; the refetch and slide
        // animation run either way.
        if (rightArrow.isEnabled()) {
            date.add(Calendar.DATE, 1);
            setDateTexts();
        }

        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(date.getTimeInMillis());
        today.add(Calendar.DATE, 1);

        // Empties the old task list before loading; the visible adapter stays until the new
        // response replaces it.
        list.clear();
        getCoachTasks(0);

        rightToLeftAnim(listView);
    }

    @OnClick(R.id.leftArrow)
    void leftClicked() {
        // Going back has no enabled check, so any earlier day can be reached.
        date.add(Calendar.DATE, -1);
        setDateTexts();

        list.clear();
        getCoachTasks(0);

        leftToRightAnim(listView);
    }

    /**
     * Slides the list out to the right, then, once that ends, plays the slide-in from the left.
     * The fetch runs meanwhile, so the new rows can swap in during either half.
     */
    void leftToRightAnim(final ListView listView) {
        final Animation slide = AnimationUtils.loadAnimation(getActivity(), R.anim.left_to_right);
        final Animation slideOut = AnimationUtils.loadAnimation(getActivity(), R.anim.right_slide);

        listView.startAnimation(slideOut);

        // Attaching the listener after startAnimation still works because the animation runs on
        // later frames, so onAnimationEnd fires after this returns.
        slideOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                listView.startAnimation(slide);
            }
        });
    }

    /**
     * Mirror of leftToRightAnim for moving forward: out to the left, then in from the right.
     */
    void rightToLeftAnim(final ListView listView) {
        final Animation slide = AnimationUtils.loadAnimation(getActivity(), R.anim.right_to_left);
        final Animation slideOut = AnimationUtils.loadAnimation(getActivity(), R.anim.left_slide);

        listView.startAnimation(slideOut);

        slideOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                listView.startAnimation(slide);
            }
        });
    }

    /**
     * Puts a three-letter month and two-digit day into dateText, and a relative word or weekday
     * name into dayText.
     */
    void setDateTexts() {
        String month = (String) DateFormat.format("MMM", date);
        String day = (String) DateFormat.format("dd", date);

        dateText.setText(month + " " + day);

        boolean isToday = DateUtils.isToday(date.getTimeInMillis());

        // Today is tested first, then tomorrow, then yesterday; only other days fall back to the
        // weekday name for Calendar.DAY_OF_WEEK.
        if (isToday) {
            dayText.setText(R.string.today_string);
        } else if (GratitudeOverviewFragment.isTomorrow(date)) {
            dayText.setText("Tomorrow");
        } else if (GratitudeOverviewFragment.isYesterday(date)) {
            dayText.setText(R.string.yesterday_string);
        } else {
            dayText.setText(GratitudeOverviewFragment.getDayOfWeek(date.get(Calendar.DAY_OF_WEEK)));
        }
    }

    /**
     * Linear scan over PictureUploadManagerCoach's shared pending list, matching on task id; true
     * turns on the row's upload spinner.
     */
    public boolean checkIfTaskIfBeingUploaded(CoachTaskResponse task) {
        for (int i = 0; i < PictureUploadManagerCoach.pendingTasks.size(); i++) {
            if (task.getId() == PictureUploadManagerCoach.pendingTasks.get(i).getId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Parses the string passed in with Utilities.getDateForHabitGoalString and reports overdue
     * only when that moment is strictly earlier than now; a due time equal to now is not overdue.
     */
    boolean checkIfTaskIsOverDue(String taskTimeInMilis) {
        boolean isOverDue = false;

        Calendar dueTime = Utilities.getDateForHabitGoalString(taskTimeInMilis);
        Calendar today = Calendar.getInstance();

        if (dueTime.getTimeInMillis() < today.getTimeInMillis()) {
            isOverDue = true;
        }

        return isOverDue;
    }

    /**
     * Sends an edit carrying the task's current name, description, due time and user date with the
     * new star flag, so only the star changes. On success it refetches and scrolls back to
     * position, the row that was tapped.
     */
    void starTask(final boolean isStarred, CoachTaskResponse task, final int position) {
        progressBar.setVisibility(View.VISIBLE);

        CoachTask taskSave = new CoachTask(task.getName(), task.getDescription(), task.getDueTime(), task.getUserDate(), isStarred);
        CoachTaskParam taskParam = new CoachTaskParam(Utilities.getAuthToken(getActivity()), taskSave);
        ApiFactory.getInstance().editCoachTask(String.valueOf(task.getId()), taskParam, new Callback<CoachTaskResponse>() {
            @Override
            public void success(CoachTaskResponse coachTaskResponse, Response response) {
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                if (coachTaskResponse != null) {
                    getCoachTasks(position);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Header rows, task rows and placeholder rows share one flat list, mData, in the order
     * getCoachTasks adds them.
     */
    public class CoachingTaskSectionAdapter extends BaseAdapter {
        private static final String TAG = "CoachTaskAdap";
        /**
         * Holds every row; each row's kind comes from its own fields in getItemViewType.
         */
        private ArrayList<CoachTaskResponse> mData = new ArrayList<>();
        private TreeSet<Integer> mSeparatorsSet = new TreeSet<>();
        int flag = -1;
        Context context;

        /**
         * Row kinds: 0 user header, 1 task, 2 no-data placeholder. MAX_LAYOUT_COUNT must match the
         * number of kinds, because ListView keeps one recycle pool per type and hands back only
         * views of the same type.
         */
        private static final int LAYOUT_0 = 0;
        private static final int LAYOUT_1 = 1;
        private static final int LAYOUT_2 = 2;
        private static final int MAX_LAYOUT_COUNT = 3;
        NotesDetailFragment.NotesAdapter adapter;
        private LayoutInflater mInflater;

        public CoachingTaskSectionAdapter(Context context) {
            mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            this.context = context;
        }

        /**
         * Each add notifies the list, so a rebuild notifies once per row.
         */
        public void addItem(final CoachTaskResponse item) {
            mData.add(item);
            notifyDataSetChanged();
        }

        public int getCurrentSize() {
            return mData.size();
        }

        public void addHeaderItem(final CoachTaskResponse item) {
            mData.add(item);
            // The new header's index is its position right after adding, the size minus one.
            mSeparatorsSet.add(mData.size() - 1);
            notifyDataSetChanged();
        }

        /**
         * Removes by index; rows after pos shift down by one.
         */
        public void deleteNote(int pos) {
            Log.i(TAG, "Going to delete on index " + pos);
            mData.remove(pos);
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // The placeholder test comes first because placeholders, like tasks, have no user; a
            // row with a user is a header, and anything else is a task.
            if (mData.get(position).isNoDataItem()) {
                return LAYOUT_2;
            } else {
                if (mData.get(position).getUser() != null) {
                    return LAYOUT_0;
                } else {
                    return LAYOUT_1;
                }
            }
        }


        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public CoachTaskResponse getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, so they change whenever the rows are rebuilt.
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return MAX_LAYOUT_COUNT;
        }

        /**
         * Caches view lookups for one row; only the fields for that row's layout are filled.
         */
        public class ViewHolder {
            LatoMediumTextView taskName;
            RelativeLayout mainView;
            ProgressBar progressBarStatus;
            CircularImageView status;
            ImageView starStatus;
            LatoHeavyTextView userNameText;
            LatoRegularTextView habitCompletedText;
            LatoRegularTextView taskCompletedText;
            CircleImageView profileImg;
            LatoLightTextView taskType;
            LatoRegularTextView noDataText;

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // The type decides which layout a new row inflates; recycled views come from the same
            // type's pool, so the holder on their tag has the matching fields.
            final int rowType = getItemViewType(position);


            final CoachTaskResponse cuurentTaskObject = mData.get(position);


            // A new row inflates its layout with a null parent and looks up its views once; values
            // set here are set again by the switch below.
            if (convertView == null) {
                holder = new ViewHolder();
                switch (rowType) {
                    case LAYOUT_0:
                        convertView = mInflater.inflate(R.layout.coach_task_header_user, null);
                        holder.profileImg = (CircleImageView) convertView.findViewById(R.id.profileImg);
                        holder.habitCompletedText = (LatoRegularTextView) convertView.findViewById(R.id.habitText);
                        holder.taskCompletedText = (LatoRegularTextView) convertView.findViewById(R.id.taskText);
                        holder.userNameText = (LatoHeavyTextView) convertView.findViewById(R.id.nameText);

                        // The header reads " (ME)" after the name when the user id equals the
                        // signed-in user's.
                        boolean isMe = mData.get(position).getUser().getId() == Utilities.getUserId(context);
                        holder.userNameText.setText("" + mData.get(position).getUser().getName() + (isMe ? " (ME)" : ""));

                        // Per-header totals are recomputed by scanning all rows on each bind.
                        List<CoachTaskResponse> tasks = getTasksOfUser(mData.get(position).getUser().getId());
                        List<CoachTaskResponse> habits = getHabitsOfUser(mData.get(position).getUser().getId());
                        Log.i(TAG, "tasks size " + tasks.size() + " for position " + position);

                        holder.habitCompletedText.setVisibility(habits.size() > 0 ? View.VISIBLE : View.GONE);
                        holder.habitCompletedText.setText(getCompletedTaskCount(habits) + " of " + habits.size() + " habit completed");
                        holder.taskCompletedText.setVisibility(tasks.size() > 0 ? View.VISIBLE : View.GONE);
                        holder.taskCompletedText.setText(getCompletedTaskCount(tasks) + " of " + tasks.size() + " tasks completed");

                        if (mData.get(position).getUser().getPictureUrl() == null) {
                            holder.profileImg.setImageResource(R.drawable.profile_placeholder_gray);
                        } else {
                            Picasso.with(context).load(mData.get(position).getUser().getPictureUrl()).into(holder.profileImg);
                        }

                        break;
                    case LAYOUT_1:
                        convertView = mInflater.inflate(R.layout.tasks__coach_list_item, null);
                        holder.taskName = (LatoMediumTextView) convertView.findViewById(R.id.taskName);
                        holder.status = (CircularImageView) convertView.findViewById(R.id.status);
                        holder.starStatus = (ImageView) convertView.findViewById(R.id.starStatus);
                        holder.mainView = (RelativeLayout) convertView.findViewById(R.id.mainView);
                        holder.taskType = (LatoLightTextView) convertView.findViewById(R.id.taskType);
                        holder.progressBarStatus = (ProgressBar) convertView.findViewById(R.id.progressBarStatus);

                        if (checkIfTaskIfBeingUploaded(mData.get(position))) {
                            holder.progressBarStatus.setVisibility(View.VISIBLE);
                        } else {
                            holder.progressBarStatus.setVisibility(View.GONE);
                        }

                        if (mData.get(position).getSequenceNumber() != null) {
                            holder.taskType.setText("Habit: Day " + mData.get(position).getSequenceNumber());
                        } else {
                            holder.taskType.setText("Task");
                        }

                        if (mData.get(position).getSequenceNumber() != null) {
                            holder.mainView.setBackground(getResources().getDrawable(R.drawable.border_shadow_skyblue));
                        } else {
                            holder.mainView.setBackground(getResources().getDrawable(R.drawable.border_shadow));
                        }

                        holder.starStatus.setImageResource(mData.get(position).isStarred() ? R.drawable.active_star : R.drawable.inactive_star);

                        holder.taskName.setText(mData.get(position).getName());

                        if (mData.get(position).getStatus().equals("complete")) {
                            holder.status.setBackground(context.getResources().getDrawable(R.drawable.coach_task_complete));
                            holder.status.setImageResource(R.color.transparent);

                            holder.taskName.setPaintFlags(holder.taskName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            holder.taskName.setTextColor(context.getResources().getColor(R.color.remote_text_color_gray));

                            if (mData.get(position).getCompletedAt() != null) {
                                Calendar completedCaledar = Utilities.getDateForHabitGoalString(mData.get(position).getCompletedAt());
                                Calendar dueTime = Utilities.getDateForHabitGoalString(mData.get(position).getDueTime());

                                if (completedCaledar.getTimeInMillis() > dueTime.getTimeInMillis()) {
                                    holder.status.setBackground(context.getResources().getDrawable(R.drawable.coach_task_complete_overdue));
                                    holder.status.setImageResource(R.color.transparent);
                                }
                            }
                        } else {
                            if (checkIfTaskIsOverDue(mData.get(position).getDueTime())) {
                                holder.status.setBackground(context.getResources().getDrawable(R.drawable.coach_task_incomplete));
                                holder.status.setImageResource(R.color.transparent);
                            } else {
                                holder.status.setBackground(context.getResources().getDrawable(R.drawable.task_unfinished));
                                holder.status.setImageResource(R.drawable.task_unfinished);
                            }

                            holder.taskName.setPaintFlags(holder.taskName.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                            holder.taskName.setTextColor(context.getResources().getColor(R.color.black_sleep_bg));
                        }

                        break;
                    case LAYOUT_2:
                        convertView = mInflater.inflate(R.layout.coach_task_no_data_item, null);
                        holder.noDataText = (LatoRegularTextView) convertView.findViewById(R.id.noDataText);
                        holder.noDataText.setText("" + mData.get(position).getHeaderName());
                        break;
                }

            } else {
                // Recycled row: reuse its holder, which the end of every getView stores in the
                // tag.
                holder = (ViewHolder) convertView.getTag();
            }

            // This switch runs for new and recycled rows alike, so it must set every value a row
            // shows; a value set on one branch and not the other would leave a recycled row
            // showing the previous row's value.
            switch (rowType) {
                case LAYOUT_0:
                    boolean isMe = mData.get(position).getUser().getId() == Utilities.getUserId(context);
                    holder.userNameText.setText("" + mData.get(position).getUser().getName() + (isMe ? " (ME)" : ""));
                    if (mData.get(position).getUser().getPictureUrl() == null) {
                        holder.profileImg.setImageResource(R.drawable.profile_placeholder_gray);
                    } else {
                        Picasso.with(context).load(mData.get(position).getUser().getPictureUrl()).into(holder.profileImg);
                    }

                    List<CoachTaskResponse> tasks = getTasksOfUser(mData.get(position).getUser().getId());
                    List<CoachTaskResponse> habits = getHabitsOfUser(mData.get(position).getUser().getId());
                    holder.habitCompletedText.setVisibility(habits.size() > 0 ? View.VISIBLE : View.GONE);
                    holder.habitCompletedText.setText(getCompletedTaskCount(habits) + " of " + habits.size() + " habit completed");
                    holder.taskCompletedText.setVisibility(tasks.size() > 0 ? View.VISIBLE : View.GONE);
                    holder.taskCompletedText.setText(getCompletedTaskCount(tasks) + " of " + tasks.size() + " tasks completed");
                    break;
                case LAYOUT_1:
                    // Captured for the star listener so its check uses this bind's task owner.
                    final int userId = mData.get(position).getUserId();

                    if (mData.get(position).getSequenceNumber() != null) {
                        holder.taskType.setText("Habit: Day " + mData.get(position).getSequenceNumber());
                    } else {
                        Calendar dueTime = Utilities.getDateForHabitGoalString(mData.get(position).getDueTime());
                        holder.taskType.setText("Task");
                    }

                    if (checkIfTaskIfBeingUploaded(mData.get(position))) {
                        holder.progressBarStatus.setVisibility(View.VISIBLE);
                    } else {
                        holder.progressBarStatus.setVisibility(View.GONE);
                    }

                    holder.starStatus.setImageResource(mData.get(position).isStarred() ? R.drawable.active_star : R.drawable.inactive_star);

                    // The listener is replaced on every bind, so a recycled star view never acts
                    // on an old position. Only the signed-in user's own tasks toggle; taps on
                    // other members' stars do nothing. The tapped position is passed on so the
                    // refetch can scroll back to it.
                    holder.starStatus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (userId == Utilities.getUserId(context)) {
                                if (mData.get(position).isStarred()) {
                                    starTask(false, mData.get(position), position);
                                } else {
                                    starTask(true, mData.get(position), position);
                                }
                            }
                        }
                    });

                    // Habit rows, those with a sequence number, get the sky-blue border and a
                    // "Habit: Day N" label.
                    if (mData.get(position).getSequenceNumber() != null) {
                        holder.mainView.setBackground(getResources().getDrawable(R.drawable.border_shadow_skyblue));
                    } else {
                        holder.mainView.setBackground(getResources().getDrawable(R.drawable.border_shadow));
                    }
                    holder.taskName.setText(mData.get(position).getName());

                    // Completed tasks show the complete mark, swapped for the late-complete mark
                    // when completedAt is after the due time. Open tasks show the incomplete mark
                    // once overdue, otherwise the unfinished mark.
                    if (mData.get(position).getStatus().equals("complete")) {
                        holder.status.setBackground(getResources().getDrawable(R.drawable.coach_task_complete));
                        holder.status.setImageResource(R.color.transparent);

                        // Strike-through is set here and cleared in the open branch because paint
                        // flags stay on a recycled view from the row it showed before.
                        holder.taskName.setPaintFlags(holder.taskName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        holder.taskName.setTextColor(getResources().getColor(R.color.remote_text_color_gray));

                        if (mData.get(position).getCompletedAt() != null) {
                            Calendar completedCaledar = Utilities.getDateForHabitGoalString(mData.get(position).getCompletedAt());
                            Calendar dueTime = Utilities.getDateForHabitGoalString(mData.get(position).getDueTime());

                            if (completedCaledar.getTimeInMillis() > dueTime.getTimeInMillis()) {
                                holder.status.setBackground(getResources().getDrawable(R.drawable.coach_task_complete_overdue));
                                holder.status.setImageResource(R.color.transparent);
                            }
                        }
                    } else {
                        if (checkIfTaskIsOverDue(mData.get(position).getDueTime())) {
                            holder.status.setBackground(getResources().getDrawable(R.drawable.coach_task_incomplete));
                            holder.status.setImageResource(R.color.transparent);
                        } else {
                            holder.status.setBackground(getResources().getDrawable(R.drawable.task_unfinished));
                            holder.status.setImageResource(R.drawable.task_unfinished);
                        }

                        holder.taskName.setPaintFlags(holder.taskName.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                        holder.taskName.setTextColor(getResources().getColor(R.color.black_sleep_bg));
                    }

                    break;
                case LAYOUT_2:
                    // Concatenating with "" turns a null header name into the text "null".
                    holder.noDataText.setText("" + mData.get(position).getHeaderName());
                    break;
            }

            // Tagging on every call keeps the holder reachable the next time this view is
            // recycled.
            convertView.setTag(holder);

            return convertView;
        }

        /**
         * Collects every row whose userId equals the given id, habits included, so a header's task
         * total counts habit rows too.
         */
        private List<CoachTaskResponse> getTasksOfUser(int userId) {
            List<CoachTaskResponse> tasks = new ArrayList<>();

            for (int i = 0; i < mData.size(); i++) {
                if (userId == mData.get(i).getUserId()) {
                    tasks.add(mData.get(i));
                }
            }

            return tasks;
        }

        /**
         * Habit rows are those with a non-null sequence number and a matching user id.
         */
        private List<CoachTaskResponse> getHabitsOfUser(int userId) {
            List<CoachTaskResponse> habits = new ArrayList<>();

            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).getSequenceNumber() != null && userId == mData.get(i).getUserId()) {
                    habits.add(mData.get(i));
                }
            }

            return habits;
        }

        /**
         * Counts rows whose isComplete() is true; e.g. three rows with two complete give 2, shown
         * as "2 of 3". Row styling instead tests getStatus() against "complete".
         */
        private int getCompletedTaskCount(List<CoachTaskResponse> tasks) {
            int count = 0;

            for (int i = 0; i < tasks.size(); i++) {
                if (tasks.get(i).isComplete()) {
                    count++;
                }
            }

            return count;
        }
    }
}
