/*
 * Looks up the AllQuestions views inside a source view, stores them in the target's fields, and
 * makes two clickable views call the target's askAQuestion and askAQuestion2 methods. The
 * constructor does every lookup and listener setup at once. unbind reverses this by nulling the
 * fields and detaching both listeners. unbind can run only once per binding, since it clears the
 * stored target and then throws on any later call.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;

public class AllQuestions_ViewBinding implements Unbinder {
  /**
   * Kept so unbind clears the same object's fields; null after unbinding, which marks this binding
   * as spent.
   */
  private AllQuestions target;

  /**
   * Held only so unbind can remove the listener set on the ask_a_question view.
   */
  private View view7f0900f1;

  private View view7f0906bc;

  public AllQuestions_ViewBinding(final AllQuestions target, View source) {
    this.target = target;

    View view;
    target.myQuestionsLayout = Utils.findRequiredViewAsType(source, R.id.myQuestionsLayoutMain, "field 'myQuestionsLayout'", LinearLayout.class);
    target.allQuestionsLayout = Utils.findRequiredViewAsType(source, R.id.allQuestionsLayout, "field 'allQuestionsLayout'", LinearLayout.class);
    // The lookup is separate from the cast because this one view serves both the askAQuestion
    // field and the click handler. A required lookup fails at once if the id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.ask_a_question, "field 'askAQuestion' and method 'askAQuestion'");
    target.askAQuestion = Utils.castView(view, R.id.ask_a_question, "field 'askAQuestion'", LatoRegularTextView.class);
    view7f0900f1 = view;
    // The debouncing listener filters out rapid repeated clicks before forwarding to
    // target.askAQuestion.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.askAQuestion();
      }
    });
    target.allQuestionsListView = Utils.findRequiredViewAsType(source, R.id.allQuestionsList, "field 'allQuestionsListView'", ListView.class);
    target.myQuestionsListView = Utils.findRequiredViewAsType(source, R.id.myQuestionsList, "field 'myQuestionsListView'", ListView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.allQuestionsProgressbar, "field 'progressBar'", ProgressBar.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.habitIcon = Utils.findRequiredViewAsType(source, R.id.questions_icon, "field 'habitIcon'", ImageView.class);
    // No field of the target receives this view; it is looked up only to attach the askAQuestion2
    // handler.
    view = Utils.findRequiredView(source, R.id.my_ask_a_question, "method 'askAQuestion2'");
    view7f0906bc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.askAQuestion2();
      }
    });
  }

  @Override
  public void unbind() {
    AllQuestions target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myQuestionsLayout = null;
    target.allQuestionsLayout = null;
    target.askAQuestion = null;
    target.allQuestionsListView = null;
    target.myQuestionsListView = null;
    target.progressBar = null;
    target.toolbar = null;
    target.habitIcon = null;

    // Removing the listeners drops the anonymous classes' reference to target, so these views can
    // no longer call into it.
    view7f0900f1.setOnClickListener(null);
    view7f0900f1 = null;
    view7f0906bc.setOnClickListener(null);
    view7f0906bc = null;
  }
}
