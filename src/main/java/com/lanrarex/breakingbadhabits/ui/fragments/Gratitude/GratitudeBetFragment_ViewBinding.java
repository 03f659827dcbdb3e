/*
 * Connects GratitudeBetFragment's fields and click handlers to views under a given root. It
 * assigns gridView and nextBtn, routes taps on next to goNext and on introHelp to openHelp through
 * debouncing listeners, and unbind undoes all of it.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.Gratitude;

import android.view.View;
import android.widget.GridView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoHeavyButton;
import com.lanrarex.breakingbadhabits.R;

public class GratitudeBetFragment_ViewBinding implements Unbinder {
  private GratitudeBetFragment target;

  private View viewIntroHelp;

  private View viewNext;

  @UiThread
  public GratitudeBetFragment_ViewBinding(final GratitudeBetFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with the quoted description if the id is missing from the layout or has
    // another view type.
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView1, "field 'gridView'", GridView.class);
    view = Utils.findRequiredView(source, R.id.next, "field 'nextBtn' and method 'goNext'");
    target.nextBtn = Utils.castView(view, R.id.next, "field 'nextBtn'", LatoHeavyButton.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.introHelp, "method 'openHelp'");
    viewIntroHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openHelp();
      }
    });
  }

  @Override
  public void unbind() {
    GratitudeBetFragment target = this.target;
    // Bindings can be released only once: the first call clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridView = null;
    target.nextBtn = null;

    viewNext.setOnClickListener(null);
    viewNext = null;
    viewIntroHelp.setOnClickListener(null);
    viewIntroHelp = null;
  }
}
