/*
 * Binds an EditCheckInsFragment to its layout in the same way. It fills the fragment's view fields
 * and routes clicks on the back arrow, cancel and save views to backBtn, cancel and
 * saveDataToServer. The three clickable views are kept here so unbind can remove their listeners.
 * unbind clears the fields and listeners, and it throws if it is called twice.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoHeavyTextView;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;

public class EditCheckInsFragment_ViewBinding implements Unbinder {
  private EditCheckInsFragment target;

  /**
   * References to the clickable views, held only for unbind; the fragment's own fields for these
   * views are set to null there.
   */
  private View backArrowView;

  private View cancelView;

  private View saveView;

  public EditCheckInsFragment_ViewBinding(final EditCheckInsFragment target, View source) {
    this.target = target;

    View view;
    // The back arrow is cast to LinearLayout, so the id must belong to a LinearLayout (or a
    // subclass) in the layout; otherwise castView throws.
    view = Utils.findRequiredView(source, R.id.back_arrow, "field 'backBtn' and method 'backBtn'");
    target.backBtn = Utils.castView(view, R.id.back_arrow, "field 'backBtn'", LinearLayout.class);
    backArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancelBtn, "field 'cancelBtn' and method 'cancel'");
    target.cancelBtn = Utils.castView(view, R.id.cancelBtn, "field 'cancelBtn'", LatoHeavyTextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    // A click on saveBtn calls saveDataToServer through the debounced listener, so a fast double
    // tap triggers only one call.
    view = Utils.findRequiredView(source, R.id.saveBtn, "field 'saveBtn' and method 'saveDataToServer'");
    target.saveBtn = Utils.castView(view, R.id.saveBtn, "field 'saveBtn'", LatoHeavyTextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveDataToServer();
      }
    });
    // Views without click handlers are looked up and cast in a single step.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", LatoRegularTextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.editList, "field 'listView'", ListView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.noDataLayout, "field 'noDataLayout'", RelativeLayout.class);
    target.dateText = Utils.findRequiredViewAsType(source, R.id.date, "field 'dateText'", LatoRegularTextView.class);
    target.noDataText = Utils.findRequiredViewAsType(source, R.id.noDataText, "field 'noDataText'", LatoMediumTextView.class);
    target.noDataImg = Utils.findRequiredViewAsType(source, R.id.noDataImg, "field 'noDataImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    EditCheckInsFragment target = this.target;
    // The null target doubles as the "already unbound" flag, because it is set to null on the next
    // line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backBtn = null;
    target.cancelBtn = null;
    target.saveBtn = null;
    target.title = null;
    target.listView = null;
    target.progressBar = null;
    target.noDataLayout = null;
    target.dateText = null;
    target.noDataText = null;
    target.noDataImg = null;

    backArrowView.setOnClickListener(null);
    backArrowView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
