/*
 * Binds GroupCoachingFragment's three view fields and five click handlers. The constructor finds
 * each view by id in the inflated layout, assigns the fields, and attaches debouncing listeners
 * that call the play, link, routines and back methods on the fragment. unbind clears the fields,
 * detaches each stored listener and refuses a second call.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;

public class GroupCoachingFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private GroupCoachingFragment target;

  /**
   * Click views are held so unbind can remove their listeners; only play also backs a fragment
   * field.
   */
  private View playView;

  private View facebookView;

  private View courseView;

  private View routinesView;

  private View backView;

  public GroupCoachingFragment_ViewBinding(final GroupCoachingFragment target, View source) {
    this.target = target;

    View view;
    // Throws at bind time with the quoted text if the layout lacks this id or the view is not a
    // WebView.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    // One lookup serves both the play field and playClicked, with castView confirming the view is
    // an ImageView.
    view = Utils.findRequiredView(source, R.id.play, "field 'play' and method 'playClicked'");
    target.play = Utils.castView(view, R.id.play, "field 'play'", ImageView.class);
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playClicked();
      }
    });
    target.habitCoachText = Utils.findRequiredViewAsType(source, R.id.habitCoachText, "field 'habitCoachText'", LatoRegularTextView.class);
    // The two link views, the routines view and the back view get listeners only; the fragment
    // keeps no fields for them.
    view = Utils.findRequiredView(source, R.id.facebookGroupLayout, "method 'facebookLayout'");
    facebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.facebookLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.myCourseLayout, "method 'courseLayout'");
    courseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.courseLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.myRoutinesLayout, "method 'routinesLayout'");
    routinesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.routinesLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.backBtn, "method 'back'");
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
    GroupCoachingFragment target = this.target;
    // A second unbind fails here instead of reaching the stored views, which are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.play = null;
    target.habitCoachText = null;

    // Detaching each listener drops its captured reference to the fragment.
    playView.setOnClickListener(null);
    playView = null;
    facebookView.setOnClickListener(null);
    facebookView = null;
    courseView.setOnClickListener(null);
    courseView = null;
    routinesView.setOnClickListener(null);
    routinesView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
