/*
 * Onboarding screen that plays a bundled video in a VideoView and then moves on to the next
 * onboarding step. onCreateView binds the views, keeps the video view laid out but fully
 * transparent, and sets up the stream. The play button only works after the prepared listener has
 * set isPrepeared; tapping it then makes the video opaque, starts it and hides the done button.
 * When playback completes, play and done show again. done swaps in OnBoardingZapFragment and
 * records the step on the back stack, which back() later pops.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments;

import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.R;

public class OnBoardingLanrarexGifFragment extends OnboardingFragment {
    /**
     * Name given to the back stack entry that done() adds, so the entry for this step can be told
     * apart.
     */
    public static final String TAG = "LanrarexGif";
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    MediaController mediaController;
    MediaPlayer mMediaPlayer;
    @BindView(R.id.play)
    ImageView playBtn;
    @BindView(R.id.doneBtn)
    Button doneBtn;
    @BindView(R.id.videoView)
    VideoView videoView;

    /**
     * Set only by the prepared listener and never reset, so play taps are ignored until the video
     * has loaded and accepted from then on.
     */
    boolean isPrepeared = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(R.layout.onboarding_lanrarex_gif_fragment, container, false);
        ButterKnife.bind(this, view);
        // Visible with alpha 0 keeps the view in the layout while nothing of it shows; playCliked
        // is what raises alpha to 1.
        videoView.setVisibility(View.VISIBLE);
        videoView.setAlpha(0f);
        // Must run after ButterKnife.bind, because the listeners and the catch block use the bound
        // progressBar, playBtn and doneBtn.
        PlayVideoStream();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Releases the player created in PlayVideoStream; setting it to null makes a second pass
        // through here skip the release.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Showing playBtn again lets the user resume, since isPrepeared is still true and
        // playCliked will call start().
        videoView.pause();
        playBtn.setVisibility(View.VISIBLE);
    }

    private void PlayVideoStream() {
        Log.i("video", "in play stream");
        try {
            getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
            mediaController = new MediaController(getActivity());
            mediaController.setAnchorView(videoView);

            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // The controller is attached to the VideoView, not to mMediaPlayer, so its on-screen
            // controls act on the VideoView's own playback.
            mediaController.setMediaPlayer(videoView);

            // Builds an android.resource URI from the app's package name and a fixed path under
            // raw.
            Uri videoUri = Uri.parse("android.resource://" + getActivity().getPackageName() + "/raw/2131755014");
            videoView.setMediaController(mediaController);
            videoView.setVideoURI(videoUri);
            // Positions playback 100 ms into the clip before it is started.
            videoView.seekTo(100);
            videoView.requestFocus();
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Once the clip is ready the spinner goes away and the flag opens the play
                    // button.
                    progressBar.setVisibility(View.GONE);

                    isPrepeared = true;

                }
            });

            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    playBtn.setVisibility(View.VISIBLE);
                    videoView.setVisibility(View.VISIBLE);
                    doneBtn.setVisibility(View.VISIBLE);
                }
            });

        } catch (Exception e) {
            // On any setup failure the spinner is hidden and isPrepeared stays false, so later
            // play taps do nothing.
            progressBar.setVisibility(View.GONE);
            System.out.println("Video Play Error :" + e.toString());
        }

    }

    @OnClick(R.id.doneBtn)
    void done() {
        OnBoardingZapFragment fragment = new OnBoardingZapFragment();
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Adding to the back stack is what lets back() on the next screen pop back to this one.
        fragmentTransaction.addToBackStack(TAG);
        fragmentTransaction.replace(R.id.onboarding_fragment_view, fragment);
        fragmentTransaction.commit();
    }

    @OnClick(R.id.play)
    void playCliked() {
        // Taps that arrive before the prepared callback are ignored rather than queued.
        if (isPrepeared) {
            playBtn.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            videoView.setAlpha(1f);
            videoView.start();
            doneBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // The system back action goes through the same path as the on-screen back arrow.
        back();

    }

    @OnClick(R.id.back_arrow)
    void back() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        // The stack is popped only when it has entries; with an empty stack, back does nothing.
        if (fragmentManager != null && fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        }
    }
}
