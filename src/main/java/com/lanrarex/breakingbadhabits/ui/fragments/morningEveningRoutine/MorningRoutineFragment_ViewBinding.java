/*
 * Finds the morning-routine screen's views under the given root by id, stores them in the
 * fragment's fields and wires five clickable views to the fragment's handlers. unbind later clears
 * both. Run the constructor once per inflated view tree, before the fragment reads any bound
 * field, and call unbind when that tree goes away. Each clickable view is also kept in a private
 * field here, because unbind needs it to detach the listener even where the fragment has no field
 * for it.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.morningEveningRoutine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.CustomViewPager;
import com.lanrarex.breakingbadhabits.R;

/**
 * Binds MorningRoutineFragment's 11 views and 5 click handlers to its layout. Every lookup throws
 * if its id is missing or the view has another type; unbind may run only once.
 */
public class MorningRoutineFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled first thing in unbind; a null here is how a repeat unbind is
   * detected.
   */
  private MorningRoutineFragment target;

  /**
   * These click views are held only so unbind can detach their listeners; backArrowClickView is
   * the one the fragment keeps no field for.
   */
  private View taskTabClickView;

  private View betTabClickView;

  private View statsTabClickView;

  private View remoteIconClickView;

  private View backArrowClickView;

  public MorningRoutineFragment_ViewBinding(final MorningRoutineFragment target, View source) {
    this.target = target;

    View view;
    target.topPanel = Utils.findRequiredViewAsType(source, R.id.top, "field 'topPanel'", RelativeLayout.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", CustomViewPager.class);
    // A clickable field takes two steps: findRequiredView fetches the view once, then castView
    // checks its type. The same instance is both stored and given the listener. The description
    // names both field and handler, so a failed lookup says which binding broke.
    view = Utils.findRequiredView(source, R.id.taskTab, "field 'taskTab' and method 'taskTabClicked'");
    target.taskTab = Utils.castView(view, R.id.taskTab, "field 'taskTab'", LinearLayout.class);
    taskTabClickView = view;
    // The debouncing listener ignores another click until the main thread re-enables clicks, so a
    // double tap fires the handler once. The anonymous listener captures target, which is why
    // unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.taskTabClicked();
      }
    });
    target.taskDivider = Utils.findRequiredViewAsType(source, R.id.taskDivider, "field 'taskDivider'", ImageView.class);
    // betTab is wired to coachTabClicked and statsTab to settingsTabClicked; go by these lines,
    // not the view names, when tracing a tap.
    view = Utils.findRequiredView(source, R.id.betTab, "field 'betTab' and method 'coachTabClicked'");
    target.betTab = Utils.castView(view, R.id.betTab, "field 'betTab'", LinearLayout.class);
    betTabClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.coachTabClicked();
      }
    });
    target.betDivider = Utils.findRequiredViewAsType(source, R.id.betDivider, "field 'betDivider'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.statsTab, "field 'statsTab' and method 'settingsTabClicked'");
    target.statsTab = Utils.castView(view, R.id.statsTab, "field 'statsTab'", LinearLayout.class);
    statsTabClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.settingsTabClicked();
      }
    });
    target.statsDivider = Utils.findRequiredViewAsType(source, R.id.statsDivider, "field 'statsDivider'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.remoteIcon, "field 'remoteIcon' and method 'remoteClicked'");
    target.remoteIcon = Utils.castView(view, R.id.remoteIcon, "field 'remoteIcon'", ImageView.class);
    remoteIconClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.remoteClicked();
      }
    });
    target.panelImage = Utils.findRequiredViewAsType(source, R.id.panelImage, "field 'panelImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.backArrow, "method 'back'");
    backArrowClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    MorningRoutineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later call hits the check above and throws.
    this.target = null;

    target.topPanel = null;
    target.pager = null;
    target.taskTab = null;
    target.taskDivider = null;
    target.betTab = null;
    target.betDivider = null;
    target.statsTab = null;
    target.statsDivider = null;
    target.progressBar = null;
    target.remoteIcon = null;
    target.panelImage = null;

    // Removing each listener drops its hold on the fragment and stops taps on a still-attached
    // view from reaching a fragment whose fields are now null.
    taskTabClickView.setOnClickListener(null);
    taskTabClickView = null;
    betTabClickView.setOnClickListener(null);
    betTabClickView = null;
    statsTabClickView.setOnClickListener(null);
    statsTabClickView = null;
    remoteIconClickView.setOnClickListener(null);
    remoteIconClickView = null;
    backArrowClickView.setOnClickListener(null);
    backArrowClickView = null;
  }
}
