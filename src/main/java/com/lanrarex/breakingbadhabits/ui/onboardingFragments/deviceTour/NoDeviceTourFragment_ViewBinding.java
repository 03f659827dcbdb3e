/*
 * Finds the image, title and description views under the inflated root, checks each against its
 * expected class and stores it in the fragment; title and description must be the app's Lato text
 * views. There are no click handlers, so unbind only nulls the three fields, after nulling target
 * so a second call throws.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments.deviceTour;

import android.view.View;
import android.widget.ImageView;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.R;

public class NoDeviceTourFragment_ViewBinding implements Unbinder {
  private NoDeviceTourFragment target;

  public NoDeviceTourFragment_ViewBinding(NoDeviceTourFragment target, View source) {
    this.target = target;

    target.titleImg = Utils.findRequiredViewAsType(source, R.id.titleImg, "field 'titleImg'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", LatoMediumTextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", LatoRegularTextView.class);
  }

  @Override
  public void unbind() {
    NoDeviceTourFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleImg = null;
    target.title = null;
    target.description = null;
  }
}
