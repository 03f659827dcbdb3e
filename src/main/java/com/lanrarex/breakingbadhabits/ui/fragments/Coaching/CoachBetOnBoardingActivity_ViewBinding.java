/*
 * Finds CoachBetOnBoardingActivity's pager and back button in the layout, assigns them to its
 * fields, and sends back-button clicks to its back method. unbind clears the fields and the
 * listener, and it may run only once.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.Coaching;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.CustomViewPager;
import com.lanrarex.breakingbadhabits.R;

/**
 * Wires the activity's pager and the back button click. unbind() reverses it.
 */
public class CoachBetOnBoardingActivity_ViewBinding implements Unbinder {
  private CoachBetOnBoardingActivity target;

  private View viewBackBtn;

  public CoachBetOnBoardingActivity_ViewBinding(CoachBetOnBoardingActivity target) {
    // Searches the whole window from its decor view, so both views must be somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public CoachBetOnBoardingActivity_ViewBinding(final CoachBetOnBoardingActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", CustomViewPager.class);
    // Throws if the layout has no backBtn, and the castView call below throws if the view found is
    // not an ImageView.
    view = Utils.findRequiredView(source, R.id.backBtn, "field 'backBtn' and method 'back'");
    target.backBtn = Utils.castView(view, R.id.backBtn, "field 'backBtn'", ImageView.class);
    viewBackBtn = view;
    // The debouncing listener drops further clicks until the main thread has handled the current
    // one, so a double tap does not step back two pages.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    CoachBetOnBoardingActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.backBtn = null;

    // Clearing the listener drops its reference to the activity, so the view no longer keeps the
    // activity alive.
    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;
  }
}
