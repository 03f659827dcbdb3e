/*
 * Binds and releases the six views that LessonDetailFragment declares with BindView. The
 * constructor looks up each id in the inflated layout, checks its type and assigns it to the
 * fragment's field, and unbind clears them again.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;

public class LessonDetailFragment_ViewBinding implements Unbinder {
  private LessonDetailFragment target;

  /**
   * findRequiredViewAsType fails when an id is missing from the layout or belongs to another view
   * type, so the layout must keep these six ids and types.
   */
  public LessonDetailFragment_ViewBinding(LessonDetailFragment target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.lesson_detail_progressbar, "field 'progressBar'", ProgressBar.class);
    target.lessonDetailListView = Utils.findRequiredViewAsType(source, R.id.lessons_detail_list, "field 'lessonDetailListView'", ListView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", RelativeLayout.class);
    target.lessonDesc = Utils.findRequiredViewAsType(source, R.id.lesson_desc, "field 'lessonDesc'", LatoRegularTextView.class);
    target.lessonName = Utils.findRequiredViewAsType(source, R.id.lesson_name, "field 'lessonName'", LatoRegularTextView.class);
  }

  @Override
  public void unbind() {
    LessonDetailFragment target = this.target;
    // A second unbind throws, since the target is nulled before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.lessonDetailListView = null;
    target.toolbar = null;
    target.main = null;
    target.lessonDesc = null;
    target.lessonName = null;
  }
}
