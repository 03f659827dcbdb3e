/*
 * Connects a SleepFragment to the views of its inflated layout and routes taps on some of those
 * views to fragment methods. The constructor walks the layout once. For each view it looks it up
 * by id, checks its type and stores it in a fragment field. For clickable views it also attaches a
 * debouncing listener whose handler calls one fragment method. Views that carry a listener are
 * also kept in this object's own fields, and that state is what lets unbind detach every listener
 * later. Construction must follow inflation of the layout, and unbind may run only once.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.lanrarex.breakingbadhabits.CustomScrollView;
import com.lanrarex.breakingbadhabits.LatoHeavyTextView;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.LatoRegularButton;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.SlideActionView;
import com.lanrarex.breakingbadhabits.SlidePercentageView;
import com.lanrarex.breakingbadhabits.ui.view.SleepProgressView;

/**
 * Implements ButterKnife's Unbinder, so whoever holds this object ends the binding by calling
 * unbind.
 */
public class SleepFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields get filled; unbind sets it to null, and that null is the marker that
   * makes a second unbind throw.
   */
  private SleepFragment target;

  /**
   * These eleven fields keep the raw views that got a click listener, whether or not the fragment
   * also stores them. Six of them (the two help views, the warning, reminder, upgrade and
   * panel-help views) are held only here, so without these fields unbind could not reach them to
   * remove their listeners.
   */
  private View sleepBackwardArrowView;
  private View sleepForwardArrowView;
  private View getMySleepDataButton;
  private View sleepProgressLayoutView;
  private View readAutoSleepButton;
  private View lightSleepHelpView;
  private View autoSleepHelpView;
  private View connectionWarningSleepView;
  private View editSleepReminderView;
  private View upgradeBtnSleepView;
  private View sleepPanelHelpView;

  /**
   * source is the root of the inflated layout and every lookup is required. An id missing from
   * that layout makes the lookup throw IllegalStateException with the quoted description in its
   * message, and a view of the wrong class fails in the cast step. Either way construction stops
   * partway, with the earlier fragment fields already set.
   */
  public SleepFragment_ViewBinding(final SleepFragment target, View source) {
    this.target = target;

    // Scratch variable reused for each view that needs both a field and a listener, or only a
    // listener.
    View view;
    // findRequiredViewAsType does lookup and cast in one call; it is used for views that need a
    // field but no listener.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.mainScroll, "field 'scrollView'", CustomScrollView.class);
    target.sleepModeSlider = Utils.findRequiredViewAsType(source, R.id.stop_sleep_mode_slider, "field 'sleepModeSlider'", SlideActionView.class);
    target.sleepSlidePercentage = Utils.findRequiredViewAsType(source, R.id.sleepSlidePercentage, "field 'sleepSlidePercentage'", SlidePercentageView.class);
    target.sleepDayText = Utils.findRequiredViewAsType(source, R.id.sleepDay, "field 'sleepDayText'", LatoRegularTextView.class);
    target.sleepValidCircle = Utils.findRequiredViewAsType(source, R.id.sleepValidCircle, "field 'sleepValidCircle'", ImageView.class);
    // Views that need both a field and a click handler are first looked up untyped. The same View
    // can then be cast for the field, kept here for unbind and given the listener, and the
    // description names both uses so a failure message points at either.
    view = Utils.findRequiredView(source, R.id.sleepBackwardArrow, "field 'sleepBackwardArrow' and method 'showSleepLastSession'");
    target.sleepBackwardArrow = Utils.castView(view, R.id.sleepBackwardArrow, "field 'sleepBackwardArrow'", LinearLayout.class);
    sleepBackwardArrowView = view;
    // DebouncingOnClickListener drops clicks that arrive before its re-enable, which is posted to
    // the main thread after a handled click, has run. A fast double tap therefore reaches
    // showSleepLastSession once. The enable flag is shared by all such listeners, so a tap on
    // another bound view in the same burst is dropped too.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target here is the final constructor parameter, not the field, so the handler still
        // reaches the fragment after the field is nulled. For that reason unbind removes the
        // listener itself.
        target.showSleepLastSession();
      }
    });
    // Same field-plus-listener pattern as the backward arrow, routing taps to
    // showNextSleepSession.
    view = Utils.findRequiredView(source, R.id.sleepForwardArrow, "field 'sleepForwardArrow' and method 'showNextSleepSession'");
    target.sleepForwardArrow = Utils.castView(view, R.id.sleepForwardArrow, "field 'sleepForwardArrow'", LinearLayout.class);
    sleepForwardArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showNextSleepSession();
      }
    });
    target.scrollDiscriptionLayout = Utils.findRequiredViewAsType(source, R.id.scrollDiscriptionLayout, "field 'scrollDiscriptionLayout'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.connectionWarning = Utils.findRequiredViewAsType(source, R.id.connectionWarning, "field 'connectionWarning'", Button.class);
    target.sleepInsightLayout = Utils.findRequiredViewAsType(source, R.id.sleepInsightLayout, "field 'sleepInsightLayout'", LinearLayout.class);
    target.sleepSwitchLayout = Utils.findRequiredViewAsType(source, R.id.sleepSwitchLayout, "field 'sleepSwitchLayout'", LinearLayout.class);
    target.sleepBelowOverlayLayout = Utils.findRequiredViewAsType(source, R.id.sleepBelowOverlayLayout, "field 'sleepBelowOverlayLayout'", LinearLayout.class);
    target.sleepReminderlayout = Utils.findRequiredViewAsType(source, R.id.sleepReminderlayout, "field 'sleepReminderlayout'", LinearLayout.class);
    // The view must be a LatoRegularButton for the field, and its debounced taps call
    // getSleepData.
    view = Utils.findRequiredView(source, R.id.getMySleepDataBtn, "field 'getMySleepDataBtn' and method 'getSleepData'");
    target.getMySleepDataBtn = Utils.castView(view, R.id.getMySleepDataBtn, "field 'getMySleepDataBtn'", LatoRegularButton.class);
    getMySleepDataButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getSleepData();
      }
    });
    target.sleepCurrentTime = Utils.findRequiredViewAsType(source, R.id.sleepCurrentTime, "field 'sleepCurrentTime'", LatoRegularTextView.class);
    target.sleepBelowText = Utils.findRequiredViewAsType(source, R.id.sleepBelowText, "field 'sleepBelowText'", LatoRegularTextView.class);
    target.sleepTrackingSwitch = Utils.findRequiredViewAsType(source, R.id.sleepTrackingSwitch, "field 'sleepTrackingSwitch'", Switch.class);
    target.wakeUpTimeText = Utils.findRequiredViewAsType(source, R.id.wakeUpTimeText, "field 'wakeUpTimeText'", LatoRegularTextView.class);
    target.totalSleepDuration = Utils.findRequiredViewAsType(source, R.id.totalSleepDuration, "field 'totalSleepDuration'", LatoHeavyTextView.class);
    target.notificationDays = Utils.findRequiredViewAsType(source, R.id.notificationDays, "field 'notificationDays'", LatoRegularTextView.class);
    target.sleepHoursText = Utils.findRequiredViewAsType(source, R.id.sleepHoursText, "field 'sleepHoursText'", LatoRegularTextView.class);
    target.notificationTimeText = Utils.findRequiredViewAsType(source, R.id.notificationTimeText, "field 'notificationTimeText'", LatoHeavyTextView.class);
    target.bedTimeReminderSwitch = Utils.findRequiredViewAsType(source, R.id.bedTimeReminderSwitch, "field 'bedTimeReminderSwitch'", Switch.class);
    target.sleepBelowLayout = Utils.findRequiredViewAsType(source, R.id.sleepBelowLayout, "field 'sleepBelowLayout'", RelativeLayout.class);
    target.sleepGraphLayout = Utils.findRequiredViewAsType(source, R.id.sleepGraphLayout, "field 'sleepGraphLayout'", LinearLayout.class);
    // The three time labels are cast only to TextView, so any TextView subclass in the layout
    // passes the check.
    target.startTimeSleepText = Utils.findRequiredViewAsType(source, R.id.startTimeSleep, "field 'startTimeSleepText'", TextView.class);
    target.midTimeSleepText = Utils.findRequiredViewAsType(source, R.id.midTimeSleep, "field 'midTimeSleepText'", TextView.class);
    target.endTimeSleepText = Utils.findRequiredViewAsType(source, R.id.endTimeSleep, "field 'endTimeSleepText'", TextView.class);
    target.sleepLightText = Utils.findRequiredViewAsType(source, R.id.sleep_lightText, "field 'sleepLightText'", TextView.class);
    target.sleepDeepText = Utils.findRequiredViewAsType(source, R.id.sleep_deepText, "field 'sleepDeepText'", TextView.class);
    target.sleepAwakeText = Utils.findRequiredViewAsType(source, R.id.sleep_awakeText, "field 'sleepAwakeText'", TextView.class);
    target.sleepChart = Utils.findRequiredViewAsType(source, R.id.sleepGraph, "field 'sleepChart'", LineChart.class);
    target.mainGraphLayout = Utils.findRequiredViewAsType(source, R.id.graphsLayout, "field 'mainGraphLayout'", RelativeLayout.class);
    target.sleepGraphLayoutMain = Utils.findRequiredViewAsType(source, R.id.graph, "field 'sleepGraphLayoutMain'", RelativeLayout.class);
    target.settingsIcon = Utils.findRequiredViewAsType(source, R.id.settingsIcon, "field 'settingsIcon'", ImageView.class);
    target.settingsText = Utils.findRequiredViewAsType(source, R.id.settingsText, "field 'settingsText'", LatoRegularTextView.class);
    target.lightSleepLayout = Utils.findRequiredViewAsType(source, R.id.lightSleepLayout, "field 'lightSleepLayout'", LinearLayout.class);
    target.lightSleepSwitch = Utils.findRequiredViewAsType(source, R.id.lightSleepSwitch, "field 'lightSleepSwitch'", Switch.class);
    target.autoSleepSwitch = Utils.findRequiredViewAsType(source, R.id.autoSleepSwitch, "field 'autoSleepSwitch'", Switch.class);
    // The field is named sleepProgressLayout but the id is sleepProgressView. The view must be a
    // RelativeLayout, and a tap on it calls graphDetails.
    view = Utils.findRequiredView(source, R.id.sleepProgressView, "field 'sleepProgressLayout' and method 'graphDetails'");
    target.sleepProgressLayout = Utils.castView(view, R.id.sleepProgressView, "field 'sleepProgressLayout'", RelativeLayout.class);
    sleepProgressLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.graphDetails();
      }
    });
    target.sleepProgressArc = Utils.findRequiredViewAsType(source, R.id.sleepProgressArc, "field 'sleepProgressArc'", SleepProgressView.class);
    target.sleepStartHourText = Utils.findRequiredViewAsType(source, R.id.sleepStartHourText, "field 'sleepStartHourText'", LatoMediumTextView.class);
    target.sleepEndHourText = Utils.findRequiredViewAsType(source, R.id.sleepEndHourText, "field 'sleepEndHourText'", LatoMediumTextView.class);
    target.hoursSleptText = Utils.findRequiredViewAsType(source, R.id.hoursSleptText, "field 'hoursSleptText'", LatoRegularTextView.class);
    target.bedTimeText = Utils.findRequiredViewAsType(source, R.id.bedTimeText, "field 'bedTimeText'", LatoHeavyTextView.class);
    target.bedTimeLeftText = Utils.findRequiredViewAsType(source, R.id.bedTimeLeftText, "field 'bedTimeLeftText'", LatoHeavyTextView.class);
    view = Utils.findRequiredView(source, R.id.readAutoSleepBtn, "field 'readAutoSleepBtn' and method 'autoSleepReadBtnClicked'");
    target.readAutoSleepBtn = Utils.castView(view, R.id.readAutoSleepBtn, "field 'readAutoSleepBtn'", LatoRegularButton.class);
    readAutoSleepButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.autoSleepReadBtnClicked();
      }
    });
    target.toolbarDivider = Utils.findRequiredViewAsType(source, R.id.toolbarDivider, "field 'toolbarDivider'", ImageView.class);
    target.autoSleepLayout = Utils.findRequiredViewAsType(source, R.id.autoSleepLayout, "field 'autoSleepLayout'", LinearLayout.class);
    // From here on, views are bound for clicks only. Nothing is assigned to the fragment, the
    // description names only the method, and the View field kept here is the sole reference unbind
    // later uses.
    view = Utils.findRequiredView(source, R.id.lightSleepHelp, "method 'lightSleepHelp'");
    lightSleepHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lightSleepHelp();
      }
    });
    view = Utils.findRequiredView(source, R.id.autoSleepHelp, "method 'autoSleepHelp'");
    autoSleepHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.autoSleepHelp();
      }
    });
    // Taps on connectionWarningSleep call connect2, while the connectionWarning button bound
    // earlier gets no listener in this class.
    view = Utils.findRequiredView(source, R.id.connectionWarningSleep, "method 'connect2'");
    connectionWarningSleepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.connect2();
      }
    });
    view = Utils.findRequiredView(source, R.id.editSleepReminder, "method 'editSleepReminder'");
    editSleepReminderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editSleepReminder();
      }
    });
    view = Utils.findRequiredView(source, R.id.upgradeBtnSleep, "method 'openUpgradeLanrarexScreen2'");
    upgradeBtnSleepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openUpgradeLanrarexScreen2();
      }
    });
    view = Utils.findRequiredView(source, R.id.sleepPanelHelp, "method 'openSleepHelp'");
    sleepPanelHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openSleepHelp();
      }
    });
  }

  /**
   * Releases the binding in two passes: first the fragment's view fields, then the listeners
   * reached through this object's own fields.
   */
  @Override
  public void unbind() {
    // Copies the field into a local before clearing it, so the rest of the method still has the
    // fragment while this.target already reads null.
    SleepFragment target = this.target;
    // A null target means unbind already ran. Failing here with a clear message comes before the
    // listener removal below would dereference views already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the fragment's references to the view hierarchy, so the
    // views can be collected while the fragment object lives on. Any fragment code touching these
    // fields after unbind sees null.
    target.toolbar = null;
    target.scrollView = null;
    target.sleepModeSlider = null;
    target.sleepSlidePercentage = null;
    target.sleepDayText = null;
    target.sleepValidCircle = null;
    target.sleepBackwardArrow = null;
    target.sleepForwardArrow = null;
    target.scrollDiscriptionLayout = null;
    target.progressBar = null;
    target.connectionWarning = null;
    target.sleepInsightLayout = null;
    target.sleepSwitchLayout = null;
    target.sleepBelowOverlayLayout = null;
    target.sleepReminderlayout = null;
    target.getMySleepDataBtn = null;
    target.sleepCurrentTime = null;
    target.sleepBelowText = null;
    target.sleepTrackingSwitch = null;
    target.wakeUpTimeText = null;
    target.totalSleepDuration = null;
    target.notificationDays = null;
    target.sleepHoursText = null;
    target.notificationTimeText = null;
    target.bedTimeReminderSwitch = null;
    target.sleepBelowLayout = null;
    target.sleepGraphLayout = null;
    target.startTimeSleepText = null;
    target.midTimeSleepText = null;
    target.endTimeSleepText = null;
    target.sleepLightText = null;
    target.sleepDeepText = null;
    target.sleepAwakeText = null;
    target.sleepChart = null;
    target.mainGraphLayout = null;
    target.sleepGraphLayoutMain = null;
    target.settingsIcon = null;
    target.settingsText = null;
    target.lightSleepLayout = null;
    target.lightSleepSwitch = null;
    target.autoSleepSwitch = null;
    target.sleepProgressLayout = null;
    target.sleepProgressArc = null;
    target.sleepStartHourText = null;
    target.sleepEndHourText = null;
    target.hoursSleptText = null;
    target.bedTimeText = null;
    target.bedTimeLeftText = null;
    target.readAutoSleepBtn = null;
    target.toolbarDivider = null;
    target.autoSleepLayout = null;

    // Each listener captured the fragment, so removing it breaks the reference from view back to
    // fragment and stops late taps from calling into a fragment whose fields are now null. The
    // View field is cleared afterwards as well.
    sleepBackwardArrowView.setOnClickListener(null);
    sleepBackwardArrowView = null;
    sleepForwardArrowView.setOnClickListener(null);
    sleepForwardArrowView = null;
    getMySleepDataButton.setOnClickListener(null);
    getMySleepDataButton = null;
    sleepProgressLayoutView.setOnClickListener(null);
    sleepProgressLayoutView = null;
    readAutoSleepButton.setOnClickListener(null);
    readAutoSleepButton = null;
    lightSleepHelpView.setOnClickListener(null);
    lightSleepHelpView = null;
    autoSleepHelpView.setOnClickListener(null);
    autoSleepHelpView = null;
    connectionWarningSleepView.setOnClickListener(null);
    connectionWarningSleepView = null;
    editSleepReminderView.setOnClickListener(null);
    editSleepReminderView = null;
    upgradeBtnSleepView.setOnClickListener(null);
    upgradeBtnSleepView = null;
    // Last listener-only view; after this line the object holds no view or fragment references.
    sleepPanelHelpView.setOnClickListener(null);
    sleepPanelHelpView = null;
  }
}
