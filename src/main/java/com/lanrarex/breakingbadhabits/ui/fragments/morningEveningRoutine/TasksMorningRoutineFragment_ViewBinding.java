/*
 * Binds TasksMorningRoutineFragment's fields for the task list, add button, progress bar, day
 * arrows and date labels to views under a supplied root, and releases them in unbind. Clicks on
 * the add button and the two arrows are forwarded to addTask, rightClicked and leftClicked through
 * listeners that suppress rapid repeated taps. There is no activity-based constructor, so the
 * caller must pass the fragment's inflated view as source. unbind may run once; it nulls every
 * bound field and detaches the three listeners.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.morningEveningRoutine;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.R;

public class TasksMorningRoutineFragment_ViewBinding implements Unbinder {
  private TasksMorningRoutineFragment target;

  @UiThread
  public TasksMorningRoutineFragment_ViewBinding(TasksMorningRoutineFragment target, View source) {
    this.target = target;

    target.tasksList = Utils.findRequiredViewAsType(source, R.id.tasksList, "field 'tasksList'", ListView.class);
    // view2 serves as a scratch reference for each clickable lookup; the copies in view3, view4
    // and view5 are what unbind later uses to remove listeners.
    view2 = Utils.findRequiredView(source, R.id.addTaskBtn, "field 'addTaskBtn' and method 'addTask'");
    target.addTaskBtn = Utils.castView(view2, R.id.addTaskBtn, "field 'addTaskBtn'", FloatingActionButton.class);
    view3 = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addTask();
      }
    });
    // Every id looked up here must exist in the layout under source with the expected type, or the
    // lookup throws during construction.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    view2 = Utils.findRequiredView(source, R.id.rightArrow, "field 'rightArrow' and method 'rightClicked'");
    target.rightArrow = Utils.castView(view2, R.id.rightArrow, "field 'rightArrow'", ImageView.class);
    view4 = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rightClicked();
      }
    });
    view2 = Utils.findRequiredView(source, R.id.leftArrow, "field 'leftArrow' and method 'leftClicked'");
    target.leftArrow = Utils.castView(view2, R.id.leftArrow, "field 'leftArrow'", ImageView.class);
    view5 = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.leftClicked();
      }
    });
    target.dateText = Utils.findRequiredViewAsType(source, R.id.dateText, "field 'dateText'", LatoMediumTextView.class);
    target.dayText = Utils.findRequiredViewAsType(source, R.id.dayText, "field 'dayText'", LatoMediumTextView.class);
    target.myRoutineText = Utils.findRequiredViewAsType(source, R.id.myRoutineText, "field 'myRoutineText'", LatoMediumTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TasksMorningRoutineFragment target = this.target;
    // A second call finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tasksList = null;
    target.addTaskBtn = null;
    target.mProgressBar = null;
    target.rightArrow = null;
    target.leftArrow = null;
    target.dateText = null;
    target.dayText = null;
    target.myRoutineText = null;

    // Only the three views that received listeners are detached; the plain fields above just lose
    // their reference.
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
    view5.setOnClickListener(null);
    view5 = null;
  }
  private View view2, view3, view4, view5;
}
