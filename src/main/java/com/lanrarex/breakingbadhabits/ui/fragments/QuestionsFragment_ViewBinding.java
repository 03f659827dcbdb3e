/*
 * Connects a QuestionsFragment to the views of its inflated layout. The constructor finds the
 * progress bar, save button, question text, answer list and toolbar under the source view and
 * assigns them to the fragment's fields. It also wires a debounced click on the save button to
 * questionSave. unbind reverses all of this by clearing every field and the click listener, and it
 * may run only once per binding.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoRegularButton;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;

public class QuestionsFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind and set to null there, which is how a second unbind call is detected.
   */
  private QuestionsFragment target;

  /**
   * Keeps the save button so that unbind can detach its click listener after the fragment's field
   * is cleared.
   */
  private View view7f0902c9;

  public QuestionsFragment_ViewBinding(final QuestionsFragment target, View source) {
    this.target = target;

    View view;
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.questions_progressbar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.question_save, "field 'save' and method 'questionSave'");
    target.save = Utils.castView(view, R.id.question_save, "field 'save'", LatoRegularButton.class);
    view7f0902c9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.questionSave();
      }
    });
    target.questionText = Utils.findRequiredViewAsType(source, R.id.main_question, "field 'questionText'", LatoRegularTextView.class);
    target.answerList = Utils.findRequiredViewAsType(source, R.id.answers_list, "field 'answerList'", ListView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    QuestionsFragment target = this.target;
    // Throws rather than returning quietly, so a double unbind shows up as an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.save = null;
    target.questionText = null;
    target.answerList = null;
    target.toolbar = null;

    view7f0902c9.setOnClickListener(null);
    view7f0902c9 = null;
  }
}
