/*
 * Connects the views of the remote settings screen to fields of a RemoteSettingsActivity and
 * routes nine clickable views to its handler methods, and unbind undoes both. The constructor
 * looks up each view in the source tree and assigns it to a target field. For clickable views it
 * also installs a DebouncingOnClickListener that calls the matching method on target, and keeps
 * the view in a field so the listener can be removed later. unbind works once after construction:
 * it nulls the activity's view fields and detaches every listener, and a second call throws.
 */
package com.lanrarex.breakingbadhabits.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoRegularButton;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;

public class RemoteSettingsActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value is how unbind detects that the bindings were already cleared.
   */
  private RemoteSettingsActivity target;

  /**
   * Each view field below keeps a clickable view only so unbind can remove its listener; this one
   * holds the hd_right view.
   */
  private View view2131296545;

  /**
   * Holds the hd_left view.
   */
  private View view2131296547;

  /**
   * Holds the update_text view.
   */
  private View view2131296546;

  /**
   * Holds the ota_btn view.
   */
  private View view2131296579;

  /**
   * Holds the saveToButton view, which has no matching field on the activity.
   */
  private View view2131296232;

  /**
   * Holds the minusZapCountButton view.
   */
  private View view2131296218;

  /**
   * Holds the plusZapCountButton view.
   */
  private View view2131296216;

  /**
   * Holds the minusZapStrengthButton view.
   */
  private View view2131296215;

  /**
   * Holds the plusZapStrengthButton view.
   */
  private View view2131296217;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set or the required lookups throw.
   */
  public RemoteSettingsActivity_ViewBinding(RemoteSettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final so the anonymous listeners can capture it. Each required lookup throws
   * IllegalStateException if the id is missing from source or the view has the wrong type, and the
   * description string names the field or method in that message.
   */
  public RemoteSettingsActivity_ViewBinding(final RemoteSettingsActivity target, View source) {
    this.target = target;

    View view;
    target.connectionIndicator = Utils.findRequiredViewAsType(source, R.id.connectionSettings, "field 'connectionIndicator'", ImageView.class);
    target.batteryIndicatorImage = Utils.findRequiredViewAsType(source, R.id.battery, "field 'batteryIndicatorImage'", ImageView.class);
    target.handMovementSwitch = Utils.findRequiredViewAsType(source, R.id.handMovment_switch, "field 'handMovementSwitch'", Switch.class);
    target.doubleClickSwitch = Utils.findRequiredViewAsType(source, R.id.doubleTap_switch, "field 'doubleClickSwitch'", Switch.class);
    target.showWhenDisconnectedSwitch = Utils.findRequiredViewAsType(source, R.id.showWhenDisconnected_switch, "field 'showWhenDisconnectedSwitch'", Switch.class);
    // Bound as a plain View with no type check, so any view with this id is accepted.
    target.showWhenDisconnectedHelp = Utils.findRequiredView(source, R.id.showWhenDisconnectedHelp, "field 'showWhenDisconnectedHelp'");
    // Views that are both a field and a click target are looked up once and then cast, so the same
    // object receives the field value and the listener.
    view = Utils.findRequiredView(source, R.id.hd_right, "field 'handDetectionRight' and method 'onRight'");
    target.handDetectionRight = Utils.castView(view, R.id.hd_right, "field 'handDetectionRight'", ImageButton.class);
    view2131296545 = view;
    // The debouncing listener ignores clicks that arrive before the previous click has been
    // handled, so a fast double tap runs onRight once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRight();
      }
    });
    view = Utils.findRequiredView(source, R.id.hd_left, "field 'handDetectionLeft' and method 'onLeft'");
    target.handDetectionLeft = Utils.castView(view, R.id.hd_left, "field 'handDetectionLeft'", ImageButton.class);
    view2131296547 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeft();
      }
    });
    target.deviceName = Utils.findRequiredViewAsType(source, R.id.deviceName, "field 'deviceName'", LatoRegularTextView.class);
    target.firmware = Utils.findRequiredViewAsType(source, R.id.firmware_version, "field 'firmware'", LatoRegularTextView.class);
    target.zapPercentage = Utils.findRequiredViewAsType(source, R.id.zapStrengthPercent, "field 'zapPercentage'", LatoRegularTextView.class);
    target.zapCount = Utils.findRequiredViewAsType(source, R.id.zapCountPercent, "field 'zapCount'", LatoRegularTextView.class);
    target.buttonLayout = Utils.findRequiredViewAsType(source, R.id.buttonContainer, "field 'buttonLayout'", RelativeLayout.class);
    target.featureLayout = Utils.findRequiredViewAsType(source, R.id.featuresContainer, "field 'featureLayout'", RelativeLayout.class);
    target.featuresOverLay = Utils.findRequiredViewAsType(source, R.id.features_overlay, "field 'featuresOverLay'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.update_text, "field 'updateText' and method 'startUpdate'");
    target.updateText = Utils.castView(view, R.id.update_text, "field 'updateText'", LatoRegularTextView.class);
    view2131296546 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startUpdate();
      }
    });
    target.purchaseProgressBar = Utils.findRequiredViewAsType(source, R.id.remote_purchase_progressBar, "field 'purchaseProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.ota_btn, "field 'otaButton' and method 'openOta'");
    target.otaButton = Utils.castView(view, R.id.ota_btn, "field 'otaButton'", LatoRegularButton.class);
    view2131296579 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openOta();
      }
    });
    // This view and the four plus and minus views below are bound only for their clicks; no
    // activity field receives them.
    view = Utils.findRequiredView(source, R.id.saveToButton, "method 'saveToButton'");
    view2131296232 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveToButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.minusZapCountButton, "method 'minusCountButton'");
    view2131296218 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.minusCountButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.plusZapCountButton, "method 'plusCountButton'");
    view2131296216 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.plusCountButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.minusZapStrengthButton, "method 'minusStrengthButton'");
    view2131296215 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.minusStrengthButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.plusZapStrengthButton, "method 'plusStrengthButton'");
    view2131296217 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.plusStrengthButton();
      }
    });
  }

  @Override
  public void unbind() {
    // The field is cleared before any other work, so a repeated call finds null and throws instead
    // of nulling the fields twice.
    RemoteSettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the activity's references to the destroyed views.
    target.connectionIndicator = null;
    target.batteryIndicatorImage = null;
    target.handMovementSwitch = null;
    target.doubleClickSwitch = null;
    target.showWhenDisconnectedSwitch = null;
    target.showWhenDisconnectedHelp = null;
    target.handDetectionRight = null;
    target.handDetectionLeft = null;
    target.deviceName = null;
    target.firmware = null;
    target.zapPercentage = null;
    target.zapCount = null;
    target.buttonLayout = null;
    target.featureLayout = null;
    target.featuresOverLay = null;
    target.updateText = null;
    target.purchaseProgressBar = null;
    target.otaButton = null;

    // Removing each listener breaks the path from the view back to the activity through the
    // captured target; the view field is then nulled too.
    view2131296545.setOnClickListener(null);
    view2131296545 = null;
    view2131296547.setOnClickListener(null);
    view2131296547 = null;
    view2131296546.setOnClickListener(null);
    view2131296546 = null;
    view2131296579.setOnClickListener(null);
    view2131296579 = null;
    view2131296232.setOnClickListener(null);
    view2131296232 = null;
    view2131296218.setOnClickListener(null);
    view2131296218 = null;
    view2131296216.setOnClickListener(null);
    view2131296216 = null;
    view2131296215.setOnClickListener(null);
    view2131296215 = null;
    view2131296217.setOnClickListener(null);
    view2131296217 = null;
  }
}
