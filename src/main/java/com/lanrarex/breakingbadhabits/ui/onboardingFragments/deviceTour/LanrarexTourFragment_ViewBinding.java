/*
 * Fills the five view fields of a LanrarexTourFragment from its root view and nulls them again on
 * unbind. ButterKnife.bind in the fragment locates this class by its name pattern, so renaming
 * either class or field must be done on both sides.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments.deviceTour;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;

public class LanrarexTourFragment_ViewBinding implements Unbinder {
  private LanrarexTourFragment target;

  public LanrarexTourFragment_ViewBinding(LanrarexTourFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the inflated layout or the view has a
    // different type. A layout change that drops one of these ids fails here, at bind time.
    target.titleImg = Utils.findRequiredViewAsType(source, R.id.titleImg, "field 'titleImg'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", LatoMediumTextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", LatoRegularTextView.class);
    target.description2 = Utils.findRequiredViewAsType(source, R.id.description2, "field 'description2'", LatoRegularTextView.class);
    target.mainImg = Utils.findRequiredViewAsType(source, R.id.mainImg, "field 'mainImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    LanrarexTourFragment target = this.target;
    // A second unbind throws rather than silently doing nothing, so each binding can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleImg = null;
    target.title = null;
    target.description = null;
    target.description2 = null;
    target.mainImg = null;
  }
}
