/*
 * Builds a full-screen feedback dialog over a blurred view of the host activity. In it the user
 * picks a report type and a mood, writes a message, attaches pictures and submits to the feedback
 * API. Callers chain the setters and addPhoto, then call create(), which inflates the layout,
 * wires every control and shows the dialog. On submit, the text either goes straight to
 * sendOnServer or, when the SleepFragment device check passes, a diagnostic read is requested
 * first and the EventBus handler sends the message once that data arrives. The fields type,
 * feedBack, pictures and messageStr carry the user's choices across these separate callbacks.
 */
package com.lanrarex.breakingbadhabits.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.lanrarex.breakingbadhabits.AutomaticReadDataUtils;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.ForgetPasswordParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.FeebackParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.Feedback;
import com.lanrarex.breakingbadhabits.background.BluetoothLeService;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;
import com.lanrarex.breakingbadhabits.model.event.DiagnosticDataReadCallBack;
import com.lanrarex.breakingbadhabits.ui.fragments.SleepFragment;

import eightbitlab.com.blurview.BlurView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Each setter returns this for chaining. The listeners and the isFeatureReq flag are read only
 * inside create(), so they must be set before it is called.
 */
public class BugsReportDialog {

    /**
     * Bitmaps sent with the report, in the order added; each thumbnail in imagesLayout carries its
     * bitmap as a tag, and deleting the thumbnail removes that bitmap from here.
     */
    List<Bitmap> pictures  = new ArrayList<>();
    /**
     * Holds the message while a diagnostic read is pending, so the EventBus handler can send it
     * later; unlike the direct path, this text is not trimmed.
     */
    public String messageStr = "";
    /**
     * Report type sent to the server: "bug", "feature" or "comment", set by isFeatureReq at create
     * time or later by the type menu.
     */
    String type = "bug";
    /**
     * Starts as MEH, so a report sent without tapping any face carries the mood "ok".
     */
    FeedBack feedBack = FeedBack.MEH;
    boolean isFeatureReq = false;

    public BugsReportDialog(Activity context) {
        // Registration here is paired with the unregister when the dialog is dismissed, so this
        // object keeps receiving diagnostic events until the dialog closes.
        EventBus.getDefault().register(this);
        this.context = context;
    }

    Activity context;
    Dialog dialog;
    LinearLayout imagesLayout;
    Button fakeAddAPhoto;
    ProgressBar progressBar;
    private  View.OnClickListener addPhotoButtonListener;
    private View.OnClickListener okayButtonListener;

    public static final String TAG = "Bug-Dial";

    /**
     * Stores the bitmap and builds its thumbnail. If called before create(), imagesLayout is still
     * null, so the bitmap is still sent but no thumbnail appears.
     */
    public BugsReportDialog addPhoto(Bitmap bitmap){

        if (pictures != null){

            pictures.add(bitmap);
            addPhotoView(bitmap);
        }
        return  this;
    }

    public BugsReportDialog setSubmitButton(View.OnClickListener listener){
        okayButtonListener = listener;
        return this;
    }
    public BugsReportDialog setAddPhotoButton(View.OnClickListener listener){
        addPhotoButtonListener = listener;
        return this;
    }
    public BugsReportDialog isFeatureReq(boolean isFeatureReq){
        this.isFeatureReq = isFeatureReq;
        return this;
    }
    /**
     * Requires create() to have run, since dialog is dereferenced. Unregistering before dismissing
     * means the dismiss listener then finds the object already unregistered and skips its own
     * unregister.
     */
    public BugsReportDialog dismiss(){
        EventBus.getDefault().unregister(this);
        dialog.dismiss();
        return this;
    }

    public Dialog create(){
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // The dialog is cancelable, so back presses and outside taps close it without going
        // through dismiss(); this listener is what unregisters in those cases, and the
        // isRegistered check keeps it from unregistering a second time after dismiss().
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (EventBus.getDefault().isRegistered(BugsReportDialog.this)) {
                    EventBus.getDefault().unregister(BugsReportDialog.this);
                }
            }
        });
        dialog.setContentView(R.layout.bug_report_layout);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Resizing the window when the keyboard opens lets the layout shrink so the message field
        // can stay above the keyboard.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // set up highest level view, and its background, which our blurView will draw
        BlurView blurView = (BlurView) dialog.findViewById(R.id.blurView);
        // The blur is drawn from the host activity's content view, with the decor view's
        // background supplied as the window background and a blur radius of 10.
        View highestLevelView = context.getWindow().getDecorView();
        View rootView = highestLevelView.findViewById(android.R.id.content);
        Drawable windowBackground = highestLevelView.getBackground();
        blurView.setupWith(rootView)
                .windowBackground(windowBackground)
                .blurRadius(10f);
        ImageView closeBtn = dialog.findViewById(R.id.cross);
        imagesLayout = dialog.findViewById(R.id.imagesLayout);
        fakeAddAPhoto = dialog.findViewById(R.id.fakeAddPhoto);

        Button addAPhoto = dialog.findViewById(R.id.addAPhoto);
        ImageView happy = dialog.findViewById(R.id.happy);
        ImageView meh = dialog.findViewById(R.id.meh);
        ImageView sad = dialog.findViewById(R.id.sad);
        Button submit = dialog.findViewById(R.id.submit);
        EditText message = dialog.findViewById(R.id.message);
        progressBar = dialog.findViewById(R.id.progressBar);
        LinearLayout typeLayout = dialog.findViewById(R.id.typeLayout);
        LatoRegularTextView typeText = dialog.findViewById(R.id.typeText);
        LatoRegularTextView bugReportText = dialog.findViewById(R.id.bug_report_text);
        LottieAnimationView sendAnim = dialog.findViewById(R.id.sendAnim);

        // Feature mode hides photo attachment, presets type to "feature" and shows it in the type
        // label; the type menu can still change it afterwards.
        if (isFeatureReq) {
            addAPhoto.setVisibility(View.GONE);
            bugReportText.setText(R.string.bug_report_string);
            type = "feature";
            typeText.setText(type);
        }

        addAPhoto.setOnClickListener(addPhotoButtonListener);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only an exactly empty string is rejected; whitespace-only text passes this check
                // and is trimmed to empty on the direct path.
                if (message.getText().toString().equals("")){
                    Toast.makeText(context, "Please write something first!", Toast.LENGTH_SHORT).show();
                }
                else{

                    sendAnim.setVisibility(View.VISIBLE);

                    // Lanrarex 2 devices first read diagnostic data; the result arrives via OnDiagnosticDataCallBack
                    if (SleepFragment.checkIfDeviceLanrarex2AndLightSleepVersion(context)) {
                        // The text is kept in messageStr because the send happens later, in the
                        // EventBus handler. The else branch trims and sends at once with no
                        // diagnostic bytes.
                        messageStr = message.getText().toString();
                        ServiceCallbackRegistrar.getInstance().readDeviceDataLanrarex2(AutomaticReadDataUtils.AutoDataType.SLEEP, BluetoothLeService.ReadDataTypeLanrarex2.DIAGNOSTIC);
                    } else {
                        sendOnServer(message.getText().toString().trim(), null);
                    }
                }
            }
        });

        typeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final android.widget.PopupMenu menu = new android.widget.PopupMenu(context.getApplicationContext(), typeLayout, Gravity.CENTER);
                MenuInflater inflater = menu.getMenuInflater();
                inflater.inflate(R.menu.menu_bug_report, menu.getMenu());
                menu.setOnMenuItemClickListener(new android.widget.PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {

                        // The match is on the menu item's title text; any title other than "bug"
                        // or "feature" maps to "comment", and the label shows the title unchanged.
                        if (menuItem.getTitle().toString().equals("bug")) {
                            type = "bug";
                        } else if (menuItem.getTitle().toString().equals("feature")) {
                            type = "feature";
                        } else {
                            type = "comment";
                        }

                        typeText.setText(menuItem.getTitle());


                        return true;
                    }
                });
                menu.show();

            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // The three faces act as a single choice: each tap sets its own selected background,
        // resets the other two and records the mood in feedBack.
        happy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                happy.setBackgroundResource(R.drawable.feedback_happy_selected);
                sad.setBackgroundResource(R.drawable.feedback_sad);
                meh.setBackgroundResource(R.drawable.feedback_meh);
                feedBack = FeedBack.HAPPY;

            }
        });

        sad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                happy.setBackgroundResource(R.drawable.feedback_happy);
                sad.setBackgroundResource(R.drawable.feedback_sad_selected);
                meh.setBackgroundResource(R.drawable.feedback_meh);
                feedBack = FeedBack.SAD;
            }
        });

        meh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                happy.setBackgroundResource(R.drawable.feedback_happy);
                sad.setBackgroundResource(R.drawable.feedback_sad);
                meh.setBackgroundResource(R.drawable.feedback_meh_selected);
                feedBack = FeedBack.MEH;
            }
        });

        // Returned after show(), so callers receive a dialog that is already visible.
        dialog.show();
        return dialog;
    }

    /**
     * Runs for each DiagnosticDataReadCallBack posted while this object is registered; the dialog
     * check ignores events arriving before create(). A null or empty data list still sends the
     * report, just with an empty diagnostic string, so each accepted event produces exactly one
     * send.
     */
    @Subscribe
    public void OnDiagnosticDataCallBack(DiagnosticDataReadCallBack callBack){
        Log.i(TAG,"on diagnostic data callback");
        if (callBack != null && dialog!= null) {

            if (callBack.data != null && callBack.data.size() > 0){
                sendOnServer(messageStr, callBack.data);
            }
            else{
                sendOnServer(messageStr, null);

            }
        }
    }




    /**
     * Appends account and device info to the text, maps the mood to "happy", "ok" or "sad",
     * Base64-encodes any diagnostic bytes, encodes each picture as a PNG data URI and posts
     * everything with the stored auth token.
     */
    void sendOnServer(String string, List<Byte> data) {
        string = string + getAdditionalInfoForFeedBack();
        String feedback = "";
        if (feedBack == FeedBack.HAPPY){
            feedback = "happy";
        }
        else if (feedBack == FeedBack.MEH){
            feedback = "ok";
        }
        else {
            feedback = "sad";
        }

        String diagnosticData = "";
        if (data != null){


            // Unboxes the byte list into an array of the same length, e.g. three bytes give a
            // length-3 array. Flag 0 is Base64.DEFAULT, which inserts line breaks into longer
            // output. With null data, diagnosticData stays "".
            byte[] byteArray = new byte[data.size()];

            for (int i =0 ; i< data.size(); i++){
                byteArray[i] = data.get(i);
            }

            diagnosticData = android.util.Base64.encodeToString(byteArray, 0);


        }

        // The full message goes both into this map and in as the first Feedback argument, next to
        // the diagnostic string.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("diagnostic_data", diagnosticData);
        hashMap.put("message", string);

        Log.i(TAG,"final string is "+string);
        List<String> imagesArrayList = new ArrayList<>();
        for (int i = 0; i < pictures.size(); i++) {
            // Each entry is the "data:image/png;base64," prefix followed by the helper's encoding
            // of the bitmap, one entry per picture in list order.
            imagesArrayList.add("data:image/png;base64," + Utilities.getString64BaseEncodedImagePNG(pictures.get(i)));
        }
        Feedback feedback1 = new Feedback(string,
                feedback,
                imagesArrayList,
                type,
                "android",
                hashMap);
        FeebackParam param = new FeebackParam(Utilities.getAuthToken(context), feedback1);
        ApiFactory.getInstance().postFeedback(param, new Callback<ForgetPasswordParam>() {
            @Override
            public void success(ForgetPasswordParam forgetPasswordParam, Response response) {

                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                // Only HTTP 200 counts as success and closes the dialog; any other status shows
                // the error toast and leaves the dialog open with its text and photos so the user
                // can retry.
                if (response != null && response.getStatus() == 200) {
                    Toast.makeText(context, "Feedback sent!", Toast.LENGTH_SHORT).show();
                    dismiss();
                } else {
                    Utilities.showErrorToast(context);
                }
            }

            // On a network or HTTP error the dialog likewise stays open with everything the user
            // entered.
            @Override
            public void failure(RetrofitError error) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                Utilities.showErrorToast(context);
            }
        });
    }

    /**
     * Builds a footer that starts with a blank line and a dashed rule, then lines for user, email,
     * Android SDK and release, device name, app version and build, display language and time zone,
     * plus device firmware and serial when ServiceCallbackRegistrar reports a connection. For
     * example, SDK 30 with release "11" yields "Android: 30 (11)".
     */
    String getAdditionalInfoForFeedBack() {
        String string = "";
        string += "\n\n------------";
        string += "\nUser: " + Utilities.getUserName(context);
        string += "\n";
        string += "Email: " + Utilities.getEmail(context);
        string += "\n";
        string += "Android: " + Build.VERSION.SDK_INT + " (" + Build.VERSION.RELEASE + ")";
        string += "\n";
        string += "Device : " + this.getDeviceName();
        string += "\n";
        PackageInfo packageInfo = null;
        // If the package lookup fails, the version and build lines are left out, but the newline
        // after them is still appended.
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo != null) {
            String version = packageInfo.versionName;
            int code = packageInfo.versionCode;
            string += "App Version: " + version;
            string += "\n";
            string += "Build: " + code;
        }
        string += "\n";
        final Locale loc;
        // From API 24 the first locale in the configuration's locale list is used; older versions
        // read the single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            loc = context.getResources().getConfiguration().getLocales().get(0);
        }else{
            loc = context.getResources().getConfiguration().locale;
        }
        if (loc != null) {
            String language = loc.getDisplayLanguage();
            string += "Locale: " + language;
            string += "\n";
            // The time zone line sits inside the locale check, so it is skipped when loc is null;
            // a Berlin device in winter would give "TimeZone: CET | Timezone id: Europe/Berlin".
            TimeZone tz = TimeZone.getDefault();
            string += "TimeZone: " + tz.getDisplayName(false, TimeZone.SHORT) + " | Timezone id: " + tz.getID();
            string += "\n";
        }
        if (ServiceCallbackRegistrar.getInstance().isConnected()) {
            string += "Lanrarex";
            string += "\n";
            string += "Firmware: " + Utilities.getFirmwareVersion(context);
            string += "\n";
            string +="MacAddress"+Utilities.getSerialNumber(context);
        }
        return string;
    }


    /**
     * startsWith is case-sensitive. Manufacturer "Google" with model "Pixel 5" gives "Google Pixel
     * 5", while model "Google Pixel" already starts with the maker and returns just the
     * capitalized model.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Uppercases the first letter at the start and after any whitespace, keeping every other
     * character. Non-letters do not clear the flag, so "lg electronics" becomes "Lg Electronics"
     * and "1st" becomes "1St". Null or empty input is returned as is.
     */
    private static String capitalize(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] arr = s.toCharArray();
        boolean capitalizeNext = true;

        String phrase = "";
        for (char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase += Character.toUpperCase(c);
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase += c;
        }

        return phrase;
    }

    /**
     * Thumbnails are 65 by 65 raw pixels, not dp, with 10-pixel margins on the left, top and
     * bottom; tapping one asks whether to delete it.
     */
    void addPhotoView(Bitmap bitmap) {

        ImageView imageView = new ImageView(context);
        imageView.setImageBitmap(bitmap);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(65, 65);
        layoutParams.setMargins(10, 10, 0, 10);
        imageView.setLayoutParams(layoutParams);
        // addPhoto adds to pictures first, so the id is the 1-based position at add time. The
        // bitmap is kept as the tag, and showDelete removes that bitmap from pictures.
        imageView.setId(pictures.size());
        imageView.setTag(bitmap);

        if (imagesLayout != null) {

            imagesLayout.addView(imageView);

        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.i(TAG  , "tag is "+ String.valueOf(view.getTag()));
                showDelete(view.getId(), view);
            }
        });

    }

    void showDelete(int position, View view) {
        AlertDialog.Builder d = new AlertDialog.Builder(context);
        d.setTitle("Delete");
        d.setMessage(R.string.are_you_sure);
        // List.remove(Object) drops the first element equal to the tagged bitmap, so a bitmap
        // added twice loses one entry per delete.
        d.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Removes the bitmap stored as the view's tag.
                pictures.remove(view.getTag());

                if (imagesLayout != null) {
                    imagesLayout.removeView(view);
                }
            }
        });
        // "No" only closes the alert; pictures and thumbnails are left unchanged.
        d.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        AlertDialog dialog = d.create();
        dialog.show();
    }

    /**
     * Mood picked with the face icons; sendOnServer sends HAPPY, MEH and SAD as "happy", "ok" and
     * "sad".
     */
    public static enum FeedBack{
        HAPPY,
        MEH,
        SAD

    }

}
