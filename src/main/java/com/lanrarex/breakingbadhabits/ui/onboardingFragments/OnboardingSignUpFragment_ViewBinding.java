/*
 * Connects the views of an OnboardingSignUpFragment layout to the fragment's fields and click
 * methods, and later disconnects them. The constructor looks up each required view by id and casts
 * it to the field's type. For clickable views it also attaches a listener that calls the matching
 * fragment method. Each clickable view is kept in a private field so unbind can remove its
 * listener. unbind then nulls every bound fragment field and can succeed only once per binding.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoHeavyTextView;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class OnboardingSignUpFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target marks the binding as already released.
   */
  private OnboardingSignUpFragment target;

  /**
   * Kept only so unbind can detach the click listener; the createAcc, continueBtn and laterBtn
   * views are held the same way, although the fragment has no field for them.
   */
  private View pairDeviceView;

  private View skipView;

  private View actualImageView;

  private View takeAPicLayoutView;

  private View backArrowView;

  private View createAccView;

  private View continueBtnView;

  private View laterBtnView;

  /**
   * Runs with the inflated root as source. Each lookup throws if the id is missing from that
   * layout, and each cast throws if the view has a different type; the quoted strings name the
   * field or method in that error message.
   */
  public OnboardingSignUpFragment_ViewBinding(final OnboardingSignUpFragment target,
      View source) {
    this.target = target;

    View view;
    // A field without a click method needs just one lookup-and-cast call.
    target.emailDesc = Utils.findRequiredViewAsType(source, R.id.emailDesc, "field 'emailDesc'", LatoMediumTextView.class);
    target.profileInfoLayout = Utils.findRequiredViewAsType(source, R.id.profileInfoLayout, "field 'profileInfoLayout'", LinearLayout.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", LatoHeavyTextView.class);
    target.nameEditText = Utils.findRequiredViewAsType(source, R.id.nameEditText, "field 'nameEditText'", EditText.class);
    target.nameLayout = Utils.findRequiredViewAsType(source, R.id.nameLayout, "field 'nameLayout'", RelativeLayout.class);
    target.emailLayout = Utils.findRequiredViewAsType(source, R.id.emailLayout, "field 'emailLayout'", RelativeLayout.class);
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.emailEditText, "field 'emailEditText'", EditText.class);
    target.passwordLayout = Utils.findRequiredViewAsType(source, R.id.passwordLayout, "field 'passwordLayout'", RelativeLayout.class);
    target.confirmPasswordLayout = Utils.findRequiredViewAsType(source, R.id.confirmPasswordLayout, "field 'confirmPasswordLayout'", RelativeLayout.class);
    target.passEditText = Utils.findRequiredViewAsType(source, R.id.passEditText, "field 'passEditText'", EditText.class);
    target.confirmPassEditText = Utils.findRequiredViewAsType(source, R.id.confirmPassEditText, "field 'confirmPassEditText'", EditText.class);
    target.doneLayout = Utils.findRequiredViewAsType(source, R.id.doneLayout, "field 'doneLayout'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // A view with a click method is first looked up as a plain View, then cast for the field, so
    // the same object can also be stored for unbinding and given a listener.
    view = Utils.findRequiredView(source, R.id.pairDevice, "field 'pairDeviceBtn' and method 'pairNow'");
    target.pairDeviceBtn = Utils.castView(view, R.id.pairDevice, "field 'pairDeviceBtn'", Button.class);
    pairDeviceView = view;
    // DebouncingOnClickListener ignores further clicks that arrive before the previous one has
    // been handled, so rapid repeated taps call pairNow once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pairNow();
      }
    });
    view = Utils.findRequiredView(source, R.id.skipBtn, "field 'skipBtn' and method 'skip'");
    target.skipBtn = Utils.castView(view, R.id.skipBtn, "field 'skipBtn'", LatoMediumTextView.class);
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skip();
      }
    });
    target.terms = Utils.findRequiredViewAsType(source, R.id.terms, "field 'terms'", LatoMediumTextView.class);
    target.profileLayout = Utils.findRequiredViewAsType(source, R.id.profileLayout, "field 'profileLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.actualImage, "field 'actualImage' and method 'clickImage'");
    target.actualImage = Utils.castView(view, R.id.actualImage, "field 'actualImage'", CircleImageView.class);
    actualImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.takeAPicLayout, "field 'takeAPicLayout' and method 'takeAPicture'");
    target.takeAPicLayout = Utils.castView(view, R.id.takeAPicLayout, "field 'takeAPicLayout'", RelativeLayout.class);
    takeAPicLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takeAPicture();
      }
    });
    target.placeHolder = Utils.findRequiredViewAsType(source, R.id.placeHolder, "field 'placeHolder'", ImageView.class);
    target.escapingVolts = Utils.findRequiredViewAsType(source, R.id.escapingVolts, "field 'escapingVolts'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.back_arrow, "field 'backArrow' and method 'back'");
    target.backArrow = Utils.castView(view, R.id.back_arrow, "field 'backArrow'", LinearLayout.class);
    backArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // These last three views have a click method but no fragment field, so they are looked up
    // without a cast.
    view = Utils.findRequiredView(source, R.id.createAcc, "method 'createAcc'");
    createAccView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createAcc();
      }
    });
    view = Utils.findRequiredView(source, R.id.continueBtn, "method 'continueBtn'");
    continueBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.continueBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.laterBtn, "method 'laterBtn'");
    laterBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.laterBtn();
      }
    });
  }

  /**
   * Detaches the fragment from its views. A second call finds target already null and throws
   * IllegalStateException, so it should run once per constructed binding.
   */
  @Override
  public void unbind() {
    OnboardingSignUpFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding drops its reference to the fragment; the fields below are
    // nulled through the local copy.
    this.target = null;

    target.emailDesc = null;
    target.profileInfoLayout = null;
    target.desc = null;
    target.nameEditText = null;
    target.nameLayout = null;
    target.emailLayout = null;
    target.emailEditText = null;
    target.passwordLayout = null;
    target.confirmPasswordLayout = null;
    target.passEditText = null;
    target.confirmPassEditText = null;
    target.doneLayout = null;
    target.progressBar = null;
    target.pairDeviceBtn = null;
    target.skipBtn = null;
    target.terms = null;
    target.profileLayout = null;
    target.actualImage = null;
    target.takeAPicLayout = null;
    target.placeHolder = null;
    target.escapingVolts = null;
    target.backArrow = null;

    // Removing each listener also drops the anonymous listener object, which captured the
    // fragment, from the view.
    pairDeviceView.setOnClickListener(null);
    pairDeviceView = null;
    skipView.setOnClickListener(null);
    skipView = null;
    actualImageView.setOnClickListener(null);
    actualImageView = null;
    takeAPicLayoutView.setOnClickListener(null);
    takeAPicLayoutView = null;
    backArrowView.setOnClickListener(null);
    backArrowView = null;
    createAccView.setOnClickListener(null);
    createAccView = null;
    continueBtnView.setOnClickListener(null);
    continueBtnView = null;
    laterBtnView.setOnClickListener(null);
    laterBtnView = null;
  }
}
