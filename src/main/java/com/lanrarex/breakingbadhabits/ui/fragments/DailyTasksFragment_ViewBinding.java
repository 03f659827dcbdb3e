/*
 * Binds the fragment's annotated views by looking up each id in the inflated view and assigning it
 * to the fragment's package-private field. It also wires the two arrows and the got-it button to
 * goBack, goForward and gotItClicked. The constructor must run before the fragment touches those
 * fields. unbind nulls the fields and detaches the listeners, and a second call throws.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;

public class DailyTasksFragment_ViewBinding implements Unbinder {
  private DailyTasksFragment target;

  /**
   * These view references are kept only so unbind can remove the click listeners. The got-it
   * button has no field on the fragment, so this is its only reference.
   */
  private View trendBackwardArrowView;

  private View trendForwardArrowView;

  private View gotItView;

  public DailyTasksFragment_ViewBinding(final DailyTasksFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarDivider = Utils.findRequiredViewAsType(source, R.id.toolbarDivider, "field 'toolbarDivider'", ImageView.class);
    // findRequiredView throws when the id is absent, and the description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.trendBackwardArrow, "field 'trendBackwardArrow' and method 'goBack'");
    target.trendBackwardArrow = Utils.castView(view, R.id.trendBackwardArrow, "field 'trendBackwardArrow'", LinearLayout.class);
    trendBackwardArrowView = view;
    // The debouncing listener filters rapid repeated clicks, so one tap steps the day only once.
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
    target.dailyTaskList = Utils.findRequiredViewAsType(source, R.id.dailyTaskList, "field 'dailyTaskList'", ListView.class);
    target.howToDailyTaskLayout = Utils.findRequiredViewAsType(source, R.id.howToDailyTaskLayout, "field 'howToDailyTaskLayout'", LinearLayout.class);
    target.dailyTasksSwitch = Utils.findRequiredViewAsType(source, R.id.dailyTasksSwitch, "field 'dailyTasksSwitch'", Switch.class);
    target.habitDateText = Utils.findRequiredViewAsType(source, R.id.habitDate, "field 'habitDateText'", LatoRegularTextView.class);
    view = Utils.findRequiredView(source, R.id.gotIt, "method 'gotItClicked'");
    gotItView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotItClicked();
      }
    });
  }

  @Override
  public void unbind() {
    DailyTasksFragment target = this.target;
    // The target is cleared on the first call, so a second unbind fails here instead of nulling
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarDivider = null;
    target.trendBackwardArrow = null;
    target.trendForwardArrow = null;
    target.dailyTaskList = null;
    target.howToDailyTaskLayout = null;
    target.dailyTasksSwitch = null;
    target.habitDateText = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the fragment.
    trendBackwardArrowView.setOnClickListener(null);
    trendBackwardArrowView = null;
    trendForwardArrowView.setOnClickListener(null);
    trendForwardArrowView = null;
    gotItView.setOnClickListener(null);
    gotItView = null;
  }
}
