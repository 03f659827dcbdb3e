/*
 * Streams a video from a URL given in the arguments into a VideoView with standard media controls,
 * showing a progress bar until playback is ready. onCreateView binds views, reads the URL and
 * calls PlayVideoStream. The prepared listener then hides the spinner and starts playback, and the
 * back button pops this fragment.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.R;

public class TestimonialVideoPlayerFragment extends ChildStackFragment {

    @BindView(R.id.video_progressbar)
    ProgressBar progressBar;
    @BindView(R.id.video_view)
    VideoView videoView;

    /**
     * Starts empty; a bundle without a url key replaces it with null, since getString returns null
     * for missing keys.
     */
    String url = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.testimonial_video_player, container, false);
        ButterKnife.bind(this, v);
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString("url");
        }

        videoView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        PlayVideoStream();
        return v;
    }

    @OnClick(R.id.backBtn)
    void back() {
        pop();
    }

    private void PlayVideoStream() {
        try {

            // Sets the format on the hosting activity's window, so it stays in effect after this
            // fragment is popped.
            getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);

            MediaController mc = new MediaController(getActivity());
            // Anchoring to the video view positions the control bar over it.
            mc.setAnchorView(videoView);

            MediaPlayer mp = new MediaPlayer();
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mp.release();
            // The controller drives the VideoView directly, as VideoView implements
            // MediaPlayerControl.
            mc.setMediaPlayer(videoView);

            Uri video = Uri.parse(url);

            videoView.setMediaController(mc);
            videoView.setVideoURI(video);
            videoView.requestFocus();

            // The spinner shown in onCreateView stays visible until this fires, and playback
            // begins only here.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    progressBar.setVisibility(View.GONE);
                    videoView.start();
                }
            });

            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {

                }
            });

        } catch (Exception e) {
            // Any setup exception hides the spinner and is only printed to standard output,
            // leaving the video view visible but empty.
            progressBar.setVisibility(View.GONE);
            System.out.println("Video Play Error :" + e.toString());
        }
    }
}
