/*
 * Connects the back view in the activity's layout to GroupCoachingTaskActivity.back(). The
 * constructor attaches the click listener, and unbind() detaches it and drops both references.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.Coaching;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.R;

public class GroupCoachingTaskActivity_ViewBinding implements Unbinder {
  private GroupCoachingTaskActivity target;

  private View view2131296526;

  public GroupCoachingTaskActivity_ViewBinding(GroupCoachingTaskActivity target) {
    // Uses the window's decor view as the search root, so R.id.back is found anywhere in the
    // activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  public GroupCoachingTaskActivity_ViewBinding(final GroupCoachingTaskActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no R.id.back; the description string names the binding in that
    // error.
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    view2131296526 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    // Unbinding is allowed only once; a second call fails fast instead of touching views that were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131296526.setOnClickListener(null);
    view2131296526 = null;
  }
}
