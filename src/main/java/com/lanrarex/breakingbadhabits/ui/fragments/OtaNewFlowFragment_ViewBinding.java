/*
 * Wires an OtaNewFlowFragment to its layout in the same find, cast and listen pattern. Five
 * container layouts and several text, image and progress views become fragment fields, and nine
 * views get click listeners calling fragment handlers. unbind nulls the fields and detaches those
 * nine listeners, and throws if called twice. All ids must be present under the one source view at
 * construction, including every container layout, whether or not it is currently visible.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;

public class OtaNewFlowFragment_ViewBinding implements Unbinder {
  /**
   * Cleared first by unbind; a null here makes a repeated unbind throw.
   */
  private OtaNewFlowFragment target;

  /**
   * Nine listener-bearing views are kept in these fields so unbind can detach them. Five of them
   * (updateBtn, updateLater, updateNow, back_arrow, help_connectionIcon) have no fragment field
   * and are only reachable here.
   */
  private View view7f0906fe;

  private View view7f0908b0;

  private View view7f090777;

  private View view7f090776;

  private View view7f090b8f;

  private View view7f090b90;

  private View view7f090b91;

  private View view7f090115;

  private View view7f0904f2;

  /**
   * Any missing id or mismatched class makes Utils throw IllegalStateException with the quoted
   * description, leaving the fragment partly bound.
   */
  public OtaNewFlowFragment_ViewBinding(final OtaNewFlowFragment target, View source) {
    this.target = target;

    // Scratch variable reused for each view that needs a listener; it is reassigned before every
    // use.
    View view;
    target.updateAvailableLayout = Utils.findRequiredViewAsType(source, R.id.updateAvailableLayout, "field 'updateAvailableLayout'", RelativeLayout.class);
    target.notNowLayout = Utils.findRequiredViewAsType(source, R.id.notNowLayout, "field 'notNowLayout'", RelativeLayout.class);
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progressLayout, "field 'progressLayout'", RelativeLayout.class);
    // The layout id uses an underscore (help_repairingLayout) while the field is
    // helpRepairingLayout.
    target.helpRepairingLayout = Utils.findRequiredViewAsType(source, R.id.help_repairingLayout, "field 'helpRepairingLayout'", RelativeLayout.class);
    target.connectionInstructionLayout = Utils.findRequiredViewAsType(source, R.id.connectionInstructionLayout, "field 'connectionInstructionLayout'", RelativeLayout.class);
    // Resolved untyped first so the same view can be both cast into notNowOta and given a
    // listener.
    view = Utils.findRequiredView(source, R.id.notNowOta, "field 'notNowOta' and method 'notNowOtaBtn'");
    target.notNowOta = Utils.castView(view, R.id.notNowOta, "field 'notNowOta'", LatoRegularTextView.class);
    view7f0906fe = view;
    // Debounced: once one click is handled, further taps on any debouncing listener are dropped
    // until the posted re-enable step runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls through the captured constructor parameter, so this still reaches the fragment
        // after unbind unless the listener is removed.
        target.notNowOtaBtn();
      }
    });
    target.updateTitleImage = Utils.findRequiredViewAsType(source, R.id.updateTitleImage, "field 'updateTitleImage'", ImageView.class);
    target.updateTitleSec = Utils.findRequiredViewAsType(source, R.id.updateTitleSec, "field 'updateTitleSec'", LatoRegularTextView.class);
    target.updateTitleThird = Utils.findRequiredViewAsType(source, R.id.updateTitleThird, "field 'updateTitleThird'", LatoRegularTextView.class);
    target.updateTitleRepair = Utils.findRequiredViewAsType(source, R.id.updateTitleRepair, "field 'updateTitleRepair'", LatoRegularTextView.class);
    view = Utils.findRequiredView(source, R.id.repairHelpIcon, "field 'repairHelpIcon' and method 'openRepairHelp'");
    target.repairHelpIcon = Utils.castView(view, R.id.repairHelpIcon, "field 'repairHelpIcon'", ImageView.class);
    view7f0908b0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openRepairHelp();
      }
    });
    // The updateText id feeds the updateDoneText field; the names differ between layout and
    // fragment.
    target.updateDoneText = Utils.findRequiredViewAsType(source, R.id.updateText, "field 'updateDoneText'", LatoRegularTextView.class);
    target.pulseIcon = Utils.findRequiredViewAsType(source, R.id.pulseIcon, "field 'pulseIcon'", ImageView.class);
    target.progressText = Utils.findRequiredViewAsType(source, R.id.progressText, "field 'progressText'", LatoRegularTextView.class);
    // The percentage id is bound to progressPercentage.
    target.progressPercentage = Utils.findRequiredViewAsType(source, R.id.percentage, "field 'progressPercentage'", LatoRegularTextView.class);
    target.waitProgress = Utils.findRequiredViewAsType(source, R.id.waitProgress, "field 'waitProgress'", ProgressBar.class);
    // These two are bound as plain TextView, not a Lato subclass, so the layout may use any
    // TextView there.
    target.forgetDeviceCircleText = Utils.findRequiredViewAsType(source, R.id.forgetDeviceCircleText, "field 'forgetDeviceCircleText'", TextView.class);
    target.offBLECircleText = Utils.findRequiredViewAsType(source, R.id.offBLECircleText, "field 'offBLECircleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pairNow, "field 'pairNowText' and method 'pairNow'");
    target.pairNowText = Utils.castView(view, R.id.pairNow, "field 'pairNowText'", LatoRegularTextView.class);
    view7f090777 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pairNow();
      }
    });
    // pairLater maps to the pairLaterText field and the PairLater handler.
    view = Utils.findRequiredView(source, R.id.pairLater, "field 'pairLaterText' and method 'PairLater'");
    target.pairLaterText = Utils.castView(view, R.id.pairLater, "field 'pairLaterText'", LatoRegularTextView.class);
    view7f090776 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.PairLater();
      }
    });
    // The three update buttons each call a separate handler and are not stored on the fragment.
    view = Utils.findRequiredView(source, R.id.updateBtn, "method 'updateOta'");
    view7f090b8f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.updateOta();
      }
    });
    view = Utils.findRequiredView(source, R.id.updateLater, "method 'updateLater'");
    view7f090b90 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.updateLater();
      }
    });
    view = Utils.findRequiredView(source, R.id.updateNow, "method 'updateNowBtn'");
    view7f090b91 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.updateNowBtn();
      }
    });
    // The back_arrow view triggers backPairingHelp.
    view = Utils.findRequiredView(source, R.id.back_arrow, "method 'backPairingHelp'");
    view7f090115 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backPairingHelp();
      }
    });
    view = Utils.findRequiredView(source, R.id.help_connectionIcon, "method 'helpConnection'");
    view7f0904f2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.helpConnection();
      }
    });
  }

  /**
   * Clears the target reference first, so a second call is rejected with IllegalStateException
   * before any field is touched.
   */
  @Override
  public void unbind() {
    OtaNewFlowFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls exactly the twenty fields the constructor assigned; the fragment must not read them
    // after this point.
    target.updateAvailableLayout = null;
    target.notNowLayout = null;
    target.progressLayout = null;
    target.helpRepairingLayout = null;
    target.connectionInstructionLayout = null;
    target.notNowOta = null;
    target.updateTitleImage = null;
    target.updateTitleSec = null;
    target.updateTitleThird = null;
    target.updateTitleRepair = null;
    target.repairHelpIcon = null;
    target.updateDoneText = null;
    target.pulseIcon = null;
    target.progressText = null;
    target.progressPercentage = null;
    target.waitProgress = null;
    target.forgetDeviceCircleText = null;
    target.offBLECircleText = null;
    target.pairNowText = null;
    target.pairLaterText = null;

    // The view fields are all non-null here, because construction either bound every one or threw.
    // Each listener is removed so a late tap cannot reach the fragment.
    view7f0906fe.setOnClickListener(null);
    view7f0906fe = null;
    view7f0908b0.setOnClickListener(null);
    view7f0908b0 = null;
    view7f090777.setOnClickListener(null);
    view7f090777 = null;
    view7f090776.setOnClickListener(null);
    view7f090776 = null;
    view7f090b8f.setOnClickListener(null);
    view7f090b8f = null;
    view7f090b90.setOnClickListener(null);
    view7f090b90 = null;
    view7f090b91.setOnClickListener(null);
    view7f090b91 = null;
    view7f090115.setOnClickListener(null);
    view7f090115 = null;
    view7f0904f2.setOnClickListener(null);
    view7f0904f2 = null;
  }
}
