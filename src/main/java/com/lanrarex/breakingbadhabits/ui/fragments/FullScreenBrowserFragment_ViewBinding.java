/*
 * Connects a FullScreenBrowserFragment to its layout. The constructor fills the myWebView,
 * progressBar and crossBtn fields by id and routes debounced taps on the cross button to back(),
 * and unbind reverses all of this. Calling unbind twice throws because target is already null.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.R;

public class FullScreenBrowserFragment_ViewBinding implements Unbinder {
  private FullScreenBrowserFragment target;

  /**
   * Retains the cross button view so unbind can clear its click listener after the fragment's
   * crossBtn field has been nulled.
   */
  private View view2131296914;

  public FullScreenBrowserFragment_ViewBinding(final FullScreenBrowserFragment target,
      View source) {
    this.target = target;

    View view;
    target.myWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'myWebView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.crossBtn, "field 'crossBtn' and method 'back'");
    target.crossBtn = Utils.castView(view, R.id.crossBtn, "field 'crossBtn'", ImageView.class);
    view2131296914 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    FullScreenBrowserFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myWebView = null;
    target.progressBar = null;
    target.crossBtn = null;

    view2131296914.setOnClickListener(null);
    view2131296914 = null;
  }
}
