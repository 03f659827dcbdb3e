/*
 * Connects DailyTrendFragment's fields to the views in its inflated layout and wires the two arrow
 * views to goBack and goForward. The constructor finds each view by id in source and casts it to
 * the field's type. A missing view or one of the wrong class fails with the given description
 * string. The arrow views are also held here so unbind can detach their listeners. unbind nulls
 * every field it set and may run once only; a second call throws IllegalStateException.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoLightTextView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;

public class DailyTrendFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private DailyTrendFragment target;

  private View trendBackwardArrowView;

  private View trendForwardArrowView;

  public DailyTrendFragment_ViewBinding(final DailyTrendFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarDivider = Utils.findRequiredViewAsType(source, R.id.toolbarDivider, "field 'toolbarDivider'", ImageView.class);
    target.activityGraph = Utils.findRequiredViewAsType(source, R.id.activityGraph, "field 'activityGraph'", FrameLayout.class);
    target.zapCountText = Utils.findRequiredViewAsType(source, R.id.zapCountGraph, "field 'zapCountText'", LatoLightTextView.class);
    target.habitDateText = Utils.findRequiredViewAsType(source, R.id.habitDate, "field 'habitDateText'", LatoRegularTextView.class);
    // The arrow is found as a plain View first because it serves both as a field and as the click
    // target for goBack.
    view = Utils.findRequiredView(source, R.id.trendBackwardArrow, "field 'trendBackwardArrow' and method 'goBack'");
    target.trendBackwardArrow = Utils.castView(view, R.id.trendBackwardArrow, "field 'trendBackwardArrow'", LinearLayout.class);
    trendBackwardArrowView = view;
    // ButterKnife's debouncing listener drops further taps until its posted re-enable has run on
    // the main thread, so a quick double tap moves the day only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.trendForwardArrow, "field 'trendForwardArrow' and method 'goForward'");
    target.trendForwardArrow = Utils.castView(view, R.id.trendForwardArrow, "field 'trendForwardArrow'", LinearLayout.class);
    trendForwardArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goForward();
      }
    });
    target.zapSwitch = Utils.findRequiredViewAsType(source, R.id.zapSwitch, "field 'zapSwitch'", Switch.class);
    target.habitSwitch = Utils.findRequiredViewAsType(source, R.id.habitsSwitch, "field 'habitSwitch'", Switch.class);
    target.urgesSwitch = Utils.findRequiredViewAsType(source, R.id.urgesSwitch, "field 'urgesSwitch'", Switch.class);
    target.notesSwitch = Utils.findRequiredViewAsType(source, R.id.notesSwitch, "field 'notesSwitch'", Switch.class);
    target.zapWord = Utils.findRequiredViewAsType(source, R.id.zapWord, "field 'zapWord'", LatoRegularTextView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local before the field is cleared, so the fragment's fields below can still be
    // reached.
    DailyTrendFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarDivider = null;
    target.activityGraph = null;
    target.zapCountText = null;
    target.habitDateText = null;
    target.trendBackwardArrow = null;
    target.trendForwardArrow = null;
    target.zapSwitch = null;
    target.habitSwitch = null;
    target.urgesSwitch = null;
    target.notesSwitch = null;
    target.zapWord = null;

    // Removing the listeners stops the views from calling into the fragment after its bindings are
    // cleared.
    trendBackwardArrowView.setOnClickListener(null);
    trendBackwardArrowView = null;
    trendForwardArrowView.setOnClickListener(null);
    trendForwardArrowView = null;
  }
}
