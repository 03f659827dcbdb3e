/*
 * Wires CameraFragment's views and click handlers from a source view. The constructor looks up
 * each required id, casts it into the fragment's fields and keeps every clickable view so that
 * unbind() can later detach its listener. unbind() undoes this once, and a second call throws
 * IllegalStateException.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.R;

public class CameraFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which also uses it as the already-unbound flag.
   */
  private CameraFragment target;

  private View cameraBtnRef;
  private View swapToggleRef;
  /**
   * The cross button has no fragment field, so this reference is the only way to reach it again.
   */
  private View crossBtnRef;

  public CameraFragment_ViewBinding(final CameraFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent under source, so a layout missing any of these
    // views fails here instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.camera_preview, "field 'preview'");
    target.preview = Utils.castView(view, R.id.camera_preview, "field 'preview'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.camera_image, "field 'cameraBtn' and method 'cameraBtnPressed'");
    target.cameraBtn = Utils.castView(view, R.id.camera_image, "field 'cameraBtn'", ImageView.class);
    cameraBtnRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cameraBtnPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.main, "field 'mainView'");
    target.mainView = Utils.castView(view, R.id.main, "field 'mainView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.toggleCamera, "field 'cameraSwapToggle' and method 'swapCamera'");
    target.cameraSwapToggle = Utils.castView(view, R.id.toggleCamera, "field 'cameraSwapToggle'", ImageView.class);
    swapToggleRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.swapCamera();
      }
    });
    view = Utils.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = Utils.castView(view, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.crossBtn, "method 'cross' and method 'goBack'");
    crossBtnRef = view;
    // One tap runs cross() and then goBack(), in that order.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cross();
        target.goBack();
      }
    });
  }

  @Override
  public void unbind() {
    CameraFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preview = null;
    target.cameraBtn = null;
    target.mainView = null;
    target.cameraSwapToggle = null;
    target.progressBar = null;

    // The listeners are anonymous classes that hold the fragment, so removing them stops the views
    // from keeping the unbound fragment reachable.
    cameraBtnRef.setOnClickListener(null);
    cameraBtnRef = null;
    swapToggleRef.setOnClickListener(null);
    swapToggleRef = null;
    crossBtnRef.setOnClickListener(null);
    crossBtnRef = null;
  }
}
