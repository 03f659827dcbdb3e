/*
 * Routes clicks on the support, faq and back_arrow views of SupportActivity's layout to
 * sendFeedbackLayout, faq and backArrow. It assigns no activity fields and holds only the target
 * and the three views. unbind detaches all three listeners and drops the references, and it may
 * run only once.
 */
package com.lanrarex.breakingbadhabits.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.R;

public class SupportActivity_ViewBinding implements Unbinder {
  private SupportActivity target;

  private View view2131298923;

  private View view2131297226;

  private View view2131296533;

  public SupportActivity_ViewBinding(SupportActivity target) {
    // The activity's window decor view is the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public SupportActivity_ViewBinding(final SupportActivity target, View source) {
    this.target = target;

    View view;
    // A missing id fails here with a message naming the bound method; each listener is a
    // DebouncingOnClickListener that calls the target captured in the final parameter.
    view = Utils.findRequiredView(source, R.id.support, "method 'sendFeedbackLayout'");
    view2131298923 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendFeedbackLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.faq, "method 'faq'");
    view2131297226 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.faq();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_arrow, "method 'backArrow'");
    view2131296533 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backArrow();
      }
    });
  }

  @Override
  public void unbind() {
    SupportActivity target = this.target;
    // The first call sets target to null, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing each listener drops the view's path to the activity, which the anonymous listener
    // holds through target.
    view2131298923.setOnClickListener(null);
    view2131298923 = null;
    view2131297226.setOnClickListener(null);
    view2131297226 = null;
    view2131296533.setOnClickListener(null);
    view2131296533 = null;
  }
}
