/*
 * Connects CoachNumberOfTaskFragment's number picker and progress bar fields to the layout and
 * routes debounced clicks on the next view to goNext; unbind clears those fields and the listener,
 * and throws if called a second time.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.Coaching.taskBetOnboarding;

import android.view.View;
import android.widget.NumberPicker;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.R;

public class CoachNumberOfTaskFragment_ViewBinding implements Unbinder {
  private CoachNumberOfTaskFragment target;

  private View view7f090098;

  public CoachNumberOfTaskFragment_ViewBinding(final CoachNumberOfTaskFragment target, View source) {
    this.target = target;

    View view;
    target.mNumberPicker = Utils.findRequiredViewAsType(source, R.id.numberPicker, "field 'mNumberPicker'", NumberPicker.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    // The next view has a click method but no field in the fragment, so it is kept in view7f090098
    // only to remove its listener in unbind.
    view = Utils.findRequiredView(source, R.id.next, "method 'goNext'");
    view7f090098 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goNext();
      }
    });
  }

  @Override
  public void unbind() {
    CoachNumberOfTaskFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNumberPicker = null;
    target.mProgressBar = null;

    view7f090098.setOnClickListener(null);
    view7f090098 = null;
  }
}
