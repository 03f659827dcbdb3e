/*
 * Shows a full-screen, blurred dialog that walks the user through location access and then storage
 * ("media") access, tracking progress as LOCATION, MEDIA and then DONE. Callers configure it with
 * the chained setters and call create(), which picks the starting state from what is already
 * granted, binds the buttons and shows the dialog. The caller's enable and done listeners do the
 * actual requesting. They can then call setCurrentState to advance and setLayouts to redraw.
 */
package com.lanrarex.breakingbadhabits;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import eightbitlab.com.blurview.BlurView;

public class PermissionsDialog {

    public static final String TAG = "PermissionDialog";
    Dialog dialog;
    Activity context;
    TextView locationCircleText;
    TextView mediaCircleText;
    BlurView blurView;
    LinearLayout mediaLayout;
    Button enableButton;
    LatoBoldTextView skipButton;
    Button doneButton;
    ImageView mediaCircle;
    LatoRegularTextView permissionDesc;
    RelativeLayout confirmDialogLayout;
    RelativeLayout mainLayout;

    PermissionCurrentState permissionCurrentState =  PermissionCurrentState.LOCATION;
    private View.OnClickListener enableButtonListener;
    private View.OnClickListener doneButtonListner;

    boolean isLocationOnly;

    public PermissionsDialog(Activity context){
        this.context =context;
    }

    /**
     * Listeners are only stored here and are attached inside create(), so these setters must be
     * called before create() to take effect.
     */
    public PermissionsDialog setEnableButton(View.OnClickListener listener){
        enableButtonListener  = listener;
        return this;
    }
    public PermissionsDialog setDoneButton(View.OnClickListener listener){
        doneButtonListner = listener;
        return this;
    }
    /**
     * The views are looked up in create(), so this must be called only after create().
     */
    public PermissionsDialog setLayouts(){
        setUI();
        return this;
    }

    public PermissionCurrentState getPermissionCurrentState(){
        return permissionCurrentState;
    }

    /**
     * When true, the media row is hidden and the MEDIA step is passed over once location is
     * handled. It must be set before create().
     */
    public PermissionsDialog setIsLocationOnly(boolean locationOnly){
        isLocationOnly = locationOnly;
        return this;
    }

    /**
     * This and dismissDialog need create() to have run first, because dialog is assigned there.
     */
    public boolean isDialogShowing(){
        return dialog.isShowing();
    }

    public PermissionsDialog dismissDialog(){
        dialog.dismiss();
        return this;
    }

    public Dialog create(){
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.pairing_permission_fragment);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams. MATCH_PARENT);

        blurView = dialog.findViewById(R.id.blurView);
        View decorView = context.getWindow().getDecorView();
        ViewGroup rootView = (ViewGroup) decorView.findViewById(android.R.id.content);
        Drawable windowBackground = decorView.getBackground();

        // Blurs the activity's content view at radius 10, using the activity window's background
        // as the backdrop.
        blurView.setupWith(rootView)
                .windowBackground(windowBackground)
                .blurRadius(10f);

        locationCircleText = dialog.findViewById(R.id.locationCircleText);
        mediaCircleText = dialog.findViewById(R.id.mediaCircleText);
        mediaLayout = dialog.findViewById(R.id.mediaLayout);
        enableButton = dialog.findViewById(R.id.enableButton);
        skipButton = dialog.findViewById(R.id.skipButton);
        doneButton = dialog.findViewById(R.id.doneButton);
        mediaCircle = dialog.findViewById(R.id.mediaCircle);
        permissionDesc = dialog.findViewById(R.id.permissionDesc);
        confirmDialogLayout = dialog.findViewById(R.id.confirmDialogLayout);
        mainLayout = dialog.findViewById(R.id.mainLayout);

        Button enablePermissionAccess = dialog.findViewById(R.id.enablePermissionAccess);
        LatoMediumTextView denyPermissionView = dialog.findViewById(R.id.denyPermissionAccess);


        if (isLocationOnly) {
            mediaCircleText.setVisibility(View.GONE);
            mediaLayout.setVisibility(View.GONE);
            mediaCircle.setVisibility(View.GONE);
        }

        // isDeny records whether location is granted. Worked cases: location granted without
        // storage gives MEDIA; both granted gives DONE; storage granted without location gives
        // LOCATION; neither granted leaves the current value, which is LOCATION on a fresh
        // instance.
        boolean isDeny = false;
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationCircleText.setText(context.getResources().getString(R.string.tick_sign));
            permissionCurrentState = PermissionCurrentState.MEDIA;
            isDeny = true;

        }
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            mediaCircleText.setText(context.getResources().getString(R.string.tick_sign));
            mediaCircleText.setTextColor(context.getResources().getColor(R.color.white));
            if (isDeny)
                permissionCurrentState = PermissionCurrentState.DONE;
            else
                permissionCurrentState = PermissionCurrentState.LOCATION;

        }

        // With the media step hidden, granted location alone finishes the flow, overriding the
        // MEDIA set above.
        if (isLocationOnly && isDeny)
            permissionCurrentState = PermissionCurrentState.DONE;

        setUI();



        // Confirming from the skip overlay closes it and replays the enable button, so the
        // caller's enable listener runs again for the current step.
        enablePermissionAccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialogLayout.setVisibility(View.GONE);
                mainLayout.setVisibility(View.VISIBLE);
                enableButton.callOnClick();
            }
        });

        // Declining skips the current step: the state advances before the done listener runs, so
        // that listener can read the new value through getPermissionCurrentState.
        denyPermissionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainLayout.setVisibility(View.VISIBLE);
                confirmDialogLayout.setVisibility(View.GONE);
                setCurrentState();
                doneButton.callOnClick();
            }
        });

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showSkipDialog();
            }
        });

        doneButton.setOnClickListener(doneButtonListner);

        enableButton.setOnClickListener(enableButtonListener);

        dialog.show();
        return dialog;
    }


    public  enum  PermissionCurrentState{
        LOCATION, MEDIA, DONE,
    }

    /**
     * Advances one step without touching the views, so call setLayouts afterwards to show the new
     * state. From LOCATION it goes straight to DONE when only location is wanted or storage is
     * already granted, and to MEDIA otherwise. MEDIA goes to DONE, and DONE stays DONE.
     */
    public void setCurrentState(){
        if(permissionCurrentState == PermissionCurrentState.LOCATION) {
            if (isLocationOnly)
                permissionCurrentState = PermissionCurrentState.DONE;
            else if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                permissionCurrentState = PermissionCurrentState.DONE;
            else
                permissionCurrentState = PermissionCurrentState.MEDIA;
        } else if(permissionCurrentState == PermissionCurrentState.MEDIA)
            permissionCurrentState = PermissionCurrentState.DONE;
    }

    /**
     * Ticks each granted permission and sets the button and description for the state. In DONE
     * only the button text changes and the skip button becomes INVISIBLE, which keeps its space in
     * the layout; nothing here makes it visible again.
     */
    void setUI() {

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationCircleText.setText(context.getResources().getString(R.string.tick_sign));
            locationCircleText.setTextColor(context.getResources().getColor(R.color.white));
        }
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            mediaCircleText.setText(context.getResources().getString(R.string.tick_sign));
            mediaCircleText.setTextColor(context.getResources().getColor(R.color.white));
        }

        if(permissionCurrentState == PermissionCurrentState.LOCATION){
            enableButton.setText("Enable Location");
            permissionDesc.setText(context.getResources().getString(R.string.location_permission_desc));
        }  else  if(permissionCurrentState == PermissionCurrentState.MEDIA){
            enableButton.setText("Enable Media");
            permissionDesc.setText(context.getResources().getString(R.string.media_permission_desc));
        }  else  if(permissionCurrentState == PermissionCurrentState.DONE){
            skipButton.setVisibility(View.INVISIBLE);
            enableButton.setText(R.string.done_string);
        }
    }
    /**
     * Leaves the main layout shown and makes the confirmation layout visible as well. The enable
     * and deny handlers set up in create() hide it again.
     */
    void showSkipDialog(){
        mainLayout.setVisibility(View.VISIBLE);
        confirmDialogLayout.setVisibility(View.VISIBLE);
    }
}
