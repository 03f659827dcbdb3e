/*
 * Connects a ProductsFragment to its inflated layout. The constructor looks up four required views
 * by id and stores them in the fragment's fields. It then attaches debounced click listeners to
 * the volts layout and the back button, which call voltsLayoutClicked() and back(). Those two
 * views are also kept in this object so unbind() can detach their listeners later. unbind() may
 * succeed only once: it nulls target, so a second call throws IllegalStateException.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoHeavyTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.WrapContentViewPager;

public class ProductsFragment_ViewBinding implements Unbinder {
  private ProductsFragment target;

  private View view7f090b45;

  private View view7f09010f;

  /**
   * Each lookup throws if the id is missing from source or the view has the wrong type, so the
   * layout must contain all six ids. Field views are assigned before listeners are attached.
   */
  public ProductsFragment_ViewBinding(final ProductsFragment target, View source) {
    this.target = target;

    View view;
    target.voltsText = Utils.findRequiredViewAsType(source, R.id.voltsText, "field 'voltsText'", LatoHeavyTextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", WrapContentViewPager.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.totalVoltsLayout, "method 'voltsLayoutClicked'");
    // Kept only so unbind() can reach this view and remove its listener.
    view7f090b45 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.voltsLayoutClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.backBtn, "method 'back'");
    view7f09010f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    ProductsFragment target = this.target;
    // A null target means unbind() already ran; this guard lets clearing happen exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.voltsText = null;
    target.recyclerView = null;
    target.mViewPager = null;
    target.progressBar = null;

    // Removing the listeners stops the views from holding the anonymous listeners, and through
    // them the fragment, after unbind.
    view7f090b45.setOnClickListener(null);
    view7f090b45 = null;
    view7f09010f.setOnClickListener(null);
    view7f09010f = null;
  }
}
