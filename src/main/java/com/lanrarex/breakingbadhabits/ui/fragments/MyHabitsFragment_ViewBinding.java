/*
 * Connects MyHabitsFragment's toolbar, progress bar and finished-habits list to views in its
 * inflated layout, and unbind disconnects them. findRequiredViewAsType throws if an id is missing
 * or the view has the wrong type.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.R;

public class MyHabitsFragment_ViewBinding implements Unbinder {
  private MyHabitsFragment target;

  public MyHabitsFragment_ViewBinding(MyHabitsFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.finishedHabitsList = Utils.findRequiredViewAsType(source, R.id.finishedHabitsList, "field 'finishedHabitsList'", ListView.class);
  }

  @Override
  public void unbind() {
    MyHabitsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw rather than run twice. Clearing the fields
    // drops the fragment's references to the views.
    this.target = null;

    target.toolbar = null;
    target.progressBar = null;
    target.finishedHabitsList = null;
  }
}
