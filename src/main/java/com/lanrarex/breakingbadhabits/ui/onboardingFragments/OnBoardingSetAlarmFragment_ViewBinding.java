/*
 * Binds the views of the onboarding alarm screen to the fields and click handlers of an
 * OnBoardingSetAlarmFragment, using Butterknife's Utils and DebouncingOnClickListener. The
 * constructor looks up each view by id under the given root, casts it, and stores it in a field of
 * the fragment. For each clickable view it adds a listener that calls one fragment method, and it
 * keeps that view in a private field here. unbind later uses those private fields to detach every
 * listener and clears the fragment's view fields, so it must follow the constructor and can run
 * only once per binding.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;

/**
 * Holds the fragment only between construction and unbind; the Unbinder interface lets the
 * fragment release its views through one call without knowing which ones were bound.
 */
public class OnBoardingSetAlarmFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from the constructor until unbind; unbind treats null as "already cleared" and throws
   * rather than unbinding twice.
   */
  private OnBoardingSetAlarmFragment target;

  /**
   * Same view that target.alarmTimeText points to, kept here as a plain View so unbind can detach
   * its listener after the fragment's field has already been set to null.
   */
  private View alarmTimeView;

  /**
   * This field and the six after it hold the Sunday to Saturday buttons, each with a listener that
   * calls the matching fragment method; they exist so unbind can reach those listeners.
   */
  private View sundayView;

  private View mondayView;

  private View tuesdayView;

  private View wednesdayView;

  private View thursdayView;

  private View fridayView;

  private View saturdayView;

  private View nextView;

  /**
   * The back arrow has no field on the fragment, so this reference is the only one unbind has for
   * removing its listener.
   */
  private View backArrowView;

  /**
   * This field and the five after it hold the stimulus type and level controls, which are bound
   * only for clicks and have no matching fragment field.
   */
  private View stimuliTypeVibView;

  private View stimuliTypeBeepView;

  private View stimuliTypeZapView;

  private View stimuliTypeMediumView;

  private View stimuliTypeEasyView;

  private View stimuliTypeFullView;

  /**
   * The plus and minus stepper views are click targets only; their handlers live in the fragment.
   */
  private View plusStepperView;

  private View minusStepperView;

  private View cancelView;

  /**
   * The four icon fields hold views whose clicks call sendVib, sendBeep, sendZap and
   * zapSnoozeZapIcon; none of them has a fragment field.
   */
  private View vibIconView;

  private View beepIconView;

  private View zapIconView;

  private View zapSnoozeZapIconView;

  /**
   * source is the root that every id is searched under. Each lookup is a required one, so an id
   * missing from the layout, or a view of an unexpected class, makes construction fail with an
   * exception that quotes the description string, for example "field 'title'".
   */
  public OnBoardingSetAlarmFragment_ViewBinding(final OnBoardingSetAlarmFragment target, View source) {
    // Listeners below capture the final parameter, not this field, so each one keeps the fragment
    // reachable until unbind removes it from its view.
    this.target = target;

    // Reused for every view that needs both a field and a listener, or only a listener; it holds
    // the untyped view so the same object can be cast for the field and stored for unbind.
    View view;
    // findRequiredViewAsType does the lookup and the cast in one call and is used where the view
    // gets a field but no listener.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", LatoRegularTextView.class);
    target.timeAndTitleLayout = Utils.findRequiredViewAsType(source, R.id.timeAndTitleLayout, "field 'timeAndTitleLayout'", RelativeLayout.class);
    target.secondMainLayout = Utils.findRequiredViewAsType(source, R.id.secondLayout, "field 'secondMainLayout'", RelativeLayout.class);
    target.alarmNameEditText = Utils.findRequiredViewAsType(source, R.id.alarmName, "field 'alarmNameEditText'", EditText.class);
    // The description names both the field and the method, so a failed lookup reports every
    // binding that depends on this id.
    view = Utils.findRequiredView(source, R.id.alarmTime, "field 'alarmTimeText' and method 'setTime'");
    // castView checks the type separately because the same untyped view is also needed for the
    // listener and for unbind.
    target.alarmTimeText = Utils.castView(view, R.id.alarmTime, "field 'alarmTimeText'", LatoRegularTextView.class);
    alarmTimeView = view;
    // The debouncing listener ignores a click that arrives while an earlier debounced click is
    // still being handled, so a quick double tap calls setTime once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view passed in as p0 is dropped; setTime takes no arguments and works out
        // the time from its own state.
        target.setTime();
      }
    });
    target.daysTextLayout = Utils.findRequiredViewAsType(source, R.id.daysTextLayout, "field 'daysTextLayout'", RelativeLayout.class);
    target.allDaysLayout = Utils.findRequiredViewAsType(source, R.id.alldaysLayout, "field 'allDaysLayout'", RelativeLayout.class);
    target.oneTimeAlarmLayout = Utils.findRequiredViewAsType(source, R.id.oneTimeAlarmLayout, "field 'oneTimeAlarmLayout'", RelativeLayout.class);
    target.oneTimeAlarmSwitch = Utils.findRequiredViewAsType(source, R.id.oneTimeAlarmSwitch, "field 'oneTimeAlarmSwitch'", Switch.class);
    // Each weekday button follows the same four steps as alarmTime: lookup, cast into the fragment
    // field, store here, then add a listener that calls that day's method.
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
    // From here to mainLayout the views only receive fields; no listener is added, so none of them
    // needs a private reference for unbind.
    target.alarmTitleAndTimeText = Utils.findRequiredViewAsType(source, R.id.alarmTitleAndTimeText, "field 'alarmTitleAndTimeText'", LatoRegularTextView.class);
    target.stimuliLayout = Utils.findRequiredViewAsType(source, R.id.stimuliLayout, "field 'stimuliLayout'", RelativeLayout.class);
    target.strengthText = Utils.findRequiredViewAsType(source, R.id.strengthText, "field 'strengthText'", LatoRegularTextView.class);
    target.stimuliTypeSelected = Utils.findRequiredViewAsType(source, R.id.stimuliTypeSelected, "field 'stimuliTypeSelected'", ImageView.class);
    target.strengthLayout = Utils.findRequiredViewAsType(source, R.id.strengthLayout, "field 'strengthLayout'", RelativeLayout.class);
    target.vibLayout = Utils.findRequiredViewAsType(source, R.id.vibLayout, "field 'vibLayout'", RelativeLayout.class);
    target.beepLayout = Utils.findRequiredViewAsType(source, R.id.beepLayout, "field 'beepLayout'", RelativeLayout.class);
    target.zapLayout = Utils.findRequiredViewAsType(source, R.id.zapLayout, "field 'zapLayout'", RelativeLayout.class);
    // Ids beepSeekbar, vibSeekbar and zapSeekbar differ in case from the field names beepSeekBar,
    // vibSeekBar and zapSeekBar; only the R.id constant decides which view is found.
    target.beepSeekBar = Utils.findRequiredViewAsType(source, R.id.beepSeekbar, "field 'beepSeekBar'", SeekBar.class);
    target.vibSeekBar = Utils.findRequiredViewAsType(source, R.id.vibSeekbar, "field 'vibSeekBar'", SeekBar.class);
    target.zapSeekBar = Utils.findRequiredViewAsType(source, R.id.zapSeekbar, "field 'zapSeekBar'", SeekBar.class);
    target.vibPercentage = Utils.findRequiredViewAsType(source, R.id.vibPercentage, "field 'vibPercentage'", LatoRegularTextView.class);
    target.beepPercentage = Utils.findRequiredViewAsType(source, R.id.beepPercentage, "field 'beepPercentage'", LatoRegularTextView.class);
    target.zapPercentage = Utils.findRequiredViewAsType(source, R.id.zapPercentage, "field 'zapPercentage'", LatoRegularTextView.class);
    target.stimuliStrengthText = Utils.findRequiredViewAsType(source, R.id.stimuliStrengthText, "field 'stimuliStrengthText'", LatoRegularTextView.class);
    target.multiZapCountLayout = Utils.findRequiredViewAsType(source, R.id.multiZapCountLayout, "field 'multiZapCountLayout'", RelativeLayout.class);
    target.zapCountText = Utils.findRequiredViewAsType(source, R.id.zapCount, "field 'zapCountText'", LatoRegularTextView.class);
    target.snoozeZapLayout = Utils.findRequiredViewAsType(source, R.id.snoozeZapLayout, "field 'snoozeZapLayout'", RelativeLayout.class);
    target.snoozeZapSwitch = Utils.findRequiredViewAsType(source, R.id.snoozeZapSwitch, "field 'snoozeZapSwitch'", Switch.class);
    target.editSnoozeZap = Utils.findRequiredViewAsType(source, R.id.editSnoozeZap, "field 'editSnoozeZap'", LatoRegularTextView.class);
    target.snoozeZapStrengthText = Utils.findRequiredViewAsType(source, R.id.snoozeZapStrengthText, "field 'snoozeZapStrengthText'", LatoRegularTextView.class);
    target.zapSnoozeZapLayout = Utils.findRequiredViewAsType(source, R.id.zapSnoozeZapLayout, "field 'zapSnoozeZapLayout'", RelativeLayout.class);
    target.zapSnoozeZapPercentage = Utils.findRequiredViewAsType(source, R.id.zapSnoozeZapPercentage, "field 'zapSnoozeZapPercentage'", LatoRegularTextView.class);
    target.zapSnoozeZapSeekbar = Utils.findRequiredViewAsType(source, R.id.zapSnoozeZapSeekbar, "field 'zapSnoozeZapSeekbar'", SeekBar.class);
    target.snoozeLockLayout = Utils.findRequiredViewAsType(source, R.id.snoozeLockLayout, "field 'snoozeLockLayout'", RelativeLayout.class);
    target.snoozeLockSwitch = Utils.findRequiredViewAsType(source, R.id.snoozeLockSwitch, "field 'snoozeLockSwitch'", Switch.class);
    target.dancingImage = Utils.findRequiredViewAsType(source, R.id.dancingImage, "field 'dancingImage'", ImageView.class);
    target.switchStateText = Utils.findRequiredViewAsType(source, R.id.switchStateText, "field 'switchStateText'", LatoRegularTextView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", RelativeLayout.class);
    // The next control is cast to RelativeLayout, not Button, so the fragment's nextBtn field must
    // keep that type or the cast fails at bind time.
    view = Utils.findRequiredView(source, R.id.next, "field 'nextBtn' and method 'goNext'");
    target.nextBtn = Utils.castView(view, R.id.next, "field 'nextBtn'", RelativeLayout.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goNext();
      }
    });
    target.dontWorryText = Utils.findRequiredViewAsType(source, R.id.dont_worryText, "field 'dontWorryText'", LatoRegularTextView.class);
    target.strengthText2 = Utils.findRequiredViewAsType(source, R.id.strengthText2, "field 'strengthText2'", LatoRegularTextView.class);
    target.nextBtnText = Utils.findRequiredViewAsType(source, R.id.nextText, "field 'nextBtnText'", LatoRegularTextView.class);
    target.oneTimeAlarmText = Utils.findRequiredViewAsType(source, R.id.oneTimeAlarmText, "field 'oneTimeAlarmText'", LatoRegularTextView.class);
    // Only the method is bound here; with no field on the fragment, the description names just
    // 'back'.
    view = Utils.findRequiredView(source, R.id.back_arrow, "method 'back'");
    backArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // The six stimulus controls from here on follow the listener-only pattern: lookup, store here,
    // then add the listener.
    view = Utils.findRequiredView(source, R.id.stimuliTypeVib, "method 'vibType'");
    stimuliTypeVibView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.vibType();
      }
    });
    view = Utils.findRequiredView(source, R.id.stimuliTypeBeep, "method 'beepType'");
    stimuliTypeBeepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.beepType();
      }
    });
    view = Utils.findRequiredView(source, R.id.stimuliTypeZap, "method 'zapType'");
    stimuliTypeZapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.zapType();
      }
    });
    view = Utils.findRequiredView(source, R.id.stimuliTypeMedium, "method 'mediumType'");
    stimuliTypeMediumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mediumType();
      }
    });
    view = Utils.findRequiredView(source, R.id.stimuliTypeEasy, "method 'easyType'");
    stimuliTypeEasyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.easyType();
      }
    });
    // The view with id stimuliTypeShocking is stored as stimuliTypeFullView and calls fullType;
    // the names differ, but the id alone picks the view.
    view = Utils.findRequiredView(source, R.id.stimuliTypeShocking, "method 'fullType'");
    stimuliTypeFullView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fullType();
      }
    });
    // The plus and minus stepper clicks each call one fragment method and pass no value, so any
    // count limits must be kept in the fragment.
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
    // cancel is bound to a method of the same name on the fragment.
    view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    // Tapping an icon calls a send method with no arguments; which stimulus and strength are used
    // is left to the fragment's own state.
    view = Utils.findRequiredView(source, R.id.vibIcon, "method 'sendVib'");
    vibIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendVib();
      }
    });
    view = Utils.findRequiredView(source, R.id.beepIcon, "method 'sendBeep'");
    beepIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendBeep();
      }
    });
    view = Utils.findRequiredView(source, R.id.zapIcon, "method 'sendZap'");
    zapIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendZap();
      }
    });
    // The last binding; unbind's listener removal below mirrors this order, ending with the same
    // view.
    view = Utils.findRequiredView(source, R.id.zapSnoozeZapIcon, "method 'zapSnoozeZapIcon'");
    zapSnoozeZapIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.zapSnoozeZapIcon();
      }
    });
  }

  /**
   * Must be called at most once, after the constructor has run; every private view field set there
   * is assumed non-null here.
   */
  @Override
  public void unbind() {
    // Copied into a local so this.target can be cleared before the fragment's fields are reset.
    OnBoardingSetAlarmFragment target = this.target;
    // A second unbind finds null and throws, so callers have to drop or track this binder after
    // the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binder stops holding the fragment even though the rest of this method
    // still uses the local copy.
    this.target = null;

    // Resets every view field that the constructor set on the fragment, 50 in all, so the fragment
    // holds no views once its layout is gone; fragment code that reads these fields after unbind
    // will see null.
    target.title = null;
    target.timeAndTitleLayout = null;
    target.secondMainLayout = null;
    target.alarmNameEditText = null;
    target.alarmTimeText = null;
    target.daysTextLayout = null;
    target.allDaysLayout = null;
    target.oneTimeAlarmLayout = null;
    target.oneTimeAlarmSwitch = null;
    target.sundayText = null;
    target.mondayText = null;
    target.tuesdayText = null;
    target.wednesdayText = null;
    target.thursdayText = null;
    target.fridayText = null;
    target.saturdayText = null;
    target.alarmTitleAndTimeText = null;
    target.stimuliLayout = null;
    target.strengthText = null;
    target.stimuliTypeSelected = null;
    target.strengthLayout = null;
    target.vibLayout = null;
    target.beepLayout = null;
    target.zapLayout = null;
    target.beepSeekBar = null;
    target.vibSeekBar = null;
    target.zapSeekBar = null;
    target.vibPercentage = null;
    target.beepPercentage = null;
    target.zapPercentage = null;
    target.stimuliStrengthText = null;
    target.multiZapCountLayout = null;
    target.zapCountText = null;
    target.snoozeZapLayout = null;
    target.snoozeZapSwitch = null;
    target.editSnoozeZap = null;
    target.snoozeZapStrengthText = null;
    target.zapSnoozeZapLayout = null;
    target.zapSnoozeZapPercentage = null;
    target.zapSnoozeZapSeekbar = null;
    target.snoozeLockLayout = null;
    target.snoozeLockSwitch = null;
    target.dancingImage = null;
    target.switchStateText = null;
    target.mainLayout = null;
    target.nextBtn = null;
    target.dontWorryText = null;
    target.strengthText2 = null;
    target.nextBtnText = null;
    target.oneTimeAlarmText = null;

    // Each listener captured the fragment, so it is removed from its view before the reference is
    // dropped; otherwise a view that outlives the binding could still call into the fragment.
    alarmTimeView.setOnClickListener(null);
    alarmTimeView = null;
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
    nextView.setOnClickListener(null);
    nextView = null;
    // From the back arrow on, these views had no fragment field, and this is where their listeners
    // are removed.
    backArrowView.setOnClickListener(null);
    backArrowView = null;
    stimuliTypeVibView.setOnClickListener(null);
    stimuliTypeVibView = null;
    stimuliTypeBeepView.setOnClickListener(null);
    stimuliTypeBeepView = null;
    stimuliTypeZapView.setOnClickListener(null);
    stimuliTypeZapView = null;
    stimuliTypeMediumView.setOnClickListener(null);
    stimuliTypeMediumView = null;
    stimuliTypeEasyView.setOnClickListener(null);
    stimuliTypeEasyView = null;
    stimuliTypeFullView.setOnClickListener(null);
    stimuliTypeFullView = null;
    plusStepperView.setOnClickListener(null);
    plusStepperView = null;
    minusStepperView.setOnClickListener(null);
    minusStepperView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    vibIconView.setOnClickListener(null);
    vibIconView = null;
    beepIconView.setOnClickListener(null);
    beepIconView = null;
    zapIconView.setOnClickListener(null);
    zapIconView = null;
    // Last of the 22 listener views; after this line no field of the binder refers to a view or to
    // the fragment.
    zapSnoozeZapIconView.setOnClickListener(null);
    zapSnoozeZapIconView = null;
  }
}
