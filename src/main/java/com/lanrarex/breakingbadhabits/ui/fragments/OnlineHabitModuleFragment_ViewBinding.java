/*
 * Wires an OnlineHabitModuleFragment to the views of its inflated layout. The constructor finds
 * each id under the given root view, casts it to the type its fragment field expects and stores it
 * there. For thirteen of those views it also attaches a click listener that calls a handler method
 * on the fragment. unbind reverses both steps, so the constructor must run after the layout exists
 * under source, and unbind may run only once per binding. The view7f… fields are shared between
 * the two methods: they hold exactly the views that got listeners, so teardown can detach them.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.CircularSeekBar;
import com.lanrarex.breakingbadhabits.LatoBoldTextView;
import com.lanrarex.breakingbadhabits.LatoHeavyTextView;
import com.lanrarex.breakingbadhabits.LatoLightTextView;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;

public class OnlineHabitModuleFragment_ViewBinding implements Unbinder {
  /**
   * Set once in the constructor and nulled first in unbind; a null value here is how unbind
   * recognises that the binding was already cleared.
   */
  private OnlineHabitModuleFragment target;

  /**
   * Each view7f… field keeps one view that received a click listener. For the five views bound
   * only to a method (trackingPanelHelp, dailyTaskTopBar, openHideCalenderBtn, journalTop,
   * panelTopGraph), this field is the only reference kept.
   */
  private View view7f090ba8;

  private View view7f0904a3;

  private View view7f090709;

  private View view7f090ba4;

  private View view7f090491;

  private View view7f090706;

  private View view7f090118;

  private View view7f090119;

  private View view7f090b48;

  private View view7f0902ad;

  private View view7f090754;

  private View view7f0905a3;

  private View view7f090786;

  /**
   * Every lookup here is required. If source lacks an id, or a view is not of the requested class,
   * Butterknife's Utils throws IllegalStateException whose message includes the quoted
   * description. The fragment is then left partly bound, so layout ids and view classes must stay
   * in step with these calls.
   */
  public OnlineHabitModuleFragment_ViewBinding(final OnlineHabitModuleFragment target,
      View source) {
    this.target = target;

    // Scratch variable for views that need both a field and a listener: the view is found untyped,
    // cast for the field, saved in its view7f… field, and then given its listener.
    View view;
    target.trendGraphMainALayout = Utils.findRequiredViewAsType(source, R.id.trendGraphMainALayout, "field 'trendGraphMainALayout'", LinearLayout.class);
    target.historyLayout = Utils.findRequiredViewAsType(source, R.id.historyLayout, "field 'historyLayout'", LinearLayout.class);
    target.habitProgressText = Utils.findRequiredViewAsType(source, R.id.habitProgressText, "field 'habitProgressText'", LatoRegularTextView.class);
    target.calenderOpenArrow = Utils.findRequiredViewAsType(source, R.id.calenderOpenArrow, "field 'calenderOpenArrow'", ImageView.class);
    target.checkInPanel = Utils.findRequiredViewAsType(source, R.id.checkInPanel, "field 'checkInPanel'", LinearLayout.class);
    target.usingMyDevicePanel = Utils.findRequiredViewAsType(source, R.id.usingMyDevicePanel, "field 'usingMyDevicePanel'", RelativeLayout.class);
    target.usingHabitDesc = Utils.findRequiredViewAsType(source, R.id.usingHabitDesc, "field 'usingHabitDesc'", LatoRegularTextView.class);
    target.usingHabitName = Utils.findRequiredViewAsType(source, R.id.usingHabitName, "field 'usingHabitName'", LatoRegularTextView.class);
    // The field name and the layout id differ here (habitNameTop → habitGoalName); renaming either
    // side must keep this pairing.
    target.habitGoalName = Utils.findRequiredViewAsType(source, R.id.habitNameTop, "field 'habitGoalName'", LatoHeavyTextView.class);
    target.habitGoalNameCheckInPanel = Utils.findRequiredViewAsType(source, R.id.habitGoalNameCheckInPanel, "field 'habitGoalNameCheckInPanel'", LatoBoldTextView.class);
    target.DailyTaskPanel = Utils.findRequiredViewAsType(source, R.id.DailyTaskPanel, "field 'DailyTaskPanel'", LinearLayout.class);
    target.habitValidCircle = Utils.findRequiredViewAsType(source, R.id.habitValidCircle, "field 'habitValidCircle'", ImageView.class);
    target.urgesCountText = Utils.findRequiredViewAsType(source, R.id.activity_urges_count, "field 'urgesCountText'", LatoHeavyTextView.class);
    target.noteCountText = Utils.findRequiredViewAsType(source, R.id.activity_note_count, "field 'noteCountText'", LatoHeavyTextView.class);
    // findRequiredView followed by castView replaces findRequiredViewAsType because the untyped
    // view is also needed for setOnClickListener. The description names both the field and the
    // method, so a missing id reports both.
    view = Utils.findRequiredView(source, R.id.urgeMinusBtn, "field 'urgeMinusBtn' and method 'urgesMinusClicked'");
    target.urgeMinusBtn = Utils.castView(view, R.id.urgeMinusBtn, "field 'urgeMinusBtn'", ImageView.class);
    view7f090ba8 = view;
    // Butterknife's DebouncingOnClickListener calls doClick only while its shared enabled flag is
    // set. It clears the flag and posts a re-enable step to the view. A second tap on any
    // debouncing listener before that step runs is therefore ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // target is the final constructor parameter, not this.target. The listener keeps reaching
        // the fragment after unbind nulls this.target, which is why unbind must also remove the
        // listener.
        target.urgesMinusClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.habitMinusBtn, "field 'habitMinusBtn' and method 'habitMinusClicked'");
    target.habitMinusBtn = Utils.castView(view, R.id.habitMinusBtn, "field 'habitMinusBtn'", ImageView.class);
    view7f0904a3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.habitMinusClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.noteMinusBtn, "field 'noteMinusBtn' and method 'noteMinusClicked'");
    target.noteMinusBtn = Utils.castView(view, R.id.noteMinusBtn, "field 'noteMinusBtn'", ImageView.class);
    view7f090709 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.noteMinusClicked();
      }
    });
    // Layout id urgeBtn, field urgePlusBtn and handler urgeBtn() use three different names; search
    // by all three when changing this button.
    view = Utils.findRequiredView(source, R.id.urgeBtn, "field 'urgePlusBtn' and method 'urgeBtn'");
    target.urgePlusBtn = Utils.castView(view, R.id.urgeBtn, "field 'urgePlusBtn'", ImageView.class);
    view7f090ba4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.urgeBtn();
      }
    });
    // The habitBtn view maps to the habitPlusBtn field and triggers habitCheckIn.
    view = Utils.findRequiredView(source, R.id.habitBtn, "field 'habitPlusBtn' and method 'habitCheckIn'");
    target.habitPlusBtn = Utils.castView(view, R.id.habitBtn, "field 'habitPlusBtn'", ImageView.class);
    view7f090491 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.habitCheckIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.noteBtn, "field 'notePlusBtn' and method 'openNote'");
    target.notePlusBtn = Utils.castView(view, R.id.noteBtn, "field 'notePlusBtn'", ImageView.class);
    view7f090706 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openNote();
      }
    });
    target.habitCount = Utils.findRequiredViewAsType(source, R.id.activity_habit_count, "field 'habitCount'", LatoHeavyTextView.class);
    target.percentageDailyTask = Utils.findRequiredViewAsType(source, R.id.percentageDailyTask, "field 'percentageDailyTask'", LatoRegularTextView.class);
    target.dailyTaskSeekBar = Utils.findRequiredViewAsType(source, R.id.dailyTaskSeekBar, "field 'dailyTaskSeekBar'", CircularSeekBar.class);
    target.habitDateCalender = Utils.findRequiredViewAsType(source, R.id.habitDateCalender, "field 'habitDateCalender'", LatoRegularTextView.class);
    target.habitDateText = Utils.findRequiredViewAsType(source, R.id.habitDate, "field 'habitDateText'", LatoRegularTextView.class);
    target.timeRemainingInDayEnd = Utils.findRequiredViewAsType(source, R.id.timeRemainingInDayEnd, "field 'timeRemainingInDayEnd'", LatoRegularTextView.class);
    target.habitDayText = Utils.findRequiredViewAsType(source, R.id.habitDay, "field 'habitDayText'", LatoRegularTextView.class);
    // The zapCountGraph id is bound to zapCountText as a LatoLightTextView; the class passed must
    // match the layout's view class or the cast throws.
    target.zapCountText = Utils.findRequiredViewAsType(source, R.id.zapCountGraph, "field 'zapCountText'", LatoLightTextView.class);
    target.activityGraph = Utils.findRequiredViewAsType(source, R.id.activityGraph, "field 'activityGraph'", FrameLayout.class);
    target.zapWord = Utils.findRequiredViewAsType(source, R.id.zapWord, "field 'zapWord'", LatoRegularTextView.class);
    target.calenderView = Utils.findRequiredViewAsType(source, R.id.calenderView, "field 'calenderView'", RecyclerView.class);
    target.calenderViewLayout = Utils.findRequiredViewAsType(source, R.id.calenderViewLayout, "field 'calenderViewLayout'", LinearLayout.class);
    // back_home and back_home_insight are distinct views with distinct handlers, goBack and
    // goBack2.
    view = Utils.findRequiredView(source, R.id.back_home, "field 'backHome' and method 'goBack'");
    target.backHome = Utils.castView(view, R.id.back_home, "field 'backHome'", ImageView.class);
    view7f090118 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_home_insight, "field 'backHomeInsight' and method 'goBack2'");
    target.backHomeInsight = Utils.castView(view, R.id.back_home_insight, "field 'backHomeInsight'", ImageView.class);
    view7f090119 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goBack2();
      }
    });
    target.dailyTaskList = Utils.findRequiredViewAsType(source, R.id.dailyTaskList, "field 'dailyTaskList'", ListView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.zapOnUrgeIcon = Utils.findRequiredViewAsType(source, R.id.zapOnUrgeIcon, "field 'zapOnUrgeIcon'", ImageView.class);
    target.zapOnHabitIcon = Utils.findRequiredViewAsType(source, R.id.zapOnHabitIcon, "field 'zapOnHabitIcon'", ImageView.class);
    // refreshZapsBtn is bound to the dailyTrendHelp id, and no listener is attached to it here.
    target.refreshZapsBtn = Utils.findRequiredViewAsType(source, R.id.dailyTrendHelp, "field 'refreshZapsBtn'", ImageView.class);
    target.activityGraphLayout = Utils.findRequiredViewAsType(source, R.id.activityGraphLayout, "field 'activityGraphLayout'", RelativeLayout.class);
    target.activityGraphMainLayout = Utils.findRequiredViewAsType(source, R.id.activityGraphMainLayout, "field 'activityGraphMainLayout'", RelativeLayout.class);
    target.noInternetText = Utils.findRequiredViewAsType(source, R.id.noInternetText, "field 'noInternetText'", LatoMediumTextView.class);
    // From here on, views get a handler but no fragment field. The description mentions only the
    // method, and the view is kept solely in its view7f… field for unbind.
    view = Utils.findRequiredView(source, R.id.trackingPanelHelp, "method 'openTrackingPanelHelp'");
    view7f090b48 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openTrackingPanelHelp();
      }
    });
    view = Utils.findRequiredView(source, R.id.dailyTaskTopBar, "method 'openDailyTaskDetailScreen'");
    view7f0902ad = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openDailyTaskDetailScreen();
      }
    });
    view = Utils.findRequiredView(source, R.id.openHideCalenderBtn, "method 'openCloseCalender'");
    view7f090754 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openCloseCalender();
      }
    });
    view = Utils.findRequiredView(source, R.id.journalTop, "method 'openJournalDetail'");
    view7f0905a3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openJournalDetail();
      }
    });
    // Last listener bound. The thirteen listeners set in this constructor correspond one to one
    // with the thirteen setOnClickListener(null) calls at the end of unbind.
    view = Utils.findRequiredView(source, R.id.panelTopGraph, "method 'openDailyTrendDetial'");
    view7f090786 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openDailyTrendDetial();
      }
    });
  }

  /**
   * Copies target into a local and throws IllegalStateException if it is already null. It clears
   * this.target before anything else, so a second call fails immediately instead of nulling fields
   * twice.
   */
  @Override
  public void unbind() {
    OnlineHabitModuleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every fragment field assigned in the constructor. Fragment code reading one of these
    // after unbind sees null, so handlers running later must not assume the views are present.
    target.trendGraphMainALayout = null;
    target.historyLayout = null;
    target.habitProgressText = null;
    target.calenderOpenArrow = null;
    target.checkInPanel = null;
    target.usingMyDevicePanel = null;
    target.usingHabitDesc = null;
    target.usingHabitName = null;
    target.habitGoalName = null;
    target.habitGoalNameCheckInPanel = null;
    target.DailyTaskPanel = null;
    target.habitValidCircle = null;
    target.urgesCountText = null;
    target.noteCountText = null;
    target.urgeMinusBtn = null;
    target.habitMinusBtn = null;
    target.noteMinusBtn = null;
    target.urgePlusBtn = null;
    target.habitPlusBtn = null;
    target.notePlusBtn = null;
    target.habitCount = null;
    target.percentageDailyTask = null;
    target.dailyTaskSeekBar = null;
    target.habitDateCalender = null;
    target.habitDateText = null;
    target.timeRemainingInDayEnd = null;
    target.habitDayText = null;
    target.zapCountText = null;
    target.activityGraph = null;
    target.zapWord = null;
    target.calenderView = null;
    target.calenderViewLayout = null;
    target.backHome = null;
    target.backHomeInsight = null;
    target.dailyTaskList = null;
    target.progressBar = null;
    target.zapOnUrgeIcon = null;
    target.zapOnHabitIcon = null;
    target.refreshZapsBtn = null;
    target.activityGraphLayout = null;
    target.activityGraphMainLayout = null;
    target.noInternetText = null;

    // Each view7f… field is non-null here because the constructor either assigned all of them or
    // threw. Removing the listener stops a view that outlives unbind from calling into the
    // fragment through the captured target.
    view7f090ba8.setOnClickListener(null);
    view7f090ba8 = null;
    view7f0904a3.setOnClickListener(null);
    view7f0904a3 = null;
    view7f090709.setOnClickListener(null);
    view7f090709 = null;
    view7f090ba4.setOnClickListener(null);
    view7f090ba4 = null;
    view7f090491.setOnClickListener(null);
    view7f090491 = null;
    view7f090706.setOnClickListener(null);
    view7f090706 = null;
    view7f090118.setOnClickListener(null);
    view7f090118 = null;
    view7f090119.setOnClickListener(null);
    view7f090119 = null;
    view7f090b48.setOnClickListener(null);
    view7f090b48 = null;
    view7f0902ad.setOnClickListener(null);
    view7f0902ad = null;
    view7f090754.setOnClickListener(null);
    view7f090754 = null;
    view7f0905a3.setOnClickListener(null);
    view7f0905a3 = null;
    view7f090786.setOnClickListener(null);
    view7f090786 = null;
  }
}
