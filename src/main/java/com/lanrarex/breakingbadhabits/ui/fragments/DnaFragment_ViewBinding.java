/*
 * Connects a DnaFragment to the views of its inflated layout. The constructor finds each required
 * view under the source view, assigns it to a fragment field, and attaches click listeners that
 * call fragment methods. It also keeps its own reference to every view that gets a listener, so
 * that unbind can detach those listeners later. Call unbind only once, after the views are no
 * longer used: it clears the fragment's fields and the listeners, and a second call throws.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.lanrarex.breakingbadhabits.CircularSeekBar;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;

public class DnaFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields this binding fills; unbind sets it to null to mark the bindings as
   * cleared.
   */
  private DnaFragment target;

  /**
   * Views kept only so unbind can remove the click listeners attached below; the fragment has no
   * field for show, hide or back.
   */
  private View trainingCancelView;

  private View trainingRetryView;

  private View trainingUploadView;

  private View remoteIconView;

  private View showView;

  private View hideView;

  private View backView;

  public DnaFragment_ViewBinding(final DnaFragment target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredViewAsType throws IllegalStateException if the id is missing under
    // source or the view has the wrong type; the quoted text is used in that error message.
    target.dnaListView = Utils.findRequiredViewAsType(source, R.id.dnaList, "field 'dnaListView'", ListView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.repliesLayout = Utils.findRequiredViewAsType(source, R.id.repliesLayout, "field 'repliesLayout'", LinearLayout.class);
    target.graphLayout = Utils.findRequiredViewAsType(source, R.id.graphLayout, "field 'graphLayout'", RelativeLayout.class);
    target.graphViewLayout = Utils.findRequiredViewAsType(source, R.id.graphViewLayout, "field 'graphViewLayout'", RelativeLayout.class);
    target.counterLayout = Utils.findRequiredViewAsType(source, R.id.counterLayout, "field 'counterLayout'", RelativeLayout.class);
    target.circularSeek = Utils.findRequiredViewAsType(source, R.id.circularSeek, "field 'circularSeek'", CircularSeekBar.class);
    target.counterText = Utils.findRequiredViewAsType(source, R.id.counterText, "field 'counterText'", LatoRegularTextView.class);
    target.failureText = Utils.findRequiredViewAsType(source, R.id.failureText, "field 'failureText'", LatoMediumTextView.class);
    target.mChart = Utils.findRequiredViewAsType(source, R.id.lineChart, "field 'mChart'", LineChart.class);
    target.graphProgressbar = Utils.findRequiredViewAsType(source, R.id.graphProgressbar, "field 'graphProgressbar'", ProgressBar.class);
    // For views that need both a field and a listener, the view is looked up once with
    // findRequiredView and then cast with castView, so the same instance gets the field and the
    // listener.
    view = Utils.findRequiredView(source, R.id.trainingCancel, "field 'trainingCancel' and method 'retryCancel'");
    target.trainingCancel = Utils.castView(view, R.id.trainingCancel, "field 'trainingCancel'", ImageView.class);
    trainingCancelView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still being handled on the main thread, so one fast double tap calls retryCancel only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retryCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.trainingRetry, "field 'trainingRetry' and method 'retryTraining'");
    target.trainingRetry = Utils.castView(view, R.id.trainingRetry, "field 'trainingRetry'", ImageView.class);
    trainingRetryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retryTraining();
      }
    });
    view = Utils.findRequiredView(source, R.id.trainingUpload, "field 'trainingUpload' and method 'retryUpload'");
    target.trainingUpload = Utils.castView(view, R.id.trainingUpload, "field 'trainingUpload'", ImageView.class);
    trainingUploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retryUpload();
      }
    });
    target.movementTitle = Utils.findRequiredViewAsType(source, R.id.movementTitle, "field 'movementTitle'", LatoMediumTextView.class);
    target.bgAlphaOverlay = Utils.findRequiredViewAsType(source, R.id.bgAlphaOverlay, "field 'bgAlphaOverlay'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.remoteIcon, "field 'remoteIcon' and method 'remoteClicked'");
    target.remoteIcon = Utils.castView(view, R.id.remoteIcon, "field 'remoteIcon'", ImageView.class);
    remoteIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.remoteClicked();
      }
    });
    // These three views get only a click handler and no fragment field, so their descriptions name
    // just the method.
    view = Utils.findRequiredView(source, R.id.show, "method 'show'");
    showView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.show();
      }
    });
    view = Utils.findRequiredView(source, R.id.hide, "method 'hide'");
    hideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hide();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy is taken before the field is cleared; after this point any later unbind call
    // sees null and throws.
    DnaFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dnaListView = null;
    target.progressBar = null;
    target.repliesLayout = null;
    target.graphLayout = null;
    target.graphViewLayout = null;
    target.counterLayout = null;
    target.circularSeek = null;
    target.counterText = null;
    target.failureText = null;
    target.mChart = null;
    target.graphProgressbar = null;
    target.trainingCancel = null;
    target.trainingRetry = null;
    target.trainingUpload = null;
    target.movementTitle = null;
    target.bgAlphaOverlay = null;
    target.remoteIcon = null;

    // Listeners are removed from the kept view references, not from the fragment fields, because
    // the fields were just set to null and show, hide and back never had fields.
    trainingCancelView.setOnClickListener(null);
    trainingCancelView = null;
    trainingRetryView.setOnClickListener(null);
    trainingRetryView = null;
    trainingUploadView.setOnClickListener(null);
    trainingUploadView = null;
    remoteIconView.setOnClickListener(null);
    remoteIconView = null;
    showView.setOnClickListener(null);
    showView = null;
    hideView.setOnClickListener(null);
    hideView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
