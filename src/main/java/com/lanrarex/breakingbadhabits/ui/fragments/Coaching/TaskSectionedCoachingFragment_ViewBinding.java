/*
 * Connects TaskSectionedCoachingFragment to its inflated view. It fills the fragment's view fields
 * (arrows, date and day labels, list, progress bar, empty-list text, container, add button). It
 * also routes clicks on the two arrows and the add button to rightClicked, leftClicked and
 * addTaskBtn. unbind() reverses this by nulling the fields and removing the three listeners.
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.R;

public class TaskSectionedCoachingFragment_ViewBinding implements Unbinder {
  private TaskSectionedCoachingFragment target;

  /**
   * Keeps each clicked view so unbind() can remove its listener after the fragment's fields are
   * cleared.
   */
  private View view2131296834;

  private View view2131296646;

  private View view2131296262;

  public TaskSectionedCoachingFragment_ViewBinding(final TaskSectionedCoachingFragment target,
      View source) {
    this.target = target;

    View view;
    // One lookup serves both the rightArrow field and its click handler. castView then checks that
    // the view really is an ImageView.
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
    // These views are only stored in fields; each must exist in the layout with the given type, or
    // binding throws.
    target.dateText = Utils.findRequiredViewAsType(source, R.id.dateText, "field 'dateText'", LatoMediumTextView.class);
    target.dayText = Utils.findRequiredViewAsType(source, R.id.dayText, "field 'dayText'", LatoMediumTextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.noTasksText = Utils.findRequiredViewAsType(source, R.id.noTasksText, "field 'noTasksText'", LatoMediumTextView.class);
    target.containerView = Utils.findRequiredViewAsType(source, R.id.containerView, "field 'containerView'", RelativeLayout.class);
    // The add button is both a field and a click target, so it is cast to FloatingActionButton
    // before its listener is set.
    view = Utils.findRequiredView(source, R.id.addTaskBtn, "field 'addTaskBtn' and method 'addTaskBtn'");
    target.addTaskBtn = Utils.castView(view, R.id.addTaskBtn, "field 'addTaskBtn'", FloatingActionButton.class);
    view2131296262 = view;
    // The debouncing listener ignores repeated taps that land before the previous click is
    // handled, so addTaskBtn does not run twice for one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addTaskBtn();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied into a local before the field is nulled, so the remaining lines can
    // still clear its views.
    TaskSectionedCoachingFragment target = this.target;
    // A second unbind() is rejected rather than running on a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment drop its references to a destroyed view hierarchy.
    target.rightArrow = null;
    target.leftArrow = null;
    target.dateText = null;
    target.dayText = null;
    target.listView = null;
    target.progressBar = null;
    target.noTasksText = null;
    target.containerView = null;
    target.addTaskBtn = null;

    // Listeners are removed so the views no longer hold the anonymous listeners, which keep a
    // reference to the fragment.
    view2131296834.setOnClickListener(null);
    view2131296834 = null;
    view2131296646.setOnClickListener(null);
    view2131296646 = null;
    view2131296262.setOnClickListener(null);
    view2131296262 = null;
  }
}
