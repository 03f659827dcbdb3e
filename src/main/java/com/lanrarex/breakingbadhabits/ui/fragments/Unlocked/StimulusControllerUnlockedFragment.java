/*
 * Lets the user drive a remote's vibrate, beep and zap from three seek bars and three buttons.
 * onCreateView reads the serialized remote from the arguments and sets up each control. Dragging a
 * bar writes the new strength into that one shared remote object and broadcasts the whole object
 * on the default EventBus. Each button sends the strength currently stored in the remote for its
 * stimulus to the server. A failed send shows a toast only while the fragment is still attached.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.Unlocked;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.UnlockedRemote;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.SendStimulusParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.StimulusRemoteAccess;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.UnlockedRemoteBasic;
import com.lanrarex.breakingbadhabits.model.event.OnUnlockedRemoteValueChanged;
import com.lanrarex.breakingbadhabits.ui.fragments.ChildStackFragment;

import org.greenrobot.eventbus.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Controller for a friend's remote (argument "remote"): sets the strength of each stimulus the
 * remote allows, zap at most the remote's max zap, and sends it through the server. Changed
 * strengths are posted as OnUnlockedRemoteValueChanged so the shared list sends with them too.
 */
public class StimulusControllerUnlockedFragment extends ChildStackFragment {

    @BindView(R.id.title)
    LatoRegularTextView title;
    @BindView(R.id.vibSeekbar)
    SeekBar vibSeekbar;
    @BindView(R.id.beepSeekbar)
    SeekBar beepSeekbar;
    @BindView(R.id.zapSeekbar)
    SeekBar zapSeekbar;
    @BindView(R.id.vibBtn)
    Button vibBtn;
    @BindView(R.id.beepBtn)
    Button beepBtn;
    @BindView(R.id.zapBtn)
    Button zapBtn;

    /**
     * Deserialized from the "remote" argument in onCreateView. Every seek bar listener changes
     * this one instance and every button reads its strength from it, so it must be set before any
     * control is used.
     */
    UnlockedRemote mUnlockedRemote;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.stimulus_controller_unlocked, container, false);
        ButterKnife.bind(this, view);

        // Requires arguments that hold an UnlockedRemote under the key "remote".
        mUnlockedRemote = (UnlockedRemote) getArguments().getSerializable("remote");
        title.setText(Utilities.getUnlockedDescriptionToDisplay(mUnlockedRemote.getSha()));

        setUpControl(vibSeekbar, vibBtn, mUnlockedRemote.isCanVibrate(), 100, mUnlockedRemote.getVibrateValue());
        setUpControl(beepSeekbar, beepBtn, mUnlockedRemote.isCanBeep(), 100, mUnlockedRemote.getBeepValue());
        // The zap bar's range is the remote's max zap, and its starting value is clamped to that
        // max. For example, a max zap of 60 with a stored zap of 80 starts the bar at 60.
        setUpControl(zapSeekbar, zapBtn, mUnlockedRemote.isCanZap(), mUnlockedRemote.getMaxZap(),
                Math.min(mUnlockedRemote.getZapValue(), mUnlockedRemote.getMaxZap()));
        return view;
    }

    /**
     * Hidden controls still get a range, a progress value and a listener. setMax runs before
     * setProgress, so progress is clamped to the new max: a stored vibrate of 150 shows as 100.
     * The listener is attached last, so this initial setProgress posts no change event.
     */
    private void setUpControl(final SeekBar seekBar, Button button, boolean allowed, int max, int value) {
        seekBar.setVisibility(allowed ? View.VISIBLE : View.GONE);
        button.setVisibility(allowed ? View.VISIBLE : View.GONE);
        seekBar.setMax(max);
        seekBar.setProgress(value);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Bars are told apart by object identity. Vibrate and beep are matched explicitly,
                // and any other bar is treated as zap. fromUser is not checked, so changes made in
                // code also count.
                if (bar == vibSeekbar) {
                    mUnlockedRemote.setVibrateValue(progress);
                } else if (bar == beepSeekbar) {
                    mUnlockedRemote.setBeepValue(progress);
                } else {
                    mUnlockedRemote.setZapValue(progress);
                }
                // Posted on every progress step. It carries the whole changed remote, not just the
                // one value.
                EventBus.getDefault().post(new OnUnlockedRemoteValueChanged(mUnlockedRemote));
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    @OnClick(R.id.vibBtn)
    void vibrate() {
        sendStimulus(mUnlockedRemote.getVibrateValue(), "Vibrate");
    }

    @OnClick(R.id.beepBtn)
    void beep() {
        sendStimulus(mUnlockedRemote.getBeepValue(), "beep");
    }

    @OnClick(R.id.zapBtn)
    void zap() {
        sendStimulus(mUnlockedRemote.getZapValue(), "Shock");
    }

    @OnClick(R.id.backBtn)
    void back() {
        pop();
    }

    /**
     * Builds the request from the auth token, the remote's sha converted for the server, and a
     * StimulusRemoteAccess holding the strength and the type string. The reply is ignored on
     * success.
     */
    private void sendStimulus(int value, String type) {
        UnlockedRemoteBasic remote = new UnlockedRemoteBasic(Utilities.convertUnlockedDescriptionForServer(mUnlockedRemote.getSha()));
        SendStimulusParam param = new SendStimulusParam(Utilities.getAuthToken(getActivity()), remote,
                new StimulusRemoteAccess(value, type, ""));
        ApiFactory.getInstance().sendStimulusRemote(param, new Callback<UnlockedRemote>() {
            @Override
            public void success(UnlockedRemote unlockedRemote, Response response) {
            }

            @Override
            public void failure(RetrofitError error) {
                // The reply can arrive after the fragment has left its activity. This check keeps
                // getActivity() from being used while the fragment is detached.
                if (isAdded()) {
                    Utilities.showErrorToast(getActivity());
                }
            }
        });
    }
}
