/*
 * Connects the emailBtn view of a ContactManeeshFragment layout to its emailClicked method through
 * a debounced click listener, and removes that listener on unbind, after which the binding cannot
 * be used again.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.meetManeesh;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.R;

public class ContactManeeshFragment_ViewBinding implements Unbinder {
  private ContactManeeshFragment target;

  private View viewEmailBtn;

  public ContactManeeshFragment_ViewBinding(final ContactManeeshFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.emailBtn, "method 'emailClicked'");
    viewEmailBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.emailClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind call throws, because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewEmailBtn.setOnClickListener(null);
    viewEmailBtn = null;
  }
}
