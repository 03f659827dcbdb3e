/*
 * Connects an AnswerDetailFragment's fields to the views of an inflated layout, sends three
 * clickable views to its methods, and undoes both on request. The constructor looks up each
 * required view by ID in source, checks its class, and assigns it to the matching fragment field.
 * It also keeps the three clickable views in its own fields so that unbind can detach their
 * listeners later. The instance supports a single unbind after construction, and a second call
 * throws.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;

public class AnswerDetailFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private AnswerDetailFragment target;

    /**
     * These three fields hold the clickable views only so unbind can remove their listeners. The
     * fragment's own fields are cleared separately.
     */
    private View view7f090084;
    private View view7f09004f;
    private View view7f090050;

    public AnswerDetailFragment_ViewBinding(final AnswerDetailFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if source has no view with the ID or the view is of
        // another class. The quoted text names the field in that error.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.answerPersonNameInitials = Utils.findRequiredViewAsType(source, R.id.answer_person_name_text, "field 'answerPersonNameInitials'", LatoRegularTextView.class);
        target.answerText = Utils.findRequiredViewAsType(source, R.id.answer_real_text, "field 'answerText'", LatoRegularTextView.class);
        target.answerPersonName = Utils.findRequiredViewAsType(source, R.id.answerPersonName, "field 'answerPersonName'", LatoRegularTextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.answerDetailProgressbar, "field 'progressBar'", ProgressBar.class);
        target.commentLayout = Utils.findRequiredViewAsType(source, R.id.comment_layout, "field 'commentLayout'", RelativeLayout.class);
        // A single lookup serves both the field and the click handler, so the view is found once
        // and then cast to its type.
        view = Utils.findRequiredView(source, R.id.comment, "field 'commentImg' and method 'openAnswer'");
        target.commentImg = Utils.castView(view, R.id.comment, "field 'commentImg'", ImageView.class);
        view7f090084 = view;
        // The debouncing listener suppresses rapid repeated clicks, so a quick double tap calls
        // openAnswer only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openAnswer();
            }
        });
        target.commentEditBox = Utils.findRequiredViewAsType(source, R.id.comment_box_text, "field 'commentEditBox'", EditText.class);
        target.questionText = Utils.findRequiredViewAsType(source, R.id.question_text, "field 'questionText'", LatoRegularTextView.class);
        target.allCommentsListView = Utils.findRequiredViewAsType(source, R.id.allCommentsList, "field 'allCommentsListView'", ListView.class);
        view = Utils.findRequiredView(source, R.id.commentBtn, "field 'commentBtn' and method 'answerQuestion'");
        target.commentBtn = Utils.castView(view, R.id.commentBtn, "field 'commentBtn'", Button.class);
        view7f09004f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.answerQuestion();
            }
        });
        // This button is bound only for its click. The fragment has no field for it, so unbind
        // only removes its listener.
        view = Utils.findRequiredView(source, R.id.cancelBtn, "method 'cancelAnswer'");
        view7f090050 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancelAnswer();
            }
        });
    }

    @Override
    public void unbind() {
        AnswerDetailFragment target = this.target;
        // This fails on a second call, because target is set to null just below on the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.answerPersonNameInitials = null;
        target.answerText = null;
        target.answerPersonName = null;
        target.progressBar = null;
        target.commentLayout = null;
        target.commentImg = null;
        target.commentEditBox = null;
        target.questionText = null;
        target.allCommentsListView = null;
        target.commentBtn = null;

        // Removing the listeners means the views stop holding the fragment through the anonymous
        // listener objects.
        view7f090084.setOnClickListener(null);
        view7f090084 = null;
        view7f09004f.setOnClickListener(null);
        view7f09004f = null;
        view7f090050.setOnClickListener(null);
        view7f090050 = null;
    }
}
