/*
 * Connects ProductDetailFragment's annotated fields and click handlers to the views found in the
 * source view, and undoes that in unbind. The constructor looks up each required view by id and
 * stores it in the target. For the four clickable views it also keeps its own reference, so unbind
 * can detach their listeners. unbind may run only once: it clears target first, so a second call
 * throws.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoHeavyButton;
import com.lanrarex.breakingbadhabits.LatoHeavyTextView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.viewpagerindicator.CirclePageIndicator;

import eightbitlab.com.blurview.BlurView;

public class ProductDetailFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled in. unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private ProductDetailFragment target;

  /**
   * The clickable views are held here rather than read back from target, because only unlockBtn is
   * also a target field, and unbind needs all four to clear their listeners.
   */
  private View view7f090b7e;

  private View view7f090293;

  private View view7f09010f;

  private View view7f0901a4;

  public ProductDetailFragment_ViewBinding(final ProductDetailFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an error naming the quoted field if the id is missing or
    // the view has another type, so a layout lacking any of these ids cannot be bound.
    target.mediaView = Utils.findRequiredViewAsType(source, R.id.mediaView, "field 'mediaView'", RecyclerView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", LatoHeavyTextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", LatoRegularTextView.class);
    target.fullDesc = Utils.findRequiredViewAsType(source, R.id.fullDesc, "field 'fullDesc'", LatoRegularTextView.class);
    target.ownerName = Utils.findRequiredViewAsType(source, R.id.ownerName, "field 'ownerName'", LatoRegularTextView.class);
    target.mViewPagerBuy = Utils.findRequiredViewAsType(source, R.id.viewPagerBuy, "field 'mViewPagerBuy'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CirclePageIndicator.class);
    // The unlock view serves twice: it is cast into unlockBtn and also wired to unlock(). It is
    // therefore found once and then cast.
    view = Utils.findRequiredView(source, R.id.unlock, "field 'unlockBtn' and method 'unlock'");
    target.unlockBtn = Utils.castView(view, R.id.unlock, "field 'unlockBtn'", LatoHeavyButton.class);
    view7f090b7e = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before calling doClick, so quick
    // double taps do not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.unlock();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.blurView = Utils.findRequiredViewAsType(source, R.id.blurView, "field 'blurView'", BlurView.class);
    target.warning = Utils.findRequiredViewAsType(source, R.id.warning, "field 'warning'", Button.class);
    // backBtn, crossBuyView and buy_BG are bound only for their click handlers; no target field
    // keeps them.
    view = Utils.findRequiredView(source, R.id.backBtn, "method 'back'");
    view7f09010f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.crossBuyView, "method 'crossBuyView'");
    view7f090293 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.crossBuyView();
      }
    });
    view = Utils.findRequiredView(source, R.id.buy_BG, "method 'buyBgClicked'");
    view7f0901a4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyBgClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ProductDetailFragment target = this.target;
    // Copying target into a local and nulling the field first makes a second unbind fail fast
    // instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mediaView = null;
    target.name = null;
    target.icon = null;
    target.desc = null;
    target.fullDesc = null;
    target.ownerName = null;
    target.mViewPagerBuy = null;
    target.indicator = null;
    target.unlockBtn = null;
    target.progressBar = null;
    target.blurView = null;
    target.warning = null;

    // Each anonymous listener captures target, so removing the listeners keeps the views from
    // holding on to the fragment after unbind.
    view7f090b7e.setOnClickListener(null);
    view7f090b7e = null;
    view7f09010f.setOnClickListener(null);
    view7f09010f = null;
    view7f090293.setOnClickListener(null);
    view7f090293 = null;
    view7f0901a4.setOnClickListener(null);
    view7f0901a4 = null;
  }
}
