/*
 * Plays a video URL from the arguments in a VideoView with standard media controls, showing a
 * progress bar until playback is prepared. Completion starts a chain of server calls: first the
 * video is marked complete. If that call reports success, the lesson is marked complete when one
 * was passed, and the chain ends in a dialog that cannot be cancelled. That dialog's button
 * dismisses it and pops the fragment. Each step that touches views first checks that the fragment
 * is still added, because replies may arrive after it has left.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanrarex.breakingbadhabits.LatoRegularButton;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.ForgetPasswordResult;
import com.lanrarex.breakingbadhabits.api.Lessons;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.AccessTokenParam;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Plays a lesson's video (lesson_url). When it ends, the video_id is reported complete, then the
 * lesson from lesson_extra if one was passed, and the completion dialog pops this fragment.
 */
public class VideoPlayFragment extends ChildStackFragment {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.video_view)
    VideoView videoView;
    @BindView(R.id.video_progressbar)
    ProgressBar progressBar;

    /**
     * Shown in the toolbar on resume. It is replaced by the "lesson_title" argument whenever
     * arguments exist.
     */
    String title = "";
    int videoId;
    /**
     * Only changes the dialog button's label to "Go back". The button does the same thing either
     * way.
     */
    boolean isFromDashBoard = false;
    /**
     * Optional. When null, only the video is reported complete.
     */
    Lessons lesson;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_video_play, container, false);
        ButterKnife.bind(this, v);
        // Stays empty when no arguments were given, so setVideoURI then receives an empty URI.
        String url = "";
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString("lesson_title");
            url = bundle.getString("lesson_url");
            videoId = bundle.getInt("video_id");
            isFromDashBoard = bundle.getBoolean("is_from_dashboard", false);
            lesson = (Lessons) bundle.getSerializable("lesson_extra");
        }
        // The listeners are registered before setVideoURI starts preparing the video.
        videoView.setMediaController(new MediaController(getActivity()));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // INVISIBLE keeps the bar's space in the layout, unlike GONE.
                progressBar.setVisibility(View.INVISIBLE);
                videoView.start();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // ChangeUpdateFlags runs before the server call, whatever that call's result turns
                // out to be.
                Utilities.ChangeUpdateFlags();
                markVideoComplete();
            }
        });
        videoView.setVideoURI(Uri.parse(url));
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setTitle(title);
        if (getDepth() > 1) {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pop();
                }
            });
        }
    }

    private void markVideoComplete() {
        // Completion can fire after the fragment is detached. In that case nothing is sent.
        if (!isAdded()) {
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        AccessTokenParam accessTokenParam = new AccessTokenParam(Utilities.getAuthToken(getActivity()));
        // The video id is sent as a string along with the token. Only the success flag of the
        // reply is read.
        ApiFactory.getInstance().markVideoComplete(accessTokenParam, String.valueOf(videoId), new Callback<ForgetPasswordResult>() {
            @Override
            public void success(ForgetPasswordResult forgetPasswordResult, Response response) {
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.INVISIBLE);
                // When getSuccess() is false nothing more happens: no lesson call, no dialog and
                // no error toast. Only the progress bar is hidden.
                if (forgetPasswordResult.getSuccess()) {
                    if (lesson != null) {
                        markLessonComplete();
                    } else {
                        showCompletionDialog();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.INVISIBLE);
                Utilities.showErrorToast(getActivity());
            }
        });
    }

    private void markLessonComplete() {
        AccessTokenParam accessTokenParam = new AccessTokenParam(Utilities.getAuthToken(getActivity()));
        // Both outcomes show the dialog, so a failed lesson update never keeps the user from
        // moving on. The attach check is left to showCompletionDialog.
        ApiFactory.getInstance().markLessonComplete(accessTokenParam, String.valueOf(lesson.getId()), new Callback<ForgetPasswordResult>() {
            @Override
            public void success(ForgetPasswordResult forgetPasswordResult, Response response) {
                showCompletionDialog();
            }

            @Override
            public void failure(RetrofitError error) {
                showCompletionDialog();
            }
        });
    }

    private void showCompletionDialog() {
        if (!isAdded()) {
            return;
        }
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Light);
        // The no-title feature has to be requested before setContentView, as the platform
        // requires.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.complete_dialog);
        // Because the dialog can't be cancelled, the back key and outside touches do not close it.
        // back_btn is the only way out.
        dialog.setCancelable(false);
        ((LatoRegularTextView) dialog.findViewById(R.id.title)).setText(R.string.great_string);
        ((LatoRegularTextView) dialog.findViewById(R.id.desc)).setText("You have completed\n a video lesson");
        LatoRegularButton backBtn = (LatoRegularButton) dialog.findViewById(R.id.back_btn);
        if (isFromDashBoard) {
            backBtn.setText("Go back");
        }
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed first and the fragment popped after, so the dialog does
                // not stay on top of the earlier screen.
                dialog.dismiss();
                pop();
            }
        });
        dialog.show();
    }
}
