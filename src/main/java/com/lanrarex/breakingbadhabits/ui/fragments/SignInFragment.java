/*
 * Drives the account screen of onboarding: a basic screen with entry buttons, and one form that
 * serves both login and registration depending on the isRegistering flag. Text typed in the
 * login-only fields is copied into the registration fields by text watchers, so signIn reads one
 * set of inputs whichever screen is showing. signIn checks the input locally, then sends an
 * asynchronous request through ApiFactory. Its callbacks store tokens, profile and device data,
 * dismiss the shared progress dialog and route to the next activity through updateFragment. Static
 * helpers turn the device name from the server into stored flags and home module settings.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lanrarex.breakingbadhabits.LatoRegularButton;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.SharedPrefUtils;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.ChannelIdParam;
import com.lanrarex.breakingbadhabits.api.ForgetPasswordParam;
import com.lanrarex.breakingbadhabits.api.ForgetPasswordResult;
import com.lanrarex.breakingbadhabits.api.RegisterParams;
import com.lanrarex.breakingbadhabits.api.SignInParams;
import com.lanrarex.breakingbadhabits.api.SignInResult;
import com.lanrarex.breakingbadhabits.api.UserInfo;
import com.lanrarex.breakingbadhabits.background.BluetoothLeService;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;
import com.lanrarex.breakingbadhabits.model.HomeModule;
import com.lanrarex.breakingbadhabits.ui.MainActivity;
import com.lanrarex.breakingbadhabits.ui.OnBoardingActivity;
import com.lanrarex.breakingbadhabits.ui.PermissionsInfoActivity;
import com.lanrarex.breakingbadhabits.ui.onboardingFragments.OnboardingFragment;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;

import java.util.Calendar;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Fragment that switches between the basic screen and the sign-in screen by toggling visibility,
 * not by fragment transactions. The same layout is used for login and registration.
 */
public class SignInFragment extends OnboardingFragment {


    /**
     * Shared "signing in" dialog. signIn creates it after sending a request, and whichever
     * callback runs later dismisses it through this field.
     */
    AlertDialog progress;
    /**
     * Read from the "is_activity" argument. It defaults to true when the key is missing and is not
     * read again in this class.
     */
    boolean isActivity;
    /**
     * Root view inflated in onCreateView. onDestroy unbinds its drawables and clears it so the
     * view tree can be released.
     */
    View v;
    @BindView(R.id.mainContainer)
    RelativeLayout buttonContainer;
    @BindView(R.id.username_)
    EditText username;
    @BindView(R.id.bottom)
    LatoRegularTextView bottom;
    @BindView(R.id.terms)
    LatoRegularTextView terms;
    @BindView(R.id.signIn)
    LatoRegularButton signInButton;

    @BindView(R.id.real_name_layout)
    RelativeLayout realNameLayout;
    @BindView(R.id.confirmPassLayout)
    RelativeLayout confirmPassLayout;
    @BindView(R.id.passwordsWarning)
    LatoRegularTextView passwordsWarning;
    @BindView(R.id.countryCodePicker)
    CountryCodePicker countryCodePicker;

    @BindView(R.id.username_icon)
    ImageView usernameIcon;
    @BindView(R.id.confirm_pas_icon)
    ImageView confirmPassIcon;
    @BindView(R.id.username_icon_SI)
    ImageView usernameIconSignIn;
    @BindView(R.id.passwordsWarningLogin)
    LatoRegularTextView passwordsWarningLogin;
    @BindView(R.id.emailDivider)
    ImageView emailDivider;
    @BindView(R.id.emailDivider_SI)
    ImageView emailDividerSI;
    @BindView(R.id.phoneNumberET)
    EditText phoneNumberET;

    @BindView(R.id.password_)
    EditText password;
    @BindView(R.id.confirmPass_)
    EditText confirmPassword;
    @BindView(R.id.nameDivider)
    ImageView nameDivider;
    @BindView(R.id.real_name_)
    EditText realName;
    @BindView(R.id.passDivider)
    ImageView passDivider;
    @BindView(R.id.confirmPassDivider)
    ImageView confirmPassDivider;

    @BindView(R.id.showBtnSU)
    LatoRegularTextView showPassBtnSignUp;
    @BindView(R.id.showBtnSI)
    LatoRegularTextView showPassBtnSignIn;


    @BindView(R.id.signIn_Screen)
    RelativeLayout signInScreen;
    @BindView(R.id.basic_screen)
    RelativeLayout mainScreen;
    @BindView(R.id.passwordDivider_SI)
    ImageView passDividerSI;
    @BindView(R.id.oldUser)
    LatoRegularButton signInMainBtn;
    @BindView(R.id.new_to_lanrarex)
    LatoRegularButton signUpMainBtn;
    @BindView(R.id.username_SI)
    MaterialEditText userNameSignIn;
    @BindView(R.id.password_icon_SI)
    ImageView passwordIconSignIn;
    @BindView(R.id.password_SI)
    MaterialEditText passwordSignIn;
    @BindView(R.id.oldUserBigBtn)
    LatoRegularButton signInMainBigBtn;
    @BindView(R.id.forgot_password)
    LatoRegularTextView forgotPassword;


    @BindView(R.id.termsConditionCheckBox)
    AppCompatCheckBox termsConditionCheckBox;
    /**
     * Layout that openSignUp gives focus to, so no text field holds focus, and so no keyboard is
     * raised, when the form opens.
     */
    @BindView(R.id.theif)
    LinearLayout theif;

    /**
     * Mode flag. false means login, so isDataValid and signIn check only email and password. true
     * means registration, which also needs a real name, a matching confirmation and the accepted
     * terms. openSignUp sets it and back clears it.
     */
    boolean isRegistering = false;
    /**
     * Set from the "is_just_signIn_ob" argument. When true, only the big sign-in button is shown,
     * back closes the activity, and a successful sign-in continues into OnBoardingActivity's
     * post-tour screens.
     */
    boolean isJustSignInOB = false;
    public static final String TAG = "signIn";
    /**
     * Static, so other classes can see that a sign-in or sign-up request came back through the
     * success callback in this process.
     */
    public static boolean justSignedIn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_signin_new,
                container, false);
        ButterKnife.bind(this, v);
        // The root comes from a layout inflate and is a container. The touch listener therefore
        // attaches to it and hides the keyboard whenever the background is touched.
        if(!(v instanceof EditText))
        {
            v.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    Log.i(TAG, "hide keyboard is being called");
                    hideSoftKeyboard(getActivity());
                    // Returning false leaves the touch unconsumed, so child views and clicks still
                    // receive it.
                    return false;
                }
            });
        }
        Bundle bundle = getArguments();
        // Copying the username's typeface keeps both password fields in the same font as the other
        // inputs.
        password.setTypeface(username.getTypeface());
        confirmPassword.setTypeface(username.getTypeface());
        if (bundle != null) {
            // The default of true applies only when arguments exist but lack the key. With no
            // arguments the field keeps Java's default of false.
            isActivity = bundle.getBoolean("is_activity", true);
            boolean isFromBackButton = bundle.getBoolean("is_signin_extra", false);
            // The "is_signin_extra" flag starts a sign-in straight away through openSignIn, which
            // delegates to signIn.
            if (isFromBackButton) {
                openSignIn();
            }
            isJustSignInOB = bundle.getBoolean("is_just_signIn_ob", false);
        }

        // In the sign-in-only onboarding flow the separate sign-in and sign-up buttons give way to
        // one large sign-in button.
        if (isJustSignInOB) {
            signInMainBtn.setVisibility(View.GONE);
            signUpMainBtn.setVisibility(View.GONE);
            signInMainBigBtn.setVisibility(View.VISIBLE);
        }

        // LinkMovementMethod makes links inside these texts clickable instead of showing them as
        // plain styled text.
        terms.setMovementMethod(LinkMovementMethod.getInstance());
        bottom.setMovementMethod(LinkMovementMethod.getInstance());

        // Posting with a 10 ms delay runs after the current layout pass, so bringToFront lifts the
        // six text fields above sibling views that overlap them in the RelativeLayouts.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                userNameSignIn.bringToFront();
                passwordSignIn.bringToFront();
                realName.bringToFront();
                username.bringToFront();
                password.bringToFront();
                confirmPassword.bringToFront();
            }
        }, 10);
        setListeners();
        // Focusing the container keeps the first text field from taking focus on start, which
        // would open the keyboard.
        mainScreen.requestFocus();
        return v;
    }

    /**
     * Hides the keyboard for whichever view currently has focus in the activity. It does nothing
     * when the fragment is detached, the activity is null or nothing is focused, so it is safe to
     * call from touch events at any time.
     */
    public void hideSoftKeyboard(Activity activity) {

        if(isAdded() && activity != null && activity.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume logs a "SignInStart" analytics event, including returns from other apps or
        // screens.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.logEvent("SignInStart", null);
    }

    /**
     * Wires focus, editor and text listeners. Each divider turns app_yellow while its field has
     * focus and white_65_alpha when it loses focus. Email and confirm-password fields also
     * validate on focus loss.
     */
    private void setListeners() {

        realName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == false) {
                    nameDivider.setBackgroundResource(R.color.white_65_alpha);
                } else {
                    nameDivider.setBackgroundResource(R.color.app_yellow);
                }

            }
        });
        password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == false) {

                    passDivider.setBackgroundResource(R.color.white_65_alpha);
                } else {
                    passDivider.setBackgroundResource(R.color.app_yellow);
                }
            }
        });
        confirmPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == false) {
                    Log.i(TAG, "now losing focus");
                    // Passing true makes a mismatch shake the confirm icon, but only when the user
                    // leaves the field. The text watcher below checks without shaking.
                    checkPasswordsvalid(true);

                    confirmPassDivider.setBackgroundResource(R.color.white_65_alpha);
                } else {
                    confirmPassDivider.setBackgroundResource(R.color.app_yellow);
                }
            }
        });
        userNameSignIn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == false) {
                    Log.i(TAG, "losing focus fro username sign in");

                    // On leaving the field, an email failing validateEmail turns the icon red and
                    // shakes it. Nothing here turns it white again; the text watcher does that
                    // once the text becomes valid.
                    if (!validateEmail(userNameSignIn.getText().toString())) {
                        usernameIconSignIn.setBackgroundResource(R.drawable.email_icon_red);
                        Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake_anim);
                        usernameIconSignIn.startAnimation(shake);
                    }


                    emailDividerSI.setBackgroundResource(R.color.white_65_alpha);
                } else {
                    Log.i(TAG, "getting focus fro username sign in");
                    emailDividerSI.setBackgroundResource(R.color.app_yellow);

                }
            }
        });

        passwordSignIn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == false) {
                    passDividerSI.setBackgroundResource(R.color.white_65_alpha);
                } else {
                    passDividerSI.setBackgroundResource(R.color.app_yellow);
                }
            }
        });
        // The keyboard's Done action on the login password submits the form directly. It then
        // hides the keyboard, and returning true marks the action as consumed.
        passwordSignIn.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    signIn();
                    ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(passwordSignIn.getWindowToken(), 0);
                    handled = true;
                }
                return handled;
            }
        });
        username.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == false) {
                    Log.i(TAG, "losing focus fro username sign up");
                    if (!validateEmail(username.getText().toString())) {
                        usernameIcon.setBackgroundResource(R.drawable.email_icon_red);
                        Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake_anim);
                        usernameIcon.startAnimation(shake);
                    }


                    emailDivider.setBackgroundResource(R.color.white_65_alpha);
                } else {
                    Log.i(TAG, "getting focus fro username sign in");
                    emailDivider.setBackgroundResource(R.color.app_yellow);

                }
            }
        });


        // Recolours the submit button on every edit of the registration email. The button stays
        // gray until isDataValid passes for the current mode. Because userNameSignIn copies its
        // text here, this also runs during login typing.
        username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (isDataValid()) {
                    signInButton.setBackgroundResource(R.drawable.start_button_bg);
                } else {
                    signInButton.setBackgroundResource(R.drawable.gray_rounded_background);
                }
                // Only a valid email resets the icon to white, so a red icon stays red until the
                // address passes validateEmail.
                if (validateEmail(username.getText().toString())) {
                    usernameIcon.setBackgroundResource(R.drawable.email_icon_white);
                }


            }
        });
        // Mirrors the login email into the registration email field. signIn and isDataValid read
        // only the registration fields, so this copy is what gets login input sent. The
        // isDataValid result here is only logged.
        userNameSignIn.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.i(TAG, "in user text change");
                // setText fires the username watcher above, so the submit button colour is updated
                // as a side effect.
                username.setText(userNameSignIn.getText().toString());
                if (isDataValid()) {
                    Log.i(TAG, "data valid");
                }
                if (validateEmail(username.getText().toString())) {
                    usernameIconSignIn.setBackgroundResource(R.drawable.email_icon_white);
                }
            }
        });


        // Real name counts only in registration mode, but the button colour is refreshed on any
        // edit so it stays in step with isDataValid.
        realName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (isDataValid()) {
                    signInButton.setBackgroundResource(R.drawable.start_button_bg);
                } else {
                    signInButton.setBackgroundResource(R.drawable.gray_rounded_background);
                }
            }
        });
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (isDataValid()) {
                    signInButton.setBackgroundResource(R.drawable.start_button_bg);
                } else {
                    signInButton.setBackgroundResource(R.drawable.gray_rounded_background);
                }
                // Editing the first password clears the mismatch warning as soon as both fields
                // match. It never sets the warning; only the confirm field's checks do.
                if (password.getText().toString().equals(confirmPassword.getText().toString())) {
                    confirmPassIcon.setBackgroundResource(R.drawable.password_white_icon);
                    passwordsWarning.setText("");
                }
            }
        });
        // Mirrors the login password into the registration password field, the one signIn reads.
        // The password watcher then refreshes the button, so the isDataValid result here is
        // discarded.
        passwordSignIn.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                password.setText(passwordSignIn.getText().toString());
                isDataValid();
            }
        });

        confirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs the match check without the shake on every keystroke, so the red icon and
                // warning follow the confirm text as it is typed.
                checkPasswordsvalid(false);

                if (isDataValid()) {
                    signInButton.setBackgroundResource(R.drawable.start_button_bg);
                } else {
                    signInButton.setBackgroundResource(R.drawable.gray_rounded_background);
                }
                // Repeats the reset that checkPasswordsvalid already does on a match, keeping the
                // icon white and the warning empty.
                if (password.getText().toString().equals(confirmPassword.getText().toString())) {
                    confirmPassIcon.setBackgroundResource(R.drawable.password_white_icon);
                    passwordsWarning.setText("");
                }
            }
        });
    }

    /**
     * Compares the confirm field with the password field and sets the confirm icon and warning
     * text to match. The shake parameter only adds an animation on mismatch. For example, "abc"
     * against "abd" shows the red icon and the warning, while two empty fields count as a match
     * and clear the warning.
     */
    private void checkPasswordsvalid(boolean shake) {
        if (!confirmPassword.getText().toString().equals(password.getText().toString())) {
            confirmPassIcon.setBackgroundResource(R.drawable.password_icon_red);

            if (shake) {
                Animation shakeAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.shake_anim);
                confirmPassIcon.startAnimation(shakeAnim);
            }

            passwordsWarning.setText("It seems passwords don't match, try again");
        } else {
            confirmPassIcon.setBackgroundResource(R.drawable.password_white_icon);
            passwordsWarning.setText("");
        }
    }

    /**
     * Mirrors signIn's checks without any UI feedback, so the watchers can tint the submit button.
     * Local names shadow the fields on purpose, so the values are text snapshots.
     */
    private boolean isDataValid() {
        String user = this.username.getText().toString();
        String password = this.password.getText().toString();
        String confirmPass = this.confirmPassword.getText().toString();
        String realName = this.realName.getText().toString();

        // Login mode needs non-empty email and password and a valid email. The real name and
        // confirmation are ignored even if they hold text.
        if (!isRegistering) {
            if (user.isEmpty() || password.isEmpty()) {
                return false;
            }
            return validateEmail(user);

        } else {
            // Registration needs all four fields filled, a valid email and an exact match of
            // password and confirmation. It does not check the terms box, which only signIn
            // enforces.
            if (user.isEmpty() || password.isEmpty() || realName.isEmpty() || confirmPass.isEmpty()) {
                return false;
            }
            if (!validateEmail(user)) {
                return false;
            }


            // equals is case-sensitive with no trimming, so "Pass " and "Pass" are different.
            return (confirmPass.equals(password));


        }
    }

    public static boolean validateEmail(String email) {
        int atLocation = email.indexOf("@");
        boolean moreThanOneAt = (email.lastIndexOf("@") != atLocation);

        int dotLocation = email.lastIndexOf(".");

        if (atLocation == -1 || moreThanOneAt || dotLocation == -1 || dotLocation == email.length() - 1 || dotLocation == atLocation + 1)
            return false;

        return true;
    }

    /**
     * Toggles both registration password fields between hidden and visible. The button's own
     * label, "show" or "hide", is the only record of the current state.
     */
    @OnClick(R.id.showBtnSU)
    void showPasswordsSignUp() {
        String state = showPassBtnSignUp.getText().toString();
        if (state.equals("show")) {
            showPassBtnSignUp.setText("hide");
            password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            // Changing the input type can move the cursor, so the selection is put back at the end
            // of the text.
            password.setSelection(password.length());

            confirmPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            confirmPassword.setSelection(confirmPassword.length());
        } else {
            showPassBtnSignUp.setText("show");
            password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            password.setSelection(password.length());

            confirmPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            confirmPassword.setSelection(confirmPassword.length());

        }
    }

    /**
     * Same toggle for the single login password field, using its own button label as the state.
     */
    @OnClick(R.id.showBtnSI)
    void showPasswords() {
        String state = showPassBtnSignIn.getText().toString();
        if (state.equals("show")) {
            showPassBtnSignIn.setText("hide");
            passwordSignIn.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            passwordSignIn.setSelection(passwordSignIn.length());
        } else {
            showPassBtnSignIn.setText("show");
            passwordSignIn.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            passwordSignIn.setSelection(passwordSignIn.length());

        }
    }


    /**
     * Opens the shared form in registration mode by showing the extra name and confirm rows. The
     * button colour is refreshed at once, because text mirrored from an earlier login attempt may
     * already fill some fields.
     */
    @OnClick(R.id.new_to_lanrarex)
    public void openSignUp() {
        mainScreen.setVisibility(View.GONE);
        signInScreen.setVisibility(View.VISIBLE);
        realNameLayout.setVisibility(View.VISIBLE);
        confirmPassLayout.setVisibility(View.VISIBLE);
        isRegistering = true;

        if (isDataValid()) {
            Log.i(TAG, "data is valid");
            signInButton.setBackgroundResource(R.drawable.start_button_bg);
        } else {
            Log.i(TAG, "data is not valid");
            signInButton.setBackgroundResource(R.drawable.gray_rounded_background);
        }

        // Moving focus to this layout stops any field from keeping focus and raising the keyboard.
        theif.requestFocus();
    }

    /**
     * The "old user" link on the form returns to the basic screen instead of switching modes in
     * place.
     */
    @OnClick(R.id.old_user_)
    void openLogin() {
        back();
    }

    /**
     * The large button shown in the sign-in-only flow takes the same path as the small one.
     */
    @OnClick(R.id.oldUserBigBtn)
    public void signInBigBtn() {
        openSignIn();
    }

    /**
     * Submits immediately through signIn, in whatever mode isRegistering currently holds.
     */
    @OnClick(R.id.oldUser)
    public void openSignIn() {
        signIn();

    }

    /**
     * In the sign-in-only onboarding flow there is no basic screen to return to, so the whole
     * activity is closed.
     */
    @OnClick(R.id.back_pressed_sign_in)
    public void back() {
        if (isJustSignInOB) {
            getActivity().finish();
        } else {
            // Clearing the mode and every field's focus before swapping screens keeps stale focus
            // listeners from running on hidden fields.
            isRegistering = false;
            username.clearFocus();
            realName.clearFocus();
            password.clearFocus();
            confirmPassword.clearFocus();
            signInScreen.setVisibility(View.GONE);
            mainScreen.setVisibility(View.VISIBLE);
            // revert is true, so the input types are kept and the fields can still raise the
            // keyboard when the form reopens.
            hideSoftKeyboard(realName, true);

            hideSoftKeyboard(username, true);

            hideSoftKeyboard(password, true);
            hideSoftKeyboard(confirmPassword, true);
        }


    }

    /**
     * Delegates to goBackToBasicScreen, whose body is empty, so taps on this layout change
     * nothing.
     */
    @OnClick(R.id.dummy_layout)
    public void goBackToBasicScreen2() {
        goBackToBasicScreen();
    }

    /**
     * Builds a title-less dialog that asks for an email and requests a password reset. The dialog
     * stays open on failure so the user can retry, and closes only when the server reports
     * success.
     */
    @OnClick(R.id.forgot_password)
    public void forgotPassword() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_forget_password);
        // SOFT_INPUT_STATE_VISIBLE asks for the keyboard as soon as the dialog appears, ready for
        // the email.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        final EditText emailForget = (EditText) dialog.findViewById(R.id.email_forget_pass);
        Button forgetPassButton = (Button) dialog.findViewById(R.id.forget_pass_button);
        final ProgressBar progressBar = (ProgressBar) dialog.findViewById(R.id.forget_progressbar);

        forgetPassButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty check runs first so a blank field gets its own message instead of the
                // invalid-email one.
                if (!emailForget.getText().toString().equals("")) {
                    if (validateEmail(emailForget.getText().toString())) {
                        String email = emailForget.getText().toString().replaceAll("\\s+$", "");
                        email = email.toLowerCase();

                        ForgetPasswordParam forgetPasswordParam = new ForgetPasswordParam(email);
                        progressBar.setVisibility(View.VISIBLE);
                        ApiFactory.getInstance().recoverPassword(new ForgetPasswordParam(email), new Callback<ForgetPasswordResult>() {
                            @Override
                            public void success(ForgetPasswordResult forgetPasswordResult, Response response) {
                                // The reply may arrive after the fragment has left its activity.
                                // Returning early avoids getActivity() returning null when the
                                // toast is built.
                                if(!isAdded()) return;
                                // A reply with getSuccess() false is shown as "no account". Only
                                // transport or HTTP errors reach failure().
                                if (forgetPasswordResult.getSuccess()) {
                                    dialog.dismiss();
                                    Toast.makeText(getActivity(), R.string.password_reset_email_sent, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getActivity(), "No account with this e-mail", Toast.LENGTH_SHORT).show();
                                }
                                progressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                if(!isAdded()) return;
                                progressBar.setVisibility(View.GONE);
                                Toast.makeText(getActivity(), R.string.error_recovering_password, Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        Toast.makeText(getActivity(), "Enter valid email address", Toast.LENGTH_SHORT).show();
                    }


                } else {
                    Toast.makeText(getActivity(), "Enter any email address first", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
    }


    /**
     * Sends the device's channel id together with the new access token. The result is only logged,
     * so a failure does not affect sign-in.
     */
    public static void sendChannelId(final Context context, String accessToken, String channelId) {
        ApiFactory.getInstance().sendChannelId(new ChannelIdParam(accessToken, channelId), new Callback<ForgetPasswordResult>() {
            @Override
            public void success(ForgetPasswordResult forgetPasswordResult, Response response) {
                Log.i(TAG, "channel id sent");
            }

            @Override
            public void failure(RetrofitError error) {
                Log.i(TAG, "channel id sending failed");
            }
        });
    }


    /**
     * Validates the shared form in the current mode and sends either a login or a registration
     * request. The first failed check writes a message and returns before any request or progress
     * dialog. Both success paths save the session and end in updateFragment.
     */
    @OnClick(R.id.signIn)
    public void signIn() {
        // Reads the registration email and password fields by id. In login mode they hold the text
        // mirrored from the login fields. The email and real name are trimmed; the passwords are
        // not.
        String user = ((EditText) getView().findViewById(R.id.username_)).getText().toString().trim();
        String password = ((EditText) getView().findViewById(R.id.password_)).getText().toString();
        String realName = this.realName.getText().toString().trim();
        String confirmPass = this.confirmPassword.getText().toString();

        // Login checks run in order, empty fields first and then the email format, and their
        // messages go to the login warning text.
        if (!isRegistering) {
            if (user.isEmpty() || password.isEmpty()) {
                passwordsWarningLogin.setText("Please fill all fields.");
                return;
            }
            if (!validateEmail(user)) {
                passwordsWarningLogin.setText("Please enter a valid e-mail.");
                usernameIcon.setBackgroundResource(R.drawable.email_icon_red);
                usernameIconSignIn.setBackgroundResource(R.drawable.email_icon_red);
                Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake_anim);
                usernameIconSignIn.startAnimation(shake);

                return;
            }
            // Asynchronous login. Both callbacks run later and close the progress dialog created
            // at the end of this method.
            ApiFactory.getInstance().signIn(new SignInParams(user, password), new Callback<SignInResult>() {
                        @Override
                        public void success(SignInResult signInResult, Response response) {
                            // Returns early if the fragment is no longer attached, before any view
                            // or getActivity() use.
                            if(!isAdded()) return;
                            justSignedIn = true;
                            usernameIconSignIn.setBackgroundResource(R.drawable.email_icon_white);
                            passwordIconSignIn.setBackgroundResource(R.drawable.password_white_icon);
                            passwordsWarningLogin.setText("");
                            UserInfo userInfo = signInResult.getUserInfo();
                            // The profile is saved only when gender is present. Onboarding status
                            // is read whenever userInfo exists, and defaults to false when it is
                            // missing.
                            if (userInfo != null && userInfo.getGender() != null) {
                                Utilities.persistProfile(getContext(), userInfo.getGender(), userInfo.getLocation(), String.valueOf(userInfo.getAge()));
                            }
                            boolean onboarded = false;
                            if (userInfo != null) {
                                onboarded = userInfo.getIsOnBoarded();
                                Log.i(TAG, "onboarded is " + onboarded);

                            }
                            String accessToken = signInResult.getAccessToken();

                            // User id falls back to 0 when the response has no user info, so the
                            // saved session always has an id value.
                            Utilities.saveSignInDetails(getActivity(), accessToken, user, signInResult.getExpiresIn(), signInResult.getRefreshToken(), userInfo != null ? userInfo.getId() : 0);

                            Toast.makeText(getActivity(), R.string.signed_in, Toast.LENGTH_SHORT).show();


                            Bundle bundle = new Bundle();
                            String email = Utilities.getAnalyticsEmail(getActivity());
                            bundle.putString("email", email);
                            String dateTime = Utilities.getStringForServerDateFormatWithSpaces(Calendar.getInstance().getTimeInMillis());
                            bundle.putString("datetime", dateTime);
                            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                            mFirebaseAnalytics.logEvent("DailyLogin_android", bundle);
                            // Existing device info is re-sent only when a device is currently
                            // connected through the registrar.
                            boolean isConnected = ServiceCallbackRegistrar.getInstance().isConnected();
                            if (isConnected) {
                                BluetoothLeService.sendUserData(getActivity(), Utilities.getSerialNumber(getActivity()), isConnected, false);
                            }
                            Log.i(TAG, "device from server is " + signInResult.getDevice());
                            // Stores the device name from the server and, as a side effect, marks
                            // every home module as added.
                            saveUserDeviceInfo(getActivity(), signInResult.getDevice());
                            // Dismiss is wrapped in try because the dialog's window may already be
                            // gone. Any exception is ignored.
                            if (progress != null) {
                                try {
                                    progress.dismiss();
                                } catch (Exception e) {

                                }
                            }
                            Utilities.saveUserHash(getActivity(), signInResult.getUniqueHash());
                            Utilities.saveIsUserNew(getActivity(), false);
                            // false marks a returning user, while registration passes true. The
                            // onboarding flag then decides which screen opens next.
                            updateFragment(false,onboarded);
                            String channelId = Utilities.getChannelId(getActivity());
                            // Sent after navigation has started, using the token from this
                            // response.
                            sendChannelId(getActivity(), accessToken, channelId);

                        }

                        @Override
                        public void failure(RetrofitError error) {
                            if(!isAdded()) return;
                            // A 401 is detected by searching the error message text. Wrong
                            // credentials turn both icons red and shake them; other errors become
                            // an offline notice or a generic toast.
                            if (error.getMessage() != null && error.getMessage().toString().contains("401")) {
                                passwordsWarningLogin.setText(R.string.incorrect_password_email_try_again);
                                Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake_anim);
                                passwordIconSignIn.setBackgroundResource(R.drawable.password_icon_red);
                                usernameIconSignIn.setBackgroundResource(R.drawable.email_icon_red);
                                passwordIconSignIn.startAnimation(shake);
                                usernameIconSignIn.startAnimation(shake);
                            } else if (!Utilities.checkInternetConnectionWorkingOrNot(getActivity())) {
                                passwordsWarningLogin.setText("No internet connection.");
                            } else {
                                Toast.makeText(getActivity(), "Something went wrong. Try again later!",
                                        Toast.LENGTH_SHORT).show();
                            }

                            if (progress != null) {
                                progress.dismiss();
                            }
                        }
                    }
            );
        } else {
            // Registration checks run in order: filled fields, accepted terms, email format, then
            // matching passwords. Each failure stops before any request.
            if (user.isEmpty() || password.isEmpty() || realName.isEmpty() || confirmPass.isEmpty()) {
                passwordsWarning.setText("Please fill all fields.");
                return;
            }
            if (!termsConditionCheckBox.isChecked()) {
                Toast.makeText(getActivity(), "you need to accept terms and conditions", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!validateEmail(user)) {
                passwordsWarning.setText("Please enter a valid e-mail.");
                usernameIcon.setBackgroundResource(R.drawable.email_icon_red);
                Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake_anim);
                usernameIcon.startAnimation(shake);

                return;
            }
            if (!confirmPass.equals(password)) {
                passwordsWarning.setText("It seems passwords don't match, try again");
                confirmPassIcon.setBackgroundResource(R.drawable.password_icon_red);
                return;
            }

            RegisterParams registerParams;
            // The phone number is optional. An empty field selects the three-argument constructor.
            if (phoneNumberET.getText().toString().isEmpty()) {
                registerParams = new RegisterParams(realName, user, password);
            } else {
                // The number is the picker's code with plus followed by the raw digits, for
                // example "+44" and "7700" giving "+447700".
                String phone = countryCodePicker.getSelectedCountryCodeWithPlus()
                        + phoneNumberET.getText();
                registerParams = new RegisterParams(realName, user, password, phone);
            }
            Log.i(TAG, "phone is " + countryCodePicker.getSelectedCountryCodeWithPlus() + phoneNumberET.getText());
            // Asynchronous registration, sent with the stored channel id alongside the form data.
            ApiFactory.getInstance().signUp(Utilities.getChannelId(getActivity()), registerParams, new Callback<SignInResult>() {

                @Override
                public void success(SignInResult signInResult, Response response) {
                    if(!isAdded()) return;
                    justSignedIn = true;
                    // The server can reply with success but a non-empty errors array. Each error
                    // overwrites the warning, so only the last one stays visible.
                    if (signInResult.getErrors() != null && signInResult.getErrors().length != 0) {
                        for (String error : signInResult.getErrors()) {
                            passwordsWarning.setText("" + error);
                            // Matching on the text "Password is too" marks the confirm icon red
                            // for length-style password errors.
                            if (error.contains("Password is too")) {
                                confirmPassIcon.setBackgroundResource(R.drawable.password_icon_red);
                            }
                        }
                        if (progress != null) {
                            try {
                                progress.dismiss();
                            } catch (Exception e) {

                            }
                        }
                        return;
                    } else {
                        if (progress != null) {
                            try {
                                progress.dismiss();
                            } catch (Exception e) {

                            }
                        }
                        // Here both the onboarding flag and the locked flag are read only when
                        // gender is present; otherwise onboarded stays false.
                        boolean onboarded = false;
                        UserInfo userInfo = signInResult.getUserInfo();
                        if (userInfo != null && userInfo.getGender() != null) {
                            onboarded = userInfo.getIsOnBoarded();
                            Utilities.persistProfile(getContext(), userInfo.getGender(), userInfo.getLocation(), String.valueOf(userInfo.getAge()));
                            SharedPrefUtils.saveServerLockedFlag(getActivity(),userInfo.isLocked());
                        }
                        boolean isConnected = ServiceCallbackRegistrar.getInstance().isConnected();
                        if (isConnected) {
                            BluetoothLeService.sendUserData(getActivity(), Utilities.getSerialNumber(getActivity()), isConnected, false);
                        }
                        // Same device and module setup as the login path, done before the session
                        // details are stored.
                        saveUserDeviceInfo(getActivity(), signInResult.getDevice());
                        String accessToken = signInResult.getAccessToken();
                        Utilities.saveSignInDetails(getActivity(), accessToken, user, signInResult.getExpiresIn(), signInResult.getRefreshToken(), userInfo != null ? userInfo.getId() : 0);
                        Toast.makeText(getActivity(), R.string.registered_successfully, Toast.LENGTH_SHORT).show();
                        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                        mFirebaseAnalytics.logEvent("SignInSuccess", null);


                        // Marks the account as new. Login stores false at the same point.
                        Utilities.saveIsUserNew(getActivity(), true);
                        updateFragment(true,onboarded);
                        String channelId = Utilities.getChannelId(getActivity());
                        sendChannelId(getActivity(), accessToken, channelId);
                        Utilities.saveUserHash(getActivity(), signInResult.getUniqueHash());
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    if(!isAdded()) return;
                    Toast.makeText(getActivity(), R.string.registration_error, Toast.LENGTH_SHORT).show();
                    if (progress != null) {
                        try {
                            progress.dismiss();
                        } catch (Exception e) {

                        }
                    }
                }
            });
        }
        // Shown after the request is sent but before its callback can run on the main thread, so
        // the callbacks find it in progress. It cannot be cancelled by the user and is only
        // dismissed from a callback.
        progress = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.signing_in).setMessage(R.string.please_wait)
                .setCancelable(false).show();
    }

    /**
     * Frees the root view's drawables after the fragment is destroyed and clears the reference.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Utilities.unbindDrawables(v);
        v = null;
        // Only a request to the runtime; garbage collection is not guaranteed to run here.
        System.gc();
    }

    /**
     * Opens the terms page in whatever app handles an ACTION_VIEW link.
     */
    @OnClick(R.id.text_term_)
    void termAndConditionClicked() {
        Intent termAndConditionActivity = new Intent(Intent.ACTION_VIEW,
                         Uri.parse("http://vendor.example/terms-and-conditions/"));
        startActivity(termAndConditionActivity);
    }

    /**
     * Translates the server's device name into stored flags. "lanrarex" and "shockclock" both
     * count as some device having connected, but only "lanrarex" sets the lanrarex flag. Both null
     * and the string "null" are stored as "null" with the shock-clock onboarding flag on. Any
     * other name stores nothing beyond the module update.
     */
    public static void saveUserDeviceInfo(Context context, String deviceName) {
        // Runs first for every device name, including null, so all home modules end up marked as
        // added.
        addAllModules(context);
        if (deviceName != null) {
            if (deviceName.equals("lanrarex")) {
                Utilities.saveUserDeviceInfo(context, deviceName);
                Utilities.saveIsEverAnyLanrarexConnected(context, true);
                Utilities.saveIsEverLanrarexConnected(context, true);
                Utilities.saveIsShockClockInOnboarding(context, false);
            } else if (deviceName.equals("shockclock")) {
                Utilities.saveUserDeviceInfo(context, deviceName);
                Utilities.saveIsEverAnyLanrarexConnected(context, true);
                Utilities.saveIsEverLanrarexConnected(context, false);
                Utilities.saveIsShockClockInOnboarding(context, true);
            } else if (deviceName.equals("null")) {
                Utilities.saveUserDeviceInfo(context, "null");
                Utilities.saveIsEverAnyLanrarexConnected(context, false);
                Utilities.saveIsEverLanrarexConnected(context, false);
                Utilities.saveIsShockClockInOnboarding(context, true);
            }
        } else {
            Utilities.saveUserDeviceInfo(context, "null");
            Utilities.saveIsEverAnyLanrarexConnected(context, false);
            Utilities.saveIsEverLanrarexConnected(context, false);
            Utilities.saveIsShockClockInOnboarding(context, true);
        }

    }

    /**
     * Loads the saved home module list, sets each entry's added flag to true and saves the list
     * back. An empty list is saved unchanged.
     */
    public static void addAllModules(Context context) {
        List<HomeModule> homeModuleList = Utilities.getHomeModuleList(context);
        // set(i, module) writes the same object back in place, so the loop never changes the list
        // size.
        for (int i = 0; i < homeModuleList.size(); i++) {
            HomeModule module = homeModuleList.get(i);
            module.setIsAdded(true);
            homeModuleList.set(i, module);
        }
        Utilities.saveHomeModuleList(context, homeModuleList);
    }

    /**
     * Same load-modify-save pattern, except that CLOCK, SLEEP and REMOTE modules are turned off
     * and every other type is turned on.
     */
    public static void addModulesForRubberBandUser(Context context) {
        List<HomeModule> homeModuleList = Utilities.getHomeModuleList(context);

        for (int i = 0; i < homeModuleList.size(); i++) {
            HomeModule homeModule = homeModuleList.get(i);
            if (homeModule.getType() == HomeModule.ModuleTypes.CLOCK || homeModule.getType() == HomeModule.ModuleTypes.SLEEP || homeModule.getType() == HomeModule.ModuleTypes.REMOTE)
                homeModule.setIsAdded(false);
            else
                homeModule.setIsAdded(true);

            homeModuleList.set(i, homeModule);
        }

        Utilities.saveHomeModuleList(context, homeModuleList);
    }

    /**
     * Runs after a successful login or registration and picks the next activity. newUser is
     * accepted but not used in the routing below.
     */
    private void updateFragment(boolean newUser, boolean onboarded) {
        // Callers have already checked attachment, but this guard keeps getActivity() from being
        // null here too.
        if(!isAdded()) return;
        // revert false sets TYPE_NULL on the name and email fields, so they cannot raise the
        // keyboard again while the activity changes.
        hideSoftKeyboard(realName, false);
        hideSoftKeyboard(username, false);
        hideSoftKeyboard(password, true);
        hideSoftKeyboard(confirmPassword, true);
        // In the sign-in-only onboarding flow the post-tour onboarding screens open, and this
        // activity is not finished.
        if(isJustSignInOB){
            Intent intent=new Intent(getActivity(),OnBoardingActivity.class);
            intent.putExtra("post_tour_screens_extra",true);
            startActivity(intent);
        }
        else {
            // A user who has not finished onboarding gets the sleep and habit in-app tutorials
            // reset so they show again.
            if (!onboarded) {
                Utilities.saveHasSleepInAppOBShown(getActivity(), false);
                Utilities.saveHasHabitInAppOBShown(getActivity(), false);
            }
            Log.i(TAG, "sign in fragment is from sign in activity");
            // Full welcome onboarding opens only when there is no device on record and the user
            // has not finished onboarding. Any other case goes to the main app.
            if (Utilities.getUserDeviceInfo(getActivity()).equals("null") && !onboarded) {
                Log.i(TAG, "device is " + Utilities.getUserDeviceInfo(getActivity()) + " onboarded is " + onboarded);
                Intent intent = new Intent(getActivity(), OnBoardingActivity.class);
                intent.putExtra("welcome_screen_extra", true);
                startActivity(intent);
                getActivity().finish();

            } else {
                // The permissions explainer comes first until it has been shown once; after that
                // MainActivity opens directly. Both branches finish this activity.
                if (Utilities.getHasPermissionInfoShowed(getActivity())) {
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                } else {
                    Intent intent = new Intent(getActivity(), PermissionsInfoActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            }
        }
    }


    /**
     * Click handler with an empty body; the button and the dummy_layout delegate lead nowhere.
     */
    @OnClick(R.id.done_first_tut)
    public void goBackToBasicScreen() {
    }

    /**
     * Hides the keyboard for the given field's window. With revert false it also sets the field to
     * TYPE_NULL, which stops it from asking for a keyboard later. Needs an attached activity.
     */
    protected void hideSoftKeyboard(EditText input, boolean revert) {
        if (!revert) {
            input.setInputType(InputType.TYPE_NULL);
        }
        ((InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(input.getWindowToken(), 0);
    }

    /**
     * Back only acts while the form is showing, returning to the basic screen or closing the
     * activity through back. On the basic screen it does nothing.
     */
    @Override
    public void onBackPressed() {
        if (signInScreen.getVisibility() == View.VISIBLE) {
            back();
        }
    }
}
