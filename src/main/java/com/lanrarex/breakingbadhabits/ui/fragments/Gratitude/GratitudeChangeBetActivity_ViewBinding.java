/*
 * Binds GratitudeChangeBetActivity's view fields and twelve click handlers to its layout. The
 * one-argument constructor uses the window's decor view as the root. The two-argument constructor
 * finds each view by id, casts it, stores it in the activity, and attaches debouncing listeners
 * that call the matching activity methods. Each clickable view is also kept in a field here, so
 * that unbind can detach its listener after the activity's fields have been nulled. unbind may run
 * only once per binder.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.Gratitude;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoHeavyButton;
import com.lanrarex.breakingbadhabits.LatoLightTextView;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;

public class GratitudeChangeBetActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value means the bindings were already
   * released.
   */
  private GratitudeChangeBetActivity target;

  /**
   * These fields hold only views that have click listeners, most of which are not stored on the
   * activity. Keeping them here is what lets unbind detach every listener.
   */
  private View viewQuitBtn;

  private View viewReminderSettingBtn;

  private View viewHelpCommit;

  private View viewWageTab;

  private View viewResultsTab;

  private View viewPlayersTab;

  private View viewUpdateAmountBtn;

  private View viewCrossCommitBtn;

  private View viewGotItBtn;

  private View viewBackPaymentRules;

  private View viewSeePaymentRulesLayout;

  private View viewBack;

  @UiThread
  public GratitudeChangeBetActivity_ViewBinding(GratitudeChangeBetActivity target) {
    // The decor view is the root of the activity's window, so every id in its content layout can
    // be found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GratitudeChangeBetActivity_ViewBinding(final GratitudeChangeBetActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup fails with a message naming the field if the id is missing or the view is
    // another type. Fields assigned before a failing lookup stay set on the activity.
    target.paymentRulesLayout = Utils.findRequiredViewAsType(source, R.id.paymentRulesLayout, "field 'paymentRulesLayout'", RelativeLayout.class);
    target.updateBetLayout = Utils.findRequiredViewAsType(source, R.id.updateBetLayout, "field 'updateBetLayout'", RelativeLayout.class);
    target.selectAmountText = Utils.findRequiredViewAsType(source, R.id.selectAmountText, "field 'selectAmountText'", LatoMediumTextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.settingsLayout = Utils.findRequiredViewAsType(source, R.id.settingslayout, "field 'settingsLayout'", RelativeLayout.class);
    // quitBtn is both a field and a click target, so the view is looked up once, then cast for the
    // field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.quitBtn, "field 'quitBtn' and method 'quitBtn'");
    target.quitBtn = Utils.castView(view, R.id.quitBtn, "field 'quitBtn'", LatoHeavyButton.class);
    viewQuitBtn = view;
    // The debouncing listener suppresses rapid repeat taps, so one burst of taps calls quitBtn
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.quitBtn();
      }
    });
    target.quitDetail = Utils.findRequiredViewAsType(source, R.id.quitDetail, "field 'quitDetail'", LatoMediumTextView.class);
    target.resultsLayout = Utils.findRequiredViewAsType(source, R.id.resultsLayout, "field 'resultsLayout'", LinearLayout.class);
    target.playersLayout = Utils.findRequiredViewAsType(source, R.id.playersLayout, "field 'playersLayout'", LinearLayout.class);
    target.resultListView = Utils.findRequiredViewAsType(source, R.id.resultList, "field 'resultListView'", ListView.class);
    target.playersListView = Utils.findRequiredViewAsType(source, R.id.playersList, "field 'playersListView'", ListView.class);
    target.totalLossText = Utils.findRequiredViewAsType(source, R.id.totalLoss, "field 'totalLossText'", LatoLightTextView.class);
    target.totalWonText = Utils.findRequiredViewAsType(source, R.id.totalWon, "field 'totalWonText'", LatoLightTextView.class);
    target.totalPot = Utils.findRequiredViewAsType(source, R.id.totalPot, "field 'totalPot'", LatoLightTextView.class);
    target.totalPlayers = Utils.findRequiredViewAsType(source, R.id.totalPlayers, "field 'totalPlayers'", LatoLightTextView.class);
    target.resultsDivider = Utils.findRequiredViewAsType(source, R.id.resultsDivider, "field 'resultsDivider'", ImageView.class);
    target.wageDivider = Utils.findRequiredViewAsType(source, R.id.wageDivider, "field 'wageDivider'", ImageView.class);
    target.playersDivider = Utils.findRequiredViewAsType(source, R.id.playersDivider, "field 'playersDivider'", ImageView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView1, "field 'gridView'", GridView.class);
    target.paymentConnectedLayout = Utils.findRequiredViewAsType(source, R.id.paymentConnectedLayout, "field 'paymentConnectedLayout'", RelativeLayout.class);
    target.dayTimeTextReminder = Utils.findRequiredViewAsType(source, R.id.dayTimeTextReminder, "field 'dayTimeTextReminder'", LatoRegularTextView.class);
    target.daysTextReminder = Utils.findRequiredViewAsType(source, R.id.daysTextReminder, "field 'daysTextReminder'", LatoRegularTextView.class);
    target.reminderTextLayout = Utils.findRequiredViewAsType(source, R.id.reminderTextLayout, "field 'reminderTextLayout'", LinearLayout.class);
    // This view is only a click target with no activity field, so this binder holds the only
    // reference to it made here.
    view = Utils.findRequiredView(source, R.id.reminderSettingBtn, "method 'setUpReminders'");
    viewReminderSettingBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setUpReminders();
      }
    });
    view = Utils.findRequiredView(source, R.id.helpCommit, "method 'openHelp'");
    viewHelpCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openHelp();
      }
    });
    // The three tab views route to settingsTab, resultsTab and playersTab; the wageTab id goes to
    // settingsTab.
    view = Utils.findRequiredView(source, R.id.wageTab, "method 'settingsTab'");
    viewWageTab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.settingsTab();
      }
    });
    view = Utils.findRequiredView(source, R.id.resultsTab, "method 'resultsTab'");
    viewResultsTab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resultsTab();
      }
    });
    view = Utils.findRequiredView(source, R.id.playersTab, "method 'playersTab'");
    viewPlayersTab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playersTab();
      }
    });
    view = Utils.findRequiredView(source, R.id.updateAmountBtn, "method 'updateAmount'");
    viewUpdateAmountBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateAmount();
      }
    });
    view = Utils.findRequiredView(source, R.id.crossCommitBtn, "method 'crossCommit'");
    viewCrossCommitBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.crossCommit();
      }
    });
    view = Utils.findRequiredView(source, R.id.gotItBtn, "method 'gotItBtn'");
    viewGotItBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotItBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.backPaymentRules, "method 'backPaymentRules'");
    viewBackPaymentRules = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backPaymentRules();
      }
    });
    view = Utils.findRequiredView(source, R.id.seePaymentRulesLayout, "method 'seePaymentRulesLayout'");
    viewSeePaymentRulesLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.seePaymentRulesLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  /**
   * Saves target in a local and clears the field before any other work, so a repeated call fails
   * at the null check instead of running twice.
   */
  @Override
  public void unbind() {
    GratitudeChangeBetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field on the activity, so it holds no view references after unbinding.
    target.paymentRulesLayout = null;
    target.updateBetLayout = null;
    target.selectAmountText = null;
    target.progressBar = null;
    target.settingsLayout = null;
    target.quitBtn = null;
    target.quitDetail = null;
    target.resultsLayout = null;
    target.playersLayout = null;
    target.resultListView = null;
    target.playersListView = null;
    target.totalLossText = null;
    target.totalWonText = null;
    target.totalPot = null;
    target.totalPlayers = null;
    target.resultsDivider = null;
    target.wageDivider = null;
    target.playersDivider = null;
    target.gridView = null;
    target.paymentConnectedLayout = null;
    target.dayTimeTextReminder = null;
    target.daysTextReminder = null;
    target.reminderTextLayout = null;

    // Removes each listener before dropping the view, so a later tap on a view that is still alive
    // no longer calls into the activity.
    viewQuitBtn.setOnClickListener(null);
    viewQuitBtn = null;
    viewReminderSettingBtn.setOnClickListener(null);
    viewReminderSettingBtn = null;
    viewHelpCommit.setOnClickListener(null);
    viewHelpCommit = null;
    viewWageTab.setOnClickListener(null);
    viewWageTab = null;
    viewResultsTab.setOnClickListener(null);
    viewResultsTab = null;
    viewPlayersTab.setOnClickListener(null);
    viewPlayersTab = null;
    viewUpdateAmountBtn.setOnClickListener(null);
    viewUpdateAmountBtn = null;
    viewCrossCommitBtn.setOnClickListener(null);
    viewCrossCommitBtn = null;
    viewGotItBtn.setOnClickListener(null);
    viewGotItBtn = null;
    viewBackPaymentRules.setOnClickListener(null);
    viewBackPaymentRules = null;
    viewSeePaymentRulesLayout.setOnClickListener(null);
    viewSeePaymentRulesLayout = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
