/*
 * Shows a dashboard screen inside a fragment stack: today's two newest alert log entries from the
 * local database, up to two pending lesson items from the course timeline API, and a quote. A load
 * starts in updateData, which fires getLessons and getQuotes; getLessons hands the course to
 * showUncompletedTasks, which fills tempPendingRow, copies it into pendingRow and rebuilds the
 * list through showUncompletedTasksLists. Whether a load starts depends on the global
 * Constants.shouldUpdateDashBoard flag and the isAlreadyLoading field, checked in onCreateView,
 * onResume and the update receiver. Tapping a pending row picks a screen by the row's type string
 * and pushes it onto the host stack. Both broadcast receivers are registered in onResume and
 * removed in onPause.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.Constants;
import com.lanrarex.breakingbadhabits.LatoRegularButton;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.ForgetPasswordResult;
import com.lanrarex.breakingbadhabits.api.InterestingFactsResponse;
import com.lanrarex.breakingbadhabits.api.Lessons;
import com.lanrarex.breakingbadhabits.api.Media;
import com.lanrarex.breakingbadhabits.api.QuestionsResponse;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.AccessTokenParam;
import com.lanrarex.breakingbadhabits.db.DatabaseEditor;
import com.lanrarex.breakingbadhabits.lazyloadinglib.ImageLoader;
import com.lanrarex.breakingbadhabits.model.Course;
import com.lanrarex.breakingbadhabits.model.HabitQuestions;
import com.lanrarex.breakingbadhabits.model.HabitTasks;
import com.lanrarex.breakingbadhabits.model.LogItem;
import com.lanrarex.breakingbadhabits.ui.FragmentHostInterface;
import com.lanrarex.breakingbadhabits.ui.SignInActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Extends ChildStackFragment, whose push, pop and getDepth calls move through the nested fragment
 * stack; the host activity is cast to FragmentHostInterface for the remote toggle and the tour
 * step.
 */
public class DeprecatedDashboardFragment extends ChildStackFragment {

    public static final String TAG = "DashBFragment";

    /**
     * Intent action the update receiver listens for; a broadcast only causes a reload if
     * Constants.shouldUpdateDashBoard is also true when it arrives.
     */
    public static final String UPDATE_DATA_BROADCAST = "update_data_broadcast";
    /**
     * Row type tags; the item click listener compares them with Row.getType to choose which screen
     * to open.
     */
    public static final String HABIT_QUESTION_TYPE = "question";
    public static final String HABIT_TASKS_TYPE = "tasks";
    public static final String VIDEO_TYPE = "video";
    public static final String AUDIO_TYPE = "audio";

    /**
     * Type tags for habit subscription rows; an un-subscribe row opens HabitDetailFragment with
     * the habit fields copied from the row.
     */
    public static final String SUBSCRIBED_TYPE = "subscribe";
    public static final String UNSUBSCRIBED_TYPE = "un-subscribe";

    AllQuestionsAdapter adapter;

    @BindView(R.id.see_all_new)
    LatoRegularButton seeAllBtnNew;

    @BindView(R.id.checkIn_pending_list_new)
    ListView pendingListViewNew;

    @BindView(R.id.dashboard_progressbar)
    ProgressBar progressBar;

    @BindView(R.id.habit_qoute_dashb)
    LatoRegularTextView habitQuoteText;

    @BindView(R.id.checkin_pending_text_new)
    LatoRegularTextView pendingCourseTitle;

    @BindView(R.id.last_alert_title)
    LatoRegularTextView lastAlertTitle;

    @BindView(R.id.last_alert_type)
    LatoRegularTextView lastAlertType;

    @BindView(R.id.sl_alert_title)
    LatoRegularTextView secLastAlertTitle;

    @BindView(R.id.sl_alert_type)
    LatoRegularTextView secLastAlertType;

    @BindView(R.id.last_push_text)
    LatoRegularTextView lastAlertText;

    @BindView(R.id.sl_push_text)
    LatoRegularTextView secLastAlertText;

    @BindView(R.id.last_log_alert)
    RelativeLayout lastAlertLayout;

    @BindView(R.id.second_last_alert_layout)
    RelativeLayout secondLastAlertLayout;

    @BindView(R.id.last_push_icon)
    ImageView lastLogIcon;

    @BindView(R.id.sl_push_icon)
    ImageView secLastLogIcon;


    @BindView(R.id.logs)
    RelativeLayout logsLayout;

    @BindView(R.id.pendingNew)
    RelativeLayout pendingListLayoutNew;


    @BindView(R.id.toolbar)
    Toolbar toolbar;



    /**
     * Rows currently bound to the pending list; replaced by a fresh copy of tempPendingRow after
     * each load, so clearing the accumulator for the next load does not empty the list the adapter
     * holds.
     */
    List<Row> pendingRow = new ArrayList<>();
    List<Row> tempDoneRow = new ArrayList<>();
    /**
     * Accumulator that showUncompletedTasks fills with at most two pending rows per load; cleared
     * by updateData and again just before each parse.
     */
    List<Row> tempPendingRow = new ArrayList<>();

    /**
     * Last course returned by getLessons; passed to TimelineFragment by the see-all button and
     * exposed through getCourse.
     */
    Course courseItem;

    String[] quotes = new String[7];

    int fetchingDataCount = 1;
    /**
     * Fixed values that updateData passes as the user id and course id of the timeline request;
     * the habit id is also passed as the user id of the quote request.
     */
    public static final int SUBSCRIBED_HABIT_ID = 9;
    public static final int SUBSCRIBED_LESSON_ID = 7;

    /**
     * shouldChangeQuote lets only the first successful quote response replace the text; once
     * getQuotes applies a response, both flags keep later responses from changing it.
     */
    boolean shouldChangeQuote = true;
    boolean firstQuoteAssigned = false;

    /**
     * Kept in a field so a recreated view shows the title from the last load before a new request
     * finishes.
     */
    String courseTitle = "";

    /**
     * True while a timeline request is in flight; every entry point skips updateData while it is
     * set, and each exit path of getLessons and showUncompletedTasks resets it.
     */
    boolean isAlreadyLoading = false;

    checkInPendingAdapter pendingAdapter;


    /**
     * Binds the views and restores what is already in memory: logs, pending rows from an earlier
     * load, the quote and the course title. A reload starts only when the global dirty flag is
     * set. The flag is cleared before updateData runs, so the receiver and onResume do not start a
     * second request for the same change.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.deprectaed_dashboard_fragment, container, false);

        ButterKnife.bind(this, v);

        quotes = getResources().getStringArray(R.array.quotes);

        showLogs();

        if(pendingRow != null){
            showUncompletedTasksLists();
        }

        // With no fetched quotes yet, setQuote falls back to the last quote saved on the device.
        setQuote();
        pendingCourseTitle.setText(courseTitle + "");

        // Each branch reads the tapped row from pendingRow, the same list the adapter shows, so
        // positions line up.
        pendingListViewNew.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The size check guards against a click arriving while the list is empty; a row
                // type that matches none of the branches does nothing.
                if(pendingRow != null && pendingRow.size() > 0){
                    if(pendingRow.get(position).getType().equals(UNSUBSCRIBED_TYPE)){

                        Bundle args = new Bundle();
                        args.putString("habit_name", pendingRow.get(position).getHabitName());
                        args.putInt("habit_id", pendingRow.get(position).getHabitId());
                        args.putInt("habit_category_id", pendingRow.get(position).getHabitCategoryId());
                        args.putInt("habit_checkin_count", pendingRow.get(position).getLastMonthCheckIn());
                        args.putBoolean("habit_checked_in", pendingRow.get(position).getCheckInStatus());

                        push(new HabitDetailFragment(), args);


                    }else if(pendingRow.get(position).getType().equals(HABIT_QUESTION_TYPE)){
                        openQuestion(pendingRow.get(position).getId(), pendingRow.get(position).getLessonId(), pendingRow.get(position).getHabitCategoryId() );
                    }else if(pendingRow.get(position).getType().equals(HABIT_TASKS_TYPE)){
                        // taskContent is read straight from the field, which the inner class
                        // allows; openTask treats it as a link when the task type is url.
                        openTask(pendingRow.get(position).getTaskType(), pendingRow.get(position).taskContent, pendingRow.get(position).getId(), pendingRow.get(position).getHabitCategoryId() );
                    }else if(pendingRow.get(position).getType().equals(AUDIO_TYPE)){
                        openAudio(pendingRow.get(position).getLessonName(), pendingRow.get(position).getUrl(), pendingRow.get(position).getId(), pendingRow.get(position).getCourseName());
                    }else if(pendingRow.get(position).getType().equals(VIDEO_TYPE)){
                        openVideo(pendingRow.get(position).getUrl(), pendingRow.get(position).getId(), pendingRow.get(position).getLessonName());
                    }
                }
            }
        });

        if(Constants.shouldUpdateDashBoard){
            Log.i(TAG,"updating dashboard");
            Constants.shouldUpdateDashBoard = false;
            if(!isAlreadyLoading)
                updateData();
        }else{
            Log.i(TAG,"not updating dashboard");
        }

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i(TAG,"on activity created");



    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.i(TAG,"on attach");
    }

    /**
     * Starts a full reload: marks loading, empties the accumulators, then fires the timeline and
     * quote requests, whose callbacks arrive independently and in no set order.
     */
    public void updateData(){
        isAlreadyLoading = true;

        tempDoneRow.clear();
        tempPendingRow.clear();

        getLessons(SUBSCRIBED_HABIT_ID, SUBSCRIBED_LESSON_ID);
        getQuotes(SUBSCRIBED_HABIT_ID);
    }


    /**
     * Handles UPDATE_DATA_BROADCAST while the fragment is resumed. The isAdded check skips work
     * once the fragment is detached, since showLogs and updateData need its activity and views.
     * Clearing shouldChangeQuote after the first quote keeps a reload started by a broadcast from
     * replacing the quote already on screen.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(!isAdded()){
                return;
            }
            if(firstQuoteAssigned){
                shouldChangeQuote = false;
            }
            if(Constants.shouldUpdateDashBoard){
                Log.i(TAG,"updating dashboard");
                Constants.shouldUpdateDashBoard = false;
                if(!isAlreadyLoading)
                updateData();
            }

        }
    };

    /**
     * Refreshes only the alert log cards when the broadcast_update_list-logs action arrives; the
     * pending list and the quote are left as they are.
     */
    private BroadcastReceiver mMessageReceiverUpdateList = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(!isAdded()){
                return;
            }
            showLogs();
        }
    };

    /**
     * Runs on every return to the screen: rebuilds the toolbar, rereads today's logs, consumes the
     * dirty flag, and registers both receivers, which onPause unregisters, so broadcasts are
     * handled only while the fragment is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();

        setToolbar();
        fetchingDataCount = 1;

        showLogs();
        if(Constants.shouldUpdateDashBoard){
            Constants.shouldUpdateDashBoard = false;
            if(!isAlreadyLoading)
            updateData();
        }
        // listen for updates triggered from the remote
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver, new IntentFilter(UPDATE_DATA_BROADCAST));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiverUpdateList, new IntentFilter("broadcast_update_list-logs"));
    }

    /**
     * Reads today's log entries and fills two alert cards. The entry at index 0 goes to the second
     * card (slLog) and the entry at index 1 to the first card (lastLog); later entries are
     * ignored. For example, with one entry today only the second card shows and the first is
     * hidden. If the table has data but none from today, the logs section stays visible with both
     * cards hidden.
     */
    private void showLogs(){
        if(DatabaseEditor.getInstance(getActivity()).doesTableHaveData("log_table")){
            logsLayout.setVisibility(View.VISIBLE);
            List<LogItem> log = DatabaseEditor.getInstance(getActivity()).getAllLogsOfToday(0);

            LogItem lastLog = null;
            LogItem slLog = null;

            // Only indexes 0 and 1 assign anything; the break just ends the scan shortly after
            // that.
            for(int i=0; i<log.size(); i++){
                if(i == 0){
                    slLog = log.get(i);
                }else if(i == 1){
                    lastLog = log.get(i);
                }
                if(i > 2){
                    break;
                }
            }

            // action codes: 0/4 beep, 2/6 vibrate, 1/5 zap
            if(lastLog != null){
                // An action outside these six codes keeps whatever icon and label the card already
                // shows.
                lastAlertLayout.setVisibility(View.VISIBLE);
                if (lastLog.getAction() == 0 || lastLog.getAction() == 4) {
                    lastLogIcon.setImageResource(R.drawable.beep_alarm);
                    lastAlertText.setText("Beep");
                } else if (lastLog.getAction() == 2 || lastLog.getAction() == 6) {
                    lastLogIcon.setImageResource(R.drawable.vibrate_alarm);
                    lastAlertText.setText("Vibrate");
                } else if (lastLog.getAction() == 1 || lastLog.getAction() == 5) {
                    lastLogIcon.setImageResource(R.drawable.shock_alarm);
                    lastAlertText.setText("Zap");
                }

                // A null title leaves the previous text in place instead of clearing it.
                if(lastLog.getTitle() != null){
                    lastAlertTitle.setText(lastLog.getTitle());
                }

                // An entry whose package name is a prefix of this app's own package shows its
                // stored type; any other package is shown by its installed app label.
                if(getContext().getPackageName().startsWith(lastLog.getPackageName())){
                    lastAlertType.setText(lastLog.getType());
                }else{
                    try{
                        ApplicationInfo applicationInfo = getActivity().getPackageManager().getApplicationInfo(lastLog.getPackageName(), 0);

                        lastAlertType.setText(applicationInfo.loadLabel(getContext().getPackageManager()));
                    }catch(Exception e){
                        // Any failure to look up the package, such as the app not being installed,
                        // shows the raw package name marked as uninstalled.
                        lastAlertType.setText(lastLog.getPackageName() + " (" + getString(R.string.uninstalled) + ")");
                    }
                }

            }else{
                lastAlertLayout.setVisibility(View.GONE);
            }

            // Same mapping as for the first card, applied to the entry at index 0.
            if(slLog != null){
                secondLastAlertLayout.setVisibility(View.VISIBLE);

                if (slLog.getAction() == 0 || slLog.getAction() == 4) {
                    secLastLogIcon.setImageResource(R.drawable.beep_alarm);
                    secLastAlertText.setText("Beep");
                } else if (slLog.getAction() == 2 || slLog.getAction() == 6) {
                    secLastLogIcon.setImageResource(R.drawable.vibrate_alarm);
                    secLastAlertText.setText("Vibrate");
                } else if (slLog.getAction() == 1 || slLog.getAction() == 5) {
                    secLastLogIcon.setImageResource(R.drawable.shock_alarm);
                    secLastAlertText.setText("Zap");
                }

                if(slLog.getTitle() != null){
                    secLastAlertTitle.setText(slLog.getTitle());
                }

                if(getContext().getPackageName().startsWith(slLog.getPackageName())){
                    secLastAlertType.setText(slLog.getType());
                }else {
                    try {

                        ApplicationInfo applicationInfo = getActivity().getPackageManager().getApplicationInfo(slLog.getPackageName(), 0);

                        secLastAlertType.setText(applicationInfo.loadLabel(getContext().getPackageManager()));
                    } catch (Exception e) {
                        secLastAlertType.setText(slLog.getPackageName() + " (" + getString(R.string.uninstalled) + ")");
                    }
                }

            }else{
                secondLastAlertLayout.setVisibility(View.GONE);
            }

        }else{
            logsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the toolbar on every resume. A back arrow that pops the child stack is added only
     * when this fragment is not the root of the stack. Clearing the menu before inflating keeps
     * items from being added twice when onResume runs again.
     */
    private void setToolbar() {
        toolbar.setTitleTextColor(getResources().getColor(R.color.black));
        toolbar.setTitle("Dashboard");
        if (getDepth() > 1) {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) { pop(); }
            });
        }
        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.menu_remote);
        toolbar.getMenu();
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The remote action needs the host activity to implement FragmentHostInterface, or
                // the cast throws.
                switch (item.getItemId()){
                    case R.id.action_remote:
                        ((FragmentHostInterface) (getActivity())).showHideRemote();
                        break;
                    case R.id.action_help:
                        Utilities.openHelp(getActivity());
                        break;
                    // Logout only asks for confirmation here; the logout itself happens in the
                    // dialog's positive button.
                    case R.id.action_logout:
                        showLogoutDialog();
                }
                return true;
            }
        });
    }

    /**
     * Unregisters the two receivers registered in onResume so they stop handling broadcasts once
     * the fragment leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiverUpdateList);
    }

    /**
     * On confirmation, logs out through Utilities, starts SignInActivity and finishes the current
     * activity so back does not return to the dashboard; the negative button only dismisses the
     * dialog.
     */
    public void showLogoutDialog(){
        new AlertDialog.Builder(getActivity())
                .setTitle("Logout")
                .setMessage("Are you sure you want to logout?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Utilities.logout(getActivity(), true);
                        Intent i = null;
                        i = new Intent(getActivity(), SignInActivity.class);
                        startActivity(i);

                        getActivity().finish();
                    }})
                .setNegativeButton(android.R.string.no, null).show();
    }

    /**
     * Requests the course timeline with the progress bar showing. On success the course is stored,
     * its name becomes the pending title, and the accumulator is cleared before
     * showUncompletedTasks rebuilds the list. A null course still goes through
     * showUncompletedTasks so that isAlreadyLoading is reset. The isAdded checks keep the
     * callbacks from touching views after the fragment is detached, while still resetting the
     * loading flag so a later load can start.
     */
    private void getLessons(int userId, int courseId){
        progressBar.setVisibility(View.VISIBLE);
        ApiFactory.getInstance().getTimeLineForACourse(String.valueOf(userId), String.valueOf(courseId), new Callback<Course>() {
            @Override
            public void success(Course courseItem, Response response) {
                if(!isAdded()) { isAlreadyLoading = false; return; }
                Log.i(TAG, "success   " + (courseItem != null ? courseItem.getName() : null));

                progressBar.setVisibility(View.INVISIBLE);
                if(courseItem == null){
                    showUncompletedTasks(null);
                    return;
                }

                // Qualified with the outer class because the callback parameter shadows the field.
                DeprecatedDashboardFragment.this.courseItem = courseItem;

                Log.i(TAG, "course name " + courseItem.getName());
                courseTitle = courseItem.getName();
                pendingCourseTitle.setText(courseTitle + "");

                tempPendingRow.clear();
                showUncompletedTasks(courseItem);

            }

            @Override
            public void failure(RetrofitError retrofitError) {
                    isAlreadyLoading = false;
                    if(!isAdded()) return;
                Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

    public Course getCourse(){
        return courseItem;
    }

    /**
     * Turns the course into at most two pending rows. Lessons are sorted by position. For each
     * available, uncompleted lesson, every available, uncompleted audio, video, question and task
     * becomes a Row; those rows are sorted by position and added until tempPendingRow holds two.
     * isThereAnyData is set by every collected item, including ones from the same lesson that do
     * not fit, so the see-all button appears whenever such work exists.
     */
    private void showUncompletedTasks(Course courseItem){
        if(courseItem != null){

            List<Lessons> lessonsDone = courseItem.getLessonsList();

            // Sorts the course's own list in place by ascending position; the subtraction
            // comparator relies on positions being small enough that the difference stays within
            // int.
            Collections.sort(lessonsDone, new Comparator<Lessons>() {
                @Override
                public int compare(final Lessons object1, final Lessons object2) {
                    return object1.getPosition() - object2.getPosition();
                }
            });

            boolean isThereAnyData = false;

            for (int i = 0; i < lessonsDone.size(); i++) {

                List<Row> waitingRow = new ArrayList<>();

                Lessons lesson = lessonsDone.get(i);
                int lessonId = lesson.getId();
                String lessonName = lesson.getName();

                List<HabitQuestions> questionsDone;

                    // An unavailable or completed lesson adds nothing, so its waitingRow stays
                    // empty.
                    if (lesson.getIsAvailable() && !lesson.getIsCompleted()) {

                        // Once two rows are collected, the remaining lessons are not examined.
                        if(tempPendingRow.size() >= 2){
                            break;
                        }

                        List<Media> audios = lesson.getAudios();
                        for (int j = 0; j < audios.size(); j++) {

                                if (audios.get(j).getIsAvailable() && !audios.get(j).getIsCompleted()) {
                                    Log.i("TEST", "adding data audio");
                                    Log.i("TEST", "audio id is " + audios.get(j).getId());
                                    // Every row of a lesson shows the lesson icon; audio rows also
                                    // carry the lesson name and media source that openAudio needs.
                                    Row tempRow = new Row(AUDIO_TYPE, "Listen to audio lesson for " + lesson.getName(), lesson.getIcon(), audios.get(j).getPosition(), true, true, audios.get(j).getId());
                                    tempRow.setCourseName("");
                                    tempRow.setLessonName(lessonName);
                                    tempRow.setUrl(audios.get(j).getSource());
                                    waitingRow.add(tempRow);
                                    isThereAnyData = true;
                                        }

                                }

                        // get data for videos
                        List<Media> videos = lesson.getVideos();
                        for (int j = 0; j < videos.size(); j++) {

                                if (videos.get(j).getIsAvailable() && !videos.get(j).getIsCompleted()) {
                                    Log.i("TEST", "adding data video");
                                    Log.i(TAG, "audio id is " + videos.get(j).getId());
                                    Row tempRow = new Row(VIDEO_TYPE, "Watch a video for " + lesson.getName(), lesson.getIcon(), videos.get(j).getPosition(), true, true, videos.get(j).getId());
                                    tempRow.setLessonName(lessonName);
                                    tempRow.setUrl(videos.get(j).getSource());
                                    waitingRow.add(tempRow);
                                    isThereAnyData = true;
                                        }
                                }

                        questionsDone = lesson.getHabitQuestionsList();
                        for (int j = 0; j < questionsDone.size(); j++) {

                                if (questionsDone.get(j).getIsAvailable() && !questionsDone.get(j).getIsCompleted()) {
                                    Log.i("TEST", "adding data ques");
                                    // Question rows carry the lesson id that openQuestion needs,
                                    // with a category id of 0.
                                    Row tempRow = new Row(HABIT_QUESTION_TYPE, "Answer a question for " + lesson.getName(), lesson.getIcon(), questionsDone.get(j).getPosition(), true, true, questionsDone.get(j).getId());
                                    tempRow.setLessonId(lessonId);
                                    tempRow.setHabitCategoryId(0);
                                    waitingRow.add(tempRow);
                                    isThereAnyData = true;
                                        }
                                }

                        List<HabitTasks> tasks = lesson.getHabitsTasksList();
                        for (int j = 0; j < tasks.size(); j++) {

                                if (tasks.get(j).getIsAvailable() && !tasks.get(j).getIsCompleted()) {

                                    Log.i("TEST", "adding data task");

                                    // Tasks of type url get the article wording; openTask later
                                    // opens their content as a link.
                                    if (tasks.get(j).getTaskType().toString().equals("url")) {
                                        Row tempRow = new Row(HABIT_TASKS_TYPE, "Read an article for " + lesson.getName(), lesson.getIcon(), tasks.get(j).getPosition(), true, true, tasks.get(j).getId());
                                        tempRow.setTaskContent(tasks.get(j).getTaskContent());
                                        tempRow.setTaskType(tasks.get(j).getTaskType());
                                        tempRow.setHabitCategoryId(0);
                                        waitingRow.add(tempRow);
                                        isThereAnyData = true;

                                    } else {
                                        Row tempRow = new Row(HABIT_TASKS_TYPE, "Finish a task for " + lesson.getName(), lesson.getIcon(), tasks.get(j).getPosition(), true, true, tasks.get(j).getId());
                                        tempRow.setTaskContent(tasks.get(j).getTaskContent());
                                        tempRow.setTaskType(tasks.get(j).getTaskType());
                                        tempRow.setHabitCategoryId(0);
                                        waitingRow.add(tempRow);
                                        isThereAnyData = true;
                                    }
                                }
                            }
                        }


                    // Collections.sort is stable, so rows with equal positions keep the order
                    // audio, video, question, task. Example: audio at 3, question at 1 and task at
                    // 2 sort to question, task, audio; with an empty accumulator only the question
                    // and the task are taken.
                    Collections.sort(waitingRow, new Comparator<Row>() {
                        @Override
                        public int compare(final Row object1, final Row object2) {
                            return object1.getPosition() - object2.getPosition();
                        }
                    });


                   // Adds rows only while fewer than two are held across all lessons; extra rows
                   // from this lesson are dropped.
                   for (int k = 0; k < waitingRow.size(); k++) {
                       if(tempPendingRow.size() < 2) {
                           tempPendingRow.add(waitingRow.get(k));
                       }
                   }
                }

                 isAlreadyLoading = false;

            if(isThereAnyData){
                seeAllBtnNew.setVisibility(View.VISIBLE);
            }else {
                seeAllBtnNew.setVisibility(View.GONE);
            }

            // A copy is bound so the next clear of tempPendingRow does not change the list the
            // adapter holds.
            pendingRow = new ArrayList<>(tempPendingRow);
            showUncompletedTasksLists();
        }else{
            isAlreadyLoading = false;
        }
    }

    /**
     * Hides the pending section when there are no rows and binds a new adapter over pendingRow
     * each time. The ListView is then resized so its height matches all of its rows. A non-empty
     * list lets the host advance the dashboard_see_all tour step.
     */
    private void showUncompletedTasksLists(){
        if(pendingRow.size()==0){
            pendingListLayoutNew.setVisibility(View.GONE);
        }else{
            pendingListLayoutNew.setVisibility(View.VISIBLE);
        }

        pendingAdapter = new checkInPendingAdapter(getActivity(), R.layout.checkins_list_item, pendingRow);

        pendingListViewNew.setAdapter(pendingAdapter);
        setListViewHeightBasedOnItems(pendingListViewNew);

        if(!pendingRow.isEmpty()) {
            ((FragmentHostInterface) getActivity()).advanceTourIf("dashboard_see_all", getView());
        }
    }

    /**
     * Fetches quotes for the fixed id. Only the first successful response while shouldChangeQuote
     * is true is applied; it clears the flag even when the list is null, so later responses are
     * ignored. A failure does nothing and leaves the current quote on screen.
     */
    private void getQuotes(int userId){

        ApiFactory.getInstance().getHabitQuotes(String.valueOf(userId), new Callback<List<InterestingFactsResponse>>() {
            @Override
            public void success(List<InterestingFactsResponse> list, Response response) {
                if(shouldChangeQuote) {
                    firstQuoteAssigned = true;
                    shouldChangeQuote = false;
                    if (list != null) {
                        quotesList = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            quotesList.add(list.get(i).getContent());
                        }
                        setQuote();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });

    }

    /**
     * Quote contents from the applied response; empty until one arrives.
     */
    List<String> quotesList = new ArrayList<>();
    /**
     * Shows a random fetched quote and saves it, or shows the last saved quote when none have been
     * fetched.
     */
    private void setQuote() {

        if (quotesList.size() > 0) {
        Random random = new Random();
        // nextInt(size + 1) gives 0 to size inclusive, and size falls back to index 0. With four
        // quotes, n runs 0 to 4 and 4 shows quote 0, so quote 0 appears with chance 2/5 and each
        // other quote with 1/5.
        int n = random.nextInt(quotesList.size() - 0 + 1) + 0;

        if(n < quotesList.size()){
            habitQuoteText.setText(quotesList.get(n));
        }else{
            habitQuoteText.setText(quotesList.get(0));
        }

            // Saving the shown quote gives a later call with an empty list something to display.
            if(isAdded()) {
                Utilities.saveLastQuote(getActivity(), habitQuoteText.getText().toString());
            }
        }else{
            if(isAdded()) {
                habitQuoteText.setText(Utilities.getLastQuote(getActivity()) + "");
            }
        }
    }


    /**
     * Sets the ListView's height to the sum of its rows' heights plus the dividers between them.
     * Each row is built by getView with no recycled view and measured with measure(0, 0), which is
     * UNSPECIFIED in both dimensions, so the row takes its natural height. Example: two rows of
     * 120 px and a 2 px divider give 2 × 120 + 2 × 1 = 242 px. Returns false and changes nothing
     * when no adapter is set.
     */
    public static boolean setListViewHeightBasedOnItems(ListView listView) {

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {

            int numberOfItems = listAdapter.getCount();

            // Get total height of all items.
            int totalItemsHeight = 0;
            for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
                View item = listAdapter.getView(itemPos, null, listView);
                item.measure(0,0);
                totalItemsHeight += item.getMeasuredHeight();
            }

            // Get total height of all item dividers.
            int totalDividersHeight = listView.getDividerHeight() *
                    (numberOfItems - 1);

            // Set list height.
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalItemsHeight + totalDividersHeight;
            listView.setLayoutParams(params);
            listView.requestLayout();

            return true;

        } else {
            return false;
        }

    }



    /**
     * Opens the full timeline with the course from the last load and a flag saying it came from
     * the dashboard.
     */
    @OnClick(R.id.see_all_new)
    public void seeAllNew(){
        Bundle args = new Bundle();
        args.putSerializable("course_item_extra", courseItem );
        args.putBoolean("is_from_dashboard_extra", true );
        push(new TimelineFragment(),args);
    }

    /**
     * Tapping the logs section opens the full alert log with empty arguments.
     */
    @OnClick(R.id.logs)
    public void openLogs(){
        Bundle bundle = new Bundle();
        push(new AlertLogFragment(), bundle);
    }

    /**
     * Each of the four openers adds is_from_dashboard = true next to the ids the target fragment
     * receives.
     */
    private void openQuestion(int questionId, int lessonId, int habitCategoryId){
        Bundle bundle = new Bundle();
        bundle.putInt("habit_category_id", habitCategoryId);
        bundle.putInt("lesson_id", lessonId);
        bundle.putInt("question_id", questionId);
        bundle.putBoolean("is_from_dashboard", true);
        push(new QuestionsFragment(), bundle);
    }

    private void openVideo(String url, int videoId, String lessonTitle){

        Bundle bundle = new Bundle();
        bundle.putString("lesson_title", lessonTitle);
        bundle.putString("lesson_url", url);
        bundle.putInt("video_id", videoId);
        bundle.putBoolean("is_from_dashboard", true);
        push(new VideoPlayFragment(), bundle);
    }

    /**
     * Audio rows built in showUncompletedTasks always pass an empty course title here.
     */
    private void openAudio(String lessonTitle, String url, int audioId, String courseTitle){
        Bundle bundle = new Bundle();
        bundle.putString("lesson_title", lessonTitle);
        bundle.putString("course_title", courseTitle);
        bundle.putString("lesson_url", url);
        bundle.putInt("audio_id", audioId);
        bundle.putBoolean("is_from_dashboard", true);
        push(new PlayAudioFragment(), bundle);
    }

    /**
     * Link tasks open in an external viewer and are reported complete right away; other tasks open
     * TasksFragment with task_completed set to false.
     */
    private void openTask(String taskType, String taskContent, int taskId, int habitCategoryId){

        if(taskType.equals("url")){

            Intent openLink = new Intent(Intent.ACTION_VIEW, Uri.parse(taskContent));
            startActivity(openLink);
            markTaskComplete(taskId);

        }else{

            Bundle bundle = new Bundle();
            bundle.putInt("habit_category_id", habitCategoryId);
            bundle.putInt("task_id", taskId);
            bundle.putString("task_content", taskContent);
            bundle.putBoolean("task_completed", false);
            bundle.putBoolean("is_from_dashboard", true);
            push(new TasksFragment(), bundle);
        }
    }

    /**
     * Reports the task as complete using the stored auth token and shows the result as a toast;
     * the response's success field decides which message appears.
     */
    private void markTaskComplete(int taskId){
        progressBar.setVisibility(View.VISIBLE);
        AccessTokenParam params = new AccessTokenParam(Utilities.getAuthToken(getActivity()));
        ApiFactory.getInstance().completeTask(params, String.valueOf(taskId), new Callback<ForgetPasswordResult>() {
            @Override
            public void success(ForgetPasswordResult forgetPasswordResult, Response response) {
                if(!isAdded()) return;

                progressBar.setVisibility(View.INVISIBLE);
                if(forgetPasswordResult.getSuccess()){
                    Toast.makeText(getActivity(), "Task is marked completed!", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(getActivity(), "Something went wrong! Try again later", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void failure(RetrofitError error) {
                if(!isAdded()) return;

                progressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(getActivity(), "Something went wrong! Try again later", Toast.LENGTH_SHORT).show();

            }
        });

    }
    /**
     * Adapter for question rows using the view holder pattern: the views are looked up once per
     * inflated row and cached in its tag. mContext must be an Activity because it is cast to get
     * the inflater.
     */
    public class AllQuestionsAdapter extends ArrayAdapter<QuestionsResponse> {
        Context mContext;
        int layoutResourceId;
        List<QuestionsResponse> data = null;
        public ImageLoader imageLoader;

        public AllQuestionsAdapter(Context mContext, int layoutResourceId, List<QuestionsResponse> data) {
            super(mContext, layoutResourceId, data);
            this.layoutResourceId = layoutResourceId;
            this.mContext = mContext;
            this.data = data;
            imageLoader = new ImageLoader(mContext, R.drawable.placeholder_icon);
        }

        @Override
        public View getView(int position, View row, ViewGroup parent) {
            ViewHolder holder = null;
            if (row == null) {
                LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
                holder = new ViewHolder();
                row = inflater.inflate(layoutResourceId, parent, false);
                holder.questionTitle = (LatoRegularTextView) row.findViewById(R.id.question_real_text);
                holder.questionPersonNameInitials = (LatoRegularTextView) row.findViewById(R.id.question_person_name_text);
                holder.questionPersonName = (LatoRegularTextView) row.findViewById(R.id.questionPersonName);
                holder.answerlayout = (RelativeLayout) row.findViewById(R.id.answer_Layout);
                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
            }

            QuestionsResponse object = data.get(position);
            // The initial shown is the first character of the upper-cased person name; the answer
            // area is always hidden.
            String name = Utilities.getPersonName(object.getUser().getName());

            holder.answerlayout.setVisibility(View.GONE);
            holder.questionPersonName.setText(name + "");
            holder.questionPersonNameInitials.setText(name.toUpperCase().charAt(0) + "");
            holder.questionTitle.setText(object.getBody() + "");

            return row;
        }
        class ViewHolder {
            LatoRegularTextView questionTitle;
            LatoRegularTextView questionPersonName;
            LatoRegularTextView questionPersonNameInitials;
            RelativeLayout answerlayout;
        }
    }

    /**
     * Holder for one pending dashboard item. Only the fields matching its type are set: url and
     * lesson name for media, lesson id for questions, task type and content for tasks, and the
     * habit fields for subscription rows; the rest keep Java defaults.
     */
    class Row{
        private String type;
        private String desc;
        private String icon;
        private int position;

        private int id;
        private int lessonId;
        private int habitCategoryId;
        private String taskType;
        private String taskContent;
        private String courseName;
        private String lessonName;
        private String url;
        private boolean isAvailable;
        private boolean isCompleted;

        private String habitName;
        private int habitId;
        private int lastMonthCheckIn;
        private boolean checkInStatus;

        /**
         * Sets only the fields every type shares; type-specific fields are filled through the
         * setters afterwards.
         */
        public Row(String type, String desc, String icon, int position, boolean isAvailable, boolean isCompleted, int id) {
            this.type = type;
            this.id = id;
            this.position = position;
            this.desc = desc;
            this.icon = icon;
            this.isAvailable = isAvailable;
            this.isCompleted = isCompleted;
        }

        public int getId() { return id; }
        public String getType() { return type; }
        public String getDesc() { return desc; }
        public String getIcon() { return icon; }
        public int getPosition() { return position; }
        public int getLessonId() { return lessonId; }
        public int getHabitCategoryId() { return habitCategoryId; }
        public String getLessonName() { return lessonName; }
        public String getCourseName() { return courseName; }
        public String getTaskType() { return taskType; }
        public String getTaskContent() { return taskContent; }
        public String getUrl() { return url; }
        public boolean getIsAvailable(){ return isAvailable; }
        public boolean getIsCompleted(){ return isCompleted; }

        public String getHabitName(){ return habitName; }
        public int getHabitId(){ return habitId; }
        public int getLastMonthCheckIn(){ return lastMonthCheckIn; }
        public boolean getCheckInStatus(){ return checkInStatus; }

        public void setHabitName(String habitName){ this.habitName = habitName; }
        public void setHabitId(int habitId){ this.habitId = habitId; }
        public void setLastMonthCheckIn(int lastMonthCheckIn){ this.lastMonthCheckIn = lastMonthCheckIn; }
        public void setCheckInStatus(boolean checkInStatus){ this.checkInStatus = checkInStatus; }

        public void setLessonName(String lessonName){ this.lessonName = lessonName; }
        public void setLessonId(int lessonId){ this.lessonId = lessonId; }
        public void setCourseName(String courseName){ this.courseName = courseName; }
        public void setTaskType(String taskType){ this.taskType = taskType; }
        public void setTaskContent(String taskContent){ this.taskContent = taskContent; }
        public void setUrl(String url){ this.url = url; }
        public void setHabitCategoryId(int habitCategoryId){ this.habitCategoryId = habitCategoryId; }

    }




    /**
     * Adapter for the pending list: reuses a recycled row when one is given, sets its description
     * and loads the row's icon URL through an ImageLoader built around a placeholder drawable.
     */
    public class checkInPendingAdapter extends ArrayAdapter<Row> {
        Context mContext;
        int layoutResourceId;
        List<Row> data = null;
        public ImageLoader imageLoader;

        public checkInPendingAdapter(Context mContext, int layoutResourceId, List<Row> data) {
            super(mContext, layoutResourceId, data);
            this.layoutResourceId = layoutResourceId;
            this.mContext = mContext;
            this.data = data;
            imageLoader = new ImageLoader(mContext, R.drawable.placeholder_icon);
        }

        @Override
        public View getView(int position, View row, ViewGroup parent) {
            if (row == null) {
                LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
                row = inflater.inflate(layoutResourceId, parent, false);
            }

            // Views are looked up on every call because this adapter keeps no holder.
            Row object = data.get(position);
            LatoRegularTextView desc = (LatoRegularTextView) row.findViewById(R.id.checkin_text);
            final ImageView arrow = (ImageView) row.findViewById(R.id.arrow_next);
            final ImageView icon = (ImageView) row.findViewById(R.id.checkin_icon);


            desc.setText(object.getDesc());

            // The icon is loaded only when the layout has a checkin_icon view.
            if(icon != null){
                Log.i(TAG, "icon is not null, " + object.getCourseName());
                imageLoader.DisplayImage(object.getIcon(), icon);
            }else{
                Log.i(TAG, "icon is null, " + object.getCourseName());
            }

            return row;
        }
    }



}
