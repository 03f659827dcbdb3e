/*
 * Binds the views of the SleepModeAlarmSettingsActivity layout to that activity's fields and
 * routes their clicks to its methods, using the Butter Knife runtime helpers. The constructor
 * looks up each view by resource id under a root view and checks it against the field's declared
 * type. For clickable views it installs a debouncing listener that calls back into the activity.
 * Views that carry a listener are also kept in this object's own fields so that unbind can detach
 * them later. Unbind, allowed once, clears both the activity's fields and those listeners.
 */
package com.lanrarex.breakingbadhabits.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.CustomScrollView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.tutorial.TutorialView;

/**
 * Implements Unbinder so the activity can release every bound view reference and click listener
 * with one unbind call.
 */
public class SleepModeAlarmSettingsActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. Unbind sets it to null, which is how a second unbind
   * is detected and rejected.
   */
  private SleepModeAlarmSettingsActivity target;

  /**
   * Each of these holds a view that got a click listener in the constructor. It is kept only so
   * unbind can remove that listener; views bound without a listener are not stored here.
   */
  private View beepIconView;
  private View vibIconView;
  private View zapIconView;
  private View cancelSettingsView;
  private View saveSettingsView;
  private View timeTextView;
  private View daysTextView;
  private View saveSettings2View;
  private View zapPlusView;
  private View zapMinusView;
  private View radioBtn0View;
  private View radioBtn1View;
  private View radioBtn2View;
  private View radioBtn3View;
  private View radioBtn4View;
  private View radioBtn5View;
  private View zapSnoozeZapIconView;

  /**
   * Uses the window's decor view as the search root, so every id is looked up across the whole
   * window. The activity's content view must already be set, or the required lookups fail.
   */
  public SleepModeAlarmSettingsActivity_ViewBinding(SleepModeAlarmSettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Does all lookups eagerly. If any id is missing from source, or a view has the wrong class, the
   * Butter Knife helpers throw and construction stops, with a message built from the description
   * string naming the field or method. Fields assigned before the failure stay set.
   */
  public SleepModeAlarmSettingsActivity_ViewBinding(final SleepModeAlarmSettingsActivity target,
      View source) {
    this.target = target;

    // Reused for each clickable view. It holds the found view while the field is assigned and the
    // listener is attached, then the reference is copied into the matching ...View field.
    View view;
    view = Utils.findRequiredView(source, R.id.beepIcon, "field 'beepBtn' and method 'sendBeep'");
    // castView checks the found view against ImageView and throws with the field description if it
    // is another type. This fails here rather than later with a ClassCastException where the field
    // is used.
    target.beepBtn = Utils.castView(view, R.id.beepIcon, "field 'beepBtn'", ImageView.class);
    beepIconView = view;
    // The anonymous listener captures target, so until unbind clears it the view keeps the
    // activity reachable. DebouncingOnClickListener drops a repeated click that arrives before the
    // main thread re-enables clicks, so a fast double tap calls sendBeep once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendBeep();
      }
    });
    view = Utils.findRequiredView(source, R.id.vibIcon, "field 'vibBtn' and method 'sendVib'");
    target.vibBtn = Utils.castView(view, R.id.vibIcon, "field 'vibBtn'", ImageView.class);
    vibIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendVib();
      }
    });
    view = Utils.findRequiredView(source, R.id.zapIcon, "field 'zapBtn' and method 'sendZap'");
    target.zapBtn = Utils.castView(view, R.id.zapIcon, "field 'zapBtn'", ImageView.class);
    zapIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendZap();
      }
    });
    // These are display-only views. findRequiredViewAsType combines the lookup and the type check,
    // and no listener is attached, so this binding keeps nothing for them.
    target.beepPercentText = Utils.findRequiredViewAsType(source, R.id.beepPercentage, "field 'beepPercentText'", TextView.class);
    target.vibPercentText = Utils.findRequiredViewAsType(source, R.id.vibPercentage, "field 'vibPercentText'", TextView.class);
    target.shockPercentText = Utils.findRequiredViewAsType(source, R.id.zapPercentage, "field 'shockPercentText'", TextView.class);
    // zapNumText comes from the multizap ids, whose plus and minus ids are wired further down to
    // zapPlus and zapMinus. The expected type is LatoRegularTextView, so a plain TextView under
    // this id would throw.
    target.zapNumText = Utils.findRequiredViewAsType(source, R.id.multizap_settings_percentage, "field 'zapNumText'", LatoRegularTextView.class);
    target.shockMinus = Utils.findRequiredViewAsType(source, R.id.zap_settings_minus, "field 'shockMinus'", ImageView.class);
    target.shockPlus = Utils.findRequiredViewAsType(source, R.id.zap_settings_plus, "field 'shockPlus'", ImageView.class);
    target.vibMinus = Utils.findRequiredViewAsType(source, R.id.vib_settings_minus, "field 'vibMinus'", ImageView.class);
    target.vibPlus = Utils.findRequiredViewAsType(source, R.id.vib_settings_plus, "field 'vibPlus'", ImageView.class);
    target.beepMinus = Utils.findRequiredViewAsType(source, R.id.beep_settings_minus, "field 'beepMinus'", ImageView.class);
    target.beepPlus = Utils.findRequiredViewAsType(source, R.id.beep_settings_plus, "field 'beepPlus'", ImageView.class);
    // The cancel control is typed as LatoRegularTextView, while the save control below is a
    // RelativeLayout. Both are clickable because the listener is set on the view itself, whatever
    // its class.
    view = Utils.findRequiredView(source, R.id.cancel_settings, "field 'cancelBtn' and method 'cancelSettings'");
    target.cancelBtn = Utils.castView(view, R.id.cancel_settings, "field 'cancelBtn'", LatoRegularTextView.class);
    cancelSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelSettings();
      }
    });
    view = Utils.findRequiredView(source, R.id.save_settings, "field 'saveBtn' and method 'saveSettings'");
    target.saveBtn = Utils.castView(view, R.id.save_settings, "field 'saveBtn'", RelativeLayout.class);
    saveSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveSettings();
      }
    });
    // timeText is an EditText, but taps on it are routed to setTime through the click listener.
    // The debounce keeps one tap from calling setTime twice.
    view = Utils.findRequiredView(source, R.id.timeText, "field 'timeText' and method 'setTime'");
    target.timeText = Utils.castView(view, R.id.timeText, "field 'timeText'", EditText.class);
    timeTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTime();
      }
    });
    target.vibLayout = Utils.findRequiredViewAsType(source, R.id.vib_settings_layout, "field 'vibLayout'", RelativeLayout.class);
    target.beepLayout = Utils.findRequiredViewAsType(source, R.id.beep_settings_layout, "field 'beepLayout'", RelativeLayout.class);
    target.zapLayout = Utils.findRequiredViewAsType(source, R.id.zap_settings_layout, "field 'zapLayout'", RelativeLayout.class);
    target.multiZapLayout = Utils.findRequiredViewAsType(source, R.id.multizap_settings_layout, "field 'multiZapLayout'", RelativeLayout.class);
    target.zapCountLayout = Utils.findRequiredViewAsType(source, R.id.zapCountLayout, "field 'zapCountLayout'", RelativeLayout.class);
    // The field name starts with an upper-case letter. It must match the activity's declared field
    // exactly, as must every name here, or the assignment will not compile.
    target.ZapOnSnooze = Utils.findRequiredViewAsType(source, R.id.snoozeZapSwitch, "field 'ZapOnSnooze'", Switch.class);
    target.sundayText = Utils.findRequiredViewAsType(source, R.id.sunday, "field 'sundayText'", Button.class);
    target.mondayText = Utils.findRequiredViewAsType(source, R.id.monday, "field 'mondayText'", Button.class);
    target.tuesdayText = Utils.findRequiredViewAsType(source, R.id.tuesday, "field 'tuesdayText'", Button.class);
    target.wednesdayText = Utils.findRequiredViewAsType(source, R.id.wednesday, "field 'wednesdayText'", Button.class);
    target.thursdayText = Utils.findRequiredViewAsType(source, R.id.thursday, "field 'thursdayText'", Button.class);
    target.fridayText = Utils.findRequiredViewAsType(source, R.id.friday, "field 'fridayText'", Button.class);
    target.saturdayText = Utils.findRequiredViewAsType(source, R.id.saturday, "field 'saturdayText'", Button.class);
    target.alarmTitle = Utils.findRequiredViewAsType(source, R.id.alarm_title, "field 'alarmTitle'", EditText.class);
    target.daysLayout = Utils.findRequiredViewAsType(source, R.id.days_layout, "field 'daysLayout'", RelativeLayout.class);
    target.repeatCheckBox = Utils.findRequiredViewAsType(source, R.id.repeat_checkbox, "field 'repeatCheckBox'", CheckBox.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.setting_progressbar, "field 'progressBar'", ProgressBar.class);
    target.beepSeekBar = Utils.findRequiredViewAsType(source, R.id.beepSeekbar, "field 'beepSeekBar'", SeekBar.class);
    target.vibSeekBar = Utils.findRequiredViewAsType(source, R.id.vibSeekbar, "field 'vibSeekBar'", SeekBar.class);
    target.zapSeekBar = Utils.findRequiredViewAsType(source, R.id.zapSeekbar, "field 'zapSeekBar'", SeekBar.class);
    // Follows the same pattern as timeText: daysText is an EditText whose click calls
    // showDaysLayout.
    view = Utils.findRequiredView(source, R.id.daysText, "field 'daysText' and method 'showDaysLayout'");
    target.daysText = Utils.castView(view, R.id.daysText, "field 'daysText'", EditText.class);
    daysTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDaysLayout();
      }
    });
    // Custom view classes from this project. The type check expects exactly these classes, or
    // their subclasses, under these ids.
    target.scrollContainer = Utils.findRequiredViewAsType(source, R.id.alarm_scroll_container, "field 'scrollContainer'", CustomScrollView.class);
    target.tutorialView = Utils.findRequiredViewAsType(source, R.id.tutorial_tour, "field 'tutorialView'", TutorialView.class);
    target.dontWorryText = Utils.findRequiredViewAsType(source, R.id.dont_worryText, "field 'dontWorryText'", LatoRegularTextView.class);
    target.snoozeLockSwitch = Utils.findRequiredViewAsType(source, R.id.snoozeLockSwitch, "field 'snoozeLockSwitch'", Switch.class);
    target.fullType = Utils.findRequiredViewAsType(source, R.id.fullType_, "field 'fullType'", RelativeLayout.class);
    target.mediumtype = Utils.findRequiredViewAsType(source, R.id.mediumType_, "field 'mediumtype'", RelativeLayout.class);
    target.easyType = Utils.findRequiredViewAsType(source, R.id.easyType_, "field 'easyType'", RelativeLayout.class);
    target.zapType = Utils.findRequiredViewAsType(source, R.id.zapType_, "field 'zapType'", RelativeLayout.class);
    target.vibType = Utils.findRequiredViewAsType(source, R.id.vibType_, "field 'vibType'", RelativeLayout.class);
    target.beepType = Utils.findRequiredViewAsType(source, R.id.beepType_, "field 'beepType'", RelativeLayout.class);
    target.vibLayoutStimuli = Utils.findRequiredViewAsType(source, R.id.vibLayout, "field 'vibLayoutStimuli'", RelativeLayout.class);
    target.beepLayoutStimuli = Utils.findRequiredViewAsType(source, R.id.beepLayout, "field 'beepLayoutStimuli'", RelativeLayout.class);
    target.zapLayoutStimuli = Utils.findRequiredViewAsType(source, R.id.zapLayout, "field 'zapLayoutStimuli'", RelativeLayout.class);
    target.controllersLayout = Utils.findRequiredViewAsType(source, R.id.controllers, "field 'controllersLayout'", LinearLayout.class);
    target.easyTypeText = Utils.findRequiredViewAsType(source, R.id.easyTypeText, "field 'easyTypeText'", LatoRegularTextView.class);
    target.mediumTypeText = Utils.findRequiredViewAsType(source, R.id.mediumTypeText, "field 'mediumTypeText'", LatoRegularTextView.class);
    target.beepTypeText = Utils.findRequiredViewAsType(source, R.id.beepTypeText, "field 'beepTypeText'", LatoRegularTextView.class);
    target.zapTypeText = Utils.findRequiredViewAsType(source, R.id.zapTypeText, "field 'zapTypeText'", LatoRegularTextView.class);
    target.vibTypeText = Utils.findRequiredViewAsType(source, R.id.vibTypeText, "field 'vibTypeText'", LatoRegularTextView.class);
    target.fullTypeText = Utils.findRequiredViewAsType(source, R.id.fullTypeText, "field 'fullTypeText'", LatoRegularTextView.class);
    target.editSnoozeZap = Utils.findRequiredViewAsType(source, R.id.editSnoozeZap, "field 'editSnoozeZap'", LatoRegularTextView.class);
    target.snoozeZapStrengthText = Utils.findRequiredViewAsType(source, R.id.snoozeZapStrengthText, "field 'snoozeZapStrengthText'", LatoRegularTextView.class);
    target.zapSnoozeZapLayout = Utils.findRequiredViewAsType(source, R.id.zapSnoozeZapLayout, "field 'zapSnoozeZapLayout'", RelativeLayout.class);
    target.zapSnoozeZapPercentage = Utils.findRequiredViewAsType(source, R.id.zapSnoozeZapPercentage, "field 'zapSnoozeZapPercentage'", LatoRegularTextView.class);
    target.zapSnoozeZapSeekbar = Utils.findRequiredViewAsType(source, R.id.zapSnoozeZapSeekbar, "field 'zapSnoozeZapSeekbar'", SeekBar.class);
    // From here on, views are bound only for their click methods. No activity field receives them,
    // so the description string names just the method, and the stored ...View field is the only
    // reference this binding keeps.
    view = Utils.findRequiredView(source, R.id.save_settings_, "method 'saveSettings2'");
    saveSettings2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveSettings2();
      }
    });
    view = Utils.findRequiredView(source, R.id.multizap_settings_plus, "method 'zapPlus'");
    zapPlusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.zapPlus();
      }
    });
    view = Utils.findRequiredView(source, R.id.multizap_settings_minus, "method 'zapMinus'");
    zapMinusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.zapMinus();
      }
    });
    // Each of the six radio_btn ids calls its own setRadioBtnN method. Any mutual exclusion among
    // them is left to those methods, since no RadioGroup is involved here.
    view = Utils.findRequiredView(source, R.id.radio_btn_0, "method 'setRadioBtn0'");
    radioBtn0View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRadioBtn0();
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_btn_1, "method 'setRadioBtn1'");
    radioBtn1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRadioBtn1();
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_btn_2, "method 'setRadioBtn2'");
    radioBtn2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRadioBtn2();
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_btn_3, "method 'setRadioBtn3'");
    radioBtn3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRadioBtn3();
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_btn_4, "method 'setRadioBtn4'");
    radioBtn4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRadioBtn4();
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_btn_5, "method 'setRadioBtn5'");
    radioBtn5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRadioBtn5();
      }
    });
    // The last click binding. zapSnoozeZapIcon is only a listener target, unlike the zapSnoozeZap
    // layout, percentage and seekbar bound above as fields.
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
   * Releases everything the constructor set up; call it at most once and only after construction
   * succeeded. Afterwards the activity's bound fields are null, so code that still touches them
   * throws NullPointerException.
   */
  @Override
  public void unbind() {
    SleepModeAlarmSettingsActivity target = this.target;
    // A second call finds target already null and throws instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest of the work, so the binding counts as released even if a later step
    // throws.
    this.target = null;

    // The activity's fields are nulled first, one per field assigned in the constructor. A field
    // added there must be added here too, or it keeps its view after unbind.
    target.beepBtn = null;
    target.vibBtn = null;
    target.zapBtn = null;
    target.beepPercentText = null;
    target.vibPercentText = null;
    target.shockPercentText = null;
    target.zapNumText = null;
    target.shockMinus = null;
    target.shockPlus = null;
    target.vibMinus = null;
    target.vibPlus = null;
    target.beepMinus = null;
    target.beepPlus = null;
    target.cancelBtn = null;
    target.saveBtn = null;
    target.timeText = null;
    target.vibLayout = null;
    target.beepLayout = null;
    target.zapLayout = null;
    target.multiZapLayout = null;
    target.zapCountLayout = null;
    target.ZapOnSnooze = null;
    target.sundayText = null;
    target.mondayText = null;
    target.tuesdayText = null;
    target.wednesdayText = null;
    target.thursdayText = null;
    target.fridayText = null;
    target.saturdayText = null;
    target.alarmTitle = null;
    target.daysLayout = null;
    target.repeatCheckBox = null;
    target.progressBar = null;
    target.beepSeekBar = null;
    target.vibSeekBar = null;
    target.zapSeekBar = null;
    target.daysText = null;
    target.scrollContainer = null;
    target.tutorialView = null;
    target.dontWorryText = null;
    target.snoozeLockSwitch = null;
    target.fullType = null;
    target.mediumtype = null;
    target.easyType = null;
    target.zapType = null;
    target.vibType = null;
    target.beepType = null;
    target.vibLayoutStimuli = null;
    target.beepLayoutStimuli = null;
    target.zapLayoutStimuli = null;
    target.controllersLayout = null;
    target.easyTypeText = null;
    target.mediumTypeText = null;
    target.beepTypeText = null;
    target.zapTypeText = null;
    target.vibTypeText = null;
    target.fullTypeText = null;
    target.editSnoozeZap = null;
    target.snoozeZapStrengthText = null;
    target.zapSnoozeZapLayout = null;
    target.zapSnoozeZapPercentage = null;
    target.zapSnoozeZapSeekbar = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // callbacks that capture the activity. Each stored view must be non-null here, which holds
    // after a complete construction.
    beepIconView.setOnClickListener(null);
    beepIconView = null;
    vibIconView.setOnClickListener(null);
    vibIconView = null;
    zapIconView.setOnClickListener(null);
    zapIconView = null;
    cancelSettingsView.setOnClickListener(null);
    cancelSettingsView = null;
    saveSettingsView.setOnClickListener(null);
    saveSettingsView = null;
    timeTextView.setOnClickListener(null);
    timeTextView = null;
    daysTextView.setOnClickListener(null);
    daysTextView = null;
    saveSettings2View.setOnClickListener(null);
    saveSettings2View = null;
    zapPlusView.setOnClickListener(null);
    zapPlusView = null;
    zapMinusView.setOnClickListener(null);
    zapMinusView = null;
    radioBtn0View.setOnClickListener(null);
    radioBtn0View = null;
    radioBtn1View.setOnClickListener(null);
    radioBtn1View = null;
    radioBtn2View.setOnClickListener(null);
    radioBtn2View = null;
    radioBtn3View.setOnClickListener(null);
    radioBtn3View = null;
    radioBtn4View.setOnClickListener(null);
    radioBtn4View = null;
    radioBtn5View.setOnClickListener(null);
    radioBtn5View = null;
    // After this step the binding holds neither views nor the target.
    zapSnoozeZapIconView.setOnClickListener(null);
    zapSnoozeZapIconView = null;
  }
}
