/*
 * Binds the video view and progress bar of TestimonialVideoPlayerFragment, and routes back button
 * clicks to back through a debouncing listener. Construction throws if any required view is
 * missing or has the wrong type. unbind nulls both fields and removes the click listener, and a
 * second call throws IllegalStateException because target is already null.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.R;

public class TestimonialVideoPlayerFragment_ViewBinding implements Unbinder {
  private TestimonialVideoPlayerFragment target;

  /**
   * The fragment has no field for the back button, so its view is kept only here, where unbind
   * needs it to remove the listener.
   */
  private View view2131296527;

  @UiThread
  public TestimonialVideoPlayerFragment_ViewBinding(final TestimonialVideoPlayerFragment target,
      View source) {
    this.target = target;

    View view;
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", VideoView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.video_progressbar, "field 'progressBar'", ProgressBar.class);
    // The description mentions only the method because backBtn is not bound to any field.
    view = Utils.findRequiredView(source, R.id.backBtn, "method 'back'");
    view2131296527 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TestimonialVideoPlayerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
    target.progressBar = null;

    // Removing the listener drops its reference to the fragment through the captured target.
    view2131296527.setOnClickListener(null);
    view2131296527 = null;
  }
}
