/*
 * Connects UpgradeInfoActivity's annotated fields and click methods to views in its layout. The
 * constructor finds each required view by id, assigns it to the matching field and attaches
 * debounced click listeners that call upgradeBtn, connectTODevice or back. The clicked views are
 * kept so that unbind can remove their listeners and clear every field.
 */
package com.lanrarex.breakingbadhabits.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoRegularButton;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;

public class UpgradeInfoActivity_ViewBinding implements Unbinder {
  private UpgradeInfoActivity target;

  /**
   * Each view field holds a clicked view only so that unbind can detach its listener.
   */
  private View view2131296533;

  private View view2131298167;

  private View view2131299228;

  /**
   * Uses the window's decor view as the root for all lookups.
   */
  public UpgradeInfoActivity_ViewBinding(UpgradeInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UpgradeInfoActivity_ViewBinding(final UpgradeInfoActivity target, View source) {
    this.target = target;

    View view;
    // A missing or wrongly typed view throws with the quoted description, naming the field and
    // method involved.
    view = Utils.findRequiredView(source, R.id.upgradeBtn, "field 'upgradeBtn' and method 'upgradeBtn'");
    target.upgradeBtn = Utils.castView(view, R.id.upgradeBtn, "field 'upgradeBtn'", Button.class);
    view2131299228 = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.upgradeBtn();
      }
    });
    target.upgradeText = Utils.findRequiredViewAsType(source, R.id.upgradeText, "field 'upgradeText'", LatoRegularTextView.class);
    target.mainTitle = Utils.findRequiredViewAsType(source, R.id.mainTitle, "field 'mainTitle'", LatoRegularTextView.class);
    target.secondTitle = Utils.findRequiredViewAsType(source, R.id.secondTitle, "field 'secondTitle'", LatoRegularTextView.class);
    target.upgradeDesc = Utils.findRequiredViewAsType(source, R.id.upgradeDesc, "field 'upgradeDesc'", LatoRegularTextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.pairNow, "field 'pairNow' and method 'connectTODevice'");
    target.pairNow = Utils.castView(view, R.id.pairNow, "field 'pairNow'", LatoRegularButton.class);
    view2131298167 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.connectTODevice();
      }
    });
    target.alreadyText = Utils.findRequiredViewAsType(source, R.id.alreadyText, "field 'alreadyText'", LatoRegularTextView.class);
    view = Utils.findRequiredView(source, R.id.back_arrow, "method 'back'");
    view2131296533 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    UpgradeInfoActivity target = this.target;
    // Calling unbind a second time throws, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.upgradeBtn = null;
    target.upgradeText = null;
    target.mainTitle = null;
    target.secondTitle = null;
    target.upgradeDesc = null;
    target.progressBar = null;
    target.pairNow = null;
    target.alreadyText = null;

    // Listeners are removed so the views no longer call into the activity.
    view2131299228.setOnClickListener(null);
    view2131299228 = null;
    view2131298167.setOnClickListener(null);
    view2131298167 = null;
    view2131296533.setOnClickListener(null);
    view2131296533 = null;
  }
}
