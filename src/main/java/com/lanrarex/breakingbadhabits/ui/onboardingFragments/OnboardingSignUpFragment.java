/*
 * Runs the sign-up step of onboarding through three on-screen states: account details, profile
 * photo, and a finished screen with a looping animation. Creating an account checks the fields
 * locally and posts them to the sign-up API. On success it stores the returned tokens and profile,
 * then moves to the photo state. A stored auth token skips straight to that state when the view is
 * created. The photo comes back from the camera or gallery through activity results and is held in
 * memory until the user continues. Continuing leads to the pairing screen or the final screen,
 * depending on the chosen device type and the fine-location permission, and asks for that
 * permission through a dialog when needed.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lanrarex.breakingbadhabits.LatoHeavyTextView;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.PermissionsDialog;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.RegisterParams;
import com.lanrarex.breakingbadhabits.api.SignInResult;
import com.lanrarex.breakingbadhabits.api.UserInfo;
import com.lanrarex.breakingbadhabits.background.BluetoothLeService;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;
import com.lanrarex.breakingbadhabits.ui.DeviceTourActivity;
import com.lanrarex.breakingbadhabits.ui.ProfilePictureActivity;
import com.lanrarex.breakingbadhabits.ui.fragments.SignInFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OnboardingSignUpFragment extends OnboardingFragment {

    /**
     * Also used as the back stack name for both fragment transactions below.
     */
    public static final String TAG = "SignUpOn";
    /**
     * The two activity request codes are matched in onActivityResult, and the two permission
     * request codes in onRequestPermissionsResult.
     */
    private static final int CAMERA_REQUEST = 1888;
    private static final int CAMERA_REQUEST_PERM = 2888;
    private static final int GALLERY_REQUEST = 1889;
    private static final int REQUEST_PERM_LOCATION = 111;

    @BindView(R.id.profileInfoLayout)
    LinearLayout profileInfoLayout;

    @BindView(R.id.profileLayout)
    LinearLayout profileLayout;

    @BindView(R.id.takeAPicLayout)
    RelativeLayout takeAPicLayout;

    @BindView(R.id.placeHolder)
    ImageView placeHolder;

    @BindView(R.id.actualImage)
    CircleImageView actualImage;

    @BindView(R.id.pairDevice)
    Button pairDeviceBtn;

    @BindView(R.id.doneLayout)
    RelativeLayout doneLayout;

    @BindView(R.id.escapingVolts)
    ImageView escapingVolts;

    @BindView(R.id.confirmPasswordLayout)
    RelativeLayout confirmPasswordLayout;

    @BindView(R.id.emailLayout)
    RelativeLayout emailLayout;

    @BindView(R.id.nameLayout)
    RelativeLayout nameLayout;

    @BindView(R.id.passwordLayout)
    RelativeLayout passwordLayout;

    @BindView(R.id.emailDesc)
    LatoMediumTextView emailDesc;

    @BindView(R.id.passEditText)
    EditText passEditText;

    @BindView(R.id.emailEditText)
    EditText emailEditText;

    @BindView(R.id.nameEditText)
    EditText nameEditText;

    @BindView(R.id.confirmPassEditText)
    EditText confirmPassEditText;

    @BindView(R.id.desc)
    LatoHeavyTextView desc;

    @BindView(R.id.terms)
    LatoMediumTextView terms;

    @BindView(R.id.skipBtn)
    LatoMediumTextView skipBtn;

    @BindView(R.id.back_arrow)
    LinearLayout backArrow;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Set only in onActivityResult after a picture is obtained; goNext writes it to internal
     * storage only when it is non-null.
     */
    Bitmap profileBitmap = null;

    /**
     * Loaded in onCreateView before anything calls setStates, because every setStates branch
     * cancels, resets or starts it.
     */
    Animation connectingAnimation;

    /**
     * Null until openPermissionDialog runs, which is why the permission callback checks for null
     * before refreshing it.
     */
    PermissionsDialog permissionsDialog;

    public enum SignUpStates{
        PROFILE_PHOTO, PROFILE_INFO, DONE
    }

    /**
     * Starts on the details form; onCreateView moves it to PROFILE_PHOTO when an auth token is
     * already stored.
     */
    SignUpStates signUpState = SignUpStates.PROFILE_INFO;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.onboarding_signup_fragment, container, false);

        // Binding must come before any use of the annotated fields, including the animation
        // listener and the setStates call below.
        ButterKnife.bind(this, v);

        connectingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.volts_anim);
        connectingAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                escapingVolts.setVisibility(View.VISIBLE);
                escapingVolts.setAlpha(1f);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the view, then restarts the same animation, so the volts loop until
                // setStates clears them in a non-DONE state.
                escapingVolts.setVisibility(View.GONE);
                escapingVolts.setAlpha(0f);
                escapingVolts.startAnimation(connectingAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // A non-empty stored token means an account already exists, so the details form is
        // skipped. This runs after the animation is loaded because setStates touches it.
        String authKey = Utilities.getAuthToken(getActivity());
        if (!authKey.isEmpty()){
            signUpState = SignUpStates.PROFILE_PHOTO;
            setStates();
        }

        // With no device, skip is hidden and the pair button reads continue; goNext also sends
        // this case straight to the final screen.
        if (OnBoardingWhichDeviceFragment.deviceTypes == DeviceTourActivity.DeviceTypes.NO_DEVICE){
            skipBtn.setVisibility(View.GONE);
            pairDeviceBtn.setText(R.string.continue_string);
        }

        // Makes links inside the terms text respond to taps.
        terms.setMovementMethod(LinkMovementMethod.getInstance());

        // Each focus listener colours its field frame: yellow border while focused, and on
        // leaving, a red border if invalid or a plain fill if valid. The name is invalid only when
        // exactly empty, so a single space passes.
        nameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.i(TAG, "in focus change " + hasFocus);
                if (!hasFocus){
                    if (nameEditText.getText().toString().equals("")){
                        nameLayout.setBackgroundResource(R.drawable.white_35_alpha_15_red_border_filled);
                    }else{
                        nameLayout.setBackgroundResource(R.drawable.white_35_alpha_15_round_filled);
                    }
                }else{
                    nameLayout.setBackgroundResource(R.drawable.white_35_alpha_15_yellow_border_filled);
                }
            }
        });

        emailEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus){
                    // Validity is decided by SignInFragment.validateEmail on the raw text.
                    if (SignInFragment.validateEmail(emailEditText.getText().toString())){
                        emailLayout.setBackgroundResource(R.drawable.white_35_alpha_15_round_filled);
                    }else{
                        emailLayout.setBackgroundResource(R.drawable.white_35_alpha_15_red_border_filled);
                    }
                }else{
                    emailLayout.setBackgroundResource(R.drawable.white_35_alpha_15_yellow_border_filled);
                }
            }
        });

        confirmPassEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus){
                    // Compares against the password field's current text, so two empty fields
                    // count as matching here.
                    if (passEditText.getText().toString().equals(confirmPassEditText.getText().toString())){
                        confirmPasswordLayout.setBackgroundResource(R.drawable.white_35_alpha_15_round_filled);
                    }else{
                        confirmPasswordLayout.setBackgroundResource(R.drawable.white_35_alpha_15_red_border_filled);
                    }
                }else{
                    confirmPasswordLayout.setBackgroundResource(R.drawable.white_35_alpha_15_yellow_border_filled);
                }
            }
        });

        passEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus){
                    // The password frame itself never turns red. Leaving it re-checks the confirm
                    // frame too, because editing the password can break or restore the match.
                    passwordLayout.setBackgroundResource(R.drawable.white_35_alpha_15_round_filled);
                    if (passEditText.getText().toString().equals(confirmPassEditText.getText().toString())){
                        confirmPasswordLayout.setBackgroundResource(R.drawable.white_35_alpha_15_round_filled);
                    }else{
                        confirmPasswordLayout.setBackgroundResource(R.drawable.white_35_alpha_15_red_border_filled);
                    }
                }else{
                    passwordLayout.setBackgroundResource(R.drawable.white_35_alpha_15_yellow_border_filled);
                }
            }
        });

        return v;
    }

    @OnClick(R.id.createAccountBtn)
    void createAcc(){
        // The spinner is shown before validation, and every early return in signUpUser hides it
        // again.
        progressBar.setVisibility(View.VISIBLE);
        signUpUser();
    }

    void signUpUser() {
        String password = passEditText.getText().toString();
        String passwordConfirmation = confirmPassEditText.getText().toString();
        String email = emailEditText.getText().toString();
        String name = nameEditText.getText().toString();

        Log.i(TAG,"name "+name+"  email "+email);

        // Emptiness is checked before the match. For example, filled fields with passwords "abc"
        // and "abd" give the mismatch toast and a red confirm frame, and no request is sent.
        boolean noEmptyFields = !(email.isEmpty() ||
                password.isEmpty() || name.isEmpty() || passwordConfirmation.isEmpty());

        if (noEmptyFields) {
            if (!passwordConfirmation.equals(password)) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getActivity(),
                        "It seems passwords don't match, try again", Toast.LENGTH_SHORT).show();

                confirmPasswordLayout.setBackgroundResource(R.drawable.white_35_alpha_15_red_border_filled);

                return;
            }
        } else {
            Toast.makeText(getActivity(), "Please fill all fields!", Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.GONE);
            return;
        }

        // Final copy so the anonymous callback can pass the email to saveSignInDetails.
        final String emailFinal = email;
        RegisterParams registerParam = new RegisterParams(name, email, password);
        ApiFactory.getInstance().signUp(Utilities.getChannelId(getActivity()),
                registerParam, new Callback<SignInResult>() {
            @Override
            public void success(SignInResult signInResult, Response response) {
                // The response can arrive after the fragment is detached; returning early avoids
                // using a null activity and views that are gone.
                if (!isAdded()){
                    return;
                }
                // A non-empty errors array means the server refused. Each error is toasted and the
                // state is left unchanged so the user can edit and retry. A null or empty array is
                // treated as success.
                if (signInResult.getErrors() != null && signInResult.getErrors().length != 0) {
                    for (String error : signInResult.getErrors()) {
                        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                    }
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.GONE);

                    UserInfo userInfo = signInResult.getUserInfo();
                    FirebaseAnalytics.getInstance(getActivity()).logEvent("SignInSuccess", null);
                    // The profile is persisted only when a gender is present; the numeric age is
                    // stored as a string.
                    if (userInfo != null && userInfo.getGender() != null) {
                        Utilities.persistProfile(getContext(),userInfo.getGender(),
                                userInfo.getLocation(), String.valueOf(userInfo.getAge()));
                    }

                    // If a device is already connected, the new user's data is pushed to it right
                    // away.
                    boolean deviceConnected = ServiceCallbackRegistrar.getInstance().isConnected();
                    if (deviceConnected){
                        BluetoothLeService.sendUserData(getActivity(),
                                Utilities.getSerialNumber(getActivity()), deviceConnected, false);
                    }

                    // Resets both in-app onboarding flags so they will be shown for the new
                    // account.
                    Utilities.saveHasSleepInAppOBShown(getActivity(), false);
                    Utilities.saveHasHabitInAppOBShown(getActivity(), false);

                    SignInFragment.saveUserDeviceInfo(getActivity(), signInResult.getDevice());

                    String accessToken = signInResult.getAccessToken();
                    // Falls back to user id 0 when the result carries no user info.
                    Utilities.saveSignInDetails(getActivity(), accessToken, emailFinal,
                            signInResult.getExpiresIn(), signInResult.getRefreshToken(), userInfo != null ? userInfo.getId() : 0);
                    Toast.makeText(getActivity(), R.string.registered_successfully, Toast.LENGTH_SHORT).show();

                    Utilities.saveIsUserNew(getActivity(), true);

                    String channelId = Utilities.getChannelId(getActivity());
                    // The channel id is sent again with the fresh access token, in addition to
                    // being passed with the sign-up request.
                    SignInFragment.sendChannelId(getActivity(), accessToken, channelId);

                    // Moves to the photo step only after everything above has been saved.
                    signUpState = SignUpStates.PROFILE_PHOTO;
                    setStates();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded()){
                    return;
                }
                Toast.makeText(getActivity(), R.string.registration_error, Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // System back follows the same rules as the on-screen back arrow.
        back();
    }

    /**
     * Shows exactly one of the three layouts. Both form states stop the volts animation; only DONE
     * starts it. DONE also hides passwordLayout, which neither other branch sets back to visible.
     */
    void setStates(){
        if (signUpState == SignUpStates.PROFILE_INFO){
            backArrow.setVisibility(View.VISIBLE);
            profileLayout.setVisibility(View.GONE);
            profileInfoLayout.setVisibility(View.VISIBLE);
            doneLayout.setVisibility(View.GONE);
            escapingVolts.clearAnimation();
            connectingAnimation.cancel();
            connectingAnimation.reset();
        }else if (signUpState == SignUpStates.PROFILE_PHOTO){
            backArrow.setVisibility(View.GONE);
            profileInfoLayout.setVisibility(View.GONE);
            profileLayout.setVisibility(View.VISIBLE);
            doneLayout.setVisibility(View.GONE);
            escapingVolts.clearAnimation();
            connectingAnimation.cancel();
            connectingAnimation.reset();
        }else if (signUpState == SignUpStates.DONE){
            backArrow.setVisibility(View.GONE);
            profileLayout.setVisibility(View.GONE);
            profileInfoLayout.setVisibility(View.GONE);
            passwordLayout.setVisibility(View.GONE);
            doneLayout.setVisibility(View.VISIBLE);
            escapingVolts.startAnimation(connectingAnimation);
        }
    }

    @OnClick(R.id.imageBtn)
    void continueBtn(){
        // The continue and later buttons both lead here. Any picked photo stays in profileBitmap
        // and is saved only in goNext.
        signUpState = SignUpStates.DONE;
        setStates();
    }

    @OnClick(R.id.laterBtn)
    void laterBtn(){
        continueBtn();
    }

    @OnClick(R.id.placeHolder)
    void clickImage(){
        takeAPicture();
    }

    @OnClick(R.id.takeAPic)
    void takeAPicture(){
        // Dialog item indices are 0 for camera and 1 for gallery; index 2 has no branch, so it
        // only closes the dialog.
        final CharSequence[] items = {"Take Photo", "Choose from Gallery","Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Tracking Panel");
        builder.setItems(items, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int item) {
            if (item == 0)
            {
                // Without camera permission it asks first; onRequestPermissionsResult opens the
                // camera once permission is granted.
                if (checkCameraPermission()) {
                    openCamera();
                } else {
                    askCameraPermission();
                }

            }
            else if (item == 1)
            {
                // The picked image's Uri comes back under GALLERY_REQUEST and is decoded in
                // onActivityResult.
                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, GALLERY_REQUEST);
            }
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
            }
        });
        builder.create().show();
    }


    private void openCamera() {
        // No output Uri is given, so the capture result carries a bitmap in the "data" extra,
        // which onActivityResult reads.
        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(cameraIntent, CAMERA_REQUEST);
    }

    private void askCameraPermission() {
        if (!isAdded()){
            return;
        }
        ActivityCompat.requestPermissions(getActivity(),new String[]{Manifest.permission.CAMERA},
                CAMERA_REQUEST_PERM);
    }

    private boolean checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    @OnClick(R.id.pairDevice)
    void pairNow(){
        goNext();
    }

    @OnClick(R.id.skipBtn)
    void skip() {
        goToLastScreen();
    }

    void goNext(){
        // The photo is saved before routing so every path keeps it, and it is flagged as not yet
        // synced to the server.
        if (profileBitmap != null){
            Utilities.saveProfileImgToInternalStorage(profileBitmap, getActivity());
            Utilities.saveHasProfilePicSyncedToServer(getActivity(), false);
        }

        // Order matters: the no-device case is checked before permission, so those users are never
        // asked for location.
        if (OnBoardingWhichDeviceFragment.deviceTypes == DeviceTourActivity.DeviceTypes.NO_DEVICE){
            goToLastScreen();
        }else if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.
                ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            goToPairingScreen();
        }else{
            openPermissionDialog();
        }
    }

    void openPermissionDialog(){
        permissionsDialog = new PermissionsDialog(getActivity());
        // The location-only dialog has two buttons. Done always proceeds; enable either requests
        // the permission or proceeds, depending on the dialog's current state.
        permissionsDialog.setIsLocationOnly(true);

        permissionsDialog.setDoneButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermissionAndGoNext();
            }
        });

        permissionsDialog.setEnableButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionsDialog.PermissionCurrentState permissionState = permissionsDialog.getPermissionCurrentState();

                if (permissionState == PermissionsDialog.PermissionCurrentState.LOCATION) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.
                            ACCESS_FINE_LOCATION}, REQUEST_PERM_LOCATION);


                } else if (permissionState == PermissionsDialog.PermissionCurrentState.DONE) {
                    checkPermissionAndGoNext();
                }
                // Refreshes the dialog's state after each enable tap, including right after a
                // permission request is issued.
                permissionsDialog.setCurrentState();
            }
        });

        permissionsDialog.create();
    }

    void checkPermissionAndGoNext(){
        // Dismisses the dialog, then re-checks the permission. A refusal does not block
        // onboarding; it leads to the final screen instead of pairing.
        permissionsDialog.dismissDialog();

        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.
                ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            goToPairingScreen();
        }else{
            goToLastScreen();
        }
    }

    void goToPairingScreen(){
        OnBoardingPairingNewFragment obf = new OnBoardingPairingNewFragment();

        // The fragment is replaced and the transaction is added to the back stack, so back from
        // the next screen returns here.
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.addToBackStack(TAG);
        fragmentTransaction.replace(R.id.onboarding_fragment_view, obf);

        fragmentTransaction.commit();
    }

    void goToLastScreen(){
        OnBoardingFinal obf = new OnBoardingFinal();

        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.addToBackStack(TAG);
        fragmentTransaction.replace(R.id.onboarding_fragment_view, obf);

        fragmentTransaction.commit();
    }

    @OnClick(R.id.back_arrow)
    void back(){
        // From the details or photo state, back closes the whole activity; only DONE steps back,
        // to the photo state.
        if (signUpState == SignUpStates.PROFILE_INFO){
            getActivity().finish();
        }else if (signUpState == SignUpStates.PROFILE_PHOTO){
            getActivity().finish();
        }else if (signUpState == SignUpStates.DONE){
            signUpState = SignUpStates.PROFILE_PHOTO;
            setStates();
        }
    }

    /**
     * Passes the bundle through as the fragment arguments.
     */
    public static OnboardingSignUpFragment newInstance(Bundle bundle) {
        OnboardingSignUpFragment fragment = new OnboardingSignUpFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        Log.i(TAG, "in on req permission");
        if (!isAdded()){
            return;
        }

        // Both outcomes only refresh the dialog layouts so the dialog reflects the new permission
        // state; the actual routing happens in checkPermissionAndGoNext.
        if (requestCode == REQUEST_PERM_LOCATION) {
            Log.i(TAG, "in perm");
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //Permission is granted
                Log.i("TEST_", "permission is granted");
                if (permissionsDialog != null){
                    permissionsDialog.setLayouts();
                }
            } else {
                if (!isAdded()){
                    return;
                }
                //Permission denied
                Log.i("TEST_", "permission is denied");
                if (permissionsDialog != null){
                    permissionsDialog.setLayouts();
                }
            }
        }else if (requestCode == CAMERA_REQUEST_PERM){
            // A camera grant opens the camera at once; a refusal does nothing, so the photo dialog
            // must be reopened.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            }
        } else {
            Log.i(TAG, "in else");
            // Any other request code also refreshes the dialog layouts, whatever the result.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                Log.i("TEST_", "permission is granted");
                if (permissionsDialog != null){
                    permissionsDialog.setLayouts();
                }
            }else {
                if (permissionsDialog != null){
                    permissionsDialog.setLayouts();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!isAdded()){
            return;
        }
        // In both branches the placeholder is hidden and the round image view shows the bitmap,
        // which is also kept for goNext.
        if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {
            Bitmap image = (Bitmap) data.getExtras().get("data");

            RoundedBitmapDrawable roundedImg = RoundedBitmapDrawableFactory.create(getResources(), image);
            roundedImg.setCornerRadius(200f);
            roundedImg.setCircular(true);

            placeHolder.setVisibility(View.GONE);
            actualImage.setImageBitmap(image);
            profileBitmap = image;

        }else if (requestCode == GALLERY_REQUEST && resultCode == Activity.RESULT_OK) {
            Uri selectedImage = data.getData();
            Bitmap image = ProfilePictureActivity.decodePickedImage(getActivity(), selectedImage);
            // A gallery image that cannot be decoded shows an error toast and keeps the previous
            // photo, if any.
            if (image == null) {
                Utilities.showErrorToast(getActivity());
                return;
            }

            RoundedBitmapDrawable roundedImg = RoundedBitmapDrawableFactory.create(getResources(), image);
            roundedImg.setCornerRadius(200f);
            roundedImg.setCircular(true);

            placeHolder.setVisibility(View.GONE);
            actualImage.setImageBitmap(image);
            profileBitmap = image;
        }
    }

    /**
     * Draws the source through a clamped shader as a filled circle, then strokes a white ring of
     * borderWidth over its edge. A null or recycled input gives null. The canvas width is fixed at
     * 200 and its height is the source height plus the border. The radius is half the canvas
     * height when that height is under 200, otherwise 100. For example, height 150 and border 10
     * give a 200x160 canvas with the circle centred at (100, 80) and radius 80. The ring radius is
     * 75 with stroke 10, so the ring spans 70 to 80.
     */
    public static Bitmap getCircularBitmapWithWhiteBorder(Bitmap bitmap,
                                                          int borderWidth) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }

        final int width = 200;
        final int height = bitmap.getHeight() + borderWidth;

        Bitmap canvasBitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        // CLAMP repeats the edge pixels beyond the source bounds. The shader is anchored at the
        // canvas origin, so the circle shows the source's top-left region.
        BitmapShader shader = new BitmapShader (bitmap,  Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);


        Canvas canvas = new Canvas(canvasBitmap);
        float radius = width > height ? ((float) height) / 2f : ((float) 200) / 2f;
        canvas.drawCircle(100, height / 2, radius, paint);
        paint.setShader(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(borderWidth);
        canvas.drawCircle(100,
                height / 2, radius - borderWidth / 2, paint);
        return canvasBitmap;
    }
}
