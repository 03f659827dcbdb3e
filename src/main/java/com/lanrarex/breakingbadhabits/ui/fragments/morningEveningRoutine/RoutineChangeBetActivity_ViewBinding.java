/*
 * Wires RoutineChangeBetActivity's view fields and click handlers to views found under a root
 * view, and undoes that wiring in unbind. The constructor looks up each view by id and stores it
 * on the target. For the four clickable views (end time, start time, back and quit) it installs
 * listeners that call the matching target method and suppress rapid repeated taps. unbind nulls
 * the target's fields and removes those listeners. A binding is single use: unbind clears the
 * target reference, so a second call throws.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.morningEveningRoutine;

import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.R;

public class RoutineChangeBetActivity_ViewBinding implements Unbinder {
  private RoutineChangeBetActivity target;

  @UiThread
  public RoutineChangeBetActivity_ViewBinding(RoutineChangeBetActivity target) {
    // Uses the window's decor view as the search root, so this form finds the views only once the
    // activity's content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RoutineChangeBetActivity_ViewBinding(RoutineChangeBetActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent under source or the view has a different
    // type, so a layout change fails here rather than as a later null field.
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView1, "field 'gridView'", GridView.class);
    target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.endTimeDuration, "field 'endTimeDuration' and method 'clickEndTime'");
    target.endTimeDuration = Utils.castView(view, R.id.endTimeDuration, "field 'endTimeDuration'", LatoMediumTextView.class);
    // The clickable views are kept in view2 to view5 so unbind can detach their listeners; view is
    // only a scratch reference reused between lookups.
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEndTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.startTimeDuration, "field 'startTimeDuration' and method 'clickStartTime'");
    target.startTimeDuration = Utils.castView(view, R.id.startTimeDuration, "field 'startTimeDuration'", LatoMediumTextView.class);
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickStartTime();
      }
    });
    target.timeDurationLayout = Utils.findRequiredViewAsType(source, R.id.timeDurationLayout, "field 'timeDurationLayout'", RelativeLayout.class);

      view = Utils.findRequiredView(source, R.id.backBtn, "method 'back'");
      view4 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
              target.back();
          }
      });

      view = Utils.findRequiredView(source, R.id.quitBtn, "method 'quitBtn'");
      view5 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
              target.quitBtn();
          }
      });
  }

  @Override
  @CallSuper
  public void unbind() {
    RoutineChangeBetActivity target = this.target;
    // Nulling target before anything else makes a repeated unbind fail at this check instead of
    // clearing fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridView = null;
    target.main = null;
    target.progressBar = null;
    target.endTimeDuration = null;
    target.startTimeDuration = null;
    target.timeDurationLayout = null;

    // Removing each listener drops the anonymous class's link to the old target, so the views no
    // longer keep it reachable.
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
    view5.setOnClickListener(null);
    view5 = null;
  }
  private View view, view2, view3, view4, view5;
}
