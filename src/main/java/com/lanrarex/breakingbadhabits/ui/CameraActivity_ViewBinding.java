/*
 * Connects CameraActivity's view fields and click handlers to the views of its layout, and clears
 * them again. The constructor looks up each view by id in the given root, which is the activity's
 * decor view by default, casts it to the field's type and stores it on the activity. Three views
 * also get click listeners that call back into the activity. unbind() nulls every field and
 * detaches those listeners, and it may run only once.
 */
package com.lanrarex.breakingbadhabits.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoHeavyTextView;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;

public class CameraActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind() sets it to null, and that is how a second unbind call is
   * detected.
   */
  private CameraActivity target;

  /**
   * Views that carry click listeners are kept so that unbind() can remove those listeners.
   */
  private View cameraBtnView;
  private View cameraSwapToggleView;
  private View crossBtnView;

  public CameraActivity_ViewBinding(CameraActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CameraActivity_ViewBinding(final CameraActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised when the id is missing from the
    // layout.
    target.preview = Utils.findRequiredViewAsType(source, R.id.camera_preview, "field 'preview'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.camera_image, "field 'cameraBtn' and method 'cameraBtnPressed'");
    target.cameraBtn = Utils.castView(view, R.id.camera_image, "field 'cameraBtn'", ImageView.class);
    cameraBtnView = view;
    // DebouncingOnClickListener collapses rapid repeated clicks into one, so a quick double tap
    // calls cameraBtnPressed only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cameraBtnPressed();
      }
    });
    target.mainView = Utils.findRequiredViewAsType(source, R.id.main, "field 'mainView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.toggleCamera, "field 'cameraSwapToggle' and method 'swapCamera'");
    target.cameraSwapToggle = Utils.castView(view, R.id.toggleCamera, "field 'cameraSwapToggle'", ImageView.class);
    cameraSwapToggleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.swapCamera();
      }
    });
    target.timerLayout = Utils.findRequiredViewAsType(source, R.id.timerLayout, "field 'timerLayout'", LinearLayout.class);
    target.redDot = Utils.findRequiredViewAsType(source, R.id.redDot, "field 'redDot'", ImageView.class);
    target.timerText = Utils.findRequiredViewAsType(source, R.id.timerText, "field 'timerText'", LatoHeavyTextView.class);
    target.infoLayout = Utils.findRequiredViewAsType(source, R.id.infoLayout, "field 'infoLayout'", RelativeLayout.class);
    target.infoScrollView = Utils.findRequiredViewAsType(source, R.id.infoScrollView, "field 'infoScrollView'", ScrollView.class);
    target.pullAbove = Utils.findRequiredViewAsType(source, R.id.pullAbove, "field 'pullAbove'", ImageView.class);
    target.infoDetailText = Utils.findRequiredViewAsType(source, R.id.info_detail_text, "field 'infoDetailText'", LatoRegularTextView.class);
    target.infoMainText = Utils.findRequiredViewAsType(source, R.id.info_mainText, "field 'infoMainText'", LatoMediumTextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // The cross button has no field; its click runs cross() and then goBack(), in that order.
    view = Utils.findRequiredView(source, R.id.crossBtn, "method 'cross' and method 'goBack'");
    crossBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cross();
        target.goBack();
      }
    });
  }

  @Override
  public void unbind() {
    CameraActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preview = null;
    target.cameraBtn = null;
    target.mainView = null;
    target.cameraSwapToggle = null;
    target.timerLayout = null;
    target.redDot = null;
    target.timerText = null;
    target.infoLayout = null;
    target.infoScrollView = null;
    target.pullAbove = null;
    target.infoDetailText = null;
    target.infoMainText = null;
    target.progressBar = null;

    // Removing the listeners drops their references to the activity along with the stored views.
    cameraBtnView.setOnClickListener(null);
    cameraBtnView = null;
    cameraSwapToggleView.setOnClickListener(null);
    cameraSwapToggleView = null;
    crossBtnView.setOnClickListener(null);
    crossBtnView = null;
  }
}
