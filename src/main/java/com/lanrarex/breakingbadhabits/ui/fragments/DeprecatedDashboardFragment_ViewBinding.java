/*
 * Binds the fields of DeprecatedDashboardFragment to views in its layout and connects two click
 * targets: see_all_new to seeAllNew and see_all_log to openLogs. Each field gets the view with the
 * matching id, cast to the field's type. A missing or mistyped view fails with the given
 * description. unbind sets every bound field to null, removes both click listeners, and throws
 * IllegalStateException if called again.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoRegularButton;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;

public class DeprecatedDashboardFragment_ViewBinding implements Unbinder {
  /**
   * Reference used by unbind; it is null once the bindings are cleared.
   */
  private DeprecatedDashboardFragment target;

  /**
   * Held only so unbind can remove the listener from the see_all_new view.
   */
  private View seeAllNewView;

  /**
   * see_all_log has no field in the fragment, so this is the only reference kept to that view.
   */
  private View seeAllLogView;

  public DeprecatedDashboardFragment_ViewBinding(final DeprecatedDashboardFragment target,
      View source) {
    this.target = target;

    View view;
    target.habitQuoteText = Utils.findRequiredViewAsType(source, R.id.habit_qoute_dashb, "field 'habitQuoteText'", LatoRegularTextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.dashboard_progressbar, "field 'progressBar'", ProgressBar.class);
    target.pendingListViewNew = Utils.findRequiredViewAsType(source, R.id.checkIn_pending_list_new, "field 'pendingListViewNew'", ListView.class);
    target.pendingCourseTitle = Utils.findRequiredViewAsType(source, R.id.checkin_pending_text_new, "field 'pendingCourseTitle'", LatoRegularTextView.class);
    target.pendingListLayoutNew = Utils.findRequiredViewAsType(source, R.id.pendingNew, "field 'pendingListLayoutNew'", RelativeLayout.class);
    // see_all_new is stored in seeAllBtnNew, cast to LatoRegularButton, and is also the seeAllNew
    // click target, so it is found once and reused.
    view = Utils.findRequiredView(source, R.id.see_all_new, "field 'seeAllBtnNew' and method 'seeAllNew'");
    target.seeAllBtnNew = Utils.castView(view, R.id.see_all_new, "field 'seeAllBtnNew'", LatoRegularButton.class);
    seeAllNewView = view;
    // Debounced listener, so a quick repeat tap does not call seeAllNew twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.seeAllNew();
      }
    });
    target.logsLayout = Utils.findRequiredViewAsType(source, R.id.logs, "field 'logsLayout'", RelativeLayout.class);
    target.lastLogIcon = Utils.findRequiredViewAsType(source, R.id.last_push_icon, "field 'lastLogIcon'", ImageView.class);
    target.lastAlertText = Utils.findRequiredViewAsType(source, R.id.last_push_text, "field 'lastAlertText'", LatoRegularTextView.class);
    target.lastAlertType = Utils.findRequiredViewAsType(source, R.id.last_alert_type, "field 'lastAlertType'", LatoRegularTextView.class);
    target.lastAlertTitle = Utils.findRequiredViewAsType(source, R.id.last_alert_title, "field 'lastAlertTitle'", LatoRegularTextView.class);
    target.lastAlertLayout = Utils.findRequiredViewAsType(source, R.id.last_log_alert, "field 'lastAlertLayout'", RelativeLayout.class);
    target.secLastAlertText = Utils.findRequiredViewAsType(source, R.id.sl_push_text, "field 'secLastAlertText'", LatoRegularTextView.class);
    target.secLastAlertType = Utils.findRequiredViewAsType(source, R.id.sl_alert_type, "field 'secLastAlertType'", LatoRegularTextView.class);
    target.secLastAlertTitle = Utils.findRequiredViewAsType(source, R.id.sl_alert_title, "field 'secLastAlertTitle'", LatoRegularTextView.class);
    target.secondLastAlertLayout = Utils.findRequiredViewAsType(source, R.id.second_last_alert_layout, "field 'secondLastAlertLayout'", RelativeLayout.class);
    target.secLastLogIcon = Utils.findRequiredViewAsType(source, R.id.sl_push_icon, "field 'secLastLogIcon'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Found only for its click, yet findRequiredView still fails if the id is absent from the
    // layout.
    view = Utils.findRequiredView(source, R.id.see_all_log, "method 'openLogs'");
    seeAllLogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openLogs();
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy lets the fields be cleared after this.target is set to null.
    DeprecatedDashboardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.habitQuoteText = null;
    target.progressBar = null;
    target.pendingListViewNew = null;
    target.pendingCourseTitle = null;
    target.pendingListLayoutNew = null;
    target.seeAllBtnNew = null;
    target.logsLayout = null;
    target.lastLogIcon = null;
    target.lastAlertText = null;
    target.lastAlertType = null;
    target.lastAlertTitle = null;
    target.lastAlertLayout = null;
    target.secLastAlertText = null;
    target.secLastAlertType = null;
    target.secLastAlertTitle = null;
    target.secondLastAlertLayout = null;
    target.secLastLogIcon = null;
    target.toolbar = null;

    // Detaching both listeners stops the views from calling seeAllNew or openLogs on a fragment
    // whose bindings are gone.
    seeAllNewView.setOnClickListener(null);
    seeAllNewView = null;
    seeAllLogView.setOnClickListener(null);
    seeAllLogView = null;
  }
}
