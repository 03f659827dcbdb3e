/*
 * Connects BrowserFragment's annotated fields and click handlers to an inflated view hierarchy,
 * and later detaches them. The constructor looks up each view by id and casts it to the field's
 * type. For clickable views it installs a DebouncingOnClickListener that calls the matching
 * fragment method and keeps those views so unbind can clear their listeners. unbind may run once
 * per instance and nulls every field it set.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoBoldTextView;
import com.lanrarex.breakingbadhabits.LatoHeavyTextView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;

public class BrowserFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; it is set to null by unbind, which is how a second unbind is
   * detected.
   */
  private BrowserFragment target;

  /**
   * Views holding listeners, kept only so unbind can remove them; share and back have no fragment
   * field, only these references.
   */
  private View voltsLayoutView;
  private View remoteIconView;
  private View leftArrowView;
  private View rightArrowView;
  private View shareView;
  private View backView;

  public BrowserFragment_ViewBinding(final BrowserFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type, using the
    // quoted description in the message, so a layout missing any of these views fails at bind
    // time.
    target.webSiteUrl = Utils.findRequiredViewAsType(source, R.id.webSiteName, "field 'webSiteUrl'", LatoRegularTextView.class);
    target.appName = Utils.findRequiredViewAsType(source, R.id.appName, "field 'appName'", LatoBoldTextView.class);
    target.voltsText = Utils.findRequiredViewAsType(source, R.id.voltsText, "field 'voltsText'", LatoHeavyTextView.class);
    // voltsLayout is both a field and a click target, so the view is found once, cast for the
    // field, and then given the listener.
    view = Utils.findRequiredView(source, R.id.voltsLayout, "field 'voltsLayout' and method 'openVolts'");
    target.voltsLayout = Utils.castView(view, R.id.voltsLayout, "field 'voltsLayout'", LinearLayout.class);
    voltsLayoutView = view;
    // The debouncing listener keeps rapid repeat taps from calling the handler twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openVolts();
      }
    });
    view = Utils.findRequiredView(source, R.id.remoteIcon, "field 'remoteIcon' and method 'remoteClicked'");
    target.remoteIcon = Utils.castView(view, R.id.remoteIcon, "field 'remoteIcon'", ImageView.class);
    remoteIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.remoteClicked();
      }
    });
    target.myWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'myWebView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.leftArrow, "field 'leftArrow' and method 'leftArrow'");
    target.leftArrow = Utils.castView(view, R.id.leftArrow, "field 'leftArrow'", ImageView.class);
    leftArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.leftArrow();
      }
    });
    target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottomBar, "field 'bottomBar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rightArrow, "field 'rightArrow' and method 'rightArrow'");
    target.rightArrow = Utils.castView(view, R.id.rightArrow, "field 'rightArrow'", ImageView.class);
    rightArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rightArrow();
      }
    });
    // share and back need only a listener, so no cast or field assignment is made.
    view = Utils.findRequiredView(source, R.id.share, "method 'share'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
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
    BrowserFragment target = this.target;
    // A cleared target means unbind already ran; throwing makes a second call fail at once instead
    // of touching null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the fragment holds no views after unbinding.
    target.webSiteUrl = null;
    target.appName = null;
    target.voltsText = null;
    target.voltsLayout = null;
    target.remoteIcon = null;
    target.myWebView = null;
    target.progressBar = null;
    target.leftArrow = null;
    target.bottomBar = null;
    target.rightArrow = null;

    // Listeners are removed so the kept views no longer reach the fragment, then the references
    // themselves are dropped.
    voltsLayoutView.setOnClickListener(null);
    voltsLayoutView = null;
    remoteIconView.setOnClickListener(null);
    remoteIconView = null;
    leftArrowView.setOnClickListener(null);
    leftArrowView = null;
    rightArrowView.setOnClickListener(null);
    rightArrowView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
