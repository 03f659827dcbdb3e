/*
 * Shows a full-screen, non-cancelable dialog over a blurred view of the calling activity, with the
 * release text passed to the constructor and fixed build labels. Because it is not cancelable,
 * only the got-it and back buttons close it. Each button first records through SharedPrefUtils
 * that the popup was shown, passing 210.
 */
package com.lanrarex.breakingbadhabits.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanrarex.breakingbadhabits.LatoHeavyButton;
import com.lanrarex.breakingbadhabits.LatoHeavyTextView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.SharedPrefUtils;

import eightbitlab.com.blurview.BlurView;

public class WhatsNewDialog {

    private Activity context;
    private String text;

    public WhatsNewDialog(Activity context, String text) {
        this.context = context;
        this.text = text;
    }

    Dialog dialog;

    public Dialog create() {

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);

        dialog.setContentView(R.layout.whats_new_dialog);
        //Make dialog background transparent
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);


        BlurView blurView = (BlurView) dialog.findViewById(R.id.blurView);
        View decorView = context.getWindow().getDecorView();
        View content = decorView.findViewById(android.R.id.content);
        Drawable windowBackground = decorView.getBackground();
        // Blurs the calling activity's content view, with its window background behind it, at
        // radius 10.
        blurView.setupWith(content).windowBackground(windowBackground).blurRadius(10);

        ImageView backBtn = (ImageView) dialog.findViewById(R.id.backBtn);

        LatoHeavyButton gotIt = (LatoHeavyButton) dialog.findViewById(R.id.gotItBtn);

        // This local shadows the text field, which is why the constructor argument is read below
        // as this.text.
        LatoRegularTextView text = dialog.findViewById(R.id.mainText);
        LatoHeavyTextView buildNumber = dialog.findViewById(R.id.buildNumber);
        LatoRegularTextView buildVersion = dialog.findViewById(R.id.buildVersion);


        RelativeLayout mainLayout = dialog.findViewById(R.id.mainBg);
        startAnimation(mainLayout);


        // Both labels are fixed strings here; the 210 shown in the version label is the same value
        // the buttons pass when saving the shown flag.
        buildVersion.setText("Build version 210");
        buildNumber.setText("Build 5.3.40");
        text.setText(this.text);



        gotIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                // The flag is saved before dismissing, and both buttons store it with the same
                // value 210.
                SharedPrefUtils.savehaveShowedWhatsNewPopUp(context, true, 210);

                dialog.dismiss();
            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPrefUtils.savehaveShowedWhatsNewPopUp(context, true, 210);

                dialog.dismiss();
            }
        });

        dialog.show();

        return dialog;
    }


    /**
     * Plays the card slide-up animation on the main layout while the dialog is built; the
     * listener's callbacks are all empty.
     */
    void startAnimation(RelativeLayout cardLayout) {
        Animation a = AnimationUtils.loadAnimation(context, R.anim.card_view_slide_up_animation);
        cardLayout.startAnimation(a);

        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

}
