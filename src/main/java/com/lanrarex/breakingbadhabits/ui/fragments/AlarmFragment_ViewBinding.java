/*
 * Binds the views of an inflated AlarmFragment layout to that fragment's fields and wires their
 * click handlers, in the form ButterKnife generates. The constructor looks up each view id in the
 * given root view. It stores the view on the fragment, and for clickable ids it registers a
 * listener that calls a fragment method. Each clickable view is also kept in a field of this
 * binder, so that unbind can later detach its listener. Construction must come after the layout is
 * inflated, and unbind may run once, after which the fragment's view fields are all null.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoHeavyButton;
import com.lanrarex.breakingbadhabits.LatoRegularButton;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;

/**
 * One instance serves one fragment and one view hierarchy, and is returned to the caller as an
 * Unbinder so that the views can be released when the fragment's view goes away.
 */
public class AlarmFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared at the start of unbind; a null value here marks the binding
   * as already released.
   */
  private AlarmFragment target;

  /**
   * References to every view that received a click listener, seventeen in all. Unbind needs them
   * to call setOnClickListener(null), including for reset_timer, which has no matching fragment
   * field.
   */
  private View alarmTabClickView;
  private View stopwatchTabClickView;
  private View startStopwatchClickView;
  private View resetStopwatchClickView;
  private View stopStopwatchClickView;
  private View timerCircleClickView;
  private View timerTabClickView;
  private View startTimerClickView;
  private View stopTimerClickView;
  private View habitsTabClickView;
  private View stimulusTypeTimerClickView;
  private View stimulusTypeStopwatchClickView;
  private View stimuliTimeClickView;
  private View stimuliTimeUnitClickView;
  private View updateTextClickView;
  private View plusAlarmClickView;
  private View resetTimerClickView;

  /**
   * Every lookup is "required": ButterKnife's Utils throws IllegalStateException if an id is
   * absent from source, naming the quoted field or method in the message. A layout missing any of
   * these ids therefore fails here rather than later with a null field.
   */
  public AlarmFragment_ViewBinding(final AlarmFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType looks up the id and casts the view in one step; a view of another
    // class fails with an exception rather than being stored.
    target.alarmListView = Utils.findRequiredViewAsType(source, R.id.alarm_list, "field 'alarmListView'", ListView.class);
    target.noAlarm = Utils.findRequiredViewAsType(source, R.id.no_alarm, "field 'noAlarm'", LatoRegularTextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.main_progressbar, "field 'progressBar'", ProgressBar.class);
    // Views that are both a field and a click target are found once as a plain View, then cast for
    // the field. The uncast reference is what receives the listener and is saved for unbind.
    view = Utils.findRequiredView(source, R.id.alarm_tab, "field 'alarmTab' and method 'alarmTab'");
    target.alarmTab = Utils.castView(view, R.id.alarm_tab, "field 'alarmTab'", LatoHeavyButton.class);
    // Saving the view here is what lets unbind remove this listener; without it the listener would
    // keep a reference to the fragment alive through the view.
    alarmTabClickView = view;
    // DebouncingOnClickListener forwards to doClick only while its shared enabled flag is set. A
    // click clears that flag until a posted reset runs, so a second tap in the same frame on this
    // or any other bound button is dropped. Each doClick below only forwards to a fragment method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.alarmTab();
      }
    });
    target.tabButtonsLayout = Utils.findRequiredViewAsType(source, R.id.tab_buttons, "field 'tabButtonsLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.stopwatch_tab, "field 'stopwatchTab' and method 'stopwatchTab'");
    target.stopwatchTab = Utils.castView(view, R.id.stopwatch_tab, "field 'stopwatchTab'", LatoRegularButton.class);
    stopwatchTabClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.stopwatchTab();
      }
    });
    // The alarm, stopwatch, timer and habit layouts are bound as plain fields with no listeners.
    // Any switching between them is left to the fragment's tab methods.
    target.alarmTabLayout = Utils.findRequiredViewAsType(source, R.id.alarm, "field 'alarmTabLayout'", RelativeLayout.class);
    target.stopwatchLayout = Utils.findRequiredViewAsType(source, R.id.stopwatch, "field 'stopwatchLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.start_stopwatch, "field 'startStopwatch' and method 'startStopwatch'");
    target.startStopwatch = Utils.castView(view, R.id.start_stopwatch, "field 'startStopwatch'", LatoRegularButton.class);
    startStopwatchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.startStopwatch();
      }
    });
    view = Utils.findRequiredView(source, R.id.reset_stopwatch, "field 'resetStopwatch' and method 'resetStopwatch'");
    target.resetStopwatch = Utils.castView(view, R.id.reset_stopwatch, "field 'resetStopwatch'", LatoRegularButton.class);
    resetStopwatchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.resetStopwatch();
      }
    });
    view = Utils.findRequiredView(source, R.id.stop_stopwatch, "field 'stopStopwatch' and method 'stopStopwatch'");
    target.stopStopwatch = Utils.castView(view, R.id.stop_stopwatch, "field 'stopStopwatch'", LatoRegularButton.class);
    stopStopwatchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.stopStopwatch();
      }
    });
    // The four stopwatch text fields are looked up independently, so their order here has no
    // effect; each must be a LatoRegularTextView.
    target.minutesSW = Utils.findRequiredViewAsType(source, R.id.minute_sw, "field 'minutesSW'", LatoRegularTextView.class);
    target.hoursSw = Utils.findRequiredViewAsType(source, R.id.hours_sw, "field 'hoursSw'", LatoRegularTextView.class);
    target.secondsSW = Utils.findRequiredViewAsType(source, R.id.seconds_sw, "field 'secondsSW'", LatoRegularTextView.class);
    target.miliSecSW = Utils.findRequiredViewAsType(source, R.id.mil_seconds_sw, "field 'miliSecSW'", LatoRegularTextView.class);
    // The clickable area of the timer circle is the timer_texts_layout container itself, not one
    // of the hour, minute or second texts. A tap anywhere in it calls showTimerInput.
    view = Utils.findRequiredView(source, R.id.timer_texts_layout, "field 'timerCircle' and method 'showTimerInput'");
    target.timerCircle = Utils.castView(view, R.id.timer_texts_layout, "field 'timerCircle'", RelativeLayout.class);
    timerCircleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showTimerInput();
      }
    });
    target.timerLayout = Utils.findRequiredViewAsType(source, R.id.timer, "field 'timerLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.timer_tab, "field 'timerTab' and method 'selectTimerTab'");
    target.timerTab = Utils.castView(view, R.id.timer_tab, "field 'timerTab'", LatoHeavyButton.class);
    timerTabClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.selectTimerTab();
      }
    });
    view = Utils.findRequiredView(source, R.id.start_timer, "field 'startTimer' and method 'startTimerFunction'");
    target.startTimer = Utils.castView(view, R.id.start_timer, "field 'startTimer'", LatoRegularButton.class);
    startTimerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.startTimerFunction();
      }
    });
    view = Utils.findRequiredView(source, R.id.stop_timer, "field 'stopTimer' and method 'stopTimerFunction'");
    target.stopTimer = Utils.castView(view, R.id.stop_timer, "field 'stopTimer'", LatoRegularButton.class);
    stopTimerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.stopTimerFunction();
      }
    });
    // Timer display texts are bound after the start and stop buttons; as with every lookup here,
    // order only matters for which missing id is reported first.
    target.hoursTimer = Utils.findRequiredViewAsType(source, R.id.hours_timer_text, "field 'hoursTimer'", LatoRegularTextView.class);
    target.minuteTimer = Utils.findRequiredViewAsType(source, R.id.minute_timer_text, "field 'minuteTimer'", LatoRegularTextView.class);
    target.secondsTimer = Utils.findRequiredViewAsType(source, R.id.seconds_timer_text, "field 'secondsTimer'", LatoRegularTextView.class);
    target.habitsListView = Utils.findRequiredViewAsType(source, R.id.habits_list, "field 'habitsListView'", ListView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.noHabit = Utils.findRequiredViewAsType(source, R.id.no_habits, "field 'noHabit'", LatoRegularTextView.class);
    // The field name HabitsProgressBar is used exactly as the fragment declares it; the binder
    // must match the fragment's field names letter for letter.
    target.HabitsProgressBar = Utils.findRequiredViewAsType(source, R.id.habits_progressbar, "field 'HabitsProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.habit_reminder_tab, "field 'habitsTab' and method 'habitReminderTab'");
    target.habitsTab = Utils.castView(view, R.id.habit_reminder_tab, "field 'habitsTab'", LatoRegularButton.class);
    habitsTabClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.habitReminderTab();
      }
    });
    target.habitsLayout = Utils.findRequiredViewAsType(source, R.id.habit, "field 'habitsLayout'", RelativeLayout.class);
    // The view with id stimuli_type_timer is stored as stimulusTypeTimer, and its click calls
    // showStimulusType, not a method named after the field.
    view = Utils.findRequiredView(source, R.id.stimuli_type_timer, "field 'stimulusTypeTimer' and method 'showStimulusType'");
    target.stimulusTypeTimer = Utils.castView(view, R.id.stimuli_type_timer, "field 'stimulusTypeTimer'", LatoRegularButton.class);
    stimulusTypeTimerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showStimulusType();
      }
    });
    view = Utils.findRequiredView(source, R.id.stimulus_type_stopwatch, "field 'stimulusTypeStopwatch' and method 'stimulusTypeStopwatch'");
    target.stimulusTypeStopwatch = Utils.castView(view, R.id.stimulus_type_stopwatch, "field 'stimulusTypeStopwatch'", LatoRegularButton.class);
    stimulusTypeStopwatchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.stimulusTypeStopwatch();
      }
    });
    // The two checkboxes are bound as fields only. No listener is set here, so any reaction to
    // checking them must be set up by the fragment.
    target.timerCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox_timer, "field 'timerCheckBox'", CheckBox.class);
    target.stopwatchCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox_stopwatch, "field 'stopwatchCheckBox'", CheckBox.class);
    // The stimuli_time and stimuli_time_unit buttons are stored under stopwatch-prefixed field
    // names and call the stopwatch stimulus-time methods on click.
    view = Utils.findRequiredView(source, R.id.stimuli_time, "field 'stopwatchStimuliTimeBtn' and method 'stimulusTimeStopwatch'");
    target.stopwatchStimuliTimeBtn = Utils.castView(view, R.id.stimuli_time, "field 'stopwatchStimuliTimeBtn'", LatoRegularButton.class);
    stimuliTimeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.stimulusTimeStopwatch();
      }
    });
    view = Utils.findRequiredView(source, R.id.stimuli_time_unit, "field 'stopwatchStimuliUnitBtn' and method 'stimulusTimeUnitStopwatch'");
    target.stopwatchStimuliUnitBtn = Utils.castView(view, R.id.stimuli_time_unit, "field 'stopwatchStimuliUnitBtn'", LatoRegularButton.class);
    stimuliTimeUnitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.stimulusTimeUnitStopwatch();
      }
    });
    target.mainOverlay = Utils.findRequiredViewAsType(source, R.id.main_overlay, "field 'mainOverlay'", RelativeLayout.class);
    // updateText is a text view rather than a button, yet it is clickable; a tap calls
    // startUpdate.
    view = Utils.findRequiredView(source, R.id.update_text, "field 'updateText' and method 'startUpdate'");
    target.updateText = Utils.castView(view, R.id.update_text, "field 'updateText'", LatoRegularTextView.class);
    updateTextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.startUpdate();
      }
    });
    target.progressText = Utils.findRequiredViewAsType(source, R.id.progress_text, "field 'progressText'", TextView.class);
    // The id PROGRESS_BAR is used as it appears in the generated R class. Ids are case-sensitive,
    // so this must match the layout's declaration exactly.
    target.indicatorProgressBar = Utils.findRequiredViewAsType(source, R.id.PROGRESS_BAR, "field 'indicatorProgressBar'", ProgressBar.class);
    target.progressIndicatorLayout = Utils.findRequiredViewAsType(source, R.id.progressIndicatorLayout, "field 'progressIndicatorLayout'", RelativeLayout.class);
    target.purchaseProgressBar = Utils.findRequiredViewAsType(source, R.id.alarm_purchase_progressbar, "field 'purchaseProgressBar'", ProgressBar.class);
    target.backgroundOverlayAlarm = Utils.findRequiredViewAsType(source, R.id.backgroundOverlayAlarm, "field 'backgroundOverlayAlarm'", RelativeLayout.class);
    target.alarmOverlay = Utils.findRequiredViewAsType(source, R.id.alarm_overlay, "field 'alarmOverlay'", RelativeLayout.class);
    // plusAlarmHabit is the only clickable ImageView; its single handler addAlarmOrHabit serves
    // both alarms and habits, so choosing between them is left to the fragment.
    view = Utils.findRequiredView(source, R.id.plus_alarm, "field 'plusAlarmHabit' and method 'addAlarmOrHabit'");
    target.plusAlarmHabit = Utils.castView(view, R.id.plus_alarm, "field 'plusAlarmHabit'", ImageView.class);
    plusAlarmClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.addAlarmOrHabit();
      }
    });
    // reset_timer is bound for its click only, with no fragment field. Its view is reachable
    // solely through resetTimerClickView, and the field list in unbind has no entry for it.
    view = Utils.findRequiredView(source, R.id.reset_timer, "method 'resetTimer'");
    resetTimerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.resetTimer();
      }
    });
  }

  /**
   * Releases everything the constructor set up: first the fragment's view fields, then each stored
   * click view's listener. It must not be called twice.
   */
  @Override
  public void unbind() {
    // Reading target into a local lets the instance field be cleared up front while the local
    // still reaches the fragment for the nulling below.
    AlarmFragment target = this.target;
    // A second unbind finds target already null and throws, instead of failing later on a null
    // click view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the work below means that even if a later step throws, the binder is
    // already marked as released.
    this.target = null;

    // Each field the constructor assigned is reset to null, so the fragment no longer holds views
    // from a destroyed hierarchy. Fragment code that reads these fields after unbind gets null.
    target.alarmListView = null;
    target.noAlarm = null;
    target.progressBar = null;
    target.alarmTab = null;
    target.tabButtonsLayout = null;
    target.stopwatchTab = null;
    target.alarmTabLayout = null;
    target.stopwatchLayout = null;
    target.startStopwatch = null;
    target.resetStopwatch = null;
    target.stopStopwatch = null;
    target.minutesSW = null;
    target.hoursSw = null;
    target.secondsSW = null;
    target.miliSecSW = null;
    target.timerCircle = null;
    target.timerLayout = null;
    target.timerTab = null;
    target.startTimer = null;
    target.stopTimer = null;
    target.hoursTimer = null;
    target.minuteTimer = null;
    target.secondsTimer = null;
    target.habitsListView = null;
    target.toolbar = null;
    target.noHabit = null;
    target.HabitsProgressBar = null;
    target.habitsTab = null;
    target.habitsLayout = null;
    target.stimulusTypeTimer = null;
    target.stimulusTypeStopwatch = null;
    target.timerCheckBox = null;
    target.stopwatchCheckBox = null;
    target.stopwatchStimuliTimeBtn = null;
    target.stopwatchStimuliUnitBtn = null;
    target.mainOverlay = null;
    target.updateText = null;
    target.progressText = null;
    target.indicatorProgressBar = null;
    target.progressIndicatorLayout = null;
    target.purchaseProgressBar = null;
    target.backgroundOverlayAlarm = null;
    target.alarmOverlay = null;
    target.plusAlarmHabit = null;

    // Removing each listener drops the anonymous listener, which captured the fragment. The stored
    // view is then nulled so this binder no longer holds the hierarchy either.
    alarmTabClickView.setOnClickListener(null);
    alarmTabClickView = null;
    stopwatchTabClickView.setOnClickListener(null);
    stopwatchTabClickView = null;
    startStopwatchClickView.setOnClickListener(null);
    startStopwatchClickView = null;
    resetStopwatchClickView.setOnClickListener(null);
    resetStopwatchClickView = null;
    stopStopwatchClickView.setOnClickListener(null);
    stopStopwatchClickView = null;
    timerCircleClickView.setOnClickListener(null);
    timerCircleClickView = null;
    timerTabClickView.setOnClickListener(null);
    timerTabClickView = null;
    startTimerClickView.setOnClickListener(null);
    startTimerClickView = null;
    stopTimerClickView.setOnClickListener(null);
    stopTimerClickView = null;
    habitsTabClickView.setOnClickListener(null);
    habitsTabClickView = null;
    stimulusTypeTimerClickView.setOnClickListener(null);
    stimulusTypeTimerClickView = null;
    stimulusTypeStopwatchClickView.setOnClickListener(null);
    stimulusTypeStopwatchClickView = null;
    stimuliTimeClickView.setOnClickListener(null);
    stimuliTimeClickView = null;
    stimuliTimeUnitClickView.setOnClickListener(null);
    stimuliTimeUnitClickView = null;
    updateTextClickView.setOnClickListener(null);
    updateTextClickView = null;
    plusAlarmClickView.setOnClickListener(null);
    plusAlarmClickView = null;
    // The reset_timer listener is detached like the others even though no fragment field pointed
    // at that view. That is why its view had to be stored in the constructor.
    resetTimerClickView.setOnClickListener(null);
    resetTimerClickView = null;
  }
}
