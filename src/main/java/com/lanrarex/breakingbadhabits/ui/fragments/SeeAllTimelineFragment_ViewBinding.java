package com.lanrarex.breakingbadhabits.ui.fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.R;

/**
 * Binds SeeAllTimelineFragment's 3 views to its layout. Every lookup throws if its id is missing
 * or the view has another type; unbind may run only once.
 */
public class SeeAllTimelineFragment_ViewBinding implements Unbinder {
  private SeeAllTimelineFragment target;

  public SeeAllTimelineFragment_ViewBinding(SeeAllTimelineFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.see_all_timeline_progressbar, "field 'progressBar'", ProgressBar.class);
    target.seeAllListView = Utils.findRequiredViewAsType(source, R.id.see_all_timeline_list, "field 'seeAllListView'", ListView.class);
  }

  @Override
  public void unbind() {
    SeeAllTimelineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.progressBar = null;
    target.seeAllListView = null;
  }
}
