/*
 * Connects CoachCreateBetFragment to its inflated view. It fills the grid, Next button, help image
 * and time-zone label fields, and sends clicks on Next and on the time-zone selector to goNext and
 * selectTimeZone. unbind() nulls those fields and removes both listeners.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.Coaching.taskBetOnboarding;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoHeavyButton;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.R;

public class CoachCreateBetFragment_ViewBinding implements Unbinder {
  private CoachCreateBetFragment target;

  private View view2131298001;

  private View view2131298638;

  public CoachCreateBetFragment_ViewBinding(final CoachCreateBetFragment target, View source) {
    this.target = target;

    View view;
    // The grid is only a field; its item clicks are handled inside the fragment.
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView1, "field 'gridView'", GridView.class);
    // Next is both a field and a click target, so one lookup is cast to LatoHeavyButton and also
    // given the goNext listener.
    view = Utils.findRequiredView(source, R.id.next, "field 'nextBtn' and method 'goNext'");
    target.nextBtn = Utils.castView(view, R.id.next, "field 'nextBtn'", LatoHeavyButton.class);
    view2131298001 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goNext();
      }
    });
    target.introHelp = Utils.findRequiredViewAsType(source, R.id.introHelp, "field 'introHelp'", ImageView.class);
    target.timeZoneText = Utils.findRequiredViewAsType(source, R.id.timeZoneText, "field 'timeZoneText'", LatoMediumTextView.class);
    // The selector only receives a listener, so it has no fragment field to clear later.
    view = Utils.findRequiredView(source, R.id.selectTimeZone, "method 'selectTimeZone'");
    view2131298638 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectTimeZone();
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy keeps the target reachable while its fields are cleared after this.target is
    // nulled.
    CoachCreateBetFragment target = this.target;
    // Unbinding twice fails immediately instead of reaching a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridView = null;
    target.nextBtn = null;
    target.introHelp = null;
    target.timeZoneText = null;

    // Removing the listeners stops the views from holding the anonymous listeners that reference
    // the fragment.
    view2131298001.setOnClickListener(null);
    view2131298001 = null;
    view2131298638.setOnClickListener(null);
    view2131298638 = null;
  }
}
