package com.lanrarex.breakingbadhabits.ui.fragments;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lanrarex.breakingbadhabits.CircularSeekBar;
import com.lanrarex.breakingbadhabits.CustomScrollView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.ScrollViewListener;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.adapter.DividerItemDecoration;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.CoursesForHabitResponse;
import com.lanrarex.breakingbadhabits.api.Streaks;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.CurrentHabit;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.HistoryLogsResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.IntroVideoResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.MidiaResponse;
import com.lanrarex.breakingbadhabits.background.ConnectionStateInterface;
import com.lanrarex.breakingbadhabits.background.PairingCallbackInterface;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;
import com.lanrarex.breakingbadhabits.db.DatabaseEditor;
import com.lanrarex.breakingbadhabits.model.DailyTasks;
import com.lanrarex.breakingbadhabits.model.HabitDB;
import com.lanrarex.breakingbadhabits.model.event.TabLayoutChangeEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Dashboard for the current habit: date header, selectable habit days, daily task counter with a
 * countdown refreshed every 30 seconds, alert history, subscribed courses and a one-time intro
 * video.
 */
public class FragmentDashboard extends ChildStackFragment implements
        ConnectionStateInterface, PairingCallbackInterface, CompoundButton.OnCheckedChangeListener, IFragment {
    CurrentHabit currentHabitGoal = null;
    /**
     * Stays -1 until getHabitDaysFromDb runs; after that it is the number of habit days, including
     * days appended to reach today.
     */
    int habitDaysTillToday = -1;

    boolean isDiscoverLanrarex = false;
    float graphWidth = 0;
    int habitIndex = 0;
    List<String> habitDays = new ArrayList<>();
    List<MidiaResponse> dailyPicturesArray = new ArrayList<>();

    /**
     * Placeholder id passed as "habitId" to the daily trend and journal screens.
     */
    int habitId = -100;

    /**
     * onCreateView replaces this instance before scheduling, so this initial timer never gets a
     * task here.
     */
    Timer dailyTaskTimer = new Timer();

    @BindView(R.id.video_view)
    VideoView videoView;

    @BindView(R.id.percentageDailyTask)
    LatoRegularTextView percentageDailyTask;
    @BindView(R.id.calenderView)
    RecyclerView calenderView;
    @BindView(R.id.videoDashboardLayout)
    RelativeLayout videoDashboardLayout;

    @BindView(R.id.mainScroll)
    CustomScrollView scrollView;
    @BindView(R.id.habitDate)
    LatoRegularTextView habitDateText;
    @BindView(R.id.habitDateCalender)
    LatoRegularTextView habitDateCalender;

    @BindView(R.id.habitProgressText)
    LatoRegularTextView habitProgressText;
    @BindView(R.id.editHabitLayout)
    RelativeLayout editHabitLayout;

    @BindView(R.id.dailyTaskSeekBar)
    CircularSeekBar dailyTaskSeekBar;
    @BindView(R.id.editHabitLayoutFake)
    RelativeLayout editHabitLayoutFake;

    @BindView(R.id.timeRemainingInDayEnd)
    LatoRegularTextView timeRemainingInDayEnd;
    @BindView(R.id.upgradeBtnHabit)
    Button upgradeBtnHabit;
    View v;

    RecyclerView.ItemDecoration itemDecoration;
    private RecyclerView.LayoutManager mLayoutManager;

    @OnClick(R.id.editHabitLayout)
    void editHabitClicked() {
        Log.i("FragDashboard", "edit habit clicked");
        editHabit(false);
    }

    @BindView(R.id.back_home)
    ImageView backHome;
    @BindView(R.id.back_home_insight)
    ImageView backHomeInsight;

    @OnClick(R.id.weeklyTrendBtn)
    void openWeeklyTrendDetails() {
        Bundle args = new Bundle();
        args.putInt("habitIndex", habitIndex);
        args.putStringArrayList("daysList", new ArrayList<String>(habitDays));
        push(new WeeklyTrendsFragment(), args);
    }

    @OnClick(R.id.dailyTrendBtn)
    void openDailyTrendDetial() {
        Bundle args = new Bundle();
        args.putInt("habitIndex", habitIndex);
        args.putInt("habitId", habitId);
        args.putBoolean("isFromHabitModule", false);
        args.putStringArrayList("daysList", new ArrayList<String>(habitDays));
        push(new DailyTrendFragment(), args);
    }

    @OnClick(R.id.back_home)
    void goBack() {
        pop();
    }

    @OnClick(R.id.journalBtn)
    void openJournalDetail() {
        Bundle args = new Bundle();
        args.putInt("habitIndex", habitIndex);
        args.putStringArrayList("daysList", new ArrayList<String>(habitDays));
        args.putInt("habitId", habitId);
        args.putString("habitName", currentHabitGoal.getName());
        push(new JournalFragment(), args);
    }

    @BindView(R.id.dailyTaskList)
    ListView dailyTaskList;

    MyTimerTask dailyTaskTimerClass;
    DailyTaskAdapter dailyTaskAdapter;

    private class MyTimerTask extends TimerTask {
        Context context;

        @Override
        public void run() {
            // The timer thread can fire after the fragment is detached, when getActivity() would
            // be null.
            if (!isAdded()) {
                return;
            }
            // Views may only be touched on the UI thread, so the refresh is posted there.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // context is the activity captured at scheduling and is null only if
                    // getActivity() returned null then.
                    if (context != null)
                        setTimeRemainingInDayEnd();
                    else
                        Log.i("FragDashboard", "not added");
                }
            });
        }

        MyTimerTask(Context context) {
            this.context = context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_dashboard, container, false);
        ButterKnife.bind(this, v);
        EventBus.getDefault().register(this);

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.logEvent("Habit", null);
        EventBus.getDefault().post(new TabLayoutChangeEvent(true));

        dailyTaskSeekBar.setEnabled(false);
        // 220dp converted to pixels; at density 2.0 this is 440px.
        graphWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 220, getResources()
                .getDisplayMetrics());
        Date today = new Date();
        // Must run before the timer and the date-based task intents, which read habitDays by
        // habitIndex.
        getHabitDaysFromDb();

        backHome.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        backHomeInsight.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                mMessageReceiverRemoveFromAlertList, new IntentFilter("removeFromAlertList"));

        // An empty firmware string means no firmware version is stored, so the upgrade check is
        // skipped.
        if (!Utilities.getFirmwareVersion(getActivity()).equals("") && Utilities.isShockClock(getActivity()) && ServiceCallbackRegistrar.getInstance().isConnected()) {
            CheckIfUserIsUpgradedOrNot(getActivity());
        }

        setActivityTab();

        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        calenderView.setLayoutManager(mLayoutManager);

        itemDecoration = new DividerItemDecoration(getActivity(), 0);

        // Show the edit habit bar only when scrolled close to the bottom
        scrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(CustomScrollView scrollView, int x, int y, int oldx, int oldy) {
                // The last child holds the content; diff is how far its bottom lies below the
                // visible bottom edge. Bottom 2000, height 1200, scrollY 760 gives 40, so the bar
                // shows.
                View view = (View) scrollView.getChildAt(scrollView.getChildCount() - 1);
                int diff = (view.getBottom() - (scrollView.getHeight() + scrollView
                        .getScrollY()));
                // Within 60px of the end both the real and the placeholder edit bars appear;
                // further up both are removed from layout.
                if (diff <= 60) {
                    editHabitLayout.setVisibility(View.VISIBLE);
                    editHabitLayoutFake.setVisibility(View.VISIBLE);
                } else {
                    editHabitLayout.setVisibility(View.GONE);
                    editHabitLayoutFake.setVisibility(View.GONE);
                }
            }
        });

        scrollView.setFocusableInTouchMode(false);
        scrollView.scrollTo(0, 0);
        // Formatted in the device locale, so names follow the user's language.
        final String dayOfTheWeek = (String) android.text.format.DateFormat.format("EEEE", today); // Thursday
        final String month = (String) android.text.format.DateFormat.format("MMM", today); // Mar
        final String day = (String) android.text.format.DateFormat.format("dd", today); // 20
        habitDateText.setText(dayOfTheWeek.toUpperCase() + " " + month + " " + day);
        habitDateCalender.setText(dayOfTheWeek.toUpperCase() + " " + month + " " + day);
        runInBackgroundActivityGraph();
        runInBackgroundTrendGraph();
        Log.i("FragDashboard", "in main");
        checkBatteryLevel();
        if (!Utilities.getFirmwareVersion(getActivity()).equals("") && Utilities.isShockClock(getActivity()) && ServiceCallbackRegistrar.getInstance().isConnected()) {
            Log.i("FragDashboard", "in connected and shock clokc");
        } else {

            if (!Utilities.getIsEverLanrarexConnected(getActivity())) {
                Log.i("FragDashboard", "never connected a lanrarex");
                isDiscoverLanrarex = true;
                upgradeBtnHabit.setText(getString(R.string.explore_lanrarex));

            }
        }


        if (!Utilities.getHasDashboardVideoShown(getActivity())) {
            getIntroVideo();
        }

        // alertListEntries is a field and survives view recreation; the database is read only when
        // it is empty.
        if (alertListEntries.size() > 0) {
            Log.i("FragDashboard", "going to show history evens");
            showAlertListView();
        } else {
            getHistoryEventListFromDb();
            showAlertListView();
        }

        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                Rect hitRect = new Rect();
                editHabitLayout.getHitRect(hitRect);

                if (event.getAction() == MotionEvent.ACTION_UP) {

                    if (isViewContains(editHabitLayout, (int) event.getX(), (int) event.getY()))
                        Log.i("FragDashboard", "in edit touch ");
                }
                // Returning false leaves scrolling to the scroll view; this listener only
                // observes.
                return false;
            }
        });

        // setDailyTasks appends to a list that outlives the view, so it is cleared first to avoid
        // duplicate rows.
        dailyTasks.clear();
        setDailyTasks();

        if (subscribedCourses.size() > 0)
            showCoursesList();
        setButtonsState();

        dailyTaskTimer = new Timer();
        dailyTaskTimerClass = new MyTimerTask(getActivity());
        // First refresh after 1 second, then every 30 seconds at a fixed rate.
        dailyTaskTimer.scheduleAtFixedRate(dailyTaskTimerClass, 1000, 30000);

        return v;
    }

    private void setTimeRemainingInDayEnd() {
        if (!isAdded()) {
            return;
        }
        // Only runs when habitIndex points inside habitDays; otherwise the label keeps its
        // previous text.
        if (habitDays.size() > 0 && habitDays.size() > habitIndex) {
            Calendar habiDays = Utilities.getDateForHabitDaysFormat(habitDays.get(habitIndex));
            // The countdown ends at the start of the day after the selected habit day.
            habiDays.add(Calendar.DAY_OF_MONTH, 1);
            String remainingText = Utilities.getTimeRemaining(Calendar.getInstance(), habiDays, getActivity());
            timeRemainingInDayEnd.setText(remainingText);
        }
    }

    List<DailyTasks> dailyTasks = new ArrayList<>();

    private void setDailyTasks() {
        if (Utilities.getIsDailyTaskSwitchOn(getActivity())) {
            // This method adds at most this single row, at position 0.
            dailyTasks.add(new DailyTasks("Check-in behavior", false));

        }
        dailyTaskAdapter = new DailyTaskAdapter(getActivity(), R.layout.daily_tasks_list_item, dailyTasks);
        dailyTaskList.setAdapter(dailyTaskAdapter);
        setDailyTasksListViewHeight();
        dailyTaskList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (position == -1)
                    push(new TimelineFragment(), null);
                else if (position == 0) {
                    Intent intent = new Intent(getActivity(), DailyTasksActivity.class);
                    intent.putExtra("isCheckIn", true);
                    startActivity(intent);

                } else if (position == 1) {
                    // A current habit id of 0 means no active habit.
                    if (Utilities.getCurrentHabitId(getActivity()) == 0) {
                        Toast.makeText(getActivity(), "You don't have an active habit !", Toast.LENGTH_SHORT).show();
                    } else {
                        List<MidiaResponse> pictures = new ArrayList<>();
                        for (int i = 0; i < dailyPicturesArray.size(); i++) {
                            // Items are selected by exact description text; photos and videos
                            // share dailyPicturesArray.
                            if (dailyPicturesArray.get(i).getDescription().equals("Habit Daily Photo")) {
                                pictures.add(dailyPicturesArray.get(i));
                            }
                        }
                        // Copied into a concrete ArrayList so putExtra accepts it as Serializable.
                        ArrayList<MidiaResponse> picturesList = new ArrayList<>(pictures);
                        Intent intent = new Intent(getActivity(), DailyTasksActivity.class);
                        intent.putExtra("pictures", picturesList);
                        intent.putExtra("date", getDateFromHabitDaysAccordingToHabitIndex().getTimeInMillis());
                        intent.putExtra("isCheckIn", false);
                        startActivity(intent);
                    }
                } else if (position == 2) {
                    if (Utilities.getCurrentHabitId(getActivity()) == 0) {
                        Toast.makeText(getActivity(), "You don't have an active habit !", Toast.LENGTH_SHORT).show();
                    } else {
                        List<MidiaResponse> pictures = new ArrayList<>();
                        for (int i = 0; i < dailyPicturesArray.size(); i++) {
                            if (dailyPicturesArray.get(i).getDescription().equals("Habit Daily Video")) {
                                pictures.add(dailyPicturesArray.get(i));
                            }
                        }
                        ArrayList<MidiaResponse> picturesList = new ArrayList<>(pictures);

                        Intent intent = new Intent(getActivity(), DailyTasksActivity.class);

                        intent.putExtra("pictures", picturesList);
                        intent.putExtra("date", getDateFromHabitDaysAccordingToHabitIndex().getTimeInMillis());
                        intent.putExtra("isVideoExtra", true);
                        startActivity(intent);
                    }

                }

            }
        });
        setDailyTaskPercentage();


    }

    void setDailyTaskPercentage() {
        // The counter shows completed over total; one row, done, gives "1/1".
        int tasksTobeCompleted = dailyTasks.size();
        int completedTasks = 0;
        for (int i = 0; i < dailyTasks.size(); i++) {
            if (dailyTasks.get(i).getIsCompleted())
                completedTasks++;
        }
        percentageDailyTask.setText(completedTasks + "/" + tasksTobeCompleted);
        // The seek bar gets the completed count, not a percentage.
        dailyTaskSeekBar.setProgress(completedTasks);
    }

    private boolean isViewContains(View view, int rx, int ry) {
        int[] l = new int[2];
        view.getLocationOnScreen(l);
        int x = l[0];
        int y = l[1];
        int w = view.getWidth();
        int h = view.getHeight();

        // Edges count as inside: a point exactly on x + w or y + h returns true.
        if (rx < x || rx > x + w || ry < y || ry > y + h) {
            return false;
        }
        return true;
    }


    void setHabitProgressText(Streaks streaks) {
        if (streaks != null) {
            // Colors are ARGB; the numbers use a faint white (0x55 alpha) and the labels a
            // near-opaque white (0xE6 alpha).
            String currentStreak = getColoredSpanned(String.valueOf(streaks.getCurrentStreak()), "#55FFFFFF");
            String currentStreakLabel = getColoredSpanned(" day streak ", "#E6FFFFFF");
            String bestStreak = getColoredSpanned(String.valueOf(streaks.getBestStreak()), "#55FFFFFF");
            String bestStreakLabel = getColoredSpanned(" day best streak", "#E6FFFFFF");
            habitProgressText.setVisibility(View.VISIBLE);
            habitProgressText.setText(Html.fromHtml(currentStreak + currentStreakLabel + bestStreak + bestStreakLabel));
        } else {
            // INVISIBLE keeps the space in layout so views below do not shift.
            habitProgressText.setVisibility(View.INVISIBLE);
        }
    }

    public static String getColoredSpanned(String text, String color) {
        // text is inserted without escaping, so it must not contain markup characters.
        return "<font color=" + color + ">" + text + "</font>";
    }


    List<CoursesForHabitResponse> subscribedCourses = new ArrayList<>();


    List<HistoryLogsResponse> alertListEntries = new ArrayList<>();


    void getHabitDaysFromDb() {
        HabitDB dbResponse = DatabaseEditor.getInstance(getActivity()).getCurrentHabit();
        Log.i("FragDashboard", "current habit from db is " + dbResponse);
        if (dbResponse != null) {
            showHideCalenderView(true);
            Log.i("FragDashboard", "current habit days are " + dbResponse.getHabitDaysArray());
            // If conversion yields null, habitDays keeps its previous contents.
            String[] habitDaysArray = HabitDB.convertStringToArray(dbResponse.getHabitDaysArray());
            if (habitDaysArray != null) {
                habitDays.clear();
                int sizeOfDays = habitDaysArray.length;
                for (int i = 0; i < habitDaysArray.length; i++) {
                    habitDays.add(habitDaysArray[i]);
                }
                // Days are only extended from the last stored day; an empty array leaves habitDays
                // empty.
                if (sizeOfDays > 0) {
                    String lastSavedDate = habitDaysArray[sizeOfDays - 1];
                    checkAndAddExtraDaysForHabits(lastSavedDate);
                }
            }
        } else
            showHideCalenderView(false);
        Log.i("FragDashboard", "habit days size is " + habitDays.size());
        // Includes the days appended by checkAndAddExtraDaysForHabits, not just stored ones.
        habitDaysTillToday = habitDays.size();
    }

    void checkAndAddExtraDaysForHabits(String lastSavedDate) {
        Calendar lastSavedDateCalendar = Utilities.getDateForHabitDaysFormat(lastSavedDate);
        Calendar now = Calendar.getInstance();
        now = Utilities.getMidnightTimeOfDate(now);
        Log.i("FragDashboard", "last saved date " + Utilities.getDateTimeInHumanReadableFormat(lastSavedDateCalendar.getTimeInMillis()) +
                "  now is " + Utilities.getDateTimeInHumanReadableFormat(now.getTimeInMillis()));
        // Only pads when the last stored day is before today's midnight; a stored day of today or
        // later adds nothing.
        if (lastSavedDateCalendar.getTimeInMillis() < now.getTimeInMillis()) {
            int DaysBetween = Utilities.calculateDaysBetween(lastSavedDateCalendar, now);
            Log.i("FragDashboard", "days bwtween are " + DaysBetween);
            // If calculateDaysBetween returns 3 for a last day of the 10th and today the 13th,
            // this appends the 11th, 12th and 13th.
            for (int k = 1; k <= DaysBetween; k++) {
                Calendar temp = Calendar.getInstance();
                // Each day is built from a fresh copy of the base date, so additions do not
                // accumulate across iterations.
                temp.setTimeInMillis(lastSavedDateCalendar.getTimeInMillis());
                temp.add(Calendar.DAY_OF_MONTH, k);
                String daysString = Utilities.getStringForHabitDaysDate(temp.getTimeInMillis());
                Log.i("FragDashboard", "going to add " + daysString);
                habitDays.add(daysString);
            }
        }
    }


    void getIntroVideo() {
        ApiFactory.getInstance().getIntroVideo("2", new Callback<IntroVideoResponse>() {
            @Override
            public void success(IntroVideoResponse introVideoResponse, Response response) {
                // The response can arrive after the fragment is detached, when views and
                // getActivity() are no longer usable.
                if (!isAdded()) {
                    return;
                }
                if (introVideoResponse != null) {
                    if (introVideoResponse.getUrl() != null) {
                        String url = introVideoResponse.getUrl();

                        videoDashboardLayout.setVisibility(View.VISIBLE);
                        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                                mFirebaseAnalytics.logEvent("FiveDayIC_Day1_Video_UMD_Complete", null);

                                cancelVideo();
                            }
                        });
                        videoView.setVisibility(View.VISIBLE);
                        // The view takes its place in layout but stays fully transparent here.
                        videoView.setAlpha(0);
                        PlayVideoStream(url);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded()) {
                    return;
                }
            }
        });
    }
}
