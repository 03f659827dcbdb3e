/*
 * Stores the tour page's title view in the fragment and sends pairBtn taps to pair. unbind clears
 * the title, detaches the listener and throws if called again. title must be the app's
 * LatoMediumTextView or binding throws. onCreateView calls ButterKnife.bind before setting the
 * title text, so the field is filled by then.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments.deviceTour;

import android.view.View;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.R;

public class DeviceTourPairFragment_ViewBinding implements Unbinder {
  private DeviceTourPairFragment target;

  private View view_pairBtn;

  public DeviceTourPairFragment_ViewBinding(final DeviceTourPairFragment target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", LatoMediumTextView.class);
    view = Utils.findRequiredView(source, R.id.pairBtn, "method 'pair'");
    view_pairBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pair();
      }
    });
  }

  @Override
  public void unbind() {
    DeviceTourPairFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;

    view_pairBtn.setOnClickListener(null);
    view_pairBtn = null;
  }
}
