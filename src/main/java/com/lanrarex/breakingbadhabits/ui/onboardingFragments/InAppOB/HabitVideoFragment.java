/*
 * Shows one of two intro videos in the habit setup flow, chosen by the VIDEO_EXTRA argument, and
 * then moves to the next step. onCreateView asks the server for the intro video list, and its
 * callback picks the URL for the chosen video and calls PlayVideoStream, which loads that URL into
 * the VideoView. The video stays transparent until the play button is pressed, and playCliked
 * starts it only when both hasResponseFromServer and isPrepeared are true. The mute button toggles
 * the music stream volume, and next either opens the notification step or ends the flow with a
 * dialog.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments.InAppOB;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.LatoHeavyTextView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.IntroVideosResponse;
import com.lanrarex.breakingbadhabits.model.event.OnHabitOnBCompleteEvent;
import com.lanrarex.breakingbadhabits.ui.fragments.NotificationFragment;
import com.lanrarex.breakingbadhabits.ui.onboardingFragments.OnboardingFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HabitVideoFragment extends OnboardingFragment {
    /**
     * Argument key whose value is VIDEO_1 or VIDEO_2; every check compares against VIDEO_1, so any
     * other value is handled as the second video.
     */
    public static final String VIDEO_EXTRA = "video_extra";
    public static final String VIDEO_1 = "video_1";
    public static final String VIDEO_2 = "video_2";

    @BindView(R.id.videoView) VideoView videoView;
    @BindView(R.id.play) ImageView playBtn;
    @BindView(R.id.progressBar) ProgressBar progressBar;
    @BindView(R.id.title) LatoHeavyTextView title;
    @BindView(R.id.desc) LatoRegularTextView desc;
    /**
     * Created in onCreateView and released in onDestroy; playback itself goes through videoView.
     */
    MediaPlayer mMediaPlayer;
    String videoNumber;
    private AudioManager mAudioManager;
    MediaController mediaController;
    boolean isMute = false;
    /**
     * Music stream volume saved at the moment of muting and restored on the next mute tap; it only
     * holds a meaningful value while isMute is true.
     */
    private int previousVolume;
    /**
     * Set by the VideoView's prepared listener; together with hasResponseFromServer it decides
     * whether playCliked starts playback.
     */
    boolean isPrepeared = false;
    /**
     * Stays empty unless the server list holds a matching entry, and an empty value makes
     * PlayVideoStream skip loading.
     */
    String videoLink = "";
    /**
     * Set once the server call has come back, whether or not a link was found.
     */
    boolean hasResponseFromServer = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.habit_video_fragment, container, false);
        ButterKnife.bind(this, v);
        mMediaPlayer = new MediaPlayer();

        Bundle bundle = getArguments();
        if (bundle != null) {
            // A bundle without the key falls back to VIDEO_1.
            videoNumber = bundle.getString(VIDEO_EXTRA, VIDEO_1);
        }

        // The call is asynchronous, so the views and the text below are set up before either
        // callback runs.
        ApiFactory.getInstance().getIntroVideos(
                Utilities.getAuthToken(getActivity()),
                "android",
                new Callback<List<IntroVideosResponse>>() {
                    @Override
                    public void success(List<IntroVideosResponse> introVideosResponses, Response response) {
                        if (introVideosResponses != null) {
                            if (isAdded()) {
                                // Takes the first entry whose name matches the chosen video: "The
                                // Journal" for VIDEO_1 and "What To Do Now" otherwise. With no
                                // match, videoLink stays empty.
                                for (int i = 0; i < introVideosResponses.size(); i++) {
                                    if (videoNumber.equals(VIDEO_1)) {
                                        if (introVideosResponses.get(i).getName().equals("The Journal")) {
                                            videoLink = introVideosResponses.get(i).getUrl();
                                            break;
                                        }
                                    } else {
                                        if (introVideosResponses.get(i).getName().equals("What To Do Now")) {
                                            videoLink = introVideosResponses.get(i).getUrl();
                                            break;
                                        }
                                    }
                                }
                            }

                            // The response is marked before loading, so playCliked can go ahead as
                            // soon as the video is prepared.
                            hasResponseFromServer = true;
                            PlayVideoStream();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Does nothing once the fragment is no longer added.
                        if (!isAdded()) {
                            return;
                        }
                        // A failed request leaves videoLink empty, so PlayVideoStream only hides
                        // the progress bar and the play button.
                        hasResponseFromServer = true;
                        PlayVideoStream();
                    }
                }
        );

        // The layout's own texts serve VIDEO_1; only the second video replaces the title and the
        // description.
        if (!videoNumber.equals(VIDEO_1)) {
            title.setText(R.string.what_to_do_now);
            desc.setText(R.string.changing_a_habit_requires_meditation);
        }

        mAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);

        // The view is visible but fully transparent, so it takes part in layout while showing
        // nothing until playCliked raises alpha to 1.
        videoView.setVisibility(View.VISIBLE);
        videoView.setAlpha(0f);

        return v;
    }


    @OnClick(R.id.muteBtn)
    void muteBtnClicked() {
        // Does nothing until onCreateView has fetched the audio service.
        if (mAudioManager != null) {
            Log.i("ss", "is mute is  " + isMute);
            // Example: at volume 7 and not muted, a tap saves 7 and sets 0, and the next tap
            // restores 7. Flags 0 means no system volume UI is shown.
            if (isMute) {
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, previousVolume, 0);
            } else {
                previousVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            }
            isMute = !isMute;
        }
    }


    /**
     * Loads videoLink into the VideoView with a MediaController attached but does not start
     * playback.
     */
    private void PlayVideoStream() {

        Log.i("video", "in play stream");
        // With no link, both the progress bar and the play button are hidden, leaving only the
        // next button to act on.
        if (videoLink.isEmpty()) {
            progressBar.setVisibility(View.GONE);
            playBtn.setVisibility(View.GONE);
            return;
        }
        try {

            getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);

            mediaController = new MediaController(getActivity());
            mediaController.setAnchorView(videoView);

            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            // The controller drives the VideoView, not mMediaPlayer.
            mediaController.setMediaPlayer(videoView);
            Uri video = Uri.parse(videoLink);

            videoView.setMediaController(mediaController);
            videoView.setVideoURI(video);
            videoView.requestFocus();
            // Preparing finishes asynchronously. A play tap before then only shows the progress
            // bar, and because onPrepared does not start playback, the user must tap play again.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    progressBar.setVisibility(View.GONE);
                    isPrepeared = true;
                }
            });

            // Returns to the idle look, with the play button shown and the video transparent, so a
            // further tap replays the video.
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playBtn.setVisibility(View.VISIBLE);
                    videoView.setVisibility(View.VISIBLE);
                    videoView.setAlpha(0f);
                }
            });

        } catch (Exception e) {
            // On any setup error the progress bar is hidden and no video is loaded.
            progressBar.setVisibility(View.GONE);
            System.out.println("Video Play Error :" + e.toString());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
    }

    @OnClick(R.id.play)
    void playCliked() {
        // Both flags are needed, because a server reply alone does not mean a video is prepared.
        if (isPrepeared && hasResponseFromServer) {
            playBtn.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            videoView.setAlpha(1.0f);
            videoView.start();
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.nextBtn)
    void next() {
        // VIDEO_1 moves on to the notification step in the same container; any other video ends
        // the flow.
        if (videoNumber.equals(VIDEO_1)) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isFromOnboarding", true);

            NotificationFragment notificationFragment = new NotificationFragment();
            notificationFragment.setArguments(bundle);

            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.habit_ob_fragment_view, notificationFragment);
            ft.commit();
        } else {
            // The dialog cannot be cancelled, so only its button closes it; the button saves the
            // shown flag, finishes the activity and then posts the completion event.
            new AlertDialog.Builder(getActivity())
                    .setTitle("Congratulations!")
                    .setCancelable(false)
                    .setMessage("You're all set up with your\nHabit, good luck!")
                    .setPositiveButton("Got it!", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Utilities.saveHasHabitInAppOBShown(getActivity(), true);
                            getActivity().finish();

                            EventBus.getDefault().post(new OnHabitOnBCompleteEvent());
                        }
                    })
                    .show();
        }
    }

    /**
     * Left empty, so this step takes no action when its back hook is called.
     */
    @Override
    public void onBackPressed() {
    }
}
