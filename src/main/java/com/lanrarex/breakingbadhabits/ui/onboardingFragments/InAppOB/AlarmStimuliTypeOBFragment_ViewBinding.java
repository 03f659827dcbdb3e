/*
 * Connects an AlarmStimuliTypeOBFragment to its inflated layout. The constructor looks up each
 * required view by id and stores it in the fragment's fields. It also attaches debounced click
 * listeners that forward taps on three views to the fragment's setZapNumber, next and back
 * methods. unbind reverses all of this: it clears the fragment's fields, removes the listeners and
 * drops the fragment reference, so a second call throws instead of running twice. The three
 * listener-carrying views are kept in this object's own fields so unbind can still reach them
 * after the fragment's fields are cleared.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments.InAppOB;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;

public class AlarmStimuliTypeOBFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; it is set to null by unbind, and that null is how a repeated unbind
   * is detected.
   */
  private AlarmStimuliTypeOBFragment target;

  /**
   * Views that carry click listeners, kept only so unbind can detach those listeners later.
   */
  private View zapCountLayoutView;
  private View nextBtnView;
  private View backArrowView;

  public AlarmStimuliTypeOBFragment_ViewBinding(final AlarmStimuliTypeOBFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an error when the id is missing from the layout or the
    // view has a different type; the quoted description names the field in that error.
    target.fullType = Utils.findRequiredViewAsType(source, R.id.fullType_, "field 'fullType'", RelativeLayout.class);
    target.mediumtype = Utils.findRequiredViewAsType(source, R.id.mediumType_, "field 'mediumtype'", RelativeLayout.class);
    target.easyType = Utils.findRequiredViewAsType(source, R.id.easyType_, "field 'easyType'", RelativeLayout.class);
    target.zapType = Utils.findRequiredViewAsType(source, R.id.zapType_, "field 'zapType'", RelativeLayout.class);
    target.vibType = Utils.findRequiredViewAsType(source, R.id.vibType_, "field 'vibType'", RelativeLayout.class);
    target.beepType = Utils.findRequiredViewAsType(source, R.id.beepType_, "field 'beepType'", RelativeLayout.class);
    target.zapSeekBarLayout = Utils.findRequiredViewAsType(source, R.id.zapSeekBarLayout, "field 'zapSeekBarLayout'", RelativeLayout.class);
    target.vibSeekBarLayout = Utils.findRequiredViewAsType(source, R.id.vibSeekBarLayout, "field 'vibSeekBarLayout'", RelativeLayout.class);
    target.beepSeekBarLayout = Utils.findRequiredViewAsType(source, R.id.beepSeekBarLayout, "field 'beepSeekBarLayout'", RelativeLayout.class);
    target.zapSeekBar = Utils.findRequiredViewAsType(source, R.id.zapSeekBar, "field 'zapSeekBar'", SeekBar.class);
    target.beepSeekBar = Utils.findRequiredViewAsType(source, R.id.beepSeekBar, "field 'beepSeekBar'", SeekBar.class);
    target.vibSeekBar = Utils.findRequiredViewAsType(source, R.id.vibSeekBar, "field 'vibSeekBar'", SeekBar.class);
    target.easyTypeText = Utils.findRequiredViewAsType(source, R.id.easyTypeText, "field 'easyTypeText'", LatoRegularTextView.class);
    target.mediumTypeText = Utils.findRequiredViewAsType(source, R.id.mediumTypeText, "field 'mediumTypeText'", LatoRegularTextView.class);
    target.beepTypeText = Utils.findRequiredViewAsType(source, R.id.beepTypeText, "field 'beepTypeText'", LatoRegularTextView.class);
    target.zapTypeText = Utils.findRequiredViewAsType(source, R.id.zapTypeText, "field 'zapTypeText'", LatoRegularTextView.class);
    target.vibTypeText = Utils.findRequiredViewAsType(source, R.id.vibTypeText, "field 'vibTypeText'", LatoRegularTextView.class);
    target.fullTypeText = Utils.findRequiredViewAsType(source, R.id.fullTypeText, "field 'fullTypeText'", LatoRegularTextView.class);
    target.zapNumber = Utils.findRequiredViewAsType(source, R.id.zapNumber, "field 'zapNumber'", LatoMediumTextView.class);
    // Here the description names the fragment method this view triggers, because the view is not
    // stored in a fragment field.
    view = Utils.findRequiredView(source, R.id.zapCountLayout, "method 'setZapNumber'");
    zapCountLayoutView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still pending, so
    // a quick double tap does not call setZapNumber twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setZapNumber();
      }
    });
    view = Utils.findRequiredView(source, R.id.nextBtn, "method 'next'");
    nextBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_arrow, "method 'back'");
    backArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    AlarmStimuliTypeOBFragment target = this.target;
    // Guards against a second unbind; target is only null once a previous call has already cleared
    // everything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fullType = null;
    target.mediumtype = null;
    target.easyType = null;
    target.zapType = null;
    target.vibType = null;
    target.beepType = null;
    target.zapSeekBarLayout = null;
    target.vibSeekBarLayout = null;
    target.beepSeekBarLayout = null;
    target.zapSeekBar = null;
    target.beepSeekBar = null;
    target.vibSeekBar = null;
    target.easyTypeText = null;
    target.mediumTypeText = null;
    target.beepTypeText = null;
    target.zapTypeText = null;
    target.vibTypeText = null;
    target.fullTypeText = null;
    target.zapNumber = null;

    // Each anonymous listener captures the final target parameter, so removing them stops the
    // views from keeping the fragment reachable after unbind.
    zapCountLayoutView.setOnClickListener(null);
    zapCountLayoutView = null;
    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
    backArrowView.setOnClickListener(null);
    backArrowView = null;
  }
}
