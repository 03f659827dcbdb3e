/*
 * Connects CoachBetFragment to its inflated layout. The constructor looks up each required view by
 * id, casts it to the field's declared type and stores it on the fragment. It also attaches
 * debounced click listeners that call setupBetBtn and openSetUp. unbind clears those fields and
 * listeners, and may be called only once per binding.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.Coaching;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;

public class CoachBetFragment_ViewBinding implements Unbinder {
  private CoachBetFragment target;

  /**
   * Both buttons are kept only so unbind can remove their listeners; the fragment has no fields
   * for them.
   */
  private View setupChallengeBtnView;
  private View setUpBtnView;

  public CoachBetFragment_ViewBinding(final CoachBetFragment target, View source) {
    this.target = target;

    View view;
    target.notActiveLayout = Utils.findRequiredViewAsType(source, R.id.notActiveLayout, "field 'notActiveLayout'", RelativeLayout.class);
    target.activeLayout = Utils.findRequiredViewAsType(source, R.id.activeLayout, "field 'activeLayout'", RelativeLayout.class);
    target.remainingTimeText = Utils.findRequiredViewAsType(source, R.id.timeText, "field 'remainingTimeText'", LatoMediumTextView.class);
    target.remainingTime = Utils.findRequiredViewAsType(source, R.id.dateText, "field 'remainingTime'", LatoRegularTextView.class);
    target.betAmount = Utils.findRequiredViewAsType(source, R.id.betAmountText, "field 'betAmount'", LatoRegularTextView.class);
    target.totalPlayers = Utils.findRequiredViewAsType(source, R.id.totalPlayers, "field 'totalPlayers'", LatoRegularTextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.taskCompletedText = Utils.findRequiredViewAsType(source, R.id.taskCompletedText, "field 'taskCompletedText'", LatoMediumTextView.class);
    // Each button lookup reuses the local view variable, so the listener must be attached before
    // the next lookup overwrites it.
    view = Utils.findRequiredView(source, R.id.setupChallengeBtn, "method 'setupBetBtn'");
    setupChallengeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setupBetBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.setUpBtn, "method 'openSetUp'");
    setUpBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openSetUp();
      }
    });
  }

  /**
   * A subclass that overrides unbind must call this version so the fields and listeners are still
   * cleared.
   */
  @CallSuper
  @Override
  public void unbind() {
    CoachBetFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call throw IllegalStateException rather than
    // clearing the views twice.
    this.target = null;

    target.notActiveLayout = null;
    target.activeLayout = null;
    target.remainingTimeText = null;
    target.remainingTime = null;
    target.betAmount = null;
    target.totalPlayers = null;
    target.mProgressBar = null;
    target.taskCompletedText = null;

    setupChallengeBtnView.setOnClickListener(null);
    setupChallengeBtnView = null;
    setUpBtnView.setOnClickListener(null);
    setUpBtnView = null;
  }
}
