/*
 * Fills LandingPageFragment's surface and layout fields from the inflated landing layout and wires
 * the login and discover buttons to loginClicked and discoverClicked, undoing both on unbind. The
 * two button views are kept in private fields only so that unbind can remove their listeners,
 * since the fragment has no fields for them. unbind nulls target before anything else, so a second
 * call throws IllegalStateException.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.R;

public class LandingPageFragment_ViewBinding implements Unbinder {
  private LandingPageFragment target;

  private View view2131297806;

  private View view2131297048;

  public LandingPageFragment_ViewBinding(final LandingPageFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, so the landing layout
    // must provide surface, videoLayout and upperLayout.
    target.surfaceViewFrame = Utils.findRequiredViewAsType(source, R.id.surface, "field 'surfaceViewFrame'", SurfaceView.class);
    target.videoLayout = Utils.findRequiredViewAsType(source, R.id.videoLayout, "field 'videoLayout'", RelativeLayout.class);
    target.upperLayout = Utils.findRequiredViewAsType(source, R.id.upperLayout, "field 'upperLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.loginBtn, "method 'loginClicked'");
    view2131297806 = view;
    // The debounced listener drops a repeat tap that arrives before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.discoverBtn, "method 'discoverClicked'");
    view2131297048 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.discoverClicked();
      }
    });
  }

  @Override
  public void unbind() {
    LandingPageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.surfaceViewFrame = null;
    target.videoLayout = null;
    target.upperLayout = null;

    // Listeners are removed through the stored views, since target's fields never referred to
    // these buttons.
    view2131297806.setOnClickListener(null);
    view2131297806 = null;
    view2131297048.setOnClickListener(null);
    view2131297048 = null;
  }
}
