/*
 * Lets a signed-in user either change their password or edit profile details (name, alias, age,
 * country, picture visibility). onCreateView reads the mode from the LAYOUT_TYPE argument, setType
 * shows the matching sections and toolbar, and onCreateView then wires that mode's listeners and,
 * in profile mode, fills the fields from stored values. The save button switches on the shared
 * type field and calls changeUserPassword or updateUserProfile; both send the auth token through
 * ApiFactory and return early in their callbacks once the fragment is no longer added. The
 * toolbar's more-options entry runs moreOptions, openWarningDialog, takePasswordInput and
 * clearData in that order to delete the account or wipe its data after a password prompt.
 * profileVisibility and its snapshot profileVisibilityPrevious decide, after a successful profile
 * save, whether local feed tables are purged.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lanrarex.breakingbadhabits.LatoHeavyTextView;
import com.lanrarex.breakingbadhabits.LatoRegularButton;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.ChangeUserInfoAgeGenderParam;
import com.lanrarex.breakingbadhabits.api.ChangeUserInfoParam;
import com.lanrarex.breakingbadhabits.api.ChangeUserPasswordParam;
import com.lanrarex.breakingbadhabits.api.ForgetPasswordParam;
import com.lanrarex.breakingbadhabits.api.ForgetPasswordResult;
import com.lanrarex.breakingbadhabits.api.UserChangeInfo;
import com.lanrarex.breakingbadhabits.api.UserChangePassword;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.ClearDataParam;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.AgeError;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.ErrorsResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.PasswordError;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.PasswordErrorArray;
import com.lanrarex.breakingbadhabits.db.DatabaseEditor;
import com.lanrarex.breakingbadhabits.model.User;
import com.lanrarex.breakingbadhabits.model.event.BatteryLifeChangedEvent;
import com.lanrarex.breakingbadhabits.model.event.DeleteAllDataEvent;
import com.lanrarex.breakingbadhabits.model.event.PurgeLedgerDataEvent;
import com.lanrarex.breakingbadhabits.model.event.UpdateProfilePictureEvent;
import com.lanrarex.breakingbadhabits.ui.FragmentHostInterface;
import com.lanrarex.breakingbadhabits.ui.ProfilePictureActivity;
import com.lanrarex.breakingbadhabits.ui.SignInActivity;
import com.lanrarex.breakingbadhabits.utils.UtilitiesV3;

import java.util.ArrayList;
import java.util.Locale;

import jp.wasabeef.blurry.Blurry;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * pop() and getDepth(), called throughout, are not declared here, so they are inherited from
 * ChildStackFragment or one of its parents; pop() is how every successful save and the toolbar
 * back arrow leave this screen.
 */
public class EditProfileFragment extends ChildStackFragment {
    /**
     * Tag for every Log.i call in this class.
     */
    public static final String TAG = "EditProfile";
    @BindView(R.id.userName_)
    EditText userName;
    @BindView(R.id.password_)
    EditText newPassword;
    @BindView(R.id.age_)
    EditText age;
    @BindView(R.id.currentPassword_)
    EditText currentPassword;
    @BindView(R.id.current_password_icon)
    ImageView currentPasswordIcon;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.confirmPass_)
    EditText newConfirmPass;
    @BindView(R.id.saveBtn)
    LatoRegularButton save;
    @BindView(R.id.privacyLayout)
    RelativeLayout privacyLayout;
    @BindView(R.id.privacyText)
    LatoRegularTextView privacyText;

    @BindView(R.id.aliasUserName_)
    EditText aliasUsernameEditText;


    @BindView(R.id.password_icon)
    ImageView newPassIcon;
    @BindView(R.id.confirm_pas_icon)
    ImageView newConfirmPassIcon;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.manage_title)
    LatoRegularTextView manageTitle;
    @BindView(R.id.country_)
    LatoRegularTextView country;
    @BindView(R.id.forgot_password)
    LatoRegularTextView forgot_password;
    @BindView(R.id.forgotPassLayout)
    RelativeLayout forgotPasswordLayout;
    @BindView(R.id.passwordLayout)
    RelativeLayout passwordLayout;
    @BindView(R.id.userNameLayout)
    RelativeLayout userNameLayout;
    @BindView(R.id.ageCountryLayout)
    RelativeLayout ageCountryLayout;
    @BindView(R.id.aliasUserNameLayout)
    RelativeLayout aliasUserNameLayout;
    @BindView(R.id.mainLayout)
    RelativeLayout mainLayout;
    @BindView(R.id.dividerFirst)
    ImageView dividerFirst;
    @BindView(R.id.passwordsWarning)
    LatoRegularTextView passwordsWarning;

    /**
     * Holds the "name" argument. It stays null when the fragment has no arguments, and
     * isValidForUserName compares the name field against it.
     */
    String userNameText;


    /**
     * PASSWORD_LAYOUT and PROFILE_LAYOUT are the two values expected under LAYOUT_TYPE. type keeps
     * 0 when the arguments are missing, because Bundle.getInt returns 0 for an absent key. With 0,
     * setType changes no visibility, onCreateView wires no listeners and saveBtn matches no case.
     */
    public static final int PASSWORD_LAYOUT = 1;

    public static final int PROFILE_LAYOUT = 2;

    public static final String LAYOUT_TYPE = "layout_Type";
    int type = 0;


    /**
     * The framework recreates fragments through this no-argument constructor, so the mode and name
     * must travel in the arguments bundle under LAYOUT_TYPE and "name", not through constructor
     * parameters.
     */
    public EditProfileFragment() {

        // Required empty public constructor
    }


    /**
     * Step order matters: views must be bound before any field is read, and type must be read from
     * the arguments before setType and the mode-specific listener setup branch on it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.edit_profile_fragment,
                container, false);

        ButterKnife.bind(this, view);

        // Registration lets EventBus deliver BatteryLifeChangedEvent to the @Subscribe method
        // below. The matching unregister happens in onDestroy, not when the view is destroyed.
        EventBus.getDefault().register(this);


        // Copies the name field's typeface onto the three password fields so all inputs render
        // with the same font.
        currentPassword.setTypeface(userName.getTypeface());
        newConfirmPass.setTypeface(userName.getTypeface());
        newPassword.setTypeface(userName.getTypeface());

        // getArguments is null when the fragment was created without a bundle; type and
        // userNameText then keep their defaults.
        Bundle bundle = getArguments();

        if (bundle != null) {
            type = bundle.getInt(LAYOUT_TYPE);
            userNameText = bundle.getString("name");
        }

        // ORing the underline flag into the current paint flags adds underlining while keeping any
        // flags already set on the link text.
        forgot_password.setPaintFlags(forgot_password.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        setType();


        // Touching the background hides the keyboard for all five fields. Returning false leaves
        // the touch unconsumed, so the layout's normal touch handling still runs.
        mainLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // All fields pass true to keep their input type, so text, numeric and masked
                // input stay editable after the keyboard is hidden.
                hideSoftKeyboard(userName, true);
                hideSoftKeyboard(newConfirmPass, true);
                hideSoftKeyboard(newPassword, true);
                hideSoftKeyboard(currentPassword, true);
                hideSoftKeyboard(age, true);

                return false;
            }
        });

        // Password mode attaches the validation watchers. Profile mode attaches its watchers,
        // loads the saved visibility and prefills name and alias; age and country were already
        // prefilled by setType.
        if (type == PASSWORD_LAYOUT) {
            setPasswordListeners();
        } else if (type == PROFILE_LAYOUT) {
            setUsernameListeners();
            setAgeListner();
            setProfileVisibility();
            userName.setText(Utilities.getUserName(getActivity()) + "");
            // Setting the selection start and end to the text length puts a collapsed cursor after
            // the last character, for example at index 3 for "Sam", so typing appends.
            userName.setSelection(userName.getText().toString().length(), userName.getText().toString().length());


            aliasUsernameEditText.setText(Utilities.getUserAliasName(getActivity()));
            aliasUsernameEditText.setSelection(aliasUsernameEditText.getText().toString().length(), aliasUsernameEditText.getText().toString().length());
        }
        return view;
    }

    /**
     * The visibility the user has currently chosen. It is set by setProfileVisibility and the
     * privacy popup, and updateUserProfile turns it into the privacy flag it sends.
     */
    ProfilePictureActivity.ProfileVisibility profileVisibility = ProfilePictureActivity.ProfileVisibility.EVERYONE;

    /**
     * Snapshot of the visibility loaded by setProfileVisibility. After a successful save it is
     * compared with profileVisibility to decide whether the local feed tables must be cleared.
     */
    ProfilePictureActivity.ProfileVisibility profileVisibilityPrevious = ProfilePictureActivity.ProfileVisibility.EVERYONE;


    /**
     * Opens the privacy menu anchored to the privacy row and right-aligned. Picking an item only
     * updates the label and profileVisibility; nothing is sent until save.
     */
    @OnClick(R.id.privacyLayout)
    void privacyLayoutClicked() {
        final PopupMenu popup = new PopupMenu(getActivity(), privacyLayout);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_user_privacy, popup.getMenu());
        popup.setGravity(Gravity.RIGHT);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem v) {
                privacyText.setText(v.getTitle());

                // Only the exact title "Everyone" maps to EVERYONE, and every other item maps to
                // NO_ONE. NONE can never be chosen here; only setProfileVisibility can load it.
                if (v.getTitle().equals("Everyone")) {
                    profileVisibility = ProfilePictureActivity.ProfileVisibility.EVERYONE;
                } else {
                    profileVisibility = ProfilePictureActivity.ProfileVisibility.NO_ONE;
                }
                return true;
            }

        });
        popup.show();
    }

    /**
     * Maps the stored int back to the enum by comparing it with each constant's ordinal(). This
     * matches the save path, which stores profileVisibility.ordinal(). A stored value that matches
     * no constant leaves both the field and the label unchanged.
     */
    void setProfileVisibility() {


        int visibility = Utilities.getUserProfileVisibility(getActivity());

        if (visibility == ProfilePictureActivity.ProfileVisibility.EVERYONE.ordinal()) {
            profileVisibility = ProfilePictureActivity.ProfileVisibility.EVERYONE;
            privacyText.setText("Everyone");
        } else if (visibility == ProfilePictureActivity.ProfileVisibility.NO_ONE.ordinal()) {
            profileVisibility = ProfilePictureActivity.ProfileVisibility.NO_ONE;
            privacyText.setText("No one");
        } else if (visibility == ProfilePictureActivity.ProfileVisibility.NONE.ordinal()) {
            profileVisibility = ProfilePictureActivity.ProfileVisibility.NONE;
            privacyText.setText("");
        }

        // Taken after loading, so the snapshot equals the saved server state for this visit.
        // Switching away and back before saving therefore counts as no change.
        profileVisibilityPrevious = profileVisibility;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView so the fragment stops receiving events once
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    void setAgeListner() {
        Log.i(TAG, "in age lsitner");
        age.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    void setUsernameListeners() {
        userName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Returns true only when the name field is non-empty and differs from the "name" argument.
     * With argument "Ann", a field of "Ann" gives false and "Anna" gives true. It expects
     * userNameText to have been set from the arguments.
     */
    boolean isValidForUserName() {
        if (userName.getText().toString().isEmpty() || userNameText.equals(userName.getText().toString())) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * Password mode validates in two ways: the confirm field is checked with a shake when it loses
     * focus and without one on every edit, and all three watchers refresh the save button's look.
     */
    void setPasswordListeners() {

        newConfirmPass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {


                // Validation with animation runs only when focus leaves the confirm field, so the
                // icon does not shake on every keystroke.
                if (!hasFocus) {
                    Log.i(TAG, "now losing focus");

                    checkPasswordsvalid(true);


                    changeButtonStateForPasswords();

                }
            }
        });


        newPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Editing the new password can make a mismatch go away, so the button and the
                // confirm icon are updated here too. A mismatch is only marked red from the
                // confirm field's watcher and focus listener.
                changeButtonStateForPasswords();

                if (newPassword.getText().toString().equals(newConfirmPass.getText().toString())) {
                    newConfirmPassIcon.setBackgroundResource(R.drawable.passwordicon);
                    passwordsWarning.setText("");

                }

            }
        });

        newConfirmPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Live check without shaking; the shake is kept for the focus-loss path above.
                checkPasswordsvalid(false);
                changeButtonStateForPasswords();
                if (newPassword.getText().toString().equals(newConfirmPass.getText().toString())) {
                    newConfirmPassIcon.setBackgroundResource(R.drawable.passwordicon);
                    passwordsWarning.setText("");

                }
            }


        });

        currentPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The current password is not compared with anything locally; it only matters for
                // whether the save button looks active.
                changeButtonStateForPasswords();

            }
        });
    }

    /**
     * shake controls only whether the confirm icon shakes. A mismatch marks only the confirm icon
     * red, while a match resets both icons.
     */
    private void checkPasswordsvalid(boolean shake) {
        if (!newConfirmPass.getText().toString().equals(newPassword.getText().toString())) {
            newConfirmPassIcon.setBackgroundResource(R.drawable.password_icon_red);

            if (shake) {
                Animation shakeAnimation = AnimationUtils.loadAnimation(this.getActivity(), R.anim.shake_anim);
                newConfirmPassIcon.startAnimation(shakeAnimation);
            }

            passwordsWarning.setText(getString(R.string.passwords_dont_match));

        } else {
            newPassIcon.setBackgroundResource(R.drawable.passwordicon);
            newConfirmPassIcon.setBackgroundResource(R.drawable.passwordicon);
            passwordsWarning.setText("");

        }
    }

    /**
     * Only changes the save button's background. saveBtn repeats the same checks itself, so this
     * is visual feedback and not a gate. Example: current "a", new "b", confirm "b" gives
     * start_button_bg; clearing the confirm field gives gray_rounded_background.
     */
    void changeButtonStateForPasswords() {
        if (newConfirmPass.getText().toString().equals(newPassword.getText().toString()) && !currentPassword.getText().toString().isEmpty() && !newPassword.getText().toString().isEmpty() && !newConfirmPass.getText().toString().isEmpty()) {

            save.setBackgroundResource(R.drawable.start_button_bg);
        } else {
            save.setBackgroundResource(R.drawable.gray_rounded_background);
        }
    }


    @OnClick(R.id.saveBtn)
    void saveBtn() {
        // Branches on the mode read from the arguments; a type of 0 matches neither case and the
        // click does nothing.
        switch (type) {
            case PASSWORD_LAYOUT:

                // Same conditions as changeButtonStateForPasswords: all three fields non-empty and
                // the new and confirm values equal. If any check fails the click is silently
                // ignored.
                if (!currentPassword.getText().toString().isEmpty() && !newPassword.getText().toString().isEmpty() && !newConfirmPass.getText().toString().isEmpty()) {
                    if (newPassword.getText().toString().equals(newConfirmPass.getText().toString())) {
                        // The analytics event is logged before the request, so it is recorded
                        // whether or not the password change later succeeds.
                        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                        //  Track account
                        mFirebaseAnalytics.logEvent("More_Profile_ChangePassword_EditSave", null);

                        // Passing true keeps each field's masked input type while hiding the
                        // keyboard before the request starts.
                        hideSoftKeyboard(newConfirmPass, true);
                        hideSoftKeyboard(newPassword, true);
                        hideSoftKeyboard(currentPassword, true);
                        changeUserPassword();
                    }
                }

                break;


            case PROFILE_LAYOUT:

                // Name, country and age are required; the alias field is not checked and may be
                // sent empty.
                if (!userName.getText().toString().isEmpty() && !country.getText().toString().isEmpty() && !age.getText().toString().isEmpty()) {
                    updateUserProfile();
                } else {
                    Toast.makeText(getActivity(), "Please fill in all the prompts.", Toast.LENGTH_SHORT).show();
                }
                break;
        }


    }

    /**
     * With forPassword false the field's input type becomes TYPE_NULL (no keyboard on later
     * focus). Needs the fragment attached, since it reads the activity's input service.
     */
    protected void hideSoftKeyboard(EditText editText, boolean forPassword) {
        if (!forPassword)
            editText.setInputType(InputType.TYPE_NULL);
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Switches which sections are visible for the mode and sets the toolbar title. Profile mode
     * also prefills age and country from stored values and starts the save button with its active
     * background.
     */
    void setType() {
        switch (type) {
            case (PASSWORD_LAYOUT):
                forgotPasswordLayout.setVisibility(View.VISIBLE);
                passwordLayout.setVisibility(View.VISIBLE);
                userNameLayout.setVisibility(View.GONE);
                ageCountryLayout.setVisibility(View.GONE);
                privacyLayout.setVisibility(View.GONE);
                aliasUserNameLayout.setVisibility(View.GONE);
                setToolbar(getString(R.string.change_my_password));

                break;
            case (PROFILE_LAYOUT):
                forgotPasswordLayout.setVisibility(View.GONE);
                passwordLayout.setVisibility(View.GONE);
                userNameLayout.setVisibility(View.VISIBLE);
                ageCountryLayout.setVisibility(View.VISIBLE);
                privacyLayout.setVisibility(View.VISIBLE);
                aliasUserNameLayout.setVisibility(View.VISIBLE);

                setToolbar(getString(R.string.edit_profile_title));


                age.setText(Utilities.getUserAge(getActivity()));
                country.setText(Utilities.getUserCountry(getActivity()));
                save.setBackgroundResource(R.drawable.start_button_bg);
                break;

        }

    }

    /**
     * Sends the current, new and confirm passwords together with the auth token. A reply marked
     * successful shows the saved toast and pops the screen; a reply not marked successful shows a
     * generic password toast; a transport or HTTP failure is passed to parseError to mark the
     * right field.
     */
    void changeUserPassword() {
        progressBar.setVisibility(View.VISIBLE);

        UserChangePassword userChangePassword = new UserChangePassword(currentPassword.getText().toString(), newPassword.getText().toString(), newConfirmPass.getText().toString());
        ChangeUserPasswordParam changeUserPasswordParam = new ChangeUserPasswordParam(Utilities.getAuthToken(getActivity()), userChangePassword);


        ApiFactory.getInstance().changeUserPassword(changeUserPasswordParam, new Callback<ForgetPasswordResult>() {
            @Override
            public void success(ForgetPasswordResult forgetPasswordResult, Response response) {

                // The callback can arrive after the fragment is detached, when getActivity would
                // be null; returning early avoids touching views or starting toasts in that state.
                if (!isAdded())
                    return;
                progressBar.setVisibility(View.GONE);
                // A null body is treated the same as a body whose success flag is false.
                if (forgetPasswordResult != null && forgetPasswordResult.getSuccess()) {
                    Toast.makeText(getActivity(), getString(R.string.saved_string), Toast.LENGTH_SHORT).show();
                    pop();
                } else {
                    showErrorToast();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded())
                    return;
                progressBar.setVisibility(View.GONE);
                if (error != null) {
                    parseError(error);
                } else {
                    showErrorToast();
                }


            }
        });


    }

    /**
     * Guarded separately because parseError calls it from inside a network callback.
     */
    void showErrorToast() {
        if (!isAdded())
            return;
        Toast.makeText(getActivity(), "Please make sure your password is correct!", Toast.LENGTH_SHORT).show();

    }

    /**
     * The error body is read first as PasswordError (a single message) and, if that conversion
     * throws, as PasswordErrorArray, taking the first entry. If both fail, or the array is empty,
     * a generic toast is shown and errorText stays null, so no icon changes.
     */
    void parseError(RetrofitError error) {


        String errorText = null;
        try {
            errorText = ((PasswordError) error.getBodyAs(PasswordError.class)).getErrors();

        } catch (Exception e) {

            try {
                PasswordErrorArray passwordErrorArray = ((PasswordErrorArray) error.getBodyAs(PasswordErrorArray.class));
                if (passwordErrorArray.getErrors() != null && passwordErrorArray.getErrors().size() > 0) {
                    errorText = passwordErrorArray.getErrors().get(0);
                } else {
                    showErrorToast();
                }

            } catch (Exception ex) {
                showErrorToast();
            }

        }

        // Routes the highlight by message text. For "Wrong password", lowercasing gives "wrong
        // password", so only the current-password icon turns red and shakes. For "Too short", the
        // new and confirm icons turn red and shake and the current icon is reset.
        if (errorText != null) {
            {
                // One loaded Animation object is started on both icons in the else branch, so they
                // shake in step.
                Animation shakeAnimation = AnimationUtils.loadAnimation(this.getActivity(), R.anim.shake_anim);
                if (errorText.toLowerCase().contains("wrong password")) {
                    newPassIcon.setBackgroundResource(R.drawable.passwordicon);
                    newConfirmPassIcon.setBackgroundResource(R.drawable.passwordicon);

                    currentPasswordIcon.setBackgroundResource(R.drawable.password_icon_red);
                    currentPasswordIcon.startAnimation(shakeAnimation);

                } else {
                    currentPasswordIcon.setBackgroundResource(R.drawable.passwordicon);


                    newPassIcon.setBackgroundResource(R.drawable.password_icon_red);
                    newConfirmPassIcon.setBackgroundResource(R.drawable.password_icon_red);
                    newConfirmPassIcon.startAnimation(shakeAnimation);
                    newPassIcon.startAnimation(shakeAnimation);
                }


                // The server message is shown under the password fields instead of in a toast, so
                // it stays visible while the user edits.
                passwordsWarning.setText("" + errorText);


            }
        }
    }

    /**
     * Shows a modal alert titled "Error" with the given text. The OK button has a null listener,
     * so it only dismisses the dialog.
     */
    void showErrorDialog(String error) {
        new AlertDialog.Builder(getActivity())
                .setTitle("Error")
                .setMessage(error)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(R.string.ok_string, null)

                .show();
    }

    /**
     * Sends name, age, country, privacy and alias in one request. The privacy flag is true only
     * for NO_ONE; both EVERYONE and NONE send false.
     */
    void updateUserProfile() {
        progressBar.setVisibility(View.VISIBLE);
        boolean privacy = false;
        if (profileVisibility == ProfilePictureActivity.ProfileVisibility.NO_ONE) {
            privacy = true;
        } else {
            privacy = false;
        }
        User user = new User(userName.getText().toString(), age.getText().toString(), country.getText().toString(), privacy, aliasUsernameEditText.getText().toString());
        ChangeUserInfoParam userInfoParam = new ChangeUserInfoParam(Utilities.getAuthToken(getActivity()), user);

        ApiFactory.getInstance().changeUserProfileInfo(userInfoParam, new Callback<ErrorsResponse>() {

            @Override
            public void success(ErrorsResponse status, Response response) {
                progressBar.setVisibility(View.GONE);
                if (!isAdded())
                    return;
                // Only HTTP status 200 counts as saved. Any other status delivered to success,
                // such as 201 or 204, falls through to the generic failure toast.
                if (response.getStatus() == 200) {
                    Toast.makeText(getActivity(), getString(R.string.saved_string), Toast.LENGTH_SHORT).show();
                    // Local copies are written only after the server accepts the change, so stored
                    // values never run ahead of the server. The first persistProfile argument is
                    // passed as an empty string.
                    Utilities.persistProfile(getContext(), "", country.getText().toString(), age.getText().toString());
                    Utilities.saveUserAliasName(getActivity(), aliasUsernameEditText.getText().toString());
                    Utilities.saveUserName(getActivity(), userName.getText().toString());
                    Utilities.saveUserProfileVisibility(getActivity(), profileVisibility.ordinal());


                    // If visibility differs from the value loaded on entry, rows in the two feed
                    // tables are deleted and PurgeLedgerDataEvent is posted so other subscribers
                    // can react to the purge.
                    if (profileVisibilityPrevious != profileVisibility) {
                        Log.i(TAG, "profile visibility changed");
                        DatabaseEditor.getInstance(getActivity()).deleteAllFromTable("volts_feed_table");
                        DatabaseEditor.getInstance(getActivity()).deleteAllFromTable("volts_event_table");
                        EventBus.getDefault().post(new PurgeLedgerDataEvent());

                    }
                    // The screen is popped first, and UpdateProfilePictureEvent is posted
                    // afterwards for listeners outside this fragment.
                    pop();
                    EventBus.getDefault().post(new UpdateProfilePictureEvent());

                } else {
                    Toast.makeText(getActivity(), "Something went wrong. Try again later.", Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded())
                    return;
                progressBar.setVisibility(View.GONE);


                try {
                    Log.i(TAG, "in  json parsing");

                    // RetrofitError.getBody converts the body to the callback's type,
                    // ErrorsResponse here. Any exception while reading it falls through to the
                    // catch and a generic toast; otherwise the first server message is shown.
                    ErrorsResponse errorsResponse = (ErrorsResponse) error.getBody();


                    if (errorsResponse != null && errorsResponse.getErrors() != null && errorsResponse.getErrors().size() > 0) {

                        Toast.makeText(getActivity(), errorsResponse.getErrors().get(0), Toast.LENGTH_LONG).show();
                    } else {
                        Utilities.showErrorToast(getActivity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utilities.showErrorToast(getActivity());
                }


            }
        });

    }


    /**
     * Updates age and country with two calls to the same endpoint: first UserChangeInfo(age,
     * true), then UserChangeInfo(country, false), and the second only runs after the first reports
     * success. Local values are persisted only after both succeed.
     */
    void changeUserAgeCountry() {
        progressBar.setVisibility(View.VISIBLE);
        UserChangeInfo userChangeInfo = new UserChangeInfo(age.getText().toString(), true);
        ChangeUserInfoAgeGenderParam changeUserInfoParam = new ChangeUserInfoAgeGenderParam(Utilities.getAuthToken(getActivity()), userChangeInfo);

        ApiFactory.getInstance().changeUserInfoAgeCountry(changeUserInfoParam, new Callback<ForgetPasswordResult>() {

            @Override
            public void success(ForgetPasswordResult status, Response response) {
                if (!isAdded())
                    return;
                if (status != null && status.getSuccess()) {
                    UserChangeInfo userChangeInfo = new UserChangeInfo(country.getText().toString(), false);
                    ChangeUserInfoAgeGenderParam changeUserInfoParam = new ChangeUserInfoAgeGenderParam(Utilities.getAuthToken(getActivity()), userChangeInfo);

                    ApiFactory.getInstance().changeUserInfoAgeCountry(changeUserInfoParam, new Callback<ForgetPasswordResult>() {
                        @Override
                        public void success(ForgetPasswordResult forgetPasswordResult, Response response) {

                            if (!isAdded())
                                return;
                            progressBar.setVisibility(View.GONE);
                            if (forgetPasswordResult != null && forgetPasswordResult.getSuccess()) {
                                Toast.makeText(getActivity(), getString(R.string.saved_string), Toast.LENGTH_SHORT).show();
                                Utilities.persistProfile(getContext(), "", country.getText().toString(), age.getText().toString());
                                pop();
                            } else {
                                Toast.makeText(getActivity(), "Something went wrong. Try again later.", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            if (!isAdded())
                                return;
                            Log.i(TAG, "response is " + error.getBody());
                            Log.i(TAG, "response is " + error.getMessage());

                            Toast.makeText(getActivity(), "Something went wrong. Try again later.", Toast.LENGTH_SHORT).show();

                            progressBar.setVisibility(View.GONE);

                        }
                    });
                } else {
                    Log.i(TAG, "s response is " + response.getBody());
                    Log.i(TAG, "s response is " + response.getReason());
                    Toast.makeText(getActivity(), "Something went wrong. Try again later.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded())
                    return;
                // A null response means the request never got an HTTP reply, such as a network
                // failure. Otherwise the body is read as AgeError and its first error is shown.
                if (error.getResponse() == null) {
                    Toast.makeText(getActivity(), "Something went wrong. Try again later.", Toast.LENGTH_SHORT).show();

                } else {
                    AgeError ageError = (AgeError) error.getBodyAs(AgeError.class);
                    if (ageError != null && ageError.getErrors() != null && ageError.getErrors().size() > 0)
                        Toast.makeText(getActivity(), ageError.getErrors().get(0).toString(), Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(getActivity(), "Something went wrong. Try again later.", Toast.LENGTH_SHORT).show();
                }
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sends only the name, using the single-argument User constructor. Success pops the screen and
     * both failure paths show a generic toast.
     */
    void postUserInfo() {
        progressBar.setVisibility(View.VISIBLE);
        User user = new User(userName.getText().toString());
        ChangeUserInfoParam userInfoParam = new ChangeUserInfoParam(Utilities.getAuthToken(getActivity()), user);

        ApiFactory.getInstance().changeUserInfo(userInfoParam, new Callback<ForgetPasswordResult>() {
            @Override
            public void success(ForgetPasswordResult forgetPasswordResult, Response response) {
                if (!isAdded())
                    return;
                progressBar.setVisibility(View.GONE);
                if (forgetPasswordResult != null && forgetPasswordResult.getSuccess()) {
                    Toast.makeText(getActivity(), getString(R.string.saved_string), Toast.LENGTH_SHORT).show();
                    pop();
                } else {
                    Toast.makeText(getActivity(), "Something went wrong. Try again later.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded())
                    return;
                Toast.makeText(getActivity(), "Something went wrong. Try again later.", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Builds the country list from the display names of every available Locale, skipping blanks
     * and duplicates. If "United States" is in the list it is moved to the front. Tapping an entry
     * writes it into the country field, and an AlertDialog list closes itself on selection.
     */
    @OnClick(R.id.country_)
    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Select Country");
        Locale[] locales = Locale.getAvailableLocales();
        ArrayList<String> countries = new ArrayList<String>();
        for (Locale locale : locales) {
            String country = locale.getDisplayCountry();
            // Many locales share a country (one per language), so the contains check keeps a
            // single entry per country name.
            if (country.length() > 0 && !countries.contains(country)) {
                countries.add(country);
            }

        }

        if (countries.contains("United States")) {
            countries.remove("United States");

            countries.add(0, "United States");

        }
        // The loop below finds the index of the current country by exact string match; selected
        // stays 0 when the field's text is not in the list.
        String currentCountry = this.country.getText().toString();

        final String[] s = new String[countries.size()];
        int selected = 0;
        for (int i = 0; i < countries.size(); i++) {
            s[i] = countries.get(i);

            if (currentCountry.equals(countries.get(i))) {
                selected = i;
            }
        }

        builder.setItems(s, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String countr = s[which];
                country.setText("" + countr);

            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });

        AlertDialog dialog = builder.create();

        dialog.show();
    }

    /**
     * Returns true only when both fields are non-empty and both differ from the stored values.
     * With stored age "30" and country "Spain", the pair "31" and "Spain" gives false. It also
     * sets the save button's look as a side effect.
     */
    boolean isCountryAgeDataValid() {
        Log.i(TAG, "age is " + age.getText() + "  old is " + Utilities.getUserAge(getActivity()));
        Log.i(TAG, "country is  " + country.getText() + "  old is " + Utilities.getUserCountry(getActivity()));
        if (!country.getText().toString().isEmpty() && !age.getText().toString().isEmpty() && !country.getText().toString().equals(Utilities.getUserCountry(getActivity())) && !age.getText().toString().equals(Utilities.getUserAge(getActivity()))) {
            save.setBackgroundResource(R.drawable.start_button_bg);
            return true;
        } else {
            save.setBackgroundResource(R.drawable.gray_rounded_background);
            return false;
        }


    }


    @Override
    public void onResume() {
        super.onResume();


    }

    /**
     * Sets the title, adds a back arrow only when getDepth() is above 1 (this is not the stack's
     * first fragment), and rebuilds the menu. The remote action casts the host activity to
     * FragmentHostInterface, so the host must implement it.
     */
    private void setToolbar(String title) {
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        toolbar.setTitle(title);
        if (getDepth() > 1) {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                                                     @Override
                                                     public void onClick(View v) {
                                                         pop();

                                                     }
                                                 }
            );


        }

        // Clearing before inflating keeps a repeated call from adding the menu items twice.
        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.menu_edit_profile);

        toolbar.getMenu();

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.action_more_btn:
                        moreOptions();
                        break;
                    case R.id.action_remote:
                        ((FragmentHostInterface) getActivity()).showHideRemote();
                        break;
                    case R.id.action_chat:
                        UtilitiesV3.openReAmazeChat(requireActivity());
                        break;
                    case R.id.action_help:
                        Utilities.openHelp(getActivity());
                }
                return true;
            }
        });
    }

    /**
     * Item positions drive the actions: 0 deletes the profile, 2 clears data, and 1 ("Cancel")
     * does nothing, since a list click already dismisses the dialog. Reordering the array requires
     * changing the which checks to match.
     */
    private void moreOptions() {

        CharSequence[] items = {"Delete My Profile", "Cancel", "Clear My Data"};

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Edit Profile Options");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 2) {
                    openWarningDialog(false);
                } else if (which == 0) {
                    openWarningDialog(true);
                }
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });


        AlertDialog dialog = builder.create();

        dialog.show();


    }

    /**
     * Confirmation step before the password prompt. Only the delete case overrides the title, the
     * descriptions and the yes label, so the clear-data case shows the texts defined in the
     * layout.
     */
    private void openWarningDialog(final boolean isDeleteProfile) {

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.delete_profile_warning_layout);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);


        LatoHeavyTextView title = (LatoHeavyTextView) dialog.findViewById(R.id.title);
        LatoRegularTextView secondDesc = (LatoRegularTextView) dialog.findViewById(R.id.secondDesc);
        LatoRegularTextView thirdDesc = (LatoRegularTextView) dialog.findViewById(R.id.thirdDesc);
        LatoRegularTextView helpBtn = (LatoRegularTextView) dialog.findViewById(R.id.helpBtn);
        LatoHeavyTextView yesBtn = (LatoHeavyTextView) dialog.findViewById(R.id.yesBtn);
        LatoRegularTextView noBtn = (LatoRegularTextView) dialog.findViewById(R.id.noBtn);


        if (isDeleteProfile) {
            title.setText(getString(R.string.delete_your_profile));
            secondDesc.setText(getString(R.string.delete_profile_desc));
            thirdDesc.setText(getString(R.string.delete_profile_desc_2));
            yesBtn.setText(getString(R.string.yes_delete));
        }


        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clear data
                takePasswordInput(isDeleteProfile);
                dialog.dismiss();
            }
        });

        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        helpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the help tap in analytics, then opens the support chat through
                // UtilitiesV3.
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

                //  Track account
                mFirebaseAnalytics.logEvent("ChatWithHabitExperts_NewMessage", null);


                UtilitiesV3.openReAmazeChat(requireActivity());
            }
        });


        dialog.show();


    }

    /**
     * Asks for the account password, which clearData sends to the server to authorise the delete
     * or wipe. The keyboard is shown as soon as the dialog opens, and the field masks its input.
     */
    private void takePasswordInput(final boolean isDeleteProfile) {
        final Dialog dialog = new Dialog(getActivity(), R.style.PauseDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.note_dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setText(getString(R.string.please_enter_password));
        final EditText editText = (EditText) dialog.findViewById(R.id.editText);
        final RelativeLayout blurry_mask = (RelativeLayout) dialog.findViewById(R.id.blurry_mask);

        final Button add = (Button) dialog.findViewById(R.id.add);
        add.setText(getString(R.string.done_string));

        Button cancel = (Button) dialog.findViewById(R.id.cancel);

        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);


        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The button's look follows whether anything is typed, but the click handler below
                // checks again, so an empty entry is caught even though the button stays tappable.
                if (editText.getText().toString().equals("")) {
                    add.setBackgroundResource(R.drawable.gray_rounded_background);
                } else {
                    add.setBackgroundResource(R.drawable.yellow_rounded_background_filled);

                }

            }
        });

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editText.getText().toString().equals("")) {

                    Toast.makeText(getActivity(), "Please enter password first.", Toast.LENGTH_SHORT).show();
                } else {

                    clearData(isDeleteProfile, editText.getText().toString());

                    dialog.dismiss();
                    // Blurry.delete removes any blur overlay added inside blurry_mask. Both
                    // closing paths, done and cancel, call it after dismissing the dialog.
                    Blurry.delete(blurry_mask);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Blurry.delete(blurry_mask);
            }
        });


        dialog.show();
    }

    /**
     * The server is told what to remove by the string "Account" for profile deletion or "Data" for
     * a data wipe, together with the auth token and the password just entered.
     */
    private void clearData(final boolean isDeleteProfile, String text) {
        progressBar.setVisibility(View.VISIBLE);

        String typeToDelete = "Data";
        if (isDeleteProfile) {
            typeToDelete = "Account";
        }
        ClearDataParam clearDataParam = new ClearDataParam(Utilities.getAuthToken(getActivity()), text, typeToDelete);
        ApiFactory.getInstance().clearData(clearDataParam, new Callback<ForgetPasswordResult>() {
            @Override
            public void success(ForgetPasswordResult forgetPasswordResult, Response response) {
                if (!isAdded())
                    return;
                progressBar.setVisibility(View.GONE);
                // Only status 200 with the body's success flag counts as done. Deleting the account
                // logs out, opens sign-in and finishes the host activity. Clearing data wipes local
                // data and posts DeleteAllDataEvent while staying on this screen.
                if (response.getStatus() == 200 && forgetPasswordResult != null && forgetPasswordResult.getSuccess()) {
                    if (isDeleteProfile) {
                        // log out and open sign in activity
                        Utilities.logout(getActivity(), true);
                        Intent myIntent = new Intent(getActivity(), SignInActivity.class);
                        startActivity(myIntent);
                        getActivity().finish();

                    } else {

                        Utilities.clearDataAccount(getActivity());
                        Toast.makeText(getActivity(), "Deleted!", Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new DeleteAllDataEvent());
                    }

                } else {
                    Utilities.showErrorToast(getActivity());
                }


            }

            @Override
            public void failure(RetrofitError error) {
                // Any transport or HTTP error shows the generic error toast; no server message is
                // parsed on this path.
                progressBar.setVisibility(View.GONE);
                if (!isAdded())
                    return;

                Utilities.showErrorToast(getActivity());

            }
        });
    }

    /**
     * Delivered by EventBus because onCreateView registered this fragment. When the fragment is
     * added it only writes a log line.
     */
    @Subscribe
    public void onBatteryLifeChangedEvent(BatteryLifeChangedEvent e) {
        if (!isAdded())
            return;
        Log.i(TAG, "on battery event");
    }


    /**
     * Shows an email prompt for a password reset link. The field must be non-empty and pass
     * validateEmail. A reply not marked successful reports that no account uses the address and
     * keeps the dialog open, while a successful reply closes it.
     */
    @OnClick(R.id.forgot_password)
    public void forgotPassword() {

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_forget_password);
        final EditText email = (EditText) dialog.findViewById(R.id.email_forget_pass);

        Button confrim_btn = (Button) dialog.findViewById(R.id.forget_pass_button);
        final ProgressBar progress = (ProgressBar) dialog.findViewById(R.id.forget_progressbar);
        confrim_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!email.getText().toString().equals("")) {
                    if (validateEmail(email.getText().toString())) {
                        final String mail = email.getText().toString().replaceAll("\\s+$", "").toLowerCase();
                        ForgetPasswordParam parameter = new ForgetPasswordParam(mail);

                        progress.setVisibility(View.VISIBLE);

                        ApiFactory.getInstance().recoverPassword(new ForgetPasswordParam(mail), new Callback<ForgetPasswordResult>() {
                            @Override
                            public void success(ForgetPasswordResult status, Response response) {

                                if (!isAdded())
                                    return;
                                if (status.getSuccess()) {
                                    dialog.dismiss();
                                    Toast.makeText(getActivity(), R.string.password_reset_email_sent, Toast.LENGTH_SHORT).show();

                                } else {
                                    Toast.makeText(getActivity(), "No account with this e-mail", Toast.LENGTH_SHORT).show();

                                }

                                progress.setVisibility(View.GONE);

                            }

                            @Override
                            public void failure(RetrofitError error) {
                                if (!isAdded())
                                    return;

                                progress.setVisibility(View.GONE);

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

    private boolean validateEmail(String emailAddress) {

        int emailAddressAtPos = emailAddress.indexOf("@");
        boolean multipleAddressSign = emailAddress.lastIndexOf("@") != emailAddressAtPos;
        int emailAddressDotPos = emailAddress.lastIndexOf(".");

        return emailAddressAtPos != -1
                && !multipleAddressSign
                && emailAddressDotPos != -1
                && emailAddressDotPos != emailAddress.length() - 1
                && emailAddressDotPos != emailAddressAtPos + 1;
    }

    private void updatePeldavikUser(String yess) {
    }
}
