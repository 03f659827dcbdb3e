/*
 * Builds a full-screen reward dialog through a fluent setter chain. Listeners and the next-entry
 * flag must be set before create, which reads them once while building, showing and returning the
 * dialog. setVoltsText and dismiss work only after create, since they use the text view and dialog
 * that create makes. The second button's labels depend on the flag, and an animation keeps
 * restarting over the content.
 */
package com.lanrarex.breakingbadhabits.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.lanrarex.breakingbadhabits.LatoHeavyButton;
import com.lanrarex.breakingbadhabits.LatoHeavyTextView;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.R;

public class EarnVoltsDialog {

    public static final String TAG = "Volts-Dial";

    /**
     * Used to build the dialog and to load the animation.
     */
    Activity context;


    /**
     * Null until create runs, so calling setVoltsText earlier throws NullPointerException.
     */
    LatoHeavyTextView voltsText;
    LatoHeavyButton nextEntryBtn;

    /**
     * Attached only inside create; setting these afterwards does not change an already built
     * dialog.
     */
    private View.OnClickListener doneButtonListener;
    private View.OnClickListener nextButtonListener;
    /**
     * Read only in create, so it too must be set before create.
     */
    boolean shouldAskForNextEntry = false;


    Dialog dialog;

    public EarnVoltsDialog(Activity context) {
        this.context = context;
    }

    public EarnVoltsDialog setShouldAskForNextEntry(boolean shouldAskForNextEntry) {
        this.shouldAskForNextEntry = shouldAskForNextEntry;
        return this;
    }


    public EarnVoltsDialog setVoltsText(String voltsStr) {
        // For example "25" shows "You earned" on one line and "25 Volts!" on the next.
        voltsText.setText("You earned\n" + voltsStr + " Volts!");

        return this;
    }

    public EarnVoltsDialog setdoneListenerButton(View.OnClickListener listener) {
        doneButtonListener = listener;
        return this;
    }

    public EarnVoltsDialog setNextListenerButton(View.OnClickListener listener) {
        nextButtonListener = listener;
        return this;
    }

    /**
     * Requires create to have run; dialog is null before that.
     */
    public EarnVoltsDialog dismiss() {
        dialog.dismiss();
        return this;
    }


    public Dialog create() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.earned_volts_dialog);

        // A transparent window background plus MATCH_PARENT size lets the layout fill the screen
        // without the default dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // This overrides the earlier setCancelable(true), so back presses and outside taps do not
        // close the dialog.
        dialog.setCancelable(false);


        ImageView animV = (ImageView) dialog.findViewById(R.id.escapingVolts);

        ImageView done = (ImageView) dialog.findViewById(R.id.done);
        voltsText = (LatoHeavyTextView) dialog.findViewById(R.id.voltsText);

        LatoMediumTextView nextEntryText = (LatoMediumTextView) dialog.findViewById(R.id.nextEntryText);
        nextEntryBtn = (LatoHeavyButton) dialog.findViewById(R.id.nextEntryBtn);

        if (shouldAskForNextEntry) {
            nextEntryText.setText("Next Gratitude Entry");
            nextEntryBtn.setText("Go");
        } else {
            nextEntryText.setText("Share your\nsuccess");
            nextEntryBtn.setText("Share Story");
        }

        final Animation connectingAnimation = AnimationUtils.loadAnimation(context, R.anim.volts_anim);


        // restarts itself on end so the volts keep animating
        connectingAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animV.setVisibility(View.VISIBLE);
                animV.setAlpha(1);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // The view is hidden only briefly, because restarting the animation calls
                // onAnimationStart, which shows it again at full alpha.
                animV.setVisibility(View.GONE);
                animV.setAlpha(0);
                animV.startAnimation(connectingAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                //do nothing
            }
        });
        animV.startAnimation(connectingAnimation);


        // A listener left null here means the button does nothing when tapped.
        done.setOnClickListener(doneButtonListener);
        nextEntryBtn.setOnClickListener(nextButtonListener);


        dialog.show();


        // The returned dialog is already showing.
        return dialog;
    }
}
