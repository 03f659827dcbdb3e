/*
 * Attaches debouncing click listeners from four views in a root view to HabitGroupedFragment's
 * click methods. None of these views is stored in the fragment, so this binding keeps its own
 * references solely so unbind can clear the listeners. findRequiredView throws during construction
 * if any id is missing from source.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.R;

public class HabitGroupedFragment_ViewBinding implements Unbinder {
  private HabitGroupedFragment target;

  private View aversionLayoutView;

  private View courseLayoutView;

  private View habitLayoutView;

  private View backBtnView;

  /**
   * The final target parameter is captured by each anonymous listener, and each listener calls one
   * click method on the fragment.
   */
  public HabitGroupedFragment_ViewBinding(final HabitGroupedFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.aversionLayout, "method 'openAversion'");
    aversionLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openAversion();
      }
    });
    view = Utils.findRequiredView(source, R.id.courseLayout, "method 'openHabitCourse'");
    courseLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openHabitCourse();
      }
    });
    view = Utils.findRequiredView(source, R.id.habitLayout, "method 'openHabitScreen'");
    habitLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openHabitScreen();
      }
    });
    view = Utils.findRequiredView(source, R.id.backBtn, "method 'back'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    // target is nulled first, so a repeated unbind throws instead of detaching the listeners a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener drops its reference to the fragment. The stored view references are
    // then released too.
    aversionLayoutView.setOnClickListener(null);
    aversionLayoutView = null;
    courseLayoutView.setOnClickListener(null);
    courseLayoutView = null;
    habitLayoutView.setOnClickListener(null);
    habitLayoutView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
