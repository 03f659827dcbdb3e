/*
 * Binds CoachDurationFragment's annotated views and click methods to the inflated layout, and
 * releases them again in unbind. The constructor finds each view by id, assigns it to its fragment
 * field and installs a debouncing click listener that calls quit, next, selectCompleteTime or
 * selectStartTime. Each clicked view is kept in a view field so unbind can detach its listener.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.Coaching.taskBetOnboarding;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoHeavyButton;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.R;

public class CoachDurationFragment_ViewBinding implements Unbinder {
  private CoachDurationFragment target;

  private View view7f090126;

  private View view7f090098;

  private View view7f0901ba;

  private View view7f0901d5;

  /**
   * Every lookup is required, so a layout missing any of these ids makes the constructor throw,
   * with the quoted field or method description in the message.
   */
  public CoachDurationFragment_ViewBinding(final CoachDurationFragment target, View source) {
    this.target = target;

    View view;
    target.startTimeText = Utils.findRequiredViewAsType(source, R.id.startTimeText, "field 'startTimeText'", LatoMediumTextView.class);
    target.completeTimeText = Utils.findRequiredViewAsType(source, R.id.completeTimeText, "field 'completeTimeText'", LatoMediumTextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    // quitBtn and next are both a field and a click target, so the view is found once, cast for
    // the field and also given the listener.
    view = Utils.findRequiredView(source, R.id.quitBtn, "field 'quitBtn' and method 'quit'");
    target.quitBtn = Utils.castView(view, R.id.quitBtn, "field 'quitBtn'", LatoHeavyButton.class);
    view7f090126 = view;
    // The debouncing listener keeps rapid repeated taps from starting duplicate server calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.quit();
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "field 'nextBtn' and method 'next'");
    target.nextBtn = Utils.castView(view, R.id.next, "field 'nextBtn'", LatoHeavyButton.class);
    view7f090098 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    target.updateText = Utils.findRequiredViewAsType(source, R.id.updateText, "field 'updateText'", LatoMediumTextView.class);
    // These two ids have a click method but no field, so each view is kept only to remove its
    // listener in unbind.
    view = Utils.findRequiredView(source, R.id.selectCompleteTime, "method 'selectCompleteTime'");
    view7f0901d5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectCompleteTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.selectStartTime, "method 'selectStartTime'");
    view7f0901ba = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectStartTime();
      }
    });
  }

  /**
   * Clears the fragment's view fields and every listener set above; a second call throws because
   * target is already null.
   */
  @Override
  public void unbind() {
    CoachDurationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.startTimeText = null;
    target.completeTimeText = null;
    target.mProgressBar = null;
    target.quitBtn = null;
    target.nextBtn = null;
    target.updateText = null;

    view7f090126.setOnClickListener(null);
    view7f090126 = null;
    view7f090098.setOnClickListener(null);
    view7f090098 = null;
    view7f0901d5.setOnClickListener(null);
    view7f0901d5 = null;
    view7f0901ba.setOnClickListener(null);
    view7f0901ba = null;
  }
}
