/*
 * Connects OnBoardingZapFragment to its inflated layout through ButterKnife. The constructor looks
 * up each required view by id and casts it into the fragment's matching field. It also hooks the
 * three clickable views to goNext, tryBtn and save. Those three views are held here as well so
 * unbind can detach their listeners. unbind clears every field the constructor set and may run
 * only once; a second call throws.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.CircularSeekBar;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;

public class OnBoardingZapFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. A null value marks these bindings as already released.
   */
  private OnBoardingZapFragment target;

  /**
   * Skip view, held only so unbind can remove its click listener.
   */
  private View view2131298721;

  /**
   * Try view, held only so unbind can remove its click listener.
   */
  private View view2131299169;

  /**
   * Save view, held only so unbind can remove its click listener.
   */
  private View view2131298541;

  /**
   * Lookups throw if an id is absent from source or its view has another type. The description
   * string names the field or method, so a failing binding is easy to identify.
   */
  public OnBoardingZapFragment_ViewBinding(final OnBoardingZapFragment target, View source) {
    this.target = target;

    View view;
    target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", LinearLayout.class);
    target.zapSeekBar = Utils.findRequiredViewAsType(source, R.id.zapSeekBar, "field 'zapSeekBar'", SeekBar.class);
    target.seekBarLayout = Utils.findRequiredViewAsType(source, R.id.seekBarLayout, "field 'seekBarLayout'", RelativeLayout.class);
    // Looked up as a plain View first, because the same view feeds both the field cast and the
    // click listener.
    view = Utils.findRequiredView(source, R.id.skipBtn, "field 'skipBtn' and method 'goNext'");
    target.skipBtn = Utils.castView(view, R.id.skipBtn, "field 'skipBtn'", LatoRegularTextView.class);
    view2131298721 = view;
    // DebouncingOnClickListener ignores a repeat tap that comes before the first one has been
    // handled, so a quick double tap calls goNext only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.tryBtn, "field 'tryButton' and method 'tryBtn'");
    target.tryButton = Utils.castView(view, R.id.tryBtn, "field 'tryButton'", Button.class);
    view2131299169 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tryBtn();
      }
    });
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", LatoMediumTextView.class);
    target.zapStrengthText = Utils.findRequiredViewAsType(source, R.id.zapStrengthText, "field 'zapStrengthText'", LatoMediumTextView.class);
    target.trySaveState = Utils.findRequiredViewAsType(source, R.id.trySaveState, "field 'trySaveState'", LinearLayout.class);
    target.animationLayout = Utils.findRequiredViewAsType(source, R.id.animationLayout, "field 'animationLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.saveBtn, "field 'saveBtn' and method 'save'");
    target.saveBtn = Utils.castView(view, R.id.saveBtn, "field 'saveBtn'", Button.class);
    view2131298541 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    target.circularSeek = Utils.findRequiredViewAsType(source, R.id.circularSeek, "field 'circularSeek'", CircularSeekBar.class);
    target.counterText = Utils.findRequiredViewAsType(source, R.id.counterText, "field 'counterText'", LatoRegularTextView.class);
    target.shockImage = Utils.findRequiredViewAsType(source, R.id.shockImage, "field 'shockImage'", ImageView.class);
    target.counterLayout = Utils.findRequiredViewAsType(source, R.id.counterLayout, "field 'counterLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    OnBoardingZapFragment target = this.target;
    // Guards against a second unbind, when target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field, so the fragment holds no views from this layout after unbinding.
    target.backArrow = null;
    target.zapSeekBar = null;
    target.seekBarLayout = null;
    target.skipBtn = null;
    target.tryButton = null;
    target.desc = null;
    target.zapStrengthText = null;
    target.trySaveState = null;
    target.animationLayout = null;
    target.saveBtn = null;
    target.circularSeek = null;
    target.counterText = null;
    target.shockImage = null;
    target.counterLayout = null;

    // Removes each listener, which captured target, before dropping the view reference.
    view2131298721.setOnClickListener(null);
    view2131298721 = null;
    view2131299169.setOnClickListener(null);
    view2131299169 = null;
    view2131298541.setOnClickListener(null);
    view2131298541 = null;
  }
}
