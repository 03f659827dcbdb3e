/*
 * Looks up the energy tracker screen's charts, labels, period buttons and progress arc in the
 * inflated layout and assigns them to the fragment's fields. Five clicks (daily, weekly, monthly,
 * back arrow, forward arrow) are routed to fragment methods. The constructor runs once per created
 * view, and unbind undoes it by clearing the fragment fields first and then detaching the five
 * listeners through the views kept in this class. The two arrows are bound only for clicks, so
 * this class holds the only reference to them.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.ui.view.SleepProgressView;

public class EnergyTrackerFragment_ViewBinding implements Unbinder {
  /**
   * Bound fragment; null after unbind, which makes a second unbind throw.
   */
  private EnergyTrackerFragment target;

  /**
   * Each clicked view is kept so unbind can remove its listener; for the two arrows this is the
   * only reference held.
   */
  private View view2131297577;

  private View view2131297072;

  private View view2131296863;

  private View view2131296453;

  private View view2131296614;

  /**
   * A missing or mistyped view makes a lookup throw IllegalStateException naming the field, so
   * layout edits surface as soon as the view is bound.
   */
  public EnergyTrackerFragment_ViewBinding(final EnergyTrackerFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.energyChart = Utils.findRequiredViewAsType(source, R.id.energyChart, "field 'energyChart'", BarChart.class);
    target.stepChart = Utils.findRequiredViewAsType(source, R.id.stepChart, "field 'stepChart'", BarChart.class);
    target.currenDate = Utils.findRequiredViewAsType(source, R.id.currenDate, "field 'currenDate'", LatoRegularTextView.class);
    target.totalEnergyText = Utils.findRequiredViewAsType(source, R.id.totalEnergy, "field 'totalEnergyText'", LatoMediumTextView.class);
    target.energyGraphHighVal = Utils.findRequiredViewAsType(source, R.id.energyGraphHighVal, "field 'energyGraphHighVal'", LatoRegularTextView.class);
    target.energyGraphMidVal = Utils.findRequiredViewAsType(source, R.id.energyGraphMidVal, "field 'energyGraphMidVal'", LatoRegularTextView.class);
    // Period buttons are looked up once and cast, so the same instance fills the field and
    // receives the listener.
    view = Utils.findRequiredView(source, R.id.dailyBtn, "field 'dailyBtn' and method 'dailyBtnClicked'");
    target.dailyBtn = Utils.castView(view, R.id.dailyBtn, "field 'dailyBtn'", Button.class);
    view2131297577 = view;
    // Debounced: further clicks are ignored until the main thread has processed this one, so a
    // fast double tap triggers one period switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dailyBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.weeklyBtn, "field 'weeklyBtn' and method 'weeklyBtnClicked'");
    target.weeklyBtn = Utils.castView(view, R.id.weeklyBtn, "field 'weeklyBtn'", Button.class);
    view2131297072 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weeklyBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.monthlyBtn, "field 'monthlyBtn' and method 'monthlyBtnClicked'");
    target.monthlyBtn = Utils.castView(view, R.id.monthlyBtn, "field 'monthlyBtn'", Button.class);
    view2131296863 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.monthlyBtnClicked();
      }
    });
    target.label1Trend = Utils.findRequiredViewAsType(source, R.id.label1Trend, "field 'label1Trend'", LatoRegularTextView.class);
    target.label2Trend = Utils.findRequiredViewAsType(source, R.id.label2Trend, "field 'label2Trend'", LatoRegularTextView.class);
    target.label3Trend = Utils.findRequiredViewAsType(source, R.id.label3Trend, "field 'label3Trend'", LatoRegularTextView.class);
    target.totalStepText = Utils.findRequiredViewAsType(source, R.id.totalStep, "field 'totalStepText'", LatoMediumTextView.class);
    target.stepGraphHighVal = Utils.findRequiredViewAsType(source, R.id.stepGraphHighVal, "field 'stepGraphHighVal'", LatoRegularTextView.class);
    target.stepGraphMidVal = Utils.findRequiredViewAsType(source, R.id.stepGraphMidVal, "field 'stepGraphMidVal'", LatoRegularTextView.class);
    target.energyProgressArc = Utils.findRequiredViewAsType(source, R.id.energyProgressArc, "field 'energyProgressArc'", SleepProgressView.class);
    target.energyStartValueText = Utils.findRequiredViewAsType(source, R.id.energyStartValueText, "field 'energyStartValueText'", LatoMediumTextView.class);
    target.energyEndValueText = Utils.findRequiredViewAsType(source, R.id.energyEndValueText, "field 'energyEndValueText'", LatoMediumTextView.class);
    target.nergsText = Utils.findRequiredViewAsType(source, R.id.nergsText, "field 'nergsText'", LatoRegularTextView.class);
    // Only the click method is bound; the fragment has no field for either arrow.
    view = Utils.findRequiredView(source, R.id.backwardArrow, "method 'backArrow'");
    view2131296453 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backArrow();
      }
    });
    view = Utils.findRequiredView(source, R.id.forwardArrow, "method 'forwardArrow'");
    view2131296614 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forwardArrow();
      }
    });
  }

  /**
   * Throws if already unbound; otherwise clears the fields before removing the listeners.
   */
  @Override
  public void unbind() {
    // The local copy keeps the fields reachable after this.target is cleared to mark the binding
    // as spent.
    EnergyTrackerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the view fields lets the old view hierarchy be released while the fragment instance
    // survives.
    target.toolbar = null;
    target.energyChart = null;
    target.stepChart = null;
    target.currenDate = null;
    target.totalEnergyText = null;
    target.energyGraphHighVal = null;
    target.energyGraphMidVal = null;
    target.dailyBtn = null;
    target.weeklyBtn = null;
    target.monthlyBtn = null;
    target.label1Trend = null;
    target.label2Trend = null;
    target.label3Trend = null;
    target.totalStepText = null;
    target.stepGraphHighVal = null;
    target.stepGraphMidVal = null;
    target.energyProgressArc = null;
    target.energyStartValueText = null;
    target.energyEndValueText = null;
    target.nergsText = null;

    // Each listener captures target, so leaving it attached would keep the fragment reachable from
    // its views.
    view2131297577.setOnClickListener(null);
    view2131297577 = null;
    view2131297072.setOnClickListener(null);
    view2131297072 = null;
    view2131296863.setOnClickListener(null);
    view2131296863 = null;
    view2131296453.setOnClickListener(null);
    view2131296453 = null;
    view2131296614.setOnClickListener(null);
    view2131296614 = null;
  }
}
