/*
 * Wires VoltsFragment's annotated fields to views in its inflated layout and binds one click
 * handler. The constructor looks up each required view by id and assigns it into the fragment. It
 * also sends clicks on feedViewAllLayout to feedViewAllLayoutClicked through a debouncing
 * listener. unbind clears the same fields and detaches that listener, and a second unbind throws.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.CircularSeekBar;
import com.lanrarex.breakingbadhabits.LatoHeavyTextView;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.R;
import com.triggertrap.seekarc.SeekArc;

public class VoltsFragment_ViewBinding implements Unbinder {
  private VoltsFragment target;

  /**
   * Keeps the clickable view so unbind can remove its listener after the fragment's fields are
   * cleared.
   */
  private View view2131297240;

  public VoltsFragment_ViewBinding(final VoltsFragment target, View source) {
    this.target = target;

    View view;
    // In ButterKnife, a missing view or a wrong type throws at bind time. The quoted field name is
    // used in that error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarDivider = Utils.findRequiredViewAsType(source, R.id.toolbarDivider, "field 'toolbarDivider'", ImageView.class);
    target.levelSeekbar = Utils.findRequiredViewAsType(source, R.id.levelSeekBar, "field 'levelSeekbar'", CircularSeekBar.class);
    target.seekArcMyProgress = Utils.findRequiredViewAsType(source, R.id.seekArcMyProgress, "field 'seekArcMyProgress'", SeekArc.class);
    target.voltsTasksList = Utils.findRequiredViewAsType(source, R.id.voltsTasksList, "field 'voltsTasksList'", ListView.class);
    target.voltsFeedList = Utils.findRequiredViewAsType(source, R.id.voltsFeedList, "field 'voltsFeedList'", ListView.class);
    target.recommendationLayout = Utils.findRequiredViewAsType(source, R.id.recommendationLayout, "field 'recommendationLayout'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.voltsToday = Utils.findRequiredViewAsType(source, R.id.voltsToday, "field 'voltsToday'", LatoHeavyTextView.class);
    target.goalToday = Utils.findRequiredViewAsType(source, R.id.goalToday, "field 'goalToday'", LatoMediumTextView.class);
    target.totalVolts = Utils.findRequiredViewAsType(source, R.id.myVoltsText, "field 'totalVolts'", LatoHeavyTextView.class);
    target.level = Utils.findRequiredViewAsType(source, R.id.level, "field 'level'", LatoHeavyTextView.class);
    target.dailyAverageVolts = Utils.findRequiredViewAsType(source, R.id.dailyAverageVolts, "field 'dailyAverageVolts'", LatoHeavyTextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // The description names the bound method, so an error for a missing feedViewAllLayout points
    // at the click handler.
    view = Utils.findRequiredView(source, R.id.feedViewAllLayout, "method 'feedViewAllLayoutClicked'");
    view2131297240 = view;
    // ButterKnife's debouncing listener drops clicks that arrive within one frame of a previous
    // click, so quick double taps post the tab-change event only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.feedViewAllLayoutClicked();
      }
    });
  }

  @Override
  public void unbind() {
    VoltsFragment target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so this binding no longer holds the fragment.
    this.target = null;

    target.toolbar = null;
    target.toolbarDivider = null;
    target.levelSeekbar = null;
    target.seekArcMyProgress = null;
    target.voltsTasksList = null;
    target.voltsFeedList = null;
    target.recommendationLayout = null;
    target.progressBar = null;
    target.voltsToday = null;
    target.goalToday = null;
    target.totalVolts = null;
    target.level = null;
    target.dailyAverageVolts = null;
    target.scrollView = null;

    // Removing the listener drops the anonymous class's reference to the fragment.
    view2131297240.setOnClickListener(null);
    view2131297240 = null;
  }
}
