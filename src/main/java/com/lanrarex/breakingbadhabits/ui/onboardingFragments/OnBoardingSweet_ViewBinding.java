/*
 * Run the constructor after the page's layout is inflated and before the fragment reads
 * connectedTitle or the other bound fields; call unbind when that view tree is destroyed. The
 * next_connected view gets only a click handler and no fragment field, so this binding keeps it in
 * order to detach the listener later.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;

/**
 * Binds OnBoardingSweet's 5 views and 1 click handler to its layout. Every lookup throws if its id
 * is missing or the view has another type; unbind may run only once.
 */
public class OnBoardingSweet_ViewBinding implements Unbinder {
  private OnBoardingSweet target;

  private View nextConnectedClickView;

  public OnBoardingSweet_ViewBinding(final OnBoardingSweet target, View source) {
    this.target = target;

    View view;
    target.connectedTitle = Utils.findRequiredViewAsType(source, R.id.connected_title, "field 'connectedTitle'", TextView.class);
    target.connectedText = Utils.findRequiredViewAsType(source, R.id.connected_text, "field 'connectedText'", TextView.class);
    target.connectedImg = Utils.findRequiredViewAsType(source, R.id.connected_img, "field 'connectedImg'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.sweetProgressbar, "field 'progressBar'", ProgressBar.class);
    // nextBtnText must be the app's LatoRegularTextView; a plain TextView with this id fails the
    // type check and throws.
    target.nextBtnText = Utils.findRequiredViewAsType(source, R.id.nextBtnText, "field 'nextBtnText'", LatoRegularTextView.class);
    view = Utils.findRequiredView(source, R.id.next_connected, "method 'nextConnected'");
    nextConnectedClickView = view;
    // Debouncing ignores a repeat tap until the main thread re-enables clicks, so a double tap
    // does not run nextConnected twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextConnected();
      }
    });
  }

  @Override
  public void unbind() {
    OnBoardingSweet target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the rest, so a second unbind meets the check above and throws.
    this.target = null;

    target.connectedTitle = null;
    target.connectedText = null;
    target.connectedImg = null;
    target.progressBar = null;
    target.nextBtnText = null;

    nextConnectedClickView.setOnClickListener(null);
    nextConnectedClickView = null;
  }
}
