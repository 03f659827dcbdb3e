/*
 * Resolves each bound view of WeeklyTrendsFragment from the source root inside the constructor and
 * stores it straight into the fragment's fields, so the fragment can use them only once
 * construction has finished. Buttons, the two trend arrows and the share and got-it views get
 * click listeners that forward to fragment methods, and each clicked view is also kept here.
 * unbind then nulls the fragment's fields and detaches those listeners, leaving no listener on
 * these views that leads back to the fragment.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.lanrarex.breakingbadhabits.LatoHeavyTextView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;

/**
 * Binds WeeklyTrendsFragment's 26 views and 7 click handlers to its layout. Every lookup throws if
 * its id is missing or the view has another type; unbind may run only once.
 */
public class WeeklyTrendsFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; the null check there relies on it.
   */
  private WeeklyTrendsFragment target;

  /**
   * These views are kept only so unbind can remove the listeners they were given; the fragment's
   * own fields are nulled separately.
   */
  private View weeklyBtnClickView;

  private View monthlyBtnClickView;

  private View dailyBtnClickView;

  private View trendForwardArrowClickView;

  private View trendBackwardArrowClickView;

  private View shareWeeklyTrendClickView;

  private View gotItWeeklyTrendClickView;

  public WeeklyTrendsFragment_ViewBinding(final WeeklyTrendsFragment target, View source) {
    this.target = target;

    View view;
    // The string passed to each lookup is the text used in the exception when the view is missing
    // or mistyped, and it names the field that failed.
    target.trendGraphHighVal = Utils.findRequiredViewAsType(source, R.id.trendGraphHighVal, "field 'trendGraphHighVal'", LatoRegularTextView.class);
    target.trendGraphMidVal = Utils.findRequiredViewAsType(source, R.id.trendGraphMidVal, "field 'trendGraphMidVal'", LatoRegularTextView.class);
    target.label1Trend = Utils.findRequiredViewAsType(source, R.id.label1Trend, "field 'label1Trend'", LatoRegularTextView.class);
    target.label2Trend = Utils.findRequiredViewAsType(source, R.id.label2Trend, "field 'label2Trend'", LatoRegularTextView.class);
    target.label3Trend = Utils.findRequiredViewAsType(source, R.id.label3Trend, "field 'label3Trend'", LatoRegularTextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarDivider = Utils.findRequiredViewAsType(source, R.id.toolbarDivider, "field 'toolbarDivider'", ImageView.class);
    target.trendGraphLayout = Utils.findRequiredViewAsType(source, R.id.trendGraphLayout, "field 'trendGraphLayout'", RelativeLayout.class);
    target.trendChart = Utils.findRequiredViewAsType(source, R.id.trendChart, "field 'trendChart'", BarChart.class);
    // The field and id names differ here: the averageTrend id fills averageTrendText.
    target.averageTrendText = Utils.findRequiredViewAsType(source, R.id.averageTrend, "field 'averageTrendText'", LatoRegularTextView.class);
    target.averageDaysText = Utils.findRequiredViewAsType(source, R.id.averageDaysText, "field 'averageDaysText'", LatoRegularTextView.class);
    target.zapSwitch = Utils.findRequiredViewAsType(source, R.id.zapSwitch, "field 'zapSwitch'", Switch.class);
    target.urgesSwitch = Utils.findRequiredViewAsType(source, R.id.urgesSwitch, "field 'urgesSwitch'", Switch.class);
    // The habitsSwitch id, in the plural, fills the habitSwitch field.
    target.habitSwitch = Utils.findRequiredViewAsType(source, R.id.habitsSwitch, "field 'habitSwitch'", Switch.class);
    target.notesSwitch = Utils.findRequiredViewAsType(source, R.id.notesSwitch, "field 'notesSwitch'", Switch.class);
    // One lookup serves both the weeklyBtn field and its click handler: findRequiredView fetches
    // the plain View, castView then checks that it is a Button, and the same View receives the
    // listener.
    view = Utils.findRequiredView(source, R.id.weeklyBtn, "field 'weeklyBtn' and method 'weeklyBtnClicked'");
    target.weeklyBtn = Utils.castView(view, R.id.weeklyBtn, "field 'weeklyBtn'", Button.class);
    weeklyBtnClickView = view;
    // DebouncingOnClickListener drops a second click posted while the first is still pending, so a
    // quick double tap calls weeklyBtnClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weeklyBtnClicked();
      }
    });
    // monthlyBtn and dailyBtn repeat the same find, cast and listen steps, routing to
    // monthlyBtnClicked and dailyBtnClicked.
    view = Utils.findRequiredView(source, R.id.monthlyBtn, "field 'monthlyBtn' and method 'monthlyBtnClicked'");
    target.monthlyBtn = Utils.castView(view, R.id.monthlyBtn, "field 'monthlyBtn'", Button.class);
    monthlyBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.monthlyBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.dailyBtn, "field 'dailyBtn' and method 'dailyBtnClicked'");
    target.dailyBtn = Utils.castView(view, R.id.dailyBtn, "field 'dailyBtn'", Button.class);
    dailyBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dailyBtnClicked();
      }
    });
    // trendDate must be a LatoHeavyTextView, unlike the regular-weight text fields, or the type
    // check throws.
    target.trendDate = Utils.findRequiredViewAsType(source, R.id.trendDate, "field 'trendDate'", LatoHeavyTextView.class);
    target.timeText = Utils.findRequiredViewAsType(source, R.id.timeText, "field 'timeText'", LatoRegularTextView.class);
    target.trendChartAverageLayout = Utils.findRequiredViewAsType(source, R.id.trendChartAverageLayout, "field 'trendChartAverageLayout'", RelativeLayout.class);
    target.trendGraphMainALayout = Utils.findRequiredViewAsType(source, R.id.trendGraphMainALayout, "field 'trendGraphMainALayout'", LinearLayout.class);
    // The forward and backward arrows are LinearLayouts rather than buttons, cast as such, and
    // their taps go to goForward or goBack.
    view = Utils.findRequiredView(source, R.id.trendForwardArrow, "field 'trendForwardArrow' and method 'goForward'");
    target.trendForwardArrow = Utils.castView(view, R.id.trendForwardArrow, "field 'trendForwardArrow'", LinearLayout.class);
    trendForwardArrowClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goForward();
      }
    });
    view = Utils.findRequiredView(source, R.id.trendBackwardArrow, "field 'trendBackwardArrow' and method 'goBack'");
    target.trendBackwardArrow = Utils.castView(view, R.id.trendBackwardArrow, "field 'trendBackwardArrow'", LinearLayout.class);
    trendBackwardArrowClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
    target.checkInSwitchesLayout = Utils.findRequiredViewAsType(source, R.id.checkInSwitchesLayout, "field 'checkInSwitchesLayout'", LinearLayout.class);
    target.howToWeeklyTrend = Utils.findRequiredViewAsType(source, R.id.howToWeeklyTrend, "field 'howToWeeklyTrend'", LinearLayout.class);
    // share has no field: the view is looked up only to attach the listener, so the fragment holds
    // no reference to it.
    view = Utils.findRequiredView(source, R.id.shareWeeklyTrend, "method 'share'");
    shareWeeklyTrendClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
    // gotItWeeklyTrend likewise binds only the gotItClicked method.
    view = Utils.findRequiredView(source, R.id.gotItWeeklyTrend, "method 'gotItClicked'");
    gotItWeeklyTrendClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotItClicked();
      }
    });
  }

  @Override
  public void unbind() {
    WeeklyTrendsFragment target = this.target;
    // A second unbind fails here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding no longer points at the fragment, even if a later
    // step throws.
    this.target = null;

    // Nulls every field the constructor set, so the fragment cannot reach views of a layout it has
    // dropped.
    target.trendGraphHighVal = null;
    target.trendGraphMidVal = null;
    target.label1Trend = null;
    target.label2Trend = null;
    target.label3Trend = null;
    target.toolbar = null;
    target.toolbarDivider = null;
    target.trendGraphLayout = null;
    target.trendChart = null;
    target.averageTrendText = null;
    target.averageDaysText = null;
    target.zapSwitch = null;
    target.urgesSwitch = null;
    target.habitSwitch = null;
    target.notesSwitch = null;
    target.weeklyBtn = null;
    target.monthlyBtn = null;
    target.dailyBtn = null;
    target.trendDate = null;
    target.timeText = null;
    target.trendChartAverageLayout = null;
    target.trendGraphMainALayout = null;
    target.trendForwardArrow = null;
    target.trendBackwardArrow = null;
    target.checkInSwitchesLayout = null;
    target.howToWeeklyTrend = null;

    // Each anonymous listener captured the constructor's final target parameter, which nulling
    // this.target does not clear, so the listener itself must be removed to stop clicks from
    // reaching the fragment.
    weeklyBtnClickView.setOnClickListener(null);
    weeklyBtnClickView = null;
    monthlyBtnClickView.setOnClickListener(null);
    monthlyBtnClickView = null;
    dailyBtnClickView.setOnClickListener(null);
    dailyBtnClickView = null;
    trendForwardArrowClickView.setOnClickListener(null);
    trendForwardArrowClickView = null;
    trendBackwardArrowClickView.setOnClickListener(null);
    trendBackwardArrowClickView = null;
    shareWeeklyTrendClickView.setOnClickListener(null);
    shareWeeklyTrendClickView = null;
    gotItWeeklyTrendClickView.setOnClickListener(null);
    gotItWeeklyTrendClickView = null;
  }
}
