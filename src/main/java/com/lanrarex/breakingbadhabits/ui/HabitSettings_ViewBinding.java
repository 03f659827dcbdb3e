/*
 * Connects HabitSettings to its layout. Each listed field receives the view found by its id, and
 * tapping selected views calls the matching HabitSettings method. Construction does every lookup
 * and listener wiring at once and fails as soon as a required id is missing or has the wrong type.
 * unbind undoes this by nulling the target's fields and removing every listener it set. The
 * private view fields exist so unbind can reach each view whose listener it must clear, including
 * views with no target field such as save, cancel and the radio buttons.
 */
package com.lanrarex.breakingbadhabits.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;

public class HabitSettings_ViewBinding implements Unbinder {
  /**
   * This is non-null while bound. unbind sets it to null, and that null is what makes a second
   * unbind throw.
   */
  private HabitSettings target;

  /**
   * Each of these holds a view that gets a click listener below, whether or not the target also
   * has a field for it, so unbind can detach the listener later.
   */
  private View timeTextView;
  private View beepPercentView;
  private View vibPercentView;
  private View shockPercentView;
  private View vibOverlayView;
  private View beepOverlayView;
  private View zapOverlayView;
  private View beepTestView;
  private View vibTestView;
  private View zapTestView;
  private View saveSettingsView;
  private View cancelSettingsView;
  private View radioBtn0View;
  private View radioBtn1View;
  private View radioBtn2View;
  private View beepSettingsView;
  private View vibSettingsView;
  private View zapSettingsView;

  /**
   * The search covers the whole window decor view, so the activity's content view must already be
   * set or the required lookups fail.
   */
  public HabitSettings_ViewBinding(HabitSettings target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredView throws IllegalStateException when the id is absent from source, naming the
   * field or method from the quoted description. The AsType and castView variants also throw when
   * the view is of another class. A layout missing any of these ids therefore stops construction
   * part-way, and the fields assigned before that point stay assigned.
   */
  public HabitSettings_ViewBinding(final HabitSettings target, View source) {
    this.target = target;

    View view;
    // The seven day labels are bound as fields only, with no listener.
    target.sundayText = Utils.findRequiredViewAsType(source, R.id.day_sunday, "field 'sundayText'", LatoRegularTextView.class);
    target.mondayText = Utils.findRequiredViewAsType(source, R.id.day_monday, "field 'mondayText'", LatoRegularTextView.class);
    target.tuesdayText = Utils.findRequiredViewAsType(source, R.id.day_tuesday, "field 'tuesdayText'", LatoRegularTextView.class);
    target.wednesdayText = Utils.findRequiredViewAsType(source, R.id.day_wednesday, "field 'wednesdayText'", LatoRegularTextView.class);
    target.thursdayText = Utils.findRequiredViewAsType(source, R.id.day_thursday, "field 'thursdayText'", LatoRegularTextView.class);
    target.fridayText = Utils.findRequiredViewAsType(source, R.id.day_friday, "field 'fridayText'", LatoRegularTextView.class);
    target.saturdayText = Utils.findRequiredViewAsType(source, R.id.day_saturday, "field 'saturdayText'", LatoRegularTextView.class);
    // A view that is both a field and a click target is looked up once, cast for the field, then
    // kept in a private field for unbind.
    view = Utils.findRequiredView(source, R.id.timeText, "field 'timeText' and method 'setTime'");
    target.timeText = Utils.castView(view, R.id.timeText, "field 'timeText'", LatoRegularTextView.class);
    timeTextView = view;
    // DebouncingOnClickListener drops a click that arrives before clicks are re-enabled on the
    // main thread, so a quick double tap calls setTime once. The handler calls the final target
    // parameter, not this.target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTime();
      }
    });
    // The repeat checkbox and the days layout are fields only.
    target.repeatCheckBox = Utils.findRequiredViewAsType(source, R.id.repeat_checkbox_habit, "field 'repeatCheckBox'", CheckBox.class);
    target.daysLayout = Utils.findRequiredViewAsType(source, R.id.days_layout, "field 'daysLayout'", RelativeLayout.class);
    // Tapping the beep percentage label calls sendBeep3. The vib and zap labels below follow the
    // same pattern with sendVib3 and sendZap3.
    view = Utils.findRequiredView(source, R.id.beep_settings_percentage, "field 'beepPercentText' and method 'sendBeep3'");
    target.beepPercentText = Utils.castView(view, R.id.beep_settings_percentage, "field 'beepPercentText'", LatoRegularTextView.class);
    beepPercentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendBeep3();
      }
    });
    view = Utils.findRequiredView(source, R.id.vib_settings_percentage, "field 'vibPercentText' and method 'sendVib3'");
    target.vibPercentText = Utils.castView(view, R.id.vib_settings_percentage, "field 'vibPercentText'", LatoRegularTextView.class);
    vibPercentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendVib3();
      }
    });
    view = Utils.findRequiredView(source, R.id.zap_settings_percentage, "field 'shockPercentText' and method 'sendZap3'");
    target.shockPercentText = Utils.castView(view, R.id.zap_settings_percentage, "field 'shockPercentText'", LatoRegularTextView.class);
    shockPercentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendZap3();
      }
    });
    // The six plus and minus images are bound as fields only; this class attaches no listener to
    // them.
    target.shockMinus = Utils.findRequiredViewAsType(source, R.id.zap_settings_minus, "field 'shockMinus'", ImageView.class);
    target.shockPlus = Utils.findRequiredViewAsType(source, R.id.zap_settings_plus, "field 'shockPlus'", ImageView.class);
    target.vibMinus = Utils.findRequiredViewAsType(source, R.id.vib_settings_minus, "field 'vibMinus'", ImageView.class);
    target.vibPlus = Utils.findRequiredViewAsType(source, R.id.vib_settings_plus, "field 'vibPlus'", ImageView.class);
    target.beepMinus = Utils.findRequiredViewAsType(source, R.id.beep_settings_minus, "field 'beepMinus'", ImageView.class);
    target.beepPlus = Utils.findRequiredViewAsType(source, R.id.beep_settings_plus, "field 'beepPlus'", ImageView.class);
    // habitTitle is bound as an EditText, unlike the LatoRegularTextView labels.
    target.habitTitle = Utils.findRequiredViewAsType(source, R.id.habit_title, "field 'habitTitle'", EditText.class);
    target.vibLayout = Utils.findRequiredViewAsType(source, R.id.vib_settings_layout, "field 'vibLayout'", RelativeLayout.class);
    target.beepLayout = Utils.findRequiredViewAsType(source, R.id.beep_settings_layout, "field 'beepLayout'", RelativeLayout.class);
    target.zapLayout = Utils.findRequiredViewAsType(source, R.id.zap_settings_layout, "field 'zapLayout'", RelativeLayout.class);
    // Tapping an overlay calls the matching enable method: vib_overlay calls enableVib,
    // beep_overlay calls enableBeep and zap_overlay calls enableZap.
    view = Utils.findRequiredView(source, R.id.vib_overlay, "field 'vibOverlay' and method 'enableVib'");
    target.vibOverlay = Utils.castView(view, R.id.vib_overlay, "field 'vibOverlay'", RelativeLayout.class);
    vibOverlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enableVib();
      }
    });
    view = Utils.findRequiredView(source, R.id.beep_overlay, "field 'beepOverlay' and method 'enableBeep'");
    target.beepOverlay = Utils.castView(view, R.id.beep_overlay, "field 'beepOverlay'", RelativeLayout.class);
    beepOverlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enableBeep();
      }
    });
    view = Utils.findRequiredView(source, R.id.zap_overlay, "field 'zapOverlay' and method 'enableZap'");
    target.zapOverlay = Utils.castView(view, R.id.zap_overlay, "field 'zapOverlay'", RelativeLayout.class);
    zapOverlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enableZap();
      }
    });
    // The test labels call the "2" variants: sendBeep2, sendVib2 and sendZap2.
    view = Utils.findRequiredView(source, R.id.beep_settings_test, "field 'beepTest' and method 'sendBeep2'");
    target.beepTest = Utils.castView(view, R.id.beep_settings_test, "field 'beepTest'", LatoRegularTextView.class);
    beepTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendBeep2();
      }
    });
    view = Utils.findRequiredView(source, R.id.vib_settings_test, "field 'vibTest' and method 'sendVib2'");
    target.vibTest = Utils.castView(view, R.id.vib_settings_test, "field 'vibTest'", LatoRegularTextView.class);
    vibTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendVib2();
      }
    });
    view = Utils.findRequiredView(source, R.id.zap_settings_test, "field 'zapTest' and method 'sendZap2'");
    target.zapTest = Utils.castView(view, R.id.zap_settings_test, "field 'zapTest'", LatoRegularTextView.class);
    zapTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendZap2();
      }
    });
    // Save and cancel have no target field. The view is kept only to attach its listener here and
    // remove it in unbind.
    view = Utils.findRequiredView(source, R.id.save_settings, "method 'saveSettings'");
    saveSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveSettings();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_settings, "method 'cancelSettings'");
    cancelSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelSettings();
      }
    });
    // Each of the three radio views calls its own setter, so radio_btn_0, radio_btn_1 and
    // radio_btn_2 map to setRadioBtn0, setRadioBtn1 and setRadioBtn2.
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
    // The beep_settings, vib_settings and zap_settings views call the unsuffixed sendBeep, sendVib
    // and sendZap. These are separate from the percentage-label and test-label handlers above.
    view = Utils.findRequiredView(source, R.id.beep_settings, "method 'sendBeep'");
    beepSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendBeep();
      }
    });
    view = Utils.findRequiredView(source, R.id.vib_settings, "method 'sendVib'");
    vibSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendVib();
      }
    });
    view = Utils.findRequiredView(source, R.id.zap_settings, "method 'sendZap'");
    zapSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendZap();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the rest of the method can
    // still reach the activity.
    HabitSettings target = this.target;
    // A second call fails here instead of hitting a null view field further down.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only views that the target holds as fields are nulled here. The save, cancel, radio and
    // settings views have no field on the target.
    target.sundayText = null;
    target.mondayText = null;
    target.tuesdayText = null;
    target.wednesdayText = null;
    target.thursdayText = null;
    target.fridayText = null;
    target.saturdayText = null;
    target.timeText = null;
    target.repeatCheckBox = null;
    target.daysLayout = null;
    target.beepPercentText = null;
    target.vibPercentText = null;
    target.shockPercentText = null;
    target.shockMinus = null;
    target.shockPlus = null;
    target.vibMinus = null;
    target.vibPlus = null;
    target.beepMinus = null;
    target.beepPlus = null;
    target.habitTitle = null;
    target.vibLayout = null;
    target.beepLayout = null;
    target.zapLayout = null;
    target.vibOverlay = null;
    target.beepOverlay = null;
    target.zapOverlay = null;
    target.beepTest = null;
    target.vibTest = null;
    target.zapTest = null;

    // Each anonymous listener captures the target. Removing it stops the view from keeping the
    // activity reachable and from calling into it after unbind. The order of these pairs does not
    // matter because each view is handled on its own.
    timeTextView.setOnClickListener(null);
    timeTextView = null;
    beepPercentView.setOnClickListener(null);
    beepPercentView = null;
    vibPercentView.setOnClickListener(null);
    vibPercentView = null;
    shockPercentView.setOnClickListener(null);
    shockPercentView = null;
    vibOverlayView.setOnClickListener(null);
    vibOverlayView = null;
    beepOverlayView.setOnClickListener(null);
    beepOverlayView = null;
    zapOverlayView.setOnClickListener(null);
    zapOverlayView = null;
    beepTestView.setOnClickListener(null);
    beepTestView = null;
    vibTestView.setOnClickListener(null);
    vibTestView = null;
    zapTestView.setOnClickListener(null);
    zapTestView = null;
    saveSettingsView.setOnClickListener(null);
    saveSettingsView = null;
    cancelSettingsView.setOnClickListener(null);
    cancelSettingsView = null;
    radioBtn0View.setOnClickListener(null);
    radioBtn0View = null;
    radioBtn1View.setOnClickListener(null);
    radioBtn1View = null;
    radioBtn2View.setOnClickListener(null);
    radioBtn2View = null;
    // This last group covers views that were bound only for their click method.
    beepSettingsView.setOnClickListener(null);
    beepSettingsView = null;
    vibSettingsView.setOnClickListener(null);
    vibSettingsView = null;
    zapSettingsView.setOnClickListener(null);
    zapSettingsView = null;
  }
}
