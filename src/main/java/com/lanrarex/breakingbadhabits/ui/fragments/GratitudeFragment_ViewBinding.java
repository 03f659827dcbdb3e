/*
 * Connects GratitudeFragment to its inflated view. The constructor finds each view by id, casts it
 * to the type the fragment expects and stores it in the fragment's fields. It attaches debounced
 * click listeners that call the fragment's remote, tab and back handlers, and keeps each clicked
 * view so unbind can detach its listener later. unbind clears every field and listener and may run
 * only once.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.CustomViewPager;
import com.lanrarex.breakingbadhabits.LatoHeavyTextView;
import com.lanrarex.breakingbadhabits.R;

public class GratitudeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also makes this field the check against a second unbind.
   */
  private GratitudeFragment target;

  /**
   * These views are kept only so unbind can remove their listeners; the back view has no field in
   * the fragment and is held only here.
   */
  private View remoteIconClickView;
  private View overviewTabClickView;
  private View wonTabClickView;
  private View rewardsTabClickView;
  private View commitTabClickView;
  private View backClickView;

  public GratitudeFragment_ViewBinding(final GratitudeFragment target, View source) {
    this.target = target;

    View view;
    // If the id is missing from the layout, this throws IllegalStateException, and the quoted
    // description appears in the message.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.voltsText = Utils.findRequiredViewAsType(source, R.id.voltsText, "field 'voltsText'", LatoHeavyTextView.class);
    target.voltsLayout = Utils.findRequiredViewAsType(source, R.id.voltsLayout, "field 'voltsLayout'", LinearLayout.class);
    // remoteIcon is both a field and a click target, so the view is found once and then cast, and
    // the same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.remoteIcon, "field 'remoteIcon' and method 'remoteClicked'");
    target.remoteIcon = Utils.castView(view, R.id.remoteIcon, "field 'remoteIcon'", ImageView.class);
    remoteIconClickView = view;
    // A debounced listener ignores further clicks until the current one has been handled on the
    // main thread, so a double tap runs remoteClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.remoteClicked();
      }
    });
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", CustomViewPager.class);
    target.overviewDivider = Utils.findRequiredViewAsType(source, R.id.overviewDivider, "field 'overviewDivider'", ImageView.class);
    target.wonDivider = Utils.findRequiredViewAsType(source, R.id.wonDivider, "field 'wonDivider'", ImageView.class);
    target.rewardsDivider = Utils.findRequiredViewAsType(source, R.id.rewardsDivider, "field 'rewardsDivider'", ImageView.class);
    target.commitDivider = Utils.findRequiredViewAsType(source, R.id.commitDivider, "field 'commitDivider'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.overviewTab, "field 'overviewTab' and method 'overViewTabClicked'");
    target.overviewTab = Utils.castView(view, R.id.overviewTab, "field 'overviewTab'", LinearLayout.class);
    overviewTabClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.overViewTabClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.wonTab, "field 'wonTab' and method 'wonTabClicked'");
    target.wonTab = Utils.castView(view, R.id.wonTab, "field 'wonTab'", LinearLayout.class);
    wonTabClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wonTabClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rewardsTab, "field 'rewardsTab' and method 'rewardsTabClicked'");
    target.rewardsTab = Utils.castView(view, R.id.rewardsTab, "field 'rewardsTab'", LinearLayout.class);
    rewardsTabClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rewardsTabClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.commitTab, "field 'commitTab' and method 'commitTabClicked'");
    target.commitTab = Utils.castView(view, R.id.commitTab, "field 'commitTab'", LinearLayout.class);
    commitTabClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commitTabClicked();
      }
    });
    // back is bound only as a method, so the view is looked up without a cast and never assigned
    // to the fragment.
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    GratitudeFragment target = this.target;
    // Calling unbind a second time fails here, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the fragment from holding on to a view hierarchy that has been
    // torn down.
    target.progressBar = null;
    target.voltsText = null;
    target.voltsLayout = null;
    target.remoteIcon = null;
    target.pager = null;
    target.overviewDivider = null;
    target.wonDivider = null;
    target.rewardsDivider = null;
    target.commitDivider = null;
    target.overviewTab = null;
    target.wonTab = null;
    target.rewardsTab = null;
    target.commitTab = null;

    // Removing the listeners drops each view's reference to the fragment through its handler.
    remoteIconClickView.setOnClickListener(null);
    remoteIconClickView = null;
    overviewTabClickView.setOnClickListener(null);
    overviewTabClickView = null;
    wonTabClickView.setOnClickListener(null);
    wonTabClickView = null;
    rewardsTabClickView.setOnClickListener(null);
    rewardsTabClickView = null;
    commitTabClickView.setOnClickListener(null);
    commitTabClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
