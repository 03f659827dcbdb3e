/*
 * Plays a recorded video in a looping preview and lets the user submit it as a testimonial upload,
 * add it to the device media store, or discard it. onCreate reads the video path and the
 * testimonial model from the launching intent, builds the upload dialog and registers with
 * EventBus, which onDestroy unregisters. Submit stores a row through DatabaseEditor, keeps its id
 * in idBeingUploaded, passes the row to VideoTestimonialSyncManager and shows the dialog. Progress
 * events with that id move the dialog's bar. The result event for the matching testimoniable id
 * closes the dialog and swaps the save buttons for the done or error layout. Retry resends under
 * the kept id; done and exit finish at once, while back and redo finish only after confirmation.
 */
package com.lanrarex.breakingbadhabits.ui;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.VideoTestimonialSyncManager;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.TestimonialModel;
import com.lanrarex.breakingbadhabits.db.DatabaseEditor;
import com.lanrarex.breakingbadhabits.model.VideoTestimonialLocalDB;
import com.lanrarex.breakingbadhabits.model.event.OnVideoUploadEvent;
import com.lanrarex.breakingbadhabits.model.event.VideoTestimonialProgressEvent;

import java.io.File;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VideoPreviewActivity extends AppCompatActivity {

    private static final String TAG = "VideoPreview";

    /**
     * Set only when the intent has a "file" extra; saveInGallery, submit and retry all read it
     * without a null check.
     */
    File videoFile = null;

    boolean hasPictureTaken = false;

    float fileSizeInMb = 0;

    boolean isKeyBoardShown = false;

    @BindView(R.id.doneLayout)
    LinearLayout doneLayout;

    /**
     * Taken from the "testimonial" extra; submit and retry read its name, id and type unguarded,
     * while onVideoUploadEvent does nothing when it is null.
     */
    TestimonialModel testimonialModel;

    String filePath;

    @BindView(R.id.videoView) VideoView videoViewCaptured;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    ProgressDialog pd;

    @BindView(R.id.saveBtnLayout)
    LinearLayout saveBtnLayout;

    @BindView(R.id.errorBtnLayout)
    LinearLayout errorBtnLayout;

    MediaController mediaController;

    MediaPlayer mediaPlayer;

    /**
     * Row id from the last submit, 0 until then; retry reuses it and progress events are matched
     * against it, so before any submit only events carrying id 0 reach the dialog.
     */
    int idBeingUploaded = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_video_preview);
        ButterKnife.bind(this);

        // Registered here and unregistered in onDestroy, so upload events reach this screen for
        // its whole lifetime, including while it is in the background.
        EventBus.getDefault().register(this);

        // Built once and reused by submit and retry; STYLE_HORIZONTAL gives it a bar that
        // onVideoUploadProgressChanged advances.
        pd = new ProgressDialog(VideoPreviewActivity.this);
        pd.setMessage("Uploading...");
        pd.setIndeterminate(false);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setProgress(0);

        Intent intent = getIntent();

        if(intent != null){

            testimonialModel = (TestimonialModel) intent.getSerializableExtra("testimonial");

            if(intent.hasExtra("file")){
                filePath = intent.getStringExtra("file");
                videoFile = new File(filePath);
                // Division of a long by an int: a 1,500,000-byte file gives 1,500,000 / 1,048,576
                // = 1, so the size is cut to whole megabytes before becoming a float.
                fileSizeInMb = videoFile.length() / (1024 * 1024);
                // Must come before the view is configured, because it creates mediaController,
                // which would otherwise still be null when handed to the view.
                setUpVideoView();
                if (videoFile != null) {
                    Log.i(TAG, "going to make video view visible");
                    videoViewCaptured.setVisibility(View.VISIBLE);
                    videoViewCaptured.setVideoPath(videoFile.getAbsolutePath());
                    videoViewCaptured.setMediaController(mediaController);
                    videoViewCaptured.requestFocus();
                    // loop playback once the video is prepared
                    videoViewCaptured.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            mediaPlayer.setLooping(true);
                        }
                    });
                    // VideoView accepts start() before preparation and begins playing once the
                    // file is prepared.
                    videoViewCaptured.start();
                    hasPictureTaken = false;
                }
            }

        }

    }

    /**
     * Adds a media-store entry whose DATA is the captured file's absolute path and whose title
     * ends in the current epoch millis, so repeated saves get different titles; nothing on screen
     * changes afterwards.
     */
    @OnClick(R.id.saveToCameraRollBtn)
    void saveInGallery(){

        ContentValues values = new ContentValues(3);
        values.put(MediaStore.Video.Media.TITLE, "My video title" + Calendar.getInstance().getTimeInMillis());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATA, videoFile.getAbsolutePath());
        getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);

    }

    /**
     * Handles only the upload whose habit id equals this screen's testimoniable id and ignores
     * results for other uploads. It closes the dialog, hides the save buttons and shows either the
     * done layout or the error layout, whose retry button resends the video.
     */
    @Subscribe
    public void onVideoUploadEvent(OnVideoUploadEvent event){

        Log.i(TAG, "on video upload event called, status is " + event.getIsSucceeded());

        // A finishing activity can still receive events before onDestroy unregisters it; its views
        // are left alone then.
        if(this.isFinishing())
            return;

        if(testimonialModel != null){

            if(testimonialModel.getTestimoniableId() == event.getVideo().getHabitId()){

                Log.i(TAG, "yes, this is the one video we are looking for");

                if (pd != null)
                    pd.dismiss();

                if(event.getIsSucceeded()){

                    saveBtnLayout.setVisibility(View.GONE);
                    doneLayout.setVisibility(View.VISIBLE);

                }else{
                    saveBtnLayout.setVisibility(View.GONE);
                    errorBtnLayout.setVisibility(View.VISIBLE);
                }
            }

        }

    }

    @OnClick(R.id.doneBtn)
    void doneClicked(){
        finish();
    }

    @OnClick(R.id.retryBtn)
    void retryClicked(){

        // This differs from submit: nothing is inserted into DatabaseEditor. The record keeps the
        // last submitted id, so progress matching and the row's removal on success still use it.
        try{

            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(this, Uri.fromFile(videoFile));
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long timeInMillisec = Long.parseLong( duration );
            retriever.release();


            // Duration is computed as in submit, so the resent row carries the same whole-second
            // length.
            VideoTestimonialLocalDB localDB = new VideoTestimonialLocalDB(testimonialModel.getName(), filePath, timeInMillisec/1000, Calendar.getInstance().getTimeInMillis(), testimonialModel.getTestimoniableId(), "", testimonialModel.getTestimoniableType());
            localDB.setId(idBeingUploaded);

            VideoTestimonialSyncManager.syncVideosToServer(VideoPreviewActivity.this, localDB);

            pd.show();

        }catch (Exception e){
            throw new RuntimeException(e);
        }

    }

    @OnClick(R.id.exitBtn)
    void exitClicked(){

        doneClicked();

    }

    /**
     * Reads the clip length, stores a new testimonial row, then starts the upload and shows the
     * dialog; the row id ties later progress events and retries to this upload.
     */
    @OnClick(R.id.submitBtn)
    void submit(){

        try{

            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(this, Uri.fromFile(videoFile));
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // extractMetadata returns a string such as "12345"; parseLong makes it 12345 ms, and
            // dividing by 1000 gives 12 s with the fraction dropped.
            long timeInMillisec = Long.parseLong( duration );
            long timeInSec = timeInMillisec/1000;
            retriever.release();

            VideoTestimonialLocalDB localDB = new VideoTestimonialLocalDB(testimonialModel.getName(), filePath, timeInSec, System.currentTimeMillis(), testimonialModel.getTestimoniableId(), "", testimonialModel.getTestimoniableType());
            // insertVideoTestimonial's long result is narrowed to int; that int is what progress
            // events are compared with.
            int id = (int) DatabaseEditor.getInstance(VideoPreviewActivity.this).insertVideoTestimonial(localDB);

            localDB.setId(id);

            // Set before the sync starts, so any progress event the sync posts can already be
            // matched.
            idBeingUploaded = id;


            Log.i(TAG, "id being uploaded " + idBeingUploaded);



            VideoTestimonialSyncManager.syncVideosToServer(VideoPreviewActivity.this, localDB);

            pd.show();

        }catch (Exception e){
            // Any failure, including a missing duration, where parseLong(null) throws
            // NumberFormatException, is rethrown unchecked rather than shown to the user.
            throw new RuntimeException(e);
        }

    }

    /**
     * Moves the dialog's bar to event.progress, but only for the upload whose id this screen kept.
     */
    @Subscribe
    public void onVideoUploadProgressChanged(VideoTestimonialProgressEvent event){
        if(this.isFinishing())
            return;

        if(pd == null)
            return;

        Log.i(TAG, "on progress changed " + event.progress);

        Log.i(TAG, "event id is " + event.id);

        if(event.id == idBeingUploaded)
            pd.setProgress(event.progress);

    }

    /**
     * The back control asks for the same confirmation as redo instead of closing at once.
     */
    @OnClick(R.id.back)
    void back(){
        redoClicked();
    }

    /**
     * Finishes only on the positive button; dismissing the dialog keeps the preview open. On API
     * 21 and later the platform Material alert theme is used.
     */
    @OnClick(R.id.redoBtn)
    void redoClicked(){

        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle("Alert")
                .setMessage(R.string.are_you_sure)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        finish();

                    }
                })
                .show();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it the bus would keep a reference to
        // the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Anchors a MediaController to the video view and makes that view its player, so the controls
     * drive the VideoView; the separate MediaPlayer only gets an audio stream type here.
     */
    private void setUpVideoView(){
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaController = new MediaController(VideoPreviewActivity.this);
        mediaController.setAnchorView(videoViewCaptured);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaController.setMediaPlayer(videoViewCaptured);
        videoViewCaptured.setMediaController(mediaController);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The spinner is hidden each time the screen returns to the front.
        progressBar.setVisibility(View.GONE);

    }
}
