/*
 * Inflates the page, reads the device-type ordinal from its arguments to pick a title, and points
 * the VideoView at a raw resource of the app. Playback starts only on a play tap, which hides the
 * button. A DeviceTourScrollChange event for any page other than 0 pauses the video and shows the
 * button again. The EventBus subscription runs from onCreateView to onDestroyView, so it follows
 * the view, not the fragment.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments.deviceTour;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.model.event.DeviceTourScrollChange;
import com.lanrarex.breakingbadhabits.ui.DeviceTourActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * First tour page: a title for the chosen device type and the bundled video, which pauses when
 * the tour moves to another page.
 */
public class DeviceTourVideoFragment extends Fragment {

    @BindView(R.id.title)
    LatoMediumTextView title;
    @BindView(R.id.videoView)
    VideoView videoView;
    @BindView(R.id.play)
    ImageView playBtn;

    /**
     * Stays 0 when there are no arguments, so the title then follows whatever type has ordinal 0.
     */
    int deviceType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.device_tour_video_fragment, container, false);
        ButterKnife.bind(this, view);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            deviceType = bundle.getInt(DeviceTourActivity.DEVICE_TYPE_EXTRA);
        }

        if (deviceType == DeviceTourActivity.DeviceTypes.SHOCK_CLOCK.ordinal()) {
            title.setText("Meet Shock Clock");
        } else if (deviceType == DeviceTourActivity.DeviceTypes.NO_DEVICE.ordinal()) {
            title.setText("Meet the Lanrarex app");
        } else {
            title.setText("Meet Lanrarex");
        }

        // The android.resource scheme with the package name and a resource id lets VideoView load
        // a raw file packaged in the app.
        videoView.setVideoURI(Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + R.raw.people_moving));
        EventBus.getDefault().register(this);
        return view;
    }

    @OnClick(R.id.play)
    void play() {
        playBtn.setVisibility(View.GONE);
        videoView.start();
    }

    @Subscribe
    public void onTourScrollChange(DeviceTourScrollChange event) {
        // Leaving page 0 pauses playback; returning to it does not resume, so the user must tap
        // play again.
        if (event.pageNumber != 0) {
            videoView.pause();
            playBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    public static DeviceTourVideoFragment newInstance(Bundle bundle) {
        DeviceTourVideoFragment fragment = new DeviceTourVideoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
