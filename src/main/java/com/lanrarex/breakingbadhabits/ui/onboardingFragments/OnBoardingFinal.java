/*
 * Ends onboarding. It loops a small volts animation, tells the server through the API that the
 * account is onboarded, and shows a congratulations dialog whose text depends on a device type
 * read from a static field of OnBoardingWhichDeviceFragment. When the service registrar reports no
 * connection, it starts MainActivity and finishes the host activity before the dialog is
 * requested. Its back handler does nothing.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.ForgetPasswordResult;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.OnBoarded;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.OnBoardedParam;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;
import com.lanrarex.breakingbadhabits.ui.DeviceTourActivity;
import com.lanrarex.breakingbadhabits.ui.MainActivity;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OnBoardingFinal extends OnboardingFragment {

    @BindView(R.id.escapingVolts)
    ImageView escapingVolts;

    /**
     * This one animation object is reused on every pass: each time it ends, the listener starts it
     * again on the same view, so it keeps repeating.
     */
    Animation connectingAnimation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View returnView = inflater.inflate(R.layout.fragment_onboarding_final, container, false);
        ButterKnife.bind(this, returnView);
        connectingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.volts_anim);

        connectingAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                escapingVolts.setVisibility(View.VISIBLE);
                escapingVolts.setAlpha(1.0f);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding the image between passes and restarting at once means each pass begins
                // from the fully visible state set in onAnimationStart.
                escapingVolts.setVisibility(View.GONE);
                escapingVolts.setAlpha(0.0f);
                escapingVolts.startAnimation(connectingAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        escapingVolts.startAnimation(connectingAnimation);


        // Sends the onboarded flag together with the stored auth token. Both callbacks are empty,
        // so the result has no effect on this screen.
        OnBoardedParam param = new OnBoardedParam(Utilities.getAuthToken(getActivity()), new OnBoarded(true));
        ApiFactory.getInstance().updateOnBoardedFlag(param, new Callback<ForgetPasswordResult>() {
            @Override
            public void success(ForgetPasswordResult forgetPasswordResult, Response response) {

            }

            @Override
            public void failure(RetrofitError error) {

            }
        });

        // When the registrar reports no connection, the main screen opens straight away, and the
        // dialog is still requested afterward.
        if (!ServiceCallbackRegistrar.getInstance().isConnected()) {
            openApp();
        }
        showAlert();

        return returnView;
    }

    void showAlert(){
        String msg;
        // NO_DEVICE selects the app-only message; every other device type gets the device message.
        if(OnBoardingWhichDeviceFragment.deviceTypes == DeviceTourActivity.DeviceTypes.NO_DEVICE){
            msg = "You?re all set up with \nyour App";
        }else {
            msg = "You?re all set up with your\nLanrarex device.";
        }
        new AlertDialog.Builder(getActivity())
                .setTitle("Congratulations!")
                .setMessage(msg)
                .setPositiveButton("Got it!", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .show();
    }

    /**
     * Starts MainActivity and finishes the host activity, so pressing back from the main screen
     * does not return to onboarding.
     */
    @OnClick(2131298003)
    void openApp() {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void onBackPressed() {

    }
}
