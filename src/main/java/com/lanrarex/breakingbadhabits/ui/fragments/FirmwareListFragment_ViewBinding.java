/*
 * Wires a FirmwareListFragment to the views of its inflated layout and later undoes that wiring.
 * The constructor looks up each required view by id and stores it in the fragment's fields. It
 * also attaches debounced click listeners that call remoteClicked and back, while unbind nulls
 * those fields and detaches the listeners. unbind can run only once after construction, because a
 * second call finds target already null and throws.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoHeavyTextView;
import com.lanrarex.breakingbadhabits.R;

public class FirmwareListFragment_ViewBinding implements Unbinder {
  private FirmwareListFragment target;

  /**
   * Kept so unbind can detach the remoteIcon click listener; the same view object is also stored
   * in target.remoteIcon.
   */
  private View view2131298465;

  /**
   * Holds the back button view only so its listener can be removed, because the fragment has no
   * field for this view.
   */
  private View view2131296527;

  public FirmwareListFragment_ViewBinding(final FirmwareListFragment target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.noDataText = Utils.findRequiredViewAsType(source, R.id.noDataText, "field 'noDataText'", LatoHeavyTextView.class);
    target.dataLayout = Utils.findRequiredViewAsType(source, R.id.dataLayout, "field 'dataLayout'", LinearLayout.class);
    // The view is looked up once, untyped, so the same object serves both the remoteIcon field
    // cast and the click binding to remoteClicked.
    view = Utils.findRequiredView(source, R.id.remoteIcon, "field 'remoteIcon' and method 'remoteClicked'");
    target.remoteIcon = Utils.castView(view, R.id.remoteIcon, "field 'remoteIcon'", ImageView.class);
    view2131298465 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.remoteClicked();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.backBtn, "method 'back'");
    view2131296527 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    FirmwareListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.noDataText = null;
    target.dataLayout = null;
    target.remoteIcon = null;
    target.progressBar = null;

    view2131298465.setOnClickListener(null);
    view2131298465 = null;
    view2131296527.setOnClickListener(null);
    view2131296527 = null;
  }
}
