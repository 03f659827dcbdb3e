/*
 * Connects VideoTestimonialEntries to its layout. The constructor looks up the required listView
 * and back views and routes debounced back clicks to target.back(). unbind clears the field and
 * the listener, and throws if it is called twice.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.R;

public class VideoTestimonialEntries_ViewBinding implements Unbinder {
  private VideoTestimonialEntries target;

  private View view2131296526;

  public VideoTestimonialEntries_ViewBinding(final VideoTestimonialEntries target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    view2131296526 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    VideoTestimonialEntries target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;

    // Removing the listener drops its reference to the fragment, so the view can no longer call
    // back() after unbinding.
    view2131296526.setOnClickListener(null);
    view2131296526 = null;
  }
}
