/*
 * Binds CoronaOBFragment3's hand detection switch into its hdSwitch field and routes the finish
 * button and detail row clicks to their handlers. No view is stored for the switch, because the
 * fragment sets its change listener itself. unbind clears the field and detaches the two click
 * listeners.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.Corona;

import android.view.View;
import android.widget.Switch;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.R;

public class CoronaOBFragment3_ViewBinding implements Unbinder {
  private CoronaOBFragment3 target;

  private View finishBtnView;

  private View handDetectionRowView;

  @UiThread
  public CoronaOBFragment3_ViewBinding(final CoronaOBFragment3 target, View source) {
    this.target = target;

    View view;
    // This lookup has to succeed before onCreateView calls setChecked, which relies on hdSwitch
    // being non-null.
    target.hdSwitch = Utils.findRequiredViewAsType(source, R.id.HDSwitch, "field 'hdSwitch'", Switch.class);
    view = Utils.findRequiredView(source, R.id.finishBtn, "method 'finishBtn'");
    finishBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishBtn();
      }
    });
    // Debounced like the finish button, so a fast double tap opens at most one detail dialog.
    view = Utils.findRequiredView(source, R.id.handDetectionLayoutRow, "method 'handDetectDetaill'");
    handDetectionRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handDetectDetaill();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CoronaOBFragment3 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first, so a repeated unbind throws at the check above.
    this.target = null;

    // Clearing the field does not remove the fragment's own change listener from the switch.
    target.hdSwitch = null;

    // Only the two click listeners set in this class are removed.
    finishBtnView.setOnClickListener(null);
    finishBtnView = null;
    handDetectionRowView.setOnClickListener(null);
    handDetectionRowView = null;
  }
}
