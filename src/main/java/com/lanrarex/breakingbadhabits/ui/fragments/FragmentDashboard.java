/*
 * Shows the user's current habit one day at a time: habitDays holds the habit's day strings with
 * the latest last, and habitIndex picks one of them. The check-in counters, the circular zap
 * graph, the bar trend chart and the alert history rows are all read from the local database for
 * the day that index picks. onCreateView binds the views, loads the stored habit days and queues
 * the first graph passes. onResume then asks the server for the current habit; its reply is
 * written back to the database and moves habitIndex to the last day before
 * refreshDataOnHabitIndexChange redraws the panels. Calendar taps, the arrow buttons, local
 * broadcasts, device service callbacks and EventBus events all end in calculate-then-display
 * pairs: calculateZapCountAndPoints must run before setZapCountAndPoints, and
 * calculateTrendGraphData before setTrendChart, because the first of each pair fills fields the
 * second reads.
 */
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
import com.lanrarex.breakingbadhabits.HistoryUtilities;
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
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import butterknife.ButterKnife;
import butterknife.OnClick;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lanrarex.breakingbadhabits.ScrollViewListener;
import com.lanrarex.breakingbadhabits.adapter.DividerItemDecoration;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.Streaks;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.IntroVideoResponse;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;
import com.lanrarex.breakingbadhabits.db.DatabaseEditor;
import com.lanrarex.breakingbadhabits.model.HabitDB;
import com.lanrarex.breakingbadhabits.model.event.TabLayoutChangeEvent;
import java.util.Calendar;
import java.util.Date;
import org.greenrobot.eventbus.EventBus;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.MediaController;
import com.lanrarex.breakingbadhabits.CheckInsUtilities;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.MyCurrentHabitResponse;
import com.lanrarex.breakingbadhabits.ui.OtaNewFlowActivity;
import com.lanrarex.breakingbadhabits.ui.SignInActivity;
import com.lanrarex.breakingbadhabits.ui.onboardingFragments.OnBoardingVideoPlayer;
import java.util.Collections;
import java.util.Comparator;
import com.lanrarex.breakingbadhabits.adapter.CalenderRecyclerViewAdapter;
import com.lanrarex.breakingbadhabits.adapter.SimpleTransparentDividerItemDecoration;
import com.lanrarex.breakingbadhabits.api.HabitGoalResponse;
import com.lanrarex.breakingbadhabits.model.CalenderItem;
import com.lanrarex.breakingbadhabits.model.CheckInsDatabase;
import com.lanrarex.breakingbadhabits.model.NotesListItem;
import com.lanrarex.breakingbadhabits.model.ZapLog;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.BatchDeleteParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.DeleteCheckInsTargets;
import butterknife.OnLongClick;
import com.lanrarex.breakingbadhabits.model.event.DeleteAllDataEvent;
import com.lanrarex.breakingbadhabits.model.event.DisableSleepTrackingRequestedEvent;
import com.lanrarex.breakingbadhabits.model.event.OnUploadPictureEvent;
import com.lanrarex.breakingbadhabits.ui.MainActivity;
import com.lanrarex.breakingbadhabits.ui.UpgradeInfoActivity;
import org.greenrobot.eventbus.Subscribe;
import com.lanrarex.breakingbadhabits.model.event.BatteryLifeChangedEvent;
import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import com.lanrarex.breakingbadhabits.LoggingUtilities;
import com.lanrarex.breakingbadhabits.api.CheckinPastDaysParam;
import com.lanrarex.breakingbadhabits.api.HabitCheckInResponse;
import com.lanrarex.breakingbadhabits.api.HabitGoalCheckInParam;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.Volts;
import com.lanrarex.breakingbadhabits.model.CheckInsPastDays;
import com.lanrarex.breakingbadhabits.model.HabitCheckIns;
import java.text.SimpleDateFormat;
import jp.wasabeef.blurry.Blurry;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.text.method.LinkMovementMethod;
import android.widget.ArrayAdapter;
import com.lanrarex.breakingbadhabits.SlidePercentageView;
import com.lanrarex.breakingbadhabits.api.UpgradeResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.HabitDaysInfoResponse;
import com.lanrarex.breakingbadhabits.lazyloadinglib.ImageLoader;
import com.lanrarex.breakingbadhabits.ui.AlertLogsActivity;
import eightbitlab.com.blurview.BlurView;
import java.io.Serializable;
import java.text.ParseException;
import java.util.TimeZone;

/**
 * Dashboard fragment showing the current habit: its check-in counters, calendar, zap and trend
 * charts, daily tasks, courses and the alert history list. It also receives device connection and
 * pairing callbacks. Its local broadcast receivers refresh these views.
 * Dashboard for the current habit: date header, selectable habit days, daily task counter with a
 * countdown refreshed every 30 seconds, alert history, subscribed courses and a one-time intro
 * video.
 * Habit dashboard screen: current habit, daily tasks, device connection state and the habit calendar.
 * Dashboard for the current habit: a calendar of habit days, check-in and zap counts for the
 * selected day, and courses for the habit's category. Most methods touch bound views, so they
 * assume the fragment's view exists.
 * Dashboard screen: a zap count and a circular day graph for the selected habit day, plus alert
 * logs, daily tasks and courses. Service callbacks, local broadcasts and the warning timer are
 * active only between onResume and onPause.
 * Dashboard for the current habit. It posts urges, notes and check-ins, and keeps lists of recent
 * check-ins merged from short server polls.
 */
@SuppressWarnings("all")
public class FragmentDashboard extends ChildStackFragment implements ConnectionStateInterface, PairingCallbackInterface, CompoundButton.OnCheckedChangeListener, IFragment
{
  /**
   * Log tag used by the timer task and by several broadcast receivers; most other log calls in the
   * class pass the same text as a literal, so renaming this does not change them.
   */
  public static final String TAG = "FragDashboard";
  public static final String HABIT_LOG_TYPE_PUSH = "push_type";
  /**
   * One letter per weekday, starting with Sunday. "S" and "T" each appear twice, so a label cannot
   * be mapped back to a unique day.
   * Sunday first, to match DAY_OF_WEEK - 1.
   */
  public static final String[] WEEK_LABELS = { "S", "M", "T", "W", "T", "F", "S" };
  /**
   * The habit-validation dialog writes its totals with the literal 21 rather than this constant,
   * so changing it here does not change that dialog.
   */
  public static final int NUMBER_OF_DAYS_AFTER_ZERO = 21;

  /**
   * urgeBtn, habitCheckIn and addNote send the literals "urged", "completed" and "missed" to the
   * server rather than these constants, so editing a value here does not change what those posts
   * send.
   */
  public static final String HABIT_CHECKIN_ACTION_FOR_URGED = "urged";
  public static final String HABIT_CHECKIN_ACTION_FOR_MISSED = "missed";
  public static final String HABIT_CHECKIN_ACTION_FOR_COMPLETED = "completed";
  public static final String HABIT_CHECKIN_ACTION_FOR_SKIPPED = "skipped";
  public static final String HABIT_CHECKIN_TYPE_NOTE = "note";
  public static final String HABIT_CHECKIN_TYPE_STIMULI = "stimuli";
  /**
   * getCheckInsForPast1Minute builds its poll with the literal "seconds" and a count of 60, which
   * matches the first of these unit words.
   */
  public static final String HABIT_CHECKIN_PAST_TIME_SECONDS = "seconds";
  public static final String HABIT_CHECKIN_PAST_TIME_MINUTES = "minutes";
  public static final String HABIT_CHECKIN_PAST_TIME_HOURS = "hours";
  public static final String HABIT_CHECKIN_PAST_TIME_DAY = "day";
  public static final String HABIT_CHECKIN_PAST_TIME_DAYS = "days";
  public static final String HABIT_CHECKIN_PAST_TIME_MONTHS = "months";
  /**
   * Extra key read as a long by the remove-from-alert-list receiver; an intent that lacks it is
   * ignored there.
   */
  public static final String TIME_EXTRA = "timeExtra";

  public static final String HABIT_EXCEEDED_NOTE = "---Habit-Exceeded---";
  public static final String HABIT_UPDATED_NOTE="---Habit-Updated---";

  public static final String HISTORY_DAY = "day";
  public static final String HISTORY_HOUR = "hour";
  public static final String HISTORY_MINUTE = "minute";
  public static final String HISTORY_WEEK = "week";
  public static final String HISTORY_MONTH = "month";


  /**
   * calculateTrendGraphData makes 24 hourly bars for PER_DAY, 7 daily bars for PER_WEEK and 30
   * daily bars for PER_MONTH. The fourth constant matches no case there, so it leaves the bar list
   * empty.
   */
  public enum TrendStates
  {
    PER_DAY,
    PER_WEEK,
    PER_MONTH,
    TrendStates,
  }

  /**
   * Only ever hidden by the no-habit paths and shown again by openActivityTab; tapping it opens
   * DailyTasksFragment with the selected day and the daily media list.
   */
  @BindView(R.id.DailyTaskPanel)
  LinearLayout DailyTaskPanel;
  @BindView(R.id.activityBelowLayout)
  LinearLayout activityBelowLayout;
  @BindView(R.id.activityGraph)
  FrameLayout activityGraph;
  @BindView(R.id.activityGraphLayout)
  RelativeLayout activityGraphLayout;
  /**
   * setListViewHeight fixes this list's height at 80dp per visible row, so it never scrolls on its
   * own and shows at most the four rows that showAlertListView gives it.
   */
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
  /**
   * Horizontal strip of habit days. setCalenderView gives it a new adapter on each call and
   * scrolls it to habitIndex.
   */
  @BindView(R.id.calenderView)
  RecyclerView calenderView;
  @BindView(R.id.calenderViewLayout)
  LinearLayout calenderViewLayout;
  @BindView(R.id.checkInPanel)
  LinearLayout checkInPanel;
  /**
   * The warning text and background come from checkBatteryLevel; its visibility is animated by
   * showHideConnectionWarning; a tap goes to connect(), which picks pairing or a firmware update
   * based on the same checks.
   */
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
  /**
   * Disabled in onCreateView so the user cannot drag it. setDailyTaskPercentage sets its progress
   * to the number of completed tasks.
   */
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
  /**
   * showHideCalenderView sets this to GONE in both of its branches, so once that method has run
   * the completion seek bar stays hidden.
   */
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
  /**
   * The three minus buttons are enabled at full opacity only when their count for the selected day
   * is above zero. They are shown only when the last habit day is selected.
   */
  @BindView(R.id.habitMinusBtn)
  ImageView habitMinusBtn;
  @BindView(R.id.habitBtn)
  ImageView habitPlusBtn;
  @BindView(R.id.habitProgressText)
  LatoRegularTextView habitProgressText;
  @BindView(R.id.habitTopView)
  RelativeLayout habitTopView;
  /**
   * setCheckInCountAndToday gives this a checked background when the selected day has any check-in
   * or stimulus log, and an unchecked one otherwise.
   */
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
  /**
   * Replaced with a new CalenderRecyclerViewAdapter on every setCalenderView call; the click
   * listener is attached to each new adapter.
   */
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
  /**
   * Besides showing progress, its visibility acts as a busy flag: urgeBtn, openNote and
   * habitCheckIn return at once while it is visible, so a second tap cannot post a second check-in
   * before the first reply.
   */
  @BindView(R.id.progressBar)
  ProgressBar progressBar;
  /**
   * The listener set in onCreateView shows the edit-habit bar only when the scroll position is
   * within 60 pixels of the bottom of the last child.
   */
  @BindView(R.id.mainScroll)
  CustomScrollView scrollView;
  @BindView(R.id.seeAllLogsBtn)
  RelativeLayout seeAllLogsBtn;
  /**
   * Text rewritten every 30 seconds by the timer task. It is visible only while the last habit day
   * is selected.
   */
  @BindView(R.id.timeRemainingInDayEnd)
  LatoRegularTextView timeRemainingInDayEnd;
  @BindView(R.id.mainBackground)
  RelativeLayout topLayout;
  /**
   * Filled from trendValues by setTrendChart; touch, drag and zoom are turned off there.
   */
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
  /**
   * Set by setTrendChart from the selected day's weekday just before the weekly x-axis formatter
   * is installed; the formatter reads this field each time it draws a label.
   */
  private int weekLabelsOffset;
  @BindView(R.id.weeklyBtn)
  Button weeklyBtn;
  /**
   * setZapCountAndPoints shrinks this text to 55 at 100 or more zaps and to 40 at 1000 or more.
   */
  @BindView(R.id.zapCountGraph)
  LatoLightTextView zapCountText;
  @BindView(R.id.zapOnHabitIcon)
  ImageView zapOnHabitIcon;
  @BindView(R.id.zapOnUrgeIcon)
  ImageView zapOnUrgeIcon;

  /**
   * The trend chart starts in the per-week mode until another mode is chosen.
   * The chart starts in weekly mode. setButtonsState has no case for the TrendStates.TrendStates
   * constant, so that value leaves the buttons unchanged.
   */
  TrendStates trendStates = TrendStates.PER_WEEK;

  /**
   * Shared by disableSleepTracking and readZapLogs. onReadingZapLogData dismisses it, and
   * onPercentageUpdate rewrites its title or percentage only while it is showing.
   */
  ProgressDialogBuilder pd;

  LockViewPagerInterface lockViewPagerInterface;

  /**
   * Field total written by calculateZapCountAndPoints and shown by setZapCountAndPoints;
   * setCheckInCountAndToday declares a local of the same name, so its own tally never touches this
   * field.
   */
  int zapCount = 0;

  /**
   * The graph view added last to activityGraph. A non-null value tells setZapCountAndPoints that
   * there are old views to remove before adding the new one.
   */
  CircleView circleView;

  /**
   * Written only by the two callbacks in CheckIfUserIsUpgradedOrNot; in this class its value only
   * decides which log line is written.
   */
  boolean isLanrarexUpgraded = false;
  boolean isDiscoverLanrarex = false;
  /**
   * Keeps getCurrentHabit from pushing the habit selection screen more than once for this fragment
   * instance when the server or database reports no habit.
   */
  boolean isAutomaticHabitSelectionScreenShown = false;

  /**
   * 220dp in pixels, computed once in onCreateView; for example 660 pixels at a display density of
   * 3. The weekly and daily buttons size the chart to it, the monthly button uses the full parent
   * width.
   */
  float graphWidth = 0.0f;
  /**
   * Read by AlertAdapter to show delete buttons and shake the icons; onResume turns it back off
   * and refreshes the rows.
   */
  boolean isAlertListInEditMode = false;

  /**
   * Created once in onCreateView and added to the calendar only when the calendar has no
   * decorations yet, so repeated setCalenderView calls do not stack dividers.
   */
  RecyclerView.ItemDecoration itemDecoration;

  /**
   * Timer task for the countdown to the end of the selected day. It runs on the Timer's background
   * thread, so it does no view work itself and posts the update to the UI thread.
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

      // setTimeRemainingInDayEnd writes to a TextView, which must happen on the UI thread.
      getActivity().runOnUiThread(new Runnable()
      {
        @Override public void run()
        {
          // The context given to the constructor is only checked for null here; the countdown
          // itself reads the fragment's own activity.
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

  /**
   * Placeholder id passed as "habitId" to the daily trend and journal screens.
   * Holds -100 until a non-null habit is passed to setHabitRelatedUi.
   * habitId starts at -100 until a habit is loaded. habitIndex selects an entry in habitDays.
   * Holds -100 until a habit id is stored. Every live check-in path refuses to post while it
   * still has this value.
   */
  int habitId=-100;

  /**
   * Receives the raw battery level, rescales it and stores it so checkBatteryLevel can read it
   * back. It is registered only between onResume and onPause.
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
      // A missing extra reads as 0, which the scaling below clamps to 0 and checkBatteryLevel then
      // shows as low battery.
      int level = intent.getIntExtra("battery_level", 0);
      double batteryLevelLocal = level;
      // scales the raw level from 13..100 to 0..100
      double multiplier = 100 / 87.0d;
      Log.i(TAG, "battery after first cal " + multiplier);
      // Worked values: raw 13 gives 0, raw 56 gives 43 × 1.1494 ≈ 49.4, which the int cast below
      // saves as 49, and raw 100 gives 100.
      batteryLevelLocal = (batteryLevelLocal - 13) * multiplier;
      // Raw levels under 13 would come out negative; for example raw 10 gives about -3.4 and is
      // stored as 0.
      if (batteryLevelLocal < 0)
      {
        batteryLevelLocal = 0;
      }
      // The level must be saved before checkBatteryLevel runs, because that method reads the
      // stored value rather than this local.
      Utilities.saveLastBatteryLevel(getActivity(), (int) batteryLevelLocal);

      /*checking the battery*/
      checkBatteryLevel();
    }
  };

  AlertAdapter adapter;

  MyTimerTask dailyTaskTimerClass;

  /**
   * A java.util.Timer runs its tasks one at a time on a single background thread that it owns.
   * onCreateView cancels and replaces this instance before scheduling, so this initial timer
   * never gets a task here.
   */
  Timer dailyTaskTimer = new Timer();
  /**
   * Updates the habit name when another part of the app broadcasts it. It is registered in
   * onCreateView and unregistered in onDestroy, so unlike most receivers here it stays registered
   * while the fragment is paused.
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
        // The top label gets the name through getUpperFirstWordsString, while the check-in panel
        // label below gets the raw extra.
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
  /**
   * All history events of the selected day, newest first, replaced on each
   * getHistoryEventListFromDb call and passed whole to AlertLogsActivity by seeAllLogs.
   */
  List<HistoryLogsResponse> alertLogValues = new ArrayList<>();
  /**
   * Rows of the daily task list. onCreateView clears it before setDailyTasks adds entries, because
   * the list outlives a recreated view.
   */
  List<DailyTasks> dailyTasks = new ArrayList<>();
  List<CoursesForHabitResponse> subscribedCourses = new ArrayList<>();
  /**
   * Points for the circular day graph, cleared and refilled by calculateZapCountAndPoints and
   * handed to each new CircleView.
   */
  ArrayList<HabitGraphModel> zapPoints = new ArrayList<>();
  /**
   * Bar entries shown by setTrendChart. calculateTrendGraphData clears it, and the helpers it
   * calls append one entry per bar with x values starting at 1.
   */
  ArrayList<BarEntry> trendValues = new ArrayList<>();
  boolean isInHabit = false;

  /**
   * Refreshes the dashboard after a log update. Only an intent with isZap set to true does work;
   * the sleep and other branches just log.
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
        if (intent.hasExtra(SleepUtilities.IS_SLEEP_EXTRA))
        {
          Log.i(TAG, "going to call set sleep again from on recive");
        }
        else if (intent.hasExtra("isZap") && intent.getBooleanExtra("isZap", false))
        {
          Log.i(TAG, "----inside is zap,going to update graph too");

          // Jumps to the last habit day, so a zap received while an earlier day was selected is
          // shown on the day it belongs to.
          habitIndex = habitDays.size() - 1;


          // The calendar is rebuilt first so it scrolls to the new index, then each calculate step
          // runs before its display step.
          setCalenderView();
          calculateZapCountAndPoints();
          setZapCountAndPoints();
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

  /**
   * Null means no current habit; setCheckInCountAndToday, refreshDataOnHabitIndexChange, the arrow
   * handlers and openNotesScreen all skip their work in that case.
   */
  CurrentHabit currentHabitGoal = null;
  /**
   * -1 until getHabitDaysFromDb or storeCurrentHabitInDb runs, then the size of habitDays. The
   * arrow handlers stop at -1, and index changes at or past this value are ignored by
   * refreshDataOnHabitIndexChange.
   */
  int habitDaysTillToday = -1;

  /**
   * Index into habitDays; 0 is the first habit day and habitDays.size() - 1 the last. The backward
   * arrow's handler increments it and the forward arrow's handler decrements it.
   */
  int habitIndex = 0;


  /**
   * Day strings in the format parsed by Utilities.getDateForHabitDaysFormat.
   * checkAndAddExtraDaysForHabits appends days after the last entry, so the code treats the last
   * entry as the latest day.
   */
  List<String> habitDays = new ArrayList<>();

  /**
   * Runs while registered between onResume and onPause. It has no isAdded check of its own because
   * each method it calls checks isAdded first.
   */
  private BroadcastReceiver mMessageReceiverUpdateCheckIn = new BroadcastReceiver()
  {
    @Override
    public void onReceive(Context context, Intent intent)
    {
      Log.i(TAG, "in sleep tracking switch update  receiver");
      // Moves to the last day before counting, so the counters show the day the new check-in
      // belongs to.
      habitIndex = habitDays.size() - 1;
      setCheckInCountAndToday();
      calculateZapCountAndPoints();
      setZapCountAndPoints();
    }
  };

  /**
   * Average of the non-zero bars from the last calculateTrendGraphData call; NaN when every bar is
   * zero.
   */
  float trendGraphAverageVal = 0.0f;
  /**
   * Tallest bar from the last calculateTrendGraphData call. setTrendChart writes it and half of it
   * to the two axis labels.
   */
  float highVal = 0;
  /**
   * Reloads the selected day's history from the database and redraws the four visible rows; it
   * runs only while registered between onResume and onPause.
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

  /**
   * Lets another component open the note flow; openNote either opens the editing screen for a past
   * day or the note dialog for the last day.
   */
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

  /**
   * A new Timer is created in every onResume and cancelled in onPause, so there is at most one
   * warning schedule while the fragment is resumed.
   */
  Timer connectionWarningTimer;

  /**
   * onCreateView registers the removal receiver with the literal "removeFromAlertList", which
   * equals this constant.
   */
  public final static String REMOVE_FROM_ALERT_LIST_BROADCAST = "removeFromAlertList";


  //*************Check In codes starts here*************************//
  List<CheckInPastDaysResponse> checkInPastDaysResponsesList = new ArrayList<>();
  List<CheckInPastDaysResponse> urgesPastDaysResponsesList = new ArrayList<>();
  List<CheckInPastDaysResponse> notesPastDaysResponsesList = new ArrayList<>();
  List<CheckInPastDaysResponse> updatedNotesPastDaysResponsesList = new ArrayList<>();

  /**
   * Registered in onCreateView and unregistered in onDestroyView, so it pairs with the view rather
   * than with onResume and onPause.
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
        long timestamp = intent.getLongExtra(TIME_EXTRA, 0);
        Log.i(TAG, "!----going to remove from global alert list");

        // The entry at the returned index is removed only when an adapter exists and the index is
        // below the list size, then the visible rows are rebuilt from the shortened list.
        int returnIndex = deleteAlertFromGlobalArray(timestamp);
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


    @OnClick(R.id.editHabitLayout)
    void editHabitClicked() {
        Log.i("FragDashboard", "edit habit clicked");
        // false tells EditMyHabitFragment that the user opened it; getCurrentHabit passes true
        // when it opens the screen itself because no habit exists.
        editHabit(false);
    }

    @OnClick(R.id.weeklyTrendBtn)
    void openWeeklyTrendDetails() {
        Bundle args = new Bundle();
        args.putInt("habitIndex", habitIndex);
        // A copy of habitDays is put in the bundle as an ArrayList.
        args.putStringArrayList("daysList", new ArrayList<String>(habitDays));
        push(new WeeklyTrendsFragment(), args);
    }

    @OnClick(R.id.dailyTrendBtn)
    void openDailyTrendDetial() {
        Bundle args = new Bundle();
        args.putInt("habitIndex", habitIndex);
        // habitId is still -100 if no habit has been loaded yet, and that value is passed on as
        // is.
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
        // currentHabitGoal must be set before this button is pressed; the call reads its name
        // without a null check.
        args.putString("habitName", currentHabitGoal.getName());
        push(new JournalFragment(), args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Everything below reads bound views, so binding must come right after inflation.
        v = inflater.inflate(R.layout.fragment_dashboard, container, false);
        ButterKnife.bind(this, v);
        // Registered here and unregistered in onDestroy, which pairs the subscription with the
        // fragment's life rather than with its view.
        EventBus.getDefault().register(this);

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.logEvent("Habit", null);
        EventBus.getDefault().post(new TabLayoutChangeEvent(true));

        dailyTaskSeekBar.setEnabled(false);
        // 220dp converted to pixels for the current screen density; used later as the trend chart
        // width in the weekly and daily modes.
        graphWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 220, getResources()
                .getDisplayMetrics());
        Date today = new Date();
        // Loads the habit days before the graph passes below, which index into habitDays.
        // habitIndex is still 0 here, so those first passes describe the first habit day until
        // setHabitRelatedUi moves the index to the last day.
        getHabitDaysFromDb();

        backHome.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        backHomeInsight.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);

        // The removal receiver pairs with onDestroyView and the habit-info receiver with
        // onDestroy; the others are registered in onResume.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                mMessageReceiverRemoveFromAlertList, new IntentFilter("removeFromAlertList"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiverUpdateHabitInfo,
                new IntentFilter("habit_info_broadcast"));

        // The upgrade check needs a stored firmware version, a device set to shock clock mode and
        // a live connection. onDoneReading runs the same check after a device read.
        if (!Utilities.getFirmwareVersion(getActivity()).equals("") && Utilities.isShockClock(getActivity()) && ServiceCallbackRegistrar.getInstance().isConnected()) {
            CheckIfUserIsUpgradedOrNot(getActivity());
        }

        setActivityTab();

        // Horizontal layout so the habit days scroll side by side.
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        calenderView.setLayoutManager(mLayoutManager);

        // The 0 passed here is handed to DividerItemDecoration unchanged; setCalenderView adds
        // this decoration only when the calendar has none.
        itemDecoration = new DividerItemDecoration(getActivity(), 0);

        // Show the edit habit bar only when scrolled close to the bottom
        scrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(CustomScrollView scrollView, int x, int y, int oldx, int oldy) {
                View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
                // Distance in pixels between the bottom of the content and the bottom of the
                // visible area. For example, a last-child bottom of 2000, a view height of 1200
                // and a scroll of 760 give 40, which shows the bar.
                int diff = (view.getBottom() - (scrollView.getHeight() + scrollView
                        .getScrollY()));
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
        // Example header text: "THURSDAY Mar 20". The same string is written to both date labels
        // below, and setHabitGraphDate later rewrites them for the selected day.
        final String dayOfTheWeek = (String) android.text.format.DateFormat.format("EEEE", today); // Thursday
        final String month = (String) android.text.format.DateFormat.format("MMM", today); // Mar
        final String day = (String) android.text.format.DateFormat.format("dd", today); // 20
        habitDateText.setText(dayOfTheWeek.toUpperCase() + " " + month + " " + day);
        habitDateCalender.setText(dayOfTheWeek.toUpperCase() + " " + month + " " + day);
        // Both helpers start a thread that only posts the work back to the UI thread, so the
        // graphs are drawn after this method returns.
        runInBackgroundActivityGraph();
        runInBackgroundTrendGraph();
        Log.i("FragDashboard", "in main");
        checkBatteryLevel();
        if (!Utilities.getFirmwareVersion(getActivity()).equals("") && Utilities.isShockClock(getActivity()) && ServiceCallbackRegistrar.getInstance().isConnected()) {
            Log.i("FragDashboard", "in connected and shock clokc");
        } else {

            // With no connected shock clock device, a user who has never connected one sees the
            // explore text on the upgrade button.
            if (!Utilities.getIsEverLanrarexConnected(getActivity())) {
                Log.i("FragDashboard", "never connected a lanrarex");
                isDiscoverLanrarex = true;
                upgradeBtnHabit.setText(getString(R.string.explore_lanrarex));

            }
        }


        if (!Utilities.getHasDashboardVideoShown(getActivity())) {
            getIntroVideo();
        }

        // On a fresh fragment instance the list is empty, so history is read from the database for
        // the selected day before showing.
        if (alertListEntries.size() > 0) {
            Log.i("FragDashboard", "going to show history evens");
            showAlertListView();
        } else {
            getHistoryEventListFromDb();
            showAlertListView();
        }

        // The listener returns false, so the scroll view still handles every touch; it only logs
        // an up event that lands inside the edit-habit bar.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                Rect hitRect = new Rect();
                editHabitLayout.getHitRect(hitRect);

                if (event.getAction() == MotionEvent.ACTION_UP) {

                    if (isViewContains(editHabitLayout, (int) event.getX(), (int) event.getY()))
                        Log.i("FragDashboard", "in edit touch ");
                }
                return false;
            }
        });

        // Clearing first keeps the task rows from being added twice when the view is created again
        // for the same fragment.
        dailyTasks.clear();
        setDailyTasks();

        // A course list fetched before the view was recreated is shown again straight away;
        // getCoursesForHabit refreshes it later.
        if (subscribedCourses.size() > 0)
            showCoursesList();
        setButtonsState();

        // A cancelled java.util.Timer cannot take new tasks, so the old timer is cancelled and a
        // new one is created before scheduling.
        dailyTaskTimer.cancel();
        dailyTaskTimer = new Timer();
        dailyTaskTimerClass = new MyTimerTask(getActivity());
        // First countdown update after 1 second, then every 30 seconds at a fixed rate until
        // onDestroy cancels the timer.
        dailyTaskTimer.scheduleAtFixedRate(dailyTaskTimerClass, 1000, 30000);

        return v;
    }

    /**
     * Works out how long remains until the end of the selected day: the day string is parsed, one
     * day is added, and Utilities.getTimeRemaining compares that with now. An empty list or an
     * out-of-range index leaves the text unchanged.
     */
    private void setTimeRemainingInDayEnd() {
        if (!isAdded()) {
            return;
        }
        if (habitDays.size() > 0 && habitDays.size() > habitIndex) {
            Calendar habiDays = Utilities.getDateForHabitDaysFormat(habitDays.get(habitIndex));
            habiDays.add(Calendar.DAY_OF_MONTH, 1);
            String remainingText = Utilities.getTimeRemaining(Calendar.getInstance(), habiDays, getActivity());
            timeRemainingInDayEnd.setText(remainingText);
        }
    }

    /**
     * Adds the check-in task only when the daily task switch is on, then attaches the adapter,
     * fixes the list height and sets the counter. Row 0 opens DailyTasksActivity in check-in mode;
     * rows 1 and 2 open it with the day's photo or video entries and the selected day's time.
     */
    private void setDailyTasks() {
        if (Utilities.getIsDailyTaskSwitchOn(getActivity())) {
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
                    // A saved habit id of 0 is what getCurrentHabit and setHabitRelatedUi store
                    // when there is no habit, so the media screens are refused then.
                    if (Utilities.getCurrentHabitId(getActivity()) == 0) {
                        Toast.makeText(getActivity(), "You don't have an active habit !", Toast.LENGTH_SHORT).show();
                    } else {
                        List<MidiaResponse> pictures = new ArrayList<>();
                        for (int i = 0; i < dailyPicturesArray.size(); i++) {
                            // Only entries whose description is exactly "Habit Daily Photo" are
                            // passed on; the video row below filters on "Habit Daily Video".
                            if (dailyPicturesArray.get(i).getDescription().equals("Habit Daily Photo")) {
                                pictures.add(dailyPicturesArray.get(i));
                            }
                        }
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

    /**
     * Counts the tasks marked completed and shows them against the list size. For example, 1 done
     * of 3 gives "1/3" and a seek bar progress of 1.
     */
    void setDailyTaskPercentage() {
        int tasksTobeCompleted = dailyTasks.size();
        int completedTasks = 0;
        for (int i = 0; i < dailyTasks.size(); i++) {
            if (dailyTasks.get(i).getIsCompleted())
                completedTasks++;
        }
        percentageDailyTask.setText(completedTasks + "/" + tasksTobeCompleted);
        dailyTaskSeekBar.setProgress(completedTasks);
    }

    /**
     * Tests a point against the view's position on screen, with all four edges counted as inside.
     * A view at (100, 200) that is 50 by 40 contains x from 100 to 150 and y from 200 to 240.
     */
    private boolean isViewContains(View view, int rx, int ry) {
        int[] l = new int[2];
        view.getLocationOnScreen(l);
        int x = l[0];
        int y = l[1];
        int w = view.getWidth();
        int h = view.getHeight();

        if (rx < x || rx > x + w || ry < y || ry > y + h) {
            return false;
        }
        return true;
    }


    /**
     * Builds one HTML string with dim numbers and bright labels, for example "3 day streak 7 day
     * best streak". A null streak object makes the text INVISIBLE, so it keeps its space in the
     * layout.
     */
    void setHabitProgressText(Streaks streaks) {
        if (streaks != null) {
            String currentStreak = getColoredSpanned(String.valueOf(streaks.getCurrentStreak()), "#55FFFFFF");
            String currentStreakLabel = getColoredSpanned(" day streak ", "#E6FFFFFF");
            String bestStreak = getColoredSpanned(String.valueOf(streaks.getBestStreak()), "#55FFFFFF");
            String bestStreakLabel = getColoredSpanned(" day best streak", "#E6FFFFFF");
            habitProgressText.setVisibility(View.VISIBLE);
            habitProgressText.setText(Html.fromHtml(currentStreak + currentStreakLabel + bestStreak + bestStreakLabel));
        } else {
            habitProgressText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Wraps the text in a font tag with the colour written unquoted: ("5", "#55FFFFFF") gives
     * "<font color=#55FFFFFF>5</font>", which Html.fromHtml then reads.
     */
    public static String getColoredSpanned(String text, String color) {
        return "<font color=" + color + ">" + text + "</font>";
    }


    /**
     * Rebuilds habitDays from the habit stored in the database and extends it up to today. It
     * shows the calendar controls when a stored habit exists and hides them otherwise.
     * habitDaysTillToday is set to the resulting size in both cases, so it is 0 when nothing is
     * stored.
     */
    void getHabitDaysFromDb() {
        HabitDB dbResponse = DatabaseEditor.getInstance(getActivity()).getCurrentHabit();
        Log.i("FragDashboard", "current habit from db is " + dbResponse);
        if (dbResponse != null) {
            showHideCalenderView(true);
            Log.i("FragDashboard", "current habit days are " + dbResponse.getHabitDaysArray());
            // convertStringToArray may return null, in which case the previous habitDays contents
            // are kept.
            String[] habitDaysArray = HabitDB.convertStringToArray(dbResponse.getHabitDaysArray());
            if (habitDaysArray != null) {
                habitDays.clear();
                int sizeOfDays = habitDaysArray.length;
                for (int i = 0; i < habitDaysArray.length; i++) {
                    habitDays.add(habitDaysArray[i]);
                }
                if (sizeOfDays > 0) {
                    // Only the last stored day is used to extend the list, so the stored days are
                    // assumed to be in date order.
                    String lastSavedDate = habitDaysArray[sizeOfDays - 1];
                    checkAndAddExtraDaysForHabits(lastSavedDate);
                }
            }
        } else
            showHideCalenderView(false);
        Log.i("FragDashboard", "habit days size is " + habitDays.size());
        habitDaysTillToday = habitDays.size();
    }

    /**
     * Appends one day string for each day after lastSavedDate up to today's midnight. If the last
     * saved day is today or later, nothing is added.
     */
    void checkAndAddExtraDaysForHabits(String lastSavedDate) {
        Calendar lastSavedDateCalendar = Utilities.getDateForHabitDaysFormat(lastSavedDate);
        Calendar now = Calendar.getInstance();
        now = Utilities.getMidnightTimeOfDate(now);
        Log.i("FragDashboard", "last saved date " + Utilities.getDateTimeInHumanReadableFormat(lastSavedDateCalendar.getTimeInMillis()) +
                "  now is " + Utilities.getDateTimeInHumanReadableFormat(now.getTimeInMillis()));
        if (lastSavedDateCalendar.getTimeInMillis() < now.getTimeInMillis()) {
            // Each added day is computed from the last saved day plus k days, not from the
            // previous added day. If the count returned here is 3, the three days after the last
            // saved one are appended in order.
            int DaysBetween = Utilities.calculateDaysBetween(lastSavedDateCalendar, now);
            Log.i("FragDashboard", "days bwtween are " + DaysBetween);
            for (int k = 1; k <= DaysBetween; k++) {
                Calendar temp = Calendar.getInstance();
                temp.setTimeInMillis(lastSavedDateCalendar.getTimeInMillis());
                temp.add(Calendar.DAY_OF_MONTH, k);
                String daysString = Utilities.getStringForHabitDaysDate(temp.getTimeInMillis());
                Log.i("FragDashboard", "going to add " + daysString);
                habitDays.add(daysString);
            }
        }
    }


    /**
     * Asks the server for the intro video and, when a URL comes back, shows the video layout and
     * starts loading the stream. A failure does nothing, so the video is fetched again the next
     * time the view is created.
     */
    void getIntroVideo() {
        ApiFactory.getInstance().getIntroVideo("2", new Callback<IntroVideoResponse>() {
            @Override
            public void success(IntroVideoResponse introVideoResponse, Response response) {
                if (!isAdded()) {
                    return;
                }
                if (introVideoResponse != null) {
                    if (introVideoResponse.getUrl() != null) {
                        String url = introVideoResponse.getUrl();

                        // The layout is shown before playback, and the video itself is kept fully
                        // transparent until play() sets its alpha to 1.
                        videoDashboardLayout.setVisibility(View.VISIBLE);
                        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                                mFirebaseAnalytics.logEvent("FiveDayIC_Day1_Video_UMD_Complete", null);

                                // Finishing the video goes through cancelVideo, which marks the
                                // video as shown so it is not fetched again.
                                cancelVideo();
                            }
                        });
                        videoView.setVisibility(View.VISIBLE);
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



    @OnClick(R.id.cancel_btn_video)
    void cancelVideo(){
        //save the event
        if(videoView.getCurrentPosition()>0){
            Bundle bundle=new Bundle();
            bundle.putString("time", OnBoardingVideoPlayer.milliSecondsToTimer(videoView.getCurrentPosition()));
            FirebaseAnalytics.getInstance(getActivity()).logEvent("FiveDayIntroCourse_Day1_Video_UMD_Abort", bundle);
        }else
        {
            FirebaseAnalytics.getInstance(getActivity()).logEvent("FiveDayIC_Day1_Vid_UMD_CancelXOut",null);
        }

        // Once marked, onCreateView and the habit-info receiver no longer fetch the intro video.
        Utilities.markHasDashboardVideoShown(getActivity(),true);
        videoView.pause();
        videoDashboardLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    @OnClick(R.id.play)
    void play(){
        FirebaseAnalytics.getInstance(getActivity()).logEvent("FiveDayIC_Day1_Video_UsingMyDevice_Start", null);
        playBtn.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
        videoView.setAlpha(1);
        videoView.start();

        AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Sets the music stream to its maximum volume with no flags, so the system shows no volume
        // UI.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
    }

    /**
     * Attaches a media controller to the video view and sets the stream URI; playback waits for
     * play(). The progress bar is hidden when the player is prepared or when setup throws.
     */
    private void PlayVideoStream(String src) {
        Log.i("video","in play stream");
        try {
            getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
            MediaController mediaController = new MediaController(getActivity());
            mediaController.setAnchorView(videoView);
            mediaController.setMediaPlayer(videoView);
            Uri video = Uri.parse(src);
            videoView.setMediaController(mediaController);
            videoView.setVideoURI(video);
            videoView.requestFocus();
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    progressBar.setVisibility(View.GONE);

                }
            });
        } catch (Exception e) {
            progressBar.setVisibility(View.GONE);
            System.out.println("Video Play Error :" + e.toString());
        }
    }

    @OnClick(R.id.CustomHabitEditHabit)
    void goBack2(){
        goBack();
    }

    /**
     * The flag reaches EditMyHabitFragment as "openAutomaticallyExtra"; getCurrentHabit passes
     * true when it opens the screen because no habit exists.
     */
    void editHabit(boolean openAutomatically){
        Bundle bundle=new Bundle();
        bundle.putBoolean("openAutomaticallyExtra", openAutomatically);
        push(new EditMyHabitFragment(), bundle);

        if(isDiscoverLanrarex)
        Log.i("FragDashboard","is discover lanrarex");
    }

    /**
     * Returns the selected habit day as a Calendar, or null when habitDays is empty or habitIndex
     * is at or past its size. getHistoryEventListFromDb, setCheckInCountAndToday and
     * calculateZapCountAndPoints check for that null.
     */
    Calendar getDateFromHabitDaysAccordingToHabitIndex(){
        Calendar date=null;
        if(habitIndex<habitDays.size()&&habitDays.size()>0) {
            date=Utilities.getDateForHabitDaysFormat(habitDays.get(habitIndex));
        }

        return date;
    }


    /**
     * Replaces alertLogValues with the history events from the start of the selected day to the
     * start of the next day, newest first. With no selected day the previous list is kept.
     */
    void getHistoryEventListFromDb(){
        Calendar calenderToday=getDateFromHabitDaysAccordingToHabitIndex();
        if(calenderToday!=null){
            Calendar tomorrow = Calendar.getInstance();
            tomorrow.setTimeInMillis(calenderToday.getTimeInMillis());
            tomorrow.add(Calendar.DATE,1);
            alertLogValues= DatabaseEditor.getInstance(getActivity()).getHistoryEventsBetweenDates(calenderToday,tomorrow);
            Log.i("FragDashboard","history log events size "+alertLogValues.size());

            // The stored times are strings, so each is turned into milliseconds once here, so the
            // sort below can compare them.
            for(int i=0;i<alertLogValues.size();i++){
                long timeMillis=CheckInsUtilities.getMillisFromString(alertLogValues.get(i).getTime());
                alertLogValues.get(i).setTimeInMilis(timeMillis);
            }

            // newest first
            Collections.sort(alertLogValues, new Comparator<HistoryLogsResponse>() {
                @Override
                public int compare(HistoryLogsResponse o1, HistoryLogsResponse o2) {
                    return o2.getTimeInMilis().compareTo(o1.getTimeInMilis());
                }
            });
        }

    }

    /**
     * Inserts each history event whose id is not yet in the database; ids already stored are
     * skipped, so repeated calls with the same list add nothing.
     */
    void addHistoryEventsInDb(List<HistoryLogsResponse> historyLogsResponses){
        if(!isAdded()){
            return;
        }

        for(int i=0;i<historyLogsResponses.size();i++){
            HistoryLogsResponse historyLogsResponse=historyLogsResponses.get(i);
            if(DatabaseEditor.getInstance(getActivity()).checkIfHistoryEventWithIdExists(historyLogsResponses.get(i).getId())==null)
                DatabaseEditor.getInstance(getActivity()).insertHistoryEvent(historyLogsResponse);
        }
    }

    /**
     * Puts events not yet in alertLogValues at the front of the list, matching on id. Walking the
     * input from last to first and inserting at index 0 keeps the input order: new [A, B, C]
     * becomes [A, B, C, old entries].
     */
    void addItemsInHistoryLogs(List<HistoryLogsResponse> historyLogsResponses){
        for(int i = historyLogsResponses.size()-1;i>=0;i--){
            boolean isPresent=false;
            for(int j=0;j<alertLogValues.size();j++){
                Log.i("FragDashboard","going to check for id "+historyLogsResponses.get(i).getId());
                if(alertLogValues.get(j).getId()==historyLogsResponses.get(i).getId())
                {
                    isPresent=true;
                    break;
                }
            }

            if(!isPresent){
                Log.i("FragDashboard","going to add in global array");
                alertLogValues.add(0,historyLogsResponses.get(i));
            }
        }
    }

    /**
     * Chooses the warning text from the saved battery level and the stored firmware versions. When
     * the device is disconnected, the pairing prompt is used.
     */
    void checkBatteryLevel(){
        if(!isAdded()){
            return;
        }

        if(ServiceCallbackRegistrar.getInstance().isConnected())
        {
            int level = Utilities.getLastBatteryLevel(getActivity());
            // Level 0 or 1 to 30 shows the low-battery text; for example 25 warns and 31 does not.
            if (level == 0|| level >= 1 && level <= 30) {
                connectionWarning.setBackgroundResource(R.drawable.remote_disconnected_bg);
                connectionWarning.setText(getString(R.string.low_battery_please_charge));
            }

            String currentVersion=Utilities.getFirmwareVersion(getActivity());
            String serverVersion=Utilities.getServerFirmwareVersion(getActivity());
            Log.i("FragDashboard","current "+currentVersion+"  server "+serverVersion);
            // The server version is compared only when both versions are non-empty and the server
            // value is not the text "null". An outdated firmware message replaces the low-battery
            // text set just above.
            if(!currentVersion.isEmpty()&&!serverVersion.toLowerCase().equals("null")&&!serverVersion.isEmpty()){
                if(!Utilities.compareFirmwareVersions(currentVersion,serverVersion)){
                    connectionWarning.setBackgroundResource(R.drawable.remote_disconnected_bg);
                    connectionWarning.setText(R.string.update_firmware_text);
                }
            }
        } else {
            connectionWarning.setBackgroundResource(R.drawable.remote_disconnected_bg);
            connectionWarning.setText(R.string.disconnected_tap_to_pair);
        }
    }

    /**
     * A tap starts pairing when the device is disconnected. When it is connected and
     * compareFirmwareVersions reports a mismatch, the tap opens the firmware update flow;
     * otherwise it does nothing.
     */
    @OnClick(R.id.connectionWarning)
    void connect(){
        String currentVersion=Utilities.getFirmwareVersion(getActivity());
        String serverVersion=Utilities.getServerFirmwareVersion(getActivity());
        Log.i("FragDashboard","text is "+connectionWarning.getText().toString());
        if(!ServiceCallbackRegistrar.getInstance().isConnected()){
            sendConnectBroadcast();
        }else if(!currentVersion.isEmpty()&&!serverVersion.toLowerCase().equals("null")&&!serverVersion.isEmpty()){
                if(!Utilities.compareFirmwareVersions(currentVersion,serverVersion)) {
                    Intent i=new Intent(getActivity(),OtaNewFlowActivity.class);
                    startActivity(i);
                }
            }
    }

    /**
     * Only sends the local broadcast; the pairing itself is done by whichever receiver listens for
     * this action.
     */
    void sendConnectBroadcast(){
        Intent intent=new Intent("connect-lanrarex-broadcast");
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    /**
     * Fetches the current habit from the server on each resume and each time the fragment becomes
     * visible. A habit in the reply drives setHabitRelatedUi and the streak and media views. An
     * empty reply or a failure resets the habit panels. On failure the habit stored in the
     * database is used instead, and a 401 status signs the user out.
     */
    void getCurrentHabit(){
        ApiFactory.getInstance().getMyCurrentHabit(new Callback<MyCurrentHabitResponse>() {
            @Override
            public void success(MyCurrentHabitResponse myCurrentHabitResponse, Response response) {
                if(!isAdded())
                    return;

                if(myCurrentHabitResponse!=null&&myCurrentHabitResponse.getCurrentHabit()!=null){
                    showHideCalenderView(true);
                    setHabitRelatedUi(myCurrentHabitResponse.getCurrentHabit());
                    setHabitProgressText(myCurrentHabitResponse.getCurrentHabit().getStreaks());
                    dailyPicturesArray=myCurrentHabitResponse.getCurrentHabit().getDailyPicture();
                    setTakeAPicCheckMark();
                }
                else {
                    habitProgressText.setVisibility(View.INVISIBLE);
                    Log.i("FragDashboard","no habit");
                    showHideCalenderView(false);
                    // Saving id 0 with an empty name is how the daily task rows and other screens
                    // learn that no habit exists.
                    Utilities.saveCurrentHabitId(getActivity(),0,"");
                    DailyTaskPanel.setVisibility(View.GONE);
                    usingMyDevicePanel.setVisibility(View.GONE);
                    currentHabitGoal = null;
                    habitGoalName.setText(R.string.habit_string);
                    checkInPanel.setVisibility(View.GONE);
                    setCheckInCountAndToday();
                    setTakeAPicCheckMark();
                    if(!isAutomaticHabitSelectionScreenShown) {
                        isAutomaticHabitSelectionScreenShown=true;
                        editHabit(true);
                    }

                    // With no habit, the trend input type is forced to zaps, and the chart is
                    // recomputed only when that changes the stored value.
                    if(Utilities.getTrendGraphInputType(getActivity())!= WeeklyTrendsFragment.TrendGraphInputType.ZAPS.ordinal()){
                        Utilities.saveTrendGraphInputType(getActivity(), WeeklyTrendsFragment.TrendGraphInputType.ZAPS.ordinal());
                        highVal=calculateTrendGraphData();
                        setTrendChart();
                    }

                }
            }

            @Override
            public void failure(RetrofitError error) {
                if(!isAdded())
                    return;

                DailyTaskPanel.setVisibility(View.GONE);
                usingMyDevicePanel.setVisibility(View.GONE);
                currentHabitGoal = null;
                habitGoalName.setText(R.string.habit_string);
                checkInPanel.setVisibility(View.GONE);
                setCheckInCountAndToday();
                setTakeAPicCheckMark();
                // fall back to the habit stored locally
                HabitDB habitDB= DatabaseEditor.getInstance(getActivity()).getCurrentHabit();
                if(habitDB!=null){
                    showHideCalenderView(true);
                    // The stored times are turned back into server date strings because
                    // storeCurrentHabitInDb, reached through setHabitRelatedUi, parses them with
                    // getDateForHabitGoalString like a server reply.
                    String startedAtDateString= Utilities.getStringForServerDateFormat(habitDB.getStartedAtDate());
                    String createdAt= Utilities.getStringForServerDateFormat(habitDB.getCreatedAt());
                    Log.i("FragDashboard","started at actual "+startedAtDateString);
                    CurrentHabit currentHabit=new CurrentHabit(habitDB.getHabitId(),habitDB.getName(),createdAt,habitDB.getStartedAtWords(),
                            startedAtDateString,habitDB.getDescription(),HabitDB.convertStringToArray(habitDB.getHabitDaysArray()),habitDB.getHabitCategoryId());
                    setHabitRelatedUi(currentHabit);
                }
                else{
                    Log.i("FragDashboard","no habit in on failure");
                    showHideCalenderView(false);
                    if(!isAutomaticHabitSelectionScreenShown) {
                        isAutomaticHabitSelectionScreenShown=true;
                        editHabit(true);
                    }

                    if(Utilities.getTrendGraphInputType(getActivity())!= WeeklyTrendsFragment.TrendGraphInputType.ZAPS.ordinal()){
                        Utilities.saveTrendGraphInputType(getActivity(), WeeklyTrendsFragment.TrendGraphInputType.ZAPS.ordinal());
                        highVal=calculateTrendGraphData();
                        setTrendChart();
                    }
                }

                // Only a 401 status signs the user out; other failures stay on the dashboard with
                // the locally stored habit.
                if(error!=null&&error.getResponse()!=null&&error.getResponse().getStatus()==401){
                    Utilities.logout(getActivity(),true);
                    Intent i=new Intent(getActivity(),SignInActivity.class);
                    startActivity(i);
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * Marks the photo and video tasks from the media whose sentAt falls on the selected day,
     * comparing year and day of year. Entries described as "Habit Daily Video" count as videos and
     * every other entry as a photo.
     */
    void setTakeAPicCheckMark(){
        if(dailyPicturesArray!=null){
            Calendar todayFromHabitDays=getDateFromHabitDaysAccordingToHabitIndex();
            List<MidiaResponse> todayPictures=new ArrayList<>();
            List<MidiaResponse> todayVideos=new ArrayList<>();

            for(int i=0;i<dailyPicturesArray.size();i++){
                MidiaResponse midia=dailyPicturesArray.get(i);
                Calendar dateOfTimeLine= Utilities.getDateForDailyPictureString(midia.getSentAt());
                if(todayFromHabitDays.get(Calendar.YEAR)==dateOfTimeLine.get(Calendar.YEAR)&&todayFromHabitDays.get(Calendar.DAY_OF_YEAR)==dateOfTimeLine.get(Calendar.DAY_OF_YEAR)){
                    if(midia.getDescription().equals("Habit Daily Video")){
                        todayVideos.add(midia);
                    }
                    else {
                        todayPictures.add(midia);
                    }
                }
            }

            // The photo and video ticks are updated only when more than one task row is listed;
            // the counter below is refreshed either way.
            if(dailyTasks.size()>1 && dailyTaskAdapter!=null) {

                if(todayPictures.size()>0){
                    dailyTasks.get(1).setIsCompleted(true);
                }
                else{
                    dailyTasks.get(1).setIsCompleted(false);
                }

                if(todayVideos.size()>0){
                    dailyTasks.get(2).setIsCompleted(true);
                }
                else {
                    dailyTasks.get(2).setIsCompleted(false);
                }
                dailyTaskAdapter.notifyDataSetChanged();
            }
            setDailyTaskPercentage();
        }
    }

    @OnClick(R.id.DailyTaskPanel)
    void openDailyTaskDetailScreen(){
        Bundle bundle=new Bundle();
        bundle.putInt("habitIndex",habitIndex);
        bundle.putStringArrayList("daysList",new ArrayList<>(habitDays));
        bundle.putInt("habitId",habitId);
        bundle.putSerializable("pictures",new ArrayList<>(dailyPicturesArray));
        push(new DailyTasksFragment(),bundle);
    }

    /**
     * Toggles the calendar with a slide. It is set to GONE only when the slide-up animation ends,
     * so the animation stays visible while it plays, and it opens only when there are habit days
     * to show.
     */
    @OnClick(R.id.calenderViewAction)
    void openCloseCalender(){
        if(calenderViewLayout.getVisibility()==View.VISIBLE){
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up_calender);
            calenderViewLayout.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    calenderViewLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        else {
            if(habitDays.size()>0){
                Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down_calender);
                calenderViewLayout.startAnimation(animation);
                calenderViewLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Shows or hides the percentage, arrow and streak views together; the completion seek bar is
     * set to GONE in both cases.
     */
    void showHideCalenderView(boolean isShow){
        if(isShow) {
            percentageHabit.setVisibility(View.VISIBLE);
            habitCompletionSeekBar.setVisibility(View.GONE);
            calenderOpenArrow.setVisibility(View.VISIBLE);
            habitProgressText.setVisibility(View.VISIBLE);
        }
        else{
            percentageHabit.setVisibility(View.GONE);
            habitCompletionSeekBar.setVisibility(View.GONE);
            calenderOpenArrow.setVisibility(View.GONE);
            habitProgressText.setVisibility(View.GONE);
        }
    }


    /**
     * A null habit clears the saved id to 0 with an empty name, hides the habit panels and
     * refreshes counts. A non-null habit is saved, shown and written to the database. The check-in
     * and device panels are shown only when checkIfShouldShowLanrarexThings allows it.
     * DailyTaskPanel is only ever hidden here.
     */
    void setHabitRelatedUi(CurrentHabit currentHabitGoal){
        if(currentHabitGoal!=null) {
            this.currentHabitGoal = currentHabitGoal;
            // The saved id is what other screens and the minus buttons read as the current habit
            // id.
            Utilities.saveCurrentHabitId(getActivity(), this.currentHabitGoal.getId(), this.currentHabitGoal.getName());
            // From here the live check-in posts stop refusing, since habitId no longer holds -100.
            habitId = this.currentHabitGoal.getId();
            Log.i("FragDashboard","in habit get ");
            if(Utilities.checkIfShouldShowLanrarexThings(getActivity())) {
                checkInPanel.setVisibility(View.VISIBLE);
                usingMyDevicePanel.setVisibility(View.VISIBLE);
            }

            habitGoalName.setText("" + Utilities.getUpperFirstWordsString(this.currentHabitGoal.getName()));
            usingHabitName.setText("" + Utilities.getUpperFirstWordsString(this.currentHabitGoal.getName()));
            if(this.currentHabitGoal.getDescription()!=null) {
                usingHabitDesc.setText("" + this.currentHabitGoal.getDescription());
            }
            habitGoalNameCheckInPanel.setText("" + (this.currentHabitGoal.getName().toString()).toUpperCase());

            // Writes the habit to the database, rebuilds habitDays, moves habitIndex to the last
            // day and refreshes the panels.
            storeCurrentHabitInDb();
            getCoursesForHabit();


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
     * Stores the current habit in the local database, updating the existing row or inserting a new
     * one, then rebuilds habitDays from what was stored, extended to today. For example, a stored
     * list of 5 days extended by 2 ends with habitIndex 6 and habitDaysTillToday 7, and the panels
     * and calendar are then refreshed for that last day.
     */
    void storeCurrentHabitInDb(){
        Calendar createdDate = Utilities.getDateForHabitGoalString(currentHabitGoal.getCreatedAt());
        // A habit with no start date gets the current time as its start.
        Calendar startDate = Calendar.getInstance();
        if(currentHabitGoal.getStartedAtDate()!=null){
            startDate = Utilities.getDateForHabitGoalString(currentHabitGoal.getStartedAtDate());
        }

        HabitDB currentHabit = DatabaseEditor.getInstance(getActivity()).getCurrentHabit();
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

        // After an insert, the row is read back so the day list below comes from the stored value.
        if(currentHabit==null){
            currentHabit = DatabaseEditor.getInstance(getActivity()).getCurrentHabit();
        }
        Log.i("FragDashboard","current habit days are "+currentHabit.getHabitDaysArray());

        String[] arrayDays = HabitDB.convertStringToArray(currentHabit.getHabitDaysArray());

        if(arrayDays!=null){
            habitDays.clear();
            int length = arrayDays.length;

            for(int index = 0; index<arrayDays.length; index++){
                habitDays.add(arrayDays[index]);
            }

            if(length>0) {
                checkAndAddExtraDaysForHabits(arrayDays[length - 1]);
            }


        }


        Log.i("FragDashboard","habit days size new is "+habitDays.size());

        // The last day is selected on every store, so each server refresh returns the view to the
        // latest day.
        habitIndex = habitDays.size()-1;
        habitDaysTillToday = habitDays.size();
        // habitDaysTillToday must be set first, because refreshDataOnHabitIndexChange does nothing
        // for an index at or past it.
        refreshDataOnHabitIndexChange();

        setCalenderView();

    }

    private void getCoursesForHabit() {

        // Courses are requested by the habit's category id, which needs currentHabitGoal to be
        // set.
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
                            // layout.
                            if (sub_courses != null && sub_courses.size() > 0) {
                                subscribedCourses = sub_courses;
                                showCoursesList();
                            }else{
                                courseLayout.setVisibility(View.GONE);
                            }
                        }


                    }



                    @Override
                    public void failure(RetrofitError error) {
                        // A failed request changes nothing, so any course list shown before stays
                        // on screen.
                        if (isAdded()) {
                        }
                    }

                });

    }

    /**
     * Creates a new adapter over subscribedCourses each time, shows the section and fixes its
     * height at 50dp per course. A tap opens the course timeline with the course's id, title and
     * category.
     */
    void showCoursesList(){
        coursesAdapter = new CoursesAdapter(getActivity(), R.layout.daily_tasks_list_item, subscribedCourses);
        coursesList.setAdapter(coursesAdapter);
        courseLayout.setVisibility(View.VISIBLE);
        setCoursesListViewHeight();
        coursesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putInt("course_id",subscribedCourses.get(position).getId());
                bundle.putString("course_title",subscribedCourses.get(position).getName());
                bundle.putInt("habit_category_id",subscribedCourses.get(position).getHabitCategoryId());
                push(new TimelineFragment(),bundle);
            }
        });
    }


    /**
     * Builds one calendar item per habit day, adds the two dividers only once, and scrolls to
     * habitIndex. A tap on a day makes it the selected day and refreshes every panel for it.
     */
    private void setCalenderView(){


        List<CalenderItem> calenderItems = new ArrayList<>();

        for(int index = 0; index<habitDays.size(); index++){

            // Only the last day gets true as the fourth argument.
            if(index==habitDays.size()-1){
                calenderItems.add(new CalenderItem(habitDays.get(index), null, false, true));
            }else{
                calenderItems.add(new CalenderItem(habitDays.get(index), null, false, false));
            }

        }


        mAdapterCalendar = new CalenderRecyclerViewAdapter(calenderItems,getActivity());
            calenderView.setAdapter(mAdapterCalendar);

            // setCalenderView runs on every habit store and zap update, so decorations are added
            // only while none exist.
            if (calenderView.getItemDecorationCount() == 0) {
                calenderView.addItemDecoration(new SimpleTransparentDividerItemDecoration(getResources()));
                calenderView.addItemDecoration(itemDecoration);
            }

            calenderView.scrollToPosition(habitIndex);

        ((CalenderRecyclerViewAdapter) mAdapterCalendar).setOnItemClickListener(new CalenderRecyclerViewAdapter.MyClickListener() {
            @Override
            public void onItemClick(int position1) {
                habitIndex = position1;
                Log.i("FragDashboard","habit index is "+habitIndex);

                // The analytics event is logged only for an index inside habitDays;
                // refreshDataOnHabitIndexChange below also ignores indexes at or past
                // habitDaysTillToday.
                if(habitIndex<habitDays.size()){

                    Bundle bundle = new Bundle();
                    bundle.putString("day", habitDays.get(habitIndex));

                    FirebaseAnalytics.getInstance(getActivity()).logEvent("Home_Habit_DateChanged", bundle);

                }


                refreshDataOnHabitIndexChange();

            }
        });


    }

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
     * Decides from today's weekday, not the selected day, whether the habit repeats today, by
     * reading the matching repeat flag of the reply's habit.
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


    /**
     * Counts the selected day's check-ins and stimulus logs in the database and updates the
     * validity mark, the first task's tick and the three counters. Without a current habit or a
     * selected day only the task counter below is refreshed.
     */
    void setCheckInCountAndToday(){
        if(!isAdded()){
            return;
        }
        if(currentHabitGoal!=null){
            Calendar  fromDate = getDateFromHabitDaysAccordingToHabitIndex();

            if(fromDate!=null) {
                Log.i("FragDashboard", "date to get checkIn is " + Utilities.getDateTimeInHumanReadableFormat(fromDate.getTimeInMillis()));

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

                        // Check-ins of other habits in the same date range are skipped.
                        if(checkInsDatabase.getHabitId()==currentHabitGoal.getId()) {

                            // COMPLETED_AT counts toward the habit counter, MISSED_AT toward the
                            // note counter and URGED_AT toward the urge counter.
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


                // These locals count zap logs for the validity mark only; the zapCount field shown
                // in the graph is left as it is.
                int zapCount = 0;
                int remoteZapCount = 0;
                int remoteBeepCount = 0;

                List<ZapLog> allZapLogData = DatabaseEditor.getInstance(getActivity()).getAllZapLogData(fromDate, toDate);

                if (allZapLogData != null && allZapLogData.size() > 0) {
                    for (int index = 0; index < allZapLogData.size(); index++) {
                        // Remote and simple zaps and beeps have their own tallies; any other type
                        // is counted by the local zapCount.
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
                    // The first task's completion is changed whenever at least one task is
                    // listed.
                    if(dailyTasks.size()>0&&dailyTaskAdapter!=null){
                        dailyTasks.get(0).setIsCompleted(true);
                        dailyTaskAdapter.notifyDataSetChanged();
                    }
                } else {
                    habitValidCircle.setBackgroundResource(R.drawable.home_unchecked);
                    if(dailyTasks.size()>0&&dailyTaskAdapter!=null){
                        dailyTasks.get(0).setIsCompleted(false);
                        dailyTaskAdapter.notifyDataSetChanged();
                    }
                }


                // Each counter shows its count, or "0" with a disabled, half-transparent minus
                // button. For example, 2 completed and 0 missed check-ins give habit "2" with an
                // active minus button and notes "0" with a dimmed one.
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
        setDailyTaskPercentage();
    }


    /**
     * For a day before the last, this opens the note editor for that date. For the last day it
     * finds the newest MISSED_AT check-in of the day for the saved habit and asks the server to
     * delete it; if there is none, nothing happens.
     */
    @OnClick(R.id.noteMinusBtn)
    void noteMinusClicked(){
        Log.i("FragDashboard","clikced");
        // With 7 habit days, indexes 0 to 5 open the editor and index 6 deletes on the server.
        if(habitIndex<habitDays.size()-1){
            Calendar fromDate = getDateFromHabitDaysAccordingToHabitIndex();
            Bundle bundle = new Bundle();
            bundle.putInt("type", EditCheckInsFragment.CheckInType.NOTE.ordinal());

            NotesListItem notesListItem = new NotesListItem();
            notesListItem.setHeaderDate(getStringForNotesHeaderDate(fromDate.getTimeInMillis()));

            bundle.putSerializable("listItem",notesListItem);
            push(new EditCheckInsFragment(),bundle);
        }else {
            int id = -1;
            // This path parses the day string with convertStrToDateCheckIns, while the editor path
            // reads it through getDateFromHabitDaysAccordingToHabitIndex.
            Calendar fromDate = Utilities.convertStrToDateCheckIns(habitDays.get(habitIndex));

            Calendar toDate = Calendar.getInstance();
            toDate.setTimeInMillis(fromDate.getTimeInMillis());
            toDate.add(Calendar.DAY_OF_MONTH, 1);
            CheckInsDatabase checkInsDatabase = DatabaseEditor.getInstance(getActivity()).getLastCheckInWithType(CheckInsUtilities.CheckInType.MISSED_AT.ordinal(), fromDate, toDate, Utilities.getCurrentHabitId(getActivity()));
            if (checkInsDatabase != null) {
                Bundle bundle = new Bundle();
                bundle.putString("habit",Utilities.getCurrentHabitName(getActivity()));
                FirebaseAnalytics.getInstance(getActivity()).logEvent("TrackingPanel_Removed_Note",bundle);
                id = checkInsDatabase.getId();
                deleteCheckIn(id);
            }

        }

    }

    @OnClick(R.id.habitMinus)
    void habitMinusClicked() {
        // Same split as the note minus button, but for COMPLETED_AT check-ins and the habit
        // counter.
        if (habitIndex < habitDays.size() - 1) { // past date
            Calendar cal = getDateFromHabitDaysAccordingToHabitIndex();

            Bundle bundle = new Bundle();
            bundle.putInt("type", EditCheckInsFragment.CheckInType.CHECK_IN.ordinal());
            NotesListItem notesListItem = new NotesListItem();
            notesListItem.setHeaderDate(getStringForNotesHeaderDate(cal.getTimeInMillis()));
            bundle.putSerializable("listItem", notesListItem);
            push(new EditCheckInsFragment(), bundle);
        } else { // Today
            Log.i("FragDashboard", "clikced");

            Calendar fromCal = Utilities.convertStrToDateCheckIns(habitDays.get(habitIndex));
            Calendar toCal = Calendar.getInstance();
            toCal.setTimeInMillis(fromCal.getTimeInMillis());
            toCal.add(Calendar.DATE, 1);

            // This local reads the saved habit id, not the habitId field.
            int habitId = Utilities.getCurrentHabitId(getActivity());
            CheckInsDatabase checkInLog = DatabaseEditor.getInstance(getActivity()).getLastCheckInWithType(CheckInsUtilities.CheckInType.COMPLETED_AT.ordinal(), fromCal, toCal, habitId);
            if (checkInLog != null) {
                Bundle bundle = new Bundle();
                bundle.putString("habit", Utilities.getCurrentHabitName(getActivity()));
                FirebaseAnalytics.getInstance(getActivity()).logEvent("TrackingPanel_Removed_Habit", bundle);
                deleteCheckIn(checkInLog.getId());
            }
        }
    }

    @OnClick(R.id.urgesMinus)
    void urgesMinusClicked() {
        // Same split as the note minus button, but for URGED_AT check-ins and the urge counter.
        if (habitIndex < habitDays.size() - 1) { // past date
            Calendar cal = getDateFromHabitDaysAccordingToHabitIndex();

            Bundle bundle = new Bundle();
            bundle.putInt("type", EditCheckInsFragment.CheckInType.URGE.ordinal());
            NotesListItem notesListItem = new NotesListItem();
            notesListItem.setHeaderDate(getStringForNotesHeaderDate(cal.getTimeInMillis()));
            bundle.putSerializable("listItem", notesListItem);
            push(new EditCheckInsFragment(), bundle);
        } else {
            Log.i("FragDashboard", "clikced");

            Calendar fromCal = Utilities.convertStrToDateCheckIns(habitDays.get(habitIndex));
            Calendar toCal = Calendar.getInstance();
            toCal.setTimeInMillis(fromCal.getTimeInMillis());
            toCal.add(Calendar.DATE, 1);

            int habitId = Utilities.getCurrentHabitId(getActivity());
            CheckInsDatabase checkInLog = DatabaseEditor.getInstance(getActivity()).getLastCheckInWithType(CheckInsUtilities.CheckInType.URGED_AT.ordinal(), fromCal, toCal, habitId);
            if (checkInLog != null) {
                Bundle bundle = new Bundle();
                bundle.putString("habit", Utilities.getCurrentHabitName(getActivity()));
                FirebaseAnalytics.getInstance(getActivity()).logEvent("TrackingPanel_Removed_Urge", bundle);
                deleteCheckIn(checkInLog.getId());
            }
        }
    }

    /**
     * Sends a batch delete holding a single id and shows the progress bar while it runs. Success
     * then schedules a sync from the server, which is how the local counts learn of the deletion.
     */
    void deleteCheckIn(int id) {
        progressBar.setVisibility(View.VISIBLE);
        List<Integer> ids = new ArrayList<>();
        ids.add(id);
        DeleteCheckInsTargets deleteTargets = new DeleteCheckInsTargets(ids);

        BatchDeleteParam param = new BatchDeleteParam(Utilities.getAuthToken((getActivity())), deleteTargets);
        ApiFactory.getInstance().batchDeleteCheckIns(param, new Callback<List<CheckInPastDaysResponse>>() {
            @Override
            public void success(List<CheckInPastDaysResponse> checkInPastDaysResponses, Response response) {
                if (!isAdded()) {
                    return;
                }
                Toast.makeText(getActivity(), "Deleted!", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);

                startSyncCall();
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                Utilities.showErrorToast(getActivity());
            }
        });
    }

    private void startSyncCall() {
        if (!isAdded()) {
            return;
        }
        // Fetch check-ins from the server after a 2 second delay
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                CheckInsUtilities.getCheckInsFromServer(getActivity(), true);
            }
        }, 2000);
    }

    /**
     * Refreshes the counters and the photo and video ticks together for the selected day.
     */
    void getCheckInsForToday() {
        setCheckInCountAndToday();
        setTakeAPicCheckMark();
    }

    /**
     * Draws trendValues in the bar chart and labels it for the stored input type and the current
     * trend mode. calculateTrendGraphData must have run first, because this method only reads
     * trendValues, highVal and trendGraphAverageVal.
     */
    void setTrendChart() {
        if (!isAdded()) {
            return;
        }
        trendGraphName.setText(R.string.zap_trends);
        String trendName = "Zaps";
        int inputType = Utilities.getTrendGraphInputType(getActivity());
        if (inputType == WeeklyTrendsFragment.TrendGraphInputType.HABITS.ordinal()) {
            trendGraphName.setText(R.string.habit_trends);
            trendName = "Habits";
        } else if (inputType == WeeklyTrendsFragment.TrendGraphInputType.URGES.ordinal()) {
            trendGraphName.setText(R.string.urge_trends);
            trendName = "Urges";
        } else if (inputType == WeeklyTrendsFragment.TrendGraphInputType.NOTES.ordinal()) {
            trendGraphName.setText(R.string.note_trends);
            trendName = "Notes";
        }

        // An average of NaN or 0 fails this test and shows "0"; otherwise one decimal is shown, so
        // 2.333 shows as 2.3 with the locale's decimal mark.
        if (trendGraphAverageVal > 0) {
            averageTrendText.setText(String.format("%.1f", trendGraphAverageVal));
        } else {
            averageTrendText.setText("0");
        }
        // The cast happens before the division, so a high value of 7 labels the top 7 and the
        // middle 3. At zero both labels keep their earlier text.
        if (highVal != 0) {
            trendGraphHighVal.setText((int) highVal + "");
            trendGraphMidVal.setText((int) highVal / 2 + "");
        }
        BarDataSet set1 = new BarDataSet(trendValues, "");
        set1.setColor(getResources().getColor(R.color.trend_bar_color));
        set1.setDrawValues(false);
        BarData data = new BarData(set1);
        data.setBarWidth(0.3f);
        trendChart.setData(data);

        trendChart.getLegend().setEnabled(false);
        trendChart.getAxisLeft().setDrawLabels(false);
        trendChart.getAxisRight().setDrawLabels(false);
        Description description = new Description();
        description.setText("");
        trendChart.setDescription(description);
        trendChart.getAxisRight().setDrawGridLines(false);
        trendChart.getXAxis().setDrawGridLines(false);
        trendChart.getXAxis().setDrawAxisLine(false);
        trendChart.getAxisLeft().setDrawAxisLine(false);
        trendChart.getAxisRight().setDrawAxisLine(false);
        trendChart.getAxisLeft().enableGridDashedLine(15f, 5f, 0f);

        if (trendStates == TrendStates.PER_WEEK) {
            Calendar todayCal;

            todayCal = Utilities.getMidnightTimeOfDate(Calendar.getInstance());

            // Goes back from today by the number of days after the selected one, so todayCal ends
            // on the selected day.
            todayCal.add(Calendar.DATE, -(habitDays.size() - (habitIndex + 1)));
            weekLabelsOffset = todayCal.get(Calendar.DAY_OF_WEEK) - 1;
            Log.i("FragDashboard", "week label offset is " + weekLabelsOffset);
            trendChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    Log.i("FragDashboard", "formater label index is " + value);
                    // Bar x values run from 1 to 7, so with the selected day on a Wednesday
                    // (offset 3), x = 1 gives WEEK_LABELS[3] "W" and x = 7 gives WEEK_LABELS[9 %
                    // 7] "T".
                    return WEEK_LABELS[(((int) value - 1) + weekLabelsOffset) % 7];
                }

                @Override
                public int getDecimalDigits() {
                    return 0;
                }
            });
            trendChart.getXAxis().setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/lato_regular.ttf"));
            trendChart.getXAxis().setTextColor(getResources().getColor(R.color.white_50_alpha));
            averageDaysText.setText(trendName + "/day" + "\n" + getString(R.string.past_7_days));
            trendChart.getXAxis().setDrawLabels(true);
            label1Trend.setVisibility(View.GONE);
            label2Trend.setVisibility(View.GONE);
            label3Trend.setVisibility(View.GONE);
        } else if (trendStates == TrendStates.PER_MONTH) {
            trendChart.getXAxis().setValueFormatter(null);
            averageDaysText.setText(trendName + "/day" + "\n" + getString(R.string.past_30_days));
            trendChart.getXAxis().setDrawLabels(false);
            label1Trend.setVisibility(View.VISIBLE);
            label2Trend.setVisibility(View.VISIBLE);
            label3Trend.setVisibility(View.VISIBLE);
            // The three labels mark the selected day, 15 days before and 30 days before. For a
            // selected 31 Mar they read "31 Mar", "16 Mar" and "01 Mar".
            Calendar cal = getDateFromHabitDaysAccordingToHabitIndex();
            label3Trend.setText(getTrendDateFormat(cal));
            cal.add(Calendar.DATE, -15); // 15 days before
            label2Trend.setText(getTrendDateFormat(cal));
            cal.add(Calendar.DATE, -15); // 15 days before
            label1Trend.setText(getTrendDateFormat(cal));
        } else if (trendStates == TrendStates.PER_DAY) {
            trendChart.getXAxis().setValueFormatter(null);
            averageDaysText.setText(trendName + "/hour");
            trendChart.getXAxis().setDrawLabels(false);
            label1Trend.setVisibility(View.VISIBLE);
            label2Trend.setVisibility(View.VISIBLE);
            label3Trend.setVisibility(View.VISIBLE);
            // The 24 hourly bars are labelled at their start, middle and end: 00h, 12h and 00h.
            label1Trend.setText("00h");
            label2Trend.setText("12h");
            label3Trend.setText("00h");
        }

        trendChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        trendChart.setTouchEnabled(false);
        trendChart.setDragEnabled(false);
        trendChart.setScaleEnabled(false);
        trendChart.setPinchZoom(false);
        trendChart.invalidate();
    }

    /**
     * Day before month, for example "05 Apr".
     */
    public static String getTrendDateFormat(Calendar cal) {
        String monthFormat = (String) DateFormat.format("MMM", cal);
        String dayFormat = (String)DateFormat.format("dd", cal);
        return dayFormat + " " + monthFormat;
    }

    /**
     * Fills trendValues for the current trend mode and returns the tallest bar, also storing the
     * average of the non-zero bars in trendGraphAverageVal. For bars [0, 2, 4, 0, 0, 0, 0] it
     * returns 4 and stores 6 / 2 = 3.0.
     */
    float calculateTrendGraphData() {

        float maxVal = 0;
        float averageValue = 0;
        int nonZeroCount = 0;
        List<Float> trendGraphValues = new ArrayList<>();
        // Cleared here because the helpers below only append.
        trendValues.clear();
        switch (trendStates) {

            case PER_DAY:
                trendGraphValues = setTrendDailyValues();
                break;
            case PER_WEEK:
                trendGraphValues = setTrendWeeklyMonthlyValues(false);
                break;
            case PER_MONTH:
                trendGraphValues = setTrendWeeklyMonthlyValues(true);
                break;
        }

        for (int i = 0; i < trendGraphValues.size(); i++) {
            if (maxVal < trendGraphValues.get(i)) {
                maxVal = trendGraphValues.get(i);
            }

            if (trendGraphValues.get(i) != 0) nonZeroCount++;

            averageValue = averageValue + trendGraphValues.get(i);
        }

        // Average over the non-zero values only
        averageValue = averageValue / nonZeroCount;

        trendGraphAverageVal = averageValue;

        return maxVal;
    }

    /**
     * Builds 24 hourly bars for the selected day, starting at that day's parsed time. Each bar
     * totals zap counts of remote and simple zaps, or counts the check-ins of the chosen type by
     * their updatedAt time. The bars go into trendValues and the returned list.
     */
    List<Float> setTrendDailyValues() {

        List<Float> trendValues1 = new ArrayList<>();

        // Number of days between the selected day and the last one; for index 4 of 7 days it is 2.
        // The database calls below take this value as their day argument.
        int habitsDaysCalOffset = (habitDays.size() - (habitIndex + 1));

        List<ZapLog> zapLogs;
        zapLogs = DatabaseEditor.getInstance(getActivity()).getAllZapLogData(habitsDaysCalOffset);
        Calendar fromDateCal = getDateFromHabitDaysAccordingToHabitIndex();
        Calendar toDateCal = Calendar.getInstance();
        toDateCal.setTimeInMillis(fromDateCal.getTimeInMillis());

        int inputType = Utilities.getTrendGraphInputType(getActivity());
        if (inputType == WeeklyTrendsFragment.TrendGraphInputType.ZAPS.ordinal()) {

            float data = 0;
            int index = 1;

            for (int i = 0; i < 24; i++) {
                // Each window starts where the previous one ended, so the 24 windows cover the day
                // hour by hour.
                fromDateCal.setTimeInMillis(toDateCal.getTimeInMillis());
                toDateCal.add(Calendar.HOUR_OF_DAY, 1);
                if (zapLogs != null && zapLogs.size() > 0) {
                    data = 0;

                    for (int j = 0; j < zapLogs.size(); j++) {
                        if (zapLogs.get(j).getType().equals("zap_type_remote") || zapLogs.get(j).getType().equals("zap_type_simple")) {
                            long zapTime = zapLogs.get(j).getTime();
                            long fromTime = fromDateCal.getTimeInMillis();
                            long toTime = toDateCal.getTimeInMillis();
                            if (zapTime >= fromTime && zapTime <= toTime) {
                                data += zapLogs.get(j).getZapCount();
                            }
                        }
                    }
                } else {
                    data = 0;
                }

                trendValues.add(new BarEntry(index++, data));
                trendValues1.add(data);
            }
        } else {
            List<CheckInsDatabase> checkInLogs = DatabaseEditor.getInstance(getActivity()).getAllCheckIns(habitsDaysCalOffset, Utilities.getCurrentHabitId(getActivity()));
            Log.i("FragDashboard", "check in logs from db " + checkInLogs.size());

            int index = 1;

            for (int i = 0; i < 24; i++) {
                fromDateCal.setTimeInMillis(toDateCal.getTimeInMillis());
                toDateCal.add(Calendar.HOUR_OF_DAY, 1);
                float data = 0;

                if (checkInLogs != null && checkInLogs.size() > 0) {

                    for (int j = 0; j < checkInLogs.size(); j++) {
                        long updatedAt = checkInLogs.get(j).getUpdatedAt();
                        long fromDateTime = fromDateCal.getTimeInMillis();
                        long toDateTime = toDateCal.getTimeInMillis();
                        int type = checkInLogs.get(j).getType();
                        // Check-in type counted for the selected graph input
                        boolean matchesType;
                        if (inputType == WeeklyTrendsFragment.TrendGraphInputType.HABITS.ordinal()) {
                            matchesType = type == CheckInsUtilities.CheckInType.COMPLETED_AT.ordinal();
                        } else if (inputType == WeeklyTrendsFragment.TrendGraphInputType.URGES.ordinal()) {
                            matchesType = type == CheckInsUtilities.CheckInType.URGED_AT.ordinal();
                        } else {
                            // The else branch matches only when the input type is notes, so any
                            // other type adds nothing to the bar.
                            matchesType = inputType == WeeklyTrendsFragment.TrendGraphInputType.NOTES.ordinal()
                                    && type == CheckInsUtilities.CheckInType.MISSED_AT.ordinal();
                        }
                        if (matchesType && updatedAt >= fromDateTime && updatedAt <= toDateTime) {
                            ++data;
                        }
                    }
                }

                trendValues.add(new BarEntry(index++, data));
                trendValues1.add(data);
            }
        }
        return trendValues1;

    }

    /**
     * Builds 7 daily bars, or 30 when isMonthly is true, one per day offset from lowerBound +
     * limit down to lowerBound + 1. For 10 days with habitIndex 9, lowerBound is 0 and the weekly
     * offsets run 7, 6, ... 1 for bars 1 to 7.
     */
    List<Float> setTrendWeeklyMonthlyValues(boolean isMonthly) {
        List<Float> trendValues1 = new ArrayList<>();
        int daysLimit = 7;

        if (isMonthly) {
            daysLimit = 30;
        }

        int index = 1;
        int lowerBound = (habitDays.size() - (habitIndex + 1));

        int inputType = Utilities.getTrendGraphInputType(getActivity());
        for (int i = lowerBound + daysLimit; i > lowerBound; --i) {
            float graphVal = 0;
            if (inputType == WeeklyTrendsFragment.TrendGraphInputType.ZAPS.ordinal()) {
                graphVal = calculateZapsCountForTrendGraph(index++, i);
            } else {
                graphVal = calculateCheckInsForTrendGraph(index++, i, inputType);
            }
            trendValues1.add(graphVal);
        }

        return trendValues1;
    }

    /**
     * Sums zap counts of remote and simple zaps for one day offset and appends that total as a bar
     * at the given x position as well as returning it.
     */
    float calculateZapsCountForTrendGraph(int index, int dayIndex) {
        List<ZapLog> zapLogs = DatabaseEditor.getInstance(getActivity()).getAllZapLogData(dayIndex);
        int totalCount = 0;
        if (zapLogs != null && zapLogs.size() > 0) {
            for (int i = 0; i < zapLogs.size(); i++) {
                if (zapLogs.get(i).getType().equals("zap_type_remote") || zapLogs.get(i).getType().equals("zap_type_simple")) {
                    totalCount += zapLogs.get(i).getZapCount();
                }
            }
        }
        trendValues.add(new BarEntry(index, totalCount));
        return totalCount;
    }

    /**
     * Counts one day's check-ins of the type matching the graph input (completed for habits, urged
     * for urges, missed for notes) for the saved habit, appends the bar and returns the count.
     */
    float calculateCheckInsForTrendGraph(int index, int dayIndex, int type) {
        List<CheckInsDatabase> allCheckIns = DatabaseEditor.getInstance(getActivity()).getAllCheckIns(dayIndex, Utilities.getCurrentHabitId(getActivity()));
        int countCheckIn = 0;
        if (allCheckIns != null && allCheckIns.size() > 0) {
            for (int x = 0; x < allCheckIns.size(); x++) {
                if (type == WeeklyTrendsFragment.TrendGraphInputType.HABITS.ordinal()) {
                    if (allCheckIns.get(x).getType() == CheckInsUtilities.CheckInType.COMPLETED_AT.ordinal())
                        countCheckIn++;
                } else if (type == WeeklyTrendsFragment.TrendGraphInputType.URGES.ordinal()) {
                    if(allCheckIns.get(x).getType() == CheckInsUtilities.CheckInType.URGED_AT.ordinal())
                        countCheckIn++;
                } else if(type == WeeklyTrendsFragment.TrendGraphInputType.NOTES.ordinal()) {
                    if(allCheckIns.get(x).getType() == CheckInsUtilities.CheckInType.MISSED_AT.ordinal())
                        countCheckIn++;
                }
            }
        }
        float graphDateCount = countCheckIn;
        trendValues.add(new BarEntry(index, graphDateCount));
        return graphDateCount;
    }



    /**
     * The started thread only posts to the UI thread, so the calculation and the drawing both run
     * on the UI thread.
     */
    void runInBackgroundActivityGraph() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The calculation also sets views, so it runs on the UI thread together with the
                // display.
                if (isAdded())
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            calculateZapCountAndPoints();
                            setZapCountAndPoints();
                        }
                    });

            }
        });
        thread.start();
    }
    void testCrashCheck() {
        int i = 54;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i("FragDashboard","i's value is "+i);

                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("FragDashboard","now i's value in thread is "+i);

                    }
                });
            }
        },1000);

    }
    void runInBackgroundTrendGraph() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The bar list is shared with the chart, so it is calculated on the UI thread right
                // before the chart update. The isAdded check skips posting once the fragment has
                // left its activity, where getActivity could return null.
                if (isAdded())
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            highVal = calculateTrendGraphData();
                            setTrendChart();
                        }
                    });

            }
        });
        thread.start();
    }

    @Subscribe
    public void onDisableSleepTrackingRequested(DisableSleepTrackingRequestedEvent event) {
        disableSleepTracking();
    }


    /**
     * Shows a progress dialog and asks the device service to stop sleep tracking. The static
     * reading flag set here is cleared in onReadingSleepTrackingData. It always returns true.
     */
    boolean disableSleepTracking(){
        FirebaseAnalytics.getInstance(getActivity()).logEvent("Home_Sleep_Sleep_Reading_Sleep_Data",null);
        Log.i("FragDashboard","disabled sleep tracking");
        pd = new ProgressDialogBuilder(getActivity());
        pd.setTitle(R.string.reading_sleep_data);
        pd.create(true).show();

        MainActivity.isReadingSleepTrackingData = true;
        ServiceCallbackRegistrar.getInstance().disableSleepTracking();
        return true;
    }

    /**
     * Replaces the media list with the uploaded set and recomputes the photo and video ticks for
     * the selected day.
     */
    @Subscribe
    public void onPictureUpload(OnUploadPictureEvent event) {
        if(!isAdded()) return;
        Log.i("FragDashboard","on picture upload, got array size "+event.getMidiaResponses().size());
        dailyPicturesArray = event.getMidiaResponses();
        setTakeAPicCheckMark();
    }

    /**
     * Removes this dashboard from the stack and pushes a fresh one, which starts with empty lists
     * and reads everything again.
     */
    @Subscribe
    public void onDeleteAllData(DeleteAllDataEvent event) {
        Log.i("FragDashboard","going to pop from delete all data");
        this.pop();
        push(new FragmentDashboard(),null);
    }

    //region ----------Fragment override functions---------

    @Override
    public void onDestroy() {
        Log.i("FragDashboard", "on destory of fragment dashbaord");
        ServiceCallbackRegistrar.getInstance().removeConnectionStateCallback(this);
        ServiceCallbackRegistrar.getInstance().removePairingCallback(this);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiverUpdateHabitInfo);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        dailyTaskTimer.cancel();
        System.gc();
        System.gc();
        Runtime.getRuntime().gc();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.i("FragDashboard", "on detach");
    }

    private void makeVariablesNull() {
        alertListEntries = null;
        alertLogValues = null;
        pd = null;
        circleView = null;
        zapPoints = null;
        trendValues = null;
        adapter = null;
        checkInPastDaysResponsesList = null;
        urgesPastDaysResponsesList = null;
        notesPastDaysResponsesList = null;
        updatedNotesPastDaysResponsesList = null;
        currentHabitGoal = null;
        lockViewPagerInterface = null;
        connectionWarningTimer = null;
        habitDays = null;
        itemDecoration= null;
    }

    /**
     * Pairs with the removal receiver registered in onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i("FragDashboard", "on destroy view");
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiverRemoveFromAlertList);
        System.gc();
        Runtime.getRuntime().gc();
    }

    /**
     * Redraws the day-dependent panels after habitIndex changes. The plus and minus buttons are
     * shown only on the last counted day, because earlier days are edited through the editing
     * screens. It does nothing without a current habit or for an index at or past
     * habitDaysTillToday.
     */
    void refreshDataOnHabitIndexChange() {
        if(currentHabitGoal != null && habitIndex < habitDaysTillToday) {
            if(habitIndex == habitDaysTillToday - 1) {
                urgeMinusBtn.setVisibility(View.VISIBLE);
                urgePlusBtn.setVisibility(View.VISIBLE);
                habitMinusBtn.setVisibility(View.VISIBLE);
                habitPlusBtn.setVisibility(View.VISIBLE);
                noteMinusBtn.setVisibility(View.VISIBLE);
                notePlusBtn.setVisibility(View.VISIBLE);
            } else {
                urgeMinusBtn.setVisibility(View.INVISIBLE);
                urgePlusBtn.setVisibility(View.INVISIBLE);
                habitMinusBtn.setVisibility(View.INVISIBLE);
                habitPlusBtn.setVisibility(View.INVISIBLE);
                noteMinusBtn.setVisibility(View.INVISIBLE);
                notePlusBtn.setVisibility(View.INVISIBLE);
            }
            checkHabitDayValidation();
            calculateZapCountAndPoints();
            setZapCountAndPoints();
            // highVal must be computed before setTrendChart below reads it, and the history list
            // read before showAlertListView.
            highVal = calculateTrendGraphData();
            setCheckInCountAndToday();
            setTakeAPicCheckMark();
            setTrendChart();
            getHistoryEventListFromDb();
            showAlertListView();
        }
    }

    //For habit
    @SuppressWarnings("all")
    @OnClick(R.id.habitBackwardArrow)
    void showLastDaysActivities(){
        if(currentHabitGoal == null || habitDaysTillToday == -1) {
            habitBackwardArrow.setAlpha(0.3f);
            return;
        }
        Log.i("FragDashboard","hbait index is "+habitIndex+"habit days till today "+habitDaysTillToday);
        if(habitIndex+1 < habitDaysTillToday){
            habitForwardArrow.setAlpha(1f);
            habitIndex++;
            checkHabitDayValidation();
            calculateZapCountAndPoints();
            setZapCountAndPoints();
            leftToRightAnim(graphHabitMainLayout);

            highVal = calculateTrendGraphData();
            setCheckInCountAndToday();
            setTakeAPicCheckMark();
            setTrendChart();
            getHistoryEventListFromDb();
            showAlertListView();

            if(habitIndex+1 < habitDaysTillToday){
                habitBackwardArrow.setAlpha(1f);
            }else {
                habitBackwardArrow.setAlpha(0.3f);
            }

        }else {
            habitBackwardArrow.setAlpha(0.3f);
        }
    }

    //For habit
    @SuppressWarnings("all")
    @OnClick(R.id.habitForwardArrow)
    void showHabitNextActivity(){
        if(currentHabitGoal == null || habitDaysTillToday == -1) {
            habitForwardArrow.setAlpha(0.3f);
            return;
        }
        if(habitIndex - 1 >= 0){
            habitBackwardArrow.setAlpha(1f);
            habitIndex--;

            checkHabitDayValidation();
            calculateZapCountAndPoints();
            setZapCountAndPoints();
            rightToLeftAnim(graphHabitMainLayout);
            setCheckInCountAndToday();
            setTakeAPicCheckMark();
            highVal = calculateTrendGraphData();
            setTrendChart();
            getHistoryEventListFromDb();
            showAlertListView();
            if(habitIndex<=0){
                habitForwardArrow.setAlpha(0.3f);
            }else {
                habitForwardArrow.setAlpha(1f);
            }
        }
        else {
            habitForwardArrow.setAlpha(0.3f);
        }
    }

    //For Habit
    void checkHabitDayValidation() {
        if (currentHabitGoal != null && habitDaysTillToday != -1) {
            habitDayText.setText("Day " + (habitIndex + 1));
        }
        if(habitIndex == habitDays.size()-1) {
            timeRemainingInDayEnd.setVisibility(View.VISIBLE);
            setTimeRemainingInDayEnd();
        }
        else
            timeRemainingInDayEnd.setVisibility(View.GONE);
    }

    //region --------------Implementation Method-----------------

    void leftToRightAnim(final RelativeLayout view) {
        final Animation leftToRight = AnimationUtils.loadAnimation(getActivity(), R.anim.left_to_right);
        final Animation slideAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.right_slide);
        view.startAnimation(slideAnimation);
        slideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.startAnimation(leftToRight);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Same chaining as leftToRightAnim, with the animations for the other direction.
     */
    void rightToLeftAnim(final RelativeLayout view) {
        final Animation righToLeft = AnimationUtils.loadAnimation(getActivity(), R.anim.right_to_left);
        final Animation slideAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.left_slide);
        view.startAnimation(slideAnimation);
        slideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.startAnimation(righToLeft);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


    }

    //region -------------Habit Activity Graph----------
    void setHabitGraphDate(Date date) {
        CharSequence day = DateFormat.format("EEEE", date); // Thursday
        CharSequence month = DateFormat.format("MMM", date);
        CharSequence dayNumber = DateFormat.format("dd", date);
        String dateStr = day.toString().toUpperCase() + " " + month + " " + dayNumber;
        habitDateText.setText(dateStr);
        habitDateCalender.setText(dateStr);
    }
    /**
     * Formats a duration: 45 gives "45sec", 150 gives "2min", 3900 gives "1h05" and 4500 gives
     * "1h15". Seconds are rounded from the fractional input, so 59.6 gives "60sec", and an input
     * below 0.5 gives "-".
     */
    public static String getHoursMins(double seconds) {
        long seconds_ = (long) seconds;
        long hours = seconds_ / 3600;
        long mins = (seconds_ % 3600) / 60;
        long secs = Math.round(seconds % 60);
        String timeStr = "";

        if (hours == 0 && mins == 0)
            timeStr += secs + "sec";
        else if (hours == 0)
            timeStr += mins + "min";
        else if (mins < 10)
            timeStr += hours + "h" + "0" + mins;
        else
            timeStr += hours + "h" + mins;
        if (hours == 0 && mins == 0 && secs == 0)
            return "-";
        return timeStr;
    }

    /**
     * Shows the habit tab and records the mode in isDiscoverLanrarex. openActivityTab runs on
     * every path, and setActivityTabShockClock only in the shock clock cases.
     */
    void setActivityTab(){
        Log.i("FragDashboard","going to set activity tab "+isInHabit);
        if(ServiceCallbackRegistrar.getInstance().isConnected()){
            // Shock clock mode applies when the device is connected and set to shock clock, or
            // when it was never connected but onboarding chose shock clock. isDiscoverLanrarex
            // records which case applies.
            if(Utilities.isShockClock(getActivity())){
                isDiscoverLanrarex = true;
                openActivityTab();
                setActivityTabShockClock();
            }else {
                isDiscoverLanrarex = false;
                openActivityTab();
            }
        }else {
            if(!Utilities.getIsEverLanrarexConnected(getActivity()) && Utilities.getIsShockClockInOnboarding(getActivity())){
                isDiscoverLanrarex = true;
                openActivityTab();
                setActivityTabShockClock();
            }else {
                isDiscoverLanrarex = false;
                openActivityTab();
            }
        }
        isInHabit = true;
    }

    /**
     * Saves that the habit tab is open and shows the habit views. The check-in panel is shown only
     * when a habit is loaded.
     */
    void openActivityTab(){
        Utilities.saveIsInHabitTab(getActivity(),true);
        activityGraphLayout.setVisibility(View.VISIBLE);
        activityBelowLayout.setVisibility(View.VISIBLE);
        topLayout.setBackgroundResource(Utilities.getHabitBackground());
        if(currentHabitGoal != null) {
            Log.i("FragDashboard","current habit is not null");
            checkInPanel.setVisibility(View.VISIBLE);
        }
        editHabitLayout.setAlpha(1f);
        DailyTaskPanel.setVisibility(View.VISIBLE);
        habitTopView.setVisibility(View.VISIBLE);
        habitInsightLayout.setVisibility(View.GONE);
        trendGraphMainALayout.setVisibility(View.VISIBLE);
        alertLogsListView.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.disconnectLanrarex)
    void openUpgradeLanrarexScreen(){
        Intent intent = new Intent(getActivity(), UpgradeInfoActivity.class);
        startActivity(intent);
    }

    @SuppressWarnings("all")
    @OnLongClick(R.id.zapCount)
    boolean readZapLogs(){
        // Returning false leaves the long press unconsumed for Lanrarex S devices. Every other path
        // consumes it.
        if(ServiceCallbackRegistrar.getInstance().checkIfDeviceIsLanrarexS())return false;
        // A disconnected device and a device in shock clock mode both get the same "not connected"
        // toast.
        if(!ServiceCallbackRegistrar.getInstance().isConnected() || ServiceCallbackRegistrar.getInstance().getLanrarexSettingObj().getShockClock()){
            Toast.makeText(getActivity(),"Lanrarex not connected!",Toast.LENGTH_SHORT).show();
        }else {
            pd = new ProgressDialogBuilder(getActivity());
            pd.setTitle(R.string.reading_zap_logs);
            pd.create(true).show();
            // The progress dialog stays until onReadingZapLogData dismisses it and redraws the zap
            // views.
            ServiceCallbackRegistrar.getInstance().readZapLogsData();
            FirebaseAnalytics.getInstance(getActivity()).logEvent("Home_ZapCountLongPress",null);
        }

        return true;
    }

    @Override
    public void onResume() {

        super.onResume();
        Log.i("PAIUS", "on resume");
        // The current habit is fetched from the server on every resume, so the panels catch up
        // with changes made on other screens.
        getCurrentHabit();

        scrollView.setEnableScrolling(true);

        // The service callbacks and the receivers below are undone in onPause, so they only fire
        // while the fragment is resumed.
        ServiceCallbackRegistrar.getInstance().registerConnectionStateCallback(this);
        ServiceCallbackRegistrar.getInstance().registerPairingCallback(this);

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiverSleepToggle,
                new IntentFilter("update_toggle"));

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiverPageChange,
                new IntentFilter("update_page_change"));

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiverUpdateList,
                new IntentFilter("broadcast_update_list-logs"));

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiverUpdateCheckIn,
                new IntentFilter("broadcast_update_checkIns"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiverUpdateHistory,
                new IntentFilter("broadcast_update_history"));
        // History is fetched in batches here; the history receiver registered on this line's
        // neighbour reloads the rows when it broadcasts.
        HistoryUtilities.getBatchHistoryEvents(getActivity());
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiverOpenNote,
                new IntentFilter("open_note_broadcast"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiverBattery,
                new IntentFilter("battery-level-broadcast"));

        // Leaving edit mode on resume hides any delete buttons and stops the icon shake.
        if(adapter!=null && alertLogValues!=null && isAlertListInEditMode){

            isAlertListInEditMode = false;

            adapter.notifyDataSetChanged();

        }

        Log.i("FragDashboard", "going to show ota popup");
        zapOnUrgeIcon.setVisibility(Utilities.getZapOnUrgeTap(getActivity())?View.VISIBLE:View.GONE);
        zapOnHabitIcon.setVisibility(Utilities.getZapOnHabitTap(getActivity())?View.VISIBLE:View.GONE);


        // Every 2 minutes, starting 2 minutes after resume, decides whether to flash the
        // connection warning for 2.4 seconds. A connected device with battery above 20 flashes it
        // at most once per 24 hours; a disconnected device or a level of 20 or less flashes it on
        // every run.
        connectionWarningTimer = new Timer();
        connectionWarningTimer.schedule(new TimerTask() {
            @Override
            public void run() {

                // The task runs on the Timer's thread, so it stops once the fragment has left its
                // activity.
                if(!isAdded()){
                    return;
                }

                if(ServiceCallbackRegistrar.getInstance().isConnected() && Utilities.getLastBatteryLevel(getActivity())>20){

                    if(checkMoreThan24HoursPassed(getActivity())>24) {

                        // Saving the time before showing the warning restarts the 24-hour wait.
                        Utilities.saveLastHabitInfoDisplayTime(getActivity(), Calendar.getInstance().getTimeInMillis());

                        showHideConnectionWarning(true);

                        // The hide is posted to the main looper because this code runs on the
                        // Timer's thread.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                showHideConnectionWarning(false);
                            }
                        }, 2400);
                    }
                }else{
                    showHideConnectionWarning(true);

                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            showHideConnectionWarning(false);
                        }
                    },2400);
                }
            }
        },2 * 60 * 1000,2*60*1000);
    }

    /**
     * Returns whole hours since the last saved display time, truncated. 25.9 hours returns 25,
     * which passes the "more than 24" test in onResume, while 24.9 returns 24 and does not.
     */
    public static long checkMoreThan24HoursPassed(Context context){

        Calendar currentTime = Calendar.getInstance();

        long timeDiff = currentTime.getTimeInMillis() - Utilities.getLastHabitInfoDisplayTime(context);

        long inSeconds = timeDiff/1000;

        long hours = inSeconds/(60*60);

        return hours;

    }

    /**
     * Posts the change to the UI thread, since the Timer thread also calls it. Hiding slides the
     * button up and sets it GONE only when the animation ends; showing makes it visible at once
     * while it slides in.
     */
    void showHideConnectionWarning(boolean show){

        if(!isAdded()){
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if(!show){

                    Animation anim1 = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up_fade_out);
                    connectionWarning.startAnimation(anim1);
                    anim1.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                            connectionWarning.setVisibility(View.GONE);

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                }else{

                    Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down_fade_in);
                    connectionWarning.startAnimation(anim);
                    connectionWarning.setVisibility(View.VISIBLE);

                }
            }
        });
    }

    @Subscribe
    public void onBatteryLifeChangedEvent(BatteryLifeChangedEvent batteryLifeChangedEvent){

        if(!isAdded()){
            return;
        }

        Log.i("FragDashboard", "on battery event");
    }
    /**
     * Totals the selected day's zap counts into zapCount and builds zapPoints with one angle per
     * zap and per shown check-in. It also updates the date labels, the day label and the arrows.
     * It does nothing without a selected day.
     */
    void calculateZapCountAndPoints(){

        if(!isAdded()){
            return;
        }

        Calendar selectedDate = getDateFromHabitDaysAccordingToHabitIndex();

        if(selectedDate!=null){

            Log.i("FragDashboard","date to get checkIn is "+Utilities.getDateTimeInHumanReadableFormat(selectedDate.getTimeInMillis()));
            Calendar nextDay = Calendar.getInstance();
            nextDay.setTimeInMillis(selectedDate.getTimeInMillis());
            nextDay.add(Calendar.DAY_OF_MONTH, 1);
            List<ZapLog> zapLogArray = DatabaseEditor.getInstance(getActivity()).getAllZapLogData(selectedDate,nextDay);
            Log.i("FragDashboard", "zap logs array  "+zapLogArray.size()+" habit index is "+habitIndex);

            if(zapLogArray!=null){

                zapCount=0;
                zapPoints.clear();

                for(int i=0;i<zapLogArray.size();i++){

                    String type = zapLogArray.get(i).getType();

                    // beep and vibrate entries are not counted as zaps
                    if(type!=null && (type.equals("beep_type")||type.equals("vibrate_type"))){


                    }else {

                        zapCount = zapCount + zapLogArray.get(i).getZapCount();

                        Log.i("FragDashboard", "zap time is " + Utilities.getDateTimeInHumanReadableFormat(zapLogArray.get(i).getTime()));
                        Log.i("FragDashboard", "zap type is " + zapLogArray.get(i).getType()+" synced id "+zapLogArray.get(i).getServerId());

                        Calendar zapTime = Calendar.getInstance();
                        zapTime.setTimeInMillis(zapLogArray.get(i).getTime());

                        double secondsSinceMidNight = Utilities.secondsSinceMidNight(zapTime.getTimeInMillis());
                        // The value is the fraction of the day times 360: a zap at 06:00 is 21600
                        // seconds and gives 90, one at 18:00 gives 270.
                        double inRadian = (secondsSinceMidNight / (60 * 60 * 24)) * 360;
                        zapPoints.add(new HabitGraphModel(inRadian, HabitGraphModel.circleType.ZAP_TYPE.ordinal()));
                    }
                }

                List<CheckInsDatabase> checkInDbList = DatabaseEditor.getInstance(getActivity()).getCheckInsBetweenDates(selectedDate,nextDay);
                Log.i("FragDashboard","check in list sizeis "+checkInDbList.size());

                if(checkInDbList!=null){

                    for(int i=0;i<checkInDbList.size();i++){

                        CheckInsDatabase checkInTime = checkInDbList.get(i);

                        // The match uses the habitId field, so while it still holds -100 no
                        // check-in is plotted.
                        if(checkInTime.getHabitId()==habitId){

                            double secondsSinceMidNight = Utilities.secondsSinceMidNight(checkInTime.getUpdatedAt());
                            double inRadian = (secondsSinceMidNight/(60*60*24))*360;

                            if(checkInTime.getType()==CheckInsUtilities.CheckInType.COMPLETED_AT.ordinal()){

                                // Each check-in kind is plotted only when its daily graph switch
                                // is on.
                                if(Utilities.getDailyGraphIsHabitOn(getActivity())) {
                                    zapPoints.add(new HabitGraphModel(inRadian, HabitGraphModel.circleType.CHECK_IN_TYPE.ordinal()));
                                }

                            }else if(checkInTime.getType()==CheckInsUtilities.CheckInType.MISSED_AT.ordinal()){

                                if(Utilities.getDailyGraphIsNoteOn(getActivity())) {
                                    zapPoints.add(new HabitGraphModel(inRadian, HabitGraphModel.circleType.NOTE_TYPE.ordinal()));
                                }

                            }else if(checkInTime.getType()==CheckInsUtilities.CheckInType.URGED_AT.ordinal()){

                                if(Utilities.getDailyGraphIsUrgeOn(getActivity())) {
                                    zapPoints.add(new HabitGraphModel(inRadian, HabitGraphModel.circleType.URGE_TYPE.ordinal()));
                                }
                            }
                        }
                    }
                }

                setHabitGraphDate(getDateFromHabitDaysAccordingToHabitIndex().getTime());

                checkHabitDayValidation();


                // Forward is dimmed at index 0 or below. Backward is dimmed once habitIndex + 1
                // reaches habitDaysTillToday. For example, with 5 days, index 3 keeps it active
                // and index 4 dims it.
                if(habitIndex<=0){
                    habitForwardArrow.setAlpha(0.3f);
                }else{
                    habitForwardArrow.setAlpha(1.0f);
                }

                // The backward arrow moves to a higher index, so it dims at the last counted day.
                if(habitIndex+1<habitDaysTillToday){
                    habitBackwardArrow.setAlpha(1.0f);

                }else{
                    habitBackwardArrow.setAlpha(0.3f);

                }

                if(currentHabitGoal!=null && Utilities.checkIfShouldShowLanrarexThings(getActivity())){
                    checkInPanel.setVisibility(View.VISIBLE);
                }

            }
        }



    }

    /**
     * Undoes the service callbacks and receivers registered in onResume and stops the warning
     * timer.
     */
    @Override
    public void onPause() {

        super.onPause();

        Log.i("PAIUS", "in on pause");

        ServiceCallbackRegistrar.getInstance().removeConnectionStateCallback(this);
        ServiceCallbackRegistrar.getInstance().removePairingCallback(this);

        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiverSleepToggle);

        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiverPageChange);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiverBattery);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiverUpdateList);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiverUpdateCheckIn);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiverUpdateHistory);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiverOpenNote);

        if(connectionWarningTimer!=null) {
            connectionWarningTimer.cancel();
        }
    }

    /**
     * Writes the zap total and replaces the circular graph with a new CircleView built from
     * zapPoints, the index and the number of days. Below 100 zaps the text keeps whatever size it
     * had before.
     */
    void setZapCountAndPoints(){

        if(!isAdded()){
            return;
        }

        if(zapCount>=1000) {
            zapCountText.setTextSize(40f);
        }else if(zapCount>=100){
            zapCountText.setTextSize(55f);
        }

        zapCountText.setText("" + zapCount);

        // On the first call nothing was added yet, so nothing is removed.
        if (circleView != null) {
            activityGraph.removeAllViews();
        }

        circleView = new CircleView(getActivity(), zapPoints,habitIndex,habitDays.size());
        activityGraph.addView(circleView);

    }

    /**
     * Device state changes arrive on a non-UI path, so the handling is posted to the UI thread.
     * Only states 0 and 5 do work: both re-run checkBatteryLevel.
     */
    @Override
    public void onServiceStateChanged(final int newState) {

        if(!isAdded()){
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {


                switch (newState) {


                    case 0:

                        checkBatteryLevel();
                        break;

                    case 1:


                        break;
                    case 2:

                        break;

                    case 3:  // connecting
                        Log.i("FragDashboard","connecting");

                        break;

                    case 4:

                        break;

                    case 5:  // ready
                        Log.i("FragDashboard", "ready in dashboard activity");
                        checkBatteryLevel();

                        break;


                    default:
                        // do nothing here
                        break;
                }
            }
        });

    }

    @Override
    public void onReadingSleepTrackingData(boolean result, boolean fetchMore) {

        Log.i("FragDashboard", "on enable sleep tracking result, dashborad");
        // Clears the static flag that disableSleepTracking set.
        MainActivity.isReadingSleepTrackingData = false;

    }

    /**
     * After a zap log read, the progress dialog is closed, the last day is selected and the zap
     * graph and trend chart are recomputed.
     */
    @Override
    public void onReadingZapLogData(boolean result, boolean fetchMore) {

        Log.i("FragDashboard", "in on read zap log adata");


        if(!isAdded()){
            return;
        }

        if(pd!=null){
            pd.dismissDiaalog();
        }

        habitIndex = habitDays.size()-1;

        calculateZapCountAndPoints();
        setZapCountAndPoints();

        highVal = calculateTrendGraphData();
        setTrendChart();
    }

    @Override
    public void onPercentageUpdate(int percentage, String msg) {

        // One fixed message switches the dialog title; any other message shows the percentage, for
        // example 45 as "45%".
        if(pd!=null && pd.isDialogShowing()){
            if(msg.equals("Please be patient.Processing may take upto 2 minutes")){

                pd.setTitle("Processing Data");

            }else{

                pd.setPercentage(percentage + "%", 0);
            }
        }
    }

    /**
     * Runs the upgrade check for shock clock devices and re-checks the battery warning 1.2 seconds
     * later on the main thread.
     */
    @Override
    public void onDoneReading(){

        Log.i("FragDashboard", "on done reading");

        if(isAdded()){
            if(Utilities.isShockClock(getActivity())){
                CheckIfUserIsUpgradedOrNot(getActivity());
            }
        }

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {

                checkBatteryLevel();
            }
        },1200);

        Log.i("FragDashboard", "going to show ota popup-2");

    }

    private static int hoursDifference(long date1, long date2) {


        final int MILLI_TO_HOUR = 1000 * 60 * 60;

        return (int)((date1 - date2) / MILLI_TO_HOUR);


    }

    /**
     * Fixes the alert list height at 80dp per visible row, so 3 rows at density 2 give 480 pixels,
     * and an empty list gets height 0.
     */
    void setListViewHeight(){

        if(!isAdded()){
            return;
        }


        ViewGroup.LayoutParams params = alertLogsListView.getLayoutParams();
        float itemHeight =TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());

        float size = itemHeight * alertListEntries.size();

        Log.i("FragDashboard","alert list height is "+size);

        params.height = (int) (size);

        alertLogsListView.setLayoutParams(params);
        alertLogsListView.requestLayout();
    }

    /**
     * 50dp per task row, computed the same way as the alert list height.
     */
    void setDailyTasksListViewHeight(){

        if(!isAdded()){
            return;
        }

        ViewGroup.LayoutParams params = dailyTaskList.getLayoutParams();
        float itemHeight =TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());

        float size = itemHeight * dailyTasks.size();

        Log.i("FragDashboard","daily task list height is "+size);

        params.height = (int) (size);

        dailyTaskList.setLayoutParams(params);
        dailyTaskList.requestLayout();
    }

    /**
     * 50dp per course row, computed the same way as the alert list height.
     */
    void setCoursesListViewHeight(){

        if(!isAdded()){
            return;
        }

        ViewGroup.LayoutParams params = coursesList.getLayoutParams();
        float itemHeight =TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());

        float size = itemHeight * subscribedCourses.size();

        Log.i("FragDashboard","daily task list height is "+size);

        params.height = (int) (size);

        coursesList.setLayoutParams(params);
        coursesList.requestLayout();
    }

    /**
     * Shows a title and note in a cancelable dialog with a transparent background; the okay button
     * only closes it.
     */
    void showAlertNote(String title, String note) {

        final Dialog dialog = new Dialog(getActivity(), R.style.PauseDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setCancelable(true);

        dialog.setContentView(R.layout.display_note_dialog);

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView titleTextView = (TextView) dialog.findViewById(R.id.title);
        TextView noteTextView = (TextView) dialog.findViewById(R.id.subTitle);
        titleTextView.setText(title);
        noteTextView.setText(note);
        Button okay = (Button) dialog.findViewById(R.id.okay);
        okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Re-fetches the current habit whenever the surrounding pager reports this fragment as
     * visible.
     */
    @Override
    public void onFragmentVisible() {
        if (isAdded()) {
            Log.i("FragDashboard", "onfragment visible");
            getCurrentHabit();
        }
    }





    /**
     * Formats the time as a date only, for example a time on 5 Apr gives "yyyy-MM-dd" text with
     * that date; the editing screens receive it as the header date.
     */
    public static String getStringForNotesHeaderDate(long milliseconds) {


        SimpleDateFormat formatterForTitle = new SimpleDateFormat("yyyy-MM-dd");


        return formatterForTitle.format(milliseconds);
    }

    /**
     * For an earlier day this opens the urge editor for that date. For the last day it posts an
     * "urged" check-in for habitId, shows any volts banner, optionally fires a remote zap and logs
     * it, then pulls check-ins from the server so the counters update.
     */
    @OnClick(R.id.urgeBtn)
    void urgeBtn() {
        if (habitIndex < habitDays.size() - 1) {
            Calendar calendar = getDateFromHabitDaysAccordingToHabitIndex();

            Bundle bundle = new Bundle();
            bundle.putInt("type", EditCheckInsFragment.CheckInType.URGE.ordinal());
            NotesListItem notesListItem = new NotesListItem();

            notesListItem.setHeaderDate(getStringForNotesHeaderDate(calendar.getTimeInMillis()));
            bundle.putSerializable("listItem", notesListItem);

            push(new EditCheckInsFragment(), bundle);
        } else {
            if (progressBar.getVisibility() == View.VISIBLE) {

                return;
            }
            if (habitId == -100) {
                Toast.makeText(getActivity(), "Please try again later.", Toast.LENGTH_SHORT).show();
                return;
            }
            // The progress bar is shown before the request, which also makes later taps return
            // until the reply hides it.
            progressBar.setVisibility(View.VISIBLE);
            HabitGoalCheckInParam habitGoalCheckInParam = new HabitGoalCheckInParam(new HabitCheckIns(String.valueOf(habitId), "urged"));
            ApiFactory.getInstance().habitGoalCheckIn(habitGoalCheckInParam, new Callback<HabitCheckInResponse>() {
                @Override
                public void success(HabitCheckInResponse habitCheckInResponse, Response response) {
                    progressBar.setVisibility(View.GONE);
                    if (!isAdded()) {
                        return;
                    }
                    if (!habitCheckInResponse.getSuccess()) {
                        if (habitCheckInResponse.getNotice() != null) {
                            Toast.makeText(getActivity(), "" + habitCheckInResponse.getNotice(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("habit", Utilities.getCurrentHabitName(getActivity()));
                        FirebaseAnalytics.getInstance(getActivity()).logEvent("TrackingPanel_Added_Urge",
                                bundle);

                        if (habitCheckInResponse.getVolts() != null) {
                            Volts volts = habitCheckInResponse.getVolts();
                            Utilities.showVoltsBanner(volts.getReason(), volts
                                    .getVolts(), getActivity());
                        }
                        Toast.makeText(getActivity(), getString(R.string
                                .checked_in), Toast.LENGTH_SHORT).show();
                        // With zap-on-urge enabled, the zap is stored locally first, then sent to
                        // the device, and the stimulus logs are synced to the server.
                        if (Utilities.getZapOnUrgeTap(getActivity())) {
                            long now = new Date().getTime();
                            DatabaseEditor.getInstance(getActivity()).
                                    insertZapLogValue
                                            (getActivity(), now,
                                                    1,
                                                    Utilities.getZapRemoteValue
                                                            (getActivity())
                                                    , "zap_type_remote", 0L);
                            ServiceCallbackRegistrar.getInstance()
                                    .takeAction(
                                            1, 1, 640, 640
                                            , Utilities.getZapRemoteValue(getActivity()), false);


                            LoggingUtilities.syncStimuliLogsToServer(getActivity(), false);

                        }
                        CheckInsUtilities.getCheckInsFromServer(getActivity(), false);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    progressBar.setVisibility(View.GONE);
                    if (!isAdded()) {
                        return;
                    }
                    Toast.makeText(getActivity(), "Something went wrong! Please try again later.", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }



    /**
     * Posts a "missed" check-in carrying the note text for habitId, then pulls check-ins from the
     * server. It refuses while habitId is still -100.
     */
    void addNote(String note) {
        if (habitId == -100) {
            Toast.makeText(getActivity(), "Please try again later.", Toast.LENGTH_SHORT).show();
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        HabitGoalCheckInParam habitGoalCheckInParam = new HabitGoalCheckInParam(new HabitCheckIns(String.valueOf(habitId), "missed", note));
        ApiFactory.getInstance().habitGoalCheckIn(habitGoalCheckInParam, new Callback<HabitCheckInResponse>() {
            @Override
            public void success(HabitCheckInResponse habitCheckInResponse, Response response) {
                progressBar.setVisibility(View.GONE);
                if (!isAdded()) {
                    return;
                }
                if (!habitCheckInResponse.getSuccess()) {
                    if (habitCheckInResponse.getNotice() != null) {
                        Toast.makeText(getActivity(), "" + habitCheckInResponse.getNotice(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("habit", Utilities
                            .getCurrentHabitName(getActivity()));
                    FirebaseAnalytics.getInstance
                            (getActivity())
                            .logEvent("TrackingPanel_Added_Note", bundle);
                    if (habitCheckInResponse.getVolts() != null) {
                        Volts volts = habitCheckInResponse.getVolts();
                        Utilities.showVoltsBanner(volts.getReason(), volts
                                .getVolts(), getActivity());
                    }
                    Toast.makeText(getActivity(), getString(R.string.saved_string), Toast.LENGTH_SHORT).show();
                    CheckInsUtilities.getCheckInsFromServer(getActivity(), false);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                progressBar.setVisibility(View.GONE);
                if (!isAdded()) {
                    return;
                }
                Toast.makeText(getActivity(), "Something went wrong! Please try again later.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * For an earlier day this opens the note editor. For the last day it shows a note dialog whose
     * add button turns yellow once text is typed; empty text is refused with a toast and otherwise
     * goes to addNote.
     */
    @OnClick(R.id.openNote)
    void openNote() {
        if (habitIndex < habitDays.size() - 1) {
            Calendar calendar = getDateFromHabitDaysAccordingToHabitIndex();

            Bundle bundle = new Bundle();
            bundle.putInt("type", EditCheckInsFragment.CheckInType.NOTE.ordinal());
            NotesListItem notesListItem = new NotesListItem();

            notesListItem.setHeaderDate(getStringForNotesHeaderDate(calendar.getTimeInMillis()));
            bundle.putSerializable("listItem", notesListItem);

            push(new EditCheckInsFragment(), bundle);
        } else {
            if (progressBar.getVisibility() == View.VISIBLE) {
                return;
            }
            final Dialog dialog = new Dialog(getActivity(), R.style.PauseDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setCancelable(true);

            final RelativeLayout blurryMask;
            dialog.setContentView(R.layout.note_dialog);

            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // Asks for the soft keyboard to be visible when the dialog opens.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

            TextView title = (TextView) dialog.findViewById(R.id.title);
            final EditText editText = (EditText) dialog.findViewById(R.id.editText);
            blurryMask = (RelativeLayout) dialog.findViewById(R.id.blurry_mask);

            final Button add = (Button) dialog.findViewById(R.id.add);
            Button cancel = (Button) dialog.findViewById(R.id.cancel);

            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (editText.getText().toString().equals("")) {
                        add.setBackgroundResource(R.drawable.gray_rounded_background);
                    } else {
                        add.setBackgroundResource(R.drawable.yellow_rounded_background_filled);
                    }
                }
            });

            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editText.getText().toString().equals("")) {
                        Toast.makeText(getActivity(), "Please write something first.", Toast.LENGTH_SHORT).show();
                    } else {
                        addNote(editText.getText().toString());
                        dialog.dismiss();
                        // The blur is removed from the dialog's mask whether the dialog closes
                        // through add or cancel.
                        Blurry.delete(blurryMask);
                    }
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Blurry.delete(blurryMask);

                }
            });

            dialog.show();
        }
    }



    /**
     * Same flow as urgeBtn, but it posts "completed" and fires the remote zap only when
     * zap-on-habit is enabled.
     */
    @OnClick(R.id.habitCheckin)
    void habitCheckIn() {
        if (habitIndex < habitDays.size() - 1) {
            Calendar calendar = getDateFromHabitDaysAccordingToHabitIndex();

            Bundle bundle = new Bundle();
            bundle.putInt("type", EditCheckInsFragment.CheckInType.CHECK_IN.ordinal());
            NotesListItem notesListItem = new NotesListItem();

            notesListItem.setHeaderDate(getStringForNotesHeaderDate(calendar.getTimeInMillis()));
            bundle.putSerializable("listItem", notesListItem);

            push(new EditCheckInsFragment(), bundle);
        } else {
            if (progressBar.getVisibility() == View.VISIBLE) {
                return;
            }
            if (habitId == -100) {
                Toast.makeText(getActivity(), "Please try again later.", Toast.LENGTH_SHORT).show();
                return;
            }
            progressBar.setVisibility(View.VISIBLE);
            HabitGoalCheckInParam habitGoalCheckInParam = new HabitGoalCheckInParam(new HabitCheckIns(String.valueOf(habitId), "completed"));
            ApiFactory.getInstance().habitGoalCheckIn(habitGoalCheckInParam, new Callback<HabitCheckInResponse>() {
                @Override
                public void success(HabitCheckInResponse habitCheckInResponse, Response response) {
                    progressBar.setVisibility(View.GONE);
                    if (!isAdded()) {
                        return;
                    }
                    if (!habitCheckInResponse.getSuccess()) {
                        if (habitCheckInResponse.getNotice() != null) {
                            Toast.makeText(getActivity(), "" + habitCheckInResponse.getNotice(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("habit", Utilities.getCurrentHabitName(getActivity()));
                        FirebaseAnalytics.getInstance(getActivity()).logEvent
                                ("TrackingPanel_Added_Habit",
                                        bundle);

                        if (habitCheckInResponse.getVolts() != null) {
                            Volts volts = habitCheckInResponse.getVolts();
                            Utilities.showVoltsBanner(volts.getReason(), volts
                                    .getVolts(), getActivity());
                        }

                        Toast.makeText(getActivity(), getString(R.string
                                .checked_in), Toast.LENGTH_SHORT).show();

                        if (Utilities.getZapOnHabitTap(getActivity())) {
                            long now = new Date().getTime();
                            DatabaseEditor.getInstance(getActivity()).
                                    insertZapLogValue
                                            (getActivity(), now,
                                                    1,
                                                    Utilities.getZapRemoteValue
                                                            (getActivity())
                                                    , "zap_type_remote", 0L);
                            ServiceCallbackRegistrar.getInstance()
                                    .takeAction(
                                            1, 1, 640, 640
                                            , Utilities.getZapRemoteValue(getActivity()), false);

                            LoggingUtilities.syncStimuliLogsToServer(getActivity(), false);
                        }
                        CheckInsUtilities.getCheckInsFromServer(getActivity(), false);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    progressBar.setVisibility(View.GONE);
                    if (!isAdded()) {
                        return;
                    }
                    Toast.makeText(getActivity(), "Something went wrong! Please try again later.", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Polls the server for check-ins from the last 60 seconds and merges a non-empty reply into
     * the four lists. Each merge ends by recounting the selected day, so one reply recounts four
     * times.
     */
    void getCheckInsForPast1Minute() {
        CheckinPastDaysParam checkinPastDaysParam = new CheckinPastDaysParam(new CheckInsPastDays("seconds", 60));
        ApiFactory.getInstance().checkInsForDays(checkinPastDaysParam, new Callback<List<CheckInPastDaysResponse>>() {
            @Override
            public void success(List<CheckInPastDaysResponse> polledCheckIns,
                                Response response) {
                if (polledCheckIns != null && polledCheckIns.size
                        () > 0) {
                    Log.i("FragDashboard", "checkins of 1 minute range");
                    addDataInCheckIns(polledCheckIns);
                    addDataInUrges(polledCheckIns);
                    addDataInNotes(polledCheckIns);
                    addDataInUpdatedNotes(polledCheckIns);
                }

            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /**
     * Appends polled check-ins that have a completedAt and whose id is not yet in the list. For an
     * existing list [5, 8], polled ids [8, 9] add only 9, and only if 9 has a completedAt.
     */
    void addDataInCheckIns(List<CheckInPastDaysResponse> polledCheckIns) {
        for (int i = 0; i < polledCheckIns.size(); i++) {
            if (checkInPastDaysResponsesList.size() > 0) {
                boolean doesNotExist = false;
                boolean completedAtNotEmpty;
                for (int j = 0; j < checkInPastDaysResponsesList.size(); j++) {
                    // The entry counts as new only when the loop reaches the last stored item
                    // without an id match; a match breaks out with the flag still false.
                    if (polledCheckIns.get(i).getId() != checkInPastDaysResponsesList.get(j).getId()) {
                        if (j == checkInPastDaysResponsesList.size() - 1) {
                            completedAtNotEmpty = polledCheckIns.get(i)
                                    .getCompletedAt() != null;
                            if (completedAtNotEmpty) {
                                doesNotExist = true;
                            }
                        }
                    } else {
                        break;
                    }
                }
                if (doesNotExist) {
                    checkInPastDaysResponsesList.add(polledCheckIns.get(i));
                }
            } else {
                boolean completedAtNotEmpty = polledCheckIns.get(i)
                        .getCompletedAt() != null;
                if (completedAtNotEmpty) {
                    checkInPastDaysResponsesList.add(polledCheckIns.get(i));
                }

            }
        }

        setCheckInCountAndToday();

    }


    /**
     * Same id check as addDataInCheckIns, applied to entries that carry a note.
     */
    void addDataInUpdatedNotes(List<CheckInPastDaysResponse> polledCheckIns) {
        for (int i = 0; i < polledCheckIns.size(); i++) {
            if (updatedNotesPastDaysResponsesList.size() > 0) {
                boolean doesNotExist = false;
                boolean completedAtNotEmpty;
                for (int j = 0; j < updatedNotesPastDaysResponsesList.size(); j++) {
                    if (polledCheckIns.get(i).getId() != updatedNotesPastDaysResponsesList
                            .get(j).getId()) {
                        if (j == updatedNotesPastDaysResponsesList.size() - 1) {
                            completedAtNotEmpty = polledCheckIns.get(i)
                                    .getNote() != null
                                    && polledCheckIns.get(i)
                                    .getSkippedAt() != null;
                            if (completedAtNotEmpty) {
                                doesNotExist = true;
                            }
                        }
                    } else {
                        break;
                    }
                }
                if (doesNotExist) {
                    updatedNotesPastDaysResponsesList.add(polledCheckIns.get(i));
                }
            } else {
                boolean completedAtNotEmpty = polledCheckIns.get(i)
                        .getNote() != null;
                if (completedAtNotEmpty) {
                    updatedNotesPastDaysResponsesList.add(polledCheckIns.get(i));
                }

            }
        }

        setCheckInCountAndToday();

    }


    /**
     * Same id check as addDataInCheckIns, keeping entries with a non-null note.
     */
    void addDataInNotes(List<CheckInPastDaysResponse> polledCheckIns) {
        for (int i = 0; i < polledCheckIns.size(); i++) {
            if (notesPastDaysResponsesList.size() > 0) {
                boolean doesNotExist = false;
                boolean completedAtNotEmpty;
                for (int j = 0; j < notesPastDaysResponsesList.size(); j++) {
                    if (polledCheckIns.get(i).getId() != notesPastDaysResponsesList
                            .get(j).getId()) {
                        if (j == notesPastDaysResponsesList.size() - 1) {
                            completedAtNotEmpty = polledCheckIns.get(i)
                                    .getNote() != null;
                            if (completedAtNotEmpty) {
                                doesNotExist = true;
                            }
                        }
                    } else {
                        break;
                    }
                }
                if (doesNotExist) {
                    notesPastDaysResponsesList.add(polledCheckIns.get(i));
                }
            } else {
                boolean completedAtNotEmpty = polledCheckIns.get(i)
                        .getNote() != null;
                if (completedAtNotEmpty) {
                    notesPastDaysResponsesList.add(polledCheckIns.get(i));
                }

            }
        }

        setCheckInCountAndToday();

    }


    /**
     * Same id check as addDataInCheckIns, keeping entries with a non-null urgedAt.
     */
    void addDataInUrges(List<CheckInPastDaysResponse> polledCheckIns) {
        for (int i = 0; i < polledCheckIns.size(); i++) {
            if (urgesPastDaysResponsesList.size() > 0) {
                boolean doesNotExist = false;
                boolean completedAtNotEmpty;
                for (int j = 0; j < urgesPastDaysResponsesList.size(); j++) {
                    if (polledCheckIns.get(i).getId() != urgesPastDaysResponsesList
                            .get(j).getId()) {
                        if (j == urgesPastDaysResponsesList.size() - 1) {
                            completedAtNotEmpty = polledCheckIns.get(i)
                                    .getUrgedAt() != null;
                            if (completedAtNotEmpty) {
                                doesNotExist = true;
                            }
                        }
                    } else {
                        break;
                    }
                }
                if (doesNotExist) {
                    urgesPastDaysResponsesList.add(polledCheckIns.get(i));
                }
            } else {
                boolean completedAtNotEmpty = polledCheckIns.get(i)
                        .getUrgedAt() != null;
                if (completedAtNotEmpty) {
                    urgesPastDaysResponsesList.add(polledCheckIns.get(i));
                }

            }
        }

        setCheckInCountAndToday();

    }

    @Override
    public void onEnableSleepTrackingResult(boolean status)
    {

    }

    /**
     * Shows each task's name with a filled or empty tick. Recycled row views are reused, so the
     * tick is set in both branches.
     */
    public static class DailyTaskAdapter extends ArrayAdapter<DailyTasks> {

        int layoutResourceId;
        Context mContext;
        List <DailyTasks> data = null;
        View firstElement;

        public DailyTaskAdapter(Context context, int layoutResourceId, List <DailyTasks> data) {
            super(context, layoutResourceId, data);
            this.layoutResourceId = layoutResourceId;
            this.mContext = context;
            this.data = data;
            firstElement = null;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            DailyTasks dailyTask;
            if (v == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                v = inflater.inflate(layoutResourceId, parent, false);
            }
            dailyTask = data.get(position);

            LatoRegularTextView taskText = (LatoRegularTextView) v.findViewById(R.id.taskText);
            ImageView taskTick = (ImageView) v.findViewById(R.id.taskTick);

            taskText.setText(dailyTask.getName());

            if(dailyTask.getIsCompleted()){
                taskTick.setBackgroundResource(R.drawable.checkmark);
            }else {
                taskTick.setBackgroundResource(R.drawable.checkmark_empty);
            }

            return v;
        }
        public View getFirstElement(){

            return firstElement;
        }
    }

    /**
     * Reuses the daily task row layout and hides its tick, so only the course name shows.
     */
    public class CoursesAdapter extends ArrayAdapter<CoursesForHabitResponse> {

        int layoutResourceId;
        Context mContext;
        List <CoursesForHabitResponse> data = null;
        View firstElement;

        public CoursesAdapter(Context context, int layoutResourceId, List <CoursesForHabitResponse> data) {
            super(context, layoutResourceId, data);
            this.layoutResourceId = layoutResourceId;
            this.mContext = context;
            this.data = data;
            firstElement = null;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            CoursesForHabitResponse course;
            if (v == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                v = inflater.inflate(layoutResourceId, parent, false);
            }
            course = data.get(position);

            LatoRegularTextView taskText = (LatoRegularTextView) v.findViewById(R.id.taskText);
            ImageView taskTick = (ImageView) v.findViewById(R.id.taskTick);

            taskTick.setVisibility(View.GONE);
            taskText.setText(course.getName());

            return v;
        }
        public View getFirstElement(){

            return firstElement;
        }
    }

    /**
     * Highlights the button of the current trend mode and dims the other two; the fourth enum
     * constant matches no case and changes nothing.
     */
    void setButtonsState()
    {
        switch (trendStates)
        {
            case PER_DAY :
                weeklyBtn.setTextColor(getResources().getColor(R.color.white_50_alpha));
                monthlyBtn.setTextColor(getResources().getColor(R.color.white_50_alpha));
                dailyBtn.setTextColor(getResources().getColor(R.color.blue_app_alpha));

                dailyBtn.setBackgroundResource(R.drawable.left_rounded_white_alpha);
                monthlyBtn.setBackgroundResource(R.color.transparent);
                weeklyBtn.setBackgroundResource(R.color.transparent);
                break;
            case PER_WEEK :
                weeklyBtn.setTextColor(getResources().getColor(R.color.blue_app_alpha));
                monthlyBtn.setTextColor(getResources().getColor(R.color.white_50_alpha));
                dailyBtn.setTextColor(getResources().getColor(R.color.white_50_alpha));

                weeklyBtn.setBackgroundResource(R.color.white);
                monthlyBtn.setBackgroundResource(R.color.transparent);
                dailyBtn.setBackgroundResource(R.color.transparent);
                break;
            case PER_MONTH :
                weeklyBtn.setTextColor(getResources().getColor(R.color.white_50_alpha));
                monthlyBtn.setTextColor(getResources().getColor(R.color.blue_app_alpha));
                dailyBtn.setTextColor(getResources().getColor(R.color.white_50_alpha));

                monthlyBtn.setBackgroundResource(R.drawable.right_rounded_white_alpha);
                dailyBtn.setBackgroundResource(R.color.transparent);
                weeklyBtn.setBackgroundResource(R.color.transparent);
                break;
        }
    }

    /**
     * Maps an axis value to a label by truncating it to an array index, so 2.7 reads mValues[2].
     */
    public class MyXAxisValueFormatter implements IAxisValueFormatter {

        private String[] mValues;

        public MyXAxisValueFormatter(String[] values) {
            this.mValues = values;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // "value" represents the position of the label on the axis (x or y)
            return mValues[(int) value];
        }

        /** this is only needed if numbers are returned, else return 0 */
        @Override
        public int getDecimalDigits() { return 0; }
    }
    void setActivityTabShockClock()
    {

    }

    public void setLockViewPagerInterfaceListner(LockViewPagerInterface lockViewPagerInterface)
    {
        this.lockViewPagerInterface = lockViewPagerInterface;
    }

    /**
     * Weekly mode keeps the average panel and sizes the chart to graphWidth. highVal is computed
     * before setTrendChart reads it, and setButtonsState runs after the mode change.
     */
    @OnClick(R.id.weeklyBtn) void weeklyBtnClicked()
    {
        this.trendStates = TrendStates.PER_WEEK;
        this.highVal = calculateTrendGraphData();
        setTrendChart();
        setButtonsState();
        trendChartAverageLayout.setVisibility(View.VISIBLE);

        trendGraphLayout.getLayoutParams().width = (int)graphWidth;
        trendChart.getLayoutParams().width = (int)graphWidth;
    }
    /**
     * Monthly mode hides the average panel and lets the chart take the full parent width for its
     * 30 bars.
     */
    @OnClick(R.id.monthlyBtn) void monthlyBtnClicked()
    {
        this.trendStates = TrendStates.PER_MONTH;
        this.highVal = calculateTrendGraphData();
        setTrendChart();
        setButtonsState();
        trendChartAverageLayout.setVisibility(View.GONE);
        trendGraphLayout.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
        trendChart.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;

    }
    /**
     * Daily mode shows 24 hourly bars at graphWidth with the average panel visible.
     */
    @OnClick(R.id.dailyBtn) void dailyBtnClicked()
    {
        this.trendStates = TrendStates.PER_DAY;
        this.highVal = calculateTrendGraphData();
        setTrendChart();
        setButtonsState();
        trendChartAverageLayout.setVisibility(View.VISIBLE);
        trendGraphLayout.getLayoutParams().width = (int)graphWidth;
        trendChart.getLayoutParams().width = (int)graphWidth;

    }


    @Override
    public void onSuccess()
    {
    }

    @Override
    public void onFailure(String failureStatus)
    {
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b)
    {
    }
    @Override
    public void progressBarIndicator(boolean startDialog, String msg) {
    }


    /**
     * Asks the server whether the device with this serial number is upgraded. It counts as
     * upgraded when the reply says "true" or the stored purchase preference equals the device
     * serial. On failure only the preference is checked.
     */
    private void CheckIfUserIsUpgradedOrNot(final Context context)
    {
        String macAddress = Utilities.getSerialNumber(context);
        Log.i("FragDashboard", "serial number is "+macAddress);
        ApiFactory.getInstance().getUpgradeStatus(macAddress, new Callback <UpgradeResponse>()
        {
            @Override
            public void success(UpgradeResponse upgradeResponse, Response response)
            {
                if(upgradeResponse!=null) {
                    Log.i("FragDashboard", "upgrade response is: " + upgradeResponse.getUpgrade());

                    if (upgradeResponse.getUpgrade() != null) {
                        String macId = PreferenceManager.getDefaultSharedPreferences(context).getString("macaddress-purchase-pref", "");
                        if (upgradeResponse.getUpgrade().equals("true") || macId.equals(Utilities.getSerialNumber(context))) {
                            isLanrarexUpgraded = true; // is upgraded
                        } else isLanrarexUpgraded = false; // not upgraded
                    } else isLanrarexUpgraded = false;
                }else {
                    isLanrarexUpgraded = false;
                }
                if (!isLanrarexUpgraded)
                { // is not upgraded.
                    Log.i("FragDashboard", "going to pop from user is not upgraded");
                }
            }

            @Override
            public void failure(RetrofitError error)
            {
                // if was upgraded previously, still have access to it even if no connection.
                if (PreferenceManager.getDefaultSharedPreferences(context).getString("macaddress-purchase-pref", "").equals(Utilities.getSerialNumber(context))){
                    isLanrarexUpgraded = true;
                }
                else {
                    isLanrarexUpgraded = false;

                }
                if (!isLanrarexUpgraded) { // not upgraded
                    Log.i("FragDashboard", "going to pop from user is not upgraded failed");
                }
            }
        });
    }

    @OnClick (R.id.seeAllLogs)
    void seeAllLogs(){
        // AlertLogsActivity is opened only when there are more logs than the four shown, and it
        // receives the whole list.
        if(alertLogValues!=null){
            if(alertLogValues.size()>4){
                Intent alertsLogs = new Intent(getActivity(),AlertLogsActivity.class);
                alertsLogs.putExtra("list", (Serializable) alertLogValues);
                startActivity(alertsLogs);
            }
        }
    }
    void showAlertListView(){
        // The dashboard shows the newest 4 logs; "see all" opens the rest.
        alertListEntries = new ArrayList<>(alertLogValues.subList(0, Math.min(4, alertLogValues.size())));
        adapter = new AlertAdapter(getActivity(), R.layout.alert_log_list_item, alertListEntries);
        alertLogsListView.setAdapter(adapter);
        seeAllLogsBtn.setVisibility(alertLogValues.size() > 4 ? View.VISIBLE : View.GONE);
        setListViewHeight();
    }


    @Override
    public void onAlarmStateChanged(int onOffAlarm, int timeSpinner, int sleepHours, int randomMinutes, byte[] followAlongArray)
    {
    }

    /**
     * Draws one history row with timeline lines, title, local time and icon. In edit mode the row
     * shows its delete button and a shaking icon.
     */
    public class AlertAdapter extends ArrayAdapter<HistoryLogsResponse> {

        Context mContext;
        public ImageLoader imageLoader;
        int layoutResourceId;
        View firstElement;

        List <HistoryLogsResponse> data = null;

        public AlertAdapter(Context context, int layoutResourceId, List <HistoryLogsResponse> data) {
            super(context, layoutResourceId, data);
            this.layoutResourceId = layoutResourceId;
            this.mContext = context;
            this.data = data;
            imageLoader = new ImageLoader(context, R.drawable.alert_others);
            firstElement = null;

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = convertView;
            final HistoryLogsResponse historyLog;
            if (v == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                v = inflater.inflate(layoutResourceId, parent, false);
            }
            historyLog = data.get(position);

            LatoBoldTextView alertTitle = (LatoBoldTextView) v.findViewById(R.id.alertTitle);
            LatoRegularTextView timeAlert = (LatoRegularTextView) v.findViewById(R.id.timeAlert);
            final ImageView alertIcon = (ImageView) v.findViewById(R.id.icon);
            ImageView forward_arrow = (ImageView) v.findViewById(R.id.forward_arrow);
            LatoRegularTextView arrow_desc = (LatoRegularTextView) v.findViewById(R.id.arrow_descAlert);
            ImageView deleteBtn = (ImageView) v.findViewById(R.id.delete);
            ImageView upper_line = (ImageView) v.findViewById(R.id.above_line);
            ImageView lower_line = (ImageView) v.findViewById(R.id.below_line);

            // The top line is hidden for the first row, and the bottom line only for the last row
            // when nothing is left beyond the four shown.
            if (position == 0) upper_line.setVisibility(View.INVISIBLE);
            else upper_line.setVisibility(View.VISIBLE);

            if (position == alertListEntries.size() - 1 && alertLogValues.size() <= 4)
                lower_line.setVisibility(View.INVISIBLE);
            else
                lower_line.setVisibility(View.VISIBLE);

            if (historyLog.getNoteData() != null) {
                forward_arrow.setVisibility(View.VISIBLE);
                arrow_desc.setVisibility(View.VISIBLE);
            } else {
                forward_arrow.setVisibility(View.GONE);
                arrow_desc.setVisibility(View.GONE);
            }


            if (isAlertListInEditMode) {

                deleteBtn.setVisibility(View.VISIBLE);
                arrow_desc.setVisibility(View.GONE);
                forward_arrow.setVisibility(View.GONE);
                alertIcon.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake));
            } else {

                alertIcon.clearAnimation();
                deleteBtn.setVisibility(View.GONE);

            }

            alertTitle.setText(historyLog.getMessage());

            // Times are parsed as UTC timestamps with milliseconds. A parse failure keeps dt at
            // the current time, so the row shows the current time.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date dt = new Date();
            try {
                dt = dateFormat.parse(historyLog.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            Calendar cal_expDate = Calendar.getInstance();
            cal_expDate.setTimeInMillis(dt.getTime());

            // The hour and minute are taken in the device's time zone and formatted by
            // Utilities.getTimeFormat, which returns two parts joined with a space.
            ArrayList<String> timeArr = Utilities.getTimeFormat(cal_expDate.get(Calendar.HOUR_OF_DAY), cal_expDate.get(Calendar.MINUTE), getActivity());
            timeAlert.setText(timeArr.get(0) + " " + timeArr.get(1));

            if (alertIcon != null) {
                // The image loader is created with a default drawable for rows whose icon cannot
                // be loaded.
                imageLoader.DisplayImage(historyLog.getIcon(), alertIcon);
            }

            // The long press is consumed here and does nothing else.
            alertIcon.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return true;
                }
            });


            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            return v;
        }
        public View getFirstElement(){
            return firstElement;
        }

    }


    /**
     * The hover button runs the same zap log read as a long press on the zap count.
     */
    @OnClick(R.id.hoverSeeAll) void openDailyTrendHelp() { readZapLogs(); }

    @OnClick(R.id.ongoingTracking) void openTrackingPanelHelp() {
        openNotesScreen();
    }

    /**
     * Opens the habit's notes detail with its id and name; it does nothing without a current
     * habit.
     */
    void openNotesScreen() {
        if(currentHabitGoal!=null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isFinished", false);
            bundle.putBoolean("fromDashboard", true);
            bundle.putInt("id", currentHabitGoal.getId());
            bundle.putString("name", currentHabitGoal.getName());
            push(new NotesDetailFragment(), bundle);
        }
    }

    /**
     * Shows a full-screen dialog over a blurred copy of the activity content, with the local day
     * count first. Once a current habit exists, the server's total and active day counts replace
     * it; without a reply, or on failure, the validated-days section is hidden.
     */
    @OnClick(R.id.validationDaysHover) void openHabitValidationScreen() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.habit_validation_day_dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        BlurView blurView = (BlurView) dialog.findViewById(R.id.blurView);

        View decorView = getActivity().getWindow().getDecorView();
        //ViewGroup you want to start blur from. Choose root as close to BlurView in hierarchy as possible.
        final ViewGroup rootView = (ViewGroup) decorView.findViewById(android.R.id.content);
        //Set drawable to draw in the beginning of each blurred frame (Optional).
        //Can be used in case your layout has a lot of transparent space and your content
        //gets kinda lost after after blur is applied.
        Drawable windowBackground = decorView.getBackground();

        // The blur is taken from the activity's content root with a radius of 10, drawn over the
        // window background.
        blurView.setupWith(rootView)
                .windowBackground(windowBackground)
                .blurRadius(10);

        final LinearLayout backArrow = (LinearLayout) dialog.findViewById(R.id.back_arrow);
        final SlidePercentageView validateDaysSlide = (SlidePercentageView) dialog.findViewById(R.id.validateDaysSlide);
        final SlidePercentageView numberOfDaysSlide = (SlidePercentageView) dialog.findViewById(R.id.numberOfDaysSlide);
        final LatoRegularTextView currentHabitDay = ((LatoRegularTextView)dialog.findViewById(R.id.currentHabitDay));
        final LatoRegularTextView daysValidText = ((LatoRegularTextView)dialog.findViewById(R.id.daysValidText));
        final LatoRegularTextView webLink = ((LatoRegularTextView)dialog.findViewById(R.id.webLink));
        final RelativeLayout validatedDaysLayout = (RelativeLayout) dialog.findViewById(R.id.validatedDaysLayout);
        final RelativeLayout currentDaysLayout = (RelativeLayout) dialog.findViewById(R.id.currentDaysLayout);
        RelativeLayout backgroundLayout = (RelativeLayout) dialog.findViewById(R.id.backgroundLayout);
        backgroundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        webLink.setMovementMethod(LinkMovementMethod.getInstance());

        // habitDaysTillToday is already a count of habit days, and its initial -1 means no habit
        // day is known yet. So 1 shows as "1/21", 6 as "6/21", and -1 as "0/21".
        final int numberOfHabitDays = habitDaysTillToday >= 0 ? habitDaysTillToday : 0;
        numberOfDaysSlide.setCurrentNumber(numberOfHabitDays);
        numberOfDaysSlide.setTotalNumber(21);
        numberOfDaysSlide.setmBarDrawable(getResources().getDrawable(R.drawable.sleep_slide_bar_green));
        currentHabitDay.setText(numberOfHabitDays + "/21");


        if(currentHabitGoal!=null) {
            ApiFactory.getInstance().getHabitDaysInfo(String.valueOf(currentHabitGoal.getId()), new Callback <HabitDaysInfoResponse>() {
                @Override
                public void success(HabitDaysInfoResponse habitDaysInfoResponse, Response response) {
                    if(habitDaysInfoResponse!=null){
                        // The server's total replaces the local day count set above, and the bar
                        // switches to the sky blue drawable.
                        currentHabitDay.setText(habitDaysInfoResponse.getTotalDays() + "/21");
                        daysValidText.setText(habitDaysInfoResponse.getActiveDays() + "");
                        //Update slides (Total days and active days) with params
                        // total Days and active days

                        numberOfDaysSlide.setCurrentNumber(habitDaysInfoResponse.getTotalDays());
                        numberOfDaysSlide.setTotalNumber(21);
                        numberOfDaysSlide.setmBarDrawable(getResources().getDrawable(R.drawable.slide_bar_sky_blue));

                        validateDaysSlide.setCurrentNumber(habitDaysInfoResponse.getActiveDays());
                        validateDaysSlide.setTotalNumber(21);
                        validateDaysSlide.setmBarDrawable(getResources().getDrawable(R.drawable.slide_bar_green_validate));
                        validatedDaysLayout.setVisibility(View.VISIBLE);
                        currentDaysLayout.setVisibility(View.VISIBLE);

                    } else {
                        validatedDaysLayout.setVisibility(View.GONE);
                        currentDaysLayout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    validatedDaysLayout.setVisibility(View.GONE);
                    currentDaysLayout.setVisibility(View.VISIBLE);
                }
            });
        }

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    int deleteAlertFromGlobalArray(long id){
        return 0;
    }
}
