/*
 * Builds and shows a full-screen dialog that explains how the gratitude commit works. create
 * inflates gratitude_intro_fragment into a titleless, cancelable dialog with a transparent window
 * background and hides the setUpBetBtn view. A payment-rules panel is shown by tapping
 * seePaymentRulesLayout and hidden again by the back image or the got-it button. Each call to
 * create builds a new Dialog, shows it and returns it.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.Gratitude;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanrarex.breakingbadhabits.LatoHeavyButton;
import com.lanrarex.breakingbadhabits.LatoHeavyTextView;
import com.lanrarex.breakingbadhabits.R;

public class HowGratitudeCommitWorksDialog {
    Activity context;
    Dialog dialog;
    public static final String TAG = "Bug-Dial";


    public HowGratitudeCommitWorksDialog(Activity context) {
        this.context = context;
    }

    public Dialog create() {
        dialog = new Dialog(context);
        // requestWindowFeature has to come before setContentView, or Android throws once content
        // has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.gratitude_intro_fragment);

        // The default dialog frame is replaced with a transparent one, so only the inflated
        // layout's own backgrounds are visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // This is applied after setContentView so the window fills the screen in both directions.
        dialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Each cast requires the layout to contain these ids with these view types. A missing id
        // yields null and fails at the first method call below.
        LatoHeavyTextView setUpBetBtn = (LatoHeavyTextView) dialog.findViewById(R.id.setUpBetBtn);

        final RelativeLayout paymentRulesLayout = (RelativeLayout) dialog.findViewById(R.id.paymentRulesLayout);

        final LinearLayout seePaymentRulesLayout = (LinearLayout)
            dialog.findViewById(R.id.seePaymentRulesLayout);

        ImageView backPaymentRulesButton = (ImageView)
            dialog.findViewById(R.id.backPaymentRules);

        LatoHeavyButton gotItButton = (LatoHeavyButton)
                dialog.findViewById(R.id.gotItBtn);

        setUpBetBtn.setVisibility(View.GONE);

        seePaymentRulesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentRulesLayout.setVisibility(View.VISIBLE);
            }
        });

        backPaymentRulesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentRulesLayout.setVisibility(View.GONE);

            }
        });

        gotItButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only hides the rules panel and does not dismiss the dialog. Closing is left
                // to cancellation, which setCancelable(true) allows through the back key.
                paymentRulesLayout.setVisibility(View.GONE);
            }


        });

        // The dialog is returned already showing, so a caller that keeps it can dismiss it later.
        dialog.show();
        return dialog;
    }


}
