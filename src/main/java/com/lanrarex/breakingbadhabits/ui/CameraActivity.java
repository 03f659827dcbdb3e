/*
 * Records a video testimonial with the legacy android.hardware.Camera API and MediaRecorder, then
 * hands the saved file to VideoPreviewActivity. onResume checks the camera, audio and storage
 * permissions in that order. Once all three are granted it posts initCamera, which opens the
 * camera for currentCameraId, sets its parameters, attaches a CameraPreview surface and sizes the
 * preview frame through setPreviewMargin. The record button switches between prepareVideoRecorder
 * plus start and stopVideoRecording, while a Handler-driven timer shows elapsed time and onInfo
 * ends recording at the two-minute limit. onPause stops any recording and releases the recorder
 * and then the camera, so the camera is reopened on each resume.
 */
package com.lanrarex.breakingbadhabits.ui;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.LatoHeavyButton;
import com.lanrarex.breakingbadhabits.LatoHeavyTextView;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.TestimonialModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Registered as its own MediaRecorder.OnInfoListener, so the max-duration event ends recording
 * through onInfo.
 */
public class CameraActivity extends AppCompatActivity implements MediaRecorder.OnInfoListener{

    /**
     * Read from the "testimonial" intent extra in onCreate and passed on to VideoPreviewActivity
     * together with the recorded file.
     */
    TestimonialModel testimonial;
    /**
     * Set by getCameraInstance inside initCamera. It is null before that, after releaseCamera, or
     * when opening failed. releaseMediaRecorder locks it again after each recording.
     */
    private Camera mCamera;
    /**
     * Replaced on every initCamera(true, ...) call. swapCamera keeps the same instance and only
     * hands it the newly opened camera.
     */
    private CameraPreview mPreview;
    /**
     * Set to the best 4:3 preview size in setupCameraParameters and read by the setPreviewMargin
     * call that initCamera posts. surfaceChanged may overwrite it with a getBestPreviewSize result
     * that can be null.
     */
    private Camera.Size mPreviewSize;
    public static final String TAG="Camera-A";
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;
    public static final String IMAGE_DIRECTORY_NAME = "Lanrarex Camera";
    /**
     * Passed to Camera.open and CamcorderProfile.get. swapCamera flips it between 0 and 1. It is
     * compared against CAMERA_FACING_FRONT (1) to choose front-camera handling.
     */
    int currentCameraId = 0;
    Bitmap pictureBitmap = null;
    /**
     * Flash mode string that setupCameraParameters applies when flash is reported available.
     */
    String mFlashMode = "off";
    File pictureFile = null;
    private MediaRecorder mMediaRecorder;
    /**
     * True from a successful recorder start until stopVideoRecording or onPause. While true,
     * swapCamera is ignored and the record button stops recording instead of starting it.
     */
    private boolean isRecording = false;
    boolean hasPictureTaken = false;
    /**
     * Output of the latest prepareVideoRecorder call; stopVideoRecording sends its path to the
     * next screen.
     */
    File videoFile = null;
    /**
     * Uptime at which the timer started. updateTimerThread derives timeInMilliseconds and
     * updatedTime from it, and setTimerOnOff(false) zeroes all four timing fields.
     */
    private long startHTime = 0L;
    private Handler customHandler = new Handler();
    long timeInMilliseconds = 0L;
    long timeSwapBuff = 0L;
    long updatedTime = 0L;
    CamcorderProfile videoProfile;
    /**
     * Created on the main thread in onCreate. smoothCameraLoading posts initCamera to it, so the
     * camera opens after onResume has returned.
     */
    private Handler mCameraHandler;
    @BindView(R.id.camera_image) ImageView cameraBtn;
    @BindView(R.id.toggleCamera) ImageView cameraSwapToggle;
    @BindView(R.id.main) RelativeLayout mainView;
    @BindView(R.id.camera_preview) FrameLayout preview;
    @BindView(R.id.timerLayout) LinearLayout timerLayout;
    @BindView(R.id.timerText) LatoHeavyTextView timerText;
    @BindView(R.id.pullAbove) ImageView pullAbove;
    @BindView(R.id.infoScrollView) ScrollView infoScrollView;
    @BindView(R.id.info_mainText) LatoMediumTextView infoMainText;
    @BindView(R.id.info_detail_text) LatoRegularTextView infoDetailText;
    @BindView(R.id.infoLayout)   RelativeLayout infoLayout;
    @BindView(R.id.progressBar) ProgressBar progressBar;
    @BindView(R.id.redDot) ImageView redDot;
    List<Camera.Size> mSupportedPreviewSizes;
    /**
     * First element returned by Utilities.getCameraDisplayOrientation. It is applied to the
     * preview and reused as the recorder orientation hint for the back camera.
     */
    private int mDisplayOrientation;
    private int mLayoutOrientation;
    /**
     * rememberOrientation stores a snapshot of its current value when recording starts.
     */
    private CameraOrientationListener mCameraOrientationListener;
    /**
     * Static, so it is shared by every instance of this activity. swapCamera sets it to true when
     * switching back to camera 0.
     */
    private static boolean isFlashOn = true;

    /**
     * Request codes matched in onRequestPermissionsResult. Each request asks for a single
     * permission.
     */
    private static final int CAMERA_REQUEST = 1888;
    private static final int STORAGE_REQUEST = 1999;
    private static final int Audio_REQUEST = 1777;
    /**
     * Upper bound on width for sizes chosen by determineBestSize.
     */
    public static final int PICTURE_SIZE_MAX_WIDTH = 2560;
    /**
     * Raw Y of the previous touch event on the info panel. Each ACTION_MOVE measures its delta
     * from here and then updates it.
     */
    float dY;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_camera);
        // Binds the @BindView fields and @OnClick handlers. Every view access below depends on
        // this running after setContentView.
        ButterKnife.bind(this);
        mCameraHandler = new Handler();
        mCameraOrientationListener = new CameraOrientationListener(CameraActivity.this);

        Intent intent = getIntent();
        if(intent != null) {
            // The extra is cast straight to TestimonialModel; its name and questions fill the info
            // panel below.
            testimonial = (TestimonialModel)intent.getSerializableExtra("testimonial");
            infoMainText.setText(testimonial.getName());
            String detail="";
            // Appends each question's text followed by a blank line; for example, questions A and
            // B give "A\n\nB\n\n".
            for (int i=0 ; i<testimonial.getTestimonialQuestions().size() ; i++){
                detail = detail+testimonial.getTestimonialQuestions().get(i).getText()+"\n\n";
            }
            infoDetailText.setText(detail);
        }
        // The instruction dialog keeps appearing until its button saves the shown flag.
        if (!Utilities.getHasCameraInstructionsShown(this))
            showInstructionDialog();

        ((GradientDrawable)redDot.getBackground()).setColor(getResources().getColor(R.color.red_video_testi));

        ((GradientDrawable)infoLayout.getBackground()).setColor(getResources().getColor(R.color.black_alpha_80));

        // The panel starts collapsed. The camera itself is opened later, from onResume.
        showInfoLayout();
    }

    /**
     * Shows the info panel with its question list collapsed. Dragging the panel resizes the list,
     * a tap toggles it open or shut, and a released drag snaps it to fully open or closed.
     */
    void showInfoLayout(){

        infoLayout.setVisibility(View.VISIBLE);
        infoLayout.startAnimation(AnimationUtils.loadAnimation(CameraActivity.this,R.anim.slide_up_fade_in));
        ViewGroup.LayoutParams scrollParam = infoScrollView.getLayoutParams();
        // Height 0 hides the question list, so only the panel header shows at first.
        scrollParam.height = 0;
        infoScrollView.setLayoutParams(scrollParam);

        pullAbove.setImageDrawable(getResources().getDrawable(R.drawable.up_arrow));

        // One-element arrays let the anonymous listener replace the touch start point and the last
        // tap time between events.
        final Point[] downXY = {new Point(0,0)};
        // Time of the last accepted tap; a tap within 500 ms of it is ignored. It starts at panel
        // creation, so a tap in the first 500 ms is ignored too.
        final Calendar[] cd = {Calendar.getInstance()};
        infoLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Masking drops the pointer index bits, so multi-touch actions match these cases.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // remember where the touch started
                        downXY[0] = new Point((int) event.getRawX(), (int) event.getRawY());
                        // Baseline for the first move delta of this gesture.
                        dY = event.getRawY();
                        Log.i(TAG,"dy is "+dY);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:

                        break;
                    case MotionEvent.ACTION_MOVE:
                        Log.i(TAG, "moved");
                        float y = event.getRawY();
                        // A positive dy means the finger moved down, which shrinks the list;
                        // moving up grows it.
                        float dy = y - dY;
                        // Example: at height 100, a finger moving up 20 px (dy = -20) gives 120.
                        double movY = infoScrollView.getHeight() - dy;
                        // Past the open height (detail text height plus 60 px, or 0 when the
                        // detail text is hidden), the drag is damped to 30 %. Example: with an
                        // open height of 400 and the list at 400, dy -20 gives 420, which is
                        // replaced by 400 + 6 = 406.
                        if (movY > (infoDetailText.getVisibility()==View.VISIBLE?(60+infoDetailText.getHeight()):0))
                            movY = infoScrollView.getHeight() - dy*0.3;
                        // A drag that would reach 0 or below leaves the previous height in place,
                        // so the list height is never set negative.
                        if(movY > 0) {
                            infoScrollView.setVisibility(View.VISIBLE);
                            ViewGroup.LayoutParams scrollViewParams = infoScrollView.getLayoutParams();
                            scrollViewParams.height = (int) movY;
                            infoScrollView.setLayoutParams(scrollViewParams);
                        }
                        // The next move measures from this point, so the height follows each
                        // step's delta rather than the total drag.
                        dY = y;

                        break;
                    case MotionEvent.ACTION_UP:
                        Log.i(TAG, "in Up");
                        // Movement under 7 px on both axes from the down point counts as a tap.
                        // Anything larger is a drag and snaps instead.
                        float mx = Math.abs(downXY[0].x - event.getRawX());
                        float my = Math.abs(downXY[0].y - event.getRawY());
                        Calendar now = Calendar.getInstance();
                        long dif = now.getTimeInMillis() - cd[0].getTimeInMillis();
                        if (mx < 7 && my < 7) {
                            // Returning here drops a second tap within 500 ms without restarting
                            // the 500 ms window.
                            if (dif<=500)
                                return false;
                            cd[0] = Calendar.getInstance();
                            Log.i(TAG, "TAP!!");

                            // A list under 1 px high animates open to the full open height over
                            // 300 ms. Otherwise the tap collapses it to 0. Each frame also sets
                            // the matching arrow icon.
                            if(infoScrollView.getHeight() < 1){

                                final float y1 = (infoDetailText.getVisibility()==View.VISIBLE?(60+infoDetailText.getHeight()):0);
                                final ViewGroup.LayoutParams scrollViewParams = infoScrollView.getLayoutParams();

                                ValueAnimator valueAnimator = ValueAnimator.ofInt(scrollViewParams.height, (int) y1);
                                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        scrollViewParams.height = (Integer) animation.getAnimatedValue();
                                        infoScrollView.requestLayout();
                                        pullAbove.setImageDrawable(getResources().getDrawable(R.drawable.down_arrow));
                                    }
                                });
                                valueAnimator.setDuration(300);
                                valueAnimator.start();
                            }else{

                                final ViewGroup.LayoutParams scrollViewParams = infoScrollView.getLayoutParams();

                                ValueAnimator valueAnimator = ValueAnimator.ofInt(scrollViewParams.height, 0);
                                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        scrollViewParams.height = (Integer) animation.getAnimatedValue();
                                        infoScrollView.requestLayout();
                                        pullAbove.setImageDrawable(getResources().getDrawable(R.drawable.up_arrow));
                                    }
                                });
                                valueAnimator.setDuration(300);
                                valueAnimator.start();
                            }

                        } else {
                            // After a drag, the list snaps open if it is taller than half the open
                            // height, else it closes. Example: with an open height of 400,
                            // releasing at 250 opens to 400 and releasing at 150 closes to 0.
                            final float c = (infoDetailText.getVisibility()==View.VISIBLE?(60+infoDetailText.getHeight()):0);
                            if (infoScrollView.getHeight() > c/2){
                                final ViewGroup.LayoutParams scrollV = infoScrollView.getLayoutParams();

                                ValueAnimator valueAnimator = ValueAnimator.ofInt(scrollV.height, (int) c);
                                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        scrollV.height = (Integer) animation.getAnimatedValue();
                                        infoScrollView.requestLayout();
                                        pullAbove.setImageDrawable(getResources().getDrawable(R.drawable.down_arrow));
                                    }
                                });
                                // Snaps run in 200 ms, against 300 ms for tap toggles.
                                valueAnimator.setDuration(200);
                                valueAnimator.start();

                            }else{
                                final ViewGroup.LayoutParams scrollV = infoScrollView.getLayoutParams();

                                ValueAnimator valueAnimator = ValueAnimator.ofInt(scrollV.height, 0);
                                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        scrollV.height = (Integer) animation.getAnimatedValue();
                                        infoScrollView.requestLayout();
                                        pullAbove.setImageDrawable(getResources().getDrawable(R.drawable.up_arrow));
                                    }
                                });
                                valueAnimator.setDuration(200);
                                valueAnimator.start();
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Returns false so the view's own touch handling still runs after this listener.
                return false;
            }
        });
    }

    /**
     * Shows a full-screen dialog that cannot be cancelled. Its button dismisses it and saves the
     * flag that onCreate checks, so it is not shown again.
     */
    void showInstructionDialog(){
        Dialog d = new Dialog(CameraActivity.this);
        // Back presses and outside taps do not close it, so the flag is only saved through the
        // button.
        d.setCancelable(false);
        d.setContentView(R.layout.camera_instruction_dialog);
        // A transparent window background lets the layout's own tinted background show at full
        // screen size.
        d.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        d.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        d.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        d.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        LinearLayout mainView = d.findViewById(R.id.mainView);
        LatoHeavyButton okBtn = d.findViewById(R.id.dismissBtn);

        ((GradientDrawable)mainView.getBackground()).setColor(getResources().getColor(R.color.white_80_alpha));
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
                Utilities.saveHasCameraInstructionShown(CameraActivity.this,true);
            }
        });
        d.show();
    }


    /**
     * Back button handler: stops any recording, releases the recorder and closes the screen
     * without opening the preview. Any exception from stop(), including when no recorder exists,
     * is printed so the screen still closes.
     */
    @OnClick(R.id.backBtn)
    void cross(){
        try {
            mMediaRecorder.stop();

        } catch (Exception e) {

            e.printStackTrace();

        }
        releaseMediaRecorder();
        finish();
    }

    /**
     * Switches between camera ids 0 and 1 by releasing the open camera and opening the other on
     * the existing preview surface. Ignored while recording or when the device reports one camera
     * or fewer.
     */
    @OnClick(R.id.toggleCamera)
     void swapCamera() {
        if (Camera.getNumberOfCameras() <= 1 || isRecording)
            return;
        if(mCamera != null){
            mCamera.stopPreview();
            // false keeps the preview's surface callback registered, because the same
            // CameraPreview is reused below.
            releaseCamera(false);

            if(currentCameraId == 0)
                currentCameraId = 1;
            else {
                currentCameraId = 0;
                // Returning to camera 0 also sets the shared flash flag.
                isFlashOn = true;
            }
            // Reopens without building a new preview view. The preview is then given the new
            // camera and restarted on its surface, which already exists.
            initCamera(false,true);
            mPreview.resetCamera(mCamera);
            mPreview.startPreview();
        }
    }

    /**
     * Record button: while recording, it stops the timer and finishes the file; otherwise it
     * prepares a recorder and starts it. Nothing happens when no camera is open.
     */
    @OnClick(R.id.camera_image)
    void cameraBtnPressed(){
        if (isRecording) {
            setTimerOnOff(false);
            stopVideoRecording();


        }else if (mCamera != null) {
            // prepareVideoRecorder already releases the recorder on a prepare failure. When no
            // output file could be made it returns false with the recorder still built, and the
            // else branch releases it. A second release is a no-op once the field is null.
            if (prepareVideoRecorder(true)){

                mCameraOrientationListener.rememberOrientation();
                // The orientation snapshot is taken just before start(), which runs only after a
                // successful prepare.
                mMediaRecorder.start();

                //start timer runnable
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isRecording)
                            setTimerOnOff(true);
                    }
                },500);

                timerLayout.setVisibility(View.VISIBLE);

                cameraBtn.setBackground(getResources().getDrawable(R.drawable.stop_recording));
                // Set after start(), so the next press takes the stop branch.
                isRecording = true;
            } else {
                releaseMediaRecorder();
            }
        }
    }

    /**
     * Turning the timer on records the start uptime and posts the update runnable at once. Turning
     * it off removes the runnable and zeroes every timing field, so each recording counts from
     * 00:00.
     */
    private void setTimerOnOff(boolean on){
        if (on){
            startHTime = SystemClock.uptimeMillis();
            customHandler.postDelayed(updateTimerThread, 0);
        }
        else {

            timeSwapBuff += timeInMilliseconds;
            customHandler.removeCallbacks(updateTimerThread);
            startHTime = 0L;
            timeInMilliseconds = 0L;
            timeSwapBuff = 0L;
            updatedTime = 0L;
        }
    }

    /**
     * Formats elapsed time as mm:ss and reposts itself with no delay, so it runs again on each
     * main-thread pass until removed. Example: updatedTime 125300 ms gives 125 s, split into 2 min
     * and 5 s, shown as 02:05.
     */
    private Runnable updateTimerThread = new Runnable() {
        public void run() {
            timeInMilliseconds = SystemClock.uptimeMillis() - startHTime;
            updatedTime = timeSwapBuff + timeInMilliseconds;
            int secs = (int) (updatedTime / 1000);
            int mins = secs / 60;
            secs = secs % 60;
            if (timerText != null){
                timerText.setText(String.format("%02d",mins)+":"+String.format("%02d",secs));
            }

            customHandler.postDelayed(this, 0);
        }

    };


    /**
     * Resizes the preview to the 480P profile frame. When recording, it then builds the recorder
     * in the order MediaRecorder requires: camera unlocked and attached, sources set, then
     * profile, output file and limits, with prepare last. Returns false when prepare fails or no
     * output file can be made.
     */
    private boolean prepareVideoRecorder(boolean isToRecordVideo) {


        Log.i(TAG,"=====on prepare video Recorder=====");

        Log.i(TAG,"going to show black view");


        Log.i(TAG,"now going to set margins");

        CamcorderProfile cp;
        // The 480P profile for the current camera. Its frame size drives both the camera preview
        // size and the preview frame margins.
        cp =  CamcorderProfile.get(currentCameraId, CamcorderProfile.QUALITY_480P);

        // A camera that rejects this preview size only logs the error; sizing and recording still
        // go ahead.
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setPreviewSize(cp.videoFrameWidth, cp.videoFrameHeight);
            Log.i(TAG,"camera params "+parameters.flatten());
            mCamera.setParameters(parameters);

        }catch (Exception e){
            e.printStackTrace();
        }
        // The shorter frame side is passed as width and the longer as height, so a 720x480 profile
        // is laid out as 480 wide by 720 high.
        setPreviewMargin(mainView.getWidth(),mainView.getHeight(), Math.min(cp.videoFrameWidth, cp.videoFrameHeight),
                Math.max(cp.videoFrameWidth, cp.videoFrameHeight), true);
        // Preview-only callers stop here, without creating a recorder.
        if (!isToRecordVideo)
            return  true;

        mMediaRecorder = new MediaRecorder();

        // The camera must be unlocked before MediaRecorder can use it. releaseMediaRecorder locks
        // it again.
        mCamera.unlock();
        mMediaRecorder.setCamera(mCamera);
        // The front camera id gets a fixed 270-degree hint; other ids use the preview display
        // orientation.
        if (currentCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT)
            mMediaRecorder.setOrientationHint(270);
        else
            mMediaRecorder.setOrientationHint(mDisplayOrientation);
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);

        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

        // setProfile, called next, also applies the profile's own video bit rate.
        mMediaRecorder.setVideoEncodingBitRate(10000000);
        // setProfile needs the audio and video sources already set, which is why it comes after
        // them.
        mMediaRecorder.setProfile(cp);
        videoProfile = cp;



        // A null file, when the folder cannot be created, skips prepare and returns false with the
        // recorder still held.
        videoFile = getOutputMediaFile(MEDIA_TYPE_VIDEO);
        if (videoFile != null) {
            mMediaRecorder.setOutputFile(videoFile.toString());
            mMediaRecorder.setPreviewDisplay(mPreview.getHolder().getSurface());
            // Caps recording at 120000 ms (two minutes). Reaching the cap calls onInfo, which
            // stops the recording.
            mMediaRecorder.setMaxDuration(120000);
            mMediaRecorder.setOnInfoListener(this);
            try {
                // prepare comes last, after the output file, preview display, limit and listener
                // are set.
                mMediaRecorder.prepare();
            } catch (IllegalStateException e) {
                Log.d(TAG, "IllegalStateException preparing MediaRecorder: " + e.getMessage());

                releaseMediaRecorder();

                return false;

            } catch (IOException e) {

                Log.d(TAG, "IOException preparing MediaRecorder: " + e.getMessage());
                releaseMediaRecorder();

                return false;
            }

            return true;

        }

        return false;

    }

    /**
     * Handles only the max-duration event. It ends recording exactly as the stop button does,
     * including opening the preview screen.
     */
    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            Log.v("VIDEOCAPTURE","Maximum Duration Reached");
            setTimerOnOff(false);
            stopVideoRecording();
        }
    }

    /**
     * Builds a timestamped path in a folder under the public Pictures directory, creating the
     * folder when missing. Returns null if the folder cannot be made or the type is neither image
     * nor video. The file itself is not created here.
     */
    private static File getOutputMediaFile(int type) {

        // External sdcard location
        File mediaStorageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                IMAGE_DIRECTORY_NAME);


        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create "
                        + IMAGE_DIRECTORY_NAME + " directory");
                return null;
            }
        }


        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmssSSS",
                Locale.getDefault()).format(new Date());

        File mediaFile = null;

        // Millisecond stamps keep files made in the same second apart; for example, a video at
        // 14:03:07.250 ends in _140307250.mp4.
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");
        } else if (type == MEDIA_TYPE_VIDEO) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "VID_" + timeStamp + ".mp4");
        } else {
            return null;
        }

        return mediaFile;


    }

    /**
     * Stops and releases the recorder, opens VideoPreviewActivity with the file path and the
     * testimonial, then resets the timer display and buttons.
     */
    private void stopVideoRecording(){
        hasPictureTaken = false;

        cameraBtn.setBackground(getResources().getDrawable(R.drawable.record));
        try {
            // stop() throws when too little was recorded or the recorder is not running. Catching
            // it lets the release and hand-off still run.
            mMediaRecorder.stop();

        } catch (Exception e) {

            e.printStackTrace();

        }
        // Releasing also locks the camera back for the preview.
        releaseMediaRecorder();
        isRecording = false;

        Intent intent = new Intent(CameraActivity.this,VideoPreviewActivity.class);
        // The next screen reads the recording from the "file" extra.
        intent.putExtra("file", videoFile.getAbsolutePath());
        intent.putExtra("testimonial", testimonial);

        startActivity(intent);

        timerText.setText("");
        timerLayout.setVisibility(View.GONE);
        cameraSwapToggle.setVisibility(View.VISIBLE);
        cameraBtn.setVisibility(View.VISIBLE);



    }

    /**
     * Resets and releases the recorder, clears the field and locks the camera back. It does
     * nothing when there is no recorder, so repeated calls are harmless. onPause calls it before
     * releaseCamera so the camera still exists to lock.
     */
    private void releaseMediaRecorder() {

        if (mMediaRecorder != null) {
            Log.i(TAG,"going to release media recorder");

            // clear recorder configuration
            mMediaRecorder.reset();
            // release the recorder object
            mMediaRecorder.release();
            mMediaRecorder = null;


            // Lock camera for later use i.e to take picture
            mCamera.lock();



        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }



    /**
     * Picks the supported preview size with the largest area that fits within width by height, or
     * null when none fits. Example: in 1280x800 with 1920x1080, 1280x720 and 640x480 supported,
     * 1920 is too wide and 1280x720 beats 640x480 by area.
     */
    private Camera.Size getBestPreviewSize(int width, int height, Camera.Parameters
            parameters) {
        Camera.Size result = null;

        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            if (size.width <= width && size.height <= height) {
                if (result == null) {
                    result = size;
                } else {
                    int resultArea = result.width * result.height;
                    int newArea = size.width * size.height;

                    if (newArea > resultArea) result = size;
                }
            }
        }

        return result;
    }

    private Camera.Size determineBestPreviewSize(Camera.Parameters parameters) {
        return determineBestSize(parameters.getSupportedPreviewSizes());
    }

    private Camera.Size determineBestPictureSize(Camera.Parameters parameters) {
        return determineBestSize(parameters.getSupportedPictureSizes());
    }

    /**
     * Chooses the widest size that has a 4:3 ratio under integer division and a width of at most
     * PICTURE_SIZE_MAX_WIDTH. It falls back to the first listed size. Example: 640x480 gives 160
     * == 160 and passes, while 1920x1080 gives 480 vs 360 and fails. Integer division lets near
     * ratios pass too: 643x480 also gives 160 == 160.
     */
    private Camera.Size determineBestSize(List<Camera.Size> sizes) {
        Camera.Size bestSize = null;
        for (Camera.Size currentSize : sizes) {
            Log.i(TAG,"sizes width "+currentSize.width +"  height "+currentSize.height);
            boolean isDesiredRatio = (currentSize.width / 4) == (currentSize.height / 3);
            boolean isBetterSize = (bestSize == null || currentSize.width > bestSize.width);
            boolean isInBounds = currentSize.width <= PICTURE_SIZE_MAX_WIDTH;
            if (isDesiredRatio && isInBounds && isBetterSize) {
                bestSize = currentSize;
            }
        }

        if (bestSize == null) {
            return sizes.get(0);
        }
        Log.i(TAG,"best size width  "+bestSize.width+"  height "+bestSize.height);
        return bestSize;
    }


    /**
     * Opens the camera for currentCameraId and configures it. shouldSetPreview swaps in a new
     * CameraPreview and sizes the frame after layout. isForPreview sizes the frame at once from
     * the QUALITY_HIGH profile. Returns early, with mCamera null, when opening fails.
     */
    private void initCamera(boolean shouldSetPreview, boolean isForPreview) {
        // Do we have the hardware?
        if(Utilities.checkCameraHardware(this)) {

            // Camera is available so we create the camera instance
            mCamera = getCameraInstance();
            if (mCamera == null)
                return;

            // Then we modify the parameters
            setupCameraParameters(currentCameraId,isForPreview);

            if (shouldSetPreview){
                if (mPreview != null)
                    preview.removeView(mPreview);
                mPreview = new CameraPreview(this, mCamera);
                preview.addView(mPreview);
                // Posted so that mainView has been measured; sizes read before layout can be 0.
                mainView.post(new Runnable() {
                    @Override
                    public void run() {
                        setPreviewMargin(mainView.getWidth(),mainView.getHeight(),Math.min(mPreviewSize.width,mPreviewSize.height),
                                Math.max(mPreviewSize.width, mPreviewSize.height), true);
                    }
                });
            }
            // Runs right away, before the posted call above. The frame is therefore sized first
            // from the QUALITY_HIGH profile and again from mPreviewSize after layout.
            if (isForPreview) {
                CamcorderProfile cp;
                cp =  CamcorderProfile.get(currentCameraId, CamcorderProfile.QUALITY_HIGH);
                setPreviewMargin(mainView.getWidth(),mainView.getHeight(), Math.min(cp.videoFrameWidth, cp.videoFrameHeight),
                        Math.max(cp.videoFrameWidth, cp.videoFrameHeight), true);
            }
        } else {
            // no camera on this device
            Toast.makeText(this, "No camera detected!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Centres the preview frame in the available area by setting equal side margins and top/bottom
     * margins from the preview's aspect ratio. The preview size comes in as portrait width and
     * height.
     */
    private void setPreviewMargin(float availableX, float availableY,  float previewX, float previewY, boolean onlyForCrop){

        Log.i(TAG,"available width "+availableX+" height "+availableY);
        Log.i(TAG,"preview width "+previewX+" height "+previewY);
        // Width-to-height ratio of the preview; below 1 means the preview is taller than it is
        // wide.
        float percentOfAvailWidth = previewX/previewY;
        float newWidthBasedOnAvailHeight = 0;
        float newHeightBasedOnAvailWidth = 0;
        if (percentOfAvailWidth < 1){// portrait preview: fit the width, unless the height then overflows and we are not only cropping

            // Example: available 1080x1920 with a 480x720 preview gives ratio 0.667. The height is
            // 1080 / 0.667 = 1620 and the width is 1080, so the top and bottom margins are (1920 -
            // 1620) / 2 = 150 and the side margins are 0.
            newHeightBasedOnAvailWidth = availableX /percentOfAvailWidth;
            // With onlyForCrop true, the frame keeps the full width even when its height exceeds
            // the space. This gives negative top and bottom margins that crop it: a 480x1000
            // preview in 1080x1920 is 2250 high, with margins of -165.
            if (!onlyForCrop && newHeightBasedOnAvailWidth > availableY){
                newWidthBasedOnAvailHeight = availableY*percentOfAvailWidth;
                newHeightBasedOnAvailWidth = availableY;
            }
            else
                newWidthBasedOnAvailHeight = availableX;
        }else {
            // Landscape or square previews are fitted to the full height instead. Example: 720x480
            // in 1080x1920 gives a width of 2880 and side margins of -900.
            newWidthBasedOnAvailHeight = availableY*percentOfAvailWidth;
            newHeightBasedOnAvailWidth = availableY;
        }

        float yMargin = ((availableY - newHeightBasedOnAvailWidth)/2);
        float xMargin = ((availableX - newWidthBasedOnAvailHeight)/2);

        Log.i(TAG,"left "+xMargin+" right "+xMargin+" top "+yMargin+"  bottom "+yMargin);
        float bottomMargin = yMargin;
        // When not only cropping, the vertical slack moves toward the bottom to leave room for a
        // bar of 89.75 dp plus 40 dp. Slack beyond that bar is split between top and bottom;
        // otherwise the top margin is 0 and the bottom takes all of it. Example: with margins of
        // 150 each and a 260 px bar, top becomes 20 and bottom 280.
        if (!onlyForCrop){
            float buttonHeight = dpToPx(89.75f);
            float bottomHeight = buttonHeight+dpToPx(20)+dpToPx(20);

            Log.i(TAG,"btn height "+buttonHeight+"  bottom height "+bottomHeight);
            bottomMargin = yMargin+yMargin;
            if (bottomMargin > bottomHeight){

                yMargin = (bottomMargin - bottomHeight)/2;
                bottomMargin -= yMargin;
            } else {
                yMargin = 0;
            }

            Log.i(TAG,"left "+xMargin+" right "+xMargin+" top "+yMargin+"  bottom "+bottomMargin);
        }

        // Copies the current width and height into new RelativeLayout params whose margins are
        // then replaced.
        ViewGroup.LayoutParams  layoutParams = new RelativeLayout.LayoutParams(preview.getLayoutParams());
        ((RelativeLayout.LayoutParams) layoutParams).setMargins((int)xMargin,(int)yMargin,(int)xMargin,(int)bottomMargin);
        preview.setLayoutParams(layoutParams);

    }


    /**
     * Converts using the screen's horizontal physical dpi over the 160 baseline, not the density
     * bucket. Example: 20 dp at 420 xdpi is round(20 × 2.625) = 53 px.
     */
    public int dpToPx(float dp) {

        DisplayMetrics displayMetrics = CameraActivity.this.getResources().getDisplayMetrics();


        int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));

        return px;
    }

    /** A safe way to get an instance of the Camera object. */
    public Camera getCameraInstance(){
        Camera c = null;
        try {
            c = Camera.open(currentCameraId); // attempt to get a Camera instance
        }
        catch (Exception e){
            e.printStackTrace();
            // Camera is not available (in use or does not exist)
        }
        return c; // returns null if camera is unavailable
    }

    /**
     * Applies preview size, picture size, focus, flash and display orientation, committing them in
     * one setParameters call whose failure is only printed. mPreviewSize is set to the best 4:3
     * preview size in both branches, even when the applied preview size comes from the
     * QUALITY_HIGH profile.
     */
    private void setupCameraParameters(int cameraId, boolean isForVideo) {


        Camera.Parameters parameters = mCamera.getParameters();

        if (isForVideo){
            this.mPreviewSize = determineBestPreviewSize(parameters);

            CamcorderProfile cp =  CamcorderProfile.get(currentCameraId, CamcorderProfile.QUALITY_HIGH);
            parameters.setPreviewSize(cp.videoFrameWidth,cp.videoFrameHeight);

        } else {

            this.mPreviewSize = determineBestPreviewSize(parameters);
            parameters.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
        }


        // Set the picture size
        Camera.Size bestSize = determineBestPictureSize(parameters);
        Log.i(TAG,"best picture size is width "+bestSize.width+"   height  "+bestSize.height);
        parameters.setPictureSize(bestSize.width, bestSize.height);


        // Flash support comes from the device feature for other ids and from the front camera's
        // own parameters for id 1. Autofocus is set only for non-front ids.
        boolean hasFlash =  Utilities.hasSystemFeature(this,PackageManager.FEATURE_CAMERA_FLASH);
        if (currentCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            hasFlash = Utilities.hasFrontCameraFlash(parameters);
        } else {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        if (hasFlash)
            parameters.setFlashMode(mFlashMode);
        // The first element is applied to the preview now and is also the recorder hint. The
        // second is kept in mLayoutOrientation.
        int[] result = Utilities.getCameraDisplayOrientation(this, cameraId);
        this.mDisplayOrientation = result[0];
        this.mLayoutOrientation = result[1];
        mCamera.setDisplayOrientation(mDisplayOrientation);


        try {
            mCamera.setParameters(parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @OnClick(R.id.backBtn)
    void goBack(){
        this.finish();
    }

    /**
     * Compresses the bitmap as JPEG at quality 90 into a new timestamped file from
     * getOutputMediaFile and keeps that file in pictureFile. The returned path is that of the
     * private imageDir directory.
     */
    private String saveToInternalStorage(Bitmap bitmapImage, Context context){
        ContextWrapper cw = new ContextWrapper(context);
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        pictureFile = getOutputMediaFile(MEDIA_TYPE_IMAGE);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(pictureFile);
            bitmapImage.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return directory.getAbsolutePath();
    }

    /**
     * Surface view that attaches the camera to its surface and starts the preview when the surface
     * is created. It holds its own camera reference, which resetCamera replaces after a swap.
     */
    public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
        private SurfaceHolder mHolder;
        private Camera mCamera;
        public CameraPreview(Context context, Camera camera) {
            super(context);
            mCamera = camera;

            // Install a SurfaceHolder.Callback so we get notified when the
            // underlying surface is created and destroyed.
            mHolder = getHolder();
            mHolder.addCallback(this);
            // deprecated setting
            mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        public void surfaceCreated(SurfaceHolder holder) {
            // The Surface has been created, now tell the camera where to draw the preview.
            Log.i(TAG,"on surface created called");
            try {

                // setPreviewDisplay has to come before startPreview for frames to be drawn on this
                // surface.
                mCamera.setPreviewDisplay(holder);
                mCamera.startPreview();


            } catch (IOException e) {
                Log.d(TAG, "Error setting camera preview: " + e.getMessage());
            }
        }

        public void surfaceDestroyed(SurfaceHolder holder) {
            // empty. Take care of releasing the Camera preview in your activity.
        }

        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
            Log.i(TAG,"=====on surface changed called=======");

            // only reconfigure the preview when there is no surface yet
            if (mHolder.getSurface() != null){
                return;
            }
            // stop preview before making changes
            try {
                mCamera.stopPreview();

            } catch (Exception e){
                // ignore: tried to stop a non-existent preview
                e.printStackTrace();
            }

            // set preview size and start preview with new settings
            try {
                if (mSupportedPreviewSizes != null) {
                    Log.i(TAG,"mSupportedPreviewSizes");
                    Camera.Parameters cameraParams = mCamera.getParameters();

                    // Largest supported size that fits the new surface. A null result skips
                    // setting it but still overwrites mPreviewSize.
                    Camera.Size optimalSize = getBestPreviewSize(w, h, cameraParams);
                    mPreviewSize =optimalSize;
                    if (optimalSize != null) {
                        Log.i(TAG, "Activate Optimal Preview");

                        cameraParams.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
                        mCamera.setParameters(cameraParams);
                    }
                }
                mCamera.setPreviewDisplay(mHolder);
                mCamera.startPreview();

            } catch (Exception e){
                Log.d(TAG, "Error starting camera preview: " + e.getMessage());
            }
        }

        /**
         * After this, call startPreview, as swapCamera does: the surface already exists, so
         * surfaceCreated will not run again for the new camera.
         */
        public void resetCamera(Camera camera) {
            this.mCamera = camera;
        }
        public void startPreview(){
            try {
                mCamera.setPreviewDisplay(mHolder);
                mCamera.startPreview();
            } catch (Exception e){
                Log.d(TAG, "Error starting camera preview: " + e.getMessage());
            }
        }
    }

    /**
     * Tracks device rotation snapped to 0, 90, 180 or 270 degrees and lets recording store a
     * snapshot of it.
     */
    public class CameraOrientationListener extends OrientationEventListener {

        private int currentNormalizedOrientation;
        private int rememberedNormalizedOrientation;

        public CameraOrientationListener(Context context) {
            super(context, SensorManager.SENSOR_DELAY_NORMAL);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // ORIENTATION_UNKNOWN (-1, device lying flat) keeps the last snapped value.
            if (orientation != ORIENTATION_UNKNOWN) {
                currentNormalizedOrientation = normalize(orientation);
            }
        }

        /**
         * Snaps to the nearest quarter turn, with boundaries at 45, 135, 225 and 315. Example: 46
         * gives 90, 315 gives 270 and 316 gives 0.
         */
        private int normalize(int degrees) {
            if (degrees > 315 || degrees <= 45) {
                return 0;
            }

            if (degrees > 45 && degrees <= 135) {
                return 90;
            }

            if (degrees > 135 && degrees <= 225) {
                return 180;
            }

            if (degrees > 225 && degrees <= 315) {
                return 270;
            }

            throw new RuntimeException("The physics as we know them are no more. Watch out for anomalies.");
        }

        public void rememberOrientation() {
            rememberedNormalizedOrientation = currentNormalizedOrientation;
        }

        public int getRememberedOrientation() {
            return rememberedNormalizedOrientation;
        }
    }


    /**
     * Stops any recording without opening the preview screen and resets the timer and button. It
     * then releases the recorder before the camera, because releaseMediaRecorder locks the camera
     * and needs it still open.
     */
    @Override
    public void onPause(){
        super.onPause();
        if (isRecording) {
            try {
                mMediaRecorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            setTimerOnOff(false);
            isRecording = false;
            timerText.setText("");
            timerLayout.setVisibility(View.GONE);
            cameraBtn.setBackground(getResources().getDrawable(R.drawable.record));
        }
        releaseMediaRecorder();
        // true also removes the old preview's surface callback; onResume builds a fresh
        // CameraPreview.
        releaseCamera(true);
    }

    @Override
    public void onResume(){

        super.onResume();
        cameraBtn.setEnabled(true);
        Log.i(TAG,"on resume is called");
        // Fixes the screen orientation, ignoring the rotation sensor.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);


        // Checks camera, then audio, then storage, and requests only the first missing permission.
        // Since the permission dialog pauses the activity, onResume runs again afterwards and
        // moves on to the next permission until all are granted.
        if (checkCameraPermission()){
            if (checkAudioPermission()){
                if (checkStoragePermission()){

                    Log.i(TAG,"have storage perm");
                    smoothCameraLoading();

                } else {
                    Log.i(TAG,"dont have storage perm");

                    askStoragePermission();
                }
            } else {
                Log.i(TAG,"dont have audio permission");

                askAudioPermission();
            }
        } else {
            Log.i(TAG,"dont have camera permission");

            askCameraPermission();
        }


        progressBar.setVisibility(View.GONE);

    }

    /**
     * Posts initCamera(true, true) so it runs after onResume returns, creating a new preview view
     * and sizing its frame.
     */
    private void smoothCameraLoading(){
        mCameraHandler.post(new Runnable() {
            @Override
            public void run() {
                initCamera(true,true);
            }
        });
    }

    // Permissions

    private boolean checkCameraPermission(){
        // Permission checks are repeated on every resume, since the user can revoke them while the
        // screen is away.
        return  (ContextCompat.checkSelfPermission(this,Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
    }

    private boolean checkAudioPermission(){
        return  (ContextCompat.checkSelfPermission(this,Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED);
    }


    private boolean checkStoragePermission(){
        return  (ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);

    }


    private void askCameraPermission(){
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},CAMERA_REQUEST);
    }

    private void askAudioPermission(){

        ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.RECORD_AUDIO},Audio_REQUEST);
    }

    private void askStoragePermission(){

        ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},STORAGE_REQUEST);

    }




    /**
     * Releases mCamera and clears it. With hasPreview, the old preview's surface callback is
     * removed first, which requires mPreview to be set.
     */
    private void releaseCamera(boolean hasPreview){
        // stop and release camera
        if (mCamera != null){
            Log.i(TAG,"going to release camera");
            if (hasPreview)
                mPreview.getHolder().removeCallback(mPreview);
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Only denials are acted on here. A grant does nothing in this method; the following onResume
     * continues the permission chain and opens the camera.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CAMERA_REQUEST: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length <= 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {

                    permissionsCameraDenied();
                }
                break;
            }
            case Audio_REQUEST:{
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length <= 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {

                    permissionsStorageDenied();
                }
                break;
            }
            case STORAGE_REQUEST:{
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length <= 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {

                    permissionsStorageDenied();
                }
                break;
            }
        }
    }



    private void permissionsCameraDenied(){



    }


    private void permissionsStorageDenied(){



    }


}
