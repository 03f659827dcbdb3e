/*
 * Runs one habit's daily task in one of three modes, chosen by intent extras. The check-in mode
 * streams an intro video whose link comes from the server. The photo and video modes capture media
 * of the user. When earlier media and a date are passed in, setPicture shows the newest item sent
 * on that day. Capture goes through the permission check, a camera intent and onActivityResult,
 * which keeps the captured bitmap or video Uri in fields. Leaving through back or the toolbar
 * calls back(), which uploads that media as Base64 with a timestamp built from thisDate and
 * lastPictureTime, then posts the server's media list on the event bus.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.DailyPictureParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.Midia;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.DailyPictureResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.IntroVideosResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.MidiaResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.Volts;
import com.lanrarex.breakingbadhabits.model.event.OnUploadPictureEvent;
import com.lanrarex.breakingbadhabits.ui.ProfilePictureActivity;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DailyTasksActivity extends AppCompatActivity {

    /**
     * Request codes: onActivityResult and onRequestPermissionsResult compare against these to tell
     * which request has returned.
     */
    private static final int CAMERA_REQUEST = 1888;
    private static final int CAMERA_REQUEST_PERM = 2888;
    /**
     * Keys of the intent extras read in onCreate. Both default to false, so an intent without them
     * opens the photo mode.
     */
    public static final String IS_VIDEO_EXTRA = "isVideoExtra";
    public static final String IS_CHECKIN_EXTRA = "isCheckIn";
    static final int REQUEST_VIDEO_CAPTURE = 1889;
    private static final String TAG = "DailyTAsk";
    /**
     * Media type labels sent with each upload, one for photos and one for videos.
     */
    public static final String HABIT_DAILY_PICTURE = "Habit Daily Photo";
    public static final String HABIT_DAILY_VIDEO = "Habit Daily Video";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.play)
    ImageView playBtn;
    @BindView(R.id.videoView)
    VideoView videoView;
    @BindView(R.id.videoViewCaptured)
    VideoView videoViewCaptured;
    @BindView(R.id.videoOverlay)
    RelativeLayout videoOverlay;
    @BindView(R.id.checkinLayout)
    RelativeLayout checkinLayout;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.takeAPicLayout)
    RelativeLayout takeAPicLayout;
    @BindView(R.id.descriptionCamera)
    LatoRegularTextView descriptionCamera;
    @BindView(R.id.takeAPicText)
    LatoRegularTextView takeAPicText;
    /**
     * Link to the check-in intro video. It stays empty until the server returns an entry named
     * "Check-in Behavior", and PlayVideoStream() hides the play button while it is empty.
     */
    String videoLink = "";
    MediaPlayer mMediaPlayer;
    /**
     * In check-in mode this holds the parsed intro link; in video mode it holds the recorded video
     * returned by the camera. uploadDailyVideo and the video share act only when it is non-null.
     */
    Uri videoUri;
    /**
     * playCliked starts the intro video only when this flag and hasResponseFromServer are both
     * true.
     */
    boolean isPrepeared = false;
    boolean hasResponseFromServer = false;
    @BindView(R.id.capturedImage)
    ImageView capturedImage;
    /**
     * Set only after a successful photo capture. uploadDailyPicture does nothing while it is null.
     */
    Bitmap pictureBitmap = null;
    @BindView(R.id.centerCameraImg)
    RelativeLayout centerCameraImg;
    @BindView(R.id.cameraImg)
    ImageView cameraImg;
    /**
     * The day being worked on. onCreate sets it from the "date" extra when pictures are passed,
     * and the upload methods overwrite its time of day before sending.
     */
    Calendar thisDate = Calendar.getInstance();
    @BindView(R.id.continueLayout)
    RelativeLayout continueLayout;
    List<MidiaResponse> dailyPictures = new ArrayList<>();
    boolean isCheckInScreen;
    boolean isVideoScreen;
    Uri imageUri = null;
    /**
     * Time of the newest media already sent on thisDate, as set by setPicture; by default it is
     * the time the activity was created. Uploads place the new item two seconds after it.
     */
    Calendar lastPictureTime = Calendar.getInstance();
    MediaController mediaController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_tasks);
        ButterKnife.bind(this);
        mMediaPlayer = new MediaPlayer();
        // The drawing cache is enabled so that share() can read the displayed photo back as a
        // bitmap with getDrawingCache.
        capturedImage.setDrawingCacheEnabled(true);

        Intent intent = getIntent();
        if (intent != null) {
            isCheckInScreen = intent.getBooleanExtra(IS_CHECKIN_EXTRA, false);
            isVideoScreen = intent.getBooleanExtra(IS_VIDEO_EXTRA, false);
            if (intent.hasExtra("pictures")) {
                dailyPictures = (ArrayList<MidiaResponse>) getIntent().getSerializableExtra("pictures");
                // Epoch milliseconds; a missing "date" extra gives 0, which moves thisDate to the
                // epoch start, so no picture would match the day.
                long timeMiles = intent.getLongExtra("date", 0);
                thisDate.setTimeInMillis(timeMiles);
                //filter daily pictures by thisDate

                setPicture();
            }
        }

        // Check-in mode shows only the intro video area. The photo and video modes show the
        // capture area, with the big camera button until something is captured.
        if (isCheckInScreen) {
            checkinLayout.setVisibility(View.VISIBLE);
            takeAPicLayout.setVisibility(View.GONE);

            // Both success and failure mark the server as answered and prepare the player. On
            // failure, or when no entry matches, videoLink stays "" and the play button is hidden.
            ApiFactory.getInstance().getIntroVideos(Utilities.getAuthToken(this), "android", new Callback<List<IntroVideosResponse>>() {
                @Override
                public void success(List<IntroVideosResponse> introVideosResponses, Response response) {
                    if(introVideosResponses != null){
                        for(int i=0; i<introVideosResponses.size(); i++) {
                            if(introVideosResponses.get(i).getName().equals("Check-in Behavior")){
                                videoLink = introVideosResponses.get(i).getUrl();
                                break;
                            }
                        }
                    }
                    hasResponseFromServer = true;
                    PlayVideoStream();
                }

                @Override
                public void failure(RetrofitError error) {
                    hasResponseFromServer = true;
                    PlayVideoStream();
                }
            });
        } else {
            checkinLayout.setVisibility(View.GONE);
            takeAPicLayout.setVisibility(View.VISIBLE);
            centerCameraImg.setVisibility(View.VISIBLE);
            cameraImg.setVisibility(View.GONE);
            // In video mode the controller is attached to the captured-video view.
            // PlayVideoStream(String) later reuses the same controller for a previously sent
            // video.
            if (isVideoScreen) {
                descriptionCamera.setText(R.string.video_desc_dailytask);
                takeAPicText.setText(R.string.take_a_video_daily);
                mediaController = new MediaController(DailyTasksActivity.this);
                mediaController.setAnchorView(videoViewCaptured);
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaController.setMediaPlayer(videoViewCaptured);
                videoViewCaptured.setMediaController(mediaController);
            }
        }

        setToolbar();

        // The intro view is kept in the layout but fully transparent. playCliked sets alpha to 1,
        // and the completion listener sets it back to 0.
        videoView.setVisibility(View.VISIBLE);
        videoView.setAlpha(0);


    }

    /**
     * Starts either video capture or photo capture. The video intent is launched only if some app
     * can handle it; the photo intent is launched without that check.
     */
    private void openCameraScreen() {
        if (isVideoScreen) {
            Intent takeAVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            if (takeAVideoIntent.resolveActivity(getPackageManager()) != null) {
                // A quality value of 0 asks the capture app for low-quality video, which keeps the
                // Base64 upload smaller.
                takeAVideoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                startActivityForResult(takeAVideoIntent, REQUEST_VIDEO_CAPTURE);
            }
        } else {
            // The timestamp to the second makes the file name unique per second, in the form
            // photo_yyyyMMdd_HHmmss.png, inside the public Pictures folder.
            String mPath = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            File imageFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "photo_" + mPath + ".png");
            // allow passing a file:// uri to the camera app
            ProfilePictureActivity.allowFileUriExposure();
            // Kept in a field because onActivityResult reads the full image from this Uri; the
            // camera's result intent is not used for photos.
            imageUri = Uri.fromFile(imageFile);
            Log.i(TAG, "uri path is " + imageUri.getPath());

            Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // With EXTRA_OUTPUT set, the camera app writes the full-size image to imageUri instead
            // of returning a thumbnail.
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(cameraIntent, CAMERA_REQUEST);
        }

    }

    private void askCameraPermission(){
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST_PERM);
    }

    /**
     * Returns true only when the CAMERA permission is already granted. Otherwise openCamera asks
     * for it, and the answer arrives in onRequestPermissionsResult.
     */
    private boolean checkCameraPermission(){
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            // already granted
            return true;
        }
        else{
            return false;
        }
    }

    /**
     * Reads the whole content at the Uri into memory and returns it as Base64 text. If reading
     * throws an IOException, bytes stays empty and the result is an empty string.
     */
    public String getString64BaseEncodedVideo(Uri videoUri) {
        InputStream inputStream = null;
        try {
            inputStream = getContentResolver().openInputStream(videoUri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        byte[] bytes = {};
        try {
            bytes = getBytes(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // DEFAULT flags make the encoder insert line breaks into the output. The result is
        // prefixed with a data: header in uploadDailyVideo.
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    /**
     * Copies the stream into a growing buffer in chunks of up to 1024 bytes until read returns -1.
     * Only len bytes of each read are written, so a short last read adds no padding: a 2500-byte
     * stream could arrive as 1024, 1024 and 452.
     */
    public byte[] getBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }


    /**
     * Keeps the passed-in media sent on thisDate's calendar day, picks the newest one, records its
     * time in lastPictureTime and displays it. If no item matches, the screen stays in its empty
     * capture state.
     */
    void setPicture() {
        List<MidiaResponse> todayPictures = new ArrayList<>();

        for(int i=0; i<dailyPictures.size(); i++){
            MidiaResponse someDayPicture = dailyPictures.get(i);
            Calendar pictureTakenCal = Utilities.getDateForDailyPictureString(someDayPicture.getSentAt());
            // Both year and day-of-year must match, so the same date in a different year is not
            // counted.
            if(thisDate.get(Calendar.YEAR) == pictureTakenCal.get(Calendar.YEAR) &&
                    thisDate.get(Calendar.DAY_OF_YEAR) == pictureTakenCal.get(Calendar.DAY_OF_YEAR)){
                todayPictures.add(someDayPicture);
            }
        }

        Log.i(TAG, "today's list have " + todayPictures.size() + " pictures");
        if(todayPictures.size()>0){
            //get the list of all the pictures taken today and take the latest one
            Collections.sort(todayPictures, new Comparator<MidiaResponse>(){
                // Compares rhs to lhs, which sorts in descending order: items sent at 1000 ms and
                // 3000 ms come out as 3000 then 1000, so index 0 is the newest.
                public int compare(MidiaResponse midiaResponse1, MidiaResponse midiaResponse2) {
                    Long lhsTime = Utilities.getDateForDailyPictureString(midiaResponse1.getSentAt()).getTimeInMillis();
                    Long rhsTime = Utilities.getDateForDailyPictureString(midiaResponse2.getSentAt()).getTimeInMillis();
                    return rhsTime.compareTo(lhsTime);
                }});

            lastPictureTime = Utilities.getDateForDailyPictureString(todayPictures.get(0).getSentAt());
            Log.i(TAG, "last picture time " + Utilities.getDateTimeInHumanReadableFormat(lastPictureTime.getTimeInMillis()));

            String url = todayPictures.get(0).getUrl();
            // A video is streamed straight into the captured-video view. A photo is loaded by
            // Picasso, and the continue and retake controls appear only once it has loaded.
            if(isVideoScreen){
                videoViewCaptured.setVisibility(View.VISIBLE);
                cameraImg.setVisibility(View.VISIBLE);

                continueLayout.setVisibility(View.VISIBLE);
                centerCameraImg.setVisibility(View.GONE);
                cameraImg.setVisibility(View.VISIBLE);
                PlayVideoStream(url);
            }
            else {
                // The dialog cannot be cancelled by the user. Both Picasso callbacks dismiss it,
                // so it closes whether the load succeeds or fails.
                final ProgressDialog pd = new ProgressDialog(this);
                pd.setMessage("Loading picture...");
                pd.setCancelable(false);
                pd.show();

                Picasso.with(this)
                        .load(url)
                        .into(capturedImage, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {
                                Log.i(TAG, "on success of picture load");
                                pd.dismiss();
                                cameraImg.setVisibility(View.VISIBLE);
                                continueLayout.setVisibility(View.VISIBLE);
                                centerCameraImg.setVisibility(View.GONE);
                                cameraImg.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onError() {
                                pd.dismiss();
                            }
                        });
            }
        }
    }

    /**
     * Streams a previously sent video into the captured-video view. Playback starts as soon as the
     * video is prepared, unlike the intro video, which waits for the play button.
     */
    private void PlayVideoStream(String url) {
        Log.i("video", "in play stream");
        progressBar.setVisibility(View.VISIBLE);
        try {
            // Sets a translucent window pixel format before the VideoView starts drawing video.
            this.getWindow().setFormat(PixelFormat.TRANSLUCENT);

            Uri video = Uri.parse(url);
            videoViewCaptured.setMediaController(mediaController);
            videoViewCaptured.setVideoURI(video);
            videoViewCaptured.requestFocus();
            videoViewCaptured.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // The progress bar shown at the start stays up until preparation finishes, or
                    // until an exception hides it.
                    progressBar.setVisibility(View.GONE);
                    videoViewCaptured.start();
                }
            });

        } catch (Exception e) {
            progressBar.setVisibility(View.GONE);
            System.out.println("Video Play Error :" + e.toString());
        }
    }

    /**
     * Downloads an image on a background executor and decodes it with BitmapFactory. It then moves
     * to the UI thread to show the bitmap and the continue and retake controls. On an IOException
     * the stack trace is only printed.
     */
    public void getBitmapFromURL(final String src) {
        progressBar.setProgress(0);
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(src);
                    HttpURLConnection connection = (HttpURLConnection) url
                            .openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    InputStream input = connection.getInputStream();
                    final Bitmap myBitmap = BitmapFactory.decodeStream(input);
                    // Views may only be changed on the UI thread, so the decoded bitmap is handed
                    // over with runOnUiThread.
                    DailyTasksActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                            capturedImage.setImageBitmap(myBitmap);
                            continueLayout.setVisibility(View.VISIBLE);
                            centerCameraImg.setVisibility(View.GONE);
                            cameraImg.setVisibility(View.VISIBLE);
                        }
                    });

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Prepares the check-in intro video without starting it. Playback waits for playCliked, which
     * needs the prepared flag set here and the server-answer flag.
     */
    private void PlayVideoStream() {
        Log.i("video", "in play stream");
        // Without a link there is nothing to play, so the spinner and the play button are both
        // hidden.
        if (videoLink.isEmpty()) {
            progressBar.setVisibility(View.GONE);
            playBtn.setVisibility(View.GONE);
            return;
        }
        try {

            this.getWindow().setFormat(PixelFormat.TRANSLUCENT);

            // A new controller anchored to the intro view replaces whatever the mediaController
            // field held.
            mediaController = new MediaController(DailyTasksActivity.this);
            mediaController.setAnchorView(videoView);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaController.setMediaPlayer(videoView);

            videoUri = Uri.parse(videoLink);
            videoView.setMediaController(mediaController);
            videoView.setVideoURI(videoUri);
            videoView.requestFocus();


            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mediaPlayer) {
                    progressBar.setVisibility(View.GONE);
                    isPrepeared = true;
                }
            });

            // When the intro ends, the play button and overlay come back and the view turns
            // transparent again, so the user can replay it.
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    playBtn.setVisibility(View.VISIBLE);
                    videoOverlay.setVisibility(View.VISIBLE);
                    videoView.setVisibility(View.VISIBLE);
                    videoView.setAlpha(0);

                }
            });

        } catch (Exception e) {
            progressBar.setVisibility(View.GONE);
            System.out.println("Video Play Error :" + e.toString());
        }
    }

    /**
     * The system back press and the toolbar arrow both go through back(), so every exit tries an
     * upload.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        back();
    }

    /**
     * Picks the upload by mode. The check-in mode is not a video screen, so it goes to
     * uploadDailyPicture, which does nothing without a captured bitmap.
     */
    void back() {
        if (isVideoScreen) {
            uploadDailyVideo();
        } else {
            uploadDailyPicture();
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the MediaPlayer created in onCreate, whose only use in this class is setting the
        // audio stream type.
        super.onDestroy();
        if (mMediaPlayer != null)
            mMediaPlayer.release();
    }

    @OnClick(R.id.play)
    void playCliked() {
        // Until the video is prepared and the server has answered, a tap only shows the progress
        // bar; the user must tap again after loading.
        if (isPrepeared && hasResponseFromServer) {
            playBtn.setVisibility(View.GONE);
            videoOverlay.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            videoView.setAlpha(1);
            videoView.start();
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.centerCameraImg)
    void openCamera() {
        // Opens the camera at once when permission is held. Otherwise it requests permission, and
        // the camera opens from onRequestPermissionsResult if the permission is granted.
        if(checkCameraPermission()){
            openCameraScreen();
        }
        else {
            askCameraPermission();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the camera request code is handled. A denial or an empty result array leaves the
        // screen unchanged.
        switch (requestCode) {
            case CAMERA_REQUEST_PERM: {
                // If request is cancelled, the result arrays are empty.
                 if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCameraScreen();
                 }
            }
        }
    }


    /**
     * The small camera icon shown after a capture runs the same flow, letting the user capture
     * again and replace the earlier media.
     */
    @OnClick(R.id.cameraImg)
    void openCamera2() {
        openCamera();
    }

    /**
     * The title follows the mode: check-in, video or photo. The menu is cleared so the toolbar
     * shows only the title and the back arrow.
     */
    private void setToolbar() {

        if (!isCheckInScreen) {
            if (isVideoScreen) {
                toolbar.setTitle(R.string.take_a_video_of_yourself);
            } else {
                toolbar.setTitle(getString(R.string.take_pic_of_yourself));
            }
        } else
            toolbar.setTitle(R.string.check_in_behavior);

        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the system back press, the arrow must call finish() itself, after back()
                // has started the upload.
                back();
                finish();
            }
        });
        toolbar.getMenu().clear();
    }

    /**
     * Sends the recorded video as a data URI with a timestamp. On success it posts the returned
     * media list and shows a volts banner, but only when that media list is present.
     */
    void uploadDailyVideo() {
        if (videoUri != null) {
            String data = "data:video/mp4;base64," + getString64BaseEncodedVideo(videoUri);
            Log.i(TAG, "data is " + data);

            Calendar nowTime = Calendar.getInstance();
            // For today the new item is stamped with the current time. For another day it is
            // placed right after that day's newest item.
            if (thisDate.get(Calendar.YEAR) == nowTime.get(Calendar.YEAR) &&
                    thisDate.get(Calendar.DAY_OF_YEAR) == nowTime.get(Calendar.DAY_OF_YEAR)) {
                lastPictureTime = Calendar.getInstance();
            }

            // Only the time of day is copied, so the date of thisDate is kept: with
            // lastPictureTime at 14:30:10.500 the upload is stamped 14:30:12.500 on thisDate's
            // day. Because thisDate itself is changed, a second upload in the same session starts
            // from that new time.
            thisDate.set(Calendar.HOUR_OF_DAY, lastPictureTime.get(Calendar.HOUR_OF_DAY));
            thisDate.set(Calendar.MINUTE, lastPictureTime.get(Calendar.MINUTE));
            thisDate.set(Calendar.SECOND, lastPictureTime.get(Calendar.SECOND));
            thisDate.set(Calendar.MILLISECOND, lastPictureTime.get(Calendar.MILLISECOND));

            // place the upload two seconds after the last media time
            thisDate.add(Calendar.SECOND, 2);

            // The server string is built from the adjusted thisDate, not from the time of capture.
            String timeString = Utilities.getStringForServerDateFormatWithSpaces(thisDate.getTimeInMillis());
            Midia midia = new Midia(timeString, data, HABIT_DAILY_VIDEO);

            // The auth token goes inside the request body, and the current habit id selects the
            // target in the call below.
            DailyPictureParam dailyPictureParam = new DailyPictureParam(Utilities.getAuthToken(this), midia);

            ApiFactory.getInstance().uploadDailyPicture(String.valueOf(Utilities.getCurrentHabitId(this)), dailyPictureParam, new Callback<DailyPictureResponse>() {
                @Override
                public void success(DailyPictureResponse dailyPictureResponse, Response response) {
                    if (dailyPictureResponse != null && dailyPictureResponse.getMidias() != null) {
                        Log.i(TAG, "success video upload");
                        EventBus.getDefault().post(new OnUploadPictureEvent(dailyPictureResponse.getMidias()));
                        if (dailyPictureResponse.getVolts() != null) {
                            Volts volts = dailyPictureResponse.getVolts();
                            Utilities.showVoltsBanner(volts.getReason(), volts.getVolts(), DailyTasksActivity.this);
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.i(TAG, "failure video upload");
                }
            });
        }
    }

    /**
     * Same timestamp logic as uploadDailyVideo, applied to the captured bitmap encoded as JPEG
     * Base64.
     */
    void uploadDailyPicture() {
        if (pictureBitmap != null) {
            String data = "data:image/jpeg;base64," + Utilities.getString64BaseEncodedImageJPEG(pictureBitmap);

            Calendar nowTime = Calendar.getInstance();
            if (thisDate.get(Calendar.YEAR) == nowTime.get(Calendar.YEAR) &&
                    thisDate.get(Calendar.DAY_OF_YEAR) == nowTime.get(Calendar.DAY_OF_YEAR)) {
                lastPictureTime = Calendar.getInstance();
            }

            thisDate.set(Calendar.HOUR_OF_DAY, lastPictureTime.get(Calendar.HOUR_OF_DAY));
            thisDate.set(Calendar.MINUTE, lastPictureTime.get(Calendar.MINUTE));
            thisDate.set(Calendar.SECOND, lastPictureTime.get(Calendar.SECOND));
            thisDate.set(Calendar.MILLISECOND, lastPictureTime.get(Calendar.MILLISECOND));

            // place the upload two seconds after the last media time
            thisDate.add(Calendar.SECOND, 2);

            String timeString = Utilities.getStringForServerDateFormatWithSpaces(thisDate.getTimeInMillis());
            Midia midia = new Midia(timeString, data, HABIT_DAILY_PICTURE);

            DailyPictureParam dailyPictureParam = new DailyPictureParam(Utilities.getAuthToken(this), midia);

            ApiFactory.getInstance().uploadDailyPicture(String.valueOf(Utilities.getCurrentHabitId(this)), dailyPictureParam, new Callback<DailyPictureResponse>() {
                @Override
                public void success(DailyPictureResponse dailyPictureResponse, Response response) {
                    if (dailyPictureResponse != null && dailyPictureResponse.getMidias() != null) {
                        EventBus.getDefault().post(new OnUploadPictureEvent(dailyPictureResponse.getMidias()));
                    }
                    // Here the volts banner is checked apart from the media list, so it can show
                    // even when no media list came back.
                    if (dailyPictureResponse != null && dailyPictureResponse.getVolts() != null) {
                        Volts volts = dailyPictureResponse.getVolts();
                        Utilities.showVoltsBanner(volts.getReason(), volts.getVolts(), DailyTasksActivity.this);
                    }
                }

                @Override
                public void failure(RetrofitError error) {

                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The photo path ignores data and reads from imageUri, because the camera wrote the image
        // there.
        if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {
            if (imageUri != null) {
                try {
                    Bitmap photo = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                    Log.i(TAG, "bitmap has data " + photo);
                    // The image is first rotated by
                    // ProfilePictureActivity.rotateBackImageIfRequired and then resized with 500
                    // passed for its smaller dimension. That smaller bitmap is what gets uploaded.
                    pictureBitmap = ProfilePictureActivity.rotateBackImageIfRequired(photo, imageUri.getPath());
                    pictureBitmap = Utilities.resizeBitmapToSizeForSmallerDimension(pictureBitmap, 500);

                    // The image is saved and read back, so the view shows the JPEG-compressed copy
                    // rather than pictureBitmap itself.
                    saveImgToInternalStorage(pictureBitmap, this);
                    Bitmap loadedImage = loadImageFromStorage(this);
                    capturedImage.setImageBitmap(loadedImage);
                    continueLayout.setVisibility(View.VISIBLE);
                    centerCameraImg.setVisibility(View.GONE);
                    cameraImg.setVisibility(View.VISIBLE);

                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        } else if (requestCode == REQUEST_VIDEO_CAPTURE && resultCode == RESULT_OK) {
            // The capture app returns the video's location as the result's data Uri, and it is
            // kept for upload and sharing.
            videoUri = data.getData();

            videoViewCaptured.setVisibility(View.VISIBLE);
            videoViewCaptured.setVideoURI(videoUri);
            videoViewCaptured.start();

            continueLayout.setVisibility(View.VISIBLE);
            centerCameraImg.setVisibility(View.GONE);
            cameraImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Writes the bitmap to a fixed file in the app's private imageDir, so each save replaces the
     * last one. It is resized with 1080 and compressed as JPEG at quality 70. The method returns
     * the directory path, not the file path.
     */
    public static String saveImgToInternalStorage(Bitmap bitmapImage, Context context) {
        ContextWrapper cw = new ContextWrapper(context);
        // Create imageDir
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);

        File checkFile = new File(directory, "daily_task_temp.jpeg");
        // The old file is deleted first; the stream below would also overwrite it.
        if(checkFile.exists())
            checkFile.delete();

        File mypath=new File(directory,"daily_task_temp.jpeg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            Utilities.resizeBitmapToSize(bitmapImage, 1080).compress(Bitmap.CompressFormat.JPEG, 70, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Log.i(TAG, "directory image path " + directory.getAbsolutePath());
        return directory.getAbsolutePath();
    }

    /**
     * Reads back the file written by saveImgToInternalStorage. It returns null when the file is
     * missing or cannot be read.
     */
    public static Bitmap loadImageFromStorage(Context context) {
        ContextWrapper cw = new ContextWrapper(context);
        Bitmap b = null;
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        try {
            File f=new File(directory, "daily_task_temp.jpeg");
            FileInputStream fis = new FileInputStream(f);
            try {
                b = BitmapFactory.decodeStream(fis);
            } finally {
                fis.close();
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return b;
    }

    @OnClick(R.id.share)
    void share(){
        // Video mode shares the recorded Uri through a chooser. Photo mode writes the displayed
        // image to a file first and shares that file.
        if(isVideoScreen){
            if(videoUri != null){
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("video/mp4");
                intent.putExtra(Intent.EXTRA_STREAM, videoUri);
                startActivity(Intent.createChooser(intent, "Share video using"));
            }
        }
        else {
            // The bitmap comes from the view's drawing cache, enabled in onCreate, so it is the
            // image as displayed.
            Bitmap bitmap = capturedImage.getDrawingCache();
            File root = Environment.getExternalStorageDirectory();
            // A fixed path in DCIM/Camera is overwritten by each share. createNewFile does nothing
            // if the file already exists.
            File cachePath = new File(root.getAbsolutePath() + "/DCIM/Camera/image.jpg");
            try {
                cachePath.createNewFile();
                FileOutputStream ostream = new FileOutputStream(cachePath);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
                ostream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }


            ProfilePictureActivity.allowFileUriExposure();
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(cachePath));
            startActivity(Intent.createChooser(share, "Share via"));
        }


    }
}
