/*
 * Connects the reminder settings screen's widgets to fields and click handlers on
 * LanrarexReminderSettingActivity, and disconnects them again. The constructor looks up each view
 * by resource id under a root view, checks its class, stores it on the activity, and for clickable
 * ids attaches a listener that forwards to a no-argument activity method. Each view that gets a
 * listener is also kept in a private field of this object, so that unbind can find it again. The
 * call order must be construct once after the layout exists, then unbind exactly once; after
 * unbind the activity's view fields are null and those listeners are gone.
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
import com.lanrarex.breakingbadhabits.CustomTimePicker;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.tutorial.TutorialView;

/**
 * Binds LanrarexReminderSettingActivity's 80 views and 23 click handlers to its layout. Every
 * lookup throws if its id is missing or the view has another type; unbind may run only once.
 */
public class LanrarexReminderSettingActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. It is set to null by unbind, which also makes it the marker that tells a
   * second unbind call the bindings are already cleared.
   */
  private LanrarexReminderSettingActivity target;

  /**
   * Each ...ClickView field holds the view that received a listener, only so unbind can remove
   * that listener later. Where the activity also has a field for the same id, both refer to the
   * same instance.
   */
  private View beepIconClickView;

  private View vibIconClickView;

  private View daysTextClickView;

  private View timeTextClickView;

  private View zapIconClickView;

  private View cancelSettingsClickView;

  private View saveSettingsClickView;

  private View snoozeZapLayoutClickView;

  /**
   * The views from here through editQRClickView have no matching field on the activity, so this
   * object holds the only reference to them.
   */
  private View saveSettings2ClickView;

  private View zapPlusClickView;

  private View zapMinusClickView;

  private View snoozeLockPlusClickView;

  private View snoozeLockMinusClickView;

  private View radioBtn0ClickView;

  private View radioBtn1ClickView;

  private View radioBtn2ClickView;

  private View radioBtn3ClickView;

  private View radioBtn4ClickView;

  private View radioBtn5ClickView;

  private View zapSnoozeZapIconClickView;

  private View editSnoozeLockClickView;

  private View editZapCountClickView;

  private View editQRClickView;

  /**
   * Binds against the activity's whole window, so setContentView must already have run; otherwise
   * the required lookups below find nothing and throw.
   */
  public LanrarexReminderSettingActivity_ViewBinding(LanrarexReminderSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Accepts any root view that contains every listed id. The target parameter is final because
   * each anonymous listener below captures it.
   */
  public LanrarexReminderSettingActivity_ViewBinding(final LanrarexReminderSettingActivity target, View source) {
    // Stored before any lookup. If a lookup throws partway through, the activity is left with only
    // the fields assigned up to that point.
    this.target = target;

    // One local reused for every id that needs both a typed field and a listener. The untyped View
    // is kept so setOnClickListener does not depend on the cast type.
    View view;
    // ButterKnife's Utils.findRequiredView calls findViewById on source and throws
    // IllegalStateException if the id is absent; the quoted text is copied into that error so it
    // names the field and method that could not be bound.
    view = Utils.findRequiredView(source, R.id.beepIcon, "field 'beepBtn' and method 'sendBeep'");
    // castView checks that the found view is an ImageView and turns a mismatch into
    // IllegalStateException with the field description. This way a layout change surfaces here
    // rather than as a later ClassCastException.
    target.beepBtn = Utils.castView(view, R.id.beepIcon, "field 'beepBtn'", ImageView.class);
    beepIconClickView = view;
    // ButterKnife's debouncing listener shares one enabled flag across all its instances. A click
    // clears the flag and posts a task on the view to set it again. For example, two taps on
    // beepIcon that arrive before that task runs call sendBeep once, and a tap on vibIcon in that
    // same window is also dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the captured activity directly. Until unbind removes this listener, the view keeps
        // the activity reachable through it.
        target.sendBeep();
      }
    });
    view = Utils.findRequiredView(source, R.id.vibIcon, "field 'vibBtn' and method 'sendVib'");
    target.vibBtn = Utils.castView(view, R.id.vibIcon, "field 'vibBtn'", ImageView.class);
    vibIconClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendVib();
      }
    });
    // Bound as an EditText, but its click opens the days layout through showDaysLayout rather than
    // serving as plain text input.
    view = Utils.findRequiredView(source, R.id.daysText, "field 'daysText' and method 'showDaysLayout'");
    target.daysText = Utils.castView(view, R.id.daysText, "field 'daysText'", EditText.class);
    daysTextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDaysLayout();
      }
    });
    // findRequiredViewAsType does the lookup and the type check in one call; it is used for ids
    // that need a field but no listener.
    target.controllersLayout = Utils.findRequiredViewAsType(source, R.id.controllers, "field 'controllersLayout'", LinearLayout.class);
    // A click on this EditText goes to setTime instead of opening the keyboard path.
    view = Utils.findRequiredView(source, R.id.timeText, "field 'timeText' and method 'setTime'");
    target.timeText = Utils.castView(view, R.id.timeText, "field 'timeText'", EditText.class);
    timeTextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.zapIcon, "field 'zapBtn' and method 'sendZap'");
    target.zapBtn = Utils.castView(view, R.id.zapIcon, "field 'zapBtn'", ImageView.class);
    zapIconClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendZap();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_settings, "field 'cancelBtn' and method 'cancelSettings'");
    // The cast target is a custom text view class. The widget in the layout must be that class or
    // a subclass, not a plain TextView.
    target.cancelBtn = Utils.castView(view, R.id.cancel_settings, "field 'cancelBtn'", LatoRegularTextView.class);
    cancelSettingsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelSettings();
      }
    });
    view = Utils.findRequiredView(source, R.id.save_settings, "field 'saveBtn' and method 'saveSettings'");
    // The save control is a RelativeLayout container acting as a button, so the layout must
    // declare that id on a RelativeLayout.
    target.saveBtn = Utils.castView(view, R.id.save_settings, "field 'saveBtn'", RelativeLayout.class);
    saveSettingsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveSettings();
      }
    });
    // The field name and the id differ here; the description string uses the field name, so an
    // error message names zapNumText.
    target.zapNumText = Utils.findRequiredViewAsType(source, R.id.multizap_settings_percentage, "field 'zapNumText'", LatoRegularTextView.class);
    target.shockPercentText = Utils.findRequiredViewAsType(source, R.id.zapPercentage, "field 'shockPercentText'", TextView.class);
    target.shockMinus = Utils.findRequiredViewAsType(source, R.id.zap_settings_minus, "field 'shockMinus'", ImageView.class);
    target.shockPlus = Utils.findRequiredViewAsType(source, R.id.zap_settings_plus, "field 'shockPlus'", ImageView.class);
    target.beepPercentText = Utils.findRequiredViewAsType(source, R.id.beepPercentage, "field 'beepPercentText'", TextView.class);
    target.beepMinus = Utils.findRequiredViewAsType(source, R.id.beep_settings_minus, "field 'beepMinus'", ImageView.class);
    target.beepPlus = Utils.findRequiredViewAsType(source, R.id.beep_settings_plus, "field 'beepPlus'", ImageView.class);
    target.vibPercentText = Utils.findRequiredViewAsType(source, R.id.vibPercentage, "field 'vibPercentText'", TextView.class);
    target.vibMinus = Utils.findRequiredViewAsType(source, R.id.vib_settings_minus, "field 'vibMinus'", ImageView.class);
    target.vibPlus = Utils.findRequiredViewAsType(source, R.id.vib_settings_plus, "field 'vibPlus'", ImageView.class);
    // The seven day Buttons get fields only. This binding attaches no listener to them, so any
    // click behaviour for them has to be set by the activity itself.
    target.mondayText = Utils.findRequiredViewAsType(source, R.id.monday, "field 'mondayText'", Button.class);
    target.tuesdayText = Utils.findRequiredViewAsType(source, R.id.tuesday, "field 'tuesdayText'", Button.class);
    target.wednesdayText = Utils.findRequiredViewAsType(source, R.id.wednesday, "field 'wednesdayText'", Button.class);
    target.thursdayText = Utils.findRequiredViewAsType(source, R.id.thursday, "field 'thursdayText'", Button.class);
    target.fridayText = Utils.findRequiredViewAsType(source, R.id.friday, "field 'fridayText'", Button.class);
    target.saturdayText = Utils.findRequiredViewAsType(source, R.id.saturday, "field 'saturdayText'", Button.class);
    target.sundayText = Utils.findRequiredViewAsType(source, R.id.sunday, "field 'sundayText'", Button.class);
    target.repeatCheckBox = Utils.findRequiredViewAsType(source, R.id.repeat_checkbox, "field 'repeatCheckBox'", CheckBox.class);
    // Requires the project's CustomTimePicker class. A standard TimePicker under this id would
    // fail the type check.
    target.timePicker = Utils.findRequiredViewAsType(source, R.id.timePicker1, "field 'timePicker'", CustomTimePicker.class);
    target.alarmTitle = Utils.findRequiredViewAsType(source, R.id.alarm_title, "field 'alarmTitle'", EditText.class);
    target.multiZapDescription = Utils.findRequiredViewAsType(source, R.id.multiZapDescription, "field 'multiZapDescription'", LatoRegularTextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.setting_progressbar, "field 'progressBar'", ProgressBar.class);
    target.snozeZapDescription = Utils.findRequiredViewAsType(source, R.id.snozeZapDescription, "field 'snozeZapDescription'", LatoRegularTextView.class);
    target.snoozeLockDescription = Utils.findRequiredViewAsType(source, R.id.snoozeLockDescription, "field 'snoozeLockDescription'", LatoRegularTextView.class);
    // Typed as CustomScrollView, so the activity can reach members that the standard ScrollView
    // lacks.
    target.scrollContainer = Utils.findRequiredViewAsType(source, R.id.alarm_scroll_container, "field 'scrollContainer'", CustomScrollView.class);
    target.dontWorryText = Utils.findRequiredViewAsType(source, R.id.dont_worryText, "field 'dontWorryText'", LatoRegularTextView.class);
    target.WISeekbar = Utils.findRequiredViewAsType(source, R.id.WISeekbar, "field 'WISeekbar'", SeekBar.class);
    target.WIValue = Utils.findRequiredViewAsType(source, R.id.WIValue, "field 'WIValue'", LatoRegularTextView.class);
    // The whole snoozeZapLayout row is clickable and toggles its description through
    // showHideSnoozeZapDesc. The same instance is also exposed as a field.
    view = Utils.findRequiredView(source, R.id.snoozeZapLayout, "field 'snoozeZapLayout' and method 'showHideSnoozeZapDesc'");
    target.snoozeZapLayout = Utils.castView(view, R.id.snoozeZapLayout, "field 'snoozeZapLayout'", RelativeLayout.class);
    snoozeZapLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showHideSnoozeZapDesc();
      }
    });
    target.snoozeLockLayout = Utils.findRequiredViewAsType(source, R.id.snoozeLockLayout, "field 'snoozeLockLayout'", RelativeLayout.class);
    target.zapCountLayout = Utils.findRequiredViewAsType(source, R.id.zapCountLayout, "field 'zapCountLayout'", RelativeLayout.class);
    target.zapLayoutStimuli = Utils.findRequiredViewAsType(source, R.id.zapLayout, "field 'zapLayoutStimuli'", RelativeLayout.class);
    target.beepLayoutStimuli = Utils.findRequiredViewAsType(source, R.id.beepLayout, "field 'beepLayoutStimuli'", RelativeLayout.class);
    target.vibLayoutStimuli = Utils.findRequiredViewAsType(source, R.id.vibLayout, "field 'vibLayoutStimuli'", RelativeLayout.class);
    target.snoozeLockSwitch = Utils.findRequiredViewAsType(source, R.id.snoozeLockSwitch, "field 'snoozeLockSwitch'", Switch.class);
    target.qrSwitch = Utils.findRequiredViewAsType(source, R.id.qrSwitch, "field 'qrSwitch'", Switch.class);
    target.snoozeLockCountText = Utils.findRequiredViewAsType(source, R.id.snoozeLockCountText, "field 'snoozeLockCountText'", LatoRegularTextView.class);
    // The field ZapOnSnooze is bound to the snoozeZapSwitch id. A rename of either must keep this
    // pairing in step.
    target.ZapOnSnooze = Utils.findRequiredViewAsType(source, R.id.snoozeZapSwitch, "field 'ZapOnSnooze'", Switch.class);
    target.tutorialView = Utils.findRequiredViewAsType(source, R.id.tutorial_tour, "field 'tutorialView'", TutorialView.class);
    target.multiZapLayout = Utils.findRequiredViewAsType(source, R.id.multizap_settings_layout, "field 'multiZapLayout'", RelativeLayout.class);
    target.zapLayout = Utils.findRequiredViewAsType(source, R.id.zap_settings_layout, "field 'zapLayout'", RelativeLayout.class);
    target.beepLayout = Utils.findRequiredViewAsType(source, R.id.beep_settings_layout, "field 'beepLayout'", RelativeLayout.class);
    target.vibLayout = Utils.findRequiredViewAsType(source, R.id.vib_settings_layout, "field 'vibLayout'", RelativeLayout.class);
    target.snoozeLockCountLayout = Utils.findRequiredViewAsType(source, R.id.snoozeLockCountLayout, "field 'snoozeLockCountLayout'", RelativeLayout.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_alarm_container, "field 'mainLayout'", RelativeLayout.class);
    target.QRCodeLayout = Utils.findRequiredViewAsType(source, R.id.QRCodeLayout, "field 'QRCodeLayout'", RelativeLayout.class);
    target.stimuliText = Utils.findRequiredViewAsType(source, R.id.stimuliText, "field 'stimuliText'", EditText.class);
    target.zapSnoozeZapLayout = Utils.findRequiredViewAsType(source, R.id.zapSnoozeZapLayout, "field 'zapSnoozeZapLayout'", RelativeLayout.class);
    target.zapSnoozeZapSeekbar = Utils.findRequiredViewAsType(source, R.id.zapSnoozeZapSeekbar, "field 'zapSnoozeZapSeekbar'", SeekBar.class);
    target.zapSnoozeZapPercentage = Utils.findRequiredViewAsType(source, R.id.zapSnoozeZapPercentage, "field 'zapSnoozeZapPercentage'", LatoRegularTextView.class);
    target.editSnoozeZap = Utils.findRequiredViewAsType(source, R.id.editSnoozeZap, "field 'editSnoozeZap'", LatoRegularTextView.class);
    target.snoozeZapStrengthText = Utils.findRequiredViewAsType(source, R.id.snoozeZapStrengthText, "field 'snoozeZapStrengthText'", LatoRegularTextView.class);
    target.qrText = Utils.findRequiredViewAsType(source, R.id.qrText, "field 'qrText'", LatoMediumTextView.class);
    target.zapSeekBar = Utils.findRequiredViewAsType(source, R.id.zapSeekbar, "field 'zapSeekBar'", SeekBar.class);
    target.beepSeekBar = Utils.findRequiredViewAsType(source, R.id.beepSeekbar, "field 'beepSeekBar'", SeekBar.class);
    target.vibSeekBar = Utils.findRequiredViewAsType(source, R.id.vibSeekbar, "field 'vibSeekBar'", SeekBar.class);
    target.windowIntervalLayout = Utils.findRequiredViewAsType(source, R.id.windowIntervalLayout, "field 'windowIntervalLayout'", RelativeLayout.class);
    // These ids end in an underscore while the field names do not. The mapping is fixed only by
    // this line and the ones that follow.
    target.vibType = Utils.findRequiredViewAsType(source, R.id.vibType_, "field 'vibType'", RelativeLayout.class);
    target.beepType = Utils.findRequiredViewAsType(source, R.id.beepType_, "field 'beepType'", RelativeLayout.class);
    target.zapType = Utils.findRequiredViewAsType(source, R.id.zapType_, "field 'zapType'", RelativeLayout.class);
    target.easyType = Utils.findRequiredViewAsType(source, R.id.easyType_, "field 'easyType'", RelativeLayout.class);
    target.mediumtype = Utils.findRequiredViewAsType(source, R.id.mediumType_, "field 'mediumtype'", RelativeLayout.class);
    target.fullType = Utils.findRequiredViewAsType(source, R.id.fullType_, "field 'fullType'", RelativeLayout.class);
    target.vibBeepType = Utils.findRequiredViewAsType(source, R.id.vibBeepType_, "field 'vibBeepType'", RelativeLayout.class);
    target.daysLayout = Utils.findRequiredViewAsType(source, R.id.days_layout, "field 'daysLayout'", RelativeLayout.class);
    target.vibTypeText = Utils.findRequiredViewAsType(source, R.id.vibTypeText, "field 'vibTypeText'", LatoRegularTextView.class);
    target.vibBeepTypeText = Utils.findRequiredViewAsType(source, R.id.vibBeepTypeText, "field 'vibBeepTypeText'", LatoRegularTextView.class);
    target.beepTypeText = Utils.findRequiredViewAsType(source, R.id.beepTypeText, "field 'beepTypeText'", LatoRegularTextView.class);
    target.zapTypeText = Utils.findRequiredViewAsType(source, R.id.zapTypeText, "field 'zapTypeText'", LatoRegularTextView.class);
    target.easyTypeText = Utils.findRequiredViewAsType(source, R.id.easyTypeText, "field 'easyTypeText'", LatoRegularTextView.class);
    target.mediumTypeText = Utils.findRequiredViewAsType(source, R.id.mediumTypeText, "field 'mediumTypeText'", LatoRegularTextView.class);
    target.fullTypeText = Utils.findRequiredViewAsType(source, R.id.fullTypeText, "field 'fullTypeText'", LatoRegularTextView.class);
    // From here on, the bindings are click-only. The description names just the method, and the
    // activity gets no field for the view.
    view = Utils.findRequiredView(source, R.id.save_settings2, "method 'saveSettings2'");
    saveSettings2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveSettings2();
      }
    });
    // zapPlus and zapMinus are wired here as click handlers. The shockPlus and shockMinus fields
    // bound earlier are different ids, and this binding gives them no listener.
    view = Utils.findRequiredView(source, R.id.zapPlus, "method 'zapPlus'");
    zapPlusClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.zapPlus();
      }
    });
    view = Utils.findRequiredView(source, R.id.zapMinus, "method 'zapMinus'");
    zapMinusClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.zapMinus();
      }
    });
    view = Utils.findRequiredView(source, R.id.snoozeLockPlus, "method 'snoozeLockPlus'");
    snoozeLockPlusClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.snoozeLockPlus();
      }
    });
    view = Utils.findRequiredView(source, R.id.snoozeLockMinus, "method 'snoozeLockMinus'");
    snoozeLockMinusClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.snoozeLockMinus();
      }
    });
    // The six radio ids map to six separate methods, setRadioBtn0 to setRadioBtn5, rather than to
    // one method with an index. Adding a seventh needs a new field, method and unbind step.
    view = Utils.findRequiredView(source, R.id.radio_btn_0, "method 'setRadioBtn0'");
    radioBtn0ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRadioBtn0();
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_btn_1, "method 'setRadioBtn1'");
    radioBtn1ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRadioBtn1();
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_btn_2, "method 'setRadioBtn2'");
    radioBtn2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRadioBtn2();
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_btn_3, "method 'setRadioBtn3'");
    radioBtn3ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRadioBtn3();
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_btn_4, "method 'setRadioBtn4'");
    radioBtn4ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRadioBtn4();
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_btn_5, "method 'setRadioBtn5'");
    radioBtn5ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRadioBtn5();
      }
    });
    // The id and the method share the name zapSnoozeZapIcon. The view itself is not exposed as a
    // field on the activity.
    view = Utils.findRequiredView(source, R.id.zapSnoozeZapIcon, "method 'zapSnoozeZapIcon'");
    zapSnoozeZapIconClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.zapSnoozeZapIcon();
      }
    });
    // The editSnoozeLock id triggers showHideSnoozeLockDesc, so the method name does not follow
    // the id.
    view = Utils.findRequiredView(source, R.id.editSnoozeLock, "method 'showHideSnoozeLockDesc'");
    editSnoozeLockClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showHideSnoozeLockDesc();
      }
    });
    // The editZapCount id likewise maps to showHideZapCountDesc.
    view = Utils.findRequiredView(source, R.id.editZapCount, "method 'showHideZapCountDesc'");
    editZapCountClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showHideZapCountDesc();
      }
    });
    // This is the last listener set. If any earlier lookup threw, this field stays null and unbind
    // would fail on it.
    view = Utils.findRequiredView(source, R.id.editQR, "method 'showHideQRCodeDesc'");
    editQRClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showHideQRCodeDesc();
      }
    });
  }

  /**
   * Releases the activity's view references and removes every listener this binding attached. It
   * must be called at most once.
   */
  @Override
  public void unbind() {
    LanrarexReminderSettingActivity target = this.target;
    // A second call finds target already null and fails loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views are released, so the guard above holds even if a later
    // step throws.
    this.target = null;

    // Each view field assigned in the constructor is reset to null here. Activity code running
    // after unbind must therefore check these fields for null before use.
    target.beepBtn = null;
    target.vibBtn = null;
    target.daysText = null;
    target.controllersLayout = null;
    target.timeText = null;
    target.zapBtn = null;
    target.cancelBtn = null;
    target.saveBtn = null;
    target.zapNumText = null;
    target.shockPercentText = null;
    target.shockMinus = null;
    target.shockPlus = null;
    target.beepPercentText = null;
    target.beepMinus = null;
    target.beepPlus = null;
    target.vibPercentText = null;
    target.vibMinus = null;
    target.vibPlus = null;
    target.mondayText = null;
    target.tuesdayText = null;
    target.wednesdayText = null;
    target.thursdayText = null;
    target.fridayText = null;
    target.saturdayText = null;
    target.sundayText = null;
    target.repeatCheckBox = null;
    target.timePicker = null;
    target.alarmTitle = null;
    target.multiZapDescription = null;
    target.progressBar = null;
    target.snozeZapDescription = null;
    target.snoozeLockDescription = null;
    target.scrollContainer = null;
    target.dontWorryText = null;
    target.WISeekbar = null;
    target.WIValue = null;
    target.snoozeZapLayout = null;
    target.snoozeLockLayout = null;
    target.zapCountLayout = null;
    target.zapLayoutStimuli = null;
    target.beepLayoutStimuli = null;
    target.vibLayoutStimuli = null;
    target.snoozeLockSwitch = null;
    target.qrSwitch = null;
    target.snoozeLockCountText = null;
    target.ZapOnSnooze = null;
    target.tutorialView = null;
    target.multiZapLayout = null;
    target.zapLayout = null;
    target.beepLayout = null;
    target.vibLayout = null;
    target.snoozeLockCountLayout = null;
    target.mainLayout = null;
    target.QRCodeLayout = null;
    target.stimuliText = null;
    target.zapSnoozeZapLayout = null;
    target.zapSnoozeZapSeekbar = null;
    target.zapSnoozeZapPercentage = null;
    target.editSnoozeZap = null;
    target.snoozeZapStrengthText = null;
    target.qrText = null;
    target.zapSeekBar = null;
    target.beepSeekBar = null;
    target.vibSeekBar = null;
    target.windowIntervalLayout = null;
    target.vibType = null;
    target.beepType = null;
    target.zapType = null;
    target.easyType = null;
    target.mediumtype = null;
    target.fullType = null;
    target.vibBeepType = null;
    target.daysLayout = null;
    target.vibTypeText = null;
    target.vibBeepTypeText = null;
    target.beepTypeText = null;
    target.zapTypeText = null;
    target.easyTypeText = null;
    target.mediumTypeText = null;
    target.fullTypeText = null;

    // Removing each listener drops the reference from the view to the activity. It also stops a
    // late click from calling a handler whose activity fields are already null. Every one of these
    // 23 fields must be non-null here, which holds only if the constructor finished.
    beepIconClickView.setOnClickListener(null);
    beepIconClickView = null;
    vibIconClickView.setOnClickListener(null);
    vibIconClickView = null;
    daysTextClickView.setOnClickListener(null);
    daysTextClickView = null;
    timeTextClickView.setOnClickListener(null);
    timeTextClickView = null;
    zapIconClickView.setOnClickListener(null);
    zapIconClickView = null;
    cancelSettingsClickView.setOnClickListener(null);
    cancelSettingsClickView = null;
    saveSettingsClickView.setOnClickListener(null);
    saveSettingsClickView = null;
    snoozeZapLayoutClickView.setOnClickListener(null);
    snoozeZapLayoutClickView = null;
    // The click-only views have no activity field, so these fields are the only way to reach their
    // listeners.
    saveSettings2ClickView.setOnClickListener(null);
    saveSettings2ClickView = null;
    zapPlusClickView.setOnClickListener(null);
    zapPlusClickView = null;
    zapMinusClickView.setOnClickListener(null);
    zapMinusClickView = null;
    snoozeLockPlusClickView.setOnClickListener(null);
    snoozeLockPlusClickView = null;
    snoozeLockMinusClickView.setOnClickListener(null);
    snoozeLockMinusClickView = null;
    // The radio views are detached one by one in the same order they were bound.
    radioBtn0ClickView.setOnClickListener(null);
    radioBtn0ClickView = null;
    radioBtn1ClickView.setOnClickListener(null);
    radioBtn1ClickView = null;
    radioBtn2ClickView.setOnClickListener(null);
    radioBtn2ClickView = null;
    radioBtn3ClickView.setOnClickListener(null);
    radioBtn3ClickView = null;
    radioBtn4ClickView.setOnClickListener(null);
    radioBtn4ClickView = null;
    radioBtn5ClickView.setOnClickListener(null);
    radioBtn5ClickView = null;
    zapSnoozeZapIconClickView.setOnClickListener(null);
    zapSnoozeZapIconClickView = null;
    editSnoozeLockClickView.setOnClickListener(null);
    editSnoozeLockClickView = null;
    editZapCountClickView.setOnClickListener(null);
    editZapCountClickView = null;
    // Final step. After it, this object holds no views and no activity, and any further unbind
    // call throws at the guard.
    editQRClickView.setOnClickListener(null);
    editQRClickView = null;
  }
}
