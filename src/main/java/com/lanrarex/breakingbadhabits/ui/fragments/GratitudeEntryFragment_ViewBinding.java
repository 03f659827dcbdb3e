/*
 * Binds a GratitudeEntryFragment to its inflated layout. The constructor looks up eleven views by
 * id into the fragment's fields and hooks debounced clicks on the done, nevermind and next views
 * to done(), nevermindBtn() and nextEntry(). unbind nulls every one of those fields, detaches the
 * three listeners and drops its own references. It can run once, and a second call throws
 * IllegalStateException.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoHeavyButton;
import com.lanrarex.breakingbadhabits.LatoHeavyTextView;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.R;

public class GratitudeEntryFragment_ViewBinding implements Unbinder {
  private GratitudeEntryFragment target;

  /**
   * Done button view, kept only so unbind can remove its click listener.
   */
  private View view2131297069;

  /**
   * Nevermind view, kept for the same listener removal.
   */
  private View view2131297994;

  /**
   * Next button view, kept for the same listener removal.
   */
  private View view2131298001;

  public GratitudeEntryFragment_ViewBinding(final GratitudeEntryFragment target, View source) {
    this.target = target;

    View view;
    target.grateFullTitle = Utils.findRequiredViewAsType(source, R.id.gratefulTitle, "field 'grateFullTitle'", EditText.class);
    target.gratefulDesc = Utils.findRequiredViewAsType(source, R.id.gratefulDesc, "field 'gratefulDesc'", EditText.class);
    target.titleTextNumber = Utils.findRequiredViewAsType(source, R.id.titleTextNumber, "field 'titleTextNumber'", LatoHeavyTextView.class);
    target.descTextNumber = Utils.findRequiredViewAsType(source, R.id.descTextNumber, "field 'descTextNumber'", LatoHeavyTextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // findRequiredView throws with the quoted description when the id is missing from the layout;
    // castView then types the same view for the field, so one lookup serves both the field and the
    // listener.
    view = Utils.findRequiredView(source, R.id.done, "field 'doneBtn' and method 'done'");
    target.doneBtn = Utils.castView(view, R.id.done, "field 'doneBtn'", LatoHeavyButton.class);
    view2131297069 = view;
    // DebouncingOnClickListener ignores taps that arrive immediately after one it has accepted,
    // which helps isPosting keep a quick double tap from sending the entry twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.done();
      }
    });
    target.descLayout = Utils.findRequiredViewAsType(source, R.id.descLayout, "field 'descLayout'", RelativeLayout.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.nevermindBtn, "field 'nevermindBtn' and method 'nevermindBtn'");
    target.nevermindBtn = Utils.castView(view, R.id.nevermindBtn, "field 'nevermindBtn'", LatoHeavyTextView.class);
    view2131297994 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nevermindBtn();
      }
    });
    target.entryNumberText = Utils.findRequiredViewAsType(source, R.id.entryNumberText, "field 'entryNumberText'", LatoMediumTextView.class);
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'nextEntry'");
    target.next = Utils.castView(view, R.id.next, "field 'next'", LatoHeavyButton.class);
    view2131298001 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextEntry();
      }
    });
  }

  /**
   * Copying target into a local and nulling the field before anything else means a repeated call
   * hits the IllegalStateException check.
   */
  @Override
  public void unbind() {
    GratitudeEntryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.grateFullTitle = null;
    target.gratefulDesc = null;
    target.titleTextNumber = null;
    target.descTextNumber = null;
    target.progressBar = null;
    target.doneBtn = null;
    target.descLayout = null;
    target.titleLayout = null;
    target.nevermindBtn = null;
    target.entryNumberText = null;
    target.next = null;

    view2131297069.setOnClickListener(null);
    view2131297069 = null;
    view2131297994.setOnClickListener(null);
    view2131297994 = null;
    view2131298001.setOnClickListener(null);
    view2131298001 = null;
  }
}
