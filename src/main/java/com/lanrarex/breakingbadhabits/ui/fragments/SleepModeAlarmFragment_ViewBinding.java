/*
 * Connects a SleepModeAlarmFragment to the views of its inflated layout and later undoes that
 * link. The constructor looks up each required view in source, stores typed references in the
 * fragment's fields and attaches debounced click listeners that call back into the fragment.
 * unbind reverses both steps. The binding holds the fragment in target and each clickable view in
 * its own field, so unbind may run only once, after the constructor has finished.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextClock;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.SlideActionView;

public class SleepModeAlarmFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind; a null value marks the binding as already
   * released, which is how a second unbind call is caught.
   */
  private SleepModeAlarmFragment target;

  /**
   * Each view field here holds one view that got a click listener and is kept only so unbind can
   * detach it. Views bound without a listener are not stored.
   */
  private View view7f090077;

  private View view7f0904ce;

  private View view7f0904cd;

  private View view7f0901d5;

  private View view7f090bfc;

  private View view7f090153;

  private View view7f090cb8;

  private View view7f0909ec;

  private View view7f0905a2;

  private View view7f090076;

  private View view7f09097c;

  private View view7f0904ed;

  /**
   * Every lookup is required: if source lacks an id, or the view has another class, the
   * ButterKnife call throws IllegalStateException with the quoted description. The fragment is
   * then left partly bound, keeping the fields set before the failing step.
   */
  public SleepModeAlarmFragment_ViewBinding(final SleepModeAlarmFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the handler, so the same View instance is cast into
    // addAlarmText and also kept in view7f090077.
    view = Utils.findRequiredView(source, R.id.add_alarm_text, "field 'addAlarmText' and method 'onAddAlarmTextClick'");
    target.addAlarmText = Utils.castView(view, R.id.add_alarm_text, "field 'addAlarmText'", TextView.class);
    view7f090077 = view;
    // DebouncingOnClickListener calls doClick only while its shared enabled flag is set and
    // re-enables it by posting to the main thread. A fast double tap therefore reaches
    // onAddAlarmTextClick once, and so does a near-simultaneous tap on another debounced view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddAlarmTextClick();
      }
    });
    target.textClock = Utils.findRequiredViewAsType(source, R.id.text_clock, "field 'textClock'", TextClock.class);
    // hasNoAlarmLayout and hasAlarmLayout are stored as plain View without a cast, so any view
    // class under these ids is accepted.
    view = Utils.findRequiredView(source, R.id.hasNoAlarmLayout, "field 'hasNoAlarmLayout' and method 'hasNoAlarmClicked'");
    target.hasNoAlarmLayout = view;
    view7f0904ce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hasNoAlarmClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.hasAlarmLayout, "field 'hasAlarmLayout' and method 'hasAlarmClicked'");
    target.hasAlarmLayout = view;
    view7f0904cd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hasAlarmClicked();
      }
    });
    target.timeLeftText = Utils.findRequiredViewAsType(source, R.id.time_left_text, "field 'timeLeftText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.change_text, "field 'changeText' and method 'onChangeTextClick'");
    target.changeText = Utils.castView(view, R.id.change_text, "field 'changeText'", TextView.class);
    view7f0901d5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeTextClick();
      }
    });
    target.earliestAlarmText = Utils.findRequiredViewAsType(source, R.id.earliest_alarm_name, "field 'earliestAlarmText'", TextView.class);
    target.earliestAlarmTimeText = Utils.findRequiredViewAsType(source, R.id.earliest_alarm_time, "field 'earliestAlarmTimeText'", TextView.class);
    target.slideActionView = Utils.findRequiredViewAsType(source, R.id.slide_action_view, "field 'slideActionView'", SlideActionView.class);
    view = Utils.findRequiredView(source, R.id.vibrate_button, "field 'vibrateImage' and method 'onVibrateButtonClick'");
    target.vibrateImage = Utils.castView(view, R.id.vibrate_button, "field 'vibrateImage'", ImageView.class);
    view7f090bfc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVibrateButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.beep_button, "field 'beepImage' and method 'onBeepButtonClick'");
    target.beepImage = Utils.castView(view, R.id.beep_button, "field 'beepImage'", ImageView.class);
    view7f090153 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBeepButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.zap_button, "field 'zapImage' and method 'onZapButtonClick'");
    target.zapImage = Utils.castView(view, R.id.zap_button, "field 'zapImage'", ImageView.class);
    view7f090cb8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onZapButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.snoozeZap_button, "field 'snoozeZapImage' and method 'onSnoozeZapClicked'");
    target.snoozeZapImage = Utils.castView(view, R.id.snoozeZap_button, "field 'snoozeZapImage'", ImageView.class);
    view7f0909ec = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSnoozeZapClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.jacks_button, "field 'jumpingJackImage' and method 'onJacksButtonClick'");
    target.jumpingJackImage = Utils.castView(view, R.id.jacks_button, "field 'jumpingJackImage'", ImageView.class);
    view7f0905a2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onJacksButtonClick();
      }
    });
    target.remoteIcon = Utils.findRequiredViewAsType(source, R.id.remoteIcon, "field 'remoteIcon'", ImageView.class);
    // add_alarm_button, sharing_button and helpIcon have no field in the fragment; their views are
    // held here only so unbind can remove the listeners.
    view = Utils.findRequiredView(source, R.id.add_alarm_button, "method 'onAddAlarmButtonClick'");
    view7f090076 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddAlarmButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.sharing_button, "method 'onSharingButtonClick'");
    view7f09097c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSharingButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.helpIcon, "method 'openHelp'");
    view7f0904ed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openHelp();
      }
    });
  }

  @Override
  public void unbind() {
    SleepModeAlarmFragment target = this.target;
    // Checking and clearing target before anything else makes a second unbind throw here, instead
    // of calling setOnClickListener on the view fields already set to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields stops it holding the old view tree; any fragment code that
    // reads them after unbind sees null.
    target.addAlarmText = null;
    target.textClock = null;
    target.hasNoAlarmLayout = null;
    target.hasAlarmLayout = null;
    target.timeLeftText = null;
    target.changeText = null;
    target.earliestAlarmText = null;
    target.earliestAlarmTimeText = null;
    target.slideActionView = null;
    target.vibrateImage = null;
    target.beepImage = null;
    target.zapImage = null;
    target.snoozeZapImage = null;
    target.jumpingJackImage = null;
    target.remoteIcon = null;

    // Removing each listener drops the anonymous listener objects that capture target, so these
    // views no longer keep the fragment reachable.
    view7f090077.setOnClickListener(null);
    view7f090077 = null;
    view7f0904ce.setOnClickListener(null);
    view7f0904ce = null;
    view7f0904cd.setOnClickListener(null);
    view7f0904cd = null;
    view7f0901d5.setOnClickListener(null);
    view7f0901d5 = null;
    view7f090bfc.setOnClickListener(null);
    view7f090bfc = null;
    view7f090153.setOnClickListener(null);
    view7f090153 = null;
    view7f090cb8.setOnClickListener(null);
    view7f090cb8 = null;
    view7f0909ec.setOnClickListener(null);
    view7f0909ec = null;
    view7f0905a2.setOnClickListener(null);
    view7f0905a2 = null;
    view7f090076.setOnClickListener(null);
    view7f090076 = null;
    view7f09097c.setOnClickListener(null);
    view7f09097c = null;
    view7f0904ed.setOnClickListener(null);
    view7f0904ed = null;
  }
}
