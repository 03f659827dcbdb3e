/*
 * Plays a looping background video behind the login and discover buttons, and sends a user who
 * already has an auth token straight to MainActivity. onCreateView binds the views, registers this
 * fragment as the SurfaceHolder callback and checks the stored token. Each onResume creates a
 * player from a raw resource and runs onPrepared, which sizes the surface, upper layout and window
 * and starts looping playback. surfaceCreated also starts playback and attaches the display, and
 * onStop releases the player. surfaceCreated and onPrepared use the shared player field without a
 * null check, so they expect onResume to have created it.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.ui.MainActivity;
import com.lanrarex.breakingbadhabits.ui.OnBoardingActivity;
import com.lanrarex.breakingbadhabits.ui.SignInActivity;
import com.lanrarex.breakingbadhabits.ui.onboardingFragments.OnboardingFragment;

public class LandingPageFragment extends OnboardingFragment
        implements SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener {


    /**
     * The holder of surfaceViewFrame. surfaceCreated gives this field, not its own parameter, to
     * the player.
     */
    private SurfaceHolder holder;
    private MediaPlayer player = null;

    /**
     * Static flag that is set to true when a stored token sends the user on to MainActivity. It is
     * set only to true in this class.
     */
    public static boolean shouldRefreshLoginToken = false;
    @BindView(R.id.surface)
    SurfaceView surfaceViewFrame;

    @BindView(R.id.videoLayout)
    RelativeLayout videoLayout;

    @BindView(R.id.upperLayout)
    RelativeLayout upperLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_landing_page, container, false);
        ButterKnife.bind(this, root);


        // Taps on the video are off until onPrepared has sized the surface and turns them back on.
        surfaceViewFrame.setClickable(false);

        holder = surfaceViewFrame.getHolder();
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        //redirection to main activity
        if (!Utilities.getAuthToken(getActivity()).equals("")) {
            // When a token is stored, the flag is raised, MainActivity is started and the host
            // activity finishes. The root view is still returned.
            shouldRefreshLoginToken = true;
            startActivity(new Intent(getActivity(), MainActivity.class));
            getActivity().finish();
        }

        return root;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /*
     * (non-Javadoc)
     * @see
     * android.media.MediaPlayer.OnPreparedListener#onPrepared(android.media.
     * MediaPlayer)
     */
    @Override
    public void onPrepared (MediaPlayer   mp) {
        // Reads the player field rather than mp. The two are the same object when onResume makes
        // the call.
        int videoWidth = player.getVideoWidth();
        int videoHeight = player.getVideoHeight();
        // Width over height; for example, 1920x1080 gives about 1.78.
        final float videoProportion = (float) videoWidth / (float) videoHeight;
        Log.i("ss", "video width " + videoWidth + ", height " + videoHeight  + ",propotion " + videoProportion);

        int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        int screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        final float screenProportion = (float) screenWidth / (float) screenHeight;
        Log.i("ss", "screen width " + screenWidth +  ", height " + screenHeight + ",propotion " + screenProportion);
        // Get the SurfaceView layout parameters
        android.view.ViewGroup.LayoutParams lp = surfaceViewFrame.getLayoutParams();

        // Height is always the screen height. For example, a 1080x1920 screen (0.5625) with a 1.78
        // video takes this branch: width = 1.78 * 1920 ≈ 3413.
        if (videoProportion > screenProportion) {
            Log.i("ss", "in greater conditon");
            Log.i("ss", "lp width before is " + lp.width);
            lp.width = (int) (videoProportion * (float) screenHeight);
            Log.i("ss", "lp width after is " + lp.width);
            lp.height = screenHeight;
        } else {
            // This branch computes the same values. For example, a 0.5 video on a 1080x1920 screen
            // gets width 0.5 * 1920 = 960 and height 1920.
            lp.width = (int) (videoProportion * (float) screenHeight);
            lp.height = screenHeight;
        }

        // Resizes the host activity's window to the computed surface size, which can be wider than
        // the screen.
        getActivity().getWindow().setLayout(lp.width, lp.height);

        // upperLayout gets exactly the screen size, whatever size the video surface ends up with.
        RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(screenWidth,screenHeight);
        upperLayout.setLayoutParams(llp);
        // Commit the layout parameters
        surfaceViewFrame.setLayoutParams(lp);
        // Start is skipped if playback is already running, and looping is turned on in either
        // case.
        if (!player.isPlaying())
            player.start();
        player.setLooping(true);
        //remove click restrictions on video.
        surfaceViewFrame.setClickable(true);
    }

    /**
     * Empty override, so this fragment does nothing on back.
     */
    @Override
    public void onBackPressed() {

    }


    /**
     * Starts the player on a new thread when it is idle. Any exception is only logged, so a
     * failure leaves the video still without stopping the screen.
     */
    private void playVideo() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    if (player.isPlaying() == false)
                        player.start();

                } catch (Exception e) {
                    Log.i("ss", "Error");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The null check keeps a second stop, with no resume in between, from touching a released
        // player.
        if (player != null) {
            // release frees the player. onResume creates a fresh one rather than reusing
            // it.
            player.release();
            player = null;
        }
    }

    @OnClick(R.id.loginBtn)
    void loginClicked() {
        startActivity(new Intent(getActivity(), SignInActivity.class));
    }

    @OnClick(R.id.discoverBtn)
    void discoverClicked() {
        Intent intent = new Intent(getActivity(), OnBoardingActivity.class);
        intent.putExtra("welcome_screen_extra", true);
        startActivity(intent);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Skips setup when the fragment is not attached to an activity.
        if (!isAdded()) {
            return;
        }

        playVideo();
        // Uses this.holder, the one stored in onCreateView, rather than the callback's parameter.
        player.setDisplay(this.holder);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops the player only if onStop has not already released and cleared it.
        if (player != null) {
            player.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new player on each resume, paired with the release in onStop. The video comes from the
        // people_moving raw resource.
        player = MediaPlayer.create(getActivity(), R.raw.people_moving);
        // Both listeners are registered, but onPrepared is reached through the direct call below,
        // and onCompletion is empty.
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setScreenOnWhilePlaying(true);
        // create returns an already prepared player, so the prepared callback is run directly.
        onPrepared(player);
    }
}
