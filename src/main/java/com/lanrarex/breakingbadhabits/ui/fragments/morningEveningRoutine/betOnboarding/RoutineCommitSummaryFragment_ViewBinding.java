/*
 * Connects a RoutineCommitSummaryFragment to its layout. The constructor assigns seven view
 * fields. introHelp serves both as a field and as the click target for openHelp. completeBet has
 * no field and only forwards taps to placeBet. Both clickable views are kept here so that unbind
 * can clear their listeners after nulling the fragment's fields.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.morningEveningRoutine.betOnboarding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoLightTextView;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.R;

public class RoutineCommitSummaryFragment_ViewBinding implements Unbinder {
  private RoutineCommitSummaryFragment target;

  private View introHelpView;

  private View completeBetView;

  public RoutineCommitSummaryFragment_ViewBinding(final RoutineCommitSummaryFragment target,
      View source) {
    this.target = target;

    View view;
    target.todaysPot = Utils.findRequiredViewAsType(source, R.id.todaysPot, "field 'todaysPot'", LatoLightTextView.class);
    target.numOfPeople = Utils.findRequiredViewAsType(source, R.id.numOfPeople, "field 'numOfPeople'", LatoLightTextView.class);
    // One lookup provides both the introHelp field and the openHelp click target, and castView
    // checks that the view is an ImageView.
    view = Utils.findRequiredView(source, R.id.introHelp, "field 'introHelp' and method 'openHelp'");
    target.introHelp = Utils.castView(view, R.id.introHelp, "field 'introHelp'", ImageView.class);
    introHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openHelp();
      }
    });
    target.betAmountText = Utils.findRequiredViewAsType(source, R.id.betAmount, "field 'betAmountText'", LatoLightTextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.statsLayout = Utils.findRequiredViewAsType(source, R.id.statsLayout, "field 'statsLayout'", RelativeLayout.class);
    target.soFarText = Utils.findRequiredViewAsType(source, R.id.soFarText, "field 'soFarText'", LatoMediumTextView.class);
    // This view is found only for its click handler, so it is stored here rather than on the
    // fragment.
    view = Utils.findRequiredView(source, R.id.completeBet, "method 'placeBet'");
    completeBetView = view;
    // Debouncing ignores a repeat tap delivered before the first one is handled, but a later tap
    // still calls placeBet and sends another join request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.placeBet();
      }
    });
  }

  @Override
  public void unbind() {
    RoutineCommitSummaryFragment target = this.target;
    // A second call to unbind throws, because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.todaysPot = null;
    target.numOfPeople = null;
    target.introHelp = null;
    target.betAmountText = null;
    target.progressBar = null;
    target.statsLayout = null;
    target.soFarText = null;

    // Removing the listeners stops a tap after unbind from calling openHelp or placeBet on the
    // fragment.
    introHelpView.setOnClickListener(null);
    introHelpView = null;
    completeBetView.setOnClickListener(null);
    completeBetView = null;
  }
}
