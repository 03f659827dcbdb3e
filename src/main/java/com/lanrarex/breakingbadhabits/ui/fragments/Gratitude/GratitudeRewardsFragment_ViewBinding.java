package com.lanrarex.breakingbadhabits.ui.fragments.Gratitude;

import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.R;

/**
 * Binds GratitudeRewardsFragment's 2 views to its layout. Every lookup throws if its id is missing
 * or the view has another type; unbind may run only once.
 */
public class GratitudeRewardsFragment_ViewBinding implements Unbinder {
  private GratitudeRewardsFragment target;

  public GratitudeRewardsFragment_ViewBinding(GratitudeRewardsFragment target, View source) {
    this.target = target;

    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView1, "field 'gridView'", GridView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    GratitudeRewardsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridView = null;
    target.progressBar = null;
  }
}
