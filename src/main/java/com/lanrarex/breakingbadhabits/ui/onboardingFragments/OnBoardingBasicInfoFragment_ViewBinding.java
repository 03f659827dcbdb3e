/*
 * Binds the basic-info onboarding fragment's views and clicks. The constructor looks up each view
 * by id in the inflated layout, stores it on the fragment's fields, and hooks four clickable views
 * to fragment methods; unbind reverses all of it. A missing view or a view of the wrong type fails
 * at bind time with an exception that names the field or method from the description string. The
 * constructor must run once on the fragment's inflated root before the fragment touches those
 * fields, and unbind may run only once.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;

public class OnBoardingBasicInfoFragment_ViewBinding implements Unbinder {
  private OnBoardingBasicInfoFragment target;

  /**
   * Clickable views are kept here, apart from the fragment's fields, so that unbind can still
   * detach their listeners after it has nulled the fragment's references.
   */
  private View countryView;

  private View genderView;

  private View nextBtnView;

  private View backArrowView;

  public OnBoardingBasicInfoFragment_ViewBinding(final OnBoardingBasicInfoFragment target,
      View source) {
    this.target = target;

    View view;
    target.age = Utils.findRequiredViewAsType(source, R.id.age_, "field 'age'", EditText.class);
    view = Utils.findRequiredView(source, R.id.country_, "field 'country' and method 'showDialog'");
    target.country = Utils.castView(view, R.id.country_, "field 'country'", LatoRegularTextView.class);
    countryView = view;
    // The debouncing listener drops further clicks until the current one has been handled, so a
    // double tap opens one country dialog rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.gender_, "field 'gender' and method 'showGenderListPopUp'");
    target.gender = Utils.castView(view, R.id.gender_, "field 'gender'", LatoRegularTextView.class);
    genderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showGenderListPopUp();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.info_progressbar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.nextBtn_info, "field 'nextBtn' and method 'goNext'");
    target.nextBtn = Utils.castView(view, R.id.nextBtn_info, "field 'nextBtn'", RelativeLayout.class);
    nextBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_arrow, "field 'backArrow' and method 'goBack'");
    target.backArrow = Utils.castView(view, R.id.back_arrow, "field 'backArrow'", LinearLayout.class);
    backArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
  }

  @Override
  public void unbind() {
    OnBoardingBasicInfoFragment target = this.target;
    // A second unbind fails here rather than touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.age = null;
    target.country = null;
    target.gender = null;
    target.progressBar = null;
    target.nextBtn = null;
    target.backArrow = null;

    // Clearing each listener drops the anonymous listener's reference to the fragment, so the
    // views no longer keep the fragment alive.
    countryView.setOnClickListener(null);
    countryView = null;
    genderView.setOnClickListener(null);
    genderView = null;
    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
    backArrowView.setOnClickListener(null);
    backArrowView = null;
  }
}
