/*
 * Finds BetMorningRoutineFragment's seven views under the source root and writes them into its
 * fields, then attaches debounced click listeners that call setupBetBtn and openSetUp. Each lookup
 * throws if its id is missing or the view has another type.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.morningEveningRoutine;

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

/**
 * Wires BetMorningRoutineFragment's views and its two buttons. unbind reverses it and may run only
 * once.
 */
public class BetMorningRoutineFragment_ViewBinding implements Unbinder {
  private BetMorningRoutineFragment target;

  /**
   * Kept only so unbind can detach the listeners from these two buttons.
   */
  private View setupChallengeBtnView;
  private View setUpBtnView;

  public BetMorningRoutineFragment_ViewBinding(final BetMorningRoutineFragment target, View source) {
    this.target = target;

    View view;
    target.notActiveLayout = Utils.findRequiredViewAsType(source, R.id.notActiveLayout, "field 'notActiveLayout'", RelativeLayout.class);
    target.activeLayout = Utils.findRequiredViewAsType(source, R.id.activeLayout, "field 'activeLayout'", RelativeLayout.class);
    // The timeText id fills remainingTimeText and the dateText id fills remainingTime, so the ids
    // and field names do not line up.
    target.remainingTimeText = Utils.findRequiredViewAsType(source, R.id.timeText, "field 'remainingTimeText'", LatoMediumTextView.class);
    target.remainingTime = Utils.findRequiredViewAsType(source, R.id.dateText, "field 'remainingTime'", LatoRegularTextView.class);
    target.betAmount = Utils.findRequiredViewAsType(source, R.id.betAmountText, "field 'betAmount'", LatoRegularTextView.class);
    target.totalPlayers = Utils.findRequiredViewAsType(source, R.id.totalPlayers, "field 'totalPlayers'", LatoRegularTextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.setupChallengeBtn, "method 'setupBetBtn'");
    setupChallengeBtnView = view;
    // The listener captures the constructor's final target rather than this.target, so it keeps
    // calling the fragment until unbind removes it.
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

  @CallSuper
  @Override
  public void unbind() {
    BetMorningRoutineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second call fail at the check above.
    this.target = null;

    target.notActiveLayout = null;
    target.activeLayout = null;
    target.remainingTimeText = null;
    target.remainingTime = null;
    target.betAmount = null;
    target.totalPlayers = null;
    target.mProgressBar = null;

    // Removing each listener breaks the link from its button back to the fragment.
    setupChallengeBtnView.setOnClickListener(null);
    setupChallengeBtnView = null;
    setUpBtnView.setOnClickListener(null);
    setUpBtnView = null;
  }
}
