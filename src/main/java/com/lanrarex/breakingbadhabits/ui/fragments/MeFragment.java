/*
 * Runs the settings screen: it fills profile, device, habit, firmware and toggle rows from stored
 * values, the local database and Retrofit calls, and answers taps by pushing child fragments,
 * starting activities or sending device commands through the ServiceCallbackRegistrar singleton.
 * Device news arrives through registrar callbacks and local broadcasts tied to onResume, and
 * through EventBus events registered in onCreateView. A DFU update runs in two steps: ota sets
 * startedOtaFromMe and asks for DFU mode, then OnOtaStartEvent passes the device to
 * startActualOta, whose progress mDfuProgressListener shows. User info loading leads into Firebase
 * chat registration, and logout removes this device's chat token before clearing local state.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.LanrarexGattAttributes;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.SharedPrefUtils;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.ChannelParams;
import com.lanrarex.breakingbadhabits.api.ChannelResult;
import com.lanrarex.breakingbadhabits.api.ForgetPasswordResult;
import com.lanrarex.breakingbadhabits.api.HabitGoalResponse;
import com.lanrarex.breakingbadhabits.api.UserInfoCallback;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.ChangeUserPrivacyInfo;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.ChangeUserPrivacyParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.RedeemParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.RedeemResponse;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.SignOutParam;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.AliasUserNameResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.ErrorSingleResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.ErrorsResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.MyHabitsResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.ProfilePicResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.ProfileVisibilityResponse;
import com.lanrarex.breakingbadhabits.background.ConnectionStateInterface;
import com.lanrarex.breakingbadhabits.background.DfuService;
import com.lanrarex.breakingbadhabits.background.PairingCallbackInterface;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;
import com.lanrarex.breakingbadhabits.db.DatabaseEditor;
import com.lanrarex.breakingbadhabits.interfaces.DoneDialogInterface;
import com.lanrarex.breakingbadhabits.interfaces.FirebaseUserAuthenticationInterface;
import com.lanrarex.breakingbadhabits.manager.sync.FireChatRoomRepository;
import com.lanrarex.breakingbadhabits.model.ChatRoom;
import com.lanrarex.breakingbadhabits.model.FirebaseChatUserWithToken;
import com.lanrarex.breakingbadhabits.model.HabitDB;
import com.lanrarex.breakingbadhabits.model.LanrarexSettings;
import com.lanrarex.breakingbadhabits.model.event.AllUserChatRoomsArrivedEvent;
import com.lanrarex.breakingbadhabits.model.event.BatteryLifeChangedEvent;
import com.lanrarex.breakingbadhabits.model.event.OnDashboardUiChange;
import com.lanrarex.breakingbadhabits.model.event.OnLanrarexNameRead;
import com.lanrarex.breakingbadhabits.model.event.OnProfilePictureUpdateEvent;
import com.lanrarex.breakingbadhabits.model.event.OnRedeemEvent;
import com.lanrarex.breakingbadhabits.model.event.OnServerLockedFlagUpdated;
import com.lanrarex.breakingbadhabits.model.event.OnStartOtaEvent;
import com.lanrarex.breakingbadhabits.model.event.ShowFitnessWidgetEvent;
import com.lanrarex.breakingbadhabits.model.event.TabLayoutChangeEvent;
import com.lanrarex.breakingbadhabits.ui.FragmentHostInterface;
import com.lanrarex.breakingbadhabits.ui.HelpActivity;
import com.lanrarex.breakingbadhabits.ui.LandingPageActivity;
import com.lanrarex.breakingbadhabits.ui.LowBatteryDialog;
import com.lanrarex.breakingbadhabits.ui.NotificationActivity;
import com.lanrarex.breakingbadhabits.ui.OnBoardingInsideAppActivity;
import com.lanrarex.breakingbadhabits.ui.OtaNewFlowActivity;
import com.lanrarex.breakingbadhabits.ui.ProfilePictureActivity;
import com.lanrarex.breakingbadhabits.ui.UpgradeInfoActivity;
import com.lanrarex.breakingbadhabits.ui.dialog.ConfirmationDialog;
import com.lanrarex.breakingbadhabits.ui.fragments.Unlocked.UnlockedFragment;
import com.lanrarex.breakingbadhabits.utils.FirebaseChatUtils;
import com.lanrarex.breakingbadhabits.utils.UtilitiesV3;
import com.peldavik.sdk.chat.core.PeldavikCore;
import com.peldavik.sdk.chat.core.data.model.PeldavikAccount;

import de.hdodenhof.circleimageview.CircleImageView;

import io.intercom.android.sdk.UserAttributes;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Registered with ServiceCallbackRegistrar as both a pairing and a connection-state callback
 * between onResume and onPause. Several of the callback methods it overrides near the end have
 * empty bodies; onDoneReading and onServiceStateChanged are the ones that refresh the screen.
 */
public class MeFragment extends ChildStackFragment implements PairingCallbackInterface, ConnectionStateInterface, IFragment {

    public static final String TAG = "ME";
    public static final String MY_HABIT_EXTRA = "myHabitExtra";
    public static final String SLEEP_BETTER = "Sleep better";
    /**
     * Redeem codes that redeemClicked compares with equals. A typed code that exactly matches one
     * of these five is handled on the phone alone and never sent to redeemCode. Matching is
     * case-sensitive, so "unlockstage" goes to the server instead.
     */
    public static final String UNLOCK_STAGE = "UnlockStage";
    public static final String UNLOCK_FITNESS = "UnlockFitness";
    public static final String UNLOCK_LANRAREX_LOCK = "UnlockLanrarexLock";
    public static final String UNLOCK_USER_CHAT = "UnlockUserChat";
    public static final String UNLOCK_READING_DATA_CROSSBTN = "UnlockReadingCrossBtn";
    /**
     * Inclusive upper bound on the last saved battery level at which ota shows LowBatteryDialog
     * before OtaNewFlowActivity; a saved 20 shows the dialog, while 21 goes straight to the flow.
     */
    public static final int LOW_BATTERY_INT = 20;
    @BindView(R.id.myHabitLayout)
    RelativeLayout habitLayout;
    @BindView(R.id.deviceText)
    LatoRegularTextView deviceName;
    @BindView(R.id.habitText)
    LatoRegularTextView habitText;
    @BindView(R.id.notiText)
    LatoRegularTextView notificationText;
    @BindView(R.id.userNameText)
    LatoRegularTextView userNameText;
    @BindView(R.id.emailText)
    LatoRegularTextView emailText;
    @BindView(R.id.unlockedLayout)
    RelativeLayout unlockedLayout;
    @BindView(R.id.firmware_version)
    LatoRegularTextView firmwareVersion;
    MyHabitsResponse myHabits;
    /**
     * Loaded by getMyHabits from the local database. myHabitLayout reads it to choose between
     * MyHabitsFragment when it is non-null and the add-habit onboarding when it is null.
     */
    HabitDB habitDBCurrent;
    @BindView(R.id.firmwareUpdateLayout)
    RelativeLayout firmwareUpdateLayout;
    @BindView(R.id.firmwareLayout)
    RelativeLayout otaBtn;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.firmware_update_version)
    LatoRegularTextView firmwareUpdateVersion;
    @BindView(R.id.forward_habit)
    ImageView forwardIconHabit;
    @BindView(R.id.forward_firmware)
    ImageView forwardIconFirmware;
    @BindView(R.id.appVersion)
    TextView appVersion;
    @BindView(R.id.channelId)
    LatoRegularTextView channelId;
    /**
     * Non-null only between setFactoryFirmwareLayout and the next startActualOta or non-DFU ota
     * call. Its text is never parsed, only checked for null. A non-null value makes startActualOta
     * flash the bundled raw firmware instead of the downloaded update.zip.
     */
    String hardCodedOtaPath = null;
    /**
     * Created once in onCreateView with the activity context and shown by mDfuProgressListener. It
     * is not cancelable, so it stays on screen until the DFU completes or reports an error.
     */
    ProgressDialog progressOta;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.myDeviceArrow)
    ImageView myDeviceArrow;
    @BindView(R.id.profileImg)
    CircleImageView profileImg;
    @BindView(R.id.stageMvpLayout)
    RelativeLayout stageMvpLayout;
    @BindView(R.id.mvpSwitch)
    Switch mvpSwitch;
    @BindView(R.id.hardResetLayout)
    RelativeLayout hardResetLayout;
    @BindView(R.id.myDeviceLayout)
    RelativeLayout myDeviceLayout;
    @BindView(R.id.lockUnlockLayout)
    RelativeLayout lockUnlockLayout;
    @BindView(R.id.lockUnlockSwitch)
    Switch lockUnlockSwitch;
    @BindView(R.id.notificationLayout)
    RelativeLayout notificationLayout;
    @BindView(R.id.languageSwitch)
    Switch languageSwitch;
    @BindView(R.id.dashboardUiSwitch)
    Switch dashboardUiSwitch;
    @BindView(R.id.disablePushStimulusSwitch)
    Switch disablePushStimulusSwitch;
    @BindView(R.id.lightSleepLayout)
    RelativeLayout lightSleepLayout;
    @BindView(R.id.lightSleepSwitch)
    Switch lightSleepSwitch;
    @BindView(R.id.habitDivider)
    ImageView habitDivider;

    @BindView(R.id.factoryFirmwareLayout)
    RelativeLayout factoryFirmwareLayout;
    /**
     * Written by checkForUpdates and read by setFirmwareText, so the update row always reflects
     * the most recent checkForUpdates call.
     */
    boolean isUpdateAvialble = false;
    boolean isLanrarexUpgraded = false;
    /**
     * Set by ota just before asking the device into DFU mode and cleared by OnOtaStartEvent when
     * it consumes it. An OnStartOtaEvent therefore starts an update here only if this screen asked
     * for one, and only once per request.
     */
    boolean startedOtaFromMe = false;
    String otaFileName = "lanrarex_dfu_test_1.zip";
    /**
     * This stays EVERYONE until onResume or the visibility fetch loads the stored value through
     * setProfileVisibility.
     */
    ProfilePictureActivity.ProfileVisibility profileVisibility = ProfilePictureActivity.ProfileVisibility.EVERYONE;

    /**
     * Created in onCreateView. The chat room listeners, registerFirebaseUser and logoutApi all use
     * it, so they depend on the view having been created first.
     */
    FireChatRoomRepository chatRoomRepository;

    /**
     * Binds views with ButterKnife before anything touches them, then fills the rows from stored
     * values and starts the network loads. Each switch gets its stored state either before its
     * listener is attached or with the listener set to null. Restoring a value therefore never
     * logs out, restarts the activity or sends a device command.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_me,
                container, false);
        ButterKnife.bind(this, rootView);
        appVersion.setText("Build version: " + "5.3.40");
        chatRoomRepository = new FireChatRoomRepository(FirebaseFirestore.getInstance());
        // The dialog must exist before mDfuProgressListener fires, and that listener is registered
        // later in onResume.
        progressOta = new ProgressDialog(getActivity());
        progressOta.setCancelable(false);
        // EventBus throws if the same subscriber registers twice, so the check lets a second
        // onCreateView on this instance pass. The matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        EventBus.getDefault().post(new TabLayoutChangeEvent(true));

        setDisablePushStimulusSwitch();
        setHabitName();
        setNotificationText();
        showHideStageToggle();
        channelId.setText("" + Utilities.getChannelId(getActivity()));
        // Mirrors the stored MVP flag. The value is set before the listener below is attached, so
        // showing it does not trigger a logout.
        if (Utilities.getIsOnMVP(getActivity())) {
            mvpSwitch.setChecked(true);
        } else {
            mvpSwitch.setChecked(false);
        }
        // Both branches log out with false, where logoutApi passes true. They then open
        // LandingPageActivity and finish the host. They differ only in the MVP flag saved first,
        // so flipping the switch either way ends the session.
        mvpSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Utilities.saveIsOnMVP(getActivity(), true);
                    Utilities.logout(getActivity(),false);
                    Intent intent = new Intent(getActivity(), LandingPageActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                } else {
                    Utilities.saveIsOnMVP(getActivity(), false);
                    Utilities.logout(getActivity(),false);
                    Intent intent = new Intent(getActivity(), LandingPageActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            }
        });
        showHideLockUnlockToggle();
        // Shows the stored lock flag. On a toggle the listener saves the new value before sending
        // the lock or unlock command, so the stored flag changes first.
        lockUnlockSwitch.setChecked(SharedPrefUtils.hasLockedLanrarex(getActivity()));
        lockUnlockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPrefUtils.saveHasLanrarexLocked(getActivity(), isChecked);
                ServiceCallbackRegistrar.getInstance().lockUnlockDevice(isChecked);
            }
        });
        // Reads from the settings object shared through ServiceCallbackRegistrar. The listener is
        // the field lightSleepCheckChanged, so it can detach and reattach itself when it reverts
        // the switch.
        lightSleepSwitch.setChecked(ServiceCallbackRegistrar.getInstance().getLanrarexSettingObj().getLightSleep());
        lightSleepSwitch.setOnCheckedChangeListener(lightSleepCheckChanged);
        Log.i(TAG, "channel id is " + Utilities.getChannelId(getActivity()));

        // Also starts the profile and Firebase chat registration chain, through getProfile.
        getUserInfo();
        // The name is requested only while connected. The answer comes back through
        // mMessageReceiverDeviceName or onLanrarexNameRead.
        if (ServiceCallbackRegistrar.getInstance().isConnected()) {
            ServiceCallbackRegistrar.getInstance().readCharacteristics(LanrarexGattAttributes.Device_Name_UUID);
        }
        Log.i(TAG, "sleep tracking is " + ServiceCallbackRegistrar.getInstance().getLanrarexSettingObj().getIsSleepTrackingOn());
        Log.i(TAG, "current time system " + Utilities.getDateTimeInHumanReadableFormat(System.currentTimeMillis()));
        // Runs half a second later on the main thread. checkForUpdates and showHideMyDeviceArrow
        // return early if the fragment is no longer added by then, but the battery read is
        // requested either way. The reading arrives through mMessageReceiverBattery, which saves
        // the corrected level.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                checkForUpdates();
                showHideMyDeviceArrow();
                ServiceCallbackRegistrar.getInstance().readCharacteristics(LanrarexGattAttributes.BATTERY_LEVEL_CHARACTERISTIC);
            }
        }, 500);

        getUserAliasName();
        getUserProfileVisibility();

        // Clearing the listener before setChecked keeps the restored value from firing the
        // activity restart below. dashboardUiSwitch and disablePushStimulusSwitch use the same
        // pattern.
        languageSwitch.setOnCheckedChangeListener(null);
        if (Utilities.getIsAutoLanguageMode(getActivity())) {
            languageSwitch.setChecked(true);
        } else {
            languageSwitch.setChecked(false);
        }
        languageSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Utilities.saveIsAutoLanguageMode(getActivity(), isChecked);
                // Saves the flag first, then finishes the host activity and starts it again from
                // its own intent, so the whole activity is rebuilt after the change.
                Intent intent = getActivity().getIntent();
                getActivity().finish();
                startActivity(intent);

            }
        });

        dashboardUiSwitch.setOnCheckedChangeListener(null);
        if (Utilities.getIsNewDashBoardUi(getActivity())) {
            dashboardUiSwitch.setChecked(true);
        } else {
            dashboardUiSwitch.setChecked(false);
        }
        dashboardUiSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saves before posting OnDashboardUiChange, so subscribers that read the flag see
                // the new value.
                Utilities.saveIsNewDashboardUi(getActivity(), isChecked);
                EventBus.getDefault().post(new OnDashboardUiChange());
            }
        });


        // Chat room listeners are attached only once the UNLOCK_USER_CHAT code has been redeemed.
        // Redeeming it later only saves the flag, so the listeners wait until the view is created
        // again.
        if (SharedPrefUtils.isUserChatUnlocked(getActivity())) {
            registerAllMyFirebaseChatRooms();
        }
        return rootView;
    }

    /**
     * Loads the stored flag into the switch with the listener removed, then attaches a listener
     * that only saves each new value. Nothing else is told of the change here.
     */
    void setDisablePushStimulusSwitch() {

        disablePushStimulusSwitch.setOnCheckedChangeListener(null);
        disablePushStimulusSwitch.setChecked(Utilities.getIsPushStimulusDisabled(getActivity()));

        disablePushStimulusSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Utilities.saveIsPushStimulusDisabled(getActivity(), isChecked);
            }
        });
    }

    /**
     * Fetches the alias user name and saves it when present. The isAdded check sits inside the
     * null check, so a null response or a null username is ignored. Failures are silent.
     */
    private void getUserAliasName() {

        ApiFactory.getInstance().getAliasUserName(new Callback<AliasUserNameResponse>() {
            @Override
            public void success(AliasUserNameResponse nameResponse, Response response) {

                if (nameResponse != null && nameResponse.getUsername() != null) {
                    if (!isAdded()) {
                        return;
                    }
                    Utilities.saveUserAliasName(getActivity(), nameResponse.getUsername());
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /**
     * Maps the server's anonymous flag to a stored visibility ordinal: anonymous becomes NO_ONE
     * and anything else becomes EVERYONE. NONE is never written from here. setProfileVisibility
     * then copies the stored value into the field that profilePicLayout checks.
     */
    private void getUserProfileVisibility() {

        ApiFactory.getInstance().getUserProfileVisibility(new Callback<ProfileVisibilityResponse>() {
            @Override
            public void success(ProfileVisibilityResponse profileResponse, Response response) {

                if (profileResponse != null) {

                    if (!isAdded()) {
                        return;
                    }

                    if (profileResponse.getIsAnonymous()) {
                        Utilities.saveUserProfileVisibility(getActivity(), ProfilePictureActivity.ProfileVisibility.NO_ONE.ordinal());
                    } else {
                        Utilities.saveUserProfileVisibility(getActivity(), ProfilePictureActivity.ProfileVisibility.EVERYONE.ordinal());

                    }
                    setProfileVisibility();
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Shows the saved Firebase token, which registerFirebaseUser stores, in a plain TextView
     * dialog. A long press copies the view's text to the clipboard and confirms with a short
     * toast.
     */
    @OnClick(R.id.firebaseToken)
    void firebaseTokenClikced() {

        TextView t = new TextView(getActivity());
        t.setText(SharedPrefUtils.getFirebaseUserToken(getActivity()));
        t.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(((TextView) view).getText());
                Toast.makeText(view.getContext(), "Text copied in clipboard", Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setView(t);
        AlertDialog alert = alertDialog.create();
        alert.setTitle("Firebase Token");
        alert.setCancelable(true);
        alert.show();

    }


    /**
     * The reset command is sent only from the positive button. The negative button has no listener
     * and just closes the dialog.
     */
    @OnClick(R.id.hardResetLayout)
    void hardResetClicked() {
        new AlertDialog.Builder(getActivity())
                .setTitle("Hard Reset")
                .setMessage("Are you sure you want to hard reset your device?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        ServiceCallbackRegistrar.getInstance().hardResetDevice();
                    }
                })
                .setNegativeButton(android.R.string.no, null).show();
    }

    /**
     * Opens a one-line text prompt and forces the soft keyboard open. On OK, each of the five
     * local codes sets its unlock flag and refreshes its row where it has one, with no network
     * call. Any other text goes to redeemCode together with the stored auth token.
     */
    @OnClick(R.id.redeemLayout)
    void redeemClicked() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Redeem");

        // Set up the input
        final EditText input = new EditText(getActivity());
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        builder.setView(input);

        // Set up the buttons
        builder.setPositiveButton(R.string.ok_string, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Shown for every code. Each local branch hides it again right away; on the server
                // path the redeemCode callbacks hide it.
                progressBar.setVisibility(View.VISIBLE);

                String token = input.getText().toString();
                // Built for every code, but only the server branch uses it.
                RedeemParam redeemParam = new RedeemParam(Utilities.getAuthToken(getActivity()), token);
                if (token.equals(UNLOCK_STAGE)) {
                    Utilities.saveHasStageUnlocked(true, getActivity());
                    showHideStageToggle();
                    progressBar.setVisibility(View.GONE);
                } else if (token.equals(UNLOCK_FITNESS)) {
                    SharedPrefUtils.saveIsFitnessUnlocked(getActivity(), true);
                    EventBus.getDefault().post(new ShowFitnessWidgetEvent());
                    progressBar.setVisibility(View.GONE);
                } else if (token.equals(UNLOCK_LANRAREX_LOCK)) {
                    SharedPrefUtils.saveIsLockLanrarexUnlocked(getActivity(), true);
                    showHideLockUnlockToggle();
                    progressBar.setVisibility(View.GONE);
                } else if (token.equals(UNLOCK_USER_CHAT)) {
                    SharedPrefUtils.saveIsUserChatUnlocked(getActivity(), true);
                    progressBar.setVisibility(View.GONE);
                } else if (token.equals(UNLOCK_READING_DATA_CROSSBTN)) {
                    SharedPrefUtils.saveIsReadingDataCrossBtnUnlocked(getActivity(), true);
                    progressBar.setVisibility(View.GONE);
                } else {


                    // On success with a message, the redemption is saved and OnRedeemEvent is
                    // posted. Without a message, the raw body is parsed first as
                    // ErrorSingleResponse and, if Gson throws, then as ErrorsResponse, and the
                    // first error found is shown. Any other outcome shows the generic error toast.
                    ApiFactory.getInstance().redeemCode(redeemParam, new Callback<RedeemResponse>() {
                        @Override
                        public void success(RedeemResponse redeemResponse, Response response) {
                            // Hidden before the isAdded check, so the spinner is cleared even when
                            // the fragment is leaving.
                            progressBar.setVisibility(View.GONE);

                            if (!isAdded()) {
                                return;
                            }

                            // Hides the keyboard that redeemClicked forced open, using whichever
                            // view currently has focus.
                            View view = getActivity().getCurrentFocus();
                            if (view != null) {
                                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            }

                            if (redeemResponse != null && redeemResponse.getMessage() != null) {
                                Toast.makeText(getActivity(), redeemResponse.getMessage(), Toast.LENGTH_LONG).show();
                                Utilities.saveHasRedeemed(getActivity(), true);
                                EventBus.getDefault().post(new OnRedeemEvent());
                            } else {

                                // The body is cast to TypedByteArray and its bytes are decoded
                                // with the platform default charset before Gson sees them.
                                String responseString = new String(((TypedByteArray) response.getBody()).getBytes());
                                Log.i(TAG, "body string " + responseString);

                                try {
                                    Log.i(TAG, "in  json parsing");
                                    Gson gson = new Gson();
                                    ErrorSingleResponse errorResponse = gson.fromJson(responseString, ErrorSingleResponse.class);
                                    if (errorResponse != null && errorResponse.getError() != null) {
                                        Toast.makeText(getActivity(), errorResponse.getError(), Toast.LENGTH_LONG).show();
                                    } else {
                                        Utilities.showErrorToast(getActivity());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    try {
                                        Gson gson = new Gson();
                                        ErrorsResponse errorResponse = gson.fromJson(responseString, ErrorsResponse.class);
                                        if (errorResponse != null && errorResponse.getErrors() != null && errorResponse.getErrors().size() > 0) {
                                            Toast.makeText(getActivity(), errorResponse.getErrors().get(0), Toast.LENGTH_LONG).show();
                                        } else {
                                            Utilities.showErrorToast(getActivity());
                                        }
                                    } catch (Exception e2) {
                                        e2.printStackTrace();
                                        Utilities.showErrorToast(getActivity());
                                    }
                                }
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {

                            if (!isAdded()) {
                                return;
                            }

                            progressBar.setVisibility(View.GONE);
                            // With no error or no HTTP response, such as a network failure, the
                            // callback returns without a toast; the hidden spinner is the only
                            // feedback.
                            if (error == null || error.getResponse() == null) {
                                return;
                            }

                            // Only ErrorSingleResponse is tried here. The success path, by
                            // contrast, falls back to ErrorsResponse.
                            String responseString = new String(((TypedByteArray) error.getResponse().getBody()).getBytes());

                            try {
                                Log.i(TAG, "in  json parsing");
                                Gson gson = new Gson();
                                ErrorSingleResponse errorResponse = gson.fromJson(responseString, ErrorSingleResponse.class);

                                if (errorResponse != null && errorResponse.getError() != null) {
                                    Toast.makeText(getActivity(), errorResponse.getError(), Toast.LENGTH_LONG).show();
                                } else {
                                    Utilities.showErrorToast(getActivity());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Utilities.showErrorToast(getActivity());
                            }
                        }
                    });
                    // Closes the prompt as soon as the request is started. The reply arrives later
                    // through the callbacks above.
                    dialog.cancel();
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.show();

        // Requesting focus and forcing SHOW_FORCED opens the keyboard as soon as the dialog
        // appears. The redeemCode success callback hides it again.
        input.requestFocus();
        InputMethodManager imgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

    }

    /**
     * The stage/MVP switch row is shown only after UNLOCK_STAGE has been redeemed. redeemClicked
     * calls this again, so the row appears at once.
     */
    void showHideStageToggle() {
        if (Utilities.getHasStageUnlocked(getActivity())) {
            stageMvpLayout.setVisibility(View.VISIBLE);
        } else {
            stageMvpLayout.setVisibility(View.GONE);
        }
    }

    void showHideLockUnlockToggle() {

        // The lock row needs both things: compareFirmwareVersionsForLanrarex2 must accept the stored
        // firmware against 5.8.4, and the UNLOCK_LANRAREX_LOCK code must have been redeemed.
        if (Utilities.compareFirmwareVersionsForLanrarex2(Utilities.getFirmwareVersion(getActivity()),"5.8.4")&&SharedPrefUtils.isLockLanrarexUnlocked(getActivity())) {
            lockUnlockLayout.setVisibility(View.VISIBLE);
        } else {
            lockUnlockLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The picture screen opens for EVERYONE and NONE. With NO_ONE, which is stored for an
     * anonymous profile, the tap does nothing.
     */
    @OnClick(R.id.profilePicLayout)
    void profilePicLayout() {

        if (profileVisibility != ProfilePictureActivity.ProfileVisibility.NO_ONE) {
            Intent intent = new Intent(getActivity(), ProfilePictureActivity.class);
            startActivity(intent);
        }

    }

    /**
     * Copies the stored int into profileVisibility by comparing it with each constant's ordinal. A
     * stored value matching none of the three leaves the field as it was, which is EVERYONE until
     * something else is loaded.
     */
    void setProfileVisibility() {

        int profileVisibilityFlag = Utilities.getUserProfileVisibility(getActivity());
        if (profileVisibilityFlag == ProfilePictureActivity.ProfileVisibility.EVERYONE.ordinal()) {
            profileVisibility = ProfilePictureActivity.ProfileVisibility.EVERYONE;
        } else if (profileVisibilityFlag == ProfilePictureActivity.ProfileVisibility.NO_ONE.ordinal()) {
            profileVisibility = ProfilePictureActivity.ProfileVisibility.NO_ONE;
        } else if (profileVisibilityFlag == ProfilePictureActivity.ProfileVisibility.NONE.ordinal()) {
            profileVisibility = ProfilePictureActivity.ProfileVisibility.NONE;
        }
    }

    /**
     * Sends isPrivate true only for NO_ONE. The stored visibility is saved only on HTTP 200, from
     * the field's current value, and then reloaded into the field. On failure, error.getBody() is
     * cast to ErrorsResponse; if the cast or the read throws, the generic toast is shown instead.
     */
    private void changeUserPrivacy() {

        progressBar.setVisibility(View.VISIBLE);
        boolean isPrivate = false;
        if (profileVisibility == ProfilePictureActivity.ProfileVisibility.NO_ONE) {
            isPrivate = true;
        }
        ChangeUserPrivacyInfo privacyInfo = new ChangeUserPrivacyInfo(isPrivate);
        ChangeUserPrivacyParam changeUserPrivacyParam = new ChangeUserPrivacyParam(Utilities.getAuthToken(getActivity()), privacyInfo);
        ApiFactory.getInstance().changeUserPrivacy(changeUserPrivacyParam, new Callback<ErrorsResponse>() {
            @Override
            public void success(ErrorsResponse errorsResponse, Response response) {

                if (!isAdded()) {
                    return;
                }

                progressBar.setVisibility(View.GONE);
                if (response.getStatus() == 200) {
                    Utilities.saveUserProfileVisibility(getActivity(), profileVisibility.ordinal());
                    setProfileVisibility();
                } else {
                    Utilities.showErrorToast(getActivity());
                }
            }

            @Override
            public void failure(RetrofitError error) {

                if (!isAdded()) {
                    return;
                }

                progressBar.setVisibility(View.GONE);
                try {
                    Log.i(TAG, "in  json parsing");
                    ErrorsResponse errorResponse = (ErrorsResponse) error.getBody();
                    if (errorResponse != null && errorResponse.getErrors() != null && errorResponse.getErrors().size() > 0) {
                        Toast.makeText(getActivity(), errorResponse.getErrors().get(0), Toast.LENGTH_LONG).show();
                    } else {
                        Utilities.showErrorToast(getActivity());
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                    Utilities.showErrorToast(getActivity());
                }
            }
        });
    }

    /**
     * Reads the current habit from the local database into habitDBCurrent. With a habit, its name
     * is shown and the notification row and divider appear. Without one, the row invites the user
     * to add a habit and the notification row and divider are hidden.
     */
    void getMyHabits() {

        habitDBCurrent = DatabaseEditor.getInstance(getActivity()).getCurrentHabit();
        if (habitDBCurrent != null) {
            // Concatenating with an empty string shows a null name as the text "null" instead of
            // throwing.
            habitText.setText("" + habitDBCurrent.getName());
            notificationLayout.setVisibility(View.VISIBLE);
            habitDivider.setVisibility(View.VISIBLE);
        } else {
            habitLayout.setClickable(true);
            habitText.setText(getString(R.string.add_a_habit));
            notificationLayout.setVisibility(View.GONE);
            habitDivider.setVisibility(View.GONE);
            forwardIconHabit.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Shows the spinner and asks the device to enter DFU mode. The update itself starts later,
     * when OnStartOtaEvent arrives with the device to flash. The spinner is hidden by
     * startActualOta on a missing file or an exception, or by mDfuProgressListener on completion
     * or error.
     */
    void otaFilesOptionsDialog() {

        progressBar.setVisibility(View.VISIBLE);
        ServiceCallbackRegistrar.getInstance().getLanrarex2InDfuMode();

    }

    @OnClick(R.id.unlockedLayout)
    void unlockedLayoutClicked() {

        push(new UnlockedFragment(), null);

    }

    @OnClick(R.id.myDeviceLayout)
    void openUpgrade() {

        // Order matters. A connected device where checkIfDeviceIsLanrarexS is true is matched before
        // the isShockClock branches, so this row does nothing for it.
        if (ServiceCallbackRegistrar.getInstance().isConnected() && ServiceCallbackRegistrar.getInstance().checkIfDeviceIsLanrarexS()) {
            // a connected Lanrarex S has nothing to open here
        } else if (ServiceCallbackRegistrar.getInstance().isConnected() && Utilities.isShockClock(getActivity())) {
            // Passes the name currently shown in deviceName to the upgrade screen under the key
            // "name".
            Bundle args = new Bundle();
            args.putString("name", deviceName.getText().toString());
            push(new UpgradeShockClockMeFragment(), args);
        } else if (ServiceCallbackRegistrar.getInstance().isConnected() && !Utilities.isShockClock(getActivity())) {
            ((FragmentHostInterface) getActivity()).showHideRemote();
        } else if (!ServiceCallbackRegistrar.getInstance().isConnected()) {

            // While disconnected, a user who has ever connected a device gets a reconnect request
            // through connect-lanrarex-broadcast. Otherwise the info screen opens.
            if (Utilities.getIsEverAnyLanrarexConnected(getActivity())) {
                Intent lanrarexConnectIntent = new Intent(
                        "connect-lanrarex-broadcast");
                LocalBroadcastManager.getInstance(getActivity())
                        .sendBroadcast(lanrarexConnectIntent);
            } else {
                startActivity(new Intent(getActivity(), UpgradeInfoActivity.class));
            }
        }
    }

    /**
     * Logs an analytics event with the stored analytics email before opening the screen. The other
     * row handlers below follow the same log-then-navigate order.
     */
    @OnClick(R.id.notificationLayout)
    void notificationLayoutClick() {

        Bundle params = new Bundle();
        params.putString("email", Utilities.getAnalyticsEmail(getActivity()));
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.logEvent("More_Profile_Notifications_Click", params);

        Intent i = new Intent(getActivity(), NotificationActivity.class);
        startActivity(i);

    }

    /**
     * Chooses the target from habitDBCurrent as last loaded by getMyHabits. With a habit it pushes
     * MyHabitsFragment; otherwise it opens onboarding with the add_habit extra. Each path logs its
     * own analytics event.
     */
    @OnClick(R.id.myHabitLayout)
    void myHabitLayout() {

        if (habitDBCurrent != null) {
            Bundle params = new Bundle();
            params.putString("email", Utilities.getAnalyticsEmail(getActivity()));
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
            mFirebaseAnalytics.logEvent("More_Profile_MyHabit_Click", params);

            Bundle args = new Bundle();
            push(new MyHabitsFragment(), args);
        } else {
            Bundle params = new Bundle();
            params.putString("email", Utilities.getAnalyticsEmail(getActivity()));
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
            mFirebaseAnalytics.logEvent("ChooseHabit_EditHabit", params);
            Intent intent = new Intent(getActivity(), OnBoardingInsideAppActivity.class);
            intent.putExtra("to_do_extra", "add_habit");
            startActivity(intent);
        }
    }

    /**
     * Availability rests only on the stored server firmware string. An empty string, or the text
     * "null" in any case such as "NULL", means no update; any other value makes the update row
     * clickable. setFirmwareText then shows or hides that row to match.
     */
    void checkForUpdates() {

        if (!isAdded()) {
            return;
        }
        Utilities.getFirmwareVersion(getActivity());

        String serverFirmwareVersion = Utilities.getServerFirmwareVersion(getActivity());
        boolean updateFlag = true;
        if (serverFirmwareVersion.toLowerCase().equals("null") || serverFirmwareVersion.isEmpty()) {
            updateFlag = false;
        }
        if (updateFlag) {
            isUpdateAvialble = true;
            firmwareUpdateLayout.setClickable(true);
        } else {
            isUpdateAvialble = false;
            firmwareUpdateLayout.setClickable(false);
        }
        setFirmwareText();
    }

    /**
     * Called from the delayed start in onCreateView, onDoneReading and state changes, so it
     * returns early once the fragment has left.
     */
    void showHideMyDeviceArrow() {

        if (!isAdded()) {
            return;
        }
        if (ServiceCallbackRegistrar.getInstance().isConnected() && !Utilities.isShockClock(getActivity())) {
            myDeviceArrow.setVisibility(View.VISIBLE);
        } else if (ServiceCallbackRegistrar.getInstance().isConnected() && Utilities.isShockClock(getActivity())) {

            myDeviceArrow.setVisibility(View.VISIBLE);
        } else {
            myDeviceArrow.setVisibility(View.VISIBLE);
        }

        // The hard reset row appears only for a connected device where checkIfDeviceIsLanrarexS is
        // true and whose stored firmware compareFirmwareVersionsForLanrarex2 accepts against
        // 5.6.175.
        if (ServiceCallbackRegistrar.getInstance().isConnected() && ServiceCallbackRegistrar.getInstance().checkIfDeviceIsLanrarexS() && Utilities.compareFirmwareVersionsForLanrarex2(Utilities.getFirmwareVersion(getActivity()), "5.6.175")) {
            hardResetLayout.setVisibility(View.VISIBLE);
        } else {
            hardResetLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Must run after checkForUpdates, because it reads isUpdateAvialble. When disconnected it
     * always hides the update row and shows the not-connected text. When connected it shows the
     * stored firmware and, if an update is flagged, the stored server version.
     */
    void setFirmwareText() {

        if (ServiceCallbackRegistrar.getInstance().isConnected()) {
            String currentFirmwareVersion = Utilities.getFirmwareVersion(getActivity());
            firmwareVersion.setText(currentFirmwareVersion);
            if (isUpdateAvialble) {
                firmwareUpdateLayout.setVisibility(View.VISIBLE);
                String serverFirmwareVersion = Utilities.getServerFirmwareVersion(getActivity());
                firmwareUpdateVersion.setText(serverFirmwareVersion);

            } else {
                firmwareUpdateLayout.setVisibility(View.GONE);
            }
        } else {
            Log.i(TAG, "device is not connected");
            firmwareUpdateLayout.setVisibility(View.GONE);
            firmwareVersion.setText(getString(R.string.not_connected));
        }
    }


    /**
     * Every branch ends in setHabitLayout, so the habit row is rebuilt from the local database
     * whether or not a device is connected.
     */
    void setHabitName() {

        if (!isAdded()) {
            return;
        }
        if (ServiceCallbackRegistrar.getInstance().isConnected()) {
            if (Utilities.isShockClock(getActivity())) {
                setHabitLayout(true);
            } else {
                setHabitLayout(false);
            }
        } else {
            setHabitLayout(true);
        }
    }

    /**
     * Reloads the habit through getMyHabits, then forces the arrow visible and the row clickable
     * whatever getMyHabits decided.
     */
    void setHabitLayout(boolean hasHabit) {

        getMyHabits();
        forwardIconHabit.setVisibility(View.VISIBLE);
        habitLayout.setClickable(true);
    }

    /**
     * Shows ON or OFF from the stored reminder flag. onCreateView and onResume both call it, so a
     * change made in NotificationActivity shows on return.
     */
    void setNotificationText() {
        if (Utilities.getIsHabitReminderOn(getActivity())) {
            notificationText.setText("ON");
        } else {
            notificationText.setText("OFF");
        }
    }

    /**
     * Requests goals with "false" and 1 and uses only the first entry. Its habit name is saved and
     * shown, and the habit row stops being clickable. An empty or null list turns the row into the
     * add-habit prompt; a failure hides the notification row and divider.
     */
    void getHabitGoals() {

        ApiFactory.getInstance().getHabitGoals("false", 1, new Callback<List<HabitGoalResponse>>() {

            @Override
            public void success(List<HabitGoalResponse> habitResponses, Response response) {

                if (!isAdded()) {
                    return;
                }

                if (habitResponses != null && habitResponses.size() > 0) {
                    HabitGoalResponse habitResponse = habitResponses.get(0);
                    Utilities.setHabitNameGoal(getActivity(), habitResponse.getHabit().getName());
                    habitText.setText("" + habitResponse.getHabit().getName());
                    habitLayout.setClickable(false);
                    notificationLayout.setVisibility(View.VISIBLE);
                    habitDivider.setVisibility(View.VISIBLE);
                } else {
                    habitLayout.setClickable(true);
                    habitText.setText(getString(R.string.add_a_habit));
                    notificationLayout.setVisibility(View.GONE);
                    habitDivider.setVisibility(View.GONE);
                }

            }

            @Override
            public void failure(RetrofitError error) {

                habitLayout.setClickable(false);
                notificationLayout.setVisibility(View.GONE);
                habitDivider.setVisibility(View.GONE);
                Log.i("ss", "error");
            }
        });
    }

    /**
     * Registers everything that onPause removes: the pairing and connection callbacks plus the
     * device name and battery receivers. The OTA receiver and the DFU listener are also registered
     * here but removed only in onDestroy. requestState is called after both callbacks are
     * registered, so any state it reports can reach this fragment.
     */
    @Override
    public void onResume() {
        super.onResume();

        Bundle params = new Bundle();
        params.putString("email", Utilities.getAnalyticsEmail(getActivity()));
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.logEvent("More", params);

        setToolbar();

        ServiceCallbackRegistrar.getInstance().registerPairingCallback(this);
        ServiceCallbackRegistrar.getInstance().registerConnectionStateCallback(this);
        ServiceCallbackRegistrar.getInstance().requestState();

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiverDeviceName,
                new IntentFilter("device-name-broadcast"));

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiverBattery,
                new IntentFilter("battery-level-broadcast"));

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiverStartOta,
                new IntentFilter("ota_info_broadcast"));

        checkForUpdates();
        setFirmwareText();

        setHabitName();
        setNotificationText();

        // When disconnected, the rows are reset through disconnected instead of asking for the
        // name.
        if (ServiceCallbackRegistrar.getInstance().isConnected()) {
            ServiceCallbackRegistrar.getInstance().readCharacteristics(LanrarexGattAttributes.Device_Name_UUID);
        } else {
            disconnected();
        }

        // Rules for the unlocked row. A connected shock clock hides it, and any other connected
        // device shows it. When disconnected, it is hidden only if no device was ever connected
        // and the shock clock onboarding flag is set. onDoneReading repeats these rules.
        if (ServiceCallbackRegistrar.getInstance().isConnected()) {
            if (Utilities.isShockClock(getActivity())) {
                unlockedLayout.setVisibility(View.GONE);
            } else {
                unlockedLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (!Utilities.getIsEverLanrarexConnected(getActivity())) {

                if (Utilities.getIsShockClockInOnboarding(getActivity())) {
                    unlockedLayout.setVisibility(View.GONE);
                } else {
                    unlockedLayout.setVisibility(View.VISIBLE);
                }

            } else {
                unlockedLayout.setVisibility(View.VISIBLE);
            }
        }

        // Falls back to the placeholder whenever no stored image loads.
        Bitmap bitmap = Utilities.loadProfileImageFromStorage(getActivity());
        if (bitmap != null) {
            profileImg.setImageBitmap(bitmap);
        } else {
            Log.i(TAG, "profile bitmap is null");
            profileImg.setImageResource(R.drawable.generic_placeholder_small);
        }

        setProfileVisibility();
        userNameText.setText(Utilities.getUserName(getActivity()));

        DfuServiceListenerHelper.registerProgressListener(getActivity(), mDfuProgressListener);
    }

    /**
     * Removes the two callbacks and the name and battery receivers, so those updates stop while
     * paused. The OTA receiver stays until onDestroy and can still run checkForUpdates, which
     * checks isAdded itself.
     */
    @Override
    public void onPause() {
        super.onPause();
        ServiceCallbackRegistrar.getInstance().removePairingCallback(this);
        ServiceCallbackRegistrar.getInstance().removeConnectionStateCallback(this);


        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiverDeviceName);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiverBattery);
    }

    /**
     * On success, fills the email and name rows, saves the name and the server locked flag, and
     * posts OnServerLockedFlagUpdated. Analytics user properties are set only when both name and
     * email are non-null. It then calls getProfile, which leads on to registerFirebaseUser.
     */
    void getUserInfo() {

        Log.i(TAG, "going to get user info");
        ApiFactory.getInstance().getUserInfo(new Callback<UserInfoCallback>() {
            @Override
            public void success(UserInfoCallback userInfoResponse, Response response) {

                if (!isAdded()) {
                    return;
                }

                Log.i(TAG, "in user info");
                if (userInfoResponse != null && userInfoResponse.getUser() != null) {
                    emailText.setText(userInfoResponse.getUser().getEmail());
                    userNameText.setText(userInfoResponse.getUser().getName());
                    Utilities.saveUserName(getActivity(), userInfoResponse.getUser().getName());
                    SharedPrefUtils.saveServerLockedFlag(getActivity(), userInfoResponse.getUser().isLocked());
                    EventBus.getDefault().post(new OnServerLockedFlagUpdated());
                    String userName = userInfoResponse.getUser().getName();
                    String userEmail = userInfoResponse.getUser().getEmail();
                    if (userName != null && userEmail != null) {
                        FirebaseAnalytics.getInstance(getActivity()).setUserProperty("name", userName);
                        FirebaseAnalytics.getInstance(getActivity()).setUserProperty("email", userEmail);
                    }
                    getProfile(userEmail, userInfoResponse.getUser().getId(), userName);


                    // Runs only when the stored user id isn't 0 and the stored email isn't empty.
                    // The firmware attribute is built only when a firmware version is stored.
                    if (Utilities.getUserId(getActivity()) != 0) {
                        Log.i(TAG, "going to register intercom with email and name");
                        if (!Utilities.getEmail(getActivity()).equals("")) {
                            Map<String, String> customMap = new HashMap<>();
                            customMap.put("name", userInfoResponse.getUser().getName());
                            UserAttributes userAttributes = new UserAttributes.Builder()
                                    .withName(userInfoResponse.getUser().getName())
                                    .withEmail(Utilities.getEmail(getActivity()))
                                    .build();
                            if (!Utilities.getFirmwareVersion(getActivity()).isEmpty()) {
                                UserAttributes userAttributes2 = new UserAttributes.Builder()
                                        .withCustomAttribute("firmware_version", Utilities.getFirmwareVersion(getActivity()))
                                        .build();
                            }
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {

                Log.i(TAG, "user info failure." + error.getCause());
            }
        });
    }

    /**
     * Chains three asynchronous steps: an authentication check, an instance ID token fetch, and a
     * read of this user's chat record. The token is saved locally and sent to the backend before
     * the record is read. A failed token task is logged and ends the chain there.
     */
    void registerFirebaseUser() {

        FireChatRoomRepository.checkUserAuthentication(getActivity(), new FirebaseUserAuthenticationInterface() {
            @Override
            public void onAuthenticated(FirebaseUser firebaseUser) {
                FireChatRoomRepository.getFirebaseUserToken(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "getInstanceId failed", task.getException());
                            return;
                        }

                        // Checked after the task result, since the callback can arrive after the
                        // fragment has gone.
                        if (!isAdded()) {
                            return;
                        }

                        // Get new Instance ID token
                        String token = task.getResult().getToken();
                        SharedPrefUtils.saveFirebaseUserToken(getActivity(), token);

                        sendFirebaseTokenToServer(token);

                        chatRoomRepository.getMyUserFromServer(getActivity(), new OnSuccessListener<DocumentSnapshot>() {
                            @Override
                            public void onSuccess(DocumentSnapshot documentSnapshot) {

                                if (!isAdded()) {
                                    return;
                                }

                                // toObject gives null for a missing document. A user without a
                                // record therefore starts a fresh one-item token list, and an
                                // existing record has this token merged into its list. The list is
                                // written back with false, where logoutApi passes true.
                                FirebaseChatUserWithToken myUser = documentSnapshot.toObject(FirebaseChatUserWithToken.class);
                                List<String> myTokens = new ArrayList<>();
                                Log.i(TAG, "my user is " + myUser);
                                if (myUser == null) {
                                    myTokens.add(token);
                                } else {
                                    myTokens = FirebaseChatUtils.checkAndAddUpdateMyToken(myUser.getTokens(), token);
                                }
                                chatRoomRepository.sendUserDataToServer(getActivity(), myTokens, false);
                            }
                        });


                        Log.i(TAG, "token received");
                    }
                });
            }
        });

    }

    /**
     * Registers the token as a channel with "android" and "firebase". Both outcomes are only
     * logged, so a failed registration is not retried here.
     */
    void sendFirebaseTokenToServer(String token) {

        if (!isAdded()) {
            return;
        }
        ChannelParams channelParams = new ChannelParams(Utilities.getAuthToken(getActivity()), token, "android", "firebase");
        ApiFactory.getInstance().registerChannelId(channelParams, new Callback<ChannelResult>() {

            @Override
            public void success(ChannelResult channelResult, Response response) {
                Log.i("CHANNEL", "firebase success");


            }

            @Override
            public void failure(RetrofitError error) {
                Log.i("CHANNEL", "firebase failed");
            }
        });
    }

    /**
     * Only the presence of a response matters: any non-null profile response triggers
     * registerFirebaseUser. A failure skips chat registration until the next onCreateView.
     */
    private void getProfile(String email, int id, String userName) {

        Log.i(TAG, "going to get profile picture from server");
        ApiFactory.getInstance().getProfilePicture(new Callback<ProfilePicResponse>() {
            @Override
            public void success(ProfilePicResponse profilePicResponse, Response response) {

                if (profilePicResponse != null) {
                    Log.i(TAG, "have profile picture");

                    registerFirebaseUser();
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }
    /**
     * Attaches two listeners, one for direct rooms and one for group rooms. Each posts its own
     * AllUserChatRoomsArrivedEvent holding only its own rooms, so subscribers get the two lists
     * separately and no single event holds every room. On a listener error, nothing is posted for
     * that call.
     */
    void registerAllMyFirebaseChatRooms() {

        chatRoomRepository.getMyRooms(new com.google.firebase.firestore.EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(QuerySnapshot documentSnapshots, FirebaseFirestoreException e) {
                if (e != null) {
                    Log.e(TAG, "Listen failed.", e);
                    return;
                }
                Log.i(TAG, "rooms size in me " + documentSnapshots.size());

                List<ChatRoom> allRooms = new ArrayList<>();
                // Each document is mapped with Firestore's toObject, which needs ChatRoom to have
                // a no-argument constructor.
                for (QueryDocumentSnapshot doc : documentSnapshots) {
                    ChatRoom chatRoom = doc.toObject(ChatRoom.class);
                    allRooms.add(chatRoom);
                    Log.i(TAG, "chat room name is " + doc.getString("name"));
                }
                EventBus.getDefault().post(new AllUserChatRoomsArrivedEvent(allRooms));
            }
        }, getActivity());

        chatRoomRepository.getMyGroupRooms(new com.google.firebase.firestore.EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(QuerySnapshot documentSnapshots, FirebaseFirestoreException e) {
                if (e != null) {
                    Log.e(TAG, "Listen failed.", e);
                    return;
                }
                Log.i(TAG, "rooms size group in me " + documentSnapshots.size());

                List<ChatRoom> allRooms = new ArrayList<>();
                for (QueryDocumentSnapshot doc : documentSnapshots) {
                    ChatRoom chatRoom = doc.toObject(ChatRoom.class);
                    allRooms.add(chatRoom);
                    Log.i(TAG, "chat room name is " + doc.getString("name"));
                }
                EventBus.getDefault().post(new AllUserChatRoomsArrivedEvent(allRooms));
            }
        }, getActivity());
    }

    /**
     * Sets the PeldavikCore user with the numeric id as a string, the token, the name and the
     * avatar URL. Only a successful save attaches the room listener; errors are dropped.
     */
    private void registerLoginQiscussUser(String token, int userId, String name, String avatarUrl) {

        Log.i(TAG, "setting qiscuss user");
        PeldavikCore.setUser(String.valueOf(userId), token).withUsername(name).withAvatarUrl(avatarUrl).save(new PeldavikCore.SetUserListener() {
            @Override
            public void onSuccess(PeldavikAccount peldavikAccount) {
                registerAllQiscussChatRoomListeners();
            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
    }

    /**
     * Works like the direct-room half of registerAllMyFirebaseChatRooms and posts the same event
     * type.
     */
    private void registerAllQiscussChatRoomListeners() {

        chatRoomRepository.getMyRooms(new com.google.firebase.firestore.EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(QuerySnapshot documentSnapshots, FirebaseFirestoreException e) {
                if (e != null) {
                    Log.e(TAG, "Listen failed.", e);
                    return;
                }
                Log.i(TAG, "rooms size in me " + documentSnapshots.size());

                List<ChatRoom> allRooms = new ArrayList<>();
                for (QueryDocumentSnapshot doc : documentSnapshots) {
                    ChatRoom chatRoom = doc.toObject(ChatRoom.class);
                    allRooms.add(chatRoom);
                    Log.i(TAG, "chat room name is " + doc.getString("name"));
                }
                EventBus.getDefault().post(new AllUserChatRoomsArrivedEvent(allRooms));
            }
        }, getActivity());
    }

    /**
     * Undoes the registrations that outlive onPause: EventBus from onCreateView, and the DFU
     * listener and OTA receiver from onResume. A DFU run still in progress stops updating
     * progressOta after this.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);

        DfuServiceListenerHelper.unregisterProgressListener(getActivity(), mDfuProgressListener);

        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiverStartOta);
    }

    /**
     * Receives ota_info_broadcast and checks update availability again, which may show or hide the
     * update row.
     */
    private BroadcastReceiver mMessageReceiverStartOta = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("ota", "in ota  broadcast");
            if (!isAdded()) {
                return;
            }
            checkForUpdates();
        }
    };

    /**
     * Registered only between onResume and onPause, so the bound view exists when it fires. A
     * missing extra shows as the text "null" because of the string concatenation.
     */
    private BroadcastReceiver mMessageReceiverDeviceName = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String name = intent.getStringExtra("device_name");
            deviceName.setText("" + name);
        }
    };

    private BroadcastReceiver mMessageReceiverBattery = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "in battery on receiver");
            if (!isAdded()) {
                return;
            }

            int batteryLevel = intent.getIntExtra("battery_level", 0);
            // For devices where checkIfDeviceIsLanrarexS is false, the raw reading is shifted down
            // by 13 and scaled by about 1.1494. For example, a raw 50 gives (50 - 13) * 1.1494 ≈
            // 42.5. Devices where it is true keep the raw value unchanged.
            double percentage = batteryLevel;
            if (!ServiceCallbackRegistrar.getInstance().checkIfDeviceIsLanrarexS()) {

                Log.i(TAG, "battery after first cal " + 1.149425287356321839080459770115);
                percentage = batteryLevel - 13;
                percentage = percentage * 1.149425287356321839080459770115;

            }
            // The result is truncated to int and floored at 0. A raw 10 gives (10 - 13) * 1.1494 ≈
            // -3.4, which casts to -3 and is saved as 0. The saved level feeds the low battery
            // check in ota and the toolbar remote state.
            batteryLevel = (int) percentage;
            if (batteryLevel < 0)
                batteryLevel = 0;
            Utilities.saveLastBatteryLevel(getActivity(), batteryLevel);
        }
    };


    @OnClick(R.id.firmwareLayout)
    void ota() {

        Log.i(TAG, "on firmware click");
        // Devices where checkIfDeviceIsLanrarexS is true use the DFU path. The flag is set before
        // asking the device to enter DFU mode, so the OnStartOtaEvent that follows is recognised
        // as started from this screen.
        if (ServiceCallbackRegistrar.getInstance().isConnected() && ServiceCallbackRegistrar.getInstance().checkIfDeviceIsLanrarexS()) {

            startedOtaFromMe = true;
            otaFilesOptionsDialog();
            Log.i(TAG, "in lanrarex s ");

        } else {
            // Other devices use OtaNewFlowActivity instead of DFU here, and any pending factory
            // firmware request is cleared first.
            Log.i(TAG, "in lanrarex 1");
            hardCodedOtaPath = null;
            if (ServiceCallbackRegistrar.getInstance().isConnected()) {
                int batteryLevel = Utilities.getLastBatteryLevel(getActivity());
                // Saved levels from 0 through LOW_BATTERY_INT show LowBatteryDialog first. Its
                // primary button dismisses the dialog, then logs and opens the same flow as the
                // normal path. For example, a saved 15 shows the dialog, while 60 opens the flow
                // directly.
                if (batteryLevel == 0 || (batteryLevel >= 1 && batteryLevel <= LOW_BATTERY_INT)) {
                    LowBatteryDialog d = new LowBatteryDialog(getActivity(), false, "");
                    d.setPrimaryButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            d.dismissDiaalog();

                            Bundle params = new Bundle();
                            params.putString("email", Utilities.getAnalyticsEmail(getActivity()));
                            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                            mFirebaseAnalytics.logEvent("More_Profile_Device_Firmware_Click", params);

                            Intent i = new Intent(getActivity(), OtaNewFlowActivity.class);
                            startActivity(i);
                        }
                    });
                    d.create();
                } else {

                    Bundle params = new Bundle();
                    params.putString("email", Utilities.getAnalyticsEmail(getActivity()));
                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                    mFirebaseAnalytics.logEvent("More_Profile_Device_Firmware_Click", params);

                    Intent i = new Intent(getActivity(), OtaNewFlowActivity.class);
                    startActivity(i);
                }
            } else {
                Toast.makeText(getActivity(), "Device not connected.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Called on every onResume. The back arrow appears only when the child stack depth is above 1.
     * The menu is cleared before inflating so repeated calls don't duplicate items. The remote
     * icon starts from the last saved battery level and connection state until a
     * BatteryLifeChangedEvent updates it.
     */
    private void setToolbar() {

        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setTitle("More");

        if (getDepth() > 1) {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //remove fragment from stack
                    pop();
                }
            });
        }

        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.menu_remote);

        Utilities.setRemoteState(new BatteryLifeChangedEvent(Utilities.getLastBatteryLevel(getActivity()), ServiceCallbackRegistrar.getInstance().isConnected()), toolbar, getActivity());
        toolbar.getMenu();

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Every item, handled or not, returns true, so each click counts as consumed.
                switch (item.getItemId()) {
                    case R.id.action_help:
                        Utilities.openHelp(getActivity());
                        break;

                    case R.id.action_chat:

                        Bundle params = new Bundle();
                        params.putString("email", Utilities.getAnalyticsEmail(getActivity()));
                        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                        mFirebaseAnalytics.logEvent("ChatWithHabitExperts_NewMessage", params);

                        UtilitiesV3.openReAmazeChat(requireActivity());
                        break;


                    case R.id.action_remote:


                        ((FragmentHostInterface) getActivity()).showHideRemote();


                        break;

                    default:
                        break;
                }

                return true;
            }
        });
    }

    /**
     * Uses the default thread mode, so it runs on the posting thread instead of being moved to the
     * main thread as the other subscribers are.
     */
    @Subscribe
    public void onLanrarexNameRead(OnLanrarexNameRead event) {

        if (!isAdded()) {
            return;
        }
        deviceName.setText("" + event.name);
    }


    /**
     * Reloads the picture from storage instead of reading it from the event, so it shows whatever
     * was last saved.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProfilePictureUpdateEvent(OnProfilePictureUpdateEvent event) {
        if (!isAdded()) {
            return;
        }
        Log.i(TAG, "on picture update event");
        Bitmap bitmap = Utilities.loadProfileImageFromStorage(getActivity());
        if (bitmap != null) {
            profileImg.setImageBitmap(bitmap);
        } else {
            Log.i(TAG, "profile bitmap is null");
            profileImg.setImageResource(R.drawable.generic_placeholder_small);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBatteryLifeChangedEvent(BatteryLifeChangedEvent event) {
        if (!isAdded()) {
            return;
        }
        Utilities.setRemoteState(event, toolbar, getActivity());
    }


    /**
     * Acts only when startedOtaFromMe is set, and clears the flag before starting, so a second
     * event for the same request is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnOtaStartEvent(OnStartOtaEvent event) {
        if (!isAdded()) {
            return;
        }
        if (startedOtaFromMe) {
            Log.i(TAG, "on start ota");
            startedOtaFromMe = false;
            startActualOta(event.bluetoothDevice);
        }
    }

    /**
     * Builds a DFU starter for the given device and keeps the bond. A non-null hardCodedOtaPath
     * selects the bundled raw resource. Otherwise update.zip must exist in the app's ota_files
     * directory, or the spinner is hidden and a toast asks the user to try again. hardCodedOtaPath
     * is cleared on that missing-file return and at the end.
     */
    void startActualOta(BluetoothDevice bluetoothDevice) {

        if (!isAdded()) {
            return;
        }

        Log.i(TAG, "going to start actual ota");

        boolean isHardCoded = hardCodedOtaPath != null;

        final DfuServiceInitiator starter = new DfuServiceInitiator(bluetoothDevice.getAddress())
                .setDeviceName(bluetoothDevice.getName())
                .setKeepBond(true);
        File path = new File(getActivity().getFilesDir() + "/ota_files/update.zip");
        Log.i(TAG, "file path is " + path.getAbsolutePath());
        if (!path.exists() && !isHardCoded) {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(getActivity(), "No ota file found for now. Please try again!", Toast.LENGTH_SHORT).show();
            hardCodedOtaPath = null;
            return;
        }
        try {
            if (isHardCoded) {
                starter.setZip(R.raw.lanrarex_6_0_62);
            } else {
                starter.setZip(Uri.fromFile(path), path.getAbsolutePath());
            }

            Log.i(TAG, "going to start OTA NOW");
            // start hands the job to DfuService. Progress and results come back only through
            // mDfuProgressListener.
            starter.start(getActivity(), DfuService.class);
        } catch (Exception e) {
            Log.i(TAG, "in exception dfu ota");
            e.printStackTrace();

            progressBar.setVisibility(View.GONE);
        }
        hardCodedOtaPath = null;
    }

    /**
     * Logs out only after confirmation, through logoutApi.
     */
    @OnClick(R.id.logout)
    void logout() {

        new AlertDialog.Builder(getActivity())
                .setTitle("Logout")
                .setMessage("Are you sure you want to logout?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        logoutApi();
                    }
                })
                .setNegativeButton(android.R.string.no, null).show();
    }

    /**
     * Signs out on the backend with the auth and Firebase tokens. On a status below 400 it reads
     * the chat user record and removes this device's token, sending an empty list when no record
     * exists, with the flag true. It then clears local state, saves the MVP flag as true and
     * returns to LandingPageActivity. A status of 400 or more shows the error toast.
     */
    private void logoutApi() {

        progressBar.setVisibility(View.VISIBLE);
        String firebaseToken = SharedPrefUtils.getFirebaseUserToken(getActivity());
        SignOutParam params = new SignOutParam(Utilities.getAuthToken(getActivity()), firebaseToken);
        ApiFactory.getInstance().signOut(params, new Callback<ForgetPasswordResult>() {
            @Override
            public void success(ForgetPasswordResult forgetPasswordResult, Response response) {

                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                if (response.getStatus() < 400) {
                    // Local logout and navigation wait for this record read to succeed; they run
                    // only inside the success listener.
                    chatRoomRepository.getMyUserFromServer(getActivity(), new OnSuccessListener<DocumentSnapshot>() {
                        @Override
                        public void onSuccess(DocumentSnapshot documentSnapshot) {
                            FirebaseChatUserWithToken myUser = documentSnapshot.toObject(FirebaseChatUserWithToken.class);
                            List<String> myTokens = new ArrayList<>();
                            String token = SharedPrefUtils.getFirebaseUserToken(getActivity());
                            Log.i(TAG, "my user is " + myUser);
                            if (myUser != null) {
                                myTokens = FirebaseChatUtils.checkAndDeleteMyToken(myUser.getTokens(), token);
                            }
                            chatRoomRepository.sendUserDataToServer(getActivity(), myTokens, true);

                            Utilities.logout(getActivity(), true);
                            Utilities.saveIsOnMVP(getActivity(), true);
                            Intent intent = new Intent(getActivity(), LandingPageActivity.class);
                            startActivity(intent);
                            getActivity().finish();

                        }
                    });
                } else {
                    Utilities.showErrorToast(getActivity());
                }

            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                Utilities.showErrorToast(getActivity());
            }
        });
    }

    /**
     * Opens the feedback form in whatever app handles ACTION_VIEW for that address.
     */
    @OnClick(R.id.sendFeedbackLayout)
    void sendFeedbackLayout() {

        Bundle params = new Bundle();
        params.putString("email", Utilities.getAnalyticsEmail(getActivity()));
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.logEvent("More_Profile_Help_ShareYourFeedback_Clik", params);

        String url = "https://docs.google.com/forms/d/e/1FAIpQLSdErKmWnP8dnI3MeJ7J_z99A-j3i4A_bK6gzefsVSP9DA6YJw/viewform";
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);

    }

    @OnClick(R.id.technicalSupport)
    void technicalSupport() {
        Bundle params = new Bundle();
        params.putString("email", Utilities.getAnalyticsEmail(getActivity()));
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.logEvent("More_Profile_Help_FAQ_LiveChat_Click", params);

        Intent i = new Intent(getActivity(), HelpActivity.class);
        startActivity(i);
    }

    @OnClick(R.id.passwordLayout)
    void passwordLayout() {
        Bundle params = new Bundle();
        params.putString("email", Utilities.getAnalyticsEmail(getActivity()));
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.logEvent("More_Profile_ChangePassword_Click", params);

        Bundle args = new Bundle();
        // layout_Type 1 opens EditProfileFragment for the password; profileLayout passes 2 for the
        // profile.
        args.putInt("layout_Type", 1);
        push(new EditProfileFragment(), args);

    }

    @OnClick(R.id.profileLayout)
    void profileLayout() {

        Bundle params = new Bundle();
        params.putString("email", Utilities.getAnalyticsEmail(getActivity()));
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.logEvent("More_Profile_EditProfile_Click", params);

        Bundle args = new Bundle();
        args.putInt("layout_Type", 2);
        push(new EditProfileFragment(), args);
    }

    @OnClick(R.id.userNameLayout)
    void userNameLayout() {
    }

    @OnClick(R.id.legalLayout)
    void legalLayout() {

        Bundle params = new Bundle();
        params.putString("email", Utilities.getAnalyticsEmail(getActivity()));
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.logEvent("More_Profile_Help_Legal_Click", params);

        Bundle args = new Bundle();
        // PoliciesFragment is shared with whatsNewLayoutClicked, which passes isLegal false.
        args.putBoolean("isLegal", true);
        push(new PoliciesFragment(), args);
    }

    @OnClick(R.id.whatsNewLayout)
    void whatsNewLayoutClicked() {

        Bundle params = new Bundle();
        params.putString("email", Utilities.getAnalyticsEmail(getActivity()));
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.logEvent("More_Profile_Help_WhatsNew_Click", params);

        Bundle args = new Bundle();
        args.putBoolean("isLegal", false);
        push(new PoliciesFragment(), args);
    }

    @OnClick(R.id.videoLayout)
    void videoClicked() {

        Bundle params = new Bundle();
        params.putString("email", Utilities.getAnalyticsEmail(getActivity()));
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.logEvent("More_Profile_Help_IntroVideos_Click", params);

        push(new VideoIntroductionFragment(), null);
    }

    /**
     * Builds a mailto URI with the subject inserted as given and an empty body, then lets the
     * system pick a mail app.
     */
    void openEmailApps(String email, String subject) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("mailto:" + email + "?subject=" + subject + "&body="));
        startActivity(intent);

    }

    /**
     * Runs once the device data has been read. It refreshes the habit, name, update flag,
     * firmware, arrow, unlocked row and toolbar, calling setFirmwareText after checkForUpdates so
     * the flag it reads is current.
     */
    @Override
    public void onDoneReading() {

        Log.i(TAG, "on done reading");
        setHabitName();
        ServiceCallbackRegistrar.getInstance().readCharacteristics(LanrarexGattAttributes.Device_Name_UUID);
        checkForUpdates();
        setFirmwareText();
        showHideMyDeviceArrow();

        if (ServiceCallbackRegistrar.getInstance().isConnected()) {
            if (Utilities.isShockClock(getActivity())) {
                unlockedLayout.setVisibility(View.GONE);
            } else {
                unlockedLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (!Utilities.getIsEverLanrarexConnected(getActivity())) {

                if (Utilities.getIsShockClockInOnboarding(getActivity())) {
                    unlockedLayout.setVisibility(View.GONE);
                } else {
                    unlockedLayout.setVisibility(View.VISIBLE);
                }

            } else {
                unlockedLayout.setVisibility(View.VISIBLE);
            }
        }
        Utilities.setRemoteState(new BatteryLifeChangedEvent(Utilities.getLastBatteryLevel(getActivity()), ServiceCallbackRegistrar.getInstance().isConnected()), toolbar, getActivity());
    }

    @OnClick(R.id.manageSubscriptionLayout)
    void openManageSubscriptions() {
        push(new ManageSubscriptionsFragment(), null);
    }

    /**
     * Resets the habit and firmware rows, then picks the device prompt: tap-to-connect when any
     * device has ever been connected, otherwise connect-or-get-a-device.
     */
    void disconnected() {
        setHabitName();
        setFirmwareText();

        if (Utilities.getIsEverAnyLanrarexConnected(getActivity())) {
            deviceName.setText(getString(R.string.tap_to_connect_string));
        } else {
            deviceName.setText(getString(R.string.connect_or_get_a_device));

        }


    }

    /**
     * The switch runs through runOnUiThread because it changes views. States 0, 1 and 2 reset the
     * rows through disconnected, and only 0 also refreshes the device arrow and hard reset row.
     * Every other state except 5 is ignored.
     */
    @Override
    public void onServiceStateChanged(int newState) {

        if (!isAdded()) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (newState) {
                    case 0:
                        disconnected();
                        showHideMyDeviceArrow();
                        break;
                    case 1:
                    case 2:
                        disconnected();

                        break;
                    // The name is replaced only when checkIfDeviceIsLanrarexS is true.
                    case 5:
                        if (ServiceCallbackRegistrar.getInstance().checkIfDeviceIsLanrarexS()) {
                            deviceName.setText(ServiceCallbackRegistrar.getInstance().getLanrarex2Name());
                        }
                        break;
                }
            }
        });
    }

    /**
     * Can run when views aren't bound or the fragment isn't attached, hence the null checks on
     * channelId, the activity and profileImg. Unlike onResume, it keeps the old picture when no
     * stored image loads.
     */
    @Override
    public void onFragmentVisible() {

        setHabitName();

        if (channelId != null) channelId.setText("" + Utilities.getChannelId(getActivity()));

        if (getActivity() != null) {
            Bitmap bitmap = Utilities.loadProfileImageFromStorage(getActivity());
            if (profileImg != null && bitmap != null) {
                profileImg.setImageBitmap(bitmap);
            }
        }
    }


    /**
     * Registered in onResume and removed in onDestroy. It drives progressOta and the spinner for
     * the DFU started by startActualOta.
     */
    private final DfuProgressListener mDfuProgressListener = new DfuProgressListenerAdapter() {

        @Override
        public void onDeviceConnecting(final String deviceAddress) {
            Log.i(TAG, "on connecting device");
        }

        @Override
        public void onDfuProcessStarting(final String deviceAddress) {

            if (!isAdded()) {
                return;
            }
            Log.i(TAG, "on processing starting");
            // Set up on each DFU start as a horizontal, determinate bar with maximum 100, which
            // matches the percent values passed to onProgressChanged.
            progressOta.setMessage("Performing OTA..");
            progressOta.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressOta.setIndeterminate(false);
            progressOta.setMax(100);
            progressOta.show();
        }

        @Override
        public void onProgressChanged(final String deviceAddress, final int percent, final float speed, final float avgSpeed, final int currentPart, final int partsTotal) {
            super.onProgressChanged(deviceAddress, percent, speed, avgSpeed, currentPart, partsTotal);
            if (!isAdded()) {
                return;
            }

            Log.i(TAG, "on progress changed. percent " + percent + ", parts total: " + partsTotal + ", current: " + currentPart);
            // The new percent is applied on the UI thread, since it changes the dialog.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressOta.setProgress(percent);
                }
            });
        }

        @Override
        public void onDfuCompleted(final String deviceAddress) {
            super.onDfuCompleted(deviceAddress);

            if (!isAdded()) {
                return;
            }

            Log.i(TAG, "on dfu completed");
            progressBar.setVisibility(View.GONE);
            progressOta.dismiss();
        }

        @Override
        public void onError(final String deviceAddress, final int error, final int errorType, final String message) {
            super.onError(deviceAddress, error, errorType, message);
            Log.i(TAG, "on dfu error " + message);
            // Both indicators are closed on any DFU error; the message is only logged.
            progressBar.setVisibility(View.GONE);
            progressOta.dismiss();
        }
    };

    /**
     * These callbacks and the ones below have empty bodies, so those events change nothing on this
     * screen.
     */
    @Override
    public void onEnableSleepTrackingResult(boolean success) {

    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onFailure(String reason) {

    }

    @Override
    public void progressBarIndicator(boolean show, String reason) {

    }

    @Override
    public void onPercentageUpdate(int percentage, String text) {

    }

    @Override
    public void onReadingZapLogData(boolean start, boolean isSuccess) {

    }

    @Override
    public void onReadingSleepTrackingData(boolean isFirstTime, boolean isSuccess) {

    }

    @Override
    public void onAlarmStateChanged(final int index, final int alarmHour, final int alarmMinute, final int daysBit, final byte[] ringName) {
    }


    /**
     * Kept as a field so the disconnected branch can detach it and reattach the same instance
     * through this. When connected, it changes the shared settings object in place, sends it with
     * the byte 4, and logs LightSleep_On or LightSleep_Off.
     */
    CompoundButton.OnCheckedChangeListener lightSleepCheckChanged = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            if (ServiceCallbackRegistrar.getInstance().isConnected()) {
                LanrarexSettings lanrarexSettings = ServiceCallbackRegistrar.getInstance().getLanrarexSettingObj();
                lanrarexSettings.setLightSleep(isChecked);

                ServiceCallbackRegistrar.getInstance().takeHandMovementAndDoubleClickActionNew((byte) 4, lanrarexSettings);

                Bundle params = new Bundle();
                params.putString("email", Utilities.getAnalyticsEmail(getActivity()));
                if (isChecked) {
                    FirebaseAnalytics.getInstance(getActivity()).logEvent("LightSleep_On", params);
                } else {
                    FirebaseAnalytics.getInstance(getActivity()).logEvent("LightSleep_Off", params);
                }
            } else {
                // not connected: revert the switch without re-triggering this listener
                lightSleepSwitch.setOnCheckedChangeListener(null);
                lightSleepSwitch.setChecked(!isChecked);
                lightSleepSwitch.setOnCheckedChangeListener(this);

            }

        }
    };

    @OnClick(R.id.factoryFirmwareLayout)
    void setFactoryFirmwareLayout() {
        // onDone runs only after the user confirms. A disconnected device gets a toast and no
        // update.
        new ConfirmationDialog("Do you want to upgrade your Lanrarex's firmware to 6.0.62?", requireActivity(), new DoneDialogInterface() {
            @Override
            public void onDone() {
                if (ServiceCallbackRegistrar.getInstance().isConnected()) {
                    // The upgrade is offered only when compareFirmwareVersionsForLanrarex2 rejects
                    // the stored firmware against 6.0.62. When it accepts, the user only gets a
                    // toast.
                    if (!Utilities.compareFirmwareVersionsForLanrarex2(Utilities.getFirmwareVersion(requireActivity()), "6.0.62")) {
                        Bundle params = new Bundle();
                        params.putString("email", Utilities.getAnalyticsEmail(getActivity()));
                        params.putString("last_firmware", Utilities.getFirmwareVersion(getActivity()));
                        params.putString("mac_address", Utilities.getSerialNumber(getActivity()));
                        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                        mFirebaseAnalytics.logEvent("Upgraded_to_6_0_62", params);
                        // hardCodedOtaPath is read only by startActualOta. That method is reached
                        // through the checkIfDeviceIsLanrarexS branch of ota(), via OnStartOtaEvent.
                        hardCodedOtaPath = "R.raw.lanrarex_6_0_62.zip";
                        // For a connected device where checkIfDeviceIsLanrarexS is true, ota takes
                        // its DFU branch. Otherwise its other branch clears hardCodedOtaPath and
                        // opens OtaNewFlowActivity.
                        ota();
                    } else {
                        Toast.makeText(requireActivity(), "You already have base or greater than Factory Firmware version.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(requireActivity(), "Connect your device first", Toast.LENGTH_SHORT).show();

                }

            }
        }).create();
    }
}
