/*
 * Attaches a StepsTrackingFragment to its inflated layout. The constructor fills the fragment's
 * chart, label and button fields with views found in source. It routes five clickable views
 * through debounced listeners to the fragment's period and arrow methods. unbind, valid once after
 * construction, clears the fields and listeners so neither side keeps the other alive. Several
 * field names differ from their layout ids, so the id, not the field name, decides which view a
 * field holds.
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

public class StepsTrackingFragment_ViewBinding implements Unbinder {
  private StepsTrackingFragment target;

  /**
   * Only the five clickable views are held, so unbind can remove their listeners. backwardArrow
   * and forwardArrow have no fragment field and are kept here only for that.
   */
  private View view7f0902a9;

  private View view7f090c47;

  private View view7f090681;

  private View view7f090121;

  private View view7f09041f;

  public StepsTrackingFragment_ViewBinding(final StepsTrackingFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Fields follow ids, not names: stepChart binds energyChart, while stepextraChart binds the id
    // stepChart. Any change to either chart must use the id shown here.
    target.stepChart = Utils.findRequiredViewAsType(source, R.id.energyChart, "field 'stepChart'", BarChart.class);
    target.stepextraChart = Utils.findRequiredViewAsType(source, R.id.stepChart, "field 'stepextraChart'", BarChart.class);
    target.currenDate = Utils.findRequiredViewAsType(source, R.id.currenDate, "field 'currenDate'", LatoRegularTextView.class);
    // totalstepsText, stepsGraphHighVal and stepsGraphMidVal bind the energy ids. totalStepText,
    // stepGraphHighVal and stepGraphMidVal further down bind the step ids, so each pair differs by
    // a single letter.
    target.totalstepsText = Utils.findRequiredViewAsType(source, R.id.totalEnergy, "field 'totalstepsText'", LatoMediumTextView.class);
    target.stepsGraphHighVal = Utils.findRequiredViewAsType(source, R.id.energyGraphHighVal, "field 'stepsGraphHighVal'", LatoRegularTextView.class);
    target.stepsGraphMidVal = Utils.findRequiredViewAsType(source, R.id.energyGraphMidVal, "field 'stepsGraphMidVal'", LatoRegularTextView.class);
    // The daily, weekly and monthly buttons are each cast to Button. In each case one lookup feeds
    // both the field and the listener.
    view = Utils.findRequiredView(source, R.id.dailyBtn, "field 'dailyBtn' and method 'dailyBtnClicked'");
    target.dailyBtn = Utils.castView(view, R.id.dailyBtn, "field 'dailyBtn'", Button.class);
    view7f0902a9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dailyBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.weeklyBtn, "field 'weeklyBtn' and method 'weeklyBtnClicked'");
    target.weeklyBtn = Utils.castView(view, R.id.weeklyBtn, "field 'weeklyBtn'", Button.class);
    view7f090c47 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weeklyBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.monthlyBtn, "field 'monthlyBtn' and method 'monthlyBtnClicked'");
    target.monthlyBtn = Utils.castView(view, R.id.monthlyBtn, "field 'monthlyBtn'", Button.class);
    view7f090681 = view;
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
    // stepsProgressArc must be a SleepProgressView; castView throws IllegalStateException if the
    // view under energyProgressArc has another class.
    target.stepsProgressArc = Utils.findRequiredViewAsType(source, R.id.energyProgressArc, "field 'stepsProgressArc'", SleepProgressView.class);
    target.stepsStartValueText = Utils.findRequiredViewAsType(source, R.id.energyStartValueText, "field 'stepsStartValueText'", LatoMediumTextView.class);
    target.stepsEndValueText = Utils.findRequiredViewAsType(source, R.id.energyEndValueText, "field 'stepsEndValueText'", LatoMediumTextView.class);
    target.nergsText = Utils.findRequiredViewAsType(source, R.id.nergsText, "field 'nergsText'", LatoRegularTextView.class);
    // stepsUnitText reads the view with id hoursSlept.
    target.stepsUnitText = Utils.findRequiredViewAsType(source, R.id.hoursSlept, "field 'stepsUnitText'", LatoMediumTextView.class);
    view = Utils.findRequiredView(source, R.id.backwardArrow, "method 'backArrow'");
    view7f090121 = view;
    // The debouncing flag is shared, so repeated taps on the arrows before the posted re-enable
    // runs reach backArrow or forwardArrow only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backArrow();
      }
    });
    view = Utils.findRequiredView(source, R.id.forwardArrow, "method 'forwardArrow'");
    view7f09041f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forwardArrow();
      }
    });
  }

  @Override
  public void unbind() {
    StepsTrackingFragment target = this.target;
    // Clearing target first turns a repeated unbind into an IllegalStateException, rather than a
    // NullPointerException on the nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these lines all 21 bound fields are null, so fragment code that runs after unbind must
    // not assume they hold views.
    target.toolbar = null;
    target.stepChart = null;
    target.stepextraChart = null;
    target.currenDate = null;
    target.totalstepsText = null;
    target.stepsGraphHighVal = null;
    target.stepsGraphMidVal = null;
    target.dailyBtn = null;
    target.weeklyBtn = null;
    target.monthlyBtn = null;
    target.label1Trend = null;
    target.label2Trend = null;
    target.label3Trend = null;
    target.totalStepText = null;
    target.stepGraphHighVal = null;
    target.stepGraphMidVal = null;
    target.stepsProgressArc = null;
    target.stepsStartValueText = null;
    target.stepsEndValueText = null;
    target.nergsText = null;
    target.stepsUnitText = null;

    // Removing the listeners drops the anonymous objects that capture target, so the views no
    // longer reference the fragment.
    view7f0902a9.setOnClickListener(null);
    view7f0902a9 = null;
    view7f090c47.setOnClickListener(null);
    view7f090c47 = null;
    view7f090681.setOnClickListener(null);
    view7f090681 = null;
    view7f090121.setOnClickListener(null);
    view7f090121 = null;
    view7f09041f.setOnClickListener(null);
    view7f09041f = null;
  }
}
