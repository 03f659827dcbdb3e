/*
 * Binds VideoIntroductionFragment's list and progress bar fields, and sends debounced clicks on
 * the back view to back(). unbind sets both fields to null, detaches the back listener, and throws
 * if the bindings were already cleared.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.R;

public class VideoIntroductionFragment_ViewBinding implements Unbinder {
  private VideoIntroductionFragment target;

  private View viewBack;

  public VideoIntroductionFragment_ViewBinding(final VideoIntroductionFragment target, View source) {
    this.target = target;

    View view;
    target.videoList = Utils.findRequiredViewAsType(source, R.id.videoList, "field 'videoList'", ListView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // The back view is bound only to a method, so it is kept here just to remove its listener on
    // unbind.
    view = Utils.findRequiredView(source, R.id.backBtn, "method 'back'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    VideoIntroductionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoList = null;
    target.progressBar = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
