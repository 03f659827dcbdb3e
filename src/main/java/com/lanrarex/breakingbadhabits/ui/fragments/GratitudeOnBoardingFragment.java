/*
 * Drives a gratitude onboarding screen made of a welcome panel, an optional explanation panel, a
 * timed breathe-in/breathe-out exercise and an intro video fetched from the server. The shared
 * state field decides which panel is shown and which way the breathing counter and progress ring
 * move. Breathing runs as two chained three-second animations, each paired with a one-second Timer
 * whose ticks are passed to mHandler to update the counter text on the UI thread. When the exhale
 * phase ends, or the start button is tapped, start() pushes GratitudeEntryFragment with a date.
 * The video stays transparent and plays only once the server has answered and the player is
 * prepared.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.CircularSeekBar;
import com.lanrarex.breakingbadhabits.LatoHeavyTextView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.GratitudeVideoResponse;
import com.lanrarex.breakingbadhabits.model.event.TabLayoutChangeEvent;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GratitudeOnBoardingFragment extends ChildStackFragment {
    private static final String TAG = "Gratitude-OnB";
    public static int entryNumberOnBoarding = 1;
    /**
     * Current phase, WELCOME until startWelcome or learnMoreLayout changes it; the timer task, the
     * animator and onAnimationEnd all read it to pick a direction and the next step.
     */
    public States state = States.WELCOME;
    @BindView(R.id.welcomeLayout)
    RelativeLayout welcomeLayout;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.whylayout)
    RelativeLayout whylayout;
    /**
     * Counter value written by the Timer thread and shown by mHandler; startInhaleAnimation resets
     * it to 4 for inhale and 0 for exhale.
     */
    int seconds = 6;
    /**
     * Replaced by startTimer for every phase, because a cancelled Timer cannot schedule new tasks.
     */
    Timer timer = new Timer();
    @BindView(R.id.inhaleExhaleLayout)
    RelativeLayout inhaleExhaleLayout;
    @BindView(R.id.inhaleText)
    LatoHeavyTextView inhaleText;
    ValueAnimator anim1;
    @BindView(R.id.circularSeek)
    CircularSeekBar circularSeek;
    @BindView(R.id.counterText)
    LatoRegularTextView counterText;
    @BindView(R.id.videoView)
    VideoView videoView;
    @BindView(R.id.play)
    ImageView playBtn;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    MediaPlayer mMediaPlayer;
    MediaController mediaController;
    long date;
    String videoUrl;
    /**
     * Playback gate: isPrepeared is set by the VideoView's prepared callback, and
     * hasResponseFromServer by either outcome of the video request; playClicked needs both to be
     * true.
     */
    boolean isPrepeared = false, hasResponseFromServer = false;
    /**
     * Comes from the isEntry argument; when true, the welcome panel is skipped and start()
     * forwards the argument date.
     */
    boolean isNewEntryFromMain = false;
    /**
     * Shows the breathing countdown, kept between 1 and 3.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Inhale trace: seconds starts at 4, the first tick at 0 ms makes it 3, then 2 and 1,
            // and a tick that reaches 0 is shown as 1. Exhale starts at 0 and shows 1, 2 and 3,
            // and a tick that reaches 4 is shown as 3.
            if (seconds <= 0) {
                seconds = 1;
            }
            if (seconds > 3) {
                seconds = 3;
            }
            counterText.setText(seconds + "");
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.gratitude_onboarding_fragment, container, false);

        ButterKnife.bind(this, view);

        mMediaPlayer = new MediaPlayer();

        // Publishes a TabLayoutChangeEvent carrying false on the default EventBus as soon as the
        // view is created.
        EventBus.getDefault().post(new TabLayoutChangeEvent(false));

        Bundle bundle = getArguments();

        if (bundle != null) {
            // A missing date falls back to now; with no arguments at all, date stays 0 and
            // isNewEntryFromMain stays false.
            date = bundle.getLong("date", System.currentTimeMillis());
            isNewEntryFromMain = bundle.getBoolean("isEntry", false);
            Log.i(TAG, "date is " + date);
        }
        // Entries opened from the main flow jump straight into the breathing exercise instead of
        // waiting for the welcome button.
        if (isNewEntryFromMain) {
            startWelcome();
        }

        // setUpVideo runs before the request so that the view PlayVideoStream loads into is
        // already visible but transparent.
        setUpVideo();

        getIntroVideo();

        return view;
    }

    @OnClick(R.id.learnMoreLayout)
    void learnMoreLayout() {
        // Hides both other panels so only the explanation shows; backWhy reverses this.
        state = States.WHY_GRATITUDE;
        welcomeLayout.setVisibility(View.GONE);
        inhaleExhaleLayout.setVisibility(View.GONE);
        whylayout.setVisibility(View.VISIBLE);
    }

    void getIntroVideo() {
        // Both callbacks mark the server as answered and try to load the video; on failure,
        // videoUrl keeps whatever it held before, which is null on the first attempt.
        ApiFactory.getInstance().getIntroVideoGratitude(Utilities.getAuthToken(getActivity()), new Callback<GratitudeVideoResponse>() {
            @Override
            public void success(GratitudeVideoResponse gratitudeVideoResponse, Response response) {
                // The response can arrive after the fragment has been removed, when its activity
                // and views can no longer be used.
                if (!isAdded()) {
                    return;
                }
                if (gratitudeVideoResponse != null) {
                    videoUrl = gratitudeVideoResponse.getUrl();
                }
                hasResponseFromServer = true;
                PlayVideoStream();
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded()) {
                    return;
                }
                hasResponseFromServer = true;
                PlayVideoStream();
            }
        });
    }

    void setUpVideo() {
        videoView.setVisibility(View.VISIBLE);
        videoView.setAlpha(0);
    }

    private void PlayVideoStream() {
        try {
            Log.i("video", "in play stream");

            getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);

            mediaController = new MediaController(getActivity());

            mediaController.setAnchorView(videoView);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            mediaController.setMediaPlayer(videoView);

            Uri video = Uri.parse(videoUrl);
            videoView.setMediaController(mediaController);
            videoView.setVideoURI(video);
            videoView.requestFocus();

            // Preparation is the second condition playClicked checks; it also hides the loading
            // spinner.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    progressBar.setVisibility(View.GONE);
                    isPrepeared = true;
                }
            });

            // After playback ends, the view turns transparent again and the play button returns,
            // so another tap restarts it through playClicked.
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    playBtn.setVisibility(View.VISIBLE);
                    videoView.setVisibility(View.VISIBLE);
                    videoView.setAlpha(0);
                }
            });

        } catch (Exception e) {
            progressBar.setVisibility(View.GONE);

            System.out.println("Video Play Error :" + e.toString());
        }
    }

    @OnClick(R.id.startGratitude)
    void start() {
        Bundle bundle = new Bundle();
        // An entry from the main flow calls pop and forwards the date it was given; otherwise the
        // new entry is dated now.
        if (isNewEntryFromMain) {
            pop();
            bundle.putLong("date", date);
        } else {
            bundle.putLong("date", System.currentTimeMillis());
        }
        push(new GratitudeEntryFragment(), bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        if (timer != null) {
            // Cancelling a running animator also runs onAnimationEnd, which cancels the timer, and
            // its isAdded check keeps the exercise from moving on once the fragment is no longer
            // added.
            if (anim1 != null) {
                anim1.cancel();
            }
            timer.cancel();
        }

    }

    @OnClick(R.id.play)
    void playClicked() {
        // Example: a tap before the request returns shows the spinner and waits. A tap after a
        // failed or URL-less response clears hasResponseFromServer and requests the video again. A
        // tap once both flags are set hides the button and plays at full opacity.
        if (isPrepeared && hasResponseFromServer) {
            playBtn.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            videoView.setAlpha(1);
            videoView.start();
        } else {
            progressBar.setVisibility(View.VISIBLE);
            if (hasResponseFromServer && videoUrl == null) {
                hasResponseFromServer = false;
                getIntroVideo();
            }
        }
    }

    void startInhaleAnimation() {
        // Each phase animates 0 to 100 over 3000 ms to drive the progress ring, while startTimer
        // ticks the counter once a second alongside it.
        anim1 = ValueAnimator.ofInt(0, 100);
        anim1.setDuration(3000);

        if (state == States.INHALE) {
            seconds = 4;
        } else {
            seconds = 0;
        }

        anim1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {

                final int val = (Integer) animation.getAnimatedValue();

                Log.i(TAG, "anim progress " + val);
                // Exhaling runs the ring backwards
                if (state == States.EXHALE) {
                    circularSeek.setProgress(100 - (val - 1));
                } else {
                    circularSeek.setProgress(val);
                }
            }
        });

        anim1.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                // The phase's timer stops first so that no late tick changes seconds after the
                // next phase resets it.
                timer.cancel();
                if (!isAdded()) {
                    return;
                }
                // Inhale chains into a second run as EXHALE; the end of exhale, or of any other
                // state, goes on to start() and the entry screen.
                if (state == States.INHALE) {
                    inhaleText.setText("Breathe Out for 3 seconds...");
                    state = States.EXHALE;
                    startInhaleAnimation();
                } else {
                    start();
                }
            }
        });

        startTimer();
        anim1.start();
    }

    protected void startTimer() {

        // A new Timer per phase, since the previous phase's timer was cancelled in onAnimationEnd.
        timer = new Timer();
        // A delay of 0 makes the first tick immediate, so the counter changes as the ring starts;
        // ticks run on the Timer's own thread, so the text update goes through a message to
        // mHandler.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (state == States.INHALE) {
                    seconds -= 1;
                } else {
                    seconds += 1;
                }
                mHandler.obtainMessage(1).sendToTarget();
            }
        }, 0, 1000);
    }

    @OnClick(R.id.welcomeBack)
    void backWelcome() {
        pop();
    }

    @OnClick(R.id.backWhyBtn)
    void backWhy() {
        // Returns from the explanation to the welcome panel and restores the inhale prompt that
        // onAnimationEnd replaced with the exhale wording.
        inhaleExhaleLayout.setVisibility(View.GONE);
        whylayout.setVisibility(View.GONE);
        welcomeLayout.setVisibility(View.VISIBLE);
        state = States.WELCOME;
        inhaleText.setText("Breathe In for 3 seconds...");
    }

    @OnClick(R.id.startWelcome)
    void startWelcome() {
        state = States.INHALE;
        // Scrolls to the top so the breathing panel is seen from its beginning.
        scrollView.fullScroll(ScrollView.FOCUS_UP);
        welcomeLayout.setVisibility(View.GONE);
        inhaleExhaleLayout.setVisibility(View.VISIBLE);
        startInhaleAnimation();
    }

    /**
     * WELCOME and WHY_GRATITUDE are panel states; INHALE and EXHALE are the two breathing phases.
     */
    public enum States {WELCOME, INHALE, EXHALE, WHY_GRATITUDE}

}
