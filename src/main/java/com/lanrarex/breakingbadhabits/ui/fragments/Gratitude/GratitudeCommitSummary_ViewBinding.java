/*
 * Fills the summary fragment's three text views and progress bar from its inflated layout, and
 * wires the help and complete-bet buttons to openHelp and placeBet; unbind clears the fields and
 * detaches both listeners.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.Gratitude;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoLightTextView;
import com.lanrarex.breakingbadhabits.R;

public class GratitudeCommitSummary_ViewBinding implements Unbinder {
  private GratitudeCommitSummary target;

  private View introHelpView;

  private View completeBetView;

  @UiThread
  public GratitudeCommitSummary_ViewBinding(final GratitudeCommitSummary target, View source) {
    this.target = target;

    View view;
    target.todaysPot = Utils.findRequiredViewAsType(source, R.id.todaysPot, "field 'todaysPot'", LatoLightTextView.class);
    target.numOfPeople = Utils.findRequiredViewAsType(source, R.id.numOfPeople, "field 'numOfPeople'", LatoLightTextView.class);
    target.betAmountText = Utils.findRequiredViewAsType(source, R.id.betAmount, "field 'betAmountText'", LatoLightTextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.introHelp, "method 'openHelp'");
    introHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openHelp();
      }
    });
    // The debouncing listener ignores repeat taps until the main thread has run again, so a fast
    // double tap sends the bet request once.
    view = Utils.findRequiredView(source, R.id.completeBet, "method 'placeBet'");
    completeBetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.placeBet();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GratitudeCommitSummary target = this.target;
    // Throws on a second call, so each binding is cleared at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.todaysPot = null;
    target.numOfPeople = null;
    target.betAmountText = null;
    target.progressBar = null;

    // Listeners are removed before the references are dropped, so the views no longer reach the
    // fragment.
    introHelpView.setOnClickListener(null);
    introHelpView = null;
    completeBetView.setOnClickListener(null);
    completeBetView = null;
  }
}
