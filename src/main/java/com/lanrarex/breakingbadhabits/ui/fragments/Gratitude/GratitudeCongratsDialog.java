/*
 * Builds and shows a full-screen congratulations dialog with no title for a challenge. It has the
 * challenge's remaining time, a share button and a close button. Callers chain setChallenge and
 * setCrossButton before create(), which reads both. dismiss() may be called once create() has
 * built the dialog.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.Gratitude;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lanrarex.breakingbadhabits.LatoHeavyButton;
import com.lanrarex.breakingbadhabits.LatoLightTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.Challenge;

public class GratitudeCongratsDialog {

    public static final String TAG = "Bug-Dial";

    Activity context;
    Dialog dialog;
    Challenge challenge;
    private View.OnClickListener okayButtonListener;

    public GratitudeCongratsDialog setChallenge(Challenge challenge) {
        this.challenge = challenge;
        return this;
    }


    /**
     * The listener is stored and only attached in create(), so it must be set first. With none
     * set, the close button does nothing.
     */
    public GratitudeCongratsDialog setCrossButton(View.OnClickListener onClickListener) {
        okayButtonListener = onClickListener;
        return this;
    }

    /**
     * Needs create() to have run, since dialog is null until then.
     */
    public GratitudeCongratsDialog dismiss() {
        dialog.dismiss();
        return this;
    }

    public GratitudeCongratsDialog(Activity activity) {
        context = activity;
    }

    public Dialog create() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The back key and taps outside can also close it, and those do not run the close
        // listener.
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.gratitude_congrats_dialog);
        // The transparent background and match-parent size let the layout's own background fill
        // the screen.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ImageView crossBtn = (ImageView) dialog.findViewById(R.id.crossBtn);
        LatoLightTextView timeText = (LatoLightTextView) dialog.findViewById(R.id.timeText);
        LatoHeavyButton shareBtn = (LatoHeavyButton) dialog.findViewById(R.id.shareBtn);
        // The finish date string becomes a calendar, and its epoch milliseconds become the
        // remaining-time text. challenge must already be set.
        timeText.setText(Utilities.getTimeLeft(Utilities.getDateForHabitGoalString(challenge.getFinish()).getTimeInMillis()) + "");

        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String message;
                // Reads the challenge at tap time, so a later setChallenge call changes the shared
                // text.
                message = "I just setup my " + challenge.getName() + " Challenge. Come join me on habitapp.example";

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, message);
                // The chooser lets the user pick any app that accepts a plain-text send.
                context.startActivity(Intent.createChooser(sendIntent, "Share via"));
            }
        });
        crossBtn.setOnClickListener(okayButtonListener);

        dialog.show();
        return dialog;
    }
}
