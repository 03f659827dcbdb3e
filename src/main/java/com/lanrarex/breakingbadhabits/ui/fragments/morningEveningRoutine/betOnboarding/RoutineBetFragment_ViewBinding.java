/*
 * Connects a RoutineBetFragment to its inflated layout using ButterKnife. The constructor finds
 * six views by id and assigns them to the fragment's fields. It also gives four of them debounced
 * click listeners that forward to goNext, openHelp, clickEndTime and clickStartTime. Those four
 * views are also kept in private fields so that unbind can detach their listeners later.
 * Constructing the binding sets up everything at once, and unbind is meant to be called once
 * afterwards.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.morningEveningRoutine.betOnboarding;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoHeavyButton;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.R;

public class RoutineBetFragment_ViewBinding implements Unbinder {
  private RoutineBetFragment target;

  private View nextView;

  private View introHelpView;

  private View endTimeView;

  private View startTimeView;

  public RoutineBetFragment_ViewBinding(final RoutineBetFragment target, View source) {
    this.target = target;

    View view;
    // The lookup fails with an exception if the id is absent from the layout or the view is not a
    // GridView, and the quoted description names the field in that message.
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView1, "field 'gridView'", GridView.class);
    // A single lookup serves both the nextBtn field and the goNext click handler, and castView
    // then checks that the same view is a LatoHeavyButton.
    view = Utils.findRequiredView(source, R.id.next, "field 'nextBtn' and method 'goNext'");
    target.nextBtn = Utils.castView(view, R.id.next, "field 'nextBtn'", LatoHeavyButton.class);
    nextView = view;
    // The debouncing listener drops a repeat tap that arrives before the first one has been
    // handled, so one double tap calls goNext only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.introHelp, "field 'introHelp' and method 'openHelp'");
    target.introHelp = Utils.castView(view, R.id.introHelp, "field 'introHelp'", ImageView.class);
    introHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openHelp();
      }
    });
    view = Utils.findRequiredView(source, R.id.endTimeDuration, "field 'endTimeDuration' and method 'clickEndTime'");
    target.endTimeDuration = Utils.castView(view, R.id.endTimeDuration, "field 'endTimeDuration'", LatoMediumTextView.class);
    endTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEndTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.startTimeDuration, "field 'startTimeDuration' and method 'clickStartTime'");
    target.startTimeDuration = Utils.castView(view, R.id.startTimeDuration, "field 'startTimeDuration'", LatoMediumTextView.class);
    startTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickStartTime();
      }
    });
    target.timeDurationLayout = Utils.findRequiredViewAsType(source, R.id.timeDurationLayout, "field 'timeDurationLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    RoutineBetFragment target = this.target;
    // The target is copied to a local before the field is cleared, so the lines below can still
    // null its view fields, and a second call throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridView = null;
    target.nextBtn = null;
    target.introHelp = null;
    target.endTimeDuration = null;
    target.startTimeDuration = null;
    target.timeDurationLayout = null;

    // Each listener is removed before the view reference is dropped, so a click after unbind
    // cannot reach the fragment.
    nextView.setOnClickListener(null);
    nextView = null;
    introHelpView.setOnClickListener(null);
    introHelpView = null;
    endTimeView.setOnClickListener(null);
    endTimeView = null;
    startTimeView.setOnClickListener(null);
    startTimeView = null;
  }
}
