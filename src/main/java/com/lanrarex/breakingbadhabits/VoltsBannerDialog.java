/*
 * Shows a title-less, non-cancelable dialog pinned to the top of the window with a transparent
 * background, without dimming or blocking touches behind it. Its banner slides in with a reason
 * and a volts number and, after a delay, slides out and dismisses the dialog. Call setValues
 * before create, because create reads the fields while building the views and in the delayed
 * runnable.
 */
package com.lanrarex.breakingbadhabits;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class VoltsBannerDialog {

    public static final String TAG ="Volts-Dial";
    Activity context;
    Dialog dialog;
    int volts;
    boolean isJustInfo;
    String reason;

    /**
     * Returns this for chaining, as in new VoltsBannerDialog(activity).setValues(reason, 5,
     * false).create().
     */
    public VoltsBannerDialog setValues(String reason, int volts, boolean justInfo) {


        this.volts = volts;
        this.reason = reason;
        this.isJustInfo = justInfo;
        return this;
    }


    public VoltsBannerDialog(Activity context) {
        this.context = context;
    }

    public Dialog create() {


        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.volts_banner_dialog);

        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog's window reach the activity
        // underneath.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.TOP;
        window.setAttributes(wlp);

        final LatoMediumTextView voltsNumber = (LatoMediumTextView) dialog.findViewById(R.id.voltsNumber);
        final LatoMediumTextView voltsReason = (LatoMediumTextView) dialog.findViewById(R.id.voltsReason);
        final RelativeLayout voltsBannerLayout = (RelativeLayout) dialog.findViewById(R.id.voltsBannerLayout);

        ImageView bannerLogo = (ImageView) dialog.findViewById(R.id.bannerLogo);
        ImageView voltsIcon = (ImageView) dialog.findViewById(R.id.voltsIcon);


        // Banners stay 2.5 s by default. Info mode stays 4.5 s, swaps the logo and hides the volts
        // icon and number, so only the reason shows.
        long durationForDismiss = 2500L;



        if (isJustInfo) {
            durationForDismiss = 4500L;
            bannerLogo.setBackground(context.getResources().getDrawable(R.drawable.message_notification_volts_icon));
            voltsIcon.setVisibility(View.GONE);
            voltsNumber.setVisibility(View.GONE);
            voltsReason.setText(reason);


        }

        final long durationForDismissFinal = durationForDismiss;


        // When create runs on the UI thread, runOnUiThread executes this at once, so the slide-in
        // and the dismiss timer start just before dialog.show().
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // If the layout is already visible, no slide-in runs and no auto-dismiss is
                // scheduled.
                if (voltsBannerLayout.getVisibility() != View.VISIBLE) {

                    Animation slideDownFade = AnimationUtils.loadAnimation(context, R.anim.slide_down_fade_in);

                    voltsBannerLayout.startAnimation(slideDownFade);

                    voltsBannerLayout.setVisibility(View.VISIBLE);

                    voltsReason.setText("" + reason);
                    voltsNumber.setText("" + volts);

                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {


                            // Skips the slide-out when the activity is finishing or the dialog was
                            // already dismissed elsewhere.
                            if (context.isFinishing() || !dialog.isShowing()) {
                                return;
                            }

                            Animation slideUpFade = AnimationUtils.loadAnimation(context, R.anim.slide_up_fade_out);

                            voltsBannerLayout.startAnimation(slideUpFade);

                            slideUpFade.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {

                                    voltsBannerLayout.setVisibility(View.GONE);
                                    // The same check is repeated because the activity or dialog
                                    // may have gone away during the slide-out animation.
                                    if (!context.isFinishing() && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }


                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                        }
                    }, durationForDismissFinal);
                }
            }
        });


        dialog.show();



        return dialog;
    }
}
