/*
 * Looks up six views of TimelineFragment's layout by id, stores them in the fragment's fields, and
 * wires a debounced click on the addCourse view to the fragment's addCourse method. The
 * constructor must run after the layout is inflated, since each lookup throws when its id is
 * absent or the view is of another class. unbind then clears every field and detaches the
 * listener, and a second unbind throws.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;

/**
 * Binds TimelineFragment's 6 views and 1 click handler to its layout. Every lookup throws if its
 * id is missing or the view has another type; unbind may run only once.
 */
public class TimelineFragment_ViewBinding implements Unbinder {
  private TimelineFragment target;

  /**
   * Kept so unbind can remove the click listener, which holds the fragment through its captured
   * target.
   */
  private View addCourseClickView;

  public TimelineFragment_ViewBinding(final TimelineFragment target, View source) {
    this.target = target;

    View view;
    target.timelineLayout = Utils.findRequiredViewAsType(source, R.id.timelineLayout, "field 'timelineLayout'", RelativeLayout.class);
    target.courseListView = Utils.findRequiredViewAsType(source, R.id.lessons_list, "field 'courseListView'", ListView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.timeline_progressbar, "field 'progressBar'", ProgressBar.class);
    target.courseDesc = Utils.findRequiredViewAsType(source, R.id.course_desc, "field 'courseDesc'", LatoRegularTextView.class);
    target.courseName = Utils.findRequiredViewAsType(source, R.id.course_name, "field 'courseName'", LatoRegularTextView.class);
    // The description string names the handler method, and it appears in the exception if the id
    // is missing.
    view = Utils.findRequiredView(source, R.id.addCourse, "method 'addCourse'");
    addCourseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addCourse();
      }
    });
  }

  @Override
  public void unbind() {
    TimelineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timelineLayout = null;
    target.courseListView = null;
    target.toolbar = null;
    target.progressBar = null;
    target.courseDesc = null;
    target.courseName = null;

    // Detaching the listener drops the anonymous class's reference to the fragment.
    addCourseClickView.setOnClickListener(null);
    addCourseClickView = null;
  }
}
