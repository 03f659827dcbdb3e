/*
 * Connects AppsFragment's annotated fields and click handlers to the views under the given source,
 * and undoes that in unbind. The constructor looks up each required view by id, casting where the
 * fragment field has a specific type, and stores six views into the fragment. It also sets a
 * debounced click listener on seven views, each calling the matching fragment method. Those
 * clickable views are kept here so unbind can clear their listeners.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoRegularButton;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;

public class AppsFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how unbind detects a second call.
   */
  private AppsFragment target;

  /**
   * Kept only so unbind can remove its click listener. The same holds for the other View fields.
   */
  private View updateTextView;

  private View upgradeBtnView;

  private View fbIconView;

  private View slackIconView;

  private View chromeIconView;

  private View iftttIconView;

  private View unlockedView;

  public AppsFragment_ViewBinding(final AppsFragment target, View source) {
    this.target = target;

    // ButterKnife's required lookups throw when the id is absent under source. The quoted
    // description is used in that error message.
    target.appsOverlay = Utils.findRequiredViewAsType(source, R.id.apps_overlay, "field 'appsOverlay'", RelativeLayout.class);
    View view;
    // One view serves both as the updateText field and as the click target for startUpdate.
    view = Utils.findRequiredView(source, R.id.update_text, "field 'updateText' and method 'startUpdate'");
    target.updateText = Utils.castView(view, R.id.update_text, "field 'updateText'", LatoRegularTextView.class);
    updateTextView = view;
    // DebouncingOnClickListener ignores clicks that arrive too soon after one it has handled, so a
    // quick double tap does not run startUpdate twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startUpdate();
      }
    });
    target.mainUpgradeLayout = Utils.findRequiredViewAsType(source, R.id.mainUpgradelayout, "field 'mainUpgradeLayout'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.apps_progressbar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.upgradeBtn, "field 'upgradeBtn' and method 'upgradeBtn'");
    target.upgradeBtn = Utils.castView(view, R.id.upgradeBtn, "field 'upgradeBtn'", LatoRegularButton.class);
    upgradeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.upgradeBtn();
      }
    });
    // The icon views have no field in the fragment; only their clicks are bound.
    view = Utils.findRequiredView(source, R.id.fb_icon, "method 'fbIcon'");
    fbIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fbIcon();
      }
    });
    view = Utils.findRequiredView(source, R.id.slack_icon, "method 'slackIcon'");
    slackIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.slackIcon();
      }
    });
    view = Utils.findRequiredView(source, R.id.chrome_icon, "method 'chromeIcon'");
    chromeIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chromeIcon();
      }
    });
    view = Utils.findRequiredView(source, R.id.ifttt_icon, "method 'iftttIcon'");
    iftttIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iftttIcon();
      }
    });
    view = Utils.findRequiredView(source, R.id.unlocked, "method 'unlockedIcon'");
    unlockedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.unlockedIcon();
      }
    });
  }

  @Override
  public void unbind() {
    AppsFragment target = this.target;
    // A second call fails at once instead of clearing listeners on views already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields stops the fragment from keeping the old view hierarchy
    // reachable.
    target.appsOverlay = null;
    target.updateText = null;
    target.mainUpgradeLayout = null;
    target.toolbar = null;
    target.progressBar = null;
    target.upgradeBtn = null;

    updateTextView.setOnClickListener(null);
    updateTextView = null;
    upgradeBtnView.setOnClickListener(null);
    upgradeBtnView = null;
    fbIconView.setOnClickListener(null);
    fbIconView = null;
    slackIconView.setOnClickListener(null);
    slackIconView = null;
    chromeIconView.setOnClickListener(null);
    chromeIconView = null;
    iftttIconView.setOnClickListener(null);
    iftttIconView = null;
    unlockedView.setOnClickListener(null);
    unlockedView = null;
  }
}
