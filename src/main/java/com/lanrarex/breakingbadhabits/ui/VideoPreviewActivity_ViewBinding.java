/*
 * Connects VideoPreviewActivity's bound fields and click handlers to views found under a root
 * view, and undoes that on unbind. The one-argument constructor uses the activity window's decor
 * view as the root. Each of the five layout fields must exist with its expected class. Each of the
 * seven clickable views is kept in its own field so unbind can clear its listener.
 */
package com.lanrarex.breakingbadhabits.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.R;

public class VideoPreviewActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target marks the bindings as already released.
   */
  private VideoPreviewActivity target;

  private View view2131298547;

  private View view2131297071;

  private View view2131298507;

  private View view2131297199;

  private View view2131298907;

  private View view2131296526;

  private View view2131298441;

  public VideoPreviewActivity_ViewBinding(VideoPreviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredViewAsType and findRequiredView throw when an id is absent under source or of
   * another class, so a layout missing any of these ids fails here rather than later in a click
   * handler.
   */
  public VideoPreviewActivity_ViewBinding(final VideoPreviewActivity target, View source) {
    this.target = target;

    View view;
    target.videoViewCaptured = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoViewCaptured'", VideoView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.saveBtnLayout = Utils.findRequiredViewAsType(source, R.id.saveBtnLayout, "field 'saveBtnLayout'", LinearLayout.class);
    target.errorBtnLayout = Utils.findRequiredViewAsType(source, R.id.errorBtnLayout, "field 'errorBtnLayout'", LinearLayout.class);
    target.doneLayout = Utils.findRequiredViewAsType(source, R.id.doneLayout, "field 'doneLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.saveToCameraRollBtn, "method 'saveInGallery'");
    view2131298547 = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous click's reset runs,
    // so a quick double tap does not call the handler twice, which matters most for submit and
    // retry.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Each listener captures the final target parameter, which is why unbind must detach the
        // listeners and not just clear this object's target field.
        target.saveInGallery();
      }
    });
    view = Utils.findRequiredView(source, R.id.doneBtn, "method 'doneClicked'");
    view2131297071 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doneClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.retryBtn, "method 'retryClicked'");
    view2131298507 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retryClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.exitBtn, "method 'exitClicked'");
    view2131297199 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exitClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.submitBtn, "method 'submit'");
    view2131298907 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    view2131296526 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.redoBtn, "method 'redoClicked'");
    view2131298441 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.redoClicked();
      }
    });
  }

  /**
   * Works once: the second call finds target null and throws IllegalStateException.
   */
  @Override
  public void unbind() {
    VideoPreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields drops its references to the inflated views.
    target.videoViewCaptured = null;
    target.progressBar = null;
    target.saveBtnLayout = null;
    target.errorBtnLayout = null;
    target.doneLayout = null;

    // Removing each listener releases the captured activity from that view; the view field is then
    // nulled too.
    view2131298547.setOnClickListener(null);
    view2131298547 = null;
    view2131297071.setOnClickListener(null);
    view2131297071 = null;
    view2131298507.setOnClickListener(null);
    view2131298507 = null;
    view2131297199.setOnClickListener(null);
    view2131297199 = null;
    view2131298907.setOnClickListener(null);
    view2131298907 = null;
    view2131296526.setOnClickListener(null);
    view2131296526 = null;
    view2131298441.setOnClickListener(null);
    view2131298441 = null;
  }
}
