package com.lanrarex.breakingbadhabits.ui.fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.R;

/**
 * Binds MoreInfoFragment's 3 views to its layout. Every lookup throws if its id is missing or the
 * view has another type; unbind may run only once.
 */
public class MoreInfoFragment_ViewBinding implements Unbinder {
  private MoreInfoFragment target;

  public MoreInfoFragment_ViewBinding(MoreInfoFragment target, View source) {
    this.target = target;

    target.moreInfoListView = Utils.findRequiredViewAsType(source, R.id.more_info_list, "field 'moreInfoListView'", ListView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.more_info_progressbar, "field 'progressBar'", ProgressBar.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    MoreInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moreInfoListView = null;
    target.progressBar = null;
    target.toolbar = null;
  }
}
