/*
 * Binds AlarmSummaryOBFragment's eight view fields to views in its inflated layout and routes
 * debounced taps on the next button and back arrow to save and back. unbind clears those fields,
 * detaches both listeners and drops the fragment reference; calling it a second time throws.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments.InAppOB;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoHeavyTextView;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.R;

public class AlarmSummaryOBFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private AlarmSummaryOBFragment target;

  /**
   * Held only so unbind can remove their click listeners.
   */
  private View nextBtnView;
  private View backArrowView;

  public AlarmSummaryOBFragment_ViewBinding(final AlarmSummaryOBFragment target, View source) {
    this.target = target;

    View view;
    target.totalTimeSleep = Utils.findRequiredViewAsType(source, R.id.totalTimeSleep, "field 'totalTimeSleep'", LatoHeavyTextView.class);
    target.bedtimeText = Utils.findRequiredViewAsType(source, R.id.bedtimeText, "field 'bedtimeText'", LatoHeavyTextView.class);
    target.wakeUpTimeText = Utils.findRequiredViewAsType(source, R.id.wakeUpTimeText, "field 'wakeUpTimeText'", LatoHeavyTextView.class);
    target.alarmDayMainText = Utils.findRequiredViewAsType(source, R.id.alarmDayMainText, "field 'alarmDayMainText'", LatoHeavyTextView.class);
    target.alarmDayText = Utils.findRequiredViewAsType(source, R.id.alarmDayText, "field 'alarmDayText'", LatoMediumTextView.class);
    target.alarmTypeImg = Utils.findRequiredViewAsType(source, R.id.alarmTypeImg, "field 'alarmTypeImg'", ImageView.class);
    target.alarmTypeText = Utils.findRequiredViewAsType(source, R.id.alarmTypeText, "field 'alarmTypeText'", LatoMediumTextView.class);
    target.alarmStimuliTypeImage = Utils.findRequiredViewAsType(source, R.id.alarmStimuliTypeImage, "field 'alarmStimuliTypeImage'", ImageView.class);
    // The next button is wired to save here, not to a method called next.
    view = Utils.findRequiredView(source, R.id.nextBtn, "method 'save'");
    nextBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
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
    AlarmSummaryOBFragment target = this.target;
    // A null target means unbind already ran, so a repeated call fails instead of hitting the
    // already-cleared view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.totalTimeSleep = null;
    target.bedtimeText = null;
    target.wakeUpTimeText = null;
    target.alarmDayMainText = null;
    target.alarmDayText = null;
    target.alarmTypeImg = null;
    target.alarmTypeText = null;
    target.alarmStimuliTypeImage = null;

    // The listeners capture the fragment, so they are removed to release it.
    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
    backArrowView.setOnClickListener(null);
    backArrowView = null;
  }
}
