/*
 * Shows one of two explanation screens, Shock Clock or Lanrarex, and routes the user onward from
 * it. onCreateView picks the mode from the stored setting or from the fragment arguments, then
 * fills the shared title, subtitle, image and text views. In Lanrarex mode it also starts a
 * habit-goal request, and the progress bar for that request doubles as a busy flag. goNext reads
 * the mode and the flag set by that request to choose the next fragment, and every forward move
 * replaces the shared onboarding container.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.HabitGoalResponse;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Onboarding screen that explains either the Shock Clock or the Lanrarex. In Lanrarex mode it also
 * asks whether the user already has a habit goal, and the answer decides the next screen.
 */
public class OnBoardingBasicsOfLanrarexFragment extends OnboardingFragment {

    /**
     * Used both as the back stack entry name for forward moves and as the log tag.
     */
    public static final String TAG = "Basics";

    /**
     * The mode is chosen in onCreateView and read again by goNext; the initial true is always
     * overwritten before use.
     */
    boolean isShockClock = true;
    boolean isConnected = false;
    /**
     * Written only by the habit-goal success callback; it stays false until a request returns a
     * non-empty list.
     */
    boolean haveHabitGoalAlready = false;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.title)
    LatoRegularTextView title;
    @BindView(R.id.connected_title)
    LatoRegularTextView secondTitle;
    @BindView(R.id.mid_)
    ImageView image;
    @BindView(R.id.lanrarexText)
    LatoRegularTextView lanrarexText;
    @BindView(R.id.later)
    RelativeLayout later;
    @BindView(R.id.back_arrow)
    LinearLayout backArrow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View returnView = inflater.inflate(R.layout.fragment_basics_of_lanrarex, container, false);
        ButterKnife.bind(this, returnView);
        // After 300 ms the back arrow is shown only if the back stack has an entry to pop. The
        // isAdded check guards against the fragment having left its activity in the meantime, when
        // getActivity would return null.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isAdded()) {
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    if(fm != null){
                        if(fm.getBackStackEntryCount() == 0){
                            backArrow.setVisibility(View.GONE);
                        }else {
                            backArrow.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }, 300);
        if(Utilities.isShockClock(getActivity())){
            isShockClock = true;
        }else {
            isShockClock = false;
        }
        // Arguments override the stored setting. If arguments exist but lack the key, the default
        // false selects Lanrarex mode whatever Utilities.isShockClock returned.
        Bundle args = getArguments();
        if(args != null){
            isShockClock = args.getBoolean("isShockClock", false);
        }
        if(isShockClock){
            showShockClock();
        }else{
            showLanrarex();
        }
        return returnView;

    }

    /**
     * Starting the request first makes the progress bar visible at once, so goNext ignores taps
     * until the answer arrives. The 'later' shortcut is hidden because only the Shock Clock path
     * offers it.
     */
    private void showLanrarex(){
        getHabitGoals();
        title.setText("The basics of the Lanrarex");
        secondTitle.setText("One button to rule them all");
        image.setBackgroundResource(R.drawable.lanrarex_use);
        lanrarexText.setText("Now, choose the habit");
        later.setVisibility(View.GONE);
    }

    private void showShockClock(){
        title.setText("The basics of the Shock Clock");
        secondTitle.setText("Your wake up trainer");
        image.setBackgroundResource(R.drawable.shock_use);
        lanrarexText.setText("Now, set your first alarm!");
        later.setVisibility(View.VISIBLE);
    }




    /**
     * Replaces this screen without adding a back stack entry, so popping the stack afterward does
     * not bring this screen back.
     */
    @OnClick(R.id.later)
    void openNotifiactions(){
        OnBoardingNotification notificationFragment = new OnBoardingNotification();
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.onboarding_fragment_view, notificationFragment);
        fragmentTransaction.commit();
    }

    /**
     * With an empty back stack this does nothing, which matches the arrow being hidden in that
     * case.
     */
    @OnClick(R.id.back_arrow)
    void goBack() {
        FragmentManager fm = getActivity().getSupportFragmentManager();

        if(fm != null){

            if(fm.getBackStackEntryCount() > 0){
                fm.popBackStack();
            }
        }
    }

    @OnClick(R.id.letsDoThis)
    void goNext() {
        if(isShockClock){


                OnBoardingSetAlarmFragment onBoardingSetAlarmFragment = new OnBoardingSetAlarmFragment();
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.onboarding_fragment_view, onBoardingSetAlarmFragment);
                fragmentTransaction.addToBackStack(TAG);
                fragmentTransaction.commit();


        }else {
            // A visible progress bar means the habit-goal request is still pending, and navigating
            // now would act on a flag that has not been set yet.
            if (progressBar.getVisibility() == View.VISIBLE) {
                return;
            }

            // With no existing goal the user goes to the purpose screen; with an existing goal the
            // user skips ahead to notifications with haveHabit set to true. Both paths add an
            // entry named TAG, so pressing back returns here.
            if(!haveHabitGoalAlready){
                OnBoardingPurposeFragment onBoardingFragment = new OnBoardingPurposeFragment();
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.onboarding_fragment_view, onBoardingFragment);
                fragmentTransaction.addToBackStack(TAG);
                fragmentTransaction.commit();
            }else {
                OnBoardingNotification notificationFragment = new OnBoardingNotification();
                Bundle bundle = new Bundle();
                bundle.putBoolean("haveHabit", true);
                notificationFragment.setArguments(bundle);
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.onboarding_fragment_view, notificationFragment);
                fragmentTransaction.addToBackStack(TAG);
                fragmentTransaction.commit();
            }

        }
    }

    /**
     * Requests habit goals through the API and records only whether any came back: a null or empty
     * list counts as none. On failure the flag keeps its old value, which is false on first load,
     * so goNext then sends the user to the purpose screen.
     */
    void getHabitGoals() {

        progressBar.setVisibility(View.VISIBLE);

        ApiFactory.getInstance().getHabitGoals("false", 1, new Callback<List<HabitGoalResponse>>() {
            @Override
            public void success(List<HabitGoalResponse> response, Response response2) {
                // The reply can arrive after the fragment is detached, when its views may already
                // be unbound, so in that case it is dropped.
                if(!isAdded()) return;

                progressBar.setVisibility(View.GONE);

                if (response != null && response.size() > 0) {
                    haveHabitGoalAlready = true;
                } else {
                    haveHabitGoalAlready = false;
                }

            }

            @Override
            public void failure(RetrofitError error) {
                progressBar.setVisibility(View.GONE);
                Log.i(TAG, "error");
            }

        });
    }

    @Override
    public void onBackPressed() {
        // Back presses act only when the arrow is visible, matching what the user can tap on
        // screen.
        if(backArrow.getVisibility() == View.VISIBLE){
            goBack();
        }
    }
}
