/*
 * The constructor resolves each view under source by id and assigns it to the matching
 * package-visible field of the target. For clickable views it also installs a
 * DebouncingOnClickListener that calls one target method. Those click views are kept in fields of
 * the binding, so unbind can detach their listeners after nulling the target's fields. The
 * save_settings2 view, the multizap and snooze-lock plus and minus views, the six radio views and
 * zapIconSnoozeZap are bound for clicks only and fill no target field.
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
 * Binds AlarmSettingsActivity's 80 views and 23 click handlers to its layout. Every lookup throws
 * if its id is missing or the view has another type; unbind may run only once.
 */
public class AlarmSettingsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here as the already-unbound marker.
   */
  private AlarmSettingsActivity target;

  /**
   * Each ...ClickView field keeps a view that received a click listener, so unbind can detach it;
   * several of these views have no field in the target.
   */
  private View timeTextClickView;

  private View daysLayoutClickView;

  private View saveSettingsClickView;

  private View cancelSettingsClickView;

  private View vibIconClickView;

  private View zapIconClickView;

  private View beepIconClickView;

  private View qRCodeLayoutClickView;

  private View snoozeLockLayoutClickView;

  private View snoozeZapLayoutClickView;

  private View zapCountLayoutClickView;

  private View saveSettings2ClickView;

  private View multizapSettingsPlusClickView;

  private View multizapSettingsMinusClickView;

  private View snoozeLockPlusClickView;

  private View snoozeLockMinusClickView;

  private View radioBtn0ClickView;

  private View radioBtn1ClickView;

  private View radioBtn2ClickView;

  private View radioBtn3ClickView;

  private View radioBtn4ClickView;

  private View radioBtn5ClickView;

  private View zapIconSnoozeZapClickView;

  /**
   * Uses the window's decor view as the search root, so the activity's layout must already be set
   * or the first lookup throws.
   */
  public AlarmSettingsActivity_ViewBinding(AlarmSettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run top to bottom and throw at the first missing id or wrong type. Earlier target
   * fields stay assigned and earlier listeners stay installed, while later fields are left unset.
   */
  public AlarmSettingsActivity_ViewBinding(final AlarmSettingsActivity target, View source) {
    this.target = target;

    // Reused for each view that both fills a field and takes a click, because that view must also
    // be kept in a click field.
    View view;
    // findRequiredViewAsType does the lookup and the type cast in one step; the quoted text names
    // the field in the exception message.
    target.snoozeZapStrengthText = Utils.findRequiredViewAsType(source, R.id.snoozeZapStrengthText, "field 'snoozeZapStrengthText'", LatoRegularTextView.class);
    // Field and id names differ in many places, such as timePicker1 here; renaming an id in the
    // layout requires changing the R.id reference here.
    target.timePicker = Utils.findRequiredViewAsType(source, R.id.timePicker1, "field 'timePicker'", CustomTimePicker.class);
    // Clickable fields take two steps, a plain lookup and then castView, because the uncast view
    // is also stored in timeTextClickView; the description names both the field and the method it
    // feeds.
    view = Utils.findRequiredView(source, R.id.timeText, "field 'timeText' and method 'setTime'");
    target.timeText = Utils.castView(view, R.id.timeText, "field 'timeText'", EditText.class);
    timeTextClickView = view;
    // ButterKnife's DebouncingOnClickListener ignores clicks on all debounced views until a reset
    // posted to the main thread runs, so a quick double tap calls setTime only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The anonymous listener holds target, which is why unbind removes it.
        target.setTime();
      }
    });
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_alarm_container, "field 'mainLayout'", RelativeLayout.class);
    target.scrollContainer = Utils.findRequiredViewAsType(source, R.id.alarm_scroll_container, "field 'scrollContainer'", CustomScrollView.class);
    // One Button per weekday, each bound only as a field; no click handler is set on them here.
    target.mondayText = Utils.findRequiredViewAsType(source, R.id.monday, "field 'mondayText'", Button.class);
    target.tuesdayText = Utils.findRequiredViewAsType(source, R.id.tuesday, "field 'tuesdayText'", Button.class);
    target.wednesdayText = Utils.findRequiredViewAsType(source, R.id.wednesday, "field 'wednesdayText'", Button.class);
    target.thursdayText = Utils.findRequiredViewAsType(source, R.id.thursday, "field 'thursdayText'", Button.class);
    target.fridayText = Utils.findRequiredViewAsType(source, R.id.friday, "field 'fridayText'", Button.class);
    target.saturdayText = Utils.findRequiredViewAsType(source, R.id.saturday, "field 'saturdayText'", Button.class);
    target.sundayText = Utils.findRequiredViewAsType(source, R.id.sunday, "field 'sundayText'", Button.class);
    target.WIValue = Utils.findRequiredViewAsType(source, R.id.WIValue, "field 'WIValue'", LatoRegularTextView.class);
    // The days_layout click goes to showDaysLayout; daysText further down is a separate EditText.
    view = Utils.findRequiredView(source, R.id.days_layout, "field 'daysLayout' and method 'showDaysLayout'");
    target.daysLayout = Utils.castView(view, R.id.days_layout, "field 'daysLayout'", RelativeLayout.class);
    daysLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDaysLayout();
      }
    });
    // Ids with a trailing underscore, such as mediumType_, map to fields without it.
    target.mediumtype = Utils.findRequiredViewAsType(source, R.id.mediumType_, "field 'mediumtype'", RelativeLayout.class);
    target.fullType = Utils.findRequiredViewAsType(source, R.id.fullType_, "field 'fullType'", RelativeLayout.class);
    target.easyType = Utils.findRequiredViewAsType(source, R.id.easyType_, "field 'easyType'", RelativeLayout.class);
    target.snoozeLockDescription = Utils.findRequiredViewAsType(source, R.id.snoozeLockDescription, "field 'snoozeLockDescription'", LatoRegularTextView.class);
    target.daysText = Utils.findRequiredViewAsType(source, R.id.daysText, "field 'daysText'", EditText.class);
    target.beepType = Utils.findRequiredViewAsType(source, R.id.beepType_, "field 'beepType'", RelativeLayout.class);
    target.zapType = Utils.findRequiredViewAsType(source, R.id.zapType_, "field 'zapType'", RelativeLayout.class);
    // snozeZapDescription keeps the layout's spelling in both the id and the field.
    target.snozeZapDescription = Utils.findRequiredViewAsType(source, R.id.snozeZapDescription, "field 'snozeZapDescription'", LatoRegularTextView.class);
    target.vibBeepType = Utils.findRequiredViewAsType(source, R.id.vibBeepType_, "field 'vibBeepType'", RelativeLayout.class);
    target.stimuliText = Utils.findRequiredViewAsType(source, R.id.stimuliText, "field 'stimuliText'", EditText.class);
    target.vibType = Utils.findRequiredViewAsType(source, R.id.vibType_, "field 'vibType'", RelativeLayout.class);
    // The ids beepLayout, zapLayout and vibLayout fill the ...LayoutStimuli fields, while the
    // beepLayout, zapLayout and vibLayout fields come from the ..._settings_layout ids further
    // down; mixing them up binds the wrong view.
    target.beepLayoutStimuli = Utils.findRequiredViewAsType(source, R.id.beepLayout, "field 'beepLayoutStimuli'", RelativeLayout.class);
    target.zapLayoutStimuli = Utils.findRequiredViewAsType(source, R.id.zapLayout, "field 'zapLayoutStimuli'", RelativeLayout.class);
    target.vibLayoutStimuli = Utils.findRequiredViewAsType(source, R.id.vibLayout, "field 'vibLayoutStimuli'", RelativeLayout.class);
    // save_settings fills saveBtn and triggers saveSettings; save_settings2 further down triggers
    // saveSettings2 and has no field.
    view = Utils.findRequiredView(source, R.id.save_settings, "field 'saveBtn' and method 'saveSettings'");
    target.saveBtn = Utils.castView(view, R.id.save_settings, "field 'saveBtn'", RelativeLayout.class);
    saveSettingsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveSettings();
      }
    });
    // The three switches are bound as fields only; this binding sets no change listener on them.
    target.snoozeLockSwitch = Utils.findRequiredViewAsType(source, R.id.snoozeLockSwitch, "field 'snoozeLockSwitch'", Switch.class);
    // The snoozeZapSwitch id fills the ZapOnSnooze field.
    target.ZapOnSnooze = Utils.findRequiredViewAsType(source, R.id.snoozeZapSwitch, "field 'ZapOnSnooze'", Switch.class);
    target.qrSwitch = Utils.findRequiredViewAsType(source, R.id.qrSwitch, "field 'qrSwitch'", Switch.class);
    // The beep, zap and vib plus and minus icons are fields without click bindings here. The
    // multizap and snooze-lock plus and minus views are the reverse: they get click bindings but
    // no fields.
    target.beepMinus = Utils.findRequiredViewAsType(source, R.id.beep_settings_minus, "field 'beepMinus'", ImageView.class);
    target.beepPlus = Utils.findRequiredViewAsType(source, R.id.beep_settings_plus, "field 'beepPlus'", ImageView.class);
    target.qrText = Utils.findRequiredViewAsType(source, R.id.qrText, "field 'qrText'", LatoMediumTextView.class);
    target.shockMinus = Utils.findRequiredViewAsType(source, R.id.zap_settings_minus, "field 'shockMinus'", ImageView.class);
    target.shockPlus = Utils.findRequiredViewAsType(source, R.id.zap_settings_plus, "field 'shockPlus'", ImageView.class);
    target.vibMinus = Utils.findRequiredViewAsType(source, R.id.vib_settings_minus, "field 'vibMinus'", ImageView.class);
    target.vibPlus = Utils.findRequiredViewAsType(source, R.id.vib_settings_plus, "field 'vibPlus'", ImageView.class);
    // multizap_settings_percentage fills zapNumText.
    target.zapNumText = Utils.findRequiredViewAsType(source, R.id.multizap_settings_percentage, "field 'zapNumText'", LatoRegularTextView.class);
    target.multiZapLayout = Utils.findRequiredViewAsType(source, R.id.multizap_settings_layout, "field 'multiZapLayout'", RelativeLayout.class);
    // These three percentage views are cast to plain TextView, so any TextView subclass in the
    // layout also satisfies the cast.
    target.shockPercentText = Utils.findRequiredViewAsType(source, R.id.zapPercentage, "field 'shockPercentText'", TextView.class);
    target.beepPercentText = Utils.findRequiredViewAsType(source, R.id.beepPercentage, "field 'beepPercentText'", TextView.class);
    target.vibPercentText = Utils.findRequiredViewAsType(source, R.id.vibPercentage, "field 'vibPercentText'", TextView.class);
    target.zapTypeText = Utils.findRequiredViewAsType(source, R.id.zapTypeText, "field 'zapTypeText'", LatoRegularTextView.class);
    target.fullTypeText = Utils.findRequiredViewAsType(source, R.id.fullTypeText, "field 'fullTypeText'", LatoRegularTextView.class);
    target.mediumTypeText = Utils.findRequiredViewAsType(source, R.id.mediumTypeText, "field 'mediumTypeText'", LatoRegularTextView.class);
    target.easyTypeText = Utils.findRequiredViewAsType(source, R.id.easyTypeText, "field 'easyTypeText'", LatoRegularTextView.class);
    target.vibBeepTypeText = Utils.findRequiredViewAsType(source, R.id.vibBeepTypeText, "field 'vibBeepTypeText'", LatoRegularTextView.class);
    target.beepTypeText = Utils.findRequiredViewAsType(source, R.id.beepTypeText, "field 'beepTypeText'", LatoRegularTextView.class);
    target.vibTypeText = Utils.findRequiredViewAsType(source, R.id.vibTypeText, "field 'vibTypeText'", LatoRegularTextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.setting_progressbar, "field 'progressBar'", ProgressBar.class);
    // cancel_settings must be a LatoRegularTextView in the layout; any other class makes castView
    // throw.
    view = Utils.findRequiredView(source, R.id.cancel_settings, "field 'cancelBtn' and method 'cancelSettings'");
    target.cancelBtn = Utils.castView(view, R.id.cancel_settings, "field 'cancelBtn'", LatoRegularTextView.class);
    cancelSettingsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelSettings();
      }
    });
    target.dontWorryText = Utils.findRequiredViewAsType(source, R.id.dont_worryText, "field 'dontWorryText'", LatoRegularTextView.class);
    // vibIcon, zapIcon and beepIcon each fill an ImageView field and call their own send method on
    // click.
    view = Utils.findRequiredView(source, R.id.vibIcon, "field 'vibBtn' and method 'sendVib'");
    target.vibBtn = Utils.castView(view, R.id.vibIcon, "field 'vibBtn'", ImageView.class);
    vibIconClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendVib();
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
    view = Utils.findRequiredView(source, R.id.beepIcon, "field 'beepBtn' and method 'sendBeep'");
    target.beepBtn = Utils.castView(view, R.id.beepIcon, "field 'beepBtn'", ImageView.class);
    beepIconClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendBeep();
      }
    });
    // The seek bars are fields only; this binding sets no change listener on them.
    target.zapSeekBar = Utils.findRequiredViewAsType(source, R.id.zapSeekbar, "field 'zapSeekBar'", SeekBar.class);
    target.WISeekbar = Utils.findRequiredViewAsType(source, R.id.WISeekbar, "field 'WISeekbar'", SeekBar.class);
    target.beepSeekBar = Utils.findRequiredViewAsType(source, R.id.beepSeekbar, "field 'beepSeekBar'", SeekBar.class);
    target.alarmTitle = Utils.findRequiredViewAsType(source, R.id.alarm_title, "field 'alarmTitle'", EditText.class);
    target.editSnoozeZap = Utils.findRequiredViewAsType(source, R.id.editSnoozeZap, "field 'editSnoozeZap'", LatoRegularTextView.class);
    target.vibSeekBar = Utils.findRequiredViewAsType(source, R.id.vibSeekbar, "field 'vibSeekBar'", SeekBar.class);
    // The QRCodeLayout field keeps the id's capitalisation; its click runs showHideQRCodeDesc.
    view = Utils.findRequiredView(source, R.id.QRCodeLayout, "field 'QRCodeLayout' and method 'showHideQRCodeDesc'");
    target.QRCodeLayout = Utils.castView(view, R.id.QRCodeLayout, "field 'QRCodeLayout'", RelativeLayout.class);
    qRCodeLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showHideQRCodeDesc();
      }
    });
    target.zapSnoozeZapLayout = Utils.findRequiredViewAsType(source, R.id.zapSnoozeZapLayout, "field 'zapSnoozeZapLayout'", RelativeLayout.class);
    target.zapSnoozeZapSeekbar = Utils.findRequiredViewAsType(source, R.id.zapSnoozeZapSeekbar, "field 'zapSnoozeZapSeekbar'", SeekBar.class);
    target.zapSnoozeZapPercentage = Utils.findRequiredViewAsType(source, R.id.zapSnoozeZapPercentage, "field 'zapSnoozeZapPercentage'", LatoRegularTextView.class);
    // These three fields come from the ..._settings_layout ids, not from the like-named
    // beepLayout, zapLayout and vibLayout ids bound earlier.
    target.zapLayout = Utils.findRequiredViewAsType(source, R.id.zap_settings_layout, "field 'zapLayout'", RelativeLayout.class);
    target.beepLayout = Utils.findRequiredViewAsType(source, R.id.beep_settings_layout, "field 'beepLayout'", RelativeLayout.class);
    target.vibLayout = Utils.findRequiredViewAsType(source, R.id.vib_settings_layout, "field 'vibLayout'", RelativeLayout.class);
    target.controllersLayout = Utils.findRequiredViewAsType(source, R.id.controllers, "field 'controllersLayout'", LinearLayout.class);
    // tutorial_tour must be a TutorialView, or the cast throws.
    target.tutorialView = Utils.findRequiredViewAsType(source, R.id.tutorial_tour, "field 'tutorialView'", TutorialView.class);
    target.multiZapDescription = Utils.findRequiredViewAsType(source, R.id.multiZapDescription, "field 'multiZapDescription'", LatoRegularTextView.class);
    // snoozeLockLayout, snoozeZapLayout and zapCountLayout each bind both a field and a show-hide
    // click handler.
    view = Utils.findRequiredView(source, R.id.snoozeLockLayout, "field 'snoozeLockLayout' and method 'showHideSnoozeLockDesc'");
    target.snoozeLockLayout = Utils.castView(view, R.id.snoozeLockLayout, "field 'snoozeLockLayout'", RelativeLayout.class);
    snoozeLockLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showHideSnoozeLockDesc();
      }
    });
    view = Utils.findRequiredView(source, R.id.snoozeZapLayout, "field 'snoozeZapLayout' and method 'showHideSnoozeZapDesc'");
    target.snoozeZapLayout = Utils.castView(view, R.id.snoozeZapLayout, "field 'snoozeZapLayout'", RelativeLayout.class);
    snoozeZapLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showHideSnoozeZapDesc();
      }
    });
    // snoozeLockCountLayout and windowIntervalLayout are fields only, unlike zapCountLayout below,
    // which also takes a click.
    target.snoozeLockCountLayout = Utils.findRequiredViewAsType(source, R.id.snoozeLockCountLayout, "field 'snoozeLockCountLayout'", RelativeLayout.class);
    target.windowIntervalLayout = Utils.findRequiredViewAsType(source, R.id.windowIntervalLayout, "field 'windowIntervalLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.zapCountLayout, "field 'zapCountLayout' and method 'showHideZapCountDesc'");
    target.zapCountLayout = Utils.castView(view, R.id.zapCountLayout, "field 'zapCountLayout'", RelativeLayout.class);
    zapCountLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showHideZapCountDesc();
      }
    });
    target.snoozeLockCountText = Utils.findRequiredViewAsType(source, R.id.snoozeLockCountText, "field 'snoozeLockCountText'", LatoRegularTextView.class);
    // repeat_checkbox is a field only, with no checked-change listener set here.
    target.repeatCheckBox = Utils.findRequiredViewAsType(source, R.id.repeat_checkbox, "field 'repeatCheckBox'", CheckBox.class);
    // Views bound for clicks only use findRequiredView with a method-only description, so the
    // exception names the method alone.
    view = Utils.findRequiredView(source, R.id.save_settings2, "method 'saveSettings2'");
    saveSettings2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveSettings2();
      }
    });
    // The multizap plus and minus views call zapPlus and zapMinus; despite the id prefix, no field
    // is filled.
    view = Utils.findRequiredView(source, R.id.multizap_settings_plus, "method 'zapPlus'");
    multizapSettingsPlusClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.zapPlus();
      }
    });
    view = Utils.findRequiredView(source, R.id.multizap_settings_minus, "method 'zapMinus'");
    multizapSettingsMinusClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.zapMinus();
      }
    });
    // The snooze-lock counter buttons follow the same click-only pattern.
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
    // Six separate views, each calling its own setRadioBtnN method; this binding sets up no
    // grouping between them.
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
    // The last click binding; its view is kept in zapIconSnoozeZapClickView like the others.
    view = Utils.findRequiredView(source, R.id.zapIconSnoozeZap, "method 'zapSnoozeZapIcon'");
    zapIconSnoozeZapClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.zapSnoozeZapIcon();
      }
    });
  }

  /**
   * Undoes the constructor: first clears the target's fields, then detaches every click listener.
   */
  @Override
  public void unbind() {
    AlarmSettingsActivity target = this.target;
    // A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a repeat call stops at the check above.
    this.target = null;

    // After this block, target code that reads any of these fields gets null, so it must not touch
    // these views after unbinding.
    target.snoozeZapStrengthText = null;
    target.timePicker = null;
    target.timeText = null;
    target.mainLayout = null;
    target.scrollContainer = null;
    target.mondayText = null;
    target.tuesdayText = null;
    target.wednesdayText = null;
    target.thursdayText = null;
    target.fridayText = null;
    target.saturdayText = null;
    target.sundayText = null;
    target.WIValue = null;
    target.daysLayout = null;
    target.mediumtype = null;
    target.fullType = null;
    target.easyType = null;
    target.snoozeLockDescription = null;
    target.daysText = null;
    target.beepType = null;
    target.zapType = null;
    target.snozeZapDescription = null;
    target.vibBeepType = null;
    target.stimuliText = null;
    target.vibType = null;
    target.beepLayoutStimuli = null;
    target.zapLayoutStimuli = null;
    target.vibLayoutStimuli = null;
    target.saveBtn = null;
    target.snoozeLockSwitch = null;
    target.ZapOnSnooze = null;
    target.qrSwitch = null;
    target.beepMinus = null;
    target.beepPlus = null;
    target.qrText = null;
    target.shockMinus = null;
    target.shockPlus = null;
    target.vibMinus = null;
    target.vibPlus = null;
    target.zapNumText = null;
    target.multiZapLayout = null;
    target.shockPercentText = null;
    target.beepPercentText = null;
    target.vibPercentText = null;
    target.zapTypeText = null;
    target.fullTypeText = null;
    target.mediumTypeText = null;
    target.easyTypeText = null;
    target.vibBeepTypeText = null;
    target.beepTypeText = null;
    target.vibTypeText = null;
    target.progressBar = null;
    target.cancelBtn = null;
    target.dontWorryText = null;
    target.vibBtn = null;
    target.zapBtn = null;
    target.beepBtn = null;
    target.zapSeekBar = null;
    target.WISeekbar = null;
    target.beepSeekBar = null;
    target.alarmTitle = null;
    target.editSnoozeZap = null;
    target.vibSeekBar = null;
    target.QRCodeLayout = null;
    target.zapSnoozeZapLayout = null;
    target.zapSnoozeZapSeekbar = null;
    target.zapSnoozeZapPercentage = null;
    target.zapLayout = null;
    target.beepLayout = null;
    target.vibLayout = null;
    target.controllersLayout = null;
    target.tutorialView = null;
    target.multiZapDescription = null;
    target.snoozeLockLayout = null;
    target.snoozeZapLayout = null;
    target.snoozeLockCountLayout = null;
    target.windowIntervalLayout = null;
    target.zapCountLayout = null;
    target.snoozeLockCountText = null;
    // repeatCheckBox is the last target field the constructor assigns; every field assigned there
    // is nulled in this block.
    target.repeatCheckBox = null;

    // Removing each listener drops the reference to target that the anonymous listener holds, so
    // views that outlive the binding do not keep the activity reachable.
    timeTextClickView.setOnClickListener(null);
    timeTextClickView = null;
    daysLayoutClickView.setOnClickListener(null);
    daysLayoutClickView = null;
    saveSettingsClickView.setOnClickListener(null);
    saveSettingsClickView = null;
    cancelSettingsClickView.setOnClickListener(null);
    cancelSettingsClickView = null;
    vibIconClickView.setOnClickListener(null);
    vibIconClickView = null;
    zapIconClickView.setOnClickListener(null);
    zapIconClickView = null;
    beepIconClickView.setOnClickListener(null);
    beepIconClickView = null;
    qRCodeLayoutClickView.setOnClickListener(null);
    qRCodeLayoutClickView = null;
    snoozeLockLayoutClickView.setOnClickListener(null);
    snoozeLockLayoutClickView = null;
    snoozeZapLayoutClickView.setOnClickListener(null);
    snoozeZapLayoutClickView = null;
    zapCountLayoutClickView.setOnClickListener(null);
    zapCountLayoutClickView = null;
    saveSettings2ClickView.setOnClickListener(null);
    saveSettings2ClickView = null;
    multizapSettingsPlusClickView.setOnClickListener(null);
    multizapSettingsPlusClickView = null;
    multizapSettingsMinusClickView.setOnClickListener(null);
    multizapSettingsMinusClickView = null;
    snoozeLockPlusClickView.setOnClickListener(null);
    snoozeLockPlusClickView = null;
    snoozeLockMinusClickView.setOnClickListener(null);
    snoozeLockMinusClickView = null;
    // The six radio views, which have no target field, are released here like the rest.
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
    // Every ...ClickView field set in the constructor is detached and nulled here; a new click
    // binding needs a matching pair of lines.
    zapIconSnoozeZapClickView.setOnClickListener(null);
    zapIconSnoozeZapClickView = null;
  }
}
