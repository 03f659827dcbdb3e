/*
 * Connects OnBoardingHowDidYouFragment to its layout: the constructor looks up each view, casts
 * the ones the fragment keeps as fields and installs click listeners that call its handlers.
 * unbind nulls those fields and strips every listener. Each private View field keeps a clicked
 * view so unbind can still reach it after the fragment's fields are cleared.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoHeavyTextView;
import com.lanrarex.breakingbadhabits.R;

/**
 * Binds five views and five click handlers. amazonBtn, lanrarexBtn and other are both fields and
 * click targets, so each is looked up once and reused for both.
 */
public class OnBoardingHowDidYouFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared only by unbind, which treats null as the already-cleared
   * marker.
   */
  private OnBoardingHowDidYouFragment target;

  private View view7f0900c5;

  private View view7f09079e;

  private View view7f09075e;

  private View view7f09062b;

  private View view7f090115;

  public OnBoardingHowDidYouFragment_ViewBinding(final OnBoardingHowDidYouFragment target,
      View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so an error about a missing amazonBtn
    // reports every binding that needed it.
    view = Utils.findRequiredView(source, R.id.amazonBtn, "field 'amazonBtn' and method 'amazonBtn'");
    // castView checks the type on its own, so a view that is not a Button fails with a
    // field-specific message.
    target.amazonBtn = Utils.castView(view, R.id.amazonBtn, "field 'amazonBtn'", Button.class);
    view7f0900c5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.amazonBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.lanrarexBtn, "field 'lanrarexBtn' and method 'lanrarexBtn'");
    target.lanrarexBtn = Utils.castView(view, R.id.lanrarexBtn, "field 'lanrarexBtn'", Button.class);
    view7f09079e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lanrarexBtn();
      }
    });
    // Layout id other binds to the field and method named otherBtn; the view id and the member
    // names differ.
    view = Utils.findRequiredView(source, R.id.other, "field 'otherBtn' and method 'otherBtn'");
    target.otherBtn = Utils.castView(view, R.id.other, "field 'otherBtn'", Button.class);
    view7f09075e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.otherBtn();
      }
    });
    // editTextOther and skipbtn are fields only; the fragment sets its own listeners on them in
    // onCreateView, so no View field is kept for them here.
    target.editTextOther = Utils.findRequiredViewAsType(source, R.id.otherEditText, "field 'editTextOther'", EditText.class);
    target.skipbtn = Utils.findRequiredViewAsType(source, R.id.skipBtn, "field 'skipbtn'", LatoHeavyTextView.class);
    // mainLayout and back_arrow are click-only, so they are held just in View fields and never
    // assigned to the fragment.
    view = Utils.findRequiredView(source, R.id.mainLayout, "method 'mainClick'");
    view7f09062b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mainClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_arrow, "method 'back'");
    view7f090115 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    OnBoardingHowDidYouFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.amazonBtn = null;
    target.lanrarexBtn = null;
    target.otherBtn = null;
    target.editTextOther = null;
    target.skipbtn = null;

    // Each stored view loses its listener, which captured target, and then the reference is
    // dropped.
    view7f0900c5.setOnClickListener(null);
    view7f0900c5 = null;
    view7f09079e.setOnClickListener(null);
    view7f09079e = null;
    view7f09075e.setOnClickListener(null);
    view7f09075e = null;
    view7f09062b.setOnClickListener(null);
    view7f09062b = null;
    view7f090115.setOnClickListener(null);
    view7f090115 = null;
  }
}
