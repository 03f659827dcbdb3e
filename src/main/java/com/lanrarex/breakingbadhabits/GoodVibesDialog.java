/*
 * Shows a full-screen dialog over a blurred copy of the activity content, confirming good vibes
 * were sent. Callers construct it with an activity and may chain isSelfLike and setGoodVibesText
 * before calling create. create builds a new dialog, fills it according to the self-like flag,
 * shows it and returns it. In self-like mode it shows a gif and fixed strings; otherwise it shows
 * the custom or default text.
 */
package com.lanrarex.breakingbadhabits;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import eightbitlab.com.blurview.BlurView;

import io.intercom.com.bumptech.glide.Glide;

public class GoodVibesDialog {

    /**
     * Replaced on each create call; the OK listener dismisses the dialog from the latest call.
     */
    Dialog dialog;
    Activity context;
    public static final String TAG = "GoodVibes-D";

    boolean isSelfLike = false;
    String vibesToString = "You sent good vibes";

    public GoodVibesDialog(Activity context){
        this.context = context;
    }

    /**
     * Returns this for chaining; it only takes effect if called before create.
     */
    public GoodVibesDialog isSelfLike(boolean isSelfLike){
        this.isSelfLike = isSelfLike;
        return this;
    }

    /**
     * Ignored in self-like mode, where a string resource is used instead.
     */
    public GoodVibesDialog setGoodVibesText(String text){
        this.vibesToString = text;
        return this;
    }

    public Dialog create(){

        dialog = new Dialog(context);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);

        dialog.setContentView(R.layout.good_vibes_dialog);
        // A transparent window background and MATCH_PARENT size let the blur view fill the whole
        // screen.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        BlurView blurView = (BlurView) dialog.findViewById(R.id.blurView);

        // The blur samples the activity's own window, not the dialog's.
        View decorView = context.getWindow().getDecorView();

//The activity content layout is used as the blur source.
        View rootView = decorView.findViewById(android.R.id.content);

//activity window background
        Drawable windowBackground = decorView.getBackground();


//Set up blur view.
        blurView.setupWith(rootView)
                .windowBackground(windowBackground)
                .blurRadius(10f);

        LatoRegularTextView vibesToText = (LatoRegularTextView)dialog.findViewById(R.id.vibesTo);
        LatoHeavyTextView vibes = (LatoHeavyTextView)dialog.findViewById(R.id.vibes);
        LatoHeavyButton okay = (LatoHeavyButton)dialog.findViewById(R.id.okay);
        ImageView gifImage = (ImageView)dialog.findViewById(R.id.gifImage);
        if(isSelfLike){
            // INVISIBLE keeps the view's space in the layout, unlike the GONE used for the gif
            // below.
            vibes.setVisibility(View.INVISIBLE);
            vibesToText.setText(R.string.treat_yo_self_desc);
            // TextView.setTextSize(float) takes scaled pixels (sp).
            vibesToText.setTextSize(13);
            okay.setText(R.string.right_on);
            gifImage.setVisibility(View.VISIBLE);
            Glide.with(context).load(R.drawable.treat_self_gif).into(gifImage);

        }else{
            gifImage.setVisibility(View.GONE);
            vibesToText.setText(vibesToString);
        }




        okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Shown before returning, so the caller gets a dialog that is already visible.
        dialog.show();


        return dialog;
    }
}
