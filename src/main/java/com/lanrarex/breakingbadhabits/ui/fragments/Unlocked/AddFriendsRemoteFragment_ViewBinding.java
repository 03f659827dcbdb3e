/*
 * Connects AddFriendsRemoteFragment to its inflated view. The constructor looks up the text field
 * and progress bar, and it attaches debounced click listeners that call back() and generate(). It
 * keeps the two clicked views in fields so that unbind can detach their listeners. unbind clears
 * the fragment's fields and those listeners. It can run only once: a second call throws because
 * target is already null.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.Unlocked;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.R;

public class AddFriendsRemoteFragment_ViewBinding implements Unbinder {
  private AddFriendsRemoteFragment target;

  private View view2131296527;

  private View view2131297385;

  public AddFriendsRemoteFragment_ViewBinding(final AddFriendsRemoteFragment target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredViewAsType fails with an exception naming the field when the layout lacks
    // the id or the view has the wrong type.
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", EditText.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.backBtn, "method 'back'");
    view2131296527 = view;
    // DebouncingOnClickListener drops clicks that arrive while an earlier click from a bound view
    // is still being handled, so a double tap does not pop or submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.generateBtn, "method 'generate'");
    view2131297385 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.generate();
      }
    });
  }

  @Override
  public void unbind() {
    AddFriendsRemoteFragment target = this.target;
    // Clearing target first makes a repeated unbind fail loudly instead of touching null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
    target.mProgressBar = null;

    view2131296527.setOnClickListener(null);
    view2131296527 = null;
    view2131297385.setOnClickListener(null);
    view2131297385 = null;
  }
}
