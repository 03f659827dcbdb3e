/*
 * Wires CoachingFragment's pager and four tab fields to views in its layout, and gives each tab a
 * debounced click listener that calls its matching handler. The back arrow has no field and only
 * gets a listener that calls back. Each lookup throws if its id is missing from the layout, and
 * each typed field throws if the view has the wrong type, so the layout must contain all six
 * views. unbind clears the fields and the listeners and may run only once.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.Coaching;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.CustomViewPager;
import com.lanrarex.breakingbadhabits.R;

/**
 * Binds CoachingFragment's pager and tabs and routes the tab and back clicks to its handlers.
 */
public class CoachingFragment_ViewBinding implements Unbinder {
  private CoachingFragment target;

  private View viewTaskTab;
  private View viewCoachTab;
  private View viewBetTab;
  private View viewStatsTab;
  private View viewBackArrow;

  public CoachingFragment_ViewBinding(final CoachingFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no pager, or if that view is not a CustomViewPager.
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", CustomViewPager.class);
    // The same view serves as the taskTab field and as the click source for taskTabClicked, and it
    // is kept in viewTaskTab so unbind can clear its listener.
    view = Utils.findRequiredView(source, R.id.taskTab, "field 'taskTab' and method 'taskTabClicked'");
    target.taskTab = Utils.castView(view, R.id.taskTab, "field 'taskTab'", TextView.class);
    viewTaskTab = view;
    // Debouncing drops further clicks until the main thread has handled the current one, so a
    // quick double tap changes the page only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.taskTabClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.coachTab, "field 'coachTab' and method 'coachTabClicked'");
    target.coachTab = Utils.castView(view, R.id.coachTab, "field 'coachTab'", TextView.class);
    viewCoachTab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.coachTabClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.betTab, "field 'betTab' and method 'betTabClicked'");
    target.betTab = Utils.castView(view, R.id.betTab, "field 'betTab'", TextView.class);
    viewBetTab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.betTabClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.statsTab, "field 'statsTab' and method 'statsTabClicked'");
    target.statsTab = Utils.castView(view, R.id.statsTab, "field 'statsTab'", TextView.class);
    viewStatsTab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.statsTabClicked();
      }
    });
    // The back arrow binds only a method, so there is no field to assign. The view is kept in
    // viewBackArrow just so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.backArrow, "method 'back'");
    viewBackArrow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    CoachingFragment target = this.target;
    // Calling unbind a second time finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's view fields are cleared first, so later code in the fragment sees null rather
    // than views that have been detached.
    target.pager = null;
    target.taskTab = null;
    target.coachTab = null;
    target.betTab = null;
    target.statsTab = null;

    // Removing each listener drops its reference to the fragment, so the views no longer keep the
    // fragment alive after unbind.
    viewTaskTab.setOnClickListener(null);
    viewTaskTab = null;
    viewCoachTab.setOnClickListener(null);
    viewCoachTab = null;
    viewBetTab.setOnClickListener(null);
    viewBetTab = null;
    viewStatsTab.setOnClickListener(null);
    viewStatsTab = null;
    viewBackArrow.setOnClickListener(null);
    viewBackArrow = null;
  }
}
