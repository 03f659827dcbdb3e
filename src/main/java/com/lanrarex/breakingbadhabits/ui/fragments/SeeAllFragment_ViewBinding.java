/*
 * Assigns SeeAllFragment's list and progress bar fields from a view tree, and sets them back to
 * null on unbind.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.R;

public class SeeAllFragment_ViewBinding implements Unbinder {
  private SeeAllFragment target;

  public SeeAllFragment_ViewBinding(SeeAllFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type.
    target.seeAllListView = Utils.findRequiredViewAsType(source, R.id.see_all_list, "field 'seeAllListView'", ListView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.see_all_progressbar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    SeeAllFragment target = this.target;
    // Unbind works once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.seeAllListView = null;
    target.progressBar = null;
  }
}
