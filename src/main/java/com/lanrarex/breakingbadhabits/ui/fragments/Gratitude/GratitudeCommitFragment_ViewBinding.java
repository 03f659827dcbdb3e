/*
 * Connects the fragment's fields to views in the inflated layout and routes shareBtn clicks to
 * share(); unbind clears those fields and the listener so the view tree is no longer referenced.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.Gratitude;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.R;

public class GratitudeCommitFragment_ViewBinding implements Unbinder {
  private GratitudeCommitFragment target;

  /**
   * Held only so unbind can remove the share button's listener.
   */
  private View view7f090975;

  public GratitudeCommitFragment_ViewBinding(final GratitudeCommitFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout or has another type, naming the field in the
    // message.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.shareBtn, "method 'share'");
    view7f090975 = view;
    // The debouncing listener drops a second click that arrives before the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
  }

  @Override
  public void unbind() {
    GratitudeCommitFragment target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.progressBar = null;
    target.recyclerView = null;

    view7f090975.setOnClickListener(null);
    view7f090975 = null;
  }
}
