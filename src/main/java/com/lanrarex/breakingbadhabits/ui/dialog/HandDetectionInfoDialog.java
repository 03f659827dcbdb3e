/*
 * Shows a full-screen, non-cancelable dialog that explains hand detection with three text pages in
 * a ViewPager kept in step with one Lottie animation. The progress marks 0.38 and 0.81 split the
 * animation into three segments. An update listener turns each mark it reaches into a page change
 * and shows or hides the okay button. The page listener seeks the animation when the user swipes.
 * The two listeners share lastAnimationUpdateTime, so page changes caused by the animation are not
 * taken for swipes.
 */
package com.lanrarex.breakingbadhabits.ui.dialog;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.lanrarex.breakingbadhabits.LatoHeavyButton;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.R;
import com.viewpagerindicator.CirclePageIndicator;

import eightbitlab.com.blurview.BlurView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HandDetectionInfoDialog {

    public static final String TAG = "WelcomeDialog";
    private Activity context;
    Dialog dialog;
    /**
     * Time of the last page change driven by the animation. It starts at construction time, so a
     * swipe that settles within 500 ms of building the dialog also skips the seek.
     */
    Calendar lastAnimationUpdateTime = Calendar.getInstance();

    public HandDetectionInfoDialog(Activity context) {
        this.context = context;
    }


    public Dialog create() {

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);

        dialog.setContentView(R.layout.hand_detection_info_dialog);


        //Make dialog background transparent
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // MATCH_PARENT on both axes makes the dialog window fill the screen instead of wrapping
        // its content.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);


        BlurView blurView = (BlurView) dialog.findViewById(R.id.blurView);
        View decorView = context.getWindow().getDecorView();
        View content = decorView.findViewById(android.R.id.content);
        Drawable windowBackground = decorView.getBackground();
        // Blurs the calling activity's content view, with that activity's window background behind
        // it, at radius 10.
        blurView.setupWith(content).windowBackground(windowBackground).blurRadius(10);

        // Page texts in display order; item i is shown on pager page i, and the animation segments
        // map to pages 0, 1 and 2.
        List<String> list = new ArrayList<>();
        list.add("Useful for hand-related habits such as smoking, nail biting and hair pulling. When enabled, Lanrarex will send selected stimulus twice when your hand is at your face. The stimulus will make you aware of your habit.");
        list.add("Make sure it is facing the correct direction on the correct hand");
        list.add("If your Lanrarex seems to be vibrating or going off randomly, the reason is usually hand detect. Change the settings or disable it to fix.");

        ViewPager viewPager = (ViewPager) dialog.findViewById(R.id.viewPager);

        viewPager.setAdapter(new CustomPagerAdapter(context, list));

        LatoHeavyButton okay = (LatoHeavyButton) dialog.findViewById(R.id.okayBtn);

        // lottieAnim is a field rather than a local because the page listener, itself a field,
        // also seeks it.
        lottieAnim = (LottieAnimationView) dialog.findViewById(R.id.lottieAnim);

        CirclePageIndicator indicator = (CirclePageIndicator)
                dialog.findViewById(R.id.indicator);


        RelativeLayout mainLayout = dialog.findViewById(R.id.mainBg);
        startAnimation(mainLayout);

        indicator.setStrokeColor(context.getResources().getColor(R.color.white));
        indicator.setFillColor(context.getResources().getColor(R.color.white));
        indicator.setStrokeWidth(3);
        indicator.setRadius(10);


        indicator.setViewPager(viewPager);


        // Caps playback at the first mark, so the animation cannot pass the end of the first
        // segment before the delayed runnable runs.
        lottieAnim.setMaxProgress(0.38f);

        // After 100 ms the cap is lifted to the full range and playback resumes from 0, so all
        // three segments then play in one run.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                lottieAnim.setProgress(0);
                lottieAnim.setMaxProgress(1);
                lottieAnim.resumeAnimation();
            }
        }, 100);


        viewPager.addOnPageChangeListener(listener);


        lottieAnim.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Frames rarely land exactly on a mark, so progress is rounded to two places. For
                // example, 0.3812 becomes 0.38 and matches the first branch. Its float equals the
                // literal 0.38f, so Float.compare returns 0. Several frames can round to the same
                // mark; the branch then repeats with the same effect.
                float progress = round(lottieAnim.getProgress(), 2);

                // Each mark selects the page for the segment that follows and restamps
                // lastAnimationUpdateTime. The onPageScrolled calls caused by setCurrentItem then
                // fall inside the 500 ms window and do not seek back.
                if (Float.compare(progress, 0.38f) == 0) {
                    Log.i(TAG, "first anim ended");
                    lastAnimationUpdateTime = Calendar.getInstance();
                    viewPager.setCurrentItem(1);
                    okay.setVisibility(View.GONE);
                } else if (Float.compare(progress, 0.81f) == 0) {
                    Log.i(TAG, "second anim ended");
                    lastAnimationUpdateTime = Calendar.getInstance();
                    viewPager.setCurrentItem(2);

                    okay.setVisibility(View.VISIBLE);
                } else if (Float.compare(progress, 1.0f) == 0) {
                    Log.i(TAG, "third anim ended");
                    lastAnimationUpdateTime = Calendar.getInstance();
                    viewPager.setCurrentItem(0);
                    okay.setVisibility(View.GONE);
                }

            }
        });


        okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // okay dismisses the dialog directly, while crossBtn goes through dismiss(); both
                // close the same dialog.
                dialog.dismiss();
            }
        });

        ImageView crossBtn = (ImageView) dialog.findViewById(R.id.crossBtn);

        crossBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });


        dialog.show();

        return dialog;
    }

    LottieAnimationView lottieAnim;

    ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            Log.i(TAG, "on page scrolled");


            // Only react to manual scrolling, not to page changes driven by the animation, and
            // only once the page has come to rest (offset 0): a seek made mid-swipe would stamp
            // the time through the update listener and so skip the seek for the page it settles on.
            if (positionOffset == 0 && Calendar.getInstance().getTimeInMillis() - lastAnimationUpdateTime.getTimeInMillis() > 500) {

                Log.i(TAG, "on manual page scrolled " +position);
                // Positions map to segment starts: 0 to 0.0, 1 to 0.38, and any later position,
                // here only 2, to 0.81.
                if (position == 0) {
                    lottieAnim.setProgress(0f);
                }

               else if (position == 1) {
                    lottieAnim.setProgress(0.38f);
                } else {
                    lottieAnim.setProgress(0.81f);
                }


            }

        }

        @Override
        public void onPageSelected(int i) {
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };


    /**
     * Inflates one text page per string in items; the page count is the list size, three here.
     */
    public class CustomPagerAdapter extends PagerAdapter {

        LayoutInflater mLayoutInflater;
        List<String> items;

        public CustomPagerAdapter(Context context, List<String> list) {
            mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.items = list;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages match by identity. The cast requires the root of the page layout to be a
            // RelativeLayout, otherwise it throws ClassCastException.
            return view == ((RelativeLayout) object);
        }

        @Override
        public int getCount() {
            return items.size();
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated with attachToRoot false and added by hand, so the same view is both in the
            // pager and returned as the page key that isViewFromObject compares.
            View itemView = mLayoutInflater.inflate(R.layout.hand_detect_pager_text_layour, container, false);

            LatoMediumTextView text = (LatoMediumTextView) itemView.findViewById(R.id.text);
            text.setText(items.get(position));

            ((ViewPager) container).addView(itemView);

            return itemView;
        }
    }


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


    /**
     * Rounds half up to decimalPlace digits through BigDecimal; with 2 places, 0.8149 gives 0.81
     * and 0.375 gives 0.38.
     */
    public static float round(float d, int decimalPlace) {
        BigDecimal bd = BigDecimal.valueOf(d);
        bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
        return bd.floatValue();
    }


    public void dismiss() {
        // Does nothing if create has not run yet.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        // False before create has run and after the dialog is dismissed.
        if (dialog != null && dialog.isShowing()) {
            return true;
        }
        return false;
    }

}
