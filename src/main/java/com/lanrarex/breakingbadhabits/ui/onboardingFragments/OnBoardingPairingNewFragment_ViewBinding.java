/*
 * Binds the new pairing onboarding fragment's progress bar, icons, layouts and progress text to
 * its fields, and sends four taps to its methods. pairingDoneLayout goes to ota, pairLater and
 * tryAgain go to methods of the same name, and the view with id support goes to support. The
 * constructor makes all the lookups and attaches the listeners. unbind may run once: it nulls the
 * eight fields and detaches the four listeners.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;

public class OnBoardingPairingNewFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value means the bindings are gone.
   */
  private OnBoardingPairingNewFragment target;

  /**
   * References to the four clicked views, kept only so unbind can remove their listeners.
   */
  private View view2131296728;

  private View view2131297108;

  private View view2131297449;

  private View view2131298116;

  public OnBoardingPairingNewFragment_ViewBinding(final OnBoardingPairingNewFragment target,
      View source) {
    this.target = target;

    View view;
    // The field progressBar is looked up under the id progressbar_on, not an id matching its own
    // name.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar_on, "field 'progressBar'", ProgressBar.class);
    target.pulseIcon = Utils.findRequiredViewAsType(source, R.id.pulseIcon, "field 'pulseIcon'", ImageView.class);
    target.lanrarexIcon = Utils.findRequiredViewAsType(source, R.id.lanrarexIcon, "field 'lanrarexIcon'", ImageView.class);
    target.pairingLayout = Utils.findRequiredViewAsType(source, R.id.pairingLayout, "field 'pairingLayout'", RelativeLayout.class);
    target.normalPairingLayout = Utils.findRequiredViewAsType(source, R.id.normalPairingLayout, "field 'normalPairingLayout'", RelativeLayout.class);
    target.notPairingLayout = Utils.findRequiredViewAsType(source, R.id.notPairingLayout, "field 'notPairingLayout'", LinearLayout.class);
    // pairingDoneLayout is both a field and a click target: tapping it runs ota.
    view = Utils.findRequiredView(source, R.id.pairingDoneLayout, "field 'pairingDoneLayout' and method 'ota'");
    target.pairingDoneLayout = Utils.castView(view, R.id.pairingDoneLayout, "field 'pairingDoneLayout'", RelativeLayout.class);
    view2131297108 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ota();
      }
    });
    // progressText uses the app's LatoRegularTextView type, so the view behind this id must be of
    // that class or the cast fails.
    target.progressText = Utils.findRequiredViewAsType(source, R.id.progressText, "field 'progressText'", LatoRegularTextView.class);
    // The remaining three views are bound only for clicks and get no fields.
    view = Utils.findRequiredView(source, R.id.pairLater, "method 'pairLater'");
    view2131298116 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pairLater();
      }
    });
    view = Utils.findRequiredView(source, R.id.tryAgain, "method 'tryAgain'");
    view2131297449 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tryAgain();
      }
    });
    view = Utils.findRequiredView(source, R.id.support, "method 'support'");
    view2131296728 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.support();
      }
    });
  }

  @Override
  public void unbind() {
    OnBoardingPairingNewFragment target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.pulseIcon = null;
    target.lanrarexIcon = null;
    target.pairingLayout = null;
    target.normalPairingLayout = null;
    target.notPairingLayout = null;
    target.pairingDoneLayout = null;
    target.progressText = null;

    // Listeners are removed in the same order they were attached, and each held reference is then
    // dropped.
    view2131297108.setOnClickListener(null);
    view2131297108 = null;
    view2131298116.setOnClickListener(null);
    view2131298116 = null;
    view2131297449.setOnClickListener(null);
    view2131297449 = null;
    view2131296728.setOnClickListener(null);
    view2131296728 = null;
  }
}
