/*
 * Builds and shows a full-screen translucent dialog, used either as a blurred progress overlay or
 * as a host for an alarm-related custom view. Callers chain setters to store settings and then
 * call create, which inflates the progress layout and picks a mode. If a custom view is set, the
 * dialog shows it in one of three view types. Two of those types call getCurrentTitle to find the
 * alarm matching alarmData or the current time, and the alarm it finds supplies the time shown.
 * Without a custom view, create blurs the activity behind a pulsing icon and title text.
 * setTitle(String) and setPercentage can then update those texts while the dialog is open.
 */
package com.lanrarex.breakingbadhabits.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lanrarex.breakingbadhabits.BCDUtils;
import com.lanrarex.breakingbadhabits.LatoRegularButton;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.SharedPrefUtils;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.db.DatabaseEditor;
import com.lanrarex.breakingbadhabits.model.Alarm;

import eightbitlab.com.blurview.BlurView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ProgressDialogBuilder {

    /**
     * Null until create runs; dismissDiaalog and isDialogShowing check it.
     */
    Dialog dialog;
    ImageView icon;
    /**
     * Assigned only by the non-custom branch of create, so live updates through setTitle(String)
     * and setPercentage do nothing before create or in custom-view mode.
     */
    LatoRegularTextView titleText,percentageText;
    ViewTypes viewTypes;

    private Activity context;
    private String title;
    private String message;
    private boolean showIcon;
    private boolean cancellable;
    private String primaryButtonTitle;
    private DialogInterface.OnClickListener primaryButtonListener;
    private String secondaryButtonTitle;
    private DialogInterface.OnClickListener secondaryButtonListener;
    private boolean isQrAlarm;
    View customView = null;

    private static final String TAG = "PD";
    boolean isCustomView = false;
    /**
     * Set as a side effect of getCurrentTitle; create reads it afterwards to prefer the alarm's
     * own hour and minute over the clock.
     */
    Alarm currentTriggeredAlarm = null;
    /**
     * Frame animation of the dancing image, assigned only for JUMPING_JACKS and started by run.
     */
    private AnimationDrawable anim;
    byte[] alarmData = null;

    public enum ViewTypes{
        JUMPING_JACKS,
        DONE,
        SCAN_QR
    }

    public ProgressDialogBuilder(Activity context) {
        this.context = context;
    }

    public ProgressDialogBuilder(Activity context, boolean isQR) {
        this.context = context;
        this.isQrAlarm = isQR;
    }

    /**
     * Only stores the resolved string; unlike setTitle(String), it does not update an
     * already-shown title.
     */
    public ProgressDialogBuilder setTitle(int title) {
        this.title = context.getString(title);
        return this;
    }

    public ProgressDialogBuilder setTitle(String title) {
        this.title = title;
        if (titleText != null)
            titleText.setText(title);
        return this;
    }

    public ProgressDialogBuilder setMessage(int message) {
        this.message = context.getString(message);
        return this;
    }

    /**
     * A textSize of 0 keeps the current size; any other value is passed to setTextSize.
     */
    public ProgressDialogBuilder setPercentage(String percentage, int textSize) {
        if (percentageText != null) {
            percentageText.setText(percentage);
            if (textSize != 0) {
                percentageText.setTextSize(textSize);
            }
        }
        return this;
    }

    public ProgressDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public ProgressDialogBuilder setShowIcon() {
        this.showIcon = true;
        return this;
    }

    /**
     * Stops the pulse animation started by create(true); a no-op before create or in custom-view
     * mode.
     */
    public ProgressDialogBuilder stopAnimation() {
        if (icon != null) {
            icon.clearAnimation();
        }
        return this;
    }

    public ProgressDialogBuilder dismissDiaalog(){
        // Dismisses only when there is an activity that is not finishing and create has run; in
        // every other case it only logs.
        if((context != null) && !(context.isFinishing()) && (dialog != null)){
                dialog.dismiss();
        }  else {
            Log.i("Progress", "dialog is null");
        }
            return this;
        }



    public ProgressDialogBuilder setViewType(ViewTypes viewType){
        this.viewTypes = viewType;
        return this;
    }

    public ProgressDialogBuilder setPrimaryButton(int title, DialogInterface.OnClickListener listener) {
        this.primaryButtonTitle = context.getString(title);
        this.primaryButtonListener = listener;
        return this;
    }

    public ProgressDialogBuilder setSecondaryButton(int title, DialogInterface.OnClickListener listener) {
        this.secondaryButtonTitle = context.getString(title);
        this.secondaryButtonListener = listener;
        return this;
    }

    public ProgressDialogBuilder setCancellable(boolean flag) {
        this.cancellable = flag;
        return this;
    }

    public ProgressDialogBuilder setAlarmData(byte[] data){
        alarmData = data;
        return this;
    }

    public ProgressDialogBuilder setCustomView(View mView){
        customView = mView;
        return this;
    }


    /*check progress dialog is showing or not*/
    public boolean isDialogShowing(){
        boolean flag = false;
        if(dialog != null)
            flag = dialog.isShowing();
        return flag;
    }

    public boolean isCustomViewForDialog(){
        return isCustomView;
    }



    public Dialog create(boolean animate) {
        Log.i(TAG, "creating pd dialog");
        // The translucent theme lets the blurred activity show through, and the screen is kept on
        // for as long as this dialog's window is shown.
        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progress_dailog_lanrarex);

        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        ViewGroup customGroup = (ViewGroup) dialog.findViewById(R.id.viewGroup);
        RelativeLayout progressLayout = (RelativeLayout) dialog.findViewById(R.id.progressLayout);
        ImageView crossBtn = (ImageView)dialog.findViewById(R.id.crossBtn);
        if(customView != null){
            isCustomView = true;
            // Inserting at index 0 draws the custom view first, beneath the layout's other
            // children, and sizes it to fill the group.
            customGroup.addView(customView,0,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            // The cancellable flag is applied only to custom-view dialogs; the progress overlay
            // keeps Dialog's default.
            dialog.setCancelable(cancellable);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if(viewTypes == ViewTypes.JUMPING_JACKS){
                ImageView dancingImage = (ImageView) customView.findViewById(R.id.dancingImage);
                LatoRegularTextView goToApp = (LatoRegularTextView) customView.findViewById(R.id.goToApp);
                LatoRegularTextView alarmName = (LatoRegularTextView) customView.findViewById(R.id.alarmName);
                LatoRegularTextView timeText = (LatoRegularTextView) customView.findViewById(R.id.timeText);
                ImageView qrBtn = (ImageView) customView.findViewById(R.id.qrBtn);

                // The QR button appears only when the builder was created with isQR true.
                int visibility = isQrAlarm ? View.VISIBLE : View.GONE;
                qrBtn.setVisibility(visibility);
                // Must run before currentTriggeredAlarm is read below, since this call is what
                // sets it.
                String currentTitleAlarm = getCurrentTitle(alarmData);
                alarmName.setText(currentTitleAlarm);
                // Defaults to the current clock time; a matched alarm's stored hour and minute
                // replace it.
                int hours = 0,mints = 0;
                Calendar now = Calendar.getInstance();
                hours = now.get(Calendar.HOUR_OF_DAY);
                mints = now.get(Calendar.MINUTE);
                if(currentTriggeredAlarm != null){
                    hours = currentTriggeredAlarm.getHours();
                    mints = currentTriggeredAlarm.getMints();
                }
                ArrayList<String> timeList = Utilities.getTimeFormat(hours,mints,context);
                timeText.setText(timeList.get(0)+" "+timeList.get(1));
                // The final text joins the first two entries of the time list after "It is ", a
                // line break, the time message and "!"; with entries "a" and "b" and message "m"
                // it reads "It is a b", a newline, then "m!".
                String mainText = "It is "+timeList.get(0)+" "+timeList.get(1);
                // The message is derived from the real current time, even when the displayed time
                // came from the matched alarm.
                long time = Calendar.getInstance().getTimeInMillis();
                String timeMessage = Utilities.getTimeMessage(time);
                String timeNow = mainText + "\n" + timeMessage +"!";
                timeText.setText(String.valueOf(timeNow));
                goToApp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                // Opens the scanner without dismissing this dialog, unlike the SCAN_QR start
                // button.
                qrBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context,ScanQRActivity.class);
                        context.startActivity(intent);
                    }
                });

                // The image's drawable must be an AnimationDrawable, otherwise this cast throws
                // ClassCastException.
                anim = (AnimationDrawable) dancingImage.getDrawable();
                // Posting defers anim.start() until the view has been attached and laid out, when
                // a frame animation can actually run.
                dancingImage.post(run);
                progressLayout.setVisibility(View.GONE);
            } else if (viewTypes == ViewTypes.DONE){
                progressLayout.setVisibility(View.GONE);
            } else if(viewTypes == ViewTypes.SCAN_QR) {
                LatoRegularButton startScanning = (LatoRegularButton) customView.findViewById(R.id.startScan);
                LatoRegularTextView alarmName = (LatoRegularTextView) customView.findViewById(R.id.alarmName);
                LatoRegularTextView timeText = (LatoRegularTextView) customView.findViewById(R.id.timeText);
                String currentTitleAlarm = getCurrentTitle(alarmData);
                alarmName.setText(currentTitleAlarm);
                int hours = 0,mints = 0;
                Calendar now = Calendar.getInstance();
                hours = now.get(Calendar.HOUR_OF_DAY);
                mints = now.get(Calendar.MINUTE);
                if(currentTriggeredAlarm != null){
                    hours = currentTriggeredAlarm.getHours();
                    mints = currentTriggeredAlarm.getMints();
                }
                ArrayList<String> timeList = Utilities.getTimeFormat(hours,mints,context);
                timeText.setText(timeList.get(0)+" "+timeList.get(1));
                String mainText = "It is "+timeList.get(0)+" "+timeList.get(1);
                long time = Calendar.getInstance().getTimeInMillis();
                String timeMessage = Utilities.getTimeMessage(time);
                String timeNow = mainText + "\n" + timeMessage +"!";
                timeText.setText(String.valueOf(timeNow));

                startScanning.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // When permission is missing, the tap only requests it and does not retry
                        // afterwards, so the user has to tap again once it is granted.
                        boolean wasGranted = checkCameraPermission();
                        if(wasGranted) {
                            dialog.dismiss();
                            Intent intent = new Intent(context, ScanQRActivity.class);
                            context.startActivity(intent);
                        } else {
                            askCameraPermission();
                        }
                    }
                });
                progressLayout.setVisibility(View.GONE);
            }
        } else {
            isCustomView = false;
            // The close button is shown only when the saved preference unlocks it, but its dismiss
            // listener is attached either way.
            if(SharedPrefUtils.isReadingDataCrossBtnUnlocked(context)) {
                crossBtn.setVisibility(View.VISIBLE);
            }
            BlurView blurView = (BlurView) dialog.findViewById(R.id.blurView);
            View decoreView = context.getWindow().getDecorView();
            View rootView = decoreView.findViewById(android.R.id.content);
            Drawable windowBackground = decoreView.getBackground();
            // Blurs the activity's content view, with its window background, at radius 10 behind
            // the overlay.
            blurView.setupWith(rootView).windowBackground(windowBackground).blurRadius(10);
            icon = (ImageView) dialog.findViewById(R.id.pulseIcon);
            final RelativeLayout blueLayer = (RelativeLayout) dialog.findViewById(R.id.viewGroup);
            titleText = (LatoRegularTextView) dialog.findViewById(R.id.text);
            percentageText = (LatoRegularTextView) dialog.findViewById(R.id.percentage);
            crossBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            // Uses whatever setTitle stored before create; null if it was never called.
            titleText.setText(title);
            if (animate) {
                Animation pulse = AnimationUtils.loadAnimation(context, R.anim.pulse);
                icon.startAnimation(pulse);

            }
        }
        dialog.show();

        return dialog;
    }

    /**
     * Posted only in the JUMPING_JACKS branch, which is where anim is assigned.
     */
    Runnable run = new Runnable() {
        @Override
        public void run() {
            anim.start();
        }
    };




    /**
     * Returns the title of the alarm that matches, or "" when context is null, the alarm list is
     * null or nothing matches; it also records the match in currentTriggeredAlarm and leaves the
     * previous value there when nothing matches. It first builds an id from bytes 2 and 3 joined
     * by ":" and compares it with each alarm id, which needs at least four bytes. If that finds
     * nothing, it matches by hour and minute of the clock. In both loops every alarm is checked,
     * so the last match in list order wins.
     */
    public String getCurrentTitle(byte[] bytesData) {
        String title = "";
        boolean flag = false;
        if (context != null) {
            List<Alarm> mList = DatabaseEditor.getInstance(context).getAlarms(Alarm.BasicType.ALL);
            if (mList != null) {
                Log.i(TAG, "bytes data is " +bytesData);
                if (bytesData != null && bytesData.length >= 4) {
                    Log.i(TAG,"bytes data is 2: "+bytesData.length);
                    String legacyHours = BCDUtils.BCDtoString(bytesData[2]);
                    String legacyMints = BCDUtils.BCDtoString(bytesData[3]);
                    String alarmId = legacyHours+":"+legacyMints;
                    for (int i=0; i < mList.size(); i++){
                        if(mList.get(i).getAlarmId() != null && mList.get(i).getAlarmId().equals(alarmId)){
                            Log.i(TAG,"found alarm from bytes id");
                            title = mList.get(i).getTitle();
                            currentTriggeredAlarm = mList.get(i);
                            flag = true;
                        }
                    }
                }
                if(!flag) {
                    Calendar c = Calendar.getInstance();
                    // Looking 2 seconds ahead lets a call at 06:59:59 use 07:00, so an alarm set
                    // for 07:00 still matches when this runs just before the minute turns.
                    c.add(Calendar.SECOND,2);
                    int hours = c.get(Calendar.HOUR_OF_DAY);
                    int mints = c.get(Calendar.MINUTE);
                    Log.i(TAG,"hour:mint "+hours+":"+mints);
                    for (int i = 0; i < mList.size(); i++) {
                        if(hours == mList.get(i).getHours() && mints == mList.get(i).getMints()) {
                            title = mList.get(i).getTitle();
                            Log.i(TAG,"found title,"+this.title);
                            currentTriggeredAlarm = mList.get(i);
                        }
                    }
                }
            }
        }
        return title;
    }

    private boolean checkCameraPermission() {
        String permission = Manifest.permission.CAMERA;
        if(ContextCompat.checkSelfPermission(context,permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * The user's answer is delivered to the activity's onRequestPermissionsResult with request
     * code 12345, not to this builder.
     */
    private void askCameraPermission() {
        ActivityCompat.requestPermissions(context,new String[]{Manifest.permission.CAMERA}, 12345);
    }

}
