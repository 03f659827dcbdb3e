package com.lanrarex.breakingbadhabits.ui.fragments.meetManeesh;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.R;

/**
 * Binds FacebookManeeshFragment's 2 views to its layout. Every lookup throws if its id is missing
 * or the view has another type; unbind may run only once.
 */
public class FacebookManeeshFragment_ViewBinding implements Unbinder {
  private FacebookManeeshFragment target;

  public FacebookManeeshFragment_ViewBinding(FacebookManeeshFragment target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    FacebookManeeshFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.listView = null;
  }
}
