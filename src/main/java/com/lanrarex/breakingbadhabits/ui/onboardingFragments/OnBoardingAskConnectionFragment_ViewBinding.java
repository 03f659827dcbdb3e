/*
 * Connects OnBoardingAskConnectionFragment to its views. yes_ask and no_ask fill the yes and
 * notNow fields and call yes() and no(), back_arrow fills backArrow and calls goBack(), and
 * dontHaveLanrarex is stored in its field. The three clickable views are also kept here so unbind
 * can remove their listeners. unbind nulls the fragment's four fields, detaches the listeners, and
 * throws if called again.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;

public class OnBoardingAskConnectionFragment_ViewBinding implements Unbinder {
  private OnBoardingAskConnectionFragment target;

  /**
   * Held only for unbind and named after the fragment methods they trigger rather than the ids.
   */
  private View yesClick;
  private View noClick;
  private View backArrowClick;

  public OnBoardingAskConnectionFragment_ViewBinding(final OnBoardingAskConnectionFragment target,
      View source) {
    this.target = target;

    View view;
    // The lookup throws if the id is missing from source. castView throws if the view has another
    // class, for example a yes_ask that is not a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.yes_ask, "field 'yes' and method 'yes'");
    target.yes = Utils.castView(view, R.id.yes_ask, "field 'yes'", RelativeLayout.class);
    yesClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.yes();
      }
    });
    view = Utils.findRequiredView(source, R.id.no_ask, "field 'notNow' and method 'no'");
    target.notNow = Utils.castView(view, R.id.no_ask, "field 'notNow'", RelativeLayout.class);
    noClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.no();
      }
    });
    // dontHaveLanrarex gets a field only; its links are handled by the movement method the fragment
    // sets.
    target.dontHaveLanrarex = Utils.findRequiredViewAsType(source, R.id.dontHaveLanrarex, "field 'dontHaveLanrarex'", LatoRegularTextView.class);
    view = Utils.findRequiredView(source, R.id.back_arrow, "field 'backArrow' and method 'goBack'");
    target.backArrow = Utils.castView(view, R.id.back_arrow, "field 'backArrow'", LinearLayout.class);
    backArrowClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
  }

  @Override
  public void unbind() {
    OnBoardingAskConnectionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the exception above.
    this.target = null;

    target.yes = null;
    target.notNow = null;
    target.dontHaveLanrarex = null;
    target.backArrow = null;

    yesClick.setOnClickListener(null);
    yesClick = null;
    noClick.setOnClickListener(null);
    noClick = null;
    backArrowClick.setOnClickListener(null);
    backArrowClick = null;
  }
}
