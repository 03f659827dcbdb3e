/*
 * Binds an EditMyHabitFragment to its layout. It fills the fragment's @BindView fields and
 * attaches debounced click listeners to the habit and reminders rows, which call
 * openHabitChangePage and openReminders. The two rows have no fragment fields, so they are kept
 * only here, where unbind can clear their listeners. unbind can run only once.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;

public class EditMyHabitFragment_ViewBinding implements Unbinder {
  private EditMyHabitFragment target;

  /**
   * References to the two clickable rows, held so unbind can remove their listeners.
   */
  private View habitLayoutView;

  private View remindersLayoutView;

  public EditMyHabitFragment_ViewBinding(final EditMyHabitFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.habitName = Utils.findRequiredViewAsType(source, R.id.habitName, "field 'habitName'", LatoRegularTextView.class);
    target.habitAddText = Utils.findRequiredViewAsType(source, R.id.habitAddText, "field 'habitAddText'", LatoRegularTextView.class);
    target.reminderAddText = Utils.findRequiredViewAsType(source, R.id.reminderAddText, "field 'reminderAddText'", LatoRegularTextView.class);
    target.peopleCount = Utils.findRequiredViewAsType(source, R.id.peopleCount, "field 'peopleCount'", LatoRegularTextView.class);
    target.toolbarDivider = Utils.findRequiredViewAsType(source, R.id.toolbarDivider, "field 'toolbarDivider'", ImageView.class);
    // A missing habitLayout makes findRequiredView throw IllegalStateException, with this
    // description in the message.
    view = Utils.findRequiredView(source, R.id.habitLayout, "method 'openHabitChangePage'");
    habitLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openHabitChangePage();
      }
    });
    view = Utils.findRequiredView(source, R.id.remindersLayout, "method 'openReminders'");
    remindersLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openReminders();
      }
    });
  }

  @Override
  public void unbind() {
    EditMyHabitFragment target = this.target;
    // The target is set to null right after this check, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.habitName = null;
    target.habitAddText = null;
    target.reminderAddText = null;
    target.peopleCount = null;
    target.toolbarDivider = null;

    habitLayoutView.setOnClickListener(null);
    habitLayoutView = null;
    remindersLayoutView.setOnClickListener(null);
    remindersLayoutView = null;
  }
}
