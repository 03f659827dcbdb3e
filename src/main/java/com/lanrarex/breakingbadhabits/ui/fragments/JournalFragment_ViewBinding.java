/*
 * Binds JournalFragment's views and click handlers to the inflated journal layout, and releases
 * them on unbind. The constructor fills twenty-two fields by id and puts debounced click listeners
 * on nine views. Eight of those nine are also stored in fragment fields, while the gotIt view only
 * gets a handler. unbind nulls all twenty-two fields, then removes each of the nine listeners.
 * Because the constructor assigns the fields directly, JournalFragment's bound fields and handler
 * methods must stay visible within this package.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoBoldTextView;
import com.lanrarex.breakingbadhabits.LatoHeavyTextView;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;

public class JournalFragment_ViewBinding implements Unbinder {
  private JournalFragment target;

  /**
   * These nine private View fields, one per listened view, exist only so that unbind can clear
   * each listener. The fragment's own fields may point to the same views, but unbind does not rely
   * on them.
   */
  private View view2131297063;

  private View view2131297062;

  private View view2131297064;

  private View view2131297789;

  private View view2131297060;

  private View view2131297061;

  private View view2131297842;

  private View view2131297837;

  private View view2131296628;

  public JournalFragment_ViewBinding(final JournalFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type. The journal layout must
    // therefore supply every one of these ids, including howToJournal and toolbarDivider.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.urgeSwitch = Utils.findRequiredViewAsType(source, R.id.urgeSwitch, "field 'urgeSwitch'", Switch.class);
    target.habitSwitch = Utils.findRequiredViewAsType(source, R.id.habitSwitch, "field 'habitSwitch'", Switch.class);
    target.howToJournalLayout = Utils.findRequiredViewAsType(source, R.id.howToJournal, "field 'howToJournalLayout'", LinearLayout.class);
    target.dateText = Utils.findRequiredViewAsType(source, R.id.dateText, "field 'dateText'", LatoMediumTextView.class);
    target.habitCount = Utils.findRequiredViewAsType(source, R.id.activity_habit_count, "field 'habitCount'", LatoHeavyTextView.class);
    target.urgesCountText = Utils.findRequiredViewAsType(source, R.id.activity_urges_count, "field 'urgesCountText'", LatoHeavyTextView.class);
    target.noteCountText = Utils.findRequiredViewAsType(source, R.id.activity_note_count, "field 'noteCountText'", LatoHeavyTextView.class);
    target.zapOnUrgeIcon = Utils.findRequiredViewAsType(source, R.id.zapOnUrgeIcon, "field 'zapOnUrgeIcon'", ImageView.class);
    target.zapOnHabitIcon = Utils.findRequiredViewAsType(source, R.id.zapOnHabitIcon, "field 'zapOnHabitIcon'", ImageView.class);
    // The view is found once and then used twice: castView stores it in the field as an ImageView,
    // and the same object receives the listener.
    view = Utils.findRequiredView(source, R.id.urgeMinusBtn, "field 'urgeMinusBtn' and method 'urgesMinusClicked'");
    target.urgeMinusBtn = Utils.castView(view, R.id.urgeMinusBtn, "field 'urgeMinusBtn'", ImageView.class);
    view2131297063 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.urgesMinusClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.habitMinusBtn, "field 'habitMinusBtn' and method 'habitMinusClicked'");
    target.habitMinusBtn = Utils.castView(view, R.id.habitMinusBtn, "field 'habitMinusBtn'", ImageView.class);
    view2131297062 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.habitMinusClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.noteMinusBtn, "field 'noteMinusBtn' and method 'noteMinusClicked'");
    target.noteMinusBtn = Utils.castView(view, R.id.noteMinusBtn, "field 'noteMinusBtn'", ImageView.class);
    view2131297064 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.noteMinusClicked();
      }
    });
    // Layout ids and names differ here: id urgeBtn fills field urgePlusBtn and calls method
    // urgeBtn. Renaming the id, field or method must keep this mapping.
    view = Utils.findRequiredView(source, R.id.urgeBtn, "field 'urgePlusBtn' and method 'urgeBtn'");
    target.urgePlusBtn = Utils.castView(view, R.id.urgeBtn, "field 'urgePlusBtn'", ImageView.class);
    view2131297789 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.urgeBtn();
      }
    });
    // Id habitBtn fills habitPlusBtn, and a tap calls habitCheckIn.
    view = Utils.findRequiredView(source, R.id.habitBtn, "field 'habitPlusBtn' and method 'habitCheckIn'");
    target.habitPlusBtn = Utils.castView(view, R.id.habitBtn, "field 'habitPlusBtn'", ImageView.class);
    view2131297060 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.habitCheckIn();
      }
    });
    // Id noteBtn fills notePlusBtn, and a tap calls openNote.
    view = Utils.findRequiredView(source, R.id.noteBtn, "field 'notePlusBtn' and method 'openNote'");
    target.notePlusBtn = Utils.castView(view, R.id.noteBtn, "field 'notePlusBtn'", ImageView.class);
    view2131297061 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openNote();
      }
    });
    // These arrows are LinearLayouts rather than ImageViews. The backward arrow calls
    // showLastDaysActivities, and the forward arrow below calls showHabitNextActivity.
    view = Utils.findRequiredView(source, R.id.habitBackwardArrow, "field 'habitBackwardArrow' and method 'showLastDaysActivities'");
    target.habitBackwardArrow = Utils.castView(view, R.id.habitBackwardArrow, "field 'habitBackwardArrow'", LinearLayout.class);
    view2131297842 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showLastDaysActivities();
      }
    });
    view = Utils.findRequiredView(source, R.id.habitForwardArrow, "field 'habitForwardArrow' and method 'showHabitNextActivity'");
    target.habitForwardArrow = Utils.castView(view, R.id.habitForwardArrow, "field 'habitForwardArrow'", LinearLayout.class);
    view2131297837 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showHabitNextActivity();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.timeAgoText = Utils.findRequiredViewAsType(source, R.id.timeAgoText, "field 'timeAgoText'", LatoRegularTextView.class);
    target.habitGoalNameCheckInPanel = Utils.findRequiredViewAsType(source, R.id.habitGoalNameCheckInPanel, "field 'habitGoalNameCheckInPanel'", LatoBoldTextView.class);
    target.toolbarDivider = Utils.findRequiredViewAsType(source, R.id.toolbarDivider, "field 'toolbarDivider'", ImageView.class);
    // gotIt has no fragment field, only the gotItClicked handler. Its view is still kept in
    // view2131296628 so that unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.gotIt, "method 'gotItClicked'");
    view2131296628 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotItClicked();
      }
    });
  }

  @Override
  public void unbind() {
    JournalFragment target = this.target;
    // target is cleared before any field, so a second unbind call throws here instead of touching
    // the already nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.urgeSwitch = null;
    target.habitSwitch = null;
    target.howToJournalLayout = null;
    target.dateText = null;
    target.habitCount = null;
    target.urgesCountText = null;
    target.noteCountText = null;
    target.zapOnUrgeIcon = null;
    target.zapOnHabitIcon = null;
    target.urgeMinusBtn = null;
    target.habitMinusBtn = null;
    target.noteMinusBtn = null;
    target.urgePlusBtn = null;
    target.habitPlusBtn = null;
    target.notePlusBtn = null;
    target.habitBackwardArrow = null;
    target.habitForwardArrow = null;
    target.progressBar = null;
    target.timeAgoText = null;
    target.habitGoalNameCheckInPanel = null;
    target.toolbarDivider = null;

    // Listeners are removed after the fields are nulled. This works because the private view
    // fields still hold the views.
    view2131297063.setOnClickListener(null);
    view2131297063 = null;
    view2131297062.setOnClickListener(null);
    view2131297062 = null;
    view2131297064.setOnClickListener(null);
    view2131297064 = null;
    view2131297789.setOnClickListener(null);
    view2131297789 = null;
    view2131297060.setOnClickListener(null);
    view2131297060 = null;
    view2131297061.setOnClickListener(null);
    view2131297061 = null;
    view2131297842.setOnClickListener(null);
    view2131297842 = null;
    view2131297837.setOnClickListener(null);
    view2131297837 = null;
    view2131296628.setOnClickListener(null);
    view2131296628 = null;
  }
}
