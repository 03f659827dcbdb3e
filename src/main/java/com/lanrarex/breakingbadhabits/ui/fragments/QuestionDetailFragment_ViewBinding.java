/*
 * Connects a QuestionDetailFragment to its layout. The constructor fills thirteen view fields on
 * the fragment with required lookups. It wires debounced clicks on three views to openAnswer(),
 * answerQuestion() and cancelAnswer(). Two of the clicked views (answer and answerBtn) are also
 * stored as fragment fields. The cancel button is only a click target. The three clicked views are
 * held here so unbind() can remove their listeners and null every fragment field. Construction
 * must precede unbind(), and unbind() works only once before it throws.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;

public class QuestionDetailFragment_ViewBinding implements Unbinder {
  private QuestionDetailFragment target;

  private View view7f0900cc;

  private View view7f0900cd;

  private View view7f0901b2;

  /**
   * Lookups run in layout-field order. Any missing id or wrong view class throws during
   * construction, before later fields are set.
   */
  public QuestionDetailFragment_ViewBinding(final QuestionDetailFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.questionPersonNameInitials = Utils.findRequiredViewAsType(source, R.id.question_person_name_text, "field 'questionPersonNameInitials'", LatoRegularTextView.class);
    target.questionText = Utils.findRequiredViewAsType(source, R.id.question_real_text, "field 'questionText'", LatoRegularTextView.class);
    target.questionPersonName = Utils.findRequiredViewAsType(source, R.id.questionPersonName, "field 'questionPersonName'", LatoRegularTextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.questionDetailProgressbar, "field 'progressBar'", ProgressBar.class);
    target.answerLayout = Utils.findRequiredViewAsType(source, R.id.answer_layout, "field 'answerLayout'", RelativeLayout.class);
    // The same view serves as both a field and a click target, so it is found once, cast for the
    // field, and the uncast reference is kept for the listener.
    view = Utils.findRequiredView(source, R.id.answer, "field 'answerImg' and method 'openAnswer'");
    target.answerImg = Utils.castView(view, R.id.answer, "field 'answerImg'", ImageView.class);
    view7f0900cc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openAnswer();
      }
    });
    target.answerEditBox = Utils.findRequiredViewAsType(source, R.id.answer_box_text, "field 'answerEditBox'", EditText.class);
    target.allAnswersListView = Utils.findRequiredViewAsType(source, R.id.allAnswersList, "field 'allAnswersListView'", ListView.class);
    // Same pattern as the answer image: one lookup feeds both the answerBtn field and the
    // answerQuestion click handler.
    view = Utils.findRequiredView(source, R.id.answerBtn, "field 'answerBtn' and method 'answerQuestion'");
    target.answerBtn = Utils.castView(view, R.id.answerBtn, "field 'answerBtn'", Button.class);
    view7f0900cd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.answerQuestion();
      }
    });
    target.listDivider = Utils.findRequiredViewAsType(source, R.id.divider, "field 'listDivider'", ImageView.class);
    target.habitIcon = Utils.findRequiredViewAsType(source, R.id.questions_icon, "field 'habitIcon'", ImageView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_questions, "field 'mScrollView'", ScrollView.class);
    // The cancel button has no matching field on the fragment, so only this object keeps a
    // reference to it.
    view = Utils.findRequiredView(source, R.id.cancelBtn, "method 'cancelAnswer'");
    view7f0901b2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelAnswer();
      }
    });
  }

  @Override
  public void unbind() {
    QuestionDetailFragment target = this.target;
    // target doubles as the "still bound" flag. Once nulled below, a repeated unbind() fails here
    // instead of dereferencing cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.questionPersonNameInitials = null;
    target.questionText = null;
    target.questionPersonName = null;
    target.progressBar = null;
    target.answerLayout = null;
    target.answerImg = null;
    target.answerEditBox = null;
    target.allAnswersListView = null;
    target.answerBtn = null;
    target.listDivider = null;
    target.habitIcon = null;
    target.mScrollView = null;

    // Listeners are detached from the stored views, not from fragment fields, because the cancel
    // button was never stored on the fragment.
    view7f0900cc.setOnClickListener(null);
    view7f0900cc = null;
    view7f0900cd.setOnClickListener(null);
    view7f0900cd = null;
    view7f0901b2.setOnClickListener(null);
    view7f0901b2 = null;
  }
}
