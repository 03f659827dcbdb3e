/*
 * Connects NotesDetailFragment's list, title, progress bar and main layout to its layout, and
 * sends back-arrow and more-icon clicks to goBack and moreIconClicked. unbind undoes the
 * connections.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;

public class NotesDetailFragment_ViewBinding implements Unbinder {
  private NotesDetailFragment target;

  /**
   * Each clickable view is kept in a field so that unbind can remove its listener.
   */
  private View backArrowView;

  private View moreIconView;

  public NotesDetailFragment_ViewBinding(final NotesDetailFragment target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.notesList, "field 'listView'", ListView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", LatoRegularTextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.back_arrow, "method 'goBack'");
    backArrowView = view;
    // DebouncingOnClickListener drops a click that comes right after another, so quick repeated
    // taps call goBack only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.goBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.moreIcon, "method 'moreIconClicked'");
    moreIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.moreIconClicked();
      }
    });
  }

  @Override
  public void unbind() {
    NotesDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw.
    this.target = null;

    target.listView = null;
    target.title = null;
    target.progressBar = null;
    target.main = null;

    // The listeners refer to the fragment, so they are removed here along with the views.
    backArrowView.setOnClickListener(null);
    backArrowView = null;
    moreIconView.setOnClickListener(null);
    moreIconView = null;
  }
}
