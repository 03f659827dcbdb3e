/*
 * Wires HelpFragment to its inflated layout. The constructor looks up the progress bar and the FAQ
 * list by id and stores them in the fragment's fields. It also routes clicks on liveChatLayout to
 * liveChat through a debouncing listener. unbind reverses all of this and may run only once.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.R;

public class HelpFragment_ViewBinding implements Unbinder {
  private HelpFragment target;

  /**
   * Kept only so unbind can detach its click listener.
   */
  private View liveChatLayoutClickView;

  public HelpFragment_ViewBinding(final HelpFragment target, View source) {
    this.target = target;

    View view;
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.web_progressbar, "field 'progressBar'", ProgressBar.class);
    target.faqsListView = Utils.findRequiredViewAsType(source, R.id.faqs_list, "field 'faqsListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.liveChatLayout, "method 'liveChat'");
    liveChatLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.liveChat();
      }
    });
  }

  @Override
  public void unbind() {
    HelpFragment target = this.target;
    // Clearing target first makes a second unbind call fail here instead of touching fields that
    // are already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.faqsListView = null;

    liveChatLayoutClickView.setOnClickListener(null);
    liveChatLayoutClickView = null;
  }
}
