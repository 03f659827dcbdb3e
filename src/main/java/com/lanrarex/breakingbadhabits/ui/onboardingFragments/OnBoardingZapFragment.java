/*
 * Drives an onboarding screen that lets the user try a zap at a chosen strength, then adjust and
 * save it. The zapState field picks what setStates shows. TRY_STATE offers a TRY button at the
 * default 10%. ANIMATION_STATE plays a 3-2-1 countdown that ends by sending a zap through
 * ServiceCallbackRegistrar, and SAVE_STATE shows the slider so the strength can be changed,
 * retried and saved. Saving writes the strength to two Utilities settings, sends a SAVE action
 * with it and moves to OnBoardingFinal, which the skip button also does.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.CircularSeekBar;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.background.BluetoothLeService;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;

public class OnBoardingZapFragment extends OnboardingFragment {
    public static final String TAG = "Onb-Zap";
    @BindView(R.id.back_arrow)
    LinearLayout backArrow;

    @BindView(R.id.zapSeekBar)
    SeekBar zapSeekBar;

    @BindView(R.id.seekBarLayout)
    RelativeLayout seekBarLayout;

    @BindView(R.id.skipBtn)
    LatoRegularTextView skipBtn;

    @BindView(R.id.tryBtn)
    Button tryButton;

    @BindView(R.id.desc)
    LatoMediumTextView desc;

    @BindView(R.id.zapStrengthText)
    LatoMediumTextView zapStrengthText;

    @BindView(R.id.trySaveState)
    LinearLayout trySaveState;

    @BindView(R.id.animationLayout)
    RelativeLayout animationLayout;

    @BindView(R.id.saveBtn)
    Button saveBtn;

    @BindView(R.id.circularSeek)
    CircularSeekBar circularSeek;

    @BindView(R.id.counterText)
    LatoRegularTextView counterText;

    @BindView(R.id.shockImage)
    ImageView shockImage;

    @BindView(R.id.counterLayout)
    RelativeLayout counterLayout;

    /**
     * Current screen mode. Every transition sets this field first and then calls setStates, which
     * reads only this field to decide what to show.
     */
    ZAP_STATES zapState = ZAP_STATES.TRY_STATE;

    /**
     * Strength percentage sent with both the test and the save commands. The slider handler keeps
     * it a multiple of 10 and never lower than 10.
     */
    int zapStrength = 10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup view, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.onboarding_zap_fragment,view,false);
        ButterKnife.bind(this,rootView);

        zapSeekBar.getProgressDrawable().setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN));
        // Starts the bar at the same 10% as zapStrength, so the two agree before any touch.
        zapSeekBar.setProgress(10);
        // Stores the default right away, so both saved values hold 10% even if the user skips this
        // screen without saving.
        Utilities.saveStimulusDeviceValue(getActivity(),zapStrength);
        Utilities.saveZapRemoteValue(getActivity(),zapStrength);
        zapSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Reads the value only when the finger lifts, so the strength changes once per
                // drag rather than on every move.
                int progress = seekBar.getProgress();
                // Values below 10 are pushed back to 10 on the bar itself. Other values are
                // rounded down to a multiple of 10 while the bar keeps its position: 37 becomes
                // 37/10*10 = 30, and 100 stays 100.
                if (progress < 10){
                    progress = 10;
                    seekBar.setProgress(progress);
                } else {
                    progress = progress/10 * 10;
                }
                zapStrength = progress;
                desc.setText("Your device is set to the\nminimum of " + zapStrength +"%,\ngive it a try now.");
                zapStrengthText.setText("Zap strength\n"+ zapStrength + "%");
                // The TRY button appears only after a slider change. setStates hides it in
                // TRY_STATE and leaves it alone in SAVE_STATE.
                tryButton.setVisibility(View.VISIBLE);
                zapState = ZAP_STATES.SAVE_STATE;
                setStates();
            }

        });
        // Shows the initial TRY_STATE layout.
        setStates();
        return rootView;
    }

    @Override
    public void onBackPressed() {

    }

    /**
     * Screen modes read by setStates. ANIMATION_STATE is passed through: the countdown's final
     * callback moves to SAVE_STATE.
     */
    public enum ZAP_STATES {
        TRY_STATE, SAVE_STATE, ANIMATION_STATE
    }

    /**
     * Applies zapState to the views. TRY_STATE and SAVE_STATE change only text and visibility. Any
     * other value hides the controls and calls animate, so each call made in ANIMATION_STATE
     * starts a new countdown.
     */
    void setStates(){
        if (zapState == ZAP_STATES.TRY_STATE){
            desc.setText("Your device is set \nto " + zapStrength +"%,\ngive it a try now.");
            zapStrengthText.setText("Zap strength\n"+ zapStrength + "%");
            // In this state the save button acts as the TRY trigger. save() checks zapState to
            // tell its two roles apart.
            saveBtn.setText("TRY");
            tryButton.setVisibility(View.GONE);
            skipBtn.setVisibility(View.VISIBLE);
            seekBarLayout.setVisibility(View.GONE);
            trySaveState.setVisibility(View.VISIBLE);
            backArrow.setVisibility(View.VISIBLE);
            animationLayout.setVisibility(View.GONE);
        } else if (zapState == ZAP_STATES.SAVE_STATE){
            desc.setText(getString(R.string.zap_what_do_you_think));
            zapStrengthText.setText("Zap strength\n"+ zapStrength + "%");
            saveBtn.setText(getString(R.string.save_alarm_string));
            skipBtn.setVisibility(View.GONE);
            seekBarLayout.setVisibility(View.VISIBLE);
            trySaveState.setVisibility(View.VISIBLE);
            animationLayout.setVisibility(View.GONE);
            backArrow.setVisibility(View.VISIBLE);
        } else {
            // Hides back and the try/save controls while the countdown runs.
            backArrow.setVisibility(View.GONE);
            trySaveState.setVisibility(View.GONE);
            animationLayout.setVisibility(View.VISIBLE);
            animate();
        }
    }

    /**
     * Runs a three-step countdown. anim3, anim2 and anim1 each fill the circular bar from 0 to 100
     * over 1000 ms, and each starts the next from its end listener. They therefore run one after
     * another for about three seconds before the zap is sent.
     */
    void animate(){
        // Declared final so the nested end listeners can reach them. anim3 is started directly and
        // needs no capture.
        final ValueAnimator anim1 = ValueAnimator.ofInt(0, 100);
        anim1.setDuration(1000);

        final ValueAnimator anim2 = ValueAnimator.ofInt(0, 100);
        anim2.setDuration(1000);

        ValueAnimator anim3 = ValueAnimator.ofInt(0, 100);
        anim3.setDuration(1000);
        anim3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                circularSeek.setProgress((Integer) valueAnimator.getAnimatedValue());
            }
        });

        anim3.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                circularSeek.setProgress(0);
                // The listeners for anim2 and anim1 are attached only when the previous step ends,
                // so those animators carry no listeners until their turn comes.
                anim2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        circularSeek.setProgress((Integer) valueAnimator.getAnimatedValue());
                        counterText.setText("2");
                    }
                });


                anim2.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        circularSeek.setProgress(0);
                        // Resets the ring and shows the last digit once before anim1 starts
                        // filling it.
                        counterText.setText("1");

                        anim1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                circularSeek.setProgress((Integer) valueAnimator.getAnimatedValue());

                            }
                        });


                        anim1.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Swaps the countdown for the shaking shock image while the zap
                                // command is sent at the current zapStrength.
                                counterLayout.setVisibility(View.GONE);
                                shockImage.setVisibility(View.VISIBLE);
                                // Test zap: the same arguments as the save call in save(), but
                                // without the SAVE action type.
                                ServiceCallbackRegistrar.getInstance().takeAction(1, 1, 640, 640, zapStrength, false);
                                Animation shakeAnimation = AnimationUtils.loadAnimation(getActivity(),R.anim.shake_anim);
                                shockImage.startAnimation(shakeAnimation);
                                // A Handler created with no arguments uses the current thread's
                                // looper. This callback runs where animate started the animators,
                                // so the delayed restore runs there too.
                                Handler handler = new Handler();
                                // After 500 ms, restores the counter view with "3" ready for the
                                // next run and switches to SAVE_STATE so the user can adjust and
                                // save.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        counterLayout.setVisibility(View.VISIBLE);
                                        shockImage.setVisibility(View.GONE);
                                        zapState = ZAP_STATES.SAVE_STATE;
                                        setStates();
                                        shockImage.clearAnimation();
                                        counterText.setText("3");
                                    }
                                },500);
                            }
                        });
                        anim1.start();
                    }
                });

                anim2.start();
            }
        });
        anim3.start();
    }

    @OnClick(R.id.tryBtn)
    void tryBtn(){
        zapState = ZAP_STATES.ANIMATION_STATE;
        setStates();
    }

    @OnClick(R.id.saveBtn)
    void save(){
        if (zapState == ZAP_STATES.TRY_STATE){
            zapState = ZAP_STATES.ANIMATION_STATE;
            setStates();
        } else if (zapState == ZAP_STATES.SAVE_STATE){
            Utilities.saveStimulusDeviceValue(getActivity(),zapStrength);
            Utilities.saveZapRemoteValue(getActivity(),zapStrength);
            // Sends the stored strength to the device with the SAVE action type, using the same
            // leading arguments as the test zap.
            ServiceCallbackRegistrar.getInstance().takeAction(1, 1, 640, 640, zapStrength, BluetoothLeService.DeviceActionType.SAVE, false);
            goNext();
        }

    }

    @OnClick(R.id.skipBtn)
    void goNext(){
        OnBoardingFinal obf = new OnBoardingFinal();
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.addToBackStack(TAG);
        transaction.replace(R.id.onboarding_fragment_view, obf);
        transaction.commit();
    }
}
