/*
 * Binds HelpDetailActivity's five view fields by id for ButterKnife and clears them again on
 * unbind. The one-argument constructor looks the views up from the activity's decor view, so it
 * must run after setContentView.
 */
package com.lanrarex.breakingbadhabits.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.viewpagerindicator.CirclePageIndicator;

public class HelpDetailActivity_ViewBinding implements Unbinder {
  private HelpDetailActivity target;

  public HelpDetailActivity_ViewBinding(HelpDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HelpDetailActivity_ViewBinding(HelpDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is missing from source or the view found
    // has a different type.
    target._mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager_, "field '_mViewPager'", ViewPager.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.web_progressbar, "field 'progressBar'", ProgressBar.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CirclePageIndicator.class);
    target.scrollToSee = Utils.findRequiredViewAsType(source, R.id.scrol_too_see, "field 'scrollToSee'", LatoRegularTextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    HelpDetailActivity target = this.target;
    // A second unbind throws; target is cleared first, so the binding counts as unbound before the
    // fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._mViewPager = null;
    target.progressBar = null;
    target.indicator = null;
    target.scrollToSee = null;
    target.imageView = null;
  }
}
