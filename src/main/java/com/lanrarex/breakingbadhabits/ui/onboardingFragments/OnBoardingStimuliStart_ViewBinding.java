/*
 * Attaches OnBoardingStimuliStart to its layout. It fills the text field from administer_text and
 * wires clicks on next_stimuli_start to next() through a debouncing listener. unbind clears both
 * and may run only once.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;

public class OnBoardingStimuliStart_ViewBinding implements Unbinder {
  private OnBoardingStimuliStart target;

  /**
   * Kept only to remove its listener in unbind, since next_stimuli_start has no field in the
   * fragment.
   */
  private View nextStimuliStartView;

  public OnBoardingStimuliStart_ViewBinding(final OnBoardingStimuliStart target, View source) {
    this.target = target;

    View view;
    target.text = Utils.findRequiredViewAsType(source, R.id.administer_text, "field 'text'", LatoRegularTextView.class);
    view = Utils.findRequiredView(source, R.id.next_stimuli_start, "method 'next'");
    nextStimuliStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
  }

  @Override
  public void unbind() {
    OnBoardingStimuliStart target = this.target;
    // Throws on a second call because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;

    nextStimuliStartView.setOnClickListener(null);
    nextStimuliStartView = null;
  }
}
