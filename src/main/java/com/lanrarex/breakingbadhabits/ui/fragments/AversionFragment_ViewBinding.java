/*
 * Connects AversionFragment's timer texts, timer buttons, stopwatch controls, working text and
 * back icon to views found by id under a root view. It also attaches debouncing click listeners
 * that forward taps to the fragment's matching methods. Twelve fragment fields are assigned. Eight
 * views get listeners, one of which, the timer text layout, has no field. unbind nulls the twelve
 * fields, removes the eight listeners and clears its own references, and a second call throws
 * IllegalStateException.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoRegularButton;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;

public class AversionFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes it the marker that the bindings were already cleared.
   */
  private AversionFragment target;

  /**
   * Each of these fields keeps a clicked view so unbind can detach its listener, because the
   * matching target fields are nulled first.
   */
  private View startTimerView;

  private View stopTimerView;

  private View resetTimerView;

  private View remoteIconView;

  private View stimulusTypeStopwatchView;

  private View stopwatchStimuliTimeView;

  private View backBtnView;

  private View timerTextsLayoutView;

  public AversionFragment_ViewBinding(final AversionFragment target, View source) {
    this.target = target;

    View view;
    target.minuteTimer = Utils.findRequiredViewAsType(source, R.id.minute_timer_text, "field 'minuteTimer'", LatoRegularTextView.class);
    target.secondsTimer = Utils.findRequiredViewAsType(source, R.id.seconds_timer_text, "field 'secondsTimer'", LatoRegularTextView.class);
    view = Utils.findRequiredView(source, R.id.start_timer, "field 'startTimer' and method 'startTimerFunction'");
    target.startTimer = Utils.castView(view, R.id.start_timer, "field 'startTimer'", LatoRegularButton.class);
    startTimerView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a quick double tap calls
    // startTimerFunction once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startTimerFunction();
      }
    });
    view = Utils.findRequiredView(source, R.id.stop_timer, "field 'stopTimer' and method 'stopTimerFunction'");
    target.stopTimer = Utils.castView(view, R.id.stop_timer, "field 'stopTimer'", LatoRegularButton.class);
    stopTimerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.stopTimerFunction();
      }
    });
    // The field and the click method are both named resetTimer. The listener calls the method.
    view = Utils.findRequiredView(source, R.id.reset_timer, "field 'resetTimer' and method 'resetTimer'");
    target.resetTimer = Utils.castView(view, R.id.reset_timer, "field 'resetTimer'", LatoRegularButton.class);
    resetTimerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetTimer();
      }
    });
    view = Utils.findRequiredView(source, R.id.remoteIcon, "field 'remoteIcon' and method 'remoteClicked'");
    target.remoteIcon = Utils.castView(view, R.id.remoteIcon, "field 'remoteIcon'", ImageView.class);
    remoteIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.remoteClicked();
      }
    });
    // The field and the method share the name stimulusTypeStopwatch. The button both fills the
    // field and calls the method.
    view = Utils.findRequiredView(source, R.id.stimulus_type_stopwatch, "field 'stimulusTypeStopwatch' and method 'stimulusTypeStopwatch'");
    target.stimulusTypeStopwatch = Utils.castView(view, R.id.stimulus_type_stopwatch, "field 'stimulusTypeStopwatch'", LatoRegularButton.class);
    stimulusTypeStopwatchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.stimulusTypeStopwatch();
      }
    });
    target.stopwatchCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox_stopwatch, "field 'stopwatchCheckBox'", CheckBox.class);
    // The stimuli_time button is stored as stopwatchStimuliTimeBtn, and its click calls
    // stimulusTimeStopwatch, not stimulusTypeStopwatch.
    view = Utils.findRequiredView(source, R.id.stimuli_time, "field 'stopwatchStimuliTimeBtn' and method 'stimulusTimeStopwatch'");
    target.stopwatchStimuliTimeBtn = Utils.castView(view, R.id.stimuli_time, "field 'stopwatchStimuliTimeBtn'", LatoRegularButton.class);
    stopwatchStimuliTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.stimulusTimeStopwatch();
      }
    });
    // The unit button is bound without a click listener, so taps on it do nothing through this
    // class.
    target.stopwatchStimuliUnitBtn = Utils.findRequiredViewAsType(source, R.id.stimuli_time_unit, "field 'stopwatchStimuliUnitBtn'", LatoRegularButton.class);
    target.workingText = Utils.findRequiredViewAsType(source, R.id.workingText, "field 'workingText'", LatoRegularTextView.class);
    view = Utils.findRequiredView(source, R.id.backBtn, "field 'backBtn' and method 'back'");
    target.backBtn = Utils.castView(view, R.id.backBtn, "field 'backBtn'", ImageView.class);
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // This view is bound only for its click, which calls timerInputClicked. No fragment field
    // holds it.
    view = Utils.findRequiredView(source, R.id.timer_texts_layout, "method 'timerInputClicked'");
    timerTextsLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.timerInputClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AversionFragment target = this.target;
    // Calling unbind a second time ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.minuteTimer = null;
    target.secondsTimer = null;
    target.startTimer = null;
    target.stopTimer = null;
    target.resetTimer = null;
    target.remoteIcon = null;
    target.stimulusTypeStopwatch = null;
    target.stopwatchCheckBox = null;
    target.stopwatchStimuliTimeBtn = null;
    target.stopwatchStimuliUnitBtn = null;
    target.workingText = null;
    target.backBtn = null;

    // Detaching the listeners stops these views from calling the fragment after unbind.
    startTimerView.setOnClickListener(null);
    startTimerView = null;
    stopTimerView.setOnClickListener(null);
    stopTimerView = null;
    resetTimerView.setOnClickListener(null);
    resetTimerView = null;
    remoteIconView.setOnClickListener(null);
    remoteIconView = null;
    stimulusTypeStopwatchView.setOnClickListener(null);
    stimulusTypeStopwatchView = null;
    stopwatchStimuliTimeView.setOnClickListener(null);
    stopwatchStimuliTimeView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    timerTextsLayoutView.setOnClickListener(null);
    timerTextsLayoutView = null;
  }
}
