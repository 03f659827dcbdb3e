/*
 * Fills DailyTasksActivity's view fields from a root view and hooks debounced clicks to its
 * camera, play and share actions. Views that also get a click handler are fetched with
 * findRequiredView, cast separately and kept in a reference field. Views that only need a field
 * are found and cast in one findRequiredViewAsType call. The clickable references exist so
 * unbind() can detach each listener after nulling the fields.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;

/**
 * Binds DailyTasksActivity's views and five click handlers; unbind() may run only once.
 */
public class DailyTasksActivity_ViewBinding implements Unbinder {
  private DailyTasksActivity target;

  /**
   * centerCameraImg and cameraImg both route to openCamera(), so either tap starts the same
   * action.
   */
  private View centerCameraImgRef;
  private View cameraImgRef;
  private View playBtnRef;
  /**
   * cameraImg2 and shareBtn have no activity field, so these references are the only handle for
   * removing their listeners.
   */
  private View cameraImg2Ref;
  private View shareBtnRef;

  public DailyTasksActivity_ViewBinding(DailyTasksActivity target) {
    // The window's decor view is its root, so every id in the activity's layout is reachable; the
    // content view must already be set, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public DailyTasksActivity_ViewBinding(final DailyTasksActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = Utils.castView(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Throws if the id is absent or the view is not a RelativeLayout, naming continueLayout in the
    // message.
    target.continueLayout = Utils.findRequiredViewAsType(source, R.id.continueLayout, "field 'continueLayout'", RelativeLayout.class);
    target.capturedImage = Utils.findRequiredViewAsType(source, R.id.capturedImage, "field 'capturedImage'", ImageView.class);
    target.videoViewCaptured = Utils.findRequiredViewAsType(source, R.id.videoViewCaptured, "field 'videoViewCaptured'", VideoView.class);
    target.checkinLayout = Utils.findRequiredViewAsType(source, R.id.checkinLayout, "field 'checkinLayout'", RelativeLayout.class);
    target.takeAPicLayout = Utils.findRequiredViewAsType(source, R.id.takeAPicLayout, "field 'takeAPicLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.centerCameraImg, "field 'centerCameraImg' and method 'openCamera'");
    // Bound as a RelativeLayout rather than an image view, so the layout must declare it that way
    // for the cast to pass.
    target.centerCameraImg = Utils.castView(view, R.id.centerCameraImg, "field 'centerCameraImg'", RelativeLayout.class);
    centerCameraImgRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openCamera();
      }
    });
    target.videoOverlay = Utils.findRequiredViewAsType(source, R.id.videoOverlay, "field 'videoOverlay'", RelativeLayout.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
    // Like every DebouncingOnClickListener, this one ignores a tap that arrives before the main
    // thread has handled the previous tap on any debounced view.
    view = Utils.findRequiredView(source, R.id.cameraImg, "field 'cameraImg' and method 'openCamera'");
    target.cameraImg = Utils.castView(view, R.id.cameraImg, "field 'cameraImg'", ImageView.class);
    cameraImgRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openCamera();
      }
    });
    target.descriptionCamera = Utils.findRequiredViewAsType(source, R.id.descriptionCamera, "field 'descriptionCamera'", LatoRegularTextView.class);
    target.takeAPicText = Utils.findRequiredViewAsType(source, R.id.takeAPicText, "field 'takeAPicText'", LatoRegularTextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.play, "field 'playBtn' and method 'playCliked'");
    target.playBtn = Utils.castView(view, R.id.play, "field 'playBtn'", ImageView.class);
    playBtnRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.playCliked();
      }
    });
    view = Utils.findRequiredView(source, R.id.cameraImg2, "method 'openCamera2'");
    cameraImg2Ref = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openCamera2();
      }
    });
    view = Utils.findRequiredView(source, R.id.shareBtn, "method 'share'");
    shareBtnRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.share();
      }
    });
  }

  @Override
  public void unbind() {
    DailyTasksActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind() throw at the check above instead of touching
    // null fields.
    this.target = null;

    // Only the activity's fields are nulled here; the views themselves stay in the window's
    // hierarchy.
    target.toolbar = null;
    target.continueLayout = null;
    target.capturedImage = null;
    target.videoViewCaptured = null;
    target.checkinLayout = null;
    target.takeAPicLayout = null;
    target.centerCameraImg = null;
    target.videoOverlay = null;
    target.videoView = null;
    target.cameraImg = null;
    target.descriptionCamera = null;
    target.takeAPicText = null;
    target.progressBar = null;
    target.playBtn = null;

    // All five references are non-null here, since the constructor either assigns each one or
    // throws before returning.
    centerCameraImgRef.setOnClickListener(null);
    centerCameraImgRef = null;
    cameraImgRef.setOnClickListener(null);
    cameraImgRef = null;
    playBtnRef.setOnClickListener(null);
    playBtnRef = null;
    cameraImg2Ref.setOnClickListener(null);
    cameraImg2Ref = null;
    shareBtnRef.setOnClickListener(null);
    shareBtnRef = null;
  }
}
