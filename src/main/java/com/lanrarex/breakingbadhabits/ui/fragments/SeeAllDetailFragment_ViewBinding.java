package com.lanrarex.breakingbadhabits.ui.fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.R;

/**
 * Binds SeeAllDetailFragment's 3 views to its layout. Every lookup throws if its id is missing or
 * the view has another type; unbind may run only once.
 */
public class SeeAllDetailFragment_ViewBinding implements Unbinder {
  private SeeAllDetailFragment target;

  public SeeAllDetailFragment_ViewBinding(SeeAllDetailFragment target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.see_all_detail_progressbar, "field 'progressBar'", ProgressBar.class);
    target.seeAllListView = Utils.findRequiredViewAsType(source, R.id.see_all_detail_list, "field 'seeAllListView'", ListView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    SeeAllDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.seeAllListView = null;
    target.toolbar = null;
  }
}
