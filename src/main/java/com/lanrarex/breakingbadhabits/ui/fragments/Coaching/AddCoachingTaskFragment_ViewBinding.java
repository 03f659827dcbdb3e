/*
 * Connects AddCoachingTaskFragment to its inflated layout. The constructor looks up each required
 * view by id, casts it to the field's type and stores it on the fragment, then wires the delete
 * and back buttons to the fragment's handlers through debounced click listeners. unbind undoes all
 * of this and may run only once per binding.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.Coaching;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.CustomViewPager;
import com.lanrarex.breakingbadhabits.LatoLightTextView;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;

public class AddCoachingTaskFragment_ViewBinding implements Unbinder {
  private AddCoachingTaskFragment target;

  /**
   * Kept so unbind can detach the click listeners after the fragment's own fields are cleared.
   */
  private View deleteTaskBtnView;
  private View backBtnView;

  public AddCoachingTaskFragment_ViewBinding(final AddCoachingTaskFragment target, View source) {
    this.target = target;

    View view;
    target.taskName = Utils.findRequiredViewAsType(source, R.id.taskName, "field 'taskName'", LatoMediumTextView.class);
    // The delete button is both a field and a click source, so it is found once as a plain View,
    // cast for the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.deleteTaskBtn, "field 'deleteTaskBtn' and method 'deleteTaskBtnClicked'");
    target.deleteTaskBtn = Utils.castView(view, R.id.deleteTaskBtn, "field 'deleteTaskBtn'", ImageView.class);
    deleteTaskBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteTaskBtnClicked();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.dueDateText = Utils.findRequiredViewAsType(source, R.id.dueDateText, "field 'dueDateText'", LatoRegularTextView.class);
    target.assignedByText = Utils.findRequiredViewAsType(source, R.id.assignedByText, "field 'assignedByText'", LatoLightTextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", CustomViewPager.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", LatoLightTextView.class);
    target.habitDayText = Utils.findRequiredViewAsType(source, R.id.habitDayText, "field 'habitDayText'", LatoLightTextView.class);
    // The back button has no field on the fragment; it is only looked up to receive the listener.
    view = Utils.findRequiredView(source, R.id.backBtn, "method 'back'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  /**
   * A subclass that overrides unbind must call this version so the fields and listeners are still
   * cleared.
   */
  @CallSuper
  @Override
  public void unbind() {
    AddCoachingTaskFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes a second unbind call throw instead of touching
    // the views again.
    this.target = null;

    target.taskName = null;
    target.deleteTaskBtn = null;
    target.progressBar = null;
    target.dueDateText = null;
    target.assignedByText = null;
    target.viewPager = null;
    target.description = null;
    target.habitDayText = null;

    deleteTaskBtnView.setOnClickListener(null);
    deleteTaskBtnView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
