/*
 * Connects AskAQuestionFragment's toolbar, progress bar, text box and post button to views found
 * by id under a root view. A click on the post button calls postQuestion through a debouncing
 * listener. unbind nulls those fields and detaches the listener, and a second unbind throws
 * IllegalStateException.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoRegularButton;
import com.lanrarex.breakingbadhabits.R;

public class AskAQuestionFragment_ViewBinding implements Unbinder {
  private AskAQuestionFragment target;

  /**
   * Keeps the post button so unbind can remove its listener after the target's field has been
   * nulled.
   */
  private View postQuestionBtnView;

  public AskAQuestionFragment_ViewBinding(final AskAQuestionFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.questionProgressbar, "field 'progressBar'", ProgressBar.class);
    target.questionText = Utils.findRequiredViewAsType(source, R.id.question_box_text, "field 'questionText'", EditText.class);
    // findRequiredView throws if the id is missing. The found view is then cast to
    // LatoRegularButton.
    view = Utils.findRequiredView(source, R.id.post, "field 'postQuestionBtn' and method 'postQuestion'");
    target.postQuestionBtn = Utils.castView(view, R.id.post, "field 'postQuestionBtn'", LatoRegularButton.class);
    postQuestionBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.postQuestion();
      }
    });
  }

  @Override
  public void unbind() {
    AskAQuestionFragment target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.progressBar = null;
    target.questionText = null;
    target.postQuestionBtn = null;

    postQuestionBtnView.setOnClickListener(null);
    postQuestionBtnView = null;
  }
}
