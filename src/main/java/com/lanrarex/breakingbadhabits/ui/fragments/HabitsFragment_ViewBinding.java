/*
 * Binds HabitsFragment's four view fields, and the plus_habits click to addHabits, from a root
 * view, then clears them again on unbind. Each view is required, so a missing id or a wrong type
 * throws during construction. plus_habits has no fragment field, so its view is kept here for
 * detaching the listener.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;

public class HabitsFragment_ViewBinding implements Unbinder {
  private HabitsFragment target;

  private View plusHabitsView;

  public HabitsFragment_ViewBinding(final HabitsFragment target, View source) {
    this.target = target;

    View view;
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.myHabits_progressbar, "field 'progressBar'", ProgressBar.class);
    target.habitListView = Utils.findRequiredViewAsType(source, R.id.myHabits_list, "field 'habitListView'", ListView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.addHabitText = Utils.findRequiredViewAsType(source, R.id.add_habit_text, "field 'addHabitText'", LatoRegularTextView.class);
    view = Utils.findRequiredView(source, R.id.plus_habits, "method 'addHabits'");
    plusHabitsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addHabits();
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy lets the fragment's fields be cleared after this.target is nulled. The nulled
    // field makes a second unbind throw.
    HabitsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.habitListView = null;
    target.toolbar = null;
    target.addHabitText = null;

    // Removing the listener drops its captured reference to the fragment.
    plusHabitsView.setOnClickListener(null);
    plusHabitsView = null;
  }
}
