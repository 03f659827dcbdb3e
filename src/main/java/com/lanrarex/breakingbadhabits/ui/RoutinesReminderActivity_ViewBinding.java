/*
 * Assigns RoutinesReminderActivity's four view fields from a view tree and nulls them again in
 * unbind; no click handlers are installed. The one-argument constructor searches the window's
 * decor view, so the content view must already be set.
 */
package com.lanrarex.breakingbadhabits.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.R;

public class RoutinesReminderActivity_ViewBinding implements Unbinder {
  private RoutinesReminderActivity target;

  public RoutinesReminderActivity_ViewBinding(RoutinesReminderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RoutinesReminderActivity_ViewBinding(RoutinesReminderActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is absent or the view has the wrong type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.mainBg = Utils.findRequiredViewAsType(source, R.id.mainBg, "field 'mainBg'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    RoutinesReminderActivity target = this.target;
    // Guards against a second unbind, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.listView = null;
    target.progressBar = null;
    target.mainBg = null;
  }
}
