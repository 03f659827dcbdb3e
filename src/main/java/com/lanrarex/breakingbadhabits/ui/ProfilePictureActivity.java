/*
 * Lets the user take or pick a profile picture and, when opened with the isFromLedger extra, also
 * set a name or alias and a profile visibility. A camera photo is written to a public Pictures
 * file whose Uri survives activity recreation, then rotated by its EXIF tag; a gallery pick is
 * decoded as is. Either picture is saved through Utilities, marked as not yet synced and reloaded
 * into the circular view. Saving a name chains server calls: changeName or changeUserName first,
 * then changeUserPrivacy only once that succeeds. The flow ends by showing the wrap-up layout or
 * by finishing through wrapUp, which posts an OnLedgerHelpCompleteEvent.
 */
package com.lanrarex.breakingbadhabits.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.LatoHeavyTextView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.ChangeUserInfoParam;
import com.lanrarex.breakingbadhabits.api.ForgetPasswordResult;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.ChangeUserNameInfo;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.ChangeUserNameparam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.ChangeUserPrivacyInfo;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.ChangeUserPrivacyParam;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.ErrorsResponse;
import com.lanrarex.breakingbadhabits.model.User;
import com.lanrarex.breakingbadhabits.model.event.OnLedgerHelpCompleteEvent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProfilePictureActivity extends AppCompatActivity {

    public static final String TAG = "ProfilePicture";
    /**
     * Request code for the runtime camera permission prompt; onRequestPermissionsResult matches it
     * so the camera opens as soon as the user grants access.
     */
    public static final int CAMERA_REQUEST_PERM = 2888;
    @BindView(R.id.pictureLayout)
    RelativeLayout pictureLayout;
    @BindView(R.id.placeHolder)
    ImageView placeHolder;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.actualImage)
    CircleImageView actualImage;
    @BindView(R.id.escapingVolts)
    ImageView escapingVolts;
    @BindView(R.id.takeAPicText)
    LatoHeavyTextView takeAPicText;
    @BindView(R.id.back_arrow)
    LinearLayout backArrow;
    @BindView(R.id.profileVisibility)
    LinearLayout profileVisibilityLayout;
    @BindView(R.id.userNameLayout)
    LinearLayout userNameLayout;
    @BindView(R.id.wrapUpLayout)
    RelativeLayout wrapUpLayout;
    @BindView(R.id.nameTitle)
    LatoRegularTextView nameTitle;
    @BindView(R.id.userNameEditText)
    EditText userNameEditText;
    @BindView(R.id.userNameBg)
    RelativeLayout userNameBg;
    @BindView(R.id.privacyText)
    LatoHeavyTextView privacyText;
    @BindView(R.id.privacyLayout)
    RelativeLayout privacyLayout;
    @BindView(R.id.visibilityInfoText)
    LatoRegularTextView visibilityInfoText;
    /**
     * Request codes for startActivityForResult; onActivityResult branches on them, so the two must
     * stay distinct.
     */
    private static final int CAMERA_REQUEST = 1888;
    private static final int GALLERY_REQUEST = 1889;

    /**
     * The picture currently shown, either loaded from storage in onCreate or replaced after a
     * capture or pick.
     */
    Bitmap profileBitmap = null;
    /**
     * File Uri the camera is told to write to; it is saved in onSaveInstanceState and restored in
     * onCreate, so a capture still finds its file if the activity is recreated while the camera
     * runs.
     */
    Uri imageUri = null;
    boolean isFromLedger = false;

    /**
     * Drives which name call runs and which privacy flag is sent; it stays EVERYONE unless
     * onCreate's ledger branch or the privacy popup changes it.
     */
    ProfileVisibility profileVisibility = ProfileVisibility.EVERYONE;

    /**
     * Loaded only in the ledger branch of onCreate.
     */
    Animation connectingAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_profile_picture);
        // Must follow setContentView so every @BindView field resolves; all later view access
        // depends on this binding.
        ButterKnife.bind(this);

        // Restores the pending camera target so onActivityResult can still read the photo after
        // recreation.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("imageUri");
        }

        Intent intent = getIntent();
        if (intent != null) {
            isFromLedger = intent.getBooleanExtra("isFromLedger", false);
        }

        // Ledger mode shows the visibility and name sections and hides the plain take-a-picture
        // text and the back arrow.
        if (isFromLedger) {
            takeAPicText.setVisibility(View.GONE);
            profileVisibilityLayout.setVisibility(View.VISIBLE);
            userNameLayout.setVisibility(View.VISIBLE);
            backArrow.setVisibility(View.GONE);

            connectingAnimation = AnimationUtils.loadAnimation(
                    this, R.anim.volts_anim);

            // Restarting the animation in onAnimationEnd makes it loop: each run ends hidden and
            // transparent, and the next start makes the view visible again.
            connectingAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    escapingVolts.setVisibility(View.VISIBLE);
                    escapingVolts.setAlpha(1f);
                }

                @Override
                public void onAnimationEnd(Animation anim) {
                    escapingVolts.setVisibility(View.GONE);
                    escapingVolts.setAlpha(0f);
                    escapingVolts.startAnimation(connectingAnimation);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            // Stored visibility is compared by enum ordinal, so the order of ProfileVisibility
            // constants defines what saved values mean.
            if (Utilities.getUserProfileVisibility(this) == ProfileVisibility.EVERYONE.ordinal()) {
                userNameEditText.setText("" + Utilities.getUserName(ProfilePictureActivity.this));
                // Places the cursor after the prefilled text.
                userNameEditText.setSelection(userNameEditText.getText().toString().length(), userNameEditText.getText().toString().length());
                profileVisibility = ProfileVisibility.EVERYONE;
                visibilityInfoText.setText(getString(R.string.you_will_get_extra_volts));
                nameTitle.setText("Name:");
                pictureLayout.setVisibility(View.VISIBLE);
                privacyText.setText("Everyone");
            } else {
                userNameEditText.setText("" + Utilities.getUserAliasName(ProfilePictureActivity.this));
                userNameEditText.setSelection(userNameEditText.getText().toString().length(), userNameEditText.getText().toString().length());
                privacyText.setText("No one");
                profileVisibility = ProfileVisibility.NO_ONE;
                nameTitle.setText("Username:");
                pictureLayout.setVisibility(View.GONE);
                visibilityInfoText.setText(R.string.your_profile_will_be_anonymous);
            }
        }

        // Runs in both modes, so a picture saved earlier is shown even outside the ledger flow.
        Bitmap mBitmap = Utilities.loadProfileImageFromStorage(this);
        if (mBitmap != null) {
            placeHolder.setVisibility(View.GONE);
            actualImage.setImageBitmap(mBitmap);
            profileBitmap = mBitmap;
        } else {
            Log.i(TAG, "profile bitmap is null");
        }
    }

    @OnClick(R.id.pictureLayout)
    void clickImage() {
        takeAPicture();
    }

    @OnClick(R.id.takeAPicText)
    void takeAPicture() {
        // Item order matters to the click handler: index 0 opens the camera, 1 the gallery, and 2
        // matches neither branch, so picking it only dismisses the dialog.
        final CharSequence[] items = {"Take Photo", "Choose from Gallery",
                "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(ProfilePictureActivity.this);
        builder.setTitle(R.string.update_your_profile_picture);

        builder.setItems(items,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int item) {
                        if (item == 0) {

                            // Without permission the camera is not opened here;
                            // onRequestPermissionsResult opens it once the grant comes back.
                            if (checkCameraPermission(ProfilePictureActivity.this))
                                openCamera();
                            else
                                askCameraPermission();

                        } else if (item == 1) {
                            Intent gallery = new Intent(
                                    Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(gallery, GALLERY_REQUEST);

                        }
                    }
                });

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void openCamera() {
        // The timestamp makes the file name unique to the second, so a new capture does not
        // overwrite an earlier one taken in a different second.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "photo_" + timeStamp + ".png");
        // Allow handing a file:// Uri to the camera app
        allowFileUriExposure();

        imageUri = Uri.fromFile(file);

        Intent cameraIntent = new Intent(
                android.provider.MediaStore.ACTION_IMAGE_CAPTURE);


        // With EXTRA_OUTPUT the camera writes the full-size image to that file instead of
        // returning a small thumbnail in the result data.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(cameraIntent, CAMERA_REQUEST);
    }

    private void askCameraPermission() {
        ActivityCompat.requestPermissions(ProfilePictureActivity.this, new String[]{android.Manifest.permission.CAMERA}, CAMERA_REQUEST_PERM);
    }

    /**
     * Static and side-effect free, so any activity can check the camera grant.
     */
    public static boolean checkCameraPermission(Activity activity) {
        int resultCamera = ContextCompat.checkSelfPermission(activity, android.Manifest.permission.CAMERA);
        return resultCamera == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case CAMERA_REQUEST_PERM:
                // grantResults can be empty when the prompt is interrupted; only index 0 is
                // checked because only the camera permission was requested.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                }

                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("imageUri", imageUri);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The camera result carries no image data, so the photo is read back from imageUri, which
        // openCamera set or onCreate restored.
        if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
            Log.i(TAG, "image uri is " + imageUri);
            if (imageUri != null) {
                try {
                    Bitmap mImageBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(),
                            imageUri);

                    mImageBitmap = rotateBackImageIfRequired(mImageBitmap, imageUri.getPath());

                    RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(getResources(), mImageBitmap);

                    roundedDrawable.setCornerRadius(200f);
                    roundedDrawable.setCircular(true);

                    placeHolder.setVisibility(View.GONE);
                    profileBitmap = mImageBitmap;
                    // The picture is stored locally and flagged as unsynced before being reloaded
                    // from storage; the view shows the stored copy, and if reloading returns null
                    // the previous image stays.
                    Utilities.saveProfileImgToInternalStorage(profileBitmap, this);
                    Utilities.saveHasProfilePicSyncedToServer(this, false);
                    Bitmap roundBitmap = Utilities.loadProfileImageFromStorage(this);
                    if (roundBitmap != null)
                        actualImage.setImageBitmap(roundBitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                    Utilities.showErrorToast(this);
                }

            }
        } else if (requestCode == GALLERY_REQUEST && resultCode == RESULT_OK) {
            // Gallery picks skip the EXIF rotation that camera photos get.
            Uri selectedImage = data.getData();
            Bitmap mImageBitmap = decodePickedImage(this, selectedImage);
            if (mImageBitmap == null) {
                Utilities.showErrorToast(this);
                return;
            }

            RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(getResources(), mImageBitmap);

            roundedDrawable.setCornerRadius(200f);
            roundedDrawable.setCircular(true);

            placeHolder.setVisibility(View.GONE);
            profileBitmap = mImageBitmap;
            Utilities.saveProfileImgToInternalStorage(profileBitmap, this);
            Utilities.saveHasProfilePicSyncedToServer(this, false);
            Bitmap roundBitmap = Utilities.loadProfileImageFromStorage(this);
            if (roundBitmap != null)
                actualImage.setImageBitmap(roundBitmap);
        }

    }

    /** Lets a file:// uri be handed to another app (the camera, a share target) from Android N on. */
    public static void allowFileUriExposure() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // The method is looked up by reflection because it is not part of the public SDK;
                // if the lookup or call fails, the exception is only printed and the exposure
                // check stays active.
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Static so other screens can read a picture picked from the gallery the same way. The content
     * Uri is resolved to a file path through the DATA column of the first row, because
     * BitmapFactory.decodeFile needs a path; a provider that gives no cursor, column or path is
     * read through its own stream instead. Returns null when neither can be decoded.
     */
    public static Bitmap decodePickedImage(Context context, Uri selectedImage) {
        String[] filePath = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(selectedImage, filePath, null, null, null);
        String picturePath = null;
        if (cursor != null) {
            int columnIndex = cursor.getColumnIndex(filePath[0]);
            // getColumnIndex returns -1 when the provider lacks the DATA column, and moveToFirst
            // is false for an empty result; either case leaves picturePath null.
            if (columnIndex >= 0 && cursor.moveToFirst())
                picturePath = cursor.getString(columnIndex);
            cursor.close();
        }
        // decodeFile returns null for an unreadable or missing path, which also triggers the
        // stream fallback below.
        Bitmap mImageBitmap = picturePath != null ? BitmapFactory.decodeFile(picturePath) : null;
        if (mImageBitmap == null) {
            try {
                InputStream in = context.getContentResolver().openInputStream(selectedImage);
                if (in != null) {
                    // The stream is closed only after decoding; an exception from opening or
                    // decoding leaves the result null, and the caller then shows an error.
                    mImageBitmap = BitmapFactory.decodeStream(in);
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mImageBitmap;
    }

    /**
     * Returns a rotated copy for the three pure-rotation EXIF values and the original bitmap
     * otherwise, including when the tag is missing, the orientation is mirrored or the file cannot
     * be read.
     */
    public static Bitmap rotateBackImageIfRequired(Bitmap bitmap, String imagePath) {
        Log.i(TAG, "in rotate image");
        ExifInterface ei = null;
        try {
            ei = new ExifInterface(imagePath);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (ei != null) {
            // For example, a photo tagged ORIENTATION_ROTATE_90 is passed to rotateImage with 90
            // and comes back turned clockwise into its upright position.
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    Log.i(TAG, "going to rotate 90");
                    return rotateImage(bitmap, 90);
                case ExifInterface.ORIENTATION_ROTATE_180:
                    Log.i(TAG, "going to rotate 180");

                    return rotateImage(bitmap, 180);
                case ExifInterface.ORIENTATION_ROTATE_270:
                    Log.i(TAG, "going to rotate 270");

                    return rotateImage(bitmap, 270);
                case ExifInterface.ORIENTATION_NORMAL:
                    Log.i(TAG, "in normal");
                    break;
            }
            Log.i(TAG, "in normal case");

        }
        return bitmap;
    }

    /**
     * Builds a new bitmap through a rotation matrix with filtering on; for angle 90, a 4000x3000
     * source comes back as 3000x4000.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }

    @OnClick(R.id.back_arrow)
    void back() {
        finish();
    }

    @OnClick(R.id.wrapUpLayout)
    void markLedgerHelpDone() {
        // An empty field blocks both calls. In EVERYONE mode the text is sent as the display name,
        // and otherwise it is sent as the alias username.
        if (!userNameEditText.getText().toString().isEmpty()) {
            if (profileVisibility == ProfileVisibility.EVERYONE)
                changeName();
            else {
                changeUserName();
            }
        } else {
            Toast.makeText(this, "Please enter a username first!", Toast.LENGTH_SHORT).show();
        }

    }

    @OnClick(R.id.privacyLayout)
    void privacyLayoutClicked() {
        PopupMenu popup = new PopupMenu(this, privacyLayout);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_user_privacy, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                privacyText.setText(item.getTitle());
                // The choice is made by comparing menu titles, so the public item's title must be
                // exactly "Everyone"; any other item switches to anonymous mode.
                if (item.getTitle().equals("Everyone")) {
                    profileVisibility = ProfileVisibility.EVERYONE;
                    visibilityInfoText.setText(getString(R.string.you_will_get_extra_volts));
                    nameTitle.setText("Name:");
                    // Each switch reloads the matching stored value, so text typed into the field
                    // is replaced when the mode changes.
                    userNameEditText.setText("" + Utilities.getUserName(ProfilePictureActivity.this));
                    userNameEditText.setSelection(userNameEditText.getText().toString().length(), userNameEditText.getText().toString().length());
                    pictureLayout.setVisibility(View.VISIBLE);
                } else {
                    userNameEditText.setText("" + Utilities.getUserAliasName(ProfilePictureActivity.this));
                    userNameEditText.setSelection(userNameEditText.getText().toString().length(), userNameEditText.getText().toString().length());
                    profileVisibility = ProfileVisibility.NO_ONE;
                    nameTitle.setText("Username:");
                    pictureLayout.setVisibility(View.GONE);
                    visibilityInfoText.setText("Your profile will be anonymous to everone but your friends. please choose an alias username.");
                }
                return true;
            }
        });

        popup.show();
    }

    @OnClick(R.id.wrapUp)
    void wrapUp() {
        // Records that the ledger help has been shown and notifies subscribers through EventBus
        // before closing.
        Utilities.saveHasLedgerelpShown(ProfilePictureActivity.this, true);
        EventBus.getDefault().post(new OnLedgerHelpCompleteEvent());
        finish();
    }

    /**
     * Persisted by ordinal through Utilities; only NO_ONE turns on the anonymous privacy flag sent
     * to the server.
     */
    public enum ProfileVisibility {

        EVERYONE,
        NO_ONE,
        NONE;
    }

    private void changeName() {
        // The progress bar stays visible on success, because changeUserPrivacy hides it when the
        // chained call finishes; each failure path hides it here.
        progressBar.setVisibility(View.VISIBLE);
        final String name = userNameEditText.getText().toString();
        User user = new User(name);
        ChangeUserInfoParam param = new ChangeUserInfoParam(Utilities.getAuthToken(this), user);

        ApiFactory.getInstance().changeUserInfo(param, new retrofit.Callback<ForgetPasswordResult>() {
            @Override
            public void success(final ForgetPasswordResult result, Response response) {
                // Success needs both a non-null result and its success flag; only then is the name
                // saved locally and the privacy call made.
                if (result != null && result.getSuccess()) {
                    Utilities.saveUserName(ProfilePictureActivity.this, name);
                    // Resets the field background, clearing any red error border set by a failed
                    // alias change.
                    userNameBg.setBackgroundResource(R.drawable.white_35_alpha_15_round_filled);
                    changeUserPrivacy();
                } else {
                    progressBar.setVisibility(View.GONE);
                    Utilities.showErrorToast(ProfilePictureActivity.this);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Utilities.showErrorToast(ProfilePictureActivity.this);
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private void changeUserName() {
        progressBar.setVisibility(View.VISIBLE);
        final String username = userNameEditText.getText().toString();

        ChangeUserNameInfo info = new ChangeUserNameInfo(username);
        ChangeUserNameparam param = new ChangeUserNameparam(Utilities.getAuthToken(this), info);
        ApiFactory.getInstance().changeUsername(param, new retrofit.Callback<ErrorsResponse>() {
            @Override
            public void success(ErrorsResponse errorsResponse, Response response) {
                Log.i(TAG, "in success");
                // Only status 200 counts as success; any other status shows the generic error
                // toast.
                if (response.getStatus() == 200) {
                    Utilities.saveUserAliasName(ProfilePictureActivity.this, username);
                    userNameBg.setBackgroundResource(R.drawable.white_35_alpha_15_round_filled);
                    changeUserPrivacy();
                } else {
                    progressBar.setVisibility(View.GONE);
                    Utilities.showErrorToast(ProfilePictureActivity.this);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                progressBar.setVisibility(View.GONE);
                try {

                    Log.i(TAG, "in  json parsing");
                    // The error body is cast to ErrorsResponse; a failed cast or an unparsable
                    // body lands in the catch and shows the generic toast.
                    ErrorsResponse ob = (ErrorsResponse) error.getBody();
                    if (ob != null && ob.getErrors() != null && ob.getErrors().size() > 0) {
                        // A first error containing "Username has" marks the field with a red
                        // border, and that message is then shown to the user.
                        if (ob.getErrors().get(0).contains("Username has")) {
                            userNameBg.setBackgroundResource(R.drawable.white_35_alpha_15_red_border_filled);
                        }
                        Toast.makeText(ProfilePictureActivity.this, ob.getErrors().get(0), Toast.LENGTH_LONG).show();
                    } else {
                        Utilities.showErrorToast(ProfilePictureActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utilities.showErrorToast(ProfilePictureActivity.this);
                }
            }
        });
    }

    private void changeUserPrivacy() {
        // The flag is true only for NO_ONE, so EVERYONE sends false.
        boolean noOne = profileVisibility == ProfileVisibility.NO_ONE;
        ChangeUserPrivacyInfo info = new ChangeUserPrivacyInfo(noOne);
        ChangeUserPrivacyParam param = new ChangeUserPrivacyParam(Utilities.getAuthToken(this), info);
        ApiFactory.getInstance().changeUserPrivacy(param, new retrofit.Callback<ErrorsResponse>() {
            @Override
            public void success(ErrorsResponse errorsResponse, Response response) {
                progressBar.setVisibility(View.GONE);
                if (response.getStatus() == 200) {
                    // The local visibility is saved only after the server accepts the change, so
                    // the stored setting follows the confirmed state.
                    Utilities.saveUserProfileVisibility(ProfilePictureActivity.this, profileVisibility.ordinal());
                    escapingVolts.startAnimation(connectingAnimation);
                    Utilities.saveUserProfileVisibility(ProfilePictureActivity.this, profileVisibility.ordinal());

                    // Public profiles show the wrap-up layout and wait for a tap on wrapUp, while
                    // anonymous ones finish right away.
                    if (profileVisibility == ProfileVisibility.EVERYONE)
                        wrapUpLayout.setVisibility(View.VISIBLE);
                    else
                        wrapUp();

                } else {
                    Utilities.showErrorToast(ProfilePictureActivity.this);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                progressBar.setVisibility(View.GONE);
                try {
                    Log.i(TAG, "in  json parsing");
                    // Uses the same error-body handling as changeUserName, showing the server's
                    // first error message when one can be read.
                    ErrorsResponse ob = (ErrorsResponse) error.getBody();
                    if (ob != null && ob.getErrors() != null && ob.getErrors().size() > 0) {
                        Toast.makeText(ProfilePictureActivity.this, ob.getErrors().get(0), Toast.LENGTH_LONG).show();
                    } else {
                        Utilities.showErrorToast(ProfilePictureActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utilities.showErrorToast(ProfilePictureActivity.this);
                }
            }
        });
    }
}
