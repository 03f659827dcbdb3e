/*
 * Connects an OnBoardingStimuliTest instance to the views of an inflated layout and sends clicks
 * on nine of those views to its handler methods. The constructor looks up each required view by id
 * in source, casting it where the target keeps a field, and gives the clicked views a
 * DebouncingOnClickListener that calls the matching target method. It keeps those nine views in
 * the view7f... fields so that unbind can reach them. unbind runs once after the constructor: it
 * clears the target's fields and detaches every listener, and a second call throws
 * IllegalStateException.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;

public class OnBoardingStimuliTest_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value marks the bindings as cleared, and the check in unbind
   * relies on that.
   */
  private OnBoardingStimuliTest target;

  /**
   * Each view field below keeps a view whose click listener is set in the constructor, so unbind
   * can remove that listener; views bound only as target fields need no such reference.
   */
  private View view7f0905c7;

  private View view7f0908d6;

  private View view7f090115;

  private View view7f0907e0;

  private View view7f09066f;

  private View view7f0906dd;

  private View view7f090bd4;

  private View view7f090140;

  private View view7f090c94;

  public OnBoardingStimuliTest_ViewBinding(OnBoardingStimuliTest target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredViewAsType fails at once, with a message naming the field, if the id is
    // missing from source or the view has another class, so a layout mismatch shows up here rather
    // than as a later null.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", LatoRegularTextView.class);
    target.shockClockDetail = Utils.findRequiredViewAsType(source, R.id.shockClockDetail, "field 'shockClockDetail'", LatoRegularTextView.class);
    target.advanceSetting = Utils.findRequiredViewAsType(source, R.id.advanceSettings, "field 'advanceSetting'", LinearLayout.class);
    target.beepSeekBar = Utils.findRequiredViewAsType(source, R.id.beepSeekbar, "field 'beepSeekBar'", SeekBar.class);
    target.vibSeekBar = Utils.findRequiredViewAsType(source, R.id.vibSeekbar, "field 'vibSeekBar'", SeekBar.class);
    target.zapSeekBar = Utils.findRequiredViewAsType(source, R.id.zapSeekbar, "field 'zapSeekBar'", SeekBar.class);
    target.vibPercentage = Utils.findRequiredViewAsType(source, R.id.vibPercentage, "field 'vibPercentage'", LatoRegularTextView.class);
    target.beepPercentage = Utils.findRequiredViewAsType(source, R.id.beepPercentage, "field 'beepPercentage'", LatoRegularTextView.class);
    target.zapPercentage = Utils.findRequiredViewAsType(source, R.id.zapPercentage, "field 'zapPercentage'", LatoRegularTextView.class);
    target.handDetectionSwitch = Utils.findRequiredViewAsType(source, R.id.handDetectionSwitch, "field 'handDetectionSwitch'", Switch.class);
    target.doubleTapSwitch = Utils.findRequiredViewAsType(source, R.id.doubleTapSwitch, "field 'doubleTapSwitch'", Switch.class);
    target.zapCountText = Utils.findRequiredViewAsType(source, R.id.zapCount, "field 'zapCountText'", LatoRegularTextView.class);
    // leftHand is both a field and a click target, so the view is first found untyped and then
    // cast for the field, and the same instance gets the listener; the description string names
    // both uses for the error message.
    view = Utils.findRequiredView(source, R.id.leftHand, "field 'leftHand' and method 'leftHand'");
    target.leftHand = Utils.castView(view, R.id.leftHand, "field 'leftHand'", LatoRegularTextView.class);
    view7f0905c7 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap does not
    // call target.leftHand() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.leftHand();
      }
    });
    view = Utils.findRequiredView(source, R.id.rightHand, "field 'rightHand' and method 'rightHand'");
    target.rightHand = Utils.castView(view, R.id.rightHand, "field 'rightHand'", LatoRegularTextView.class);
    view7f0908d6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rightHand();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.stimuliProgressbar, "field 'progressBar'", ProgressBar.class);
    target.dontWorryText = Utils.findRequiredViewAsType(source, R.id.dont_worryText, "field 'dontWorryText'", LatoRegularTextView.class);
    target.nextText = Utils.findRequiredViewAsType(source, R.id.nextText, "field 'nextText'", LatoRegularTextView.class);
    view = Utils.findRequiredView(source, R.id.back_arrow, "field 'backArrow' and method 'goBack'");
    target.backArrow = Utils.castView(view, R.id.back_arrow, "field 'backArrow'", LinearLayout.class);
    view7f090115 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
    // plusStepper, minusStepper and the next and icon views below are bound only for clicks; the
    // target has no field for them, so the stored view is the only reference unbind has.
    view = Utils.findRequiredView(source, R.id.plusStepper, "method 'plusStepper'");
    view7f0907e0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.plusStepper();
      }
    });
    view = Utils.findRequiredView(source, R.id.minusStepper, "method 'minusStepper'");
    view7f09066f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.minusStepper();
      }
    });
    view = Utils.findRequiredView(source, R.id.next_stimuliTest, "method 'next'");
    view7f0906dd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    // Each of the three icon views triggers one send method on the target, and the clicked view is
    // not passed along.
    view = Utils.findRequiredView(source, R.id.vibIcon, "method 'sendVib'");
    view7f090bd4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendVib();
      }
    });
    view = Utils.findRequiredView(source, R.id.beepIcon, "method 'sendBeep'");
    view7f090140 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendBeep();
      }
    });
    view = Utils.findRequiredView(source, R.id.zapIcon, "method 'sendZap'");
    view7f090c94 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendZap();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local and this.target is nulled before any field is cleared, so
    // the null check makes a second unbind fail fast instead of acting on views that are already
    // null.
    OnBoardingStimuliTest target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fields set in the constructor are nulled, so after this the target keeps no
    // reference to views of the discarded layout.
    target.title = null;
    target.shockClockDetail = null;
    target.advanceSetting = null;
    target.beepSeekBar = null;
    target.vibSeekBar = null;
    target.zapSeekBar = null;
    target.vibPercentage = null;
    target.beepPercentage = null;
    target.zapPercentage = null;
    target.handDetectionSwitch = null;
    target.doubleTapSwitch = null;
    target.zapCountText = null;
    target.leftHand = null;
    target.rightHand = null;
    target.progressBar = null;
    target.dontWorryText = null;
    target.nextText = null;
    target.backArrow = null;

    // Each listener is removed before its reference is dropped, so a late click on a view that is
    // still attached cannot call into a target whose fields are now null.
    view7f0905c7.setOnClickListener(null);
    view7f0905c7 = null;
    view7f0908d6.setOnClickListener(null);
    view7f0908d6 = null;
    view7f090115.setOnClickListener(null);
    view7f090115 = null;
    view7f0907e0.setOnClickListener(null);
    view7f0907e0 = null;
    view7f09066f.setOnClickListener(null);
    view7f09066f = null;
    view7f0906dd.setOnClickListener(null);
    view7f0906dd = null;
    view7f090bd4.setOnClickListener(null);
    view7f090bd4 = null;
    view7f090140.setOnClickListener(null);
    view7f090140 = null;
    view7f090c94.setOnClickListener(null);
    view7f090c94 = null;
  }
}
