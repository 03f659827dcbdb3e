/*
 * Wires DeprecatedRemoteActivity's layout views into its fields and routes five clickable views to
 * its methods through debounced listeners, then undoes all of it in unbind. The one-argument
 * constructor searches the window's decor view, and the two-argument one accepts any root view.
 * Every lookup is a required one, so a missing or wrongly typed view makes the constructor throw
 * rather than fail later. The constructor must run before any bound field on the target is used,
 * and unbind may run only once per binding.
 */
package com.lanrarex.breakingbadhabits.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;

public class DeprecatedRemoteActivity_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; null marks the binding as already cleared.
   */
  private DeprecatedRemoteActivity target;

  /**
   * This and the other view fields below keep each clicked view only so unbind can remove its
   * listener; nothing else reads them.
   */
  private View view2131296570;

  private View view2131296853;

  private View view2131298689;

  private View view2131299321;

  private View view2131298476;

  public DeprecatedRemoteActivity_ViewBinding(DeprecatedRemoteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeprecatedRemoteActivity_ViewBinding(final DeprecatedRemoteActivity target, View source) {
    this.target = target;

    View view;
    // connection_indicator is both a field and a click target, so it is found once as a plain
    // view, cast for the field, and that same view receives the listener.
    view = Utils.findRequiredView(source, R.id.connection_indicator, "field 'connectionIndicator' and method 'connectTODevice'");
    target.connectionIndicator = Utils.castView(view, R.id.connection_indicator, "field 'connectionIndicator'", ImageView.class);
    view2131296853 = view;
    // DebouncingOnClickListener ignores further clicks until the pending one is handled, so a fast
    // double tap calls connectTODevice once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.connectTODevice();
      }
    });
    // These eleven views are fields only, with no click handler, so each is found and type-checked
    // in one step.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.connectivity_progressbar_alarm, "field 'progressBar'", ProgressBar.class);
    target.firmwareVersion = Utils.findRequiredViewAsType(source, R.id.firmware_version, "field 'firmwareVersion'", LatoRegularTextView.class);
    target.shockMinus = Utils.findRequiredViewAsType(source, R.id.zap_settings_minus, "field 'shockMinus'", ImageView.class);
    target.shockPlus = Utils.findRequiredViewAsType(source, R.id.zap_settings_plus, "field 'shockPlus'", ImageView.class);
    target.vibMinus = Utils.findRequiredViewAsType(source, R.id.vib_settings_minus, "field 'vibMinus'", ImageView.class);
    target.vibPlus = Utils.findRequiredViewAsType(source, R.id.vib_settings_plus, "field 'vibPlus'", ImageView.class);
    target.beepMinus = Utils.findRequiredViewAsType(source, R.id.beep_settings_minus, "field 'beepMinus'", ImageView.class);
    target.beepPlus = Utils.findRequiredViewAsType(source, R.id.beep_settings_plus, "field 'beepPlus'", ImageView.class);
    target.beepPercentText = Utils.findRequiredViewAsType(source, R.id.beep_settings_percentage, "field 'beepPercentText'", LatoRegularTextView.class);
    target.vibPercentText = Utils.findRequiredViewAsType(source, R.id.vib_settings_percentage, "field 'vibPercentText'", LatoRegularTextView.class);
    target.shockPercentText = Utils.findRequiredViewAsType(source, R.id.zap_settings_percentage, "field 'shockPercentText'", LatoRegularTextView.class);
    // The remaining four views only trigger methods, so none is stored on the target; each is kept
    // here for unbind.
    view = Utils.findRequiredView(source, R.id.beep, "method 'beep'");
    view2131296570 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.beep();
      }
    });
    view = Utils.findRequiredView(source, R.id.shock, "method 'shock'");
    view2131298689 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shock();
      }
    });
    view = Utils.findRequiredView(source, R.id.vibrate, "method 'vibrate'");
    view2131299321 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.vibrate();
      }
    });
    view = Utils.findRequiredView(source, R.id.remote_settings, "method 'openRemoteSettings'");
    view2131298476 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openRemoteSettings();
      }
    });
  }

  @Override
  public void unbind() {
    DeprecatedRemoteActivity target = this.target;
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's bound fields are null, so code touching them after unbind gets a
    // NullPointerException.
    target.connectionIndicator = null;
    target.progressBar = null;
    target.firmwareVersion = null;
    target.shockMinus = null;
    target.shockPlus = null;
    target.vibMinus = null;
    target.vibPlus = null;
    target.beepMinus = null;
    target.beepPlus = null;
    target.beepPercentText = null;
    target.vibPercentText = null;
    target.shockPercentText = null;

    // Listeners are removed from each kept view so those views no longer hold a reference to the
    // activity through them.
    view2131296853.setOnClickListener(null);
    view2131296853 = null;
    view2131296570.setOnClickListener(null);
    view2131296570 = null;
    view2131298689.setOnClickListener(null);
    view2131298689 = null;
    view2131299321.setOnClickListener(null);
    view2131299321 = null;
    view2131298476.setOnClickListener(null);
    view2131298476 = null;
  }
}
