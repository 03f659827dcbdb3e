/*
 * Shows a full-screen modal with no title bar that blurs the calling activity's content behind a
 * title, an optional description and two buttons. create() builds, wires and shows the dialog in
 * one call and is where the buttons are looked up. The confirm button runs the callback's onDone
 * and then closes the dialog; the cancel button only closes it. dismiss and isShowing check for a
 * null dialog, so they can run before create.
 */
package com.lanrarex.breakingbadhabits.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.interfaces.DoneDialogInterface;

import eightbitlab.com.blurview.BlurView;

public class ConfirmationDialog {



    public static final String TAG = "WelcomeDialog";
    /**
     * Null until create() runs; dismiss and isShowing guard against that.
     */
    Dialog dialog;
    /**
     * Assigned only in create(), which is why setButtonTitles checks them for null.
     */
    Button done, cancelBtn;
    String titleStr, descStr;
    DoneDialogInterface doneDialogInterface;
    private Activity context;

    public ConfirmationDialog(String titleStr, Activity context, DoneDialogInterface doneDialogInterface)
    {
        this.titleStr = titleStr;
        this.context = context;
        this.doneDialogInterface = doneDialogInterface;



    }

    /**
     * Passing descStr makes create() reveal and fill the description view; with the other
     * constructor it stays null and that view keeps its layout visibility.
     */
    public ConfirmationDialog(String titleStr,String descStr, Activity context, DoneDialogInterface doneDialogInterface)
    {
        this.titleStr = titleStr;
        this.context = context;
        this.descStr = descStr;
        this.doneDialogInterface = doneDialogInterface;
    }

    /**
     * Does nothing before create(), because both buttons are still null then; call it after
     * create() for the labels to change.
     */
    public void setButtonTitles(String buttonText,String cancelBtnTitle)
    {
        if(done != null && cancelBtn != null)
        {
            done.setText(buttonText);
            cancelBtn.setText(cancelBtnTitle);
        }

    }
    public Dialog create()
    {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside taps do not close it; it closes through the buttons or
        // dismiss().
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.confirmation_dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Full-screen size plus a transparent background lets the blur view cover the whole
        // screen.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        BlurView blurView = (BlurView) dialog.findViewById(R.id.blurView);
        View decorView = context.getWindow().getDecorView();
        ViewGroup rootView = (ViewGroup) decorView.findViewById(android.R.id.content);
        Drawable windowBackground = decorView.getBackground();
        // Blurs the activity's content view at radius 4, drawing the window background beneath it.
        blurView.setupWith(rootView)
                .windowBackground(windowBackground)
                .blurRadius(4f);
        done = dialog.findViewById(R.id.doneBtn);
        cancelBtn = dialog.findViewById(R.id.cancelBtn);
        LinearLayout mainLayout = dialog.findViewById(R.id.mainBg);
        LatoMediumTextView title = dialog.findViewById(R.id.title);
        LatoRegularTextView desc = dialog.findViewById(R.id.desc);
        if(descStr != null)
        {
            desc.setVisibility(View.VISIBLE);
            desc.setText(descStr);
        }
        title.setText(titleStr);
        mainLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in_short));
        mainLayout.setVisibility(View.VISIBLE);


        // onDone runs while the dialog is still showing; the dismiss comes after it.
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doneDialogInterface.onDone();

                dialog.dismiss();
            }
        });
        ImageView crossBtn = dialog.findViewById(R.id.crossBtn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dismiss();

            }
        });


        dialog.show();
        return dialog;
    }
    public void dismiss()
    {
        if(dialog != null)
        {
            dialog.dismiss();
        }
    }

    /**
     * Returns false when create() has never been called.
     */
    public boolean isShowing()
    {
        boolean visible = false;
        if(dialog != null )
        {
            if(dialog.isShowing())
            {
                visible = true;
            }
        }
        return visible;
    }
}
