/*
 * Builds a full-screen text-entry dialog over a blurred view of the activity's content; it is
 * configured through chained setters and shown by create(). The done button passes the typed text
 * to the OnGrantAccess callback and closes the dialog, while cancel only closes it.
 */
package com.lanrarex.breakingbadhabits;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import eightbitlab.com.blurview.BlurView;

public class InputDialog {

    LatoHeavyButton cancelBtn, doneBtn;
    LatoHeavyTextView title;
    EditText content;
    Dialog dialog;
    String titleStr, hintStr;
    int height = 0;
    /**
     * Zero turns the length check off.
     */
    int minimumWords = 0;
    Activity context;
    OnGrantAccess mOnGrantAccess;
    private View.OnClickListener okayButtonListener;

    public InputDialog(Activity context) {
        this.context = context;
    }

    public InputDialog setTitle(String title, String hint, int height) {
        this.titleStr = title;
        this.hintStr = hint;
        this.height = height;
        return this;
    }

    /**
     * Only valid after create(), which assigns dialog.
     */
    public InputDialog dismiss() {
        dialog.dismiss();
        return this;
    }

    public InputDialog setMinimumWordsCap(int min) {
        this.minimumWords = min;
        return this;
    }

    public InputDialog setSubmitButton(OnGrantAccess onGrantAccess) {
        this.mOnGrantAccess = onGrantAccess;
        return this;
    }

    /**
     * Each call builds and shows a new Dialog and replaces the one that dismiss() acts on.
     */
    public Dialog create() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.input_dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // ADJUST_RESIZE shrinks the window when the soft keyboard opens, so the input and buttons
        // stay visible.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        BlurView blurView = dialog.findViewById(R.id.blurView);
        final View decorView = context.getWindow().getDecorView();
        final ViewGroup rootView = (ViewGroup) decorView.findViewById(android.R.id.content);
        final Drawable windowBackground = decorView.getBackground();

        // The blur draws the activity's content view and window background behind the dialog, with
        // radius 10.
        blurView
                .setupWith(rootView)
                .windowBackground(windowBackground)
                .blurRadius(10
                );
        title = dialog.findViewById(R.id.title);
        content = dialog.findViewById(R.id.content);
        doneBtn = dialog.findViewById(R.id.doneBtn);
        cancelBtn = dialog.findViewById(R.id.cancelBtn);
        // Hint and height are applied only when a title was set; a height of 0 keeps the layout's
        // own height.
        if (titleStr != null) {
            title.setText(titleStr);
            if (hintStr != null) {
                content.setHint(hintStr);
            }
            if (height != 0) {
                content.getLayoutParams().height = height;
            }
        }
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check counts characters of the text: with a cap of 10, "hi there" has 8, so
                // it only shows the toast and leaves the dialog open.
                if (minimumWords != 0 && content.getText().toString().length() < minimumWords) {
                    Toast.makeText(context, "Minimum words limit is " + minimumWords, Toast.LENGTH_SHORT).show();
                } else {
                    // setSubmitButton must have been called first, because the callback is used
                    // without a null check.
                    mOnGrantAccess.onItemClick(content.getText().toString());
                    dialog.dismiss();
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    public interface OnGrantAccess {
        void onItemClick(String content);
    }
}
