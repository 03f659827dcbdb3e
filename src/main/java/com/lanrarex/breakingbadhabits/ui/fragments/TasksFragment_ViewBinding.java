/*
 * Binds TasksFragment's view fields to views looked up by id in the inflated layout, and wires the
 * save button to taskSave through a debouncing click listener. If a view is missing or has the
 * wrong type, construction throws. unbind nulls the fields and detaches the listener; it may run
 * only once, since a second call finds target already null and throws IllegalStateException.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoRegularButton;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;

public class TasksFragment_ViewBinding implements Unbinder {
  private TasksFragment target;

  /**
   * Keeps the save button view so unbind can remove its click listener after the fragment's own
   * fields are cleared.
   */
  private View view2131298971;

  @UiThread
  public TasksFragment_ViewBinding(final TasksFragment target, View source) {
    this.target = target;

    View view;
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.tasks_progressbar, "field 'progressBar'", ProgressBar.class);
    target.tasksListView = Utils.findRequiredViewAsType(source, R.id.tasks_list, "field 'tasksListView'", ListView.class);
    // One lookup serves both the taskSave field and the taskSave click method.
    view = Utils.findRequiredView(source, R.id.task_save, "field 'taskSave' and method 'taskSave'");
    target.taskSave = Utils.castView(view, R.id.task_save, "field 'taskSave'", LatoRegularButton.class);
    view2131298971 = view;
    // DebouncingOnClickListener drops taps that come in rapid succession, which limits repeated
    // completion requests from quick double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.taskSave();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.taskContent = Utils.findRequiredViewAsType(source, R.id.task_content, "field 'taskContent'", LatoRegularTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TasksFragment target = this.target;
    // Guards against a second unbind, since the target is nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.tasksListView = null;
    target.taskSave = null;
    target.toolbar = null;
    target.taskContent = null;

    view2131298971.setOnClickListener(null);
    view2131298971 = null;
  }
}
