/*
 * Connects OnBoardingAccountabilityPartners to its inflated views. The constructor looks up each
 * id in source, stores the icons and labels in the fragment's fields, and routes clicks on the
 * three icons and the yes and no buttons to the matching methods. Each view that gets a listener
 * is also kept in a field here so unbind can remove it. unbind clears the fragment's six fields
 * and all five listeners, and it works once per binding.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.R;

public class OnBoardingAccountabilityPartners_ViewBinding implements Unbinder {
  private OnBoardingAccountabilityPartners target;

  /**
   * These are held only so unbind can detach their click listeners; the fragment itself keeps no
   * field for yes or no.
   */
  private View beepClick;
  private View vibClick;
  private View zapClick;
  private View yesClick;
  private View noClick;

  public OnBoardingAccountabilityPartners_ViewBinding(OnBoardingAccountabilityPartners target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source, so the layout must contain every
    // id used here. The string names the field and method for that error.
    view = Utils.findRequiredView(source, R.id.beepIcon, "field 'beepIcon' and method 'beep'");
    target.beepIcon = Utils.castView(view, R.id.beepIcon, "field 'beepIcon'", ImageView.class);
    beepClick = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier debounced click is
    // still being handled, so quick repeated taps can collapse into one toggle.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.beep();
      }
    });
    target.beepText = Utils.findRequiredViewAsType(source, R.id.beepText, "field 'beepText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.vibIcon, "field 'vibIcon' and method 'vib'");
    target.vibIcon = Utils.castView(view, R.id.vibIcon, "field 'vibIcon'", ImageView.class);
    vibClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.vib();
      }
    });
    target.vibText = Utils.findRequiredViewAsType(source, R.id.vibText, "field 'vibText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.zapIcon, "field 'zapIcon' and method 'zap'");
    target.zapIcon = Utils.castView(view, R.id.zapIcon, "field 'zapIcon'", ImageView.class);
    zapClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.zap();
      }
    });
    target.zapText = Utils.findRequiredViewAsType(source, R.id.zapText, "field 'zapText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.yes, "method 'yes'");
    yesClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.yes();
      }
    });
    view = Utils.findRequiredView(source, R.id.no, "method 'no'");
    noClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.no();
      }
    });
  }

  @Override
  public void unbind() {
    OnBoardingAccountabilityPartners target = this.target;
    // target is nulled on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields and listeners drops the references between the fragment and its views
    // once the binding ends.
    target.beepIcon = null;
    target.beepText = null;
    target.vibIcon = null;
    target.vibText = null;
    target.zapIcon = null;
    target.zapText = null;

    beepClick.setOnClickListener(null);
    beepClick = null;
    vibClick.setOnClickListener(null);
    vibClick = null;
    zapClick.setOnClickListener(null);
    zapClick = null;
    yesClick.setOnClickListener(null);
    yesClick = null;
    noClick.setOnClickListener(null);
    noClick = null;
  }
}
