/*
 * Connects the @BindView fields and @OnClick methods of OnBoardingOtaNewFragment to the views of
 * its inflated layout. The constructor, reached through ButterKnife.bind, looks up each required
 * view by id and casts it to the field's type. It also attaches click listeners that call the
 * fragment's handlers. The clicked views are kept so that unbind can null the fragment's fields
 * and detach those listeners; unbind may be called only once.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoRegularButton;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;

public class OnBoardingOtaNewFragment_ViewBinding implements Unbinder {
  /**
   * The fragment that receives the views. unbind sets this field to null, which marks the bindings
   * as cleared.
   */
  private OnBoardingOtaNewFragment target;

  /**
   * Clicked views, kept only so unbind can remove their listeners.
   */
  private View view2131298163;

  private View view2131297752;

  private View view2131296533;

  private View view2131297522;

  /**
   * findRequiredView and findRequiredViewAsType throw when an id is missing from source or has the
   * wrong type, and the message names the field or method. A mismatched layout therefore fails
   * here instead of causing a null later.
   */
  public OnBoardingOtaNewFragment_ViewBinding(final OnBoardingOtaNewFragment target, View source) {
    this.target = target;

    View view;
    target.pulseIcon = Utils.findRequiredViewAsType(source, R.id.pulseIcon, "field 'pulseIcon'", ImageView.class);
    target.otaLayout = Utils.findRequiredViewAsType(source, R.id.otaLayout, "field 'otaLayout'", RelativeLayout.class);
    target.otaDoneLayout = Utils.findRequiredViewAsType(source, R.id.otaDoneLayout, "field 'otaDoneLayout'", RelativeLayout.class);
    target.progressText = Utils.findRequiredViewAsType(source, R.id.progressText, "field 'progressText'", LatoRegularTextView.class);
    target.progressPercentage = Utils.findRequiredViewAsType(source, R.id.percentage, "field 'progressPercentage'", LatoRegularTextView.class);
    target.connectionInstructionLayout = Utils.findRequiredViewAsType(source, R.id.connectionInstructionLayout, "field 'connectionInstructionLayout'", RelativeLayout.class);
    target.helpRepairingLayout = Utils.findRequiredViewAsType(source, R.id.help_repairingLayout, "field 'helpRepairingLayout'", RelativeLayout.class);
    target.forgetDeviceCircleText = Utils.findRequiredViewAsType(source, R.id.forgetDeviceCircleText, "field 'forgetDeviceCircleText'", TextView.class);
    target.offBLECircleText = Utils.findRequiredViewAsType(source, R.id.offBLECircleText, "field 'offBLECircleText'", TextView.class);
    // The pair button is both a field and a click target, so it is found once, cast for the field,
    // and reused for the listener.
    view = Utils.findRequiredView(source, R.id.pair, "field 'pairNowBtn' and method 'openPairing'");
    target.pairNowBtn = Utils.castView(view, R.id.pair, "field 'pairNowBtn'", LatoRegularButton.class);
    view2131298163 = view;
    // DebouncingOnClickListener ignores clicks that come in quick succession, so a fast double tap
    // calls openPairing only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openPairing();
      }
    });
    target.firmwareQuote = Utils.findRequiredViewAsType(source, R.id.firmwareQuote, "field 'firmwareQuote'", LatoRegularTextView.class);
    target.waitProgress = Utils.findRequiredViewAsType(source, R.id.waitProgress, "field 'waitProgress'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.letsDoThis, "method 'letsDoThis'");
    view2131297752 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.letsDoThis();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_arrow, "method 'repairing'");
    view2131296533 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.repairing();
      }
    });
    view = Utils.findRequiredView(source, R.id.help_connectionIcon, "method 'openHelp'");
    view2131297522 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openHelp();
      }
    });
  }

  /**
   * Throws if called a second time. It nulls the fields so the fragment holds no views, then
   * detaches the listeners so the views no longer call back into the fragment.
   */
  @Override
  public void unbind() {
    OnBoardingOtaNewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pulseIcon = null;
    target.otaLayout = null;
    target.otaDoneLayout = null;
    target.progressText = null;
    target.progressPercentage = null;
    target.connectionInstructionLayout = null;
    target.helpRepairingLayout = null;
    target.forgetDeviceCircleText = null;
    target.offBLECircleText = null;
    target.pairNowBtn = null;
    target.firmwareQuote = null;
    target.waitProgress = null;

    view2131298163.setOnClickListener(null);
    view2131298163 = null;
    view2131297752.setOnClickListener(null);
    view2131297752 = null;
    view2131296533.setOnClickListener(null);
    view2131296533 = null;
    view2131297522.setOnClickListener(null);
    view2131297522 = null;
  }
}
