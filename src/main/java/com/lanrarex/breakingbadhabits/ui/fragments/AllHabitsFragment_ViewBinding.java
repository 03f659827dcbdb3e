/*
 * Binds the three views that AllHabitsFragment marks with @BindView by finding each id in the
 * source view and casting it to the field's type, and nulls them again on unbind.
 * findRequiredViewAsType throws when a view is missing or of another type.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.R;

public class AllHabitsFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which sets it to null.
   */
  private AllHabitsFragment target;

  public AllHabitsFragment_ViewBinding(AllHabitsFragment target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.allhabits_progressbar, "field 'progressBar'", ProgressBar.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.habitListView = Utils.findRequiredViewAsType(source, R.id.habits_list, "field 'habitListView'", ListView.class);
  }

  @Override
  public void unbind() {
    AllHabitsFragment target = this.target;
    // A second unbind call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.toolbar = null;
    target.habitListView = null;
  }
}
