/*
 * Wires FragmentDashboard to its inflated layout in a single constructor pass. The constructor
 * resolves every id under the given root, assigns the fragment's fields and installs 27 click
 * listeners and 1 long-click listener that forward to fragment methods. This object keeps the
 * fragment and each view that got a listener; unbind later uses them to null the fragment's fields
 * and remove those listeners. The fragment's own code can rely on non-null view fields only
 * between the constructor and unbind.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.lanrarex.breakingbadhabits.CircularSeekBar;
import com.lanrarex.breakingbadhabits.CustomScrollView;
import com.lanrarex.breakingbadhabits.LatoBoldTextView;
import com.lanrarex.breakingbadhabits.LatoHeavyTextView;
import com.lanrarex.breakingbadhabits.LatoLightTextView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;

/**
 * Binds FragmentDashboard's 78 views and 28 click handlers to its layout. Every lookup throws if
 * its id is missing or the view has another type; unbind may run only once.
 */
public class FragmentDashboard_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind reads a null here as a repeated call and
   * throws.
   */
  private FragmentDashboard target;

  /**
   * The first twelve ...ClickView fields, through weeklyBtnClickView, refer to views that also
   * have fragment fields. The rest, from weeklyTrendBtnClickView on, belong to click-only views,
   * so these fields are their only references here.
   */
  private View dailyTaskPanelClickView;

  private View backHomeClickView;

  private View connectionWarningClickView;

  private View dailyBtnClickView;

  private View editHabitLayoutClickView;

  private View habitBackwardArrowClickView;

  private View habitForwardArrowClickView;

  private View monthlyBtnClickView;

  private View noteMinusBtnClickView;

  private View playClickView;

  private View urgeBtnClickView;

  private View weeklyBtnClickView;

  private View weeklyTrendBtnClickView;

  private View dailyTrendBtnClickView;

  private View journalBtnClickView;

  private View cancelBtnVideoClickView;

  private View customHabitEditHabitClickView;

  private View calenderViewActionClickView;

  private View habitMinusClickView;

  private View urgesMinusClickView;

  private View disconnectLanrarexClickView;

  private View openNoteClickView;

  private View habitCheckinClickView;

  private View seeAllLogsClickView;

  private View hoverSeeAllClickView;

  private View ongoingTrackingClickView;

  private View validationDaysHoverClickView;

  /**
   * This view carries a long-click listener, not a click listener, and unbind clears it with the
   * matching setter.
   */
  private View zapCountClickView;

  /**
   * Lookups run top to bottom; the first missing id or wrong type throws, leaving every field
   * assigned before it in place. Views with both a field and a handler are fetched once and cast,
   * so the stored view is the one that receives the listener.
   */
  public FragmentDashboard_ViewBinding(final FragmentDashboard target, View source) {
    this.target = target;

    View view;
    // The field DailyTaskPanel starts with a capital letter; its tap calls
    // openDailyTaskDetailScreen.
    view = Utils.findRequiredView(source, R.id.DailyTaskPanel, "field 'DailyTaskPanel' and method 'openDailyTaskDetailScreen'");
    target.DailyTaskPanel = Utils.castView(view, R.id.DailyTaskPanel, "field 'DailyTaskPanel'", LinearLayout.class);
    dailyTaskPanelClickView = view;
    // ButterKnife's DebouncingOnClickListener drops further clicks until its re-enable post runs
    // on the main thread, so a double tap runs the handler once; the same holds for every click
    // listener below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openDailyTaskDetailScreen();
      }
    });
    // Stored-only views, with no listeners from this class, run from here up to the next
    // findRequiredView call; the same pattern repeats throughout.
    target.activityBelowLayout = Utils.findRequiredViewAsType(source, R.id.activityBelowLayout, "field 'activityBelowLayout'", LinearLayout.class);
    target.activityGraph = Utils.findRequiredViewAsType(source, R.id.activityGraph, "field 'activityGraph'", FrameLayout.class);
    target.activityGraphLayout = Utils.findRequiredViewAsType(source, R.id.activityGraphLayout, "field 'activityGraphLayout'", RelativeLayout.class);
    // The id alertLogsList maps to the field alertLogsListView.
    target.alertLogsListView = Utils.findRequiredViewAsType(source, R.id.alertLogsList, "field 'alertLogsListView'", ListView.class);
    target.averageDaysText = Utils.findRequiredViewAsType(source, R.id.averageDaysText, "field 'averageDaysText'", LatoRegularTextView.class);
    target.averageTrendText = Utils.findRequiredViewAsType(source, R.id.averageTrend, "field 'averageTrendText'", LatoRegularTextView.class);
    // The id back_home maps to the field backHome, and a tap calls goBack; backHomeInsight below
    // is stored only.
    view = Utils.findRequiredView(source, R.id.back_home, "field 'backHome' and method 'goBack'");
    target.backHome = Utils.castView(view, R.id.back_home, "field 'backHome'", ImageView.class);
    backHomeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
    target.backHomeInsight = Utils.findRequiredViewAsType(source, R.id.back_home_insight, "field 'backHomeInsight'", ImageView.class);
    target.calenderOpenArrow = Utils.findRequiredViewAsType(source, R.id.calenderOpenArrow, "field 'calenderOpenArrow'", ImageView.class);
    target.calenderView = Utils.findRequiredViewAsType(source, R.id.calenderView, "field 'calenderView'", RecyclerView.class);
    target.calenderViewLayout = Utils.findRequiredViewAsType(source, R.id.calenderViewLayout, "field 'calenderViewLayout'", LinearLayout.class);
    target.checkInPanel = Utils.findRequiredViewAsType(source, R.id.checkInPanel, "field 'checkInPanel'", LinearLayout.class);
    // connectionWarning is a Button whose tap calls connect.
    view = Utils.findRequiredView(source, R.id.connectionWarning, "field 'connectionWarning' and method 'connect'");
    target.connectionWarning = Utils.castView(view, R.id.connectionWarning, "field 'connectionWarning'", Button.class);
    connectionWarningClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.connect();
      }
    });
    target.courseLayout = Utils.findRequiredViewAsType(source, R.id.courseLayout, "field 'courseLayout'", LinearLayout.class);
    target.coursesList = Utils.findRequiredViewAsType(source, R.id.coursesList, "field 'coursesList'", ListView.class);
    // dailyBtn, weeklyBtn and monthlyBtn each forward to their own handler; any switching between
    // them happens in the fragment, not here.
    view = Utils.findRequiredView(source, R.id.dailyBtn, "field 'dailyBtn' and method 'dailyBtnClicked'");
    target.dailyBtn = Utils.castView(view, R.id.dailyBtn, "field 'dailyBtn'", Button.class);
    dailyBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dailyBtnClicked();
      }
    });
    target.dailyTaskList = Utils.findRequiredViewAsType(source, R.id.dailyTaskList, "field 'dailyTaskList'", ListView.class);
    // dailyTaskSeekBar and habitCompletionSeekBar are CircularSeekBar views; this class sets no
    // listener on either.
    target.dailyTaskSeekBar = Utils.findRequiredViewAsType(source, R.id.dailyTaskSeekBar, "field 'dailyTaskSeekBar'", CircularSeekBar.class);
    target.dayValidatedIcon = Utils.findRequiredViewAsType(source, R.id.dayValidatedIcon, "field 'dayValidatedIcon'", ImageView.class);
    // editHabitLayout is clickable and calls editHabitClicked, while editHabitLayoutFake below is
    // stored only.
    view = Utils.findRequiredView(source, R.id.editHabitLayout, "field 'editHabitLayout' and method 'editHabitClicked'");
    target.editHabitLayout = Utils.castView(view, R.id.editHabitLayout, "field 'editHabitLayout'", RelativeLayout.class);
    editHabitLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editHabitClicked();
      }
    });
    target.editHabitLayoutFake = Utils.findRequiredViewAsType(source, R.id.editHabitLayoutFake, "field 'editHabitLayoutFake'", RelativeLayout.class);
    target.graphHabitMainLayout = Utils.findRequiredViewAsType(source, R.id.graphHabitMainLayout, "field 'graphHabitMainLayout'", RelativeLayout.class);
    // The backward arrow calls showLastDaysActivities; its forward counterpart further down calls
    // showHabitNextActivity.
    view = Utils.findRequiredView(source, R.id.habitBackwardArrow, "field 'habitBackwardArrow' and method 'showLastDaysActivities'");
    target.habitBackwardArrow = Utils.castView(view, R.id.habitBackwardArrow, "field 'habitBackwardArrow'", LinearLayout.class);
    habitBackwardArrowClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showLastDaysActivities();
      }
    });
    target.habitCompletionSeekBar = Utils.findRequiredViewAsType(source, R.id.habitCompletionSeekBar, "field 'habitCompletionSeekBar'", CircularSeekBar.class);
    // The id activity_habit_count maps to habitCount; noteCountText and urgesCountText follow the
    // same activity_... id pattern.
    target.habitCount = Utils.findRequiredViewAsType(source, R.id.activity_habit_count, "field 'habitCount'", LatoHeavyTextView.class);
    target.habitDateCalender = Utils.findRequiredViewAsType(source, R.id.habitDateCalender, "field 'habitDateCalender'", LatoRegularTextView.class);
    target.habitDateText = Utils.findRequiredViewAsType(source, R.id.habitDate, "field 'habitDateText'", LatoRegularTextView.class);
    target.habitDayText = Utils.findRequiredViewAsType(source, R.id.habitDay, "field 'habitDayText'", LatoRegularTextView.class);
    view = Utils.findRequiredView(source, R.id.habitForwardArrow, "field 'habitForwardArrow' and method 'showHabitNextActivity'");
    target.habitForwardArrow = Utils.castView(view, R.id.habitForwardArrow, "field 'habitForwardArrow'", LinearLayout.class);
    habitForwardArrowClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showHabitNextActivity();
      }
    });
    // The id habitNameTop maps to the field habitGoalName.
    target.habitGoalName = Utils.findRequiredViewAsType(source, R.id.habitNameTop, "field 'habitGoalName'", LatoHeavyTextView.class);
    target.habitGoalNameCheckInPanel = Utils.findRequiredViewAsType(source, R.id.habitGoalNameCheckInPanel, "field 'habitGoalNameCheckInPanel'", LatoBoldTextView.class);
    target.habitInfoView = Utils.findRequiredViewAsType(source, R.id.habitInfoView, "field 'habitInfoView'", RelativeLayout.class);
    target.habitInsightLayout = Utils.findRequiredViewAsType(source, R.id.habitInsightLayout, "field 'habitInsightLayout'", RelativeLayout.class);
    // habitMinusBtn and habitPlusBtn (id habitBtn) are stored without listeners; the habit minus
    // tap is bound on the separate id habitMinus near the end of this constructor.
    target.habitMinusBtn = Utils.findRequiredViewAsType(source, R.id.habitMinusBtn, "field 'habitMinusBtn'", ImageView.class);
    target.habitPlusBtn = Utils.findRequiredViewAsType(source, R.id.habitBtn, "field 'habitPlusBtn'", ImageView.class);
    target.habitProgressText = Utils.findRequiredViewAsType(source, R.id.habitProgressText, "field 'habitProgressText'", LatoRegularTextView.class);
    target.habitTopView = Utils.findRequiredViewAsType(source, R.id.habitTopView, "field 'habitTopView'", RelativeLayout.class);
    target.habitValidCircle = Utils.findRequiredViewAsType(source, R.id.habitValidCircle, "field 'habitValidCircle'", ImageView.class);
    target.historyLayout = Utils.findRequiredViewAsType(source, R.id.historyLayout, "field 'historyLayout'", LinearLayout.class);
    target.label1Trend = Utils.findRequiredViewAsType(source, R.id.label1Trend, "field 'label1Trend'", LatoRegularTextView.class);
    target.label2Trend = Utils.findRequiredViewAsType(source, R.id.label2Trend, "field 'label2Trend'", LatoRegularTextView.class);
    target.label3Trend = Utils.findRequiredViewAsType(source, R.id.label3Trend, "field 'label3Trend'", LatoRegularTextView.class);
    // The id graphsLayout maps to the field mainGraphLayout.
    target.mainGraphLayout = Utils.findRequiredViewAsType(source, R.id.graphsLayout, "field 'mainGraphLayout'", RelativeLayout.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.monthlyBtn, "field 'monthlyBtn' and method 'monthlyBtnClicked'");
    target.monthlyBtn = Utils.castView(view, R.id.monthlyBtn, "field 'monthlyBtn'", Button.class);
    monthlyBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.monthlyBtnClicked();
      }
    });
    target.morningLine = Utils.findRequiredViewAsType(source, R.id.morningLine, "field 'morningLine'", ImageView.class);
    target.noteCountText = Utils.findRequiredViewAsType(source, R.id.activity_note_count, "field 'noteCountText'", LatoHeavyTextView.class);
    // Unlike the habit and urge minus buttons, noteMinusBtn gets both its field and its handler,
    // noteMinusClicked, on the same view; notePlusBtn (id noteBtn) below is stored only.
    view = Utils.findRequiredView(source, R.id.noteMinusBtn, "field 'noteMinusBtn' and method 'noteMinusClicked'");
    target.noteMinusBtn = Utils.castView(view, R.id.noteMinusBtn, "field 'noteMinusBtn'", ImageView.class);
    noteMinusBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.noteMinusClicked();
      }
    });
    target.notePlusBtn = Utils.findRequiredViewAsType(source, R.id.noteBtn, "field 'notePlusBtn'", ImageView.class);
    target.percentageDailyTask = Utils.findRequiredViewAsType(source, R.id.percentageDailyTask, "field 'percentageDailyTask'", LatoRegularTextView.class);
    target.percentageHabit = Utils.findRequiredViewAsType(source, R.id.percentageHabit, "field 'percentageHabit'", LatoRegularTextView.class);
    // The id play maps to the field playBtn and to the handler play().
    view = Utils.findRequiredView(source, R.id.play, "field 'playBtn' and method 'play'");
    target.playBtn = Utils.castView(view, R.id.play, "field 'playBtn'", ImageView.class);
    playClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.play();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // The id mainScroll maps to scrollView, typed as CustomScrollView.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.mainScroll, "field 'scrollView'", CustomScrollView.class);
    // seeAllLogsBtn is stored only; the seeAllLogs handler is bound on the separate id seeAllLogs
    // further down.
    target.seeAllLogsBtn = Utils.findRequiredViewAsType(source, R.id.seeAllLogsBtn, "field 'seeAllLogsBtn'", RelativeLayout.class);
    target.timeRemainingInDayEnd = Utils.findRequiredViewAsType(source, R.id.timeRemainingInDayEnd, "field 'timeRemainingInDayEnd'", LatoRegularTextView.class);
    // The id mainBackground maps to the field topLayout.
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.mainBackground, "field 'topLayout'", RelativeLayout.class);
    // trendChart is an MPAndroidChart BarChart; this class only stores it.
    target.trendChart = Utils.findRequiredViewAsType(source, R.id.trendChart, "field 'trendChart'", BarChart.class);
    target.trendChartAverageLayout = Utils.findRequiredViewAsType(source, R.id.trendChartAverageLayout, "field 'trendChartAverageLayout'", RelativeLayout.class);
    target.trendGraphHighVal = Utils.findRequiredViewAsType(source, R.id.trendGraphHighVal, "field 'trendGraphHighVal'", LatoRegularTextView.class);
    target.trendGraphLayout = Utils.findRequiredViewAsType(source, R.id.trendGraphLayout, "field 'trendGraphLayout'", RelativeLayout.class);
    target.trendGraphMainALayout = Utils.findRequiredViewAsType(source, R.id.trendGraphMainALayout, "field 'trendGraphMainALayout'", LinearLayout.class);
    target.trendGraphMidVal = Utils.findRequiredViewAsType(source, R.id.trendGraphMidVal, "field 'trendGraphMidVal'", LatoRegularTextView.class);
    target.trendGraphName = Utils.findRequiredViewAsType(source, R.id.trendGraphName, "field 'trendGraphName'", LatoHeavyTextView.class);
    // upgradeBtnHabit is stored without a listener.
    target.upgradeBtnHabit = Utils.findRequiredViewAsType(source, R.id.upgradeBtnHabit, "field 'upgradeBtnHabit'", Button.class);
    // urgeMinusBtn is stored only; urgesMinusClicked is bound on the separate id urgesMinus
    // further down.
    target.urgeMinusBtn = Utils.findRequiredViewAsType(source, R.id.urgeMinusBtn, "field 'urgeMinusBtn'", ImageView.class);
    // The id urgeBtn maps to the field urgePlusBtn and to the handler urgeBtn().
    view = Utils.findRequiredView(source, R.id.urgeBtn, "field 'urgePlusBtn' and method 'urgeBtn'");
    target.urgePlusBtn = Utils.castView(view, R.id.urgeBtn, "field 'urgePlusBtn'", ImageView.class);
    urgeBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.urgeBtn();
      }
    });
    target.urgesCountText = Utils.findRequiredViewAsType(source, R.id.activity_urges_count, "field 'urgesCountText'", LatoHeavyTextView.class);
    target.usingHabitDesc = Utils.findRequiredViewAsType(source, R.id.usingHabitDesc, "field 'usingHabitDesc'", LatoRegularTextView.class);
    target.usingHabitName = Utils.findRequiredViewAsType(source, R.id.usingHabitName, "field 'usingHabitName'", LatoRegularTextView.class);
    target.usingMyDevicePanel = Utils.findRequiredViewAsType(source, R.id.usingMyDevicePanel, "field 'usingMyDevicePanel'", RelativeLayout.class);
    target.videoDashboardLayout = Utils.findRequiredViewAsType(source, R.id.videoDashboardLayout, "field 'videoDashboardLayout'", RelativeLayout.class);
    // The id video_view maps to videoView; its cancel tap is bound on cancel_btn_video below.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", VideoView.class);
    view = Utils.findRequiredView(source, R.id.weeklyBtn, "field 'weeklyBtn' and method 'weeklyBtnClicked'");
    target.weeklyBtn = Utils.castView(view, R.id.weeklyBtn, "field 'weeklyBtn'", Button.class);
    weeklyBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weeklyBtnClicked();
      }
    });
    // The id zapCountGraph maps to zapCountText; it is a different view from zapCount, which gets
    // the long-click listener at the end.
    target.zapCountText = Utils.findRequiredViewAsType(source, R.id.zapCountGraph, "field 'zapCountText'", LatoLightTextView.class);
    target.zapOnHabitIcon = Utils.findRequiredViewAsType(source, R.id.zapOnHabitIcon, "field 'zapOnHabitIcon'", ImageView.class);
    target.zapOnUrgeIcon = Utils.findRequiredViewAsType(source, R.id.zapOnUrgeIcon, "field 'zapOnUrgeIcon'", ImageView.class);
    // From here on every binding is click-only: no fragment field is assigned, only the
    // ...ClickView reference.
    view = Utils.findRequiredView(source, R.id.weeklyTrendBtn, "method 'openWeeklyTrendDetails'");
    weeklyTrendBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openWeeklyTrendDetails();
      }
    });
    // The handler name openDailyTrendDetial is spelled as the fragment declares it; renaming it
    // means changing both sides.
    view = Utils.findRequiredView(source, R.id.dailyTrendBtn, "method 'openDailyTrendDetial'");
    dailyTrendBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openDailyTrendDetial();
      }
    });
    view = Utils.findRequiredView(source, R.id.journalBtn, "method 'openJournalDetail'");
    journalBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openJournalDetail();
      }
    });
    // Tapping cancel_btn_video calls cancelVideo.
    view = Utils.findRequiredView(source, R.id.cancel_btn_video, "method 'cancelVideo'");
    cancelBtnVideoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelVideo();
      }
    });
    // The id CustomHabitEditHabit calls goBack2.
    view = Utils.findRequiredView(source, R.id.CustomHabitEditHabit, "method 'goBack2'");
    customHabitEditHabitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack2();
      }
    });
    // calenderViewAction calls openCloseCalender; the calendar views it may affect were stored
    // earlier.
    view = Utils.findRequiredView(source, R.id.calenderViewAction, "method 'openCloseCalender'");
    calenderViewActionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openCloseCalender();
      }
    });
    view = Utils.findRequiredView(source, R.id.habitMinus, "method 'habitMinusClicked'");
    habitMinusClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.habitMinusClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.urgesMinus, "method 'urgesMinusClicked'");
    urgesMinusClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.urgesMinusClicked();
      }
    });
    // The id disconnectLanrarex calls openUpgradeLanrarexScreen.
    view = Utils.findRequiredView(source, R.id.disconnectLanrarex, "method 'openUpgradeLanrarexScreen'");
    disconnectLanrarexClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openUpgradeLanrarexScreen();
      }
    });
    view = Utils.findRequiredView(source, R.id.openNote, "method 'openNote'");
    openNoteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openNote();
      }
    });
    view = Utils.findRequiredView(source, R.id.habitCheckin, "method 'habitCheckIn'");
    habitCheckinClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.habitCheckIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.seeAllLogs, "method 'seeAllLogs'");
    seeAllLogsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.seeAllLogs();
      }
    });
    // The id hoverSeeAll calls openDailyTrendHelp.
    view = Utils.findRequiredView(source, R.id.hoverSeeAll, "method 'openDailyTrendHelp'");
    hoverSeeAllClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openDailyTrendHelp();
      }
    });
    // The id ongoingTracking calls openTrackingPanelHelp.
    view = Utils.findRequiredView(source, R.id.ongoingTracking, "method 'openTrackingPanelHelp'");
    ongoingTrackingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openTrackingPanelHelp();
      }
    });
    // The id validationDaysHover calls openHabitValidationScreen.
    view = Utils.findRequiredView(source, R.id.validationDaysHover, "method 'openHabitValidationScreen'");
    validationDaysHoverClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openHabitValidationScreen();
      }
    });
    view = Utils.findRequiredView(source, R.id.zapCount, "method 'readZapLogs'");
    zapCountClickView = view;
    // The long-click listener is not debounced. readZapLogs returns the value Android expects from
    // onLongClick: true marks the long press as handled, false reports it as not handled.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.readZapLogs();
      }
    });
  }

  @Override
  public void unbind() {
    // Reading target into a local and clearing it before any other work makes a second unbind
    // throw IllegalStateException instead of clearing again.
    FragmentDashboard target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor assigns is nulled here; a field added to the constructor must be
    // added to this list too, or the fragment keeps that view after unbind.
    target.DailyTaskPanel = null;
    target.activityBelowLayout = null;
    target.activityGraph = null;
    target.activityGraphLayout = null;
    target.alertLogsListView = null;
    target.averageDaysText = null;
    target.averageTrendText = null;
    target.backHome = null;
    target.backHomeInsight = null;
    target.calenderOpenArrow = null;
    target.calenderView = null;
    target.calenderViewLayout = null;
    target.checkInPanel = null;
    target.connectionWarning = null;
    target.courseLayout = null;
    target.coursesList = null;
    target.dailyBtn = null;
    target.dailyTaskList = null;
    target.dailyTaskSeekBar = null;
    target.dayValidatedIcon = null;
    target.editHabitLayout = null;
    target.editHabitLayoutFake = null;
    target.graphHabitMainLayout = null;
    target.habitBackwardArrow = null;
    target.habitCompletionSeekBar = null;
    target.habitCount = null;
    target.habitDateCalender = null;
    target.habitDateText = null;
    target.habitDayText = null;
    target.habitForwardArrow = null;
    target.habitGoalName = null;
    target.habitGoalNameCheckInPanel = null;
    target.habitInfoView = null;
    target.habitInsightLayout = null;
    target.habitMinusBtn = null;
    target.habitPlusBtn = null;
    target.habitProgressText = null;
    target.habitTopView = null;
    target.habitValidCircle = null;
    target.historyLayout = null;
    target.label1Trend = null;
    target.label2Trend = null;
    target.label3Trend = null;
    target.mainGraphLayout = null;
    target.mainLayout = null;
    target.monthlyBtn = null;
    target.morningLine = null;
    target.noteCountText = null;
    target.noteMinusBtn = null;
    target.notePlusBtn = null;
    target.percentageDailyTask = null;
    target.percentageHabit = null;
    target.playBtn = null;
    target.progressBar = null;
    target.scrollView = null;
    target.seeAllLogsBtn = null;
    target.timeRemainingInDayEnd = null;
    target.topLayout = null;
    target.trendChart = null;
    target.trendChartAverageLayout = null;
    target.trendGraphHighVal = null;
    target.trendGraphLayout = null;
    target.trendGraphMainALayout = null;
    target.trendGraphMidVal = null;
    target.trendGraphName = null;
    target.upgradeBtnHabit = null;
    target.urgeMinusBtn = null;
    target.urgePlusBtn = null;
    target.urgesCountText = null;
    target.usingHabitDesc = null;
    target.usingHabitName = null;
    target.usingMyDevicePanel = null;
    target.videoDashboardLayout = null;
    target.videoView = null;
    target.weeklyBtn = null;
    target.zapCountText = null;
    target.zapOnHabitIcon = null;
    target.zapOnUrgeIcon = null;

    // Each anonymous listener captures the fragment, so clearing them drops the views' references
    // to it; the ...ClickView fields are then nulled to release the views from this object.
    dailyTaskPanelClickView.setOnClickListener(null);
    dailyTaskPanelClickView = null;
    backHomeClickView.setOnClickListener(null);
    backHomeClickView = null;
    connectionWarningClickView.setOnClickListener(null);
    connectionWarningClickView = null;
    dailyBtnClickView.setOnClickListener(null);
    dailyBtnClickView = null;
    editHabitLayoutClickView.setOnClickListener(null);
    editHabitLayoutClickView = null;
    habitBackwardArrowClickView.setOnClickListener(null);
    habitBackwardArrowClickView = null;
    habitForwardArrowClickView.setOnClickListener(null);
    habitForwardArrowClickView = null;
    monthlyBtnClickView.setOnClickListener(null);
    monthlyBtnClickView = null;
    noteMinusBtnClickView.setOnClickListener(null);
    noteMinusBtnClickView = null;
    playClickView.setOnClickListener(null);
    playClickView = null;
    urgeBtnClickView.setOnClickListener(null);
    urgeBtnClickView = null;
    weeklyBtnClickView.setOnClickListener(null);
    weeklyBtnClickView = null;
    weeklyTrendBtnClickView.setOnClickListener(null);
    weeklyTrendBtnClickView = null;
    dailyTrendBtnClickView.setOnClickListener(null);
    dailyTrendBtnClickView = null;
    journalBtnClickView.setOnClickListener(null);
    journalBtnClickView = null;
    cancelBtnVideoClickView.setOnClickListener(null);
    cancelBtnVideoClickView = null;
    customHabitEditHabitClickView.setOnClickListener(null);
    customHabitEditHabitClickView = null;
    calenderViewActionClickView.setOnClickListener(null);
    calenderViewActionClickView = null;
    habitMinusClickView.setOnClickListener(null);
    habitMinusClickView = null;
    urgesMinusClickView.setOnClickListener(null);
    urgesMinusClickView = null;
    disconnectLanrarexClickView.setOnClickListener(null);
    disconnectLanrarexClickView = null;
    openNoteClickView.setOnClickListener(null);
    openNoteClickView = null;
    habitCheckinClickView.setOnClickListener(null);
    habitCheckinClickView = null;
    seeAllLogsClickView.setOnClickListener(null);
    seeAllLogsClickView = null;
    hoverSeeAllClickView.setOnClickListener(null);
    hoverSeeAllClickView = null;
    ongoingTrackingClickView.setOnClickListener(null);
    ongoingTrackingClickView = null;
    validationDaysHoverClickView.setOnClickListener(null);
    validationDaysHoverClickView = null;
    // The long-click listener is cleared with setOnLongClickListener, because
    // setOnClickListener(null) would leave it attached.
    zapCountClickView.setOnLongClickListener(null);
    zapCountClickView = null;
  }
}
