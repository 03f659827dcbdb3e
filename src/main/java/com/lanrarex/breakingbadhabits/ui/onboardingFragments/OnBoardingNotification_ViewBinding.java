/*
 * Connects the OnBoardingNotification fragment to its layout. The constructor looks up nine views
 * by id and stores them in the fragment's fields. It also attaches debounced click listeners to
 * five views, which pass taps to the fragment's no, goBack, daysLayout, setTime and
 * addNotification methods. The five clickable views are kept in this object's own fields so that
 * unbind can detach their listeners later. The constructor runs on the UI thread against an
 * inflated layout, and unbind may be called only once per instance.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;

public class OnBoardingNotification_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; a null value marks the bindings as already cleared.
   */
  private OnBoardingNotification target;

  private View noView;

  private View backArrowView;

  private View daysLayoutView;

  private View timeLayoutView;

  private View yesView;

  @UiThread
  public OnBoardingNotification_ViewBinding(final OnBoardingNotification target, View source) {
    this.target = target;

    View view;
    // Each lookup is required, so a layout missing any of these ids fails here rather than leaving
    // a null field; the string names the field in that failure message.
    target.daysText = Utils.findRequiredViewAsType(source, R.id.daysText, "field 'daysText'", LatoRegularTextView.class);
    target.timeText = Utils.findRequiredViewAsType(source, R.id.timeText, "field 'timeText'", LatoRegularTextView.class);
    target.thirdTitle = Utils.findRequiredViewAsType(source, R.id.thirdTitle, "field 'thirdTitle'", LatoRegularTextView.class);
    target.remindMe = Utils.findRequiredViewAsType(source, R.id.remindMe, "field 'remindMe'", LatoRegularTextView.class);
    target.subTitle = Utils.findRequiredViewAsType(source, R.id.subTitle, "field 'subTitle'", LatoRegularTextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", LatoRegularTextView.class);
    // The no view is both the noBtn field, cast to RelativeLayout, and a click target, so it is
    // found once and reused for both.
    view = Utils.findRequiredView(source, R.id.no, "field 'noBtn' and method 'no'");
    target.noBtn = Utils.castView(view, R.id.no, "field 'noBtn'", RelativeLayout.class);
    noView = view;
    // The debouncing listener drops a second tap that arrives before the first one has been
    // handled, so a double tap does not call no() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.no();
      }
    });
    // yesBtn is bound from R.id.yes_noti, while the addNotification tap handler below is attached
    // to the separate id R.id.yes.
    target.yesBtn = Utils.findRequiredViewAsType(source, R.id.yes_noti, "field 'yesBtn'", LatoRegularTextView.class);
    view = Utils.findRequiredView(source, R.id.back_arrow, "field 'backArrow' and method 'goBack'");
    target.backArrow = Utils.castView(view, R.id.back_arrow, "field 'backArrow'", LinearLayout.class);
    backArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
    // This view and the next two get listeners but no fragment field; the field on this object is
    // the only reference kept for unbind.
    view = Utils.findRequiredView(source, R.id.daysLayout, "method 'daysLayout'");
    daysLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.daysLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.timeLayout, "method 'setTime'");
    timeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.yes, "method 'addNotification'");
    yesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addNotification();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OnBoardingNotification target = this.target;
    // A second unbind call throws here, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.daysText = null;
    target.timeText = null;
    target.thirdTitle = null;
    target.remindMe = null;
    target.subTitle = null;
    target.desc = null;
    target.noBtn = null;
    target.yesBtn = null;
    target.backArrow = null;

    // Detaching the listeners stops later taps from calling into a fragment whose bound fields are
    // now null.
    noView.setOnClickListener(null);
    noView = null;
    backArrowView.setOnClickListener(null);
    backArrowView = null;
    daysLayoutView.setOnClickListener(null);
    daysLayoutView = null;
    timeLayoutView.setOnClickListener(null);
    timeLayoutView = null;
    yesView.setOnClickListener(null);
    yesView = null;
  }
}
