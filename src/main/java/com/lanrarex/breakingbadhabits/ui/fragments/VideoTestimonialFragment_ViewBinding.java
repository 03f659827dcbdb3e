/*
 * Wires VideoTestimonialFragment's views and click handlers for ButterKnife. The constructor finds
 * each required view in the inflated layout, assigns it to the fragment's field, and attaches
 * debounced click listeners that call startScreen, pastEntries and backBtn. It keeps the clicked
 * views so unbind can remove their listeners and set every bound field back to null.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoHeavyButton;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.R;

import eightbitlab.com.blurview.BlurView;

public class VideoTestimonialFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected and rejected.
   */
  private VideoTestimonialFragment target;

  private View startScreenView;

  private View pastEntriesView;

  private View backBtnView;

  /**
   * Throws if any id is missing or a view has the wrong type; the description string names the
   * affected field or method.
   */
  public VideoTestimonialFragment_ViewBinding(final VideoTestimonialFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.blurView = Utils.findRequiredViewAsType(source, R.id.blurView, "field 'blurView'", BlurView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.startScreen, "field 'startScreenBtn' and method 'startScreen'");
    target.startScreenBtn = Utils.castView(view, R.id.startScreen, "field 'startScreenBtn'", LatoHeavyButton.class);
    startScreenView = view;
    // The debouncing listener drops a click that follows another too quickly, so a double tap runs
    // the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startScreen();
      }
    });
    target.helpLayout = Utils.findRequiredViewAsType(source, R.id.helpLayout, "field 'helpLayout'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.noDataText = Utils.findRequiredViewAsType(source, R.id.noDataText, "field 'noDataText'", LatoMediumTextView.class);
    view = Utils.findRequiredView(source, R.id.pastEntries, "method 'pastEntries'");
    pastEntriesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pastEntries();
      }
    });
    view = Utils.findRequiredView(source, R.id.backBtn, "method 'backBtn'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backBtn();
      }
    });
  }

  @Override
  public void unbind() {
    VideoTestimonialFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.blurView = null;
    target.mainLayout = null;
    target.startScreenBtn = null;
    target.helpLayout = null;
    target.progressBar = null;
    target.noDataText = null;

    // Removing the listeners drops the anonymous classes' references to the fragment.
    startScreenView.setOnClickListener(null);
    startScreenView = null;
    pastEntriesView.setOnClickListener(null);
    pastEntriesView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
