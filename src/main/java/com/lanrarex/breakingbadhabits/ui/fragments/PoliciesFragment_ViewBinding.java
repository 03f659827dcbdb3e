/*
 * Connects PoliciesFragment's view fields to views in its inflated layout and sends back-arrow
 * clicks to its back method, and unbind undoes both. findRequiredViewAsType throws if an id is
 * missing or has the wrong type, so the layout and fields must stay in step. The field title is
 * bound to the view with id policyContent.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;

public class PoliciesFragment_ViewBinding implements Unbinder {
  private PoliciesFragment target;

  private View view2131296533;

  public PoliciesFragment_ViewBinding(final PoliciesFragment target, View source) {
    this.target = target;

    View view;
    target.policiesList = Utils.findRequiredViewAsType(source, R.id.policiesList, "field 'policiesList'", ListView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.policyContent, "field 'title'", LatoRegularTextView.class);
    view = Utils.findRequiredView(source, R.id.back_arrow, "method 'back'");
    view2131296533 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so one quick double tap pops only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    PoliciesFragment target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.policiesList = null;
    target.progressBar = null;
    target.title = null;

    // The listener holds the fragment, so removing it drops that reference.
    view2131296533.setOnClickListener(null);
    view2131296533 = null;
  }
}
