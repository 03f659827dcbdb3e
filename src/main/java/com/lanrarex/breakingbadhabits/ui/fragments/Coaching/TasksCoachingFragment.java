/*
 * Shows one day's coaching tasks and the user's first group in a sectioned list, and lets the user
 * add, star and open tasks and move between days. The shown day lives in date. getCoachTasks
 * fetches that day's tasks and its group summary in parallel, and each response that still matches
 * the shown day rebuilds the TaskSectionAdapter through setUpTasks, with tasks ordered pending,
 * overdue, complete by sortListBasedOnSections. onResume also fetches the tasks challenge and its
 * commitment setting; once loaded, every rebuild counts completed tasks against the setting's
 * minimum and reports the challenge complete to the server when the minimum is reached. EventBus
 * events for finished picture uploads and completed tasks trigger a refetch.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.Coaching;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.ArrayAdapter;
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

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.lanrarex.breakingbadhabits.LatoHeavyButton;
import com.lanrarex.breakingbadhabits.LatoLightTextView;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.OnSwipeTouchListener;
import com.lanrarex.breakingbadhabits.PictureUploadManagerCoach;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.ReminderUtilities;
import com.lanrarex.breakingbadhabits.SharedPrefUtils;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.EmptyObject;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.AccessTokenParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.CoachTask;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.CoachTaskParam;
import com.lanrarex.breakingbadhabits.api.apiResponseCoaching.Group;
import com.lanrarex.breakingbadhabits.api.apiResponseCoaching.GroupCoachingTasksResponse;
import com.lanrarex.breakingbadhabits.api.apiResponseCoaching.UserCoach;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.CoachTaskResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.CommitmentSetting;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.CommitmentSettingsResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.RoutineChallenge;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.RoutineChallengeResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.TaskCommitmentsChallengeResponse;
import com.lanrarex.breakingbadhabits.model.PictureUploadCoachEvent;
import com.lanrarex.breakingbadhabits.model.ReminderNew;
import com.lanrarex.breakingbadhabits.model.event.TaskCompletedIndexEvent;
import com.lanrarex.breakingbadhabits.ui.fragments.Gratitude.GratitudeOverviewFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.NotesDetailFragment;
import com.squareup.picasso.Picasso;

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

public class TasksCoachingFragment extends Fragment {

    private static final String TAG ="taskFragment" ;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.containerView)
    RelativeLayout containerView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.leftArrow)
    ImageView leftArrow;
    @BindView(R.id.rightArrow)
    ImageView rightArrow;
    @BindView(R.id.dateText)
    LatoMediumTextView dateText;
    @BindView(R.id.dayText)
    LatoMediumTextView dayText;
    @BindView(R.id.noTasksText)
    LatoMediumTextView noTasksText;

    TasksAdapter tasksAdapter;
    /**
     * Rebuilt by every setUpTasks. It lives on the fragment instance rather than the view, so when
     * onCreateView runs again it reattaches the existing adapter instead of starting from an empty
     * list.
     */
    TaskSectionAdapter taskSectionAdapter;
    public  final static int TASK_COACH_REMINDER_INPUT_HOUR = 7590;
    public  final static int TASK_COACH_REMINDER_COMPLETE_HOUR = 6590;
    /**
     * Tasks of the shown day, already sorted pending, overdue, complete. Replaced on each
     * successful task fetch and cleared when the day changes; setUpTasks, both commitment checks
     * and onResume all read it.
     */
    List<CoachTaskResponse> list = new ArrayList<CoachTaskResponse>();
    /**
     * Day whose tasks are shown; only its calendar day matters for requests. The arrows, list
     * swipes and adding a task for another day move it, and showsDay compares every fetch response
     * against it.
     */
    Calendar date;
    /**
     * Null until getCommitmentSettings succeeds. While it is null, both task-count checks return
     * without doing anything and the add dialog applies no input deadline.
     */
    CommitmentSetting mCommitmentSetting;
    /**
     * Groups from the latest group response, possibly null. setUpTasks shows a "My Groups" section
     * for index 0 only when it is non-empty; a failed group request resets it to an empty list.
     */
    List<Group> groups = new ArrayList<Group>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tasks_fragment_layout,container,false);
        ButterKnife.bind(this,view);
        // Registration happens per view but unregistration only in onDestroy, so without this
        // guard a recreated view on the same instance would register twice, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Every new view starts on the current day, even if the user had moved to another day
        // before the view was destroyed.
        date = Calendar.getInstance();
        setDateTexts();
        // A kept adapter is shown at once; otherwise the list is emptied and a fetch starts.
        // onResume fetches again in both cases.
        if(taskSectionAdapter != null){
            listView.setAdapter(taskSectionAdapter);
        }else{
            list.clear();
            getCoachTasks(0);
        }

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    int posistionOfItem = position;
                    // A row opens only when its index is inside mData. The footer sits at index
                    // mData.size(): with three rows the footer is position 3 and fails 3 > 3. Task
                    // rows carry neither a header name nor a group; header and no-data rows carry
                    // a header name, so tapping them does nothing.
                    if(  (taskSectionAdapter.mData.size() > posistionOfItem) &&  taskSectionAdapter.mData.get(posistionOfItem).getHeaderName() == null && taskSectionAdapter.mData.get(posistionOfItem).getGroup() == null ){
                        Intent ptAddTask = new Intent(getActivity(), AddCoachingTaskActivity.class);
                        // The cast needs the row object to implement Serializable at runtime;
                        // otherwise it throws ClassCastException.
                        ptAddTask.putExtra("taskModel",(Serializable)taskSectionAdapter.mData.get(posistionOfItem));
                        //get last task
                        ptAddTask.putExtra("last_task_extra",checkIfLastTaskToComplete());

                        startActivity(ptAddTask);
                    }else if( (taskSectionAdapter.mData.size() > posistionOfItem) && taskSectionAdapter.mData.get(posistionOfItem).getGroup() != null ){
                        Intent groupIntent = new Intent(getActivity(), GroupCoachingTaskActivity.class);
                        groupIntent.putExtra("date",date.getTimeInMillis());
                        startActivity(groupIntent);
                    }
                }
            });


            LinearLayout footerView = (LinearLayout) getActivity().getLayoutInflater().inflate(
                    R.layout.dna_list_footer, null);
            // The footer is added to the freshly inflated ListView each time a view is created, so
            // the list gets exactly one footer.
            listView.addFooterView(footerView);




        // Swipes on the container are only logged; changing the day by swipe works on the list
        // alone.
        containerView.setOnTouchListener(new OnSwipeTouchListener(getActivity()) {
            @Override
            public void onSwipeLeft() {
                Log.i(TAG,"container, swipe left");
            }

            @Override
            public void onSwipeRight() {
                Log.i(TAG,"container, swipe right");
            }



        });

        // Swiping left moves to the next day and swiping right to the previous one, the same paths
        // as the right and left arrows, including the reload and slide animation.
        listView.setOnTouchListener(new OnSwipeTouchListener(getActivity()) {
            @Override
            public void onSwipeLeft() {
                Log.i(TAG,"list, swipe left");
                rightClicked();
            }

            @Override
            public void onSwipeRight() {
                Log.i(TAG,"list, swipe right");
                leftClicked();
            }



        });
        return view;
    }

    /**
     * Renders task rows through an ArrayAdapter using the same status rules as task rows in
     * TaskSectionAdapter. It looks its views up on every call instead of caching them in a holder.
     */
    public class TasksAdapter extends ArrayAdapter<CoachTaskResponse> {

        Context mContext;
        int layoutResourceId;
        List<CoachTaskResponse> data = null;

        public TasksAdapter(Context mContext, int layoutResourceId, List<CoachTaskResponse> object) {
            super(mContext, layoutResourceId, object);
            this.layoutResourceId = layoutResourceId;
            this.mContext = mContext;
            this.data = object;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                convertView = inflater.inflate(layoutResourceId, parent, false);
            }
            LatoMediumTextView taskName = (LatoMediumTextView)convertView.findViewById(R.id.taskName);
            CircularImageView status = (CircularImageView)convertView.findViewById(R.id.status);
            ImageView starStatus = (ImageView)convertView.findViewById(R.id.starStatus);
            RelativeLayout mainView = (RelativeLayout)convertView.findViewById(R.id.mainView);
            LatoLightTextView taskType = (LatoLightTextView)convertView.findViewById(R.id.taskType);

            // Habit tasks carry a sequence number and show "Habit: Day n", e.g. sequence 4 gives
            // "Habit: Day 4"; all other rows show "Task".
            if(data.get(position).getSequenceNumber()!=null){
                taskType.setText("Habit: Day "+data.get(position).getSequenceNumber());
            }else{
                Utilities.getDateForHabitGoalString(data.get(position).getDueTime());
                taskType.setText("Task");
            }

            starStatus.setImageResource(data.get(position).isStarred() ? R.drawable.active_star : R.drawable.inactive_star);
            // The listener captures this row's position and asks starTask for the opposite of the
            // current starred flag, so each tap toggles the star on the server.
            starStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(data.get(position).isStarred()){
                        starTask(false,data.get(position),position);

                    }else{
                        starTask(true,data.get(position),position);
                    }
                }
            });

            taskName.setText(data.get(position).getName());

            // getStatus must not be null, since equals is called on it. Complete rows get the
            // complete icon, a struck-through gray name and an off-white card.
            if(data.get(position).getStatus().equals("complete")){
                status.setBackground(getResources().getDrawable(R.drawable.coach_task_complete));
                status.setImageResource(R.color.transparent);
                taskName.setPaintFlags(taskName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                taskName.setTextColor(getResources().getColor(R.color.remote_text_color_gray));
                mainView.setBackground(getResources().getDrawable(R.drawable.border_shadow_offwhite));


                    // A completion timestamp later than the due time swaps in the late-complete
                    // icon; without a completedAt value the plain complete icon stays.
                    if(data.get(position).getCompletedAt() != null){
                        Calendar completedDate = Utilities.getDateForHabitGoalString(data.get(position).getCompletedAt());
                        Calendar dueDate = Utilities.getDateForHabitGoalString(data.get(position).getDueTime());

                        if(completedDate.getTimeInMillis() > dueDate.getTimeInMillis()){
                            status.setBackground(getResources().getDrawable(R.drawable.coach_task_complete_overdue));
                            status.setImageResource(R.color.transparent);
                        }
                    }


            }else{

                // Open tasks whose due time has passed get the incomplete icon, the others the
                // unfinished icon, judged by the device clock at render time.
                if(checkIfTaskIsOverDue(data.get(position).getDueTime())){
                    status.setBackground(getResources().getDrawable(R.drawable.coach_task_incomplete));
                    status.setImageResource(R.color.transparent);
                }else{
                    status.setBackground(getResources().getDrawable(R.drawable.task_unfinished));
                    status.setImageResource(R.drawable.task_unfinished);
                }


                // The strikethrough is cleared explicitly because a recycled view may still carry
                // it from a complete row.
                taskName.setPaintFlags(taskName.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                taskName.setTextColor(getResources().getColor(R.color.black_sleep_bg));
                mainView.setBackground(getResources().getDrawable(R.drawable.border_shadow));
            }

            return convertView;
        }


    }


    /**
     * Builds a new adapter from scratch: an optional "My Groups" header with the first group, a
     * "My Tasks" header, then every task in list or one no-data row. Both fetch callbacks call it,
     * so the response that arrives last decides what is shown. A selectedPosition of 0 leaves the
     * new list scrolled to the top.
     */
    void setUpTasks(int selectedPosition) {

        taskSectionAdapter = new TaskSectionAdapter(getActivity());
        listView.setAdapter(taskSectionAdapter);
        // Only the view for today sets the shared task count, to its number of tasks.
        if(Utilities.isSameDay(Calendar.getInstance(),date)){
            TaskSectionedCoachingFragment.myTasksCount=list.size();
        }

        List<CoachTaskResponse> duplicateList = new ArrayList<CoachTaskResponse>();
        for(int x=0;x<list.size();x++){
            duplicateList.add(list.get(x));
        }

        // groups can be null here because the group response value is stored without a check.
        if(groups != null && groups.size() > 0){
            CoachTaskResponse sectionHeader = new CoachTaskResponse();
            sectionHeader.setHeaderName("My Groups");
            taskSectionAdapter.addHeaderItem(sectionHeader);

            CoachTaskResponse groupItem = new CoachTaskResponse();
            groupItem.setGroup(groups.get(0));
            taskSectionAdapter.addItem(groupItem);
        }

        CoachTaskResponse headerItem = new CoachTaskResponse();
        headerItem.setHeaderName("My Tasks");
        taskSectionAdapter.addHeaderItem(headerItem);

        if(duplicateList.size() > 0){
            for(int x=0;x<duplicateList.size();x++){
                taskSectionAdapter.addItem(duplicateList.get(x));
            }
        }else {//No tasks found
            // The placeholder reuses the header name as its text and sets noDataItem;
            // getItemViewType tests noDataItem first, so it renders as a no-data row rather than a
            // second header.
            CoachTaskResponse noTasksItem = new CoachTaskResponse();
            noTasksItem.setHeaderName("My Tasks");
            noTasksItem.setNoDataItem(true);
            taskSectionAdapter.addItem(noTasksItem);
        }



        // Restores the scroll position to the starred row after starTask triggers a reload.
        if(selectedPosition != 0){

           listView.setSelection(selectedPosition);
        }

        // Runs the challenge check on every rebuild; it returns early until commitment settings
        // have arrived.
        checkIfAllTasksAreCompleted();


    }



    /**
     * Tells the task screen whether completing one more task would reach the challenge minimum. It
     * moves the shown day to the time of day of the add-time limit, counts completed tasks created
     * before that moment and returns true when count + 1 equals getMinTaskCount. Example: minimum
     * 3, two completed and one open task created before the cutoff gives 2 + 1 == 3, so true; with
     * three completed it gives 4, so false. Returns false when detached or when settings are
     * missing.
     */
    private boolean checkIfLastTaskToComplete() {
        if(!isAdded()){
            return false;
        }
        Log.i(TAG,"commitement settings " + mCommitmentSetting);
        if(mCommitmentSetting !=null && mCommitmentSetting.getConditions() !=null && list!=null){
            // Only hour, minute and second come from the server limit; the calendar day comes from
            // the shown date, so the cutoff moves with the day being viewed.
            Calendar addTimeCalendar = Calendar.getInstance();
            addTimeCalendar.setTimeInMillis(date.getTimeInMillis());
            Calendar addTimeCalendarServer = Calendar.getInstance();
            addTimeCalendarServer.setTimeInMillis(mCommitmentSetting.getConditions().getAddTimeLimitLong());

            addTimeCalendar.set(Calendar.HOUR_OF_DAY,addTimeCalendarServer.get(Calendar.HOUR_OF_DAY));
            addTimeCalendar.set(Calendar.MINUTE,addTimeCalendarServer.get(Calendar.MINUTE));
            addTimeCalendar.set(Calendar.SECOND,addTimeCalendarServer.get(Calendar.SECOND));

            Calendar completeTimeCalendar = Calendar.getInstance();
            completeTimeCalendar.setTimeInMillis(date.getTimeInMillis());
            Calendar completeTimeCalendarServer = Calendar.getInstance();
            completeTimeCalendarServer.setTimeInMillis(mCommitmentSetting.getConditions().getCompleteTimeLimitLong());

            completeTimeCalendar.set(Calendar.HOUR_OF_DAY,completeTimeCalendarServer.get(Calendar.HOUR_OF_DAY));
            completeTimeCalendar.set(Calendar.MINUTE,completeTimeCalendarServer.get(Calendar.MINUTE));
            completeTimeCalendar.set(Calendar.SECOND,completeTimeCalendarServer.get(Calendar.SECOND));
            int count=0;

            Log.i(TAG,"add time " + Utilities.getDateTimeInHumanReadableFormat(addTimeCalendar.getTimeInMillis()));
            Log.i(TAG,"task size " + list.size());
            for(int x=0;x<list.size();x++){

                // Tasks created at or after the cutoff never count, even when complete.
                if(list.get(x).getCreatedAtInMilis() < addTimeCalendar.getTimeInMillis()){
                    Log.i(TAG,"task  " + x + " was created before add time");
                    if(list.get(x).isComplete()){
                        count++;
                    }
                }


            }


            if(count+1 == mCommitmentSetting.getConditions().getMinTaskCount()){
                return true;
            }

        }
        return false;
    }

    /**
     * Uses the same cutoff and count as checkIfLastTaskToComplete, but acts when the count reaches
     * the minimum or more. Example: minimum 3 with three completed tasks created before the cutoff
     * requests challenge completion; two do nothing. It runs on each rebuild and after settings
     * load, so the request can go out more than once.
     */
    private void checkIfAllTasksAreCompleted(){
        if(!isAdded()){
            return;
        }
        Log.i(TAG,"commitement settings " + mCommitmentSetting);
        if(mCommitmentSetting !=null && mCommitmentSetting.getConditions() !=null && list!=null){
            Calendar addTimeCalendar = Calendar.getInstance();
            addTimeCalendar.setTimeInMillis(date.getTimeInMillis());
            Calendar addTimeCalendarServer = Calendar.getInstance();
            addTimeCalendarServer.setTimeInMillis(mCommitmentSetting.getConditions().getAddTimeLimitLong());

            addTimeCalendar.set(Calendar.HOUR_OF_DAY,addTimeCalendarServer.get(Calendar.HOUR_OF_DAY));
            addTimeCalendar.set(Calendar.MINUTE,addTimeCalendarServer.get(Calendar.MINUTE));
            addTimeCalendar.set(Calendar.SECOND,addTimeCalendarServer.get(Calendar.SECOND));

            Calendar completeTimeCalendar = Calendar.getInstance();
            completeTimeCalendar.setTimeInMillis(date.getTimeInMillis());
            Calendar completeTimeCalendarServer = Calendar.getInstance();
            completeTimeCalendarServer.setTimeInMillis(mCommitmentSetting.getConditions().getCompleteTimeLimitLong());

            completeTimeCalendar.set(Calendar.HOUR_OF_DAY,completeTimeCalendarServer.get(Calendar.HOUR_OF_DAY));
            completeTimeCalendar.set(Calendar.MINUTE,completeTimeCalendarServer.get(Calendar.MINUTE));
            completeTimeCalendar.set(Calendar.SECOND,completeTimeCalendarServer.get(Calendar.SECOND));
            int count=0;

            Log.i(TAG,"add time " + Utilities.getDateTimeInHumanReadableFormat(addTimeCalendar.getTimeInMillis()));
            Log.i(TAG,"task size " + list.size());
            for(int x=0;x<list.size();x++){

                if(list.get(x).getCreatedAtInMilis() < addTimeCalendar.getTimeInMillis()){
                    Log.i(TAG,"task  " + x + " was created before add time");
                    if(list.get(x).isComplete()){
                        count++;
                    }
                }


            }


            if(count >= mCommitmentSetting.getConditions().getMinTaskCount()){
                getCommitementsAndMarkChallengeComplete();
            }

        }
    }

    /**
     * Two chained requests: fetch the commitments of the current challenge, then complete the
     * challenge using the first commitment's id and log an analytics event. An empty commitment
     * list or a failure at either step leaves the screen unchanged.
     */
    private void getCommitementsAndMarkChallengeComplete() {

        ApiFactory.getInstance().getTasksCommitmentsOfChallenge(String.valueOf(mCommitmentSetting.getChallengeId()),Utilities.getAuthToken(getActivity()),new Callback<TaskCommitmentsChallengeResponse>(){

            @Override
            public void success(TaskCommitmentsChallengeResponse taskCommitmentsChallengeResponse, Response response) {
                if(!isAdded()){
                    return;
                }
                if(taskCommitmentsChallengeResponse!=null && taskCommitmentsChallengeResponse.getCommitments() != null){

                    List<CommitmentSetting> commitments = taskCommitmentsChallengeResponse.getCommitments();
                    if(commitments.size() > 0){
                        AccessTokenParam param = new AccessTokenParam(Utilities.getAuthToken(getActivity()));

                        ApiFactory.getInstance().completeCoachTaskChallenge(String.valueOf(mCommitmentSetting.getChallengeId()),String.valueOf(commitments.get(0).getId()),param,new Callback<EmptyObject>() {
                            @Override
                            public void success(EmptyObject emptyObject, Response response) {
                                Log.i(TAG,"success of complete challenge");
                                if(!isAdded()){
                                    return;
                                }
                                Bundle bundle = new Bundle();
                                // The logged datetime is the shown day at its stored time, not the
                                // moment of completion.
                                bundle.putString("datetime", Utilities.getStringForServerDateFormatWithSpaces(date.getTimeInMillis()));
                                FirebaseAnalytics.getInstance(getActivity()).logEvent("Coach_Tasks_WonChallenge", bundle);
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                Log.i(TAG,"failure of complete challenge");
                            }
                        });

                    }


                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });

    }

    /** True while the fragment is attached and still shows the day of userDate. */
    private boolean showsDay(String userDate) {
        // Compares formatted day strings, so any time of day within the same calendar day matches.
        return isAdded() && userDate.equals(Utilities.getStringForHabitDaysDate(date.getTimeInMillis()));
    }

    /**
     * Loads the group summary for userDate and folds the current user's counts into the first
     * group before rebuilding the list.
     */
    private void getGroupTasks(String userDate) {
        ApiFactory.getInstance().getGroupCoachTasks(Utilities.getAuthToken(getActivity()), userDate, new Callback<GroupCoachingTasksResponse>() {
            @Override
            public void success(GroupCoachingTasksResponse groupCoachingTasksResponse, Response response) {
                // Drops responses that arrive after detaching or after the user has moved to
                // another day.
                if(!showsDay(userDate)){
                    return;
                }
                 groups = groupCoachingTasksResponse.getGroups();
                List<UserCoach> users = groupCoachingTasksResponse.getUsers();
                List<CoachTaskResponse> tasks = groupCoachingTasksResponse.getTasks();
                int count =0;
                int totalTasks =0;
                // Counts only tasks whose user id equals the current user's: totalTasks counts all
                // of them, count only the completed ones. Example: five tasks, two of them the
                // user's and one of those complete, gives "1 out of 2 tasks completed".
                for(int x=0;x<tasks.size();x++){
                    if(Utilities.getUserId(getActivity()) == tasks.get(x).getUserId()){
                        totalTasks++;
                        if(tasks.get(x).isComplete()){
                        count++;
                    }}
                }


                if(groups != null && groups.size()>0){
                    // The participant count is the size of the response's user list; users must
                    // not be null here.
                    groups.get(0).setParticipants(users.size());
                    groups.get(0).setTotalTasks(totalTasks);
                    groups.get(0).setTaskCompleted(count);
                    groups.get(0).setUsers(users);

                }
                // Rebuilds with whatever list holds now, which is empty after a day change until
                // the task response arrives.
                setUpTasks(0);
            }

            @Override
            public void failure(RetrofitError error) {
                if(!showsDay(userDate)){
                    return;
                }
                // On failure the group section disappears but the tasks are still rebuilt.
                groups = new ArrayList<Group>();
                setUpTasks(0);
            }
        });
    }


    /**
     * Starts two independent requests for the shown day, group summary and task list. userDate is
     * captured once so both callbacks compare against the day that was requested, and
     * selectedPosition passes through to setUpTasks.
     */
    void getCoachTasks( final int selectedPosition){
        Log.i(TAG,"last position is " + selectedPosition);
        // Only the task callback hides the spinner; the group callback never touches it.
        progressBar.setVisibility(View.VISIBLE);
        String userDate = Utilities.getStringForHabitDaysDate(date.getTimeInMillis());
        getGroupTasks(userDate);
        ApiFactory.getInstance().getCoachTasks(Utilities.getAuthToken(getActivity()),userDate,new Callback<List<CoachTaskResponse>>() {
            @Override
            public void success(List<CoachTaskResponse> coachTaskResponse, Response response) {
                // The callback can arrive after the fragment has been detached, and views and
                // getActivity() must not be touched then. A response for a day other than the one
                // now shown is dropped as well.
                if(!showsDay(userDate)){
                    return;
                }
                progressBar.setVisibility(View.GONE);
                // A null body hides the spinner but leaves list and the displayed rows as they
                // were.
                if(coachTaskResponse !=null){

                    // The sorted list replaces the field before setReminders so reminder
                    // scheduling sees the new task count.
                    list = sortListBasedOnSections(coachTaskResponse);
                    setReminders();
                    setUpTasks(selectedPosition);

                }

            }

            @Override
            public void failure(RetrofitError error) {
                // The failure path checks only attachment, so a late failure for a previous day
                // still shows the toast.
                if(!isAdded()){
                    return;
                }
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getActivity(),"Something went wrong. Please try again later.",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Tells ReminderUtilities whether the shown day has any tasks; it is called for whichever day
     * is on screen, not only today.
     */
    private void setReminders() {
        if(!isAdded()){
            return;
        }
        ReminderUtilities.scheduleCoachTaskReminders(list.size() !=0 ,getActivity());
    }

    /**
     * Sorts the given list in place by due time, latest first, then splits it into complete,
     * overdue and pending buckets, putting starred tasks at the front of their bucket. Complete
     * tasks are appended, then overdue and pending are each inserted at index 0 from last to
     * first, which keeps each bucket's order and gives pending, overdue, complete. Example:
     * pending starred S1 due 12:00 and S2 due 11:00 plus unstarred A due 10:00: after sorting S1,
     * S2, A, the pending bucket becomes S2, S1, A, because each starred insert lands at the front.
     */
    List<CoachTaskResponse>  sortListBasedOnSections(final List<CoachTaskResponse> coachTaskResponse){
        List<CoachTaskResponse>  listx = new ArrayList<CoachTaskResponse>();
        Collections.sort(coachTaskResponse, new Comparator<CoachTaskResponse>() {
            @Override
            public int compare(CoachTaskResponse lhs, CoachTaskResponse rhs) {
                return rhs.getDueDateInMilis().compareTo(lhs.getDueDateInMilis());
            }
        });
        List<CoachTaskResponse> listPending = new ArrayList<CoachTaskResponse>();
        List<CoachTaskResponse> listOverDue = new ArrayList<CoachTaskResponse>();
        List<CoachTaskResponse> listComplete = new ArrayList<CoachTaskResponse>();
        for(int x=0;x<coachTaskResponse.size();x++){
            CoachTaskResponse temp = coachTaskResponse.get(x);
            // getStatus must not be null; any status other than "complete" counts as open.
            if(temp.getStatus().equals("complete")){
                if(temp.isStarred()){
                    listComplete.add(0,temp);
                }else{
                    listComplete.add(temp);
                }
            }else{
                if(checkIfTaskIsOverDue(temp.getDueTime())){
                    if(temp.isStarred()){
                        listOverDue.add(0,temp);
                    }else{
                        listOverDue.add(temp);
                    }
                }else{
                    if(temp.isStarred()){
                        listPending.add(0,temp);
                    }else{
                        listPending.add(temp);
                    }
                }

            }
        }

        for(int x=0;x<listComplete.size();x++){

                listx.add(listComplete.get(x));

        }


       for(int x=listOverDue.size() - 1;x>=0;x--)
        {
            if(listOverDue.get(x).isStarred()){
                listx.add(0,listOverDue.get(x));
            }else{
                listx.add(0,listOverDue.get(x));
            }

        }


        for(int x=listPending.size() - 1;x>=0;x--)
        {
            if(listPending.get(x).isStarred()){
                listx.add(0,listPending.get(x));
            }else{
                listx.add(0,listPending.get(x));
            }

        }

        return listx;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView; it is tied to the fragment's lifetime, not
        // the view's.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void taskUploadCoachEvent(PictureUploadCoachEvent pictureUploadCoachEvent) {
        // Events can arrive while detached, when views and getActivity() are not usable.
        if(!isAdded()){
            return;
        }
        if(pictureUploadCoachEvent!=null){
            Log.i(TAG,"got picture upload complete event: " +pictureUploadCoachEvent.isSuccess);
            getCoachTasks(0);
        }
    }

    @Subscribe
    public void onTaskCompleted(TaskCompletedIndexEvent taskCompletedIndexEvent) {
        if(!isAdded()){
            return;
        }
        Log.i(TAG,"in on task complete");
        getCoachTasks(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // With tasks already shown, the challenge request waits 5000 ms so the task fetch below
        // goes first; with an empty list it starts at once. The runnable is posted without a check
        // on attachment.
        if(list.size() > 0){
            // fetch the challenges a bit later when tasks are already loaded
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getTasksChallenges();
                }
            }, 5000);
        }else{
            getTasksChallenges();
        }
        // Every resume reloads the shown day, so returning from the task or group screens shows
        // their changes.
        getCoachTasks(0);
    }

    /**
     * One flat list holding four kinds of rows: headers, the group summary, tasks and the no-data
     * placeholder, told apart by getItemViewType from fields of the row objects.
     */
    public class TaskSectionAdapter extends BaseAdapter {
        NotesDetailFragment.NotesAdapter adapter;
        private ArrayList<CoachTaskResponse> mData = new ArrayList<CoachTaskResponse>();
        /**
         * Records the index of each row added as a header.
         */
        private TreeSet<Integer> mSeparatorsSet = new TreeSet<Integer>();
        private LayoutInflater mInflater;
        int flag=-1;

        Context context;
        public TaskSectionAdapter(Context context) {
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.context = context;

        }

        /**
         * Each add notifies the ListView; setUpTasks adds rows one at a time, so a rebuild
         * notifies once per row.
         */
        public void addItem(final CoachTaskResponse item) {
            mData.add(item);
            notifyDataSetChanged();
        }

        public int getCurrentSize(){
            return mData.size();
        }


        public void addHeaderItem(final CoachTaskResponse item) {
            mData.add(item);
            mSeparatorsSet.add(mData.size()-1);
            notifyDataSetChanged();
        }

        /**
         * Removes by index; later rows shift down by one.
         */
        public void deleteNote(int positionToDelete){
            Log.i(TAG,"Going to delete on index "+positionToDelete);
            mData.remove(positionToDelete);
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // Order matters: the no-data row also carries a header name, so testing the header
            // first would render it as a header.
            if(mData.get(position).isNoDataItem()){
                return LAYOUT_2;
            }else if(mData.get(position).getHeaderName() != null){
                return LAYOUT_0;
            }else if (mData.get(position).getGroup() != null){
                return LAYOUT_3;
            }
            return LAYOUT_1;
        }

        @Override
        public int getViewTypeCount() {
            // ListView requires every value from getItemViewType to lie in 0 to count minus 1; the
            // four layout constants are 0 to 3.
            return MAX_LAYOUT_COUNT;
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
            return position;
        }

        /**
         * Only the fields for the row's own type are filled. ListView hands back recycled views of
         * the same type, so the fields a recycled holder needs are present.
         */
        public class ViewHolder {
            LatoMediumTextView taskName;
            LatoMediumTextView participants;
            LatoLightTextView taskCompleted;
            CircularImageView status;
            ImageView starStatus;
            LatoRegularTextView headerText;
            LatoRegularTextView noDataText;
            RelativeLayout mainView;
            LatoLightTextView taskType;
            CircularImageView image1;
            CircularImageView image2;
            ProgressBar progressBarStatus;
        }
        private static final int LAYOUT_0 = 0;
        private static final int LAYOUT_1 = 1;
        private static final int LAYOUT_2 = 2;
        private static final int LAYOUT_3 = 3;

        private static final int MAX_LAYOUT_COUNT = 4;

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new view is inflated and filled in the first switch, then filled again in the
            // second switch together with recycled views; only the second switch attaches the star
            // listener, so every task row gets one.
            ViewHolder holder;
            final CoachTaskResponse item = mData.get(position);
            int rowType = getItemViewType(position);

            if (convertView == null) {
                holder = new ViewHolder();
                switch (rowType) {
                    case LAYOUT_0:
                        convertView = mInflater.inflate(R.layout.coach_task_item_header, null);
                        holder.headerText = (LatoRegularTextView) convertView.findViewById(R.id.headerText);

                        holder.headerText.setText("" + mData.get(position).getHeaderName());
                        break;
                    case LAYOUT_1:
                        convertView = mInflater.inflate(R.layout.tasks__coach_list_item, null);
                        holder.taskName = (LatoMediumTextView) convertView.findViewById(R.id.taskName);
                        holder.status = (CircularImageView) convertView.findViewById(R.id.status);
                        holder.starStatus = (ImageView) convertView.findViewById(R.id.starStatus);
                        holder.mainView = (RelativeLayout) convertView.findViewById(R.id.mainView);
                        holder.taskType = (LatoLightTextView) convertView.findViewById(R.id.taskType);
                        holder.progressBarStatus = (ProgressBar) convertView.findViewById(R.id.progressBarStatus);

                        // A spinner shows while this task's id is in the pending picture uploads.
                        if(checkIfTaskIfBeingUploaded(mData.get(position))){
                            holder.progressBarStatus.setVisibility(View.VISIBLE);
                        }else{
                            holder.progressBarStatus.setVisibility(View.GONE);
                        }

                        if(mData.get(position).getSequenceNumber()!=null){
                            holder.taskType.setText("Habit: Day "+mData.get(position).getSequenceNumber());
                        }else{
                            Utilities.getDateForHabitGoalString(mData.get(position).getDueTime());
                            holder.taskType.setText("Task");
                        }

                        holder.starStatus.setImageResource(mData.get(position).isStarred() ? R.drawable.active_star : R.drawable.inactive_star);


                        holder.taskName.setText(mData.get(position).getName());

                        if(mData.get(position).getStatus().equals("complete")){
                            holder.status.setBackground(getResources().getDrawable(R.drawable.coach_task_complete));
                            holder.status.setImageResource(R.color.transparent);
                            holder.taskName.setPaintFlags(holder.taskName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            holder.taskName.setTextColor(getResources().getColor(R.color.remote_text_color_gray));
                            holder.mainView.setBackground(getResources().getDrawable(R.drawable.border_shadow_offwhite));


                            if(mData.get(position).getCompletedAt() != null){
                                Calendar completedDate = Utilities.getDateForHabitGoalString(mData.get(position).getCompletedAt());
                                Calendar dueDate = Utilities.getDateForHabitGoalString(mData.get(position).getDueTime());

                                if(completedDate.getTimeInMillis() > dueDate.getTimeInMillis()){
                                    holder.status.setBackground(getResources().getDrawable(R.drawable.coach_task_complete_overdue));
                                    holder.status.setImageResource(R.color.transparent);
                                }
                            }

                        }else{

                            if(checkIfTaskIsOverDue(mData.get(position).getDueTime())){
                                holder.status.setBackground(getResources().getDrawable(R.drawable.coach_task_incomplete));
                                holder.status.setImageResource(R.color.transparent);
                            }else{
                                holder.status.setBackground(getResources().getDrawable(R.drawable.task_unfinished));
                                holder.status.setImageResource(R.drawable.task_unfinished);
                            }

                            holder.taskName.setPaintFlags(holder.taskName.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                            holder.taskName.setTextColor(getResources().getColor(R.color.black_sleep_bg));
                            holder.mainView.setBackground(getResources().getDrawable(R.drawable.border_shadow));
                        }

                        break;
                    case LAYOUT_2:
                        convertView = mInflater.inflate(R.layout.coach_task_no_data_item, null);
                        holder.noDataText = (LatoRegularTextView) convertView.findViewById(R.id.noDataText);

                        holder.noDataText.setText("" + mData.get(position).getHeaderName());
                        break;
                    case LAYOUT_3:
                        convertView = mInflater.inflate(R.layout.coach_group_item, null);
                        holder.participants = (LatoMediumTextView) convertView.findViewById(R.id.participants);
                        holder.taskCompleted = (LatoLightTextView) convertView.findViewById(R.id.taskCompleted);
                        holder.image1 = (CircularImageView) convertView.findViewById(R.id.image1);
                        holder.image2 = (CircularImageView) convertView.findViewById(R.id.image2);

                        Group group = mData.get(position).getGroup();
                        holder.participants.setText(""+group.getName());
                        // Counts come from getGroupTasks, e.g. "1 out of 2 tasks completed" for
                        // the current user.
                        holder.taskCompleted.setText(group.getTaskCompleted() +" out of "+group.getTotalTasks()+" tasks completed");
                        if(group.getUsers() != null && group.getUsers().size()>0){
                            // Picasso loads the first two users' pictures; with fewer users the
                            // missing slot shows the gray placeholder background.
                            Picasso.with(context).load(group.getUsers().get(0).getPictureUrl()).placeholder(R.drawable.profile_placeholder_gray).into(holder.image1);
                        }else{
                            holder.image1.setBackgroundResource(R.drawable.profile_placeholder_gray);
                        }
                        if(group.getUsers() != null && group.getUsers().size()>1){
                            Picasso.with(context).load(group.getUsers().get(1).getPictureUrl()).placeholder(R.drawable.profile_placeholder_gray).into(holder.image2);
                        }else{
                            holder.image2.setBackgroundResource(R.drawable.profile_placeholder_gray);
                        }
                        break;
                }
                // The holder is stored on the view so recycled rows skip the findViewById calls.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Rebinds all content because a recycled view still shows data from the row it last
            // displayed.
            switch (rowType) {
                case LAYOUT_0:
                    holder.headerText.setText("" + mData.get(position).getHeaderName());
                    break;
                case LAYOUT_1:

                    if(checkIfTaskIfBeingUploaded(mData.get(position))){
                        holder.progressBarStatus.setVisibility(View.VISIBLE);
                    }else{
                        holder.progressBarStatus.setVisibility(View.GONE);
                    }

                    if(mData.get(position).getSequenceNumber()!=null){
                        holder.taskType.setText("Habit: Day "+mData.get(position).getSequenceNumber());
                    }else{
                        Utilities.getDateForHabitGoalString(mData.get(position).getDueTime());
                        holder.taskType.setText("Task");
                    }

                    holder.starStatus.setImageResource(mData.get(position).isStarred() ? R.drawable.active_star : R.drawable.inactive_star);
                    // The listener is replaced on each bind so it refers to the current position,
                    // not the one the view was created for.
                    holder.starStatus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(mData.get(position).isStarred()){
                                starTask(false,mData.get(position),position);

                            }else{
                                starTask(true,mData.get(position),position);
                            }
                        }
                    });

                    holder.taskName.setText(mData.get(position).getName());

                    if(mData.get(position).getStatus().equals("complete")){
                        holder.status.setBackground(getResources().getDrawable(R.drawable.coach_task_complete));
                        holder.status.setImageResource(R.color.transparent);
                        holder.taskName.setPaintFlags(holder.taskName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        holder.taskName.setTextColor(getResources().getColor(R.color.remote_text_color_gray));
                        holder.mainView.setBackground(getResources().getDrawable(R.drawable.border_shadow_offwhite));


                        if(mData.get(position).getCompletedAt() != null){
                            Calendar completedDate = Utilities.getDateForHabitGoalString(mData.get(position).getCompletedAt());
                            Calendar dueDate = Utilities.getDateForHabitGoalString(mData.get(position).getDueTime());

                            if(completedDate.getTimeInMillis() > dueDate.getTimeInMillis()){
                                holder.status.setBackground(getResources().getDrawable(R.drawable.coach_task_complete_overdue));
                                holder.status.setImageResource(R.color.transparent);
                            }
                        }


                    }else{

                        if(checkIfTaskIsOverDue(mData.get(position).getDueTime())){
                            holder.status.setBackground(getResources().getDrawable(R.drawable.coach_task_incomplete));
                            holder.status.setImageResource(R.color.transparent);
                        }else{
                            holder.status.setBackground(getResources().getDrawable(R.drawable.task_unfinished));
                            holder.status.setImageResource(R.drawable.task_unfinished);
                        }


                        holder.taskName.setPaintFlags(holder.taskName.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                        holder.taskName.setTextColor(getResources().getColor(R.color.black_sleep_bg));
                        holder.mainView.setBackground(getResources().getDrawable(R.drawable.border_shadow));
                    }
                    break;
                case LAYOUT_2:
                    holder.noDataText.setText("" + mData.get(position).getHeaderName());
                    break;
                case LAYOUT_3:
                    Group group1 = mData.get(position).getGroup();
                    holder.participants.setText(""+group1.getName());
                    holder.taskCompleted.setText(group1.getTaskCompleted() +" out of "+group1.getTotalTasks()+" tasks completed");
                    if(group1.getUsers() != null && group1.getUsers().size()>0){
                        Picasso.with(context).load(group1.getUsers().get(0).getPictureUrl()).placeholder(R.drawable.profile_placeholder_gray).into(holder.image1);
                    }else{
                        holder.image1.setBackgroundResource(R.drawable.profile_placeholder_gray);
                    }
                    if(group1.getUsers() != null && group1.getUsers().size()>1){
                        Picasso.with(context).load(group1.getUsers().get(1).getPictureUrl()).placeholder(R.drawable.profile_placeholder_gray).into(holder.image2);
                    }else{
                        holder.image2.setBackgroundResource(R.drawable.profile_placeholder_gray);
                    }
                    break;
            }

            return convertView;
        }
    }

    @OnClick(R.id.addTaskBtn)
    void addTaskBtn() {
        openTaskDialog();
    }

    /**
     * Builds the add-task dialog: name, optional description, a day chosen with a date picker and
     * an optional reminder time. Adding checks the commitment input deadline and a non-empty name,
     * then moves the shown day to the chosen one and calls createTask.
     */
    void openTaskDialog() {

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.add_task_dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        ImageView cancelBtn = (ImageView) dialog.findViewById(R.id.cancelBtn);
        LatoHeavyButton addBtn = (LatoHeavyButton) dialog.findViewById(R.id.addBtn);
        final EditText taskNameEditText = (EditText) dialog.findViewById(R.id.taskNameEditText);
        ImageView taskCrossBtn = (ImageView) dialog.findViewById(R.id.taskCrossBtn);
        final EditText dateTimeEditText = (EditText) dialog.findViewById(R.id.dateTimeEditText);
        final EditText taskDescEditText = (EditText) dialog.findViewById(R.id.taskDescEditText);
        ImageView dateTimeBtn = (ImageView) dialog.findViewById(R.id.dateTimeBtn);

        final RelativeLayout timePickerLayout = (RelativeLayout) dialog.findViewById(R.id.timePickerLayout);
        final TimePicker timePicker = (TimePicker) dialog.findViewById(R.id.timePicker);

        final Switch reminderSwitch = (Switch) dialog.findViewById(R.id.reminderSwitch);
        // The time picker is shown only while the reminder switch is on.
        reminderSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.i(TAG,"on check changed value " + isChecked);
                if(isChecked){
                    timePickerLayout.setVisibility(View.VISIBLE);
                }else{
                    timePickerLayout.setVisibility(View.GONE);
                }
            }
        });

        // The dialog works on a copy of the shown day, so picking a date does not move the list
        // until a task is actually added.
        final Calendar taskDate = Calendar.getInstance();
        taskDate.setTimeInMillis(date.getTimeInMillis());
        // Disabled so the day can only change through the date picker.
        dateTimeEditText.setEnabled(false);
        dateTimeEditText.setText(Utilities.getStringForHabitDaysDate(taskDate.getTimeInMillis()));
        taskCrossBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                taskNameEditText.setText("");
            }
        });

        dateTimeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The picker writes into the dialog's copy of the date. The chosen day
                        // becomes the shared date, used by createTask and the list, when the task is added.
                        taskDate.set(Calendar.YEAR,year);
                        taskDate.set(Calendar.MONTH,monthOfYear);
                        taskDate.set(Calendar.DAY_OF_MONTH,dayOfMonth);
                        dateTimeEditText.setText(Utilities.getStringForHabitDaysDate(taskDate.getTimeInMillis()));
                    }
                }, taskDate.get(Calendar.YEAR), taskDate.get(Calendar.MONTH), taskDate.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                boolean validationPassed;
                /**
                 * validation 1
                 * check if coach task requires constraint
                 * if it does, check if current time is before the given deadline
                 */
                    validationPassed = mCommitmentSetting != null && mCommitmentSetting.getVolts() == 0 || mCommitmentSetting == null;
                    if (!validationPassed) {
                        //check if current time is before input deadline
                        //if it does, then allow creation of task
                        Calendar deadlineTime = Calendar.getInstance();
                        deadlineTime.setTimeInMillis(SharedPrefUtils.CoachTask.getCoachTaskInputTime(getActivity()));
                        Calendar tempDeadline = Calendar.getInstance();
                        tempDeadline.set(Calendar.HOUR_OF_DAY,deadlineTime.get(Calendar.HOUR_OF_DAY));
                        tempDeadline.set(Calendar.MINUTE,deadlineTime.get(Calendar.MINUTE));
                        tempDeadline.set(Calendar.SECOND,0);
                        Log.i(TAG,"input hour is " + tempDeadline.get(Calendar.HOUR_OF_DAY));
                        if(Calendar.getInstance().getTimeInMillis() > tempDeadline.getTimeInMillis() ){
                            Toast.makeText(getActivity(),"You cannot add task after the given input time.",Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                // An empty name keeps the dialog open with a toast.
                if(taskNameEditText.getText().toString().isEmpty()){
                    Toast.makeText(getActivity(),"Please enter the task first",Toast.LENGTH_SHORT).show();
                }else {
                    // The shown day jumps to the chosen day first, so createTask and the reload
                    // after it both use that day.
                    date.setTimeInMillis(taskDate.getTimeInMillis());
                    setDateTexts();
                    // Hour and minute are always read from the picker but only used when the
                    // reminder switch is on.
                    createTask(taskNameEditText.getText().toString(), dialog,taskDescEditText.getText().toString(),reminderSwitch.isChecked(),timePicker.getCurrentHour(),timePicker.getCurrentMinute());
                    dialog.dismiss();
                }
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * The task is due at 23:59:59 of the shown day; userDate is that day as a day string. On
     * success it reloads the shown day, logs analytics and, if asked, schedules a one-time
     * reminder for the new task.
     */
    void createTask(String name, final Dialog dialog,String description,final boolean createReminder,final int hour,final int minute){
        progressBar.setVisibility(View.VISIBLE);

        Calendar to = Calendar.getInstance();
        to.setTimeInMillis(date.getTimeInMillis());
        to.set(Calendar.HOUR_OF_DAY,23);
        to.set(Calendar.MINUTE,59);
        to.set(Calendar.SECOND,59);

        String dueDate = Utilities.getStringForServerDateFormatWithSpaces(to.getTimeInMillis());
        String userDate = Utilities.getStringForHabitDaysDate(date.getTimeInMillis());

        final CoachTask task = new CoachTask(name,description,dueDate,userDate);
        CoachTaskParam coachTaskParam = new CoachTaskParam(Utilities.getAuthToken(getActivity()),task);
        ApiFactory.getInstance().createCoachTask(coachTaskParam, new Callback<CoachTaskResponse>() {
            @Override
            public void success(final CoachTaskResponse coachTaskResponse, Response response) {
                if(!isAdded()){
                    return;
                }
                progressBar.setVisibility(View.GONE);
                if(coachTaskResponse!=null){

                    getCoachTasks(0);
                    setDateTexts();
                    Bundle bundle = new Bundle();
                    bundle.putString("datetime", Utilities.getStringForServerDateFormatWithSpaces(date.getTimeInMillis()));
                    FirebaseAnalytics.getInstance(getActivity()).logEvent("Coach_Tasks_TaskAdded", bundle);
                    if(createReminder){
                        // The reminder is keyed to the id the server assigned, with the hour and
                        // minute from the dialog, and scheduled against the shown day.
                        ReminderNew reminder = new ReminderNew(coachTaskResponse.getId(),name,hour,minute);
                        ReminderUtilities.scheduleOneTimeNotificationForCoachTask(reminder,getActivity(),date);

                    }
                    dialog.dismiss();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if(!isAdded()){
                    return;
                }
              dialog.dismiss();
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getActivity(),"Something went wrong. Please try again later.",Toast.LENGTH_SHORT).show();
            }
        });
    }

    @OnClick(R.id.rightArrow)
    void rightClicked() {
        // While the right arrow is disabled the day stays put, but the list is still cleared,
        // reloaded for the same day and animated.
        if(rightArrow.isEnabled()){
            date.add(Calendar.DATE,1);
            setDateTexts();
        }

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(date.getTimeInMillis());
        c.add(Calendar.DATE,1);
        list.clear();
        getCoachTasks(0);
        rightToLeftAnim(listView);
    }

    @OnClick(R.id.leftArrow)
    void leftClicked() {
        // Going back has no enabled check, so any earlier day can be reached.
        date.add(Calendar.DATE,-1);
        setDateTexts();

        list.clear();
        getCoachTasks(0);
        leftToRightAnim(listView);
    }

    /**
     * Plays the right_slide animation, then left_to_right when it ends, as the list moves to the
     * previous day.
     */
    void leftToRightAnim(final ListView listView) {
        final Animation rightToLeft = AnimationUtils.loadAnimation(getActivity(), R.anim.left_to_right);
        Animation leftToRight = AnimationUtils.loadAnimation(getActivity(), R.anim.right_slide);
        listView.startAnimation(leftToRight);

        leftToRight.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                listView.startAnimation(rightToLeft);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * Plays the left_slide animation, then right_to_left when it ends, as the list moves to the
     * next day.
     */
    void rightToLeftAnim(final ListView listView) {
        final Animation rightToLeft = AnimationUtils.loadAnimation(getActivity(), R.anim.right_to_left);
        Animation leftToRight = AnimationUtils.loadAnimation(getActivity(), R.anim.left_slide);
        listView.startAnimation(leftToRight);

        leftToRight.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                listView.startAnimation(rightToLeft);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }


    /**
     * Shows the abbreviated month and two-digit day, then labels the day Today, Tomorrow,
     * Yesterday or its weekday name, tested in that order.
     */
    void setDateTexts(){
        String monthAbv = (String) DateFormat.format("MMM", date);
        String monthDate = (String) DateFormat.format("dd", date);
        dateText.setText(monthAbv+" "+ monthDate);
        if(DateUtils.isToday(date.getTimeInMillis())){
            dayText.setText(R.string.today_string);
        }else if(GratitudeOverviewFragment.isTomorrow(date)){
            dayText.setText("Tomorrow");
        }
        else if(GratitudeOverviewFragment.isYesterday(date)){
            dayText.setText(R.string.yesterday_string);
        }else{
            dayText.setText(GratitudeOverviewFragment.getDayOfWeek(date.get(Calendar.DAY_OF_WEEK)));
        }
    }

    /**
     * Linear scan of the pending picture uploads comparing task ids; returns true at the first
     * match.
     */
    public boolean checkIfTaskIfBeingUploaded(CoachTaskResponse coachTasks){
        boolean uploading = false;
        for(int x=0;x<PictureUploadManagerCoach.pendingTasks.size();x++){

            if(coachTasks.getId() == PictureUploadManagerCoach.pendingTasks.get(x).getId()){
                uploading = true;
                return uploading;
            }
        }
        return uploading;
    }


    // true when the task's due time is already in the past
    boolean checkIfTaskIsOverDue(String dueTime) {
        // A due time equal to now counts as not overdue. The device clock is read at call time, so
        // a task can be pending during sorting and overdue by the time its row is drawn.
        Calendar taskDeadLine = Utilities.getDateForHabitGoalString(dueTime);
        Calendar dateNow = Calendar.getInstance();
        if(taskDeadLine.getTimeInMillis() < dateNow.getTimeInMillis()){
            return true;
        }
        return false;
    }

    /**
     * Sends the task back with its existing name, description, due time and day plus the new star
     * flag. On success it logs analytics and reloads, passing the row position so the rebuilt list
     * scrolls back to it.
     */
    void starTask(final boolean star, final CoachTaskResponse coachTask, int position){
        progressBar.setVisibility(View.VISIBLE);
        final int selectedPosition = position;
        final CoachTask task = new CoachTask(coachTask.getName(),coachTask.getDescription(),coachTask.getDueTime(),coachTask.getUserDate(), star);
        CoachTaskParam coachTaskParam = new CoachTaskParam(Utilities.getAuthToken(getActivity()),task);
        ApiFactory.getInstance().editCoachTask(String.valueOf(coachTask.getId()), coachTaskParam, new Callback<CoachTaskResponse>() {
            @Override
            public void success(final CoachTaskResponse coachTaskResponse, Response response) {
                if(!isAdded()){
                    return;
                }
                progressBar.setVisibility(View.GONE);
                if(coachTaskResponse!=null){
                    Bundle bundle = new Bundle();
                    bundle.putString("datetime", Utilities.getStringForServerDateFormatWithSpaces(date.getTimeInMillis()));
                    FirebaseAnalytics.getInstance(getActivity()).logEvent("Coach_Tasks_TaskStarred", bundle);
                    getCoachTasks(selectedPosition);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure only the spinner is hidden; the star icon was never changed locally,
                // so it still shows the old state.
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fetches the user's tasks challenges; when any exist, the first one's commitment setting is
     * loaded next.
     */
    private void getTasksChallenges() {
        Log.i(TAG,"going to get tasks challenges");
        ApiFactory.getInstance().getTasksChallenges(Utilities.getAuthToken(getActivity()),true, new Callback<RoutineChallengeResponse>() {
            @Override
            public void success(RoutineChallengeResponse userChallengesResponse, Response response) {
                Log.i(TAG,"challenge success response");

              if(userChallengesResponse !=null  && userChallengesResponse.getChallenges() != null){
                  List<RoutineChallenge> challenges = userChallengesResponse.getChallenges();

                  if(challenges != null && challenges.size()>0){
                      getCommitmentSettings(challenges);
                  }
              }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.i(TAG,"challenges failure " +error.getLocalizedMessage());
            }
        });
    }

    /**
     * Loads the commitment setting of the first challenge and stores it in mCommitmentSetting. The
     * add and complete time limits are saved to shared preferences, where openTaskDialog reads the
     * input time for its deadline, and then the completion check runs against the tasks already
     * loaded.
     */
    private void getCommitmentSettings(List<RoutineChallenge> challenges) {

        if (challenges != null && challenges.size() > 0) {
            ApiFactory.getInstance().getCommitmentSettingsTasks(String.valueOf(challenges.get(0).getId()),Utilities.getAuthToken(getActivity()), new Callback<CommitmentSettingsResponse>() {

                @Override
                public void success(CommitmentSettingsResponse commitmentSettingsResponse, Response response) {
                    if(!isAdded()){
                        return;
                    }
                    if(commitmentSettingsResponse!=null){
                        mCommitmentSetting = commitmentSettingsResponse.getCommitmentSetting();
                        if(mCommitmentSetting !=null && mCommitmentSetting.getConditions() !=null){
                            SharedPrefUtils.CoachTask.saveCoachTaskInputTime(getActivity(),mCommitmentSetting.getConditions().getAddTimeLimitLong());
                            SharedPrefUtils.CoachTask.saveCoachTaskCompleteTime(getActivity(),mCommitmentSetting.getConditions().getCompleteTimeLimitLong());
                        }

                        checkIfAllTasksAreCompleted();

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.i(TAG,"failure settings");
                }
            });

        }
    }
}
