/*
 * Connects TasksCoachingFragment to its inflated view. It fills the arrow, date, day, list,
 * progress-bar, empty-text and container fields, and sends clicks on the arrows and the add button
 * to rightClicked, leftClicked and addTaskBtn. unbind() clears those fields and listeners in the
 * reverse role.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.Coaching;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.R;

public class TasksCoachingFragment_ViewBinding implements Unbinder {
  private TasksCoachingFragment target;

  private View view2131296834;

  private View view2131296646;

  /**
   * Holds the add button only for unbind(); unlike the arrows, the fragment has no field for it.
   */
  private View view2131296259;

  public TasksCoachingFragment_ViewBinding(final TasksCoachingFragment target, View source) {
    this.target = target;

    View view;
    // The right arrow is both a field and a click target, so one lookup is cast to ImageView and
    // also given a listener.
    view = Utils.findRequiredView(source, R.id.rightArrow, "field 'rightArrow' and method 'rightClicked'");
    target.rightArrow = Utils.castView(view, R.id.rightArrow, "field 'rightArrow'", ImageView.class);
    view2131296834 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rightClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.leftArrow, "field 'leftArrow' and method 'leftClicked'");
    target.leftArrow = Utils.castView(view, R.id.leftArrow, "field 'leftArrow'", ImageView.class);
    view2131296646 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.leftClicked();
      }
    });
    // Views the fragment only reads or updates; a missing id or wrong type makes binding throw.
    target.dateText = Utils.findRequiredViewAsType(source, R.id.dateText, "field 'dateText'", LatoMediumTextView.class);
    target.dayText = Utils.findRequiredViewAsType(source, R.id.dayText, "field 'dayText'", LatoMediumTextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.noTasksText = Utils.findRequiredViewAsType(source, R.id.noTasksText, "field 'noTasksText'", LatoMediumTextView.class);
    target.containerView = Utils.findRequiredViewAsType(source, R.id.containerView, "field 'containerView'", RelativeLayout.class);
    // Only a click handler is bound here, so there is no cast and no field to clear in unbind().
    view = Utils.findRequiredView(source, R.id.addTaskBtn, "method 'addTaskBtn'");
    view2131296259 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addTaskBtn();
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy of the target lets the fields be cleared after this.target is set to null.
    TasksCoachingFragment target = this.target;
    // Binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rightArrow = null;
    target.leftArrow = null;
    target.dateText = null;
    target.dayText = null;
    target.listView = null;
    target.progressBar = null;
    target.noTasksText = null;
    target.containerView = null;

    // Detaches the three listeners so the views stop referring back to the fragment.
    view2131296834.setOnClickListener(null);
    view2131296834 = null;
    view2131296646.setOnClickListener(null);
    view2131296646 = null;
    view2131296259.setOnClickListener(null);
    view2131296259 = null;
  }
}
