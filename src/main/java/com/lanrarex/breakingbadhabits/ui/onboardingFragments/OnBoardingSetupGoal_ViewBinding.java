/*
 * Binds an OnBoardingSetupGoal fragment to its layout. The constructor looks up 28 views by id
 * into the fragment's fields and attaches click listeners to twelve views, each of which forwards
 * to one method of the fragment. A view that has both a field and a handler is looked up once and
 * remembered. Views that have only a handler (spinnerLayout, plusStepper, minusStepper) are
 * remembered just so unbind can reach them. unbind clears every field and listener and nulls
 * target, which makes a second call fail.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;

public class OnBoardingSetupGoal_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value means the bindings are already
   * cleared.
   */
  private OnBoardingSetupGoal target;

  /**
   * These twelve View fields hold each view that got a listener, so unbind can detach it; where a
   * fragment field exists too, both refer to the same object.
   */
  private View nextView;

  private View sundayView;

  private View mondayView;

  private View tuesdayView;

  private View wednesdayView;

  private View thursdayView;

  private View fridayView;

  private View saturdayView;

  private View backArrowView;

  private View spinnerLayoutView;

  private View plusStepperView;

  private View minusStepperView;

  public OnBoardingSetupGoal_ViewBinding(final OnBoardingSetupGoal target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is absent or the view is not of the requested class, and names
    // the field in the message, so a layout change surfaces at bind time rather than as a later
    // null.
    target.mainTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mainTitle'", LatoRegularTextView.class);
    target.thirdTitle = Utils.findRequiredViewAsType(source, R.id.thirdTitle, "field 'thirdTitle'", LatoRegularTextView.class);
    target.causeTitle = Utils.findRequiredViewAsType(source, R.id.causeTitle, "field 'causeTitle'", LatoRegularTextView.class);
    // The layout sections are bound as RelativeLayout; changing their container type in the XML
    // makes this cast throw.
    target.todayIwantToStopLayout = Utils.findRequiredViewAsType(source, R.id.todayIwantToStop, "field 'todayIwantToStopLayout'", RelativeLayout.class);
    target.timesADaylayout = Utils.findRequiredViewAsType(source, R.id.timesADayLayout, "field 'timesADaylayout'", RelativeLayout.class);
    target.reduceLayout = Utils.findRequiredViewAsType(source, R.id.reduceLayout, "field 'reduceLayout'", RelativeLayout.class);
    target.daysLayout = Utils.findRequiredViewAsType(source, R.id.daysLayout, "field 'daysLayout'", RelativeLayout.class);
    target.currentlyText = Utils.findRequiredViewAsType(source, R.id.currentlyText, "field 'currentlyText'", LatoRegularTextView.class);
    target.daysText = Utils.findRequiredViewAsType(source, R.id.daysText, "field 'daysText'", LatoRegularTextView.class);
    target.stepperText = Utils.findRequiredViewAsType(source, R.id.reduceText, "field 'stepperText'", LatoRegularTextView.class);
    target.stopText = Utils.findRequiredViewAsType(source, R.id.stopText, "field 'stopText'", LatoRegularTextView.class);
    target.reasonText = Utils.findRequiredViewAsType(source, R.id.reasonText, "field 'reasonText'", LatoRegularTextView.class);
    // The spinner and the two EditText fields are bound for the fragment to read input from; they
    // get no listener here.
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
    target.habitName = Utils.findRequiredViewAsType(source, R.id.habitName, "field 'habitName'", EditText.class);
    target.reason = Utils.findRequiredViewAsType(source, R.id.reason, "field 'reason'", EditText.class);
    // R.id.next serves both as the next field and for the next() handler: it is found once, cast
    // to RelativeLayout, then remembered in nextView.
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'next'");
    target.next = Utils.castView(view, R.id.next, "field 'next'", RelativeLayout.class);
    nextView = view;
    // Debouncing drops further clicks until the main thread has handled the accepted one, so a
    // quick double tap reaches next() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    // next_goal is a text view separate from the clickable next container, and it has only a
    // field.
    target.nextGoalBtn = Utils.findRequiredViewAsType(source, R.id.next_goal, "field 'nextGoalBtn'", LatoRegularTextView.class);
    // The seven weekday buttons follow one pattern: the Button is stored in its field and its
    // click calls the matching method, pairing sunday with sundayClicked through saturday with
    // saturdayClicked.
    view = Utils.findRequiredView(source, R.id.sunday, "field 'sundayText' and method 'sundayClicked'");
    target.sundayText = Utils.castView(view, R.id.sunday, "field 'sundayText'", Button.class);
    sundayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sundayClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.monday, "field 'mondayText' and method 'mondayClicked'");
    target.mondayText = Utils.castView(view, R.id.monday, "field 'mondayText'", Button.class);
    mondayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mondayClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tuesday, "field 'tuesdayText' and method 'tuesdayClicked'");
    target.tuesdayText = Utils.castView(view, R.id.tuesday, "field 'tuesdayText'", Button.class);
    tuesdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tuesdayClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.wednesday, "field 'wednesdayText' and method 'wednesdayClicked'");
    target.wednesdayText = Utils.castView(view, R.id.wednesday, "field 'wednesdayText'", Button.class);
    wednesdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wednesdayClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.thursday, "field 'thursdayText' and method 'thursdayClicked'");
    target.thursdayText = Utils.castView(view, R.id.thursday, "field 'thursdayText'", Button.class);
    thursdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.thursdayClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.friday, "field 'fridayText' and method 'fridayClicked'");
    target.fridayText = Utils.castView(view, R.id.friday, "field 'fridayText'", Button.class);
    fridayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fridayClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.saturday, "field 'saturdayText' and method 'saturdayClicked'");
    target.saturdayText = Utils.castView(view, R.id.saturday, "field 'saturdayText'", Button.class);
    saturdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saturdayClicked();
      }
    });
    // daysActualLayout, habitAdviceText and progressBar are field-only and get no listener.
    target.daysActualLayout = Utils.findRequiredViewAsType(source, R.id.daysActualLayout, "field 'daysActualLayout'", RelativeLayout.class);
    target.habitAdviceText = Utils.findRequiredViewAsType(source, R.id.habit_adviceText, "field 'habitAdviceText'", LatoRegularTextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // The back arrow is stored as a LinearLayout, and its click calls goBack.
    view = Utils.findRequiredView(source, R.id.back_arrow, "field 'backArrow' and method 'goBack'");
    target.backArrow = Utils.castView(view, R.id.back_arrow, "field 'backArrow'", LinearLayout.class);
    backArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
    // spinnerLayout has a handler but no field; a click anywhere on it calls clearFocus.
    view = Utils.findRequiredView(source, R.id.spinnerLayout, "method 'clearFocus'");
    spinnerLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearFocus();
      }
    });
    // The two stepper views likewise have only handlers, calling plusStepper and minusStepper.
    view = Utils.findRequiredView(source, R.id.plusStepper, "method 'plusStepper'");
    plusStepperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.plusStepper();
      }
    });
    view = Utils.findRequiredView(source, R.id.minusStepper, "method 'minusStepper'");
    minusStepperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.minusStepper();
      }
    });
  }

  @Override
  public void unbind() {
    OnBoardingSetupGoal target = this.target;
    // A second unbind throws IllegalStateException because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, every bound field of the fragment reads null, so fragment code touching them
    // once the view is unbound sees null.
    target.mainTitle = null;
    target.thirdTitle = null;
    target.causeTitle = null;
    target.todayIwantToStopLayout = null;
    target.timesADaylayout = null;
    target.reduceLayout = null;
    target.daysLayout = null;
    target.currentlyText = null;
    target.daysText = null;
    target.stepperText = null;
    target.stopText = null;
    target.reasonText = null;
    target.spinner = null;
    target.habitName = null;
    target.reason = null;
    target.next = null;
    target.nextGoalBtn = null;
    target.sundayText = null;
    target.mondayText = null;
    target.tuesdayText = null;
    target.wednesdayText = null;
    target.thursdayText = null;
    target.fridayText = null;
    target.saturdayText = null;
    target.daysActualLayout = null;
    target.habitAdviceText = null;
    target.progressBar = null;
    target.backArrow = null;

    // Removing each listener breaks the link from the view to the fragment, and nulling the View
    // fields lets this object release them too.
    nextView.setOnClickListener(null);
    nextView = null;
    sundayView.setOnClickListener(null);
    sundayView = null;
    mondayView.setOnClickListener(null);
    mondayView = null;
    tuesdayView.setOnClickListener(null);
    tuesdayView = null;
    wednesdayView.setOnClickListener(null);
    wednesdayView = null;
    thursdayView.setOnClickListener(null);
    thursdayView = null;
    fridayView.setOnClickListener(null);
    fridayView = null;
    saturdayView.setOnClickListener(null);
    saturdayView = null;
    backArrowView.setOnClickListener(null);
    backArrowView = null;
    spinnerLayoutView.setOnClickListener(null);
    spinnerLayoutView = null;
    plusStepperView.setOnClickListener(null);
    plusStepperView = null;
    minusStepperView.setOnClickListener(null);
    minusStepperView = null;
  }
}
