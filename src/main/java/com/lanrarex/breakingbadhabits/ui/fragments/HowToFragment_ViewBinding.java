/*
 * Connects HowToFragment's toolbar, divider and topLayout fields, and its liveChat handler, to
 * views in the inflated layout, and undoes this on unbind. The constructor looks up each view by
 * id and fails if one is missing or has the wrong type. It keeps the live-chat view so that unbind
 * can remove that view's listener. unbind nulls target first, so a second call throws.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.R;

public class HowToFragment_ViewBinding implements Unbinder {
  private HowToFragment target;

  /**
   * Kept only so that unbind can detach the listener; the fragment has no field for this view.
   */
  private View view2131297786;

  public HowToFragment_ViewBinding(final HowToFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarDivider = Utils.findRequiredViewAsType(source, R.id.toolbarDivider, "field 'toolbarDivider'", ImageView.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.liveChatLayout, "method 'liveChat'");
    view2131297786 = view;
    // The debounced listener drops a repeat tap that arrives before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.liveChat();
      }
    });
  }

  @Override
  public void unbind() {
    HowToFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarDivider = null;
    target.topLayout = null;

    view2131297786.setOnClickListener(null);
    view2131297786 = null;
  }
}
