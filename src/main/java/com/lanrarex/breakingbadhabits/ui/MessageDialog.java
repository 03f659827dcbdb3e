/*
 * Shows a full-screen blurred dialog with a title, a message, a primary button and an optional
 * cancel button. Callers chain setValues and setSubmitButton before create(), which reads those
 * fields once to fill the views and attach the primary listener. create() also assigns the view
 * fields, so calls that touch views, such as setPositiveBtnText and dismiss, only work after it.
 */
package com.lanrarex.breakingbadhabits.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.lanrarex.breakingbadhabits.LatoHeavyButton;
import com.lanrarex.breakingbadhabits.LatoHeavyTextView;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.R;

import eightbitlab.com.blurview.BlurView;

public class MessageDialog {

    public static final String TAG = "Message-Dial";
    /**
     * Held until create() copies them into the views.
     */
    String contentStr;
    String titleStr;
    boolean shouldShowCancelBtn;

    Activity context;
    Dialog dialog;
    LatoHeavyTextView title;
    LatoMediumTextView content;
    LatoHeavyButton doneBtn, cancelBtn;
    private View.OnClickListener okayButtonListener;

    public MessageDialog(Activity context) {
        this.context = context;
    }

    /**
     * Needs create() first, because dialog is null until then.
     */
    public MessageDialog dismiss() {
        dialog.dismiss();
        return this;
    }

    public MessageDialog setSubmitButton(View.OnClickListener okayBtn) {
        okayButtonListener = okayBtn;
        return this;
    }

    /**
     * doneBtn is only looked up in create(), so this must come after that call; calling it earlier
     * throws NullPointerException.
     */
    public MessageDialog setPositiveBtnText(String text) {
        doneBtn.setText(text);
        return this;
    }

    /**
     * Leaves shouldShowCancelBtn as it was: false unless an earlier three-argument call set it.
     */
    public MessageDialog setValues(String titleStr, String contentStr) {
        this.contentStr = contentStr;
        this.titleStr = titleStr;
        return this;
    }

    public MessageDialog setValues(String titleStr, String contentStr, boolean shouldShowCancelBtn) {
        this.contentStr = contentStr;
        this.titleStr = titleStr;
        this.shouldShowCancelBtn = shouldShowCancelBtn;
        return this;
    }

    public Dialog create() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.message_dialog);

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Blurs the activity's content view behind the dialog at radius 10, and passes the window
        // background so it is included under that content.
        BlurView blurView = dialog.findViewById(R.id.blurView);
        View decorView = context.getWindow().getDecorView();
        ViewGroup rootView = decorView.findViewById(android.R.id.content);
        Drawable windowBackground = decorView.getBackground();
        blurView.setupWith(rootView)
                .windowBackground(windowBackground)
                .blurRadius(10f);

        title = dialog.findViewById(R.id.title);
        content = dialog.findViewById(R.id.content);
        doneBtn = dialog.findViewById(R.id.doneBtn);
        cancelBtn = dialog.findViewById(R.id.cancelBtn);

        // Made visible only on request; otherwise the button keeps the visibility set in the
        // layout.
        if (shouldShowCancelBtn) {
            cancelBtn.setVisibility(View.VISIBLE);
        }

        title.setText(titleStr);
        content.setText(contentStr);

        // If setSubmitButton was never called, the listener is null and the primary button has no
        // click action.
        doneBtn.setOnClickListener(okayButtonListener);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

        return dialog;
    }
}
