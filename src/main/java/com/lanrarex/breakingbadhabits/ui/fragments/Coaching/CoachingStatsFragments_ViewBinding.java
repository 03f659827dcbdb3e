package com.lanrarex.breakingbadhabits.ui.fragments.Coaching;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.R;

/**
 * Binds CoachingStatsFragments's 2 views to its layout. Every lookup throws if its id is missing
 * or the view has another type; unbind may run only once.
 */
public class CoachingStatsFragments_ViewBinding implements Unbinder {
  private CoachingStatsFragments target;

  public CoachingStatsFragments_ViewBinding(CoachingStatsFragments target, View source) {
    this.target = target;

    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.resultListView = Utils.findRequiredViewAsType(source, R.id.resultList, "field 'resultListView'", ListView.class);
  }

  @Override
  public void unbind() {
    CoachingStatsFragments target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.resultListView = null;
  }
}
