package com.lanrarex.breakingbadhabits.ui.fragments;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.lanrarex.breakingbadhabits.CircleView;
import com.lanrarex.breakingbadhabits.CircularSeekBar;
import com.lanrarex.breakingbadhabits.CustomScrollView;
import com.lanrarex.breakingbadhabits.LatoBoldTextView;
import com.lanrarex.breakingbadhabits.LatoHeavyTextView;
import com.lanrarex.breakingbadhabits.LatoLightTextView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.LockViewPagerInterface;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.SleepUtilities;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.CoursesForHabitResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.CurrentHabit;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.HistoryLogsResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.MidiaResponse;
import com.lanrarex.breakingbadhabits.background.ConnectionStateInterface;
import com.lanrarex.breakingbadhabits.background.PairingCallbackInterface;
import com.lanrarex.breakingbadhabits.model.CheckInPastDaysResponse;
import com.lanrarex.breakingbadhabits.model.DailyTasks;
import com.lanrarex.breakingbadhabits.model.HabitGraphModel;
import com.lanrarex.breakingbadhabits.ui.ProgressDialogBuilder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Dashboard fragment showing the current habit: its check-in counters, calendar, zap and trend
 * charts, daily tasks, courses and the alert history list. It also receives device connection and
 * pairing callbacks. Its local broadcast receivers refresh these views.
 */
public class FragmentDashboard extends ChildStackFragment implements ConnectionStateInterface, PairingCallbackInterface, CompoundButton.OnCheckedChangeListener, IFragment
{
  public static final String TAG = "FragDashboard";
  public static final String HABIT_LOG_TYPE_PUSH = "push_type";
  /**
   * One letter per weekday, starting with Sunday. "S" and "T" each appear twice, so a label cannot
   * be mapped back to a unique day.
   */
  public static final String[] WEEK_LABELS = { "S", "M", "T", "W", "T", "F", "S" };
  public static final int NUMBER_OF_DAYS_AFTER_ZERO = 21;

  public static final String HABIT_CHECKIN_ACTION_FOR_URGED = "urged";
  public static final String HABIT_CHECKIN_ACTION_FOR_MISSED = "missed";
  public static final String HABIT_CHECKIN_ACTION_FOR_COMPLETED = "completed";
  public static final String HABIT_CHECKIN_ACTION_FOR_SKIPPED = "skipped";
  public static final String HABIT_CHECKIN_TYPE_NOTE = "note";
  public static final String HABIT_CHECKIN_TYPE_STIMULI = "stimuli";
  public static final String HABIT_CHECKIN_PAST_TIME_SECONDS = "seconds";
  public static final String HABIT_CHECKIN_PAST_TIME_MINUTES = "minutes";
  public static final String HABIT_CHECKIN_PAST_TIME_HOURS = "hours";
  public static final String HABIT_CHECKIN_PAST_TIME_DAY = "day";
  public static final String HABIT_CHECKIN_PAST_TIME_DAYS = "days";
  public static final String HABIT_CHECKIN_PAST_TIME_MONTHS = "months";
  public static final String TIME_EXTRA = "timeExtra";

  /**
   * These marker strings are compared against note text, so they must match the stored notes
   * exactly.
   */
  public static final String HABIT_EXCEEDED_NOTE = "---Habit-Exceeded---";
  public static final String HABIT_UPDATED_NOTE="---Habit-Updated---";

  public static final String HISTORY_DAY = "day";
  public static final String HISTORY_HOUR = "hour";
  public static final String HISTORY_MINUTE = "minute";
  public static final String HISTORY_WEEK = "week";
  public static final String HISTORY_MONTH = "month";


  public enum TrendStates
  {
    PER_DAY,
    PER_WEEK,
    PER_MONTH,
    TrendStates,
  }

  @BindView(R.id.DailyTaskPanel)
  LinearLayout DailyTaskPanel;
  @BindView(R.id.activityBelowLayout)
  LinearLayout activityBelowLayout;
  @BindView(R.id.activityGraph)
  FrameLayout activityGraph;
  @BindView(R.id.activityGraphLayout)
  RelativeLayout activityGraphLayout;
  @BindView(R.id.alertLogsList)
  ListView alertLogsListView;
  @BindView(R.id.averageDaysText)
  LatoRegularTextView averageDaysText;
  @BindView(R.id.averageTrend)
  LatoRegularTextView averageTrendText;
  @BindView(R.id.back_home)
  ImageView backHome;
  @BindView(R.id.back_home_insight)
  ImageView backHomeInsight;
  @BindView(R.id.calenderOpenArrow)
  ImageView calenderOpenArrow;
  @BindView(R.id.calenderView)
  RecyclerView calenderView;
  @BindView(R.id.calenderViewLayout)
  LinearLayout calenderViewLayout;
  @BindView(R.id.checkInPanel)
  LinearLayout checkInPanel;
  @BindView(R.id.connectionWarning)
  Button connectionWarning;
  @BindView(R.id.courseLayout)
  LinearLayout courseLayout;
  CoursesAdapter coursesAdapter;
  @BindView(R.id.coursesList)
  ListView coursesList;
  @BindView(R.id.dailyBtn)
  Button dailyBtn;
  DailyTaskAdapter dailyTaskAdapter;
  @BindView(R.id.dailyTaskList)
  ListView dailyTaskList;
  @BindView(R.id.dailyTaskSeekBar)
  CircularSeekBar dailyTaskSeekBar;
  @BindView(R.id.dayValidatedIcon)
  ImageView dayValidatedIcon;
  @BindView(R.id.editHabitLayout)
  RelativeLayout editHabitLayout;
  @BindView(R.id.editHabitLayoutFake)
  RelativeLayout editHabitLayoutFake;
  @BindView(R.id.graphHabitMainLayout)
  RelativeLayout graphHabitMainLayout;
  @BindView(R.id.habitBackwardArrow)
  LinearLayout habitBackwardArrow;
  @BindView(R.id.habitCompletionSeekBar)
  CircularSeekBar habitCompletionSeekBar;
  @BindView(R.id.activity_habit_count)
  LatoHeavyTextView habitCount;
  @BindView(R.id.habitDateCalender)
  LatoRegularTextView habitDateCalender;
  @BindView(R.id.habitDate)
  LatoRegularTextView habitDateText;
  @BindView(R.id.habitDay)
  LatoRegularTextView habitDayText;
  @BindView(R.id.habitForwardArrow)
  LinearLayout habitForwardArrow;
  @BindView(R.id.habitNameTop)
  LatoHeavyTextView habitGoalName;
  @BindView(R.id.habitGoalNameCheckInPanel)
  LatoBoldTextView habitGoalNameCheckInPanel;
  @BindView(R.id.habitInfoView)
  RelativeLayout habitInfoView;
  @BindView(R.id.habitInsightLayout)
  RelativeLayout habitInsightLayout;
  @BindView(R.id.habitMinusBtn)
  ImageView habitMinusBtn;
  @BindView(R.id.habitBtn)
  ImageView habitPlusBtn;
  @BindView(R.id.habitProgressText)
  LatoRegularTextView habitProgressText;
  @BindView(R.id.habitTopView)
  RelativeLayout habitTopView;
  @BindView(R.id.habitValidCircle)
  ImageView habitValidCircle;
  @BindView(R.id.historyLayout)
  LinearLayout historyLayout;
  @BindView(R.id.label1Trend)
  LatoRegularTextView label1Trend;
  @BindView(R.id.label2Trend)
  LatoRegularTextView label2Trend;
  @BindView(R.id.label3Trend)
  LatoRegularTextView label3Trend;
  private RecyclerView.Adapter mAdapterCalendar;
  private RecyclerView.LayoutManager mLayoutManager;
  @BindView(R.id.graphsLayout)
  RelativeLayout mainGraphLayout;
  @BindView(R.id.mainLayout)
  RelativeLayout mainLayout;
  @BindView(R.id.monthlyBtn)
  Button monthlyBtn;
  @BindView(R.id.morningLine)
  ImageView morningLine;
  @BindView(R.id.activity_note_count)
  LatoHeavyTextView noteCountText;
  @BindView(R.id.noteMinusBtn)
  ImageView noteMinusBtn;
  @BindView(R.id.noteBtn)
  ImageView notePlusBtn;
  @BindView(R.id.percentageDailyTask)
  LatoRegularTextView percentageDailyTask;
  @BindView(R.id.percentageHabit)
  LatoRegularTextView percentageHabit;
  @BindView(R.id.play)
  ImageView playBtn;
  @BindView(R.id.progressBar)
  ProgressBar progressBar;
  @BindView(R.id.mainScroll)
  CustomScrollView scrollView;
  @BindView(R.id.seeAllLogsBtn)
  RelativeLayout seeAllLogsBtn;
  @BindView(R.id.timeRemainingInDayEnd)
  LatoRegularTextView timeRemainingInDayEnd;
  @BindView(R.id.mainBackground)
  RelativeLayout topLayout;
  @BindView(R.id.trendChart)
  BarChart trendChart;
  @BindView(R.id.trendChartAverageLayout)
  RelativeLayout trendChartAverageLayout;
  @BindView(R.id.trendGraphHighVal)
  LatoRegularTextView trendGraphHighVal;
  @BindView(R.id.trendGraphLayout)
  RelativeLayout trendGraphLayout;
  @BindView(R.id.trendGraphMainALayout)
  LinearLayout trendGraphMainALayout;
  @BindView(R.id.trendGraphMidVal)
  LatoRegularTextView trendGraphMidVal;
  @BindView(R.id.trendGraphName)
  LatoHeavyTextView trendGraphName;
  @BindView(R.id.upgradeBtnHabit)
  Button upgradeBtnHabit;
  @BindView(R.id.urgeMinusBtn)
  ImageView urgeMinusBtn;
  @BindView(R.id.urgeBtn)
  ImageView urgePlusBtn;
  @BindView(R.id.activity_urges_count)
  LatoHeavyTextView urgesCountText;
  @BindView(R.id.usingHabitDesc)
  LatoRegularTextView usingHabitDesc;
  @BindView(R.id.usingHabitName)
  LatoRegularTextView usingHabitName;
  @BindView(R.id.usingMyDevicePanel)
  RelativeLayout usingMyDevicePanel;
  View v;
  @BindView(R.id.videoDashboardLayout)
  RelativeLayout videoDashboardLayout;
  @BindView(R.id.video_view)
  VideoView videoView;
  private int weekLabelsOffset;
  @BindView(R.id.weeklyBtn)
  Button weeklyBtn;
  @BindView(R.id.zapCountGraph)
  LatoLightTextView zapCountText;
  @BindView(R.id.zapOnHabitIcon)
  ImageView zapOnHabitIcon;
  @BindView(R.id.zapOnUrgeIcon)
  ImageView zapOnUrgeIcon;

  /**
   * The trend chart starts in the per-week mode until another mode is chosen.
   */
  TrendStates trendStates = TrendStates.PER_WEEK;

  ProgressDialogBuilder pd;

  LockViewPagerInterface lockViewPagerInterface;

  int zapCount = 0;

  CircleView circleView;

  boolean isLanrarexUpgraded = false;
  boolean isDiscoverLanrarex = false;
  boolean isAutomaticHabitSelectionScreenShown = false;

  float graphWidth = 0.0f;
  boolean isAlertListInEditMode = false;

  RecyclerView.ItemDecoration itemDecoration;

  /**
   * Periodic task that refreshes the time remaining until the day ends.
   */
  private class MyTimerTask extends TimerTask
  {

    Context context;

    @Override
    public void run()
    {
      //check if fragment is not added
      if (!FragmentDashboard.this.isAdded())
      {
        return;
      }

      // TimerTask.run executes on the Timer's own thread. Views may only be touched on the UI
      // thread, so the update is posted there.
      getActivity().runOnUiThread(new Runnable()
      {
        @Override public void run()
        {
          // The context is fixed when the task is constructed. If it was null, the task only logs
          // and the remaining-time text is left unchanged.
          if (context != null)
          {
            setTimeRemainingInDayEnd();
          }
          else
          {
            Log.i(TAG, "not added");
          }

        }
      });
    }

    MyTimerTask(Context context)
    {
      super();
      this.context = context;
    }
  }

  int habitId=-100;

  /**
   * Converts the device battery level to a 0..100 percentage, saves it, then re-checks the battery
   * warning.
   */
  private BroadcastReceiver mMessageReceiverBattery = new BroadcastReceiver()
  {
    @Override
    public void onReceive(Context context, Intent intent)
    {
      //check if fragment is not added
      if (!FragmentDashboard.this.isAdded())
      {
        return;
      }

      Log.i(TAG, "in battery on receiver");
      int level = intent.getIntExtra("battery_level", 0);
      double batteryLevelLocal = level;
      // scales the raw level from 13..100 to 0..100
      double multiplier = 100 / 87.0d;
      Log.i(TAG, "battery after first cal " + multiplier);
      // Worked example: a raw level of 57 gives (57 - 13) * 100 / 87, about 50.6. The cast below
      // stores it as 50. A raw level of 100 gives 100 and 13 gives 0.
      batteryLevelLocal = (batteryLevelLocal - 13) * multiplier;
      // Raw levels under 13 come out negative, so they are clamped to 0. A missing extra defaults
      // to 0 and ends here as well.
      if (batteryLevelLocal < 0)
      {
        batteryLevelLocal = 0;
      }
      // The int cast truncates the fraction, so the saved level is rounded down, never up.
      Utilities.saveLastBatteryLevel(getActivity(), (int) batteryLevelLocal);

      /*checking the battery*/
      checkBatteryLevel();
    }
  };

  AlertAdapter adapter;

  MyTimerTask dailyTaskTimerClass;

  /**
   * A java.util.Timer runs its tasks one at a time on a single background thread that it owns.
   */
  Timer dailyTaskTimer = new Timer();
  /**
   * Updates both habit name labels from the broadcast. The top label gets each word's first letter
   * upper-cased, and the check-in panel gets the name unchanged.
   */
  private BroadcastReceiver mMessageReceiverUpdateHabitInfo = new BroadcastReceiver()
  {
    @Override
    public void onReceive(Context context, Intent intent)
    {
      //check if fragment is not added
      if (!FragmentDashboard.this.isAdded())
      {
        return;
      }

      Log.i(TAG, "in habit get broadcast start");
      if (intent != null)
      {
        String habitString = intent.getStringExtra("habit_name_extra");
        Log.i(TAG, "in habit get broadcast");
        // String concatenation with "" turns a missing extra into the literal text "null" rather
        // than throwing.
        habitGoalName.setText("" + Utilities.getUpperFirstWordsString(habitString));
        habitGoalNameCheckInPanel.setText("" + habitString);

        //Intro video
        if (!Utilities.getHasDashboardVideoShown(getActivity()))
          getIntroVideo();
      }
    }
  };

  //BroadcastReceiver

  List<HistoryLogsResponse> alertListEntries = new ArrayList<>();
  List<HistoryLogsResponse> alertLogValues = new ArrayList<>();
  List<DailyTasks> dailyTasks = new ArrayList<>();
  List<CoursesForHabitResponse> subscribedCourses = new ArrayList<>();
  ArrayList<HabitGraphModel> zapPoints = new ArrayList<>();
  ArrayList<BarEntry> trendValues = new ArrayList<>();
  boolean isInHabit = false;

  /**
   * Handles list-update broadcasts. Only zap events redraw the calendar, zap counts, trend chart
   * and check-in views; the others are just logged.
   */
  private BroadcastReceiver mMessageReceiverUpdateList = new BroadcastReceiver()
  {
    @Override
    public void onReceive(Context context, Intent intent)
    {
      Log.i(TAG, "in push log update broadcast");

      //check if fragment is not added
      if (!FragmentDashboard.this.isAdded())
      {
        return;
      }

      if (intent != null)
      {
        // A sleep extra takes precedence. Such an intent is only logged, even if it also carries
        // isZap.
        if (intent.hasExtra(SleepUtilities.IS_SLEEP_EXTRA))
        {
          Log.i(TAG, "going to call set sleep again from on recive");
        }
        else if (intent.hasExtra("isZap") && intent.getBooleanExtra("isZap", false))
        {
          Log.i(TAG, "----inside is zap,going to update graph too");

          // Jumps the view back to the newest habit day. With an empty habitDays this sets the
          // index to -1.
          habitIndex = habitDays.size() - 1;


          setCalenderView();
          // The zap count and points are calculated first, then displayed, so the display never
          // shows stale values.
          calculateZapCountAndPoints();
          setZapCountAndPoints();
          // highVal is assigned from the trend calculation before setTrendChart runs.
          highVal = calculateTrendGraphData();
          setTrendChart();

          setCheckInCountAndToday();

          setTakeAPicCheckMark();
        }
        else
        {

          Log.i(TAG, "----inside NOT is zap ");
        }
      }
    }
  };

  CurrentHabit currentHabitGoal = null;
  int habitDaysTillToday = -1;

  int habitIndex = 0;


  List<String> habitDays = new ArrayList<>();

  /**
   * Redraws the check-in counts and zap points after a check-in changes.
   */
  private BroadcastReceiver mMessageReceiverUpdateCheckIn = new BroadcastReceiver()
  {
    @Override
    public void onReceive(Context context, Intent intent)
    {
      Log.i(TAG, "in sleep tracking switch update  receiver");
      // Resets to the latest day before the check-in counts are redrawn. With no habit days this
      // is -1.
      habitIndex = habitDays.size() - 1;
      setCheckInCountAndToday();
      calculateZapCountAndPoints();
      setZapCountAndPoints();
    }
  };

  float trendGraphAverageVal = 0.0f;
  float highVal = 0;
  /**
   * Reloads history events from the database, then refreshes the alert list.
   */
  private BroadcastReceiver mMessageReceiverUpdateHistory = new BroadcastReceiver()
  {
    @Override
    public void onReceive(Context context, Intent intent)
    {
      Log.i(TAG, "in history reciever");
      getHistoryEventListFromDb();
      showAlertListView();
    }
  };

  private BroadcastReceiver mMessageReceiverOpenNote = new BroadcastReceiver()
  {
    @Override
    public void onReceive(Context context, Intent intent)
    {
      Log.i(TAG, "in history reciever");
      //check if fragment is not added
      if (!FragmentDashboard.this.isAdded())
      {
        return;
      }
      openNote();
    }
  };
  private BroadcastReceiver mMessageReceiverSleepToggle = new BroadcastReceiver()
  {
    @Override
    public void onReceive(Context context, Intent intent)
    {
      Log.i(TAG, "in sleep tracking switch update  receiver");
    }
  };

  private BroadcastReceiver mMessageReceiverPageChange = new BroadcastReceiver()
  {
    @Override
    public void onReceive(Context context, Intent intent)
    {
      //check if fragment is not added
      Log.i(TAG, "in =page change-----");
      if (!FragmentDashboard.this.isAdded())
      {
        return;
      }

      Log.i(TAG, "updating sleep desc");
    }
  };

  Timer connectionWarningTimer;

  /**
   * Action name for the broadcast handled by mMessageReceiverRemoveFromAlertList. It carries the
   * alert's timestamp under TIME_EXTRA.
   */
  public final static String REMOVE_FROM_ALERT_LIST_BROADCAST = "removeFromAlertList";


  //*************Check In codes starts here*************************//
  List<CheckInPastDaysResponse> checkInPastDaysResponsesList = new ArrayList<>();
  List<CheckInPastDaysResponse> urgesPastDaysResponsesList = new ArrayList<>();
  List<CheckInPastDaysResponse> notesPastDaysResponsesList = new ArrayList<>();
  List<CheckInPastDaysResponse> updatedNotesPastDaysResponsesList = new ArrayList<>();

  /**
   * Removes the alert whose timestamp matches TIME_EXTRA from the stored lists and refreshes the
   * list view.
   */
  private BroadcastReceiver mMessageReceiverRemoveFromAlertList = new BroadcastReceiver()
  {
    @Override
    public void onReceive(Context context, Intent intent)
    {

      Log.i(TAG, "in remove from list broadcast");
      if (!FragmentDashboard.this.isAdded())
      {
        return;
      }

      if (intent != null &&intent.hasExtra(TIME_EXTRA))
      {
        // The default of 0 is never used, because the extra's presence was checked just above.
        long timestamp = intent.getLongExtra(TIME_EXTRA, 0);
        Log.i(TAG, "!----going to remove from global alert list");

        // The returned index is used against alertLogValues, not the list it was searched in. The
        // two lists are expected to keep matching positions.
        int returnIndex = deleteAlertFromGlobalArray(timestamp);
        // The removal only runs when an adapter exists and the index is below the list size. A
        // timestamp that was not found or is out of range changes nothing.
        if ( adapter!=null && returnIndex < alertLogValues.size())
        {
          alertLogValues.remove(returnIndex);

          showAlertListView();
        }
      }
    }
  };

  //notes---
  List<MidiaResponse> dailyPicturesArray = new ArrayList<>();

}
