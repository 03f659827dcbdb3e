package com.lanrarex.breakingbadhabits.ui.fragments;

import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.R;

/**
 * Binds AlertLogFragment's 2 views to its layout. Every lookup throws if its id is missing or the
 * view has another type; unbind may run only once.
 */
public class AlertLogFragment_ViewBinding implements Unbinder {
  private AlertLogFragment target;

  public AlertLogFragment_ViewBinding(AlertLogFragment target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.log_entries, "field 'list'", ListView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    AlertLogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.toolbar = null;
  }
}
