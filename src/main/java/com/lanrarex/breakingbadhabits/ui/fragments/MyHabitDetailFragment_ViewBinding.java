/*
 * Connects the views of an inflated fragment layout to fields on MyHabitDetailFragment and sends
 * their clicks to the fragment's handler methods. The constructor looks up each view in source by
 * id and casts it to the field's declared type. For clickable views, it keeps the raw view in a
 * private field here and attaches a DebouncingOnClickListener that calls the matching fragment
 * method. unbind reverses this: it nulls the fragment's fields, detaches every listener and drops
 * the kept views. The constructor runs once per inflated layout, and unbind may run only once
 * after it, since a second call throws.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;

/**
 * Implements ButterKnife's Unbinder, so the fragment can hold the instance and call unbind without
 * knowing which views were bound.
 */
public class MyHabitDetailFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. It is set to null by unbind, and unbind checks for that
   * null to detect a repeated call.
   */
  private MyHabitDetailFragment target;

  /**
   * The fourteen View fields here keep each clickable view, so unbind can still detach its
   * listener after the fragment's own fields have been nulled.
   */
  private View beepCircleView;

  private View vibCircleView;

  private View zapCircleView;

  private View urgeCircleView;

  private View noteCircleView;

  private View checkInCircleView;

  private View perDayBtnView;

  private View perWeekBtnView;

  private View perMonthBtnView;

  private View allTimesBtnView;

  private View editBtnView;

  private View finishHabitView;

  private View minusStepperView;

  private View plusStepperView;

  /**
   * source is the root of the inflated layout. Every lookup is required, so a layout missing any
   * of these ids throws here and leaves target with only the fields assigned before the failing
   * line.
   */
  public MyHabitDetailFragment_ViewBinding(final MyHabitDetailFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType does the lookup and the cast in one call; the quoted description
    // appears in the exception message if the id is absent or the type does not match.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // For views that are both fields and click targets, the view is found once, cast for the
    // fragment field, and kept uncast in beepCircleView for later listener removal.
    view = Utils.findRequiredView(source, R.id.beepCircle, "field 'beepCircle' and method 'beepCircleClick'");
    target.beepCircle = Utils.castView(view, R.id.beepCircle, "field 'beepCircle'", ImageView.class);
    beepCircleView = view;
    // The listener calls the final constructor parameter target, not this.target, so it keeps
    // working as long as it is attached; unbind detaches it. The debouncing base drops repeat
    // clicks until it is re-enabled on the main thread, so a fast double tap calls beepCircleClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.beepCircleClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.vibCircle, "field 'vibCircle' and method 'vibCircleClick'");
    target.vibCircle = Utils.castView(view, R.id.vibCircle, "field 'vibCircle'", ImageView.class);
    vibCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.vibCircleClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.zapCircle, "field 'zapCircle' and method 'zapCircleClick'");
    target.zapCircle = Utils.castView(view, R.id.zapCircle, "field 'zapCircle'", ImageView.class);
    zapCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.zapCircleClick();
      }
    });
    // The field is urgeCircle while its handler is urgesCircleClick; both names must match the
    // fragment exactly, or this line will not compile.
    view = Utils.findRequiredView(source, R.id.urgeCircle, "field 'urgeCircle' and method 'urgesCircleClick'");
    target.urgeCircle = Utils.castView(view, R.id.urgeCircle, "field 'urgeCircle'", ImageView.class);
    urgeCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.urgesCircleClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.noteCircle, "field 'noteCircle' and method 'noteCirclesClickMain'");
    target.noteCircle = Utils.castView(view, R.id.noteCircle, "field 'noteCircle'", ImageView.class);
    noteCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.noteCirclesClickMain();
      }
    });
    view = Utils.findRequiredView(source, R.id.checkInCircle, "field 'checkInCircle' and method 'checkInCircleClick'");
    target.checkInCircle = Utils.castView(view, R.id.checkInCircle, "field 'checkInCircle'", ImageView.class);
    checkInCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.checkInCircleClick();
      }
    });
    // This block binds display-only views: they get no listener and no kept reference, so unbind
    // only has to null them on the fragment.
    target.habitName = Utils.findRequiredViewAsType(source, R.id.habitName, "field 'habitName'", LatoRegularTextView.class);
    target.startedAt = Utils.findRequiredViewAsType(source, R.id.startedAt, "field 'startedAt'", LatoRegularTextView.class);
    target.selfCommitment = Utils.findRequiredViewAsType(source, R.id.selfCommitment, "field 'selfCommitment'", TextView.class);
    target.selfCommitmentDate = Utils.findRequiredViewAsType(source, R.id.selfCommitmentDate, "field 'selfCommitmentDate'", LatoRegularTextView.class);
    target.initialHabit = Utils.findRequiredViewAsType(source, R.id.initialHabit, "field 'initialHabit'", LatoRegularTextView.class);
    target.reduceBy = Utils.findRequiredViewAsType(source, R.id.reduceBy, "field 'reduceBy'", LatoRegularTextView.class);
    // The field steppersLayout is bound to the id steppers; renaming either the field or the
    // layout id means changing this line.
    target.steppersLayout = Utils.findRequiredViewAsType(source, R.id.steppers, "field 'steppersLayout'", RelativeLayout.class);
    target.beepTimes = Utils.findRequiredViewAsType(source, R.id.beepTimes, "field 'beepTimes'", LatoRegularTextView.class);
    target.vibTimes = Utils.findRequiredViewAsType(source, R.id.vibTimes, "field 'vibTimes'", LatoRegularTextView.class);
    target.zapTimes = Utils.findRequiredViewAsType(source, R.id.zapTimes, "field 'zapTimes'", LatoRegularTextView.class);
    target.urgeTimes = Utils.findRequiredViewAsType(source, R.id.urgeTimes, "field 'urgeTimes'", LatoRegularTextView.class);
    // The field noteTimes comes from the id notesTimes, which is spelled differently, so search by
    // both names when renaming.
    target.noteTimes = Utils.findRequiredViewAsType(source, R.id.notesTimes, "field 'noteTimes'", LatoRegularTextView.class);
    target.checkInTimes = Utils.findRequiredViewAsType(source, R.id.checkInTimes, "field 'checkInTimes'", LatoRegularTextView.class);
    target.checkInTimesText = Utils.findRequiredViewAsType(source, R.id.checkInTimesText, "field 'checkInTimesText'", LatoRegularTextView.class);
    target.urgesTimesText = Utils.findRequiredViewAsType(source, R.id.urgesTimesText, "field 'urgesTimesText'", LatoRegularTextView.class);
    target.notesTimesText = Utils.findRequiredViewAsType(source, R.id.notesTimesText, "field 'notesTimesText'", LatoRegularTextView.class);
    // The four period buttons are Button instances, and each one routes to its own method (perDay,
    // perWeek, perMonth, allTimes) rather than to a shared handler.
    view = Utils.findRequiredView(source, R.id.perDayBtn, "field 'perDayBtn' and method 'perDay'");
    target.perDayBtn = Utils.castView(view, R.id.perDayBtn, "field 'perDayBtn'", Button.class);
    perDayBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.perDay();
      }
    });
    view = Utils.findRequiredView(source, R.id.perWeekBtn, "field 'perWeekBtn' and method 'perWeek'");
    target.perWeekBtn = Utils.castView(view, R.id.perWeekBtn, "field 'perWeekBtn'", Button.class);
    perWeekBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.perWeek();
      }
    });
    view = Utils.findRequiredView(source, R.id.perMonthBtn, "field 'perMonthBtn' and method 'perMonth'");
    target.perMonthBtn = Utils.castView(view, R.id.perMonthBtn, "field 'perMonthBtn'", Button.class);
    perMonthBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.perMonth();
      }
    });
    view = Utils.findRequiredView(source, R.id.allTimesBtn, "field 'allTimesBtn' and method 'allTimes'");
    target.allTimesBtn = Utils.castView(view, R.id.allTimesBtn, "field 'allTimesBtn'", Button.class);
    allTimesBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.allTimes();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // editBtn is cast to LatoRegularTextView, not Button; setOnClickListener works on any View, so
    // a text view can act as the button.
    view = Utils.findRequiredView(source, R.id.editBtn, "field 'editBtn' and method 'editSelfCommitment'");
    target.editBtn = Utils.castView(view, R.id.editBtn, "field 'editBtn'", LatoRegularTextView.class);
    editBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.editSelfCommitment();
      }
    });
    // The field and the handler share the name finishHabit; in Java, a field and a method can have
    // the same name without conflict.
    view = Utils.findRequiredView(source, R.id.finishHabit, "field 'finishHabit' and method 'finishHabit'");
    target.finishHabit = Utils.castView(view, R.id.finishHabit, "field 'finishHabit'", LatoRegularTextView.class);
    finishHabitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.finishHabit();
      }
    });
    target.yourObjectiveLayout = Utils.findRequiredViewAsType(source, R.id.yourObjectiveLayout, "field 'yourObjectiveLayout'", LinearLayout.class);
    // finishedAfterLayout comes from the id youFinishedAfterLayout, and finishedAfterText on the
    // next line comes from finishedAfter.
    target.finishedAfterLayout = Utils.findRequiredViewAsType(source, R.id.youFinishedAfterLayout, "field 'finishedAfterLayout'", LinearLayout.class);
    target.finishedAfterText = Utils.findRequiredViewAsType(source, R.id.finishedAfter, "field 'finishedAfterText'", LatoRegularTextView.class);
    // minusStepper has only a click handler and no fragment field, so minusStepperView is the only
    // reference to it, and the fragment cannot reach this view through a field.
    view = Utils.findRequiredView(source, R.id.minusStepper, "method 'minusGoal'");
    minusStepperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.minusGoal();
      }
    });
    // Like the minus stepper, this view is kept only here; its clicks call plusGoal on the
    // fragment.
    view = Utils.findRequiredView(source, R.id.plusStepper, "method 'plusGoal'");
    plusStepperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.plusGoal();
      }
    });
  }

  /**
   * The fragment calls this once it no longer needs its views. After that, any fragment code that
   * reads these fields gets null.
   */
  @Override
  public void unbind() {
    MyHabitDetailFragment target = this.target;
    // A second call finds target already null and throws, so callers must not unbind twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before any other work, so even if a later line throws, a repeated call
    // still fails at the check above.
    this.target = null;

    // Each field assigned in the constructor is set back to null, including the clickable ones, so
    // the fragment keeps no reference to the old view tree.
    target.toolbar = null;
    target.beepCircle = null;
    target.vibCircle = null;
    target.zapCircle = null;
    target.urgeCircle = null;
    target.noteCircle = null;
    target.checkInCircle = null;
    target.habitName = null;
    target.startedAt = null;
    target.selfCommitment = null;
    target.selfCommitmentDate = null;
    target.initialHabit = null;
    target.reduceBy = null;
    target.steppersLayout = null;
    target.beepTimes = null;
    target.vibTimes = null;
    target.zapTimes = null;
    target.urgeTimes = null;
    target.noteTimes = null;
    target.checkInTimes = null;
    target.checkInTimesText = null;
    target.urgesTimesText = null;
    target.notesTimesText = null;
    target.perDayBtn = null;
    target.perWeekBtn = null;
    target.perMonthBtn = null;
    target.allTimesBtn = null;
    target.progressBar = null;
    target.editBtn = null;
    target.finishHabit = null;
    target.yourObjectiveLayout = null;
    target.finishedAfterLayout = null;
    target.finishedAfterText = null;

    // Setting the listener to null drops the anonymous listener, and with it the captured
    // fragment, so the view no longer holds the fragment. Nulling the kept field afterwards
    // releases the view from this binder too.
    beepCircleView.setOnClickListener(null);
    beepCircleView = null;
    vibCircleView.setOnClickListener(null);
    vibCircleView = null;
    zapCircleView.setOnClickListener(null);
    zapCircleView = null;
    urgeCircleView.setOnClickListener(null);
    urgeCircleView = null;
    noteCircleView.setOnClickListener(null);
    noteCircleView = null;
    checkInCircleView.setOnClickListener(null);
    checkInCircleView = null;
    perDayBtnView.setOnClickListener(null);
    perDayBtnView = null;
    perWeekBtnView.setOnClickListener(null);
    perWeekBtnView = null;
    perMonthBtnView.setOnClickListener(null);
    perMonthBtnView = null;
    allTimesBtnView.setOnClickListener(null);
    allTimesBtnView = null;
    editBtnView.setOnClickListener(null);
    editBtnView = null;
    finishHabitView.setOnClickListener(null);
    finishHabitView = null;
    minusStepperView.setOnClickListener(null);
    minusStepperView = null;
    plusStepperView.setOnClickListener(null);
    plusStepperView = null;
  }
}
