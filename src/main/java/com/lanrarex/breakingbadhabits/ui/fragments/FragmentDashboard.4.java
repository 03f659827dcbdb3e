package com.lanrarex.breakingbadhabits.ui.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lanrarex.breakingbadhabits.CheckInsUtilities;
import com.lanrarex.breakingbadhabits.LatoBoldTextView;
import com.lanrarex.breakingbadhabits.LatoHeavyTextView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.adapter.CalenderRecyclerViewAdapter;
import com.lanrarex.breakingbadhabits.adapter.SimpleTransparentDividerItemDecoration;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.CoursesForHabitResponse;
import com.lanrarex.breakingbadhabits.api.HabitGoalResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.CurrentHabit;
import com.lanrarex.breakingbadhabits.background.ConnectionStateInterface;
import com.lanrarex.breakingbadhabits.background.PairingCallbackInterface;
import com.lanrarex.breakingbadhabits.db.DatabaseEditor;
import com.lanrarex.breakingbadhabits.model.CalenderItem;
import com.lanrarex.breakingbadhabits.model.CheckInsDatabase;
import com.lanrarex.breakingbadhabits.model.DailyTasks;
import com.lanrarex.breakingbadhabits.model.HabitDB;
import com.lanrarex.breakingbadhabits.model.NotesListItem;
import com.lanrarex.breakingbadhabits.model.ZapLog;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Dashboard for the current habit: a calendar of habit days, check-in and zap counts for the
 * selected day, and courses for the habit's category. Most methods touch bound views, so they
 * assume the fragment's view exists.
 */
public class FragmentDashboard extends ChildStackFragment  implements ConnectionStateInterface, PairingCallbackInterface,
        CompoundButton.OnCheckedChangeListener, IFragment {
    @BindView(R.id.urgeMinusBtn)
    ImageView urgeMinusBtn;


    @BindView(R.id.habitMinusBtn)
    ImageView habitMinusBtn;

    @BindView(R.id.noteMinusBtn)
    ImageView noteMinusBtn;

    @BindView(R.id.activity_note_count)
    LatoHeavyTextView noteCountText;

    @BindView(R.id.activity_habit_count)
    LatoHeavyTextView habitCount;

    @BindView(R.id.calenderView)
    RecyclerView calenderView;

    @BindView(R.id.habitNameTop)
    LatoHeavyTextView habitGoalName;

    @BindView(R.id.habitValidCircle)
    ImageView habitValidCircle;

    @BindView(R.id.activity_urges_count)
    LatoHeavyTextView urgesCountText;

    @BindView(R.id.DailyTaskPanel)
    LinearLayout DailyTaskPanel;




    @BindView(R.id.courseLayout)
    LinearLayout courseLayout;


    @BindView(R.id.coursesList)
    ListView coursesList;

    @BindView(R.id.usingMyDevicePanel)
    RelativeLayout usingMyDevicePanel;

    @BindView(R.id.usingHabitName)
    LatoRegularTextView usingHabitName;


    @BindView(R.id.habitGoalNameCheckInPanel)
    LatoBoldTextView habitGoalNameCheckInPanel;


    @BindView(R.id.checkInPanel)
    LinearLayout checkInPanel;

    @BindView(R.id.usingHabitDesc)
    LatoRegularTextView usingHabitDesc;

    @BindView(R.id.habitBackwardArrow)
    LinearLayout habitBackwardArrow;

    /**
     * Holds -100 until a non-null habit is passed to setHabitRelatedUi.
     */
    int habitId = -100;


    DailyTaskAdapter dailyTaskAdapter;


    List<DailyTasks> dailyTasks = new ArrayList<>();


    CoursesAdapter coursesAdapter;
    List<CoursesForHabitResponse> subscribedCourses = new ArrayList<>();

    CurrentHabit currentHabitGoal = null;


    RecyclerView.ItemDecoration itemDecoration;


    /**
     * A null habit clears the saved id to 0 with an empty name, hides the habit panels and
     * refreshes counts. A non-null habit is saved, shown and written to the database. The check-in
     * and device panels are shown only when checkIfShouldShowLanrarexThings allows it.
     * DailyTaskPanel is only ever hidden here.
     */
    void setHabitRelatedUi(CurrentHabit currentHabitGoal){
        if(currentHabitGoal!=null) {
            this.currentHabitGoal = currentHabitGoal;
            Utilities.saveCurrentHabitId(getActivity(), this.currentHabitGoal.getId(), this.currentHabitGoal.getName());
            habitId = this.currentHabitGoal.getId();
            Log.i("FragDashboard","in habit get ");
            if(Utilities.checkIfShouldShowLanrarexThings(getActivity())) {
                checkInPanel.setVisibility(View.VISIBLE);
                usingMyDevicePanel.setVisibility(View.VISIBLE);
            }

            habitGoalName.setText("" + Utilities.getUpperFirstWordsString(this.currentHabitGoal.getName()));
            usingHabitName.setText("" + Utilities.getUpperFirstWordsString(this.currentHabitGoal.getName()));
            // With no description the previous text stays in place.
            if(this.currentHabitGoal.getDescription()!=null) {
                usingHabitDesc.setText("" + this.currentHabitGoal.getDescription());
            }
            // The name must be non-null here, or toString throws.
            habitGoalNameCheckInPanel.setText("" + (this.currentHabitGoal.getName().toString()).toUpperCase());

            storeCurrentHabitInDb();


        }else{
            Utilities.saveCurrentHabitId(getActivity(), 0, "");
            DailyTaskPanel.setVisibility(View.GONE);
            usingMyDevicePanel.setVisibility(View.GONE);

            this.currentHabitGoal = null;
            habitGoalName.setText(R.string.habit_string);
            checkInPanel.setVisibility(View.GONE);
            setCheckInCountAndToday();
        }
    }

    /**
     * Requires currentHabitGoal to be non-null. This updates the stored current habit or inserts a
     * new one, rebuilds habitDays from the stored days, selects the newest day and rebuilds the
     * calendar.
     */
    void storeCurrentHabitInDb(){
        Calendar createdDate = Utilities.getDateForHabitGoalString(currentHabitGoal.getCreatedAt());
        // Without a start date from the server, the habit is treated as starting now.
        Calendar startDate = Calendar.getInstance();
        if(currentHabitGoal.getStartedAtDate()!=null){
            startDate = Utilities.getDateForHabitGoalString(currentHabitGoal.getStartedAtDate());
        }

        HabitDB currentHabit = DatabaseEditor.getInstance(getActivity()).getCurrentHabit();
        // Only these fields are refreshed. The stored row keeps its own id and category.
        if(currentHabit!=null){
            currentHabit.setDescription(currentHabitGoal.getDescription());
            currentHabit.setCreatedAt(createdDate.getTimeInMillis());
            currentHabit.setStartedAtWords(currentHabitGoal.getStartedAt());
            currentHabit.setStartedAtDate(startDate.getTimeInMillis());
            currentHabit.setName(currentHabitGoal.getName());
            currentHabit.setHabitDaysArray(HabitDB.convertArrayToString(currentHabitGoal.getDates()));

            DatabaseEditor.getInstance(getActivity()).updateAUserHabit(currentHabit);
        }else {


            HabitDB habitDB = new HabitDB(currentHabitGoal.getId(), currentHabitGoal.getName(),
                    "", createdDate.getTimeInMillis(), startDate.getTimeInMillis(),
                    0L, currentHabitGoal.getDescription(), currentHabitGoal.getStartedAt(), "",
                    HabitDB.convertArrayToString(currentHabitGoal.getDates()), currentHabitGoal.getHabitCategoryId());

            DatabaseEditor.getInstance(getActivity()).insertUserHabit(habitDB);
        }

        // After an insert the row is read back so the days come from the database. If that read
        // returns null, the next line throws.
        if(currentHabit==null){
            currentHabit = DatabaseEditor.getInstance(getActivity()).getCurrentHabit();
        }
        Log.i("FragDashboard","current habit days are "+currentHabit.getHabitDaysArray());

        String[] arrayDays = HabitDB.convertStringToArray(currentHabit.getHabitDaysArray());

        // With a null array, habitDays keeps its previous content.
        if(arrayDays!=null){
            habitDays.clear();
            int length = arrayDays.length;

            // The stored order is kept. The last entry is treated as the most recent day.
            for(int index = 0; index<arrayDays.length; index++){
                habitDays.add(arrayDays[index]);
            }

            // Called only with a non-empty array, because it needs the last day.
            if(length>0) {
                checkAndAddExtraDaysForHabits(arrayDays[length - 1]);
            }


        }


        Log.i("FragDashboard","habit days size new is "+habitDays.size());

        // Selects the newest day. With no days this becomes -1.
        habitIndex = habitDays.size()-1;
        refreshDataOnHabitIndexChange();

        setCalenderView();

    }

    /**
     * Results arrive asynchronously. The isAdded checks skip UI work once the fragment is
     * detached.
     */
    private void getCoursesForHabit() {

        int categoryId = currentHabitGoal.getHabitCategoryId();
        // habits without a category fall back to category 9
        if(categoryId==0){
            categoryId = 9;
        }
        ApiFactory.getInstance().getCoursesOfHabit(""+categoryId
                , new Callback<List<CoursesForHabitResponse>>() {
                    @Override
                    public void success(List<CoursesForHabitResponse> sub_courses, Response response) {
                        if (isAdded()) {
                            // An empty or null result keeps the previous course list but hides the
                            // layout. The list is still redrawn.
                            if (sub_courses != null && sub_courses.size() > 0) {
                                subscribedCourses = sub_courses;
                            }else{
                                courseLayout.setVisibility(View.GONE);
                            }
                            showCoursesList();
                        }


                    }



                    @Override
                    public void failure(RetrofitError error) {
                        // Failures leave the course UI unchanged.
                        if (isAdded()) {
                        }
                    }

                });

    }

    /**
     * Builds a new adapter on every call.
     */
    void showCoursesList(){
        coursesAdapter = new CoursesAdapter(getActivity(), R.layout.daily_tasks_list_item, subscribedCourses);
        coursesList.setAdapter(coursesAdapter);
        courseLayout.setVisibility(View.GONE);
        setCoursesListViewHeight();
        coursesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // Reads subscribedCourses at click time. Position indexes the list the adapter was
                // built from.
                bundle.putInt("course_id",subscribedCourses.get(position).getId());
                bundle.putString("course_title",subscribedCourses.get(position).getName());
                bundle.putInt("habit_category_id",subscribedCourses.get(position).getHabitCategoryId());
                push(new TimelineFragment(),bundle);
            }
        });
    }

    private RecyclerView.Adapter mAdapterCalendar;

    int habitDaysTillToday = -1;
    int habitIndex = 0;

    List<String> habitDays = new ArrayList<>();


    /**
     * One calendar item per habit day. Only the last item gets true as its final flag, which marks
     * the newest day.
     */
    private void setCalenderView(){


        List<CalenderItem> calenderItems = new ArrayList<>();

        for(int index = 0; index<habitDays.size(); index++){

            if(index==habitDays.size()-1){
                calenderItems.add(new CalenderItem(habitDays.get(index), null, false, true));
            }else{
                calenderItems.add(new CalenderItem(habitDays.get(index), null, false, false));
            }

        }


        mAdapterCalendar = new CalenderRecyclerViewAdapter(calenderItems,getActivity());
            calenderView.setAdapter(mAdapterCalendar);

            calenderView.addItemDecoration(new SimpleTransparentDividerItemDecoration(getResources()));
            calenderView.addItemDecoration(itemDecoration);

            // Keeps the selected day, normally the newest, in view.
            calenderView.scrollToPosition(habitIndex);

        ((CalenderRecyclerViewAdapter) mAdapterCalendar).setOnItemClickListener(new CalenderRecyclerViewAdapter.MyClickListener() {
            @Override
            public void onItemClick(int position1) {
                // The index is stored before the range check. The analytics event is logged only
                // for an index in range, but the refresh always runs.
                habitIndex = position1;
                Log.i("FragDashboard","habit index is "+habitIndex);

                if(habitIndex<habitDays.size()){

                    Bundle bundle = new Bundle();
                    bundle.putString("day", habitDays.get(habitIndex));

                    FirebaseAnalytics.getInstance(getActivity()).logEvent("Home_Habit_DateChanged", bundle);

                }


                refreshDataOnHabitIndexChange();

            }
        });


    }

    /**
     * Counts days only when the habit has a start date. The backward arrow is made fully opaque
     * here and never dimmed again.
     */
    void calculateHabitDaysTillToday(){
        if(currentHabitGoal!=null&&currentHabitGoal.getStartedAtDate()!=null){
            habitDaysTillToday = habitDays.size();

            Log.i("FragDashboard","habit days till today "+habitDaysTillToday);

            if(habitDaysTillToday>0){
                habitBackwardArrow.setAlpha(1f);

            }
        }
    }

    /**
     * True when today's weekday is a repeat day of the response's habit. getHabit must be
     * non-null. All seven DAY_OF_WEEK values are covered, so an unset flag falls through to false.
     */
    boolean checkIfThisDayIsIncludedInHabit(HabitGoalResponse habitGoalResponse){
        Calendar todayCalendar = Calendar.getInstance();

        switch (todayCalendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                if(habitGoalResponse.getHabit().isRepeatSundays()){
                    return true;
                }
                break;
            case Calendar.MONDAY:
                if(habitGoalResponse.getHabit().isRepeatMondays()){
                    return true;
                }
                break;
            case Calendar.TUESDAY:
                if(habitGoalResponse.getHabit().isRepeatTuesday()){
                    return true;
                }
                break;
            case Calendar.WEDNESDAY:
                if(habitGoalResponse.getHabit().isRepeatWednesday()){
                    return true;
                }
                break;
            case Calendar.THURSDAY:
                if(habitGoalResponse.getHabit().isRepeatThursdays()){
                    return true;
                }
                break;
            case Calendar.FRIDAY:
                if(habitGoalResponse.getHabit().isRepeatFridays()){
                    return true;
                }
                break;
            case Calendar.SATURDAY:
                if(habitGoalResponse.getHabit().isRepeatSaturdays()){
                    return true;
                }
                break;
        }

        return false;
    }


    void setCheckInCountAndToday(){
        // When detached, getActivity is null and views may be gone, so nothing is done.
        if(!isAdded()){
            return;
        }
        // Without a habit or a date for the selected day, only the daily task percentage is
        // updated.
        if(currentHabitGoal!=null){
            Calendar  fromDate = getDateFromHabitDaysAccordingToHabitIndex();

            if(fromDate!=null) {
                Log.i("FragDashboard", "date to get checkIn is " + Utilities.getDateTimeInHumanReadableFormat(fromDate.getTimeInMillis()));

                // The window is one day from fromDate, e.g. midnight to the next midnight.
                // Calendar rolls over month ends, so day 31 becomes day 1 of the next month.
                Calendar toDate = Calendar.getInstance();
                toDate.setTimeInMillis(fromDate.getTimeInMillis());
                toDate.add(Calendar.DAY_OF_MONTH, 1);

                int noteCount = 0;
                int habitCount = 0;
                int urgeCount = 0;

                List<CheckInsDatabase> checkInsDatabases = DatabaseEditor.getInstance(getActivity()).getCheckInsBetweenDates(fromDate, toDate);
                Log.i("FragDashboard", "check in list size is " + checkInsDatabases.size());
                if (checkInsDatabases != null) {
                    for (int index = 0; index < checkInsDatabases.size(); index++) {

                        CheckInsDatabase checkInsDatabase = checkInsDatabases.get(index);

                        // Only check-ins of the current habit count. Types are compared by enum
                        // ordinal, so reordering CheckInType changes what stored values mean.
                        // MISSED_AT is counted as a note.
                        if(checkInsDatabase.getHabitId()==currentHabitGoal.getId()) {

                            if (checkInsDatabase.getType() == CheckInsUtilities.CheckInType.COMPLETED_AT.ordinal()) {
                                habitCount++;
                            } else if (checkInsDatabase.getType() == CheckInsUtilities.CheckInType.MISSED_AT.ordinal()) {
                                noteCount++;
                            } else if (checkInsDatabase.getType() == CheckInsUtilities.CheckInType.URGED_AT.ordinal()) {
                                urgeCount++;
                            }
                        }

                    }
                }


                int zapCount = 0;
                int remoteZapCount = 0;
                int remoteBeepCount = 0;

                // Zap logs are not filtered by habit. Remote and simple zaps both count as remote,
                // beeps count separately, and any other type counts as a plain zap. getType must
                // be non-null.
                List<ZapLog> allZapLogData = DatabaseEditor.getInstance(getActivity()).getAllZapLogData(fromDate, toDate);

                if (allZapLogData != null && allZapLogData.size() > 0) {
                    for (int index = 0; index < allZapLogData.size(); index++) {
                        if ((allZapLogData.get(index).getType().equals("zap_type_remote"))||(allZapLogData.get(index).getType().equals("zap_type_simple"))) {
                            remoteZapCount++;
                        } else if (allZapLogData.get(index).getType().equals("beep_type")) {
                            remoteBeepCount++;
                        } else {
                            zapCount++;
                        }
                    }
                }

                // any check-in or stimulus on this day marks it as valid
                if (urgeCount > 0||zapCount > 0||remoteZapCount > 0 || habitCount > 0 || noteCount > 0 || remoteBeepCount>0) {
                    Log.i("FragDashboard","going to validate day");

                    habitValidCircle.setBackgroundResource(R.drawable.home_checked);
                    // The first task's completion is changed only when there are at least two
                    // tasks. A single-task list is left as it is.
                    if(dailyTasks.size()>1&&dailyTaskAdapter!=null){
                        dailyTasks.get(0).setIsCompleted(true);
                        dailyTaskAdapter.notifyDataSetChanged();
                    }
                } else {
                    habitValidCircle.setBackgroundResource(R.drawable.home_unchecked);
                    if(dailyTasks.size()>1&&dailyTaskAdapter!=null){
                        dailyTasks.get(0).setIsCompleted(false);
                        dailyTaskAdapter.notifyDataSetChanged();
                    }
                }


                // At zero the minus button is disabled and dimmed, so the count cannot be lowered
                // below zero from here.
                if (urgeCount > 0) {
                    urgesCountText.setText(urgeCount + "");
                    urgeMinusBtn.setEnabled(true);
                    urgeMinusBtn.setAlpha(1f);
                } else {
                    urgesCountText.setText("0");
                    urgeMinusBtn.setEnabled(false);
                    urgeMinusBtn.setAlpha(0.5f);
                }

                if (habitCount > 0) {
                    this.habitCount.setText(habitCount + "");
                    habitMinusBtn.setEnabled(true);

                    habitMinusBtn.setAlpha(1f);
                } else {
                    this.habitCount.setText("0");
                    habitMinusBtn.setEnabled(false);
                    habitMinusBtn.setAlpha(0.5f);
                }



                if (noteCount > 0) {
                    noteCountText.setText(noteCount + "");
                    noteMinusBtn.setEnabled(true);

                    noteMinusBtn.setAlpha(1f);
                } else {
                    noteCountText.setText("0");
                    noteMinusBtn.setEnabled(false);
                    noteMinusBtn.setAlpha(0.5f);
                }
            }


        }
        // Runs even when no habit or no date was found.
        setDailyTaskPercentage();
    }


    @OnClick(R.id.noteMinusBtn)
    void noteMinusClicked(){
        Log.i("FragDashboard","clikced");
        if(habitIndex<habitDays.size()-1){
            Calendar fromDate = getDateFromHabitDaysAccordingToHabitIndex();
            Bundle bundle = new Bundle();
            bundle.putInt("type", EditCheckInsFragment.CheckInType.URGE.ordinal());

            NotesListItem notesListItem = new NotesListItem();
            notesListItem.setHeaderDate(getStringForNotesHeaderDate(fromDate.getTimeInMillis()));

            bundle.putSerializable("listItem",notesListItem);
            push(new EditCheckInsFragment(),bundle);
        }else {
            int id = -1;
            Calendar fromDate = Utilities.convertStrToDateCheckIns(habitDays.get(habitIndex));

            Calendar toDate = Calendar.getInstance();
            toDate.setTimeInMillis(fromDate.getTimeInMillis());
            toDate.add(Calendar.DAY_OF_MONTH, 1);
            // Uses the saved habit id, not currentHabitGoal.
            CheckInsDatabase checkInsDatabase = DatabaseEditor.getInstance(getActivity()).getLastCheckInWithType(CheckInsUtilities.CheckInType.MISSED_AT.ordinal(), fromDate, toDate, Utilities.getCurrentHabitId(getActivity()));
            // With no such check-in nothing is deleted and no event is logged.
            if (checkInsDatabase != null) {
                Bundle bundle = new Bundle();
                bundle.putString("habit",Utilities.getCurrentHabitName(getActivity()));
                FirebaseAnalytics.getInstance(getActivity()).logEvent("TrackingPanel_Removed_Note",bundle);
                id = checkInsDatabase.getId();
                deleteCheckIn(id);
            }

        }

    }
}
