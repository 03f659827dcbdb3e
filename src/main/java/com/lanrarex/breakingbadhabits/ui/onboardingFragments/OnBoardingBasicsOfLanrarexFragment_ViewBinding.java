/*
 * Binds the Lanrarex basics fragment's views and clicks in the same way as the other onboarding
 * bindings. The constructor fills the fragment's fields from the inflated layout and wires three
 * clickable views to fragment methods. unbind nulls those fields and detaches the listeners, and
 * it may run only once. Any missing or mistyped view throws during construction, with a message
 * naming the field or method from its description.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;

public class OnBoardingBasicsOfLanrarexFragment_ViewBinding implements Unbinder {
  private OnBoardingBasicsOfLanrarexFragment target;

  private View laterView;

  private View backArrowView;

  /**
   * Held only so that unbind can remove its listener; the fragment has no field for this view.
   */
  private View letsDoThisView;

  public OnBoardingBasicsOfLanrarexFragment_ViewBinding(final OnBoardingBasicsOfLanrarexFragment target,
      View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", LatoRegularTextView.class);
    target.secondTitle = Utils.findRequiredViewAsType(source, R.id.connected_title, "field 'secondTitle'", LatoRegularTextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.mid_, "field 'image'", ImageView.class);
    target.lanrarexText = Utils.findRequiredViewAsType(source, R.id.lanrarexText, "field 'lanrarexText'", LatoRegularTextView.class);
    view = Utils.findRequiredView(source, R.id.later, "field 'later' and method 'openNotifiactions'");
    target.later = Utils.castView(view, R.id.later, "field 'later'", RelativeLayout.class);
    laterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openNotifiactions();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_arrow, "field 'backArrow' and method 'goBack'");
    target.backArrow = Utils.castView(view, R.id.back_arrow, "field 'backArrow'", LinearLayout.class);
    backArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // The next button needs only its click wired to goNext, so it is looked up but not cast or
    // stored on the fragment.
    view = Utils.findRequiredView(source, R.id.letsDoThis, "method 'goNext'");
    letsDoThisView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goNext();
      }
    });
  }

  @Override
  public void unbind() {
    OnBoardingBasicsOfLanrarexFragment target = this.target;
    // Unbinding twice throws here instead of dereferencing listener views that were nulled on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.secondTitle = null;
    target.image = null;
    target.lanrarexText = null;
    target.later = null;
    target.backArrow = null;
    target.progressBar = null;

    // Removing each listener cuts the link from a view back to the fragment through the anonymous
    // listener.
    laterView.setOnClickListener(null);
    laterView = null;
    backArrowView.setOnClickListener(null);
    backArrowView = null;
    letsDoThisView.setOnClickListener(null);
    letsDoThisView = null;
  }
}
