/*
 * Looks up each required view under the source view and assigns it to CommunityFragment's fields,
 * attaching debounced click handlers to the plus and upgrade buttons. Those two clickable views
 * are also kept here so unbind() can detach their listeners. unbind() nulls every bound field and
 * throws if the bindings were already cleared.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lanrarex.breakingbadhabits.LatoRegularButton;
import com.lanrarex.breakingbadhabits.R;

public class CommunityFragment_ViewBinding implements Unbinder {
  private CommunityFragment target;

  /**
   * Held only so unbind() can remove the listeners set in the constructor.
   */
  private View plusBtnRef;
  private View upgradeBtnRef;

  public CommunityFragment_ViewBinding(final CommunityFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing, so the fragment's layout must contain all seven
    // views.
    view = Utils.findRequiredView(source, R.id.communityProgressbar, "field 'progressBar'");
    target.progressBar = Utils.castView(view, R.id.communityProgressbar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.community_list, "field 'listView'");
    target.listView = Utils.castView(view, R.id.community_list, "field 'listView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = Utils.castView(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = Utils.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.mainUpgradelayout, "field 'mainUpgradeLayout'");
    target.mainUpgradeLayout = Utils.castView(view, R.id.mainUpgradelayout, "field 'mainUpgradeLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.plus_community, "field 'plusBtn' and method 'showSubscribeDialog'");
    target.plusBtn = Utils.castView(view, R.id.plus_community, "field 'plusBtn'", FloatingActionButton.class);
    plusBtnRef = view;
    // DebouncingOnClickListener ignores clicks that arrive before the main thread has handled the
    // previous one, so a fast double tap calls showSubscribeDialog() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showSubscribeDialog();
      }
    });
    // The field and the handler share the name upgradeBtn: the field receives the button, and the
    // method runs on click.
    view = Utils.findRequiredView(source, R.id.upgradeBtn, "field 'upgradeBtn' and method 'upgradeBtn'");
    target.upgradeBtn = Utils.castView(view, R.id.upgradeBtn, "field 'upgradeBtn'", LatoRegularButton.class);
    upgradeBtnRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.upgradeBtn();
      }
    });
  }

  @Override
  public void unbind() {
    CommunityFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before anything else makes a repeat call fail at the check above.
    this.target = null;

    target.progressBar = null;
    target.listView = null;
    target.toolbar = null;
    target.swipeRefreshLayout = null;
    target.mainUpgradeLayout = null;
    target.plusBtn = null;
    target.upgradeBtn = null;

    // Both references are non-null here because the constructor either sets them or throws.
    plusBtnRef.setOnClickListener(null);
    plusBtnRef = null;
    upgradeBtnRef.setOnClickListener(null);
    upgradeBtnRef = null;
  }
}
