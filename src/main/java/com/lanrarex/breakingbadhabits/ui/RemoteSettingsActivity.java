/*
 * Runs the settings screen for a connected zap device: zap count and strength, the hand-movement
 * and double-tap modes with a left or right side, a battery gauge, the firmware label, and the OTA
 * and upgrade prompts. Device data arrives as local broadcasts handled by the anonymous receivers,
 * and commands go out through the ServiceCallbackRegistrar singleton, with choices also persisted
 * through Utilities. The receivers chain reads: the delayed battery read in onCreate leads to a
 * SHOCK read, and a shock status that is not a notification leads to a hand-movement read, whose
 * broadcast refreshes the overlay and the switches. isConnected is set only by
 * onServiceStateChanged and gates saving and the feature overlay, while updateStatus decides what
 * tapping the update text does. Views must be bound before any receiver or callback runs, so
 * onCreate binds first and onDestroy unregisters everything it registered.
 */
package com.lanrarex.breakingbadhabits.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.LatoRegularButton;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.LanrarexGattAttributes;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.UpgradeResponse;
import com.lanrarex.breakingbadhabits.background.BluetoothLeService;
import com.lanrarex.breakingbadhabits.background.ConnectionStateInterface;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements ConnectionStateInterface to receive connection and alarm events; only the connection
 * and alarm callbacks do work here. The activity itself is the checked-change listener for the
 * hand-movement and double-tap switches, while the show-when-disconnected switch gets its own
 * listener.
 */
public class RemoteSettingsActivity extends AppCompatActivity implements ConnectionStateInterface, CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.deviceName)
    LatoRegularTextView deviceName;
    @BindView(R.id.zapCountPercent)
    LatoRegularTextView zapCount;
    @BindView(R.id.zapStrengthPercent)
    LatoRegularTextView zapPercentage;
    @BindView(R.id.featuresContainer)
    RelativeLayout featureLayout;
    @BindView(R.id.features_overlay)
    RelativeLayout featuresOverLay;
    @BindView(R.id.update_text)
    LatoRegularTextView updateText;
    @BindView(R.id.buttonContainer)
    RelativeLayout buttonLayout;
    @BindView(R.id.remote_purchase_progressBar)
    ProgressBar purchaseProgressBar;
    @BindView(R.id.battery)
    ImageView batteryIndicatorImage;
    @BindView(R.id.doubleTap_switch)
    Switch doubleClickSwitch;
    @BindView(R.id.handMovment_switch)
    Switch handMovementSwitch;
    @BindView(R.id.hd_left)
    ImageButton handDetectionLeft;
    @BindView(R.id.hd_right)
    ImageButton handDetectionRight;
    @BindView(R.id.connectionSettings)
    ImageView connectionIndicator;
    @BindView(R.id.showWhenDisconnectedHelp)
    View showWhenDisconnectedHelp;

    @BindView(R.id.firmware_version)
    LatoRegularTextView firmware;
    @BindView(R.id.ota_btn)
    LatoRegularButton otaButton;
    /**
     * This switch is not routed through onCheckedChanged; handMovementAndDoubleTapSwitches gives
     * it a separate listener that starts or stops the service.
     */
    @BindView(R.id.showWhenDisconnected_switch)
    Switch showWhenDisconnectedSwitch;

    /**
     * Stays false until onServiceStateChanged reports state 5, and goes back to false on states 0,
     * 1 and 2; saving, the resend in the hand-movement receiver and the overlay all depend on it.
     */
    boolean isConnected;
    /**
     * These action and extra names must match what the senders use exactly, because
     * LocalBroadcastManager matches IntentFilter actions by string equality.
     */
    public static final String BATTERY_LEVEL = "battery_level";
    public static final String BATTERY_LEVEL_BROADCAST = "battery-level-broadcast";
    public static final String CONNECT_LANRAREX_BROADCAST = "connect-lanrarex-broadcast";
    public static final String SHOCK_CLOCK_UPDATE_BROADCAST_VALUE = "shock_clock_update_value";
    public static final String SHOCK_CLOCK_UPDATE_COMPLETE_BROADCAST = "shock_clock_update_broadcast";
    public static final String HAND_MOVEMENT_BROADCAST = "hand-movement-broadcast";
    public static final String HAND_MOVEMENT_VALUE = "hand_movement_value";
    public static final String TAG = "remote-Setting";
    public static final int SHOCK_CLOCK_NOT_UPGRADE_VALUE = 128;
    /**
     * Shown as the zap count. The plus and minus buttons keep it between 1 and 5, and onCreate
     * replaces this default with the stored value.
     */
    int zapCountValue = 1;
    /**
     * Zap strength in percent, stepped by 10 by the buttons; onCreate replaces this default with
     * the stored remote value.
     */
    int zapStrengthValue = 50;
    /**
     * Decides what startUpdate does: 3 only logs, 1 starts the shock clock update, 2 opens
     * UpgradeActivity. showHideOverLay resets it to 3, and updateText sets 1 or 2 after the server
     * check.
     */
    int updateStatus = 3;


    private BroadcastReceiver mMessageReceiverFirmware = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores the intent's extras and re-reads the version that Utilities has stored.
            firmware.setText("Firmware : " + Utilities.getFirmwareVersion(RemoteSettingsActivity.this));
        }
    };

    private BroadcastReceiver mMessageReceiverDeviceName = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "device_name" extra gives null here, and the string concatenation below
            // turns it into text rather than throwing.
            String deviceNameValue = intent.getStringExtra("device_name");
            deviceName.setText("" + deviceNameValue);
            String firmwareValue = Utilities.getFirmwareVersion(RemoteSettingsActivity.this);
            // Alarm-only firmware uses the A-prefixed threshold and skips shock clock devices;
            // other firmware only needs the comparison with "2.4.71" to pass. Only a passing
            // comparison turns on zap value notifications, which later arrive as shock-status
            // broadcasts.
            if (Utilities.checkIfFirmwareIsAlarmOnly(firmwareValue)) {
                if (Utilities.compareFirmwareVersions(firmwareValue, "A4.4.78")) {
                    if (!Utilities.isShockClock(RemoteSettingsActivity.this))
                        ServiceCallbackRegistrar.getInstance().enableZapValueNotification();
                }
            } else {
                if (Utilities.compareFirmwareVersions(firmwareValue, "2.4.71")) {
                    ServiceCallbackRegistrar.getInstance().enableZapValueNotification();
                }
            }
        }
    };
    private BroadcastReceiver mMessageReceiverShockClockUpdate = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Hides the spinner that startUpdate showed when status 1 started the update, whatever
            // the result.
            purchaseProgressBar.setVisibility(View.GONE);
            // A true extra gives two toasts, up to date and reconnecting; a missing extra defaults
            // to false and is shown as a failure.
            if (intent.getBooleanExtra(SHOCK_CLOCK_UPDATE_BROADCAST_VALUE, false)) {
                Toast.makeText(RemoteSettingsActivity.this, getString(R.string.lanrarex_is_upto_date_now), Toast.LENGTH_SHORT).show();
                Toast.makeText(RemoteSettingsActivity.this, getString(R.string.reconnecting), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(RemoteSettingsActivity.this, getString(R.string.try_again_later), Toast.LENGTH_SHORT).show();
            }
        }
    };
    private BroadcastReceiver mMessageReceiveShockStatus = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int count = intent.getIntExtra("shock-count-", 1);
            int strength = intent.getIntExtra("shock-btn-strength", 0);
            // Defaults to true, so an intent without this extra counts as a notification and
            // triggers no follow-up read.
            boolean isnotifiction = intent.getBooleanExtra("shock-is_notification", true);
            int strengthValue = 0;
            int countValue = 0;
            // Only zero is coerced: a count of 0 becomes 1 and a count of 3 stays 3, so the
            // display never shows zero.
            if (count != 0) {
                countValue = count;
            } else {
                countValue = 1;
            }
            zapCountValue = countValue;
            // Converts the raw strength byte to a percent using the static helper on
            // DeprecatedRemoteActivity, then shows and stores both values.
            strengthValue = DeprecatedRemoteActivity.getStrengthValueInPercent(strength);
            zapStrengthValue = strengthValue;
            Log.i(TAG, "zap " + zapStrengthValue + ":" + zapCountValue);
            updateZapCount();
            updateZapStrength();
            Utilities.saveStimulusCountRemote(RemoteSettingsActivity.this, zapCountValue);
            Utilities.saveStimulusDeviceValue(RemoteSettingsActivity.this, zapStrengthValue);
            // A status that was read rather than notified continues the chain by reading the
            // hand-movement characteristic, whose answer reaches mMessageReceiverHandAndDoubleTap.
            if (!isnotifiction) {
                ServiceCallbackRegistrar.getInstance().readCharacteristics(LanrarexGattAttributes.CHARACTER_HAND_MOVEMENT);

            } else {
                Log.i(TAG, "is notification");
            }
        }
    };
    private BroadcastReceiver mMessageReceiverHandAndDoubleTap = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Recomputes the overlay first, because this broadcast is the first point in the read
            // chain that follows a connection.
            showHideOverLay();
            // While connected, resends the current count and strength with a SAVE action, using
            // the same arguments as the save button.
            if (isConnected)
                ServiceCallbackRegistrar.getInstance().takeAction(1, zapCountValue, 640, 640, zapStrengthValue, BluetoothLeService.DeviceActionType.SAVE, false);
            int value = intent.getIntExtra(HAND_MOVEMENT_VALUE, 0);
            Log.i("TEST_", "value in hand movement is " + value);
            // The switches are updated 400 ms later on the main looper; the captured value is
            // effectively final, so the Runnable may read it.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Listeners are detached so the setChecked calls below do not reach
                    // onCheckedChanged and send the same mode straight back to the device. They
                    // are reattached after the chain, even for values that match no branch.
                    doubleClickSwitch.setOnCheckedChangeListener(null);
                    handMovementSwitch.setOnCheckedChangeListener(null);
                    // The values map to switch states: 4 both off, 6 double tap only, 5 and 7 hand
                    // movement with the right side, 21 and 23 hand movement with the left side (7
                    // and 23 with double tap). The icons are dimmed to 0.5 only when hand movement
                    // is off. Only the two switch flags are persisted here; the side is shown just
                    // through the button images.
                    if (value == 4) {
                        doubleClickSwitch.setChecked(false);
                        handMovementSwitch.setChecked(false);

                        handDetectionLeft.setBackground(getResources().getDrawable(R.drawable.hd_gray_left));
                        handDetectionRight.setBackground(getResources().getDrawable(R.drawable.hd_yellow_right));
                        handDetectionRight.setAlpha((float) .5);
                        handDetectionLeft.setAlpha((float) .5);
                        Utilities.saveDoubleClickDetail(RemoteSettingsActivity.this, false);
                        Utilities.saveHandMovementDetail(RemoteSettingsActivity.this, false);

                    } else if (value == 5) {
                        doubleClickSwitch.setChecked(false);
                        handMovementSwitch.setChecked(true);
                        handDetectionRight.setBackground(getResources().getDrawable(R.drawable.hd_yellow_right));
                        handDetectionLeft.setBackground(getResources().getDrawable(R.drawable.hd_gray_left));
                        handDetectionRight.setAlpha((float) 1);
                        handDetectionLeft.setAlpha((float) 1);
                        Utilities.saveDoubleClickDetail(RemoteSettingsActivity.this, false);
                        Utilities.saveHandMovementDetail(RemoteSettingsActivity.this, true);

                    } else if (value == 7) {
                        doubleClickSwitch.setChecked(true);
                        handMovementSwitch.setChecked(true);
                        handDetectionRight.setBackground(getResources().getDrawable(R.drawable.hd_yellow_right));
                        handDetectionLeft.setBackground(getResources().getDrawable(R.drawable.hd_gray_left));
                        handDetectionRight.setAlpha((float) 1);
                        handDetectionLeft.setAlpha((float) 1);
                        Utilities.saveDoubleClickDetail(RemoteSettingsActivity.this, true);
                        Utilities.saveHandMovementDetail(RemoteSettingsActivity.this, true);

                    } else if (value == 21) {
                        doubleClickSwitch.setChecked(false);
                        handMovementSwitch.setChecked(true);
                        handDetectionRight.setBackground(getResources().getDrawable(R.drawable.hd_gray_right));
                        handDetectionLeft.setBackground(getResources().getDrawable(R.drawable.hd_yellow_left));
                        handDetectionRight.setAlpha((float) 1);
                        handDetectionLeft.setAlpha((float) 1);
                        Utilities.saveDoubleClickDetail(RemoteSettingsActivity.this, false);
                        Utilities.saveHandMovementDetail(RemoteSettingsActivity.this, true);

                    } else if (value == 23) {
                        doubleClickSwitch.setChecked(true);
                        handMovementSwitch.setChecked(true);
                        handDetectionRight.setBackground(getResources().getDrawable(R.drawable.hd_gray_right));
                        handDetectionLeft.setBackground(getResources().getDrawable(R.drawable.hd_yellow_left));
                        handDetectionRight.setAlpha((float) 1);
                        handDetectionLeft.setAlpha((float) 1);
                        Utilities.saveDoubleClickDetail(RemoteSettingsActivity.this, true);
                        Utilities.saveHandMovementDetail(RemoteSettingsActivity.this, true);

                    } else if (value == 6) {
                        doubleClickSwitch.setChecked(true);
                        handMovementSwitch.setChecked(false);
                        handDetectionRight.setBackground(getResources().getDrawable(R.drawable.hd_yellow_right));
                        handDetectionLeft.setBackground(getResources().getDrawable(R.drawable.hd_gray_left));
                        handDetectionRight.setAlpha((float) .5);
                        handDetectionLeft.setAlpha((float) .5);
                        Utilities.saveDoubleClickDetail(RemoteSettingsActivity.this, true);
                        Utilities.saveHandMovementDetail(RemoteSettingsActivity.this, false);

                    }
                    doubleClickSwitch.setOnCheckedChangeListener(RemoteSettingsActivity.this);
                    handMovementSwitch.setOnCheckedChangeListener(RemoteSettingsActivity.this);

                }
            }, 400);
        }
    };
    private BroadcastReceiver mMessageReceiverBattery = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 0 and shows the empty battery image. The SHOCK read that
            // follows continues the chain into mMessageReceiveShockStatus.
            int batteryLevelValue = intent.getIntExtra(BATTERY_LEVEL, 0);
            setBatteryIndicatorAcordingToLevel(batteryLevelValue);
            ServiceCallbackRegistrar.getInstance().readCharacteristics(LanrarexGattAttributes.SHOCK);
        }
    };


    @OnClick(R.id.ota_btn)
    public void openOta() {
        // Finishing means leaving OtaActivity does not return to this screen, and its receivers
        // are released in onDestroy.
        startActivity(new Intent(RemoteSettingsActivity.this, OtaActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before registering receivers, because any receiver that fires writes
        // to the bound views.
        setContentView(R.layout.activity_remote_settings);
        ButterKnife.bind(this);

        // Six receivers are registered here and the same six are unregistered in onDestroy;
        // LocalBroadcastManager delivers only broadcasts sent inside this process.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiverBattery,
                new IntentFilter(BATTERY_LEVEL_BROADCAST));
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiverHandAndDoubleTap,
                new IntentFilter(HAND_MOVEMENT_BROADCAST));
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiveShockStatus,
                new IntentFilter("shock-status-broadcast"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiverFirmware,
                new IntentFilter("firmware-version-broadcast"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiverDeviceName,
                new IntentFilter("device-name-broadcast"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiverShockClockUpdate,
                new IntentFilter(SHOCK_CLOCK_UPDATE_COMPLETE_BROADCAST));
        firmware.setText("Firmware : " + Utilities.getFirmwareVersion(RemoteSettingsActivity.this));
        // Loads the stored count and strength into the fields; the text views show them only after
        // updateZapCount or updateZapStrength runs, from a button or a shock status.
        zapCountValue = Utilities.getStimulusCountRemote(RemoteSettingsActivity.this);
        zapStrengthValue = Utilities.getZapRemoteValue(RemoteSettingsActivity.this);
        handMovementAndDoubleTapSwitches();
        ServiceCallbackRegistrar.getInstance().writeBatteryPoolingPeriod(1);
        // After 500 ms, reads the battery level characteristic. That read starts the battery,
        // shock and hand-movement chain of receivers.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ServiceCallbackRegistrar.getInstance().readCharacteristics(LanrarexGattAttributes.BATTERY_LEVEL_CHARACTERISTIC);
            }
        }, 500);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                String firmwareValue = Utilities.getFirmwareVersion(RemoteSettingsActivity.this);
                String serverFirmwareValue = Utilities.getServerFirmwareVersion(RemoteSettingsActivity.this);
                // The OTA button is hidden when no server version is stored or when the comparison
                // of the device firmware with the server version returns true, and shown
                // otherwise. For example, an empty server version hides it no matter what the
                // device reports.
                if (serverFirmwareValue.isEmpty() || Utilities.compareFirmwareVersions(firmwareValue, serverFirmwareValue))
                    otaButton.setVisibility(View.GONE);
                else otaButton.setVisibility(View.VISIBLE);
            }
        }, 500);
        // The callback is registered before requestState, so this activity is already listening
        // when the current state is reported to onServiceStateChanged.
        ServiceCallbackRegistrar.getInstance().registerConnectionStateCallback(RemoteSettingsActivity.this);
        ServiceCallbackRegistrar.getInstance().requestState();

    }

    private void showHideOverLay() {
        // The overlay starts out visible for shock clock firmware or when disconnected, and the
        // inner branches may remove it again. Connected non-shock-clock firmware goes to the else
        // branch and is checked against "2.4.74" instead.
        if (Utilities.isFirmwareShockClock(Utilities.getFirmwareVersion(RemoteSettingsActivity.this)) || !isConnected) {
            featureLayout.setEnabled(false);
            buttonLayout.setAlpha((float) 0.4);
            featuresOverLay.setVisibility(View.VISIBLE);
            if (isConnected) {

                // When the comparison with "A4.4.78" fails, the features stay blocked with the
                // update prompt, and updateStatus 3 makes tapping the prompt do nothing.
                if (!Utilities.compareFirmwareVersions(Utilities.getFirmwareVersion(RemoteSettingsActivity.this), "A4.4.78")) {
                    featureLayout.setEnabled(false);
                    buttonLayout.setAlpha((float) 0.4);
                    featuresOverLay.setVisibility(View.VISIBLE);
                    updateStatus = 3;
                    updateText.setBackgroundResource(R.color.transparent);
                    updateText.setText(getString(R.string.update_to_use_this_feature));
                } else {
                    // A shock clock device keeps the overlay and shows the spinner while the
                    // server is asked about its upgrade. The result arrives later and sets the
                    // prompt text and updateStatus through updateText.
                    if (Utilities.isShockClock(RemoteSettingsActivity.this)) {
                        purchaseProgressBar.setVisibility(View.VISIBLE);
                        CheckIfUserIsUpgradedOrNot(RemoteSettingsActivity.this);
                    } else {
                        featureLayout.setAlpha(1);
                        featureLayout.setEnabled(true);
                        buttonLayout.setEnabled(true);
                        buttonLayout.setAlpha(1);
                        featuresOverLay.setVisibility(View.GONE);
                    }
                }
            } else {
                // When disconnected, the prompt asks the user to pair, and updateStatus 3 keeps
                // startUpdate inactive.
                updateStatus = 3;
                updateText.setBackgroundResource(R.color.transparent);
                updateText.setText(getString(R.string.pair_to_use_feature));
            }
        } else {
            if (!Utilities.compareFirmwareVersions(Utilities.getFirmwareVersion(RemoteSettingsActivity.this), "2.4.74")) {
                featureLayout.setEnabled(false);
                buttonLayout.setAlpha((float) 0.4);
                featuresOverLay.setVisibility(View.VISIBLE);
                updateStatus = 3;
                updateText.setBackgroundResource(R.color.transparent);
                updateText.setText(getString(R.string.update_to_use_this_feature));
            } else {
                featureLayout.setAlpha(1);
                featureLayout.setEnabled(true);
                buttonLayout.setEnabled(true);
                buttonLayout.setAlpha(1);
                featuresOverLay.setVisibility(View.GONE);

            }
        }

    }

    public void handMovementAndDoubleTapSwitches() {
        // Listeners are removed while restoring stored states, so restoring does not send mode
        // commands to the device.
        handMovementSwitch.setOnCheckedChangeListener(null);

        if (Utilities.getHandMovementDetail(this)) {
            handMovementSwitch.setChecked(true);
            handDetectionLeft.setAlpha(1);
            handDetectionRight.setAlpha(1);
        } else {
            handDetectionLeft.setAlpha((float) 0.5);
            handDetectionRight.setAlpha((float) 0.5);
            handMovementSwitch.setChecked(false);
        }

        doubleClickSwitch.setOnCheckedChangeListener(null);
        if (Utilities.getDoubleClickDetail(this)) doubleClickSwitch.setChecked(true);
        else doubleClickSwitch.setChecked(false);

        // The stored side chooses which button shows the yellow image. enableDoubleTap,
        // disableDoubleTap and enableHandDetection later read the left button's image to pick the
        // left or right code.
        if (Utilities.getIsHandDetectionLeftOn(this)) {
            handDetectionRight.setBackground(getResources().getDrawable(R.drawable.hd_gray_right));
            handDetectionLeft.setBackground(getResources().getDrawable(R.drawable.hd_yellow_left));
        } else {
            handDetectionRight.setBackground(getResources().getDrawable(R.drawable.hd_yellow_right));
            handDetectionLeft.setBackground(getResources().getDrawable(R.drawable.hd_gray_left));
        }
        handMovementSwitch.setOnCheckedChangeListener(this);
        doubleClickSwitch.setOnCheckedChangeListener(this);
        // Asks for the device name; the answer reaches mMessageReceiverDeviceName, which may
        // enable zap value notifications.
        ServiceCallbackRegistrar.getInstance().readCharacteristics(LanrarexGattAttributes.Device_Name_UUID);
        // The stored value is applied before the listener is attached, so restoring it neither
        // starts nor stops the service.
        showWhenDisconnectedSwitch.setChecked(Utilities.showDisconnectedNotification(this));
        showWhenDisconnectedSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Utilities.setShowDisconnectedNotification(RemoteSettingsActivity.this, isChecked);
                // Checking starts BluetoothLeService. Unchecking stops it only when the registrar
                // reports no connection, so a live connection is kept.
                if (isChecked) startService(new Intent(RemoteSettingsActivity.this, BluetoothLeService.class));
                else {
                    if (!ServiceCallbackRegistrar.getInstance().isConnected())
                        ServiceCallbackRegistrar.getInstance().stopService();
                }
            }
        });
        showWhenDisconnectedHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a centred long toast from the help layout instead of plain text.
                Toast toast = new Toast(v.getContext());
                View layout = LayoutInflater.from(v.getContext()).inflate(R.layout.toast_disconnected_help, null);
                toast.setView(layout);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.show();
            }
        });

    }

    public void setBatteryIndicatorAcordingToLevel(final int batteryLevel) {
        Log.i("test", "battery level in setting image is " + batteryLevel);
        batteryIndicatorImage.setVisibility(View.VISIBLE);
        // Maps the level to an image, for example 20 gives 1_20, 21 gives 20_50, 99 gives 85_100
        // and 100 gives 100. A level below 0 or above 100 matches no branch and keeps the previous
        // image, which is still made visible.
        if (batteryLevel == 0)
            batteryIndicatorImage.setImageResource(R.drawable.battery_range_0);
        else if (batteryLevel >= 1 && batteryLevel <= 20)
            batteryIndicatorImage.setImageResource(R.drawable.battery_range_1_20);
        else if (batteryLevel > 20 && batteryLevel <= 50)
            batteryIndicatorImage.setImageResource(R.drawable.battery_range_20_50);
        else if (batteryLevel > 50 && batteryLevel <= 70)
            batteryIndicatorImage.setImageResource(R.drawable.battery_range_50_70);
        else if (batteryLevel > 70 && batteryLevel <= 85)
            batteryIndicatorImage.setImageResource(R.drawable.battery_range_70_85);
        else if (batteryLevel > 85 && batteryLevel < 100)
            batteryIndicatorImage.setImageResource(R.drawable.battery_range_85_100);
        else if (batteryLevel == 100)
            batteryIndicatorImage.setImageResource(R.drawable.battery_range_100);


    }

    @OnClick(R.id.saveBtn)
    public void saveToButton() {
        // Works only while connected. It persists the count and strength, sends them with a SAVE
        // action, and uploads the user data only if an auth token is stored.
        if (isConnected) {
            Utilities.saveStimulusCountRemote(RemoteSettingsActivity.this, zapCountValue);
            Utilities.saveZapRemoteValue(RemoteSettingsActivity.this, zapStrengthValue);
            ServiceCallbackRegistrar.getInstance().takeAction(1, zapCountValue, 640, 640, zapStrengthValue, BluetoothLeService.DeviceActionType.SAVE, false);
            Toast.makeText(this, "Zap settings saved!", Toast.LENGTH_SHORT).show();
            if (!Utilities.getAuthToken(this).isEmpty())
                BluetoothLeService.sendUserData(this, Utilities.getSerialNumber(this), true, true);
        } else
            Toast.makeText(this, getString(R.string.lanrarex_disconnected), Toast.LENGTH_SHORT).show();
    }


    @OnClick(R.id.decButton)
    public void minusCountButton() {
        Log.i(TAG, "count minus pressed " + zapCountValue);

        // Keeps the count at 1 or more: pressing minus at 1 changes nothing, and the display is
        // refreshed either way.
        if (zapCountValue > 1)
            zapCountValue = zapCountValue - 1;
        updateZapCount();
    }

    @OnClick(R.id.incButton)
    public void plusCountButton() {
        Log.i(TAG, "count plus pressed " + zapCountValue);

        // Keeps the count at 5 or less, so with the minus button the count always stays between 1
        // and 5.
        if (zapCountValue < 5)
            zapCountValue = zapCountValue + 1;
        updateZapCount();
    }

    @OnClick(R.id.decStrengthButton)
    public void minusStrengthButton() {
        Log.i(TAG, "strength minus pressed " + zapStrengthValue);

        // Steps down by 10 while above 0; starting from 50, the presses give 40, 30, 20, 10 and
        // then 0.
        if (zapStrengthValue > 0)
            zapStrengthValue = zapStrengthValue - 10;
        updateZapStrength();
    }

    @OnClick(R.id.incStrengthButton)
    public void plusStrengthButton() {
        Log.i(TAG, "strength plus pressed " + zapStrengthValue);

        // Steps up by 10 while below 100; starting from 90, one press gives 100 and further
        // presses do nothing.
        if (zapStrengthValue < 100)
            zapStrengthValue = zapStrengthValue + 10;
        updateZapStrength();
    }

    public void updateZapCount() {
        Log.i(TAG, "update zap count " + zapCountValue);
        zapCount.setText("" + zapCountValue);

    }

    public void updateZapStrength() {
        Log.i(TAG, "update zap strength " + zapStrengthValue);
        zapPercentage.setText((zapStrengthValue) + "%");

    }

    @OnClick(R.id.hd_right)
    public void onRight() {
        // A side can only be chosen while hand movement is on. The images must change before
        // enableHandDetection, because it reads the left button's image to pick the side code, 5
        // or 7 for right.
        if (handMovementSwitch.isChecked()) {
            handDetectionRight.setBackground(getResources().getDrawable(R.drawable.hd_yellow_right));
            handDetectionLeft.setBackground(getResources().getDrawable(R.drawable.hd_gray_left));
            enableHandDetection();
            Utilities.saveIsHandDetectionLeftOn(this, false);

        }

    }

    @OnClick(R.id.hd_left)
    public void onLeft() {
        // As in onRight, the yellow left image is set first so that enableHandDetection sends the
        // left code, 21 or 23, before the side is persisted.
        if (handMovementSwitch.isChecked()) {

            handDetectionRight.setBackground(getResources().getDrawable(R.drawable.hd_gray_right));
            handDetectionLeft.setBackground(getResources().getDrawable(R.drawable.hd_yellow_left));
            enableHandDetection();
            Utilities.saveIsHandDetectionLeftOn(this, true);

        }
    }


    @Override
    public void onServiceStateChanged(final int state) {
        // The state may be reported off the main thread, so every view change is posted to the UI
        // thread.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (state) {
                    // States 0, 1 and 2 all clear isConnected and recompute the overlay; 3 only
                    // logs, and any other state except 5 is ignored.
                    case 0:
                        Log.i(TAG, "disconnected");
                        connectionIndicator.setBackgroundResource(R.drawable.active_star);
                        isConnected = false;
                        showHideOverLay();
                        break;
                    case 1:
                    case 2:
                        Log.i(TAG, "bluetooth is off");
                        connectionIndicator.setBackgroundResource(R.drawable.active_star);
                        isConnected = false;
                        showHideOverLay();
                        break;
                    case 3:
                        Log.i(TAG, "connecting");
                        break;
                    // State 5 marks the connection ready. It enables the features through the
                    // overlay, refreshes the firmware label, and reads the device name after 2.5
                    // s.
                    case 5:
                        Log.i(TAG, "ready in alarm activity");
                        connectionIndicator.setBackgroundResource(R.drawable.active_star);
                        isConnected = true;
                        showHideOverLay();
                        firmware.setText("Firmware : " + Utilities.getFirmwareVersion(RemoteSettingsActivity.this));
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                ServiceCallbackRegistrar.getInstance().readCharacteristics(LanrarexGattAttributes.Device_Name_UUID);
                            }
                        }, 2500);
                        break;
                    default:
                        break;
                }

            }
        });
    }

    /**
     * These interface callbacks have no use on this screen and are left empty.
     */
    @Override
    public void onPercentageUpdate(int percentage, String taskName) {
    }

    @Override
    public void onEnableSleepTrackingResult(boolean result) {

    }

    @Override
    public void onReadingSleepTrackingData(boolean result, boolean complete) {

    }

    @Override
    public void onReadingZapLogData(boolean result, boolean complete) {

    }

    @Override
    public void onAlarmStateChanged(int alarmKey, int event, final int alarmState, int alarmId, byte[] additional) {
        // alarm key 8 with event 2: state 0 is ringing, state 1 is snoozing
        if (alarmKey == 8 && event == 2) {
            if (alarmState == 0) {
                Log.i(TAG, "Alarm is trigerring");
                finish();
            } else if (alarmState == 1) {
                Log.i("TEST_", "Alalrm is in snooze mode");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the connection callback and all six receivers, so no late event touches views of
        // a destroyed activity.
        super.onDestroy();
        ServiceCallbackRegistrar.getInstance().removeConnectionStateCallback(RemoteSettingsActivity.this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiverFirmware);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiverBattery);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiverHandAndDoubleTap);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiverShockClockUpdate);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiveShockStatus);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiverDeviceName);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Only the two mode switches call this. Each branch sends a combined code that also
        // depends on the other switch and on the chosen side.
        switch (compoundButton.getId()) {
            case R.id.handMovment_switch:
                if (b) {
                    Log.i("test", " hand movement true");
                    handDetectionLeft.setAlpha(1);
                    handDetectionRight.setAlpha(1);

                    enableHandDetection();

                } else {
                    Log.i("test", " hand movement false");
                    handDetectionLeft.setAlpha((float) 0.5);
                    handDetectionRight.setAlpha((float) 0.5);
                    disableHandDetection();
                }
                break;
            case R.id.doubleTap_switch:
                if (b) {
                    Log.i("test", " double click true");
                    enableDoubleTap();
                } else {
                    Log.i("test", " double click false");
                    disableDoubleTap();
                }
                break;
        }
    }

    private void enableDoubleTap() {
        // Hand movement on gives 23 for the left side or 7 for the right; hand movement off gives
        // 6. These are the same codes the hand-movement receiver turns back into switch states.
        if (handMovementSwitch.isChecked()) {
            // Drawables loaded from the same resource share a ConstantState, so this equality
            // holds when the left button currently shows the yellow left image.
            if (handDetectionLeft.getBackground().getConstantState() == getResources().getDrawable(R.drawable.hd_yellow_left).getConstantState())
                ServiceCallbackRegistrar.getInstance().takeHandMovementAndDoubleClickActionNew((byte) 23, null);
            else
                ServiceCallbackRegistrar.getInstance().takeHandMovementAndDoubleClickActionNew((byte) 7, null);
        } else ServiceCallbackRegistrar.getInstance().takeHandMovementAndDoubleClickActionNew((byte) 6, null);
        Utilities.saveDoubleClickDetail(this, true);

    }

    private void disableDoubleTap() {
        // With double tap turned off, hand movement on gives 21 for left or 5 for right, and hand
        // movement off gives 4, which means both modes off.
        if (handMovementSwitch.isChecked()) {
            if (handDetectionLeft.getBackground().getConstantState() == getResources().getDrawable(R.drawable.hd_yellow_left).getConstantState())
                ServiceCallbackRegistrar.getInstance().takeHandMovementAndDoubleClickActionNew((byte) 21, null);
            else
                ServiceCallbackRegistrar.getInstance().takeHandMovementAndDoubleClickActionNew((byte) 5, null);
        } else ServiceCallbackRegistrar.getInstance().takeHandMovementAndDoubleClickActionNew((byte) 4, null);
        Utilities.saveDoubleClickDetail(this, false);

    }

    private void enableHandDetection() {
        // Double tap on gives 23 for left or 7 for right; double tap off gives 21 for left or 5
        // for right. onLeft and onRight also call this to change the side.
        if (doubleClickSwitch.isChecked()) {
            if (handDetectionLeft.getBackground().getConstantState() == getResources().getDrawable(R.drawable.hd_yellow_left).getConstantState())
                ServiceCallbackRegistrar.getInstance().takeHandMovementAndDoubleClickActionNew((byte) 23, null);
            else
                ServiceCallbackRegistrar.getInstance().takeHandMovementAndDoubleClickActionNew((byte) 7, null);
        } else {
            if (handDetectionLeft.getBackground().getConstantState() == getResources().getDrawable(R.drawable.hd_yellow_left).getConstantState())
                ServiceCallbackRegistrar.getInstance().takeHandMovementAndDoubleClickActionNew((byte) 21, null);
            else
                ServiceCallbackRegistrar.getInstance().takeHandMovementAndDoubleClickActionNew((byte) 5, null);
        }
        Utilities.saveHandMovementDetail(this, true);


    }

    private void disableHandDetection() {
        // With hand movement off, the code depends only on double tap: 6 when it is on, 4 when it
        // is off.
        if (doubleClickSwitch.isChecked()) {
            ServiceCallbackRegistrar.getInstance().takeHandMovementAndDoubleClickActionNew((byte) 6, null);

        } else ServiceCallbackRegistrar.getInstance().takeHandMovementAndDoubleClickActionNew((byte) 4, null);

        Utilities.saveHandMovementDetail(this, false);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        // The shared home menu is reused, and every item except help is hidden.
        for (int i = 0; i < menu.size(); i++)
            if (menu.getItem(i).getItemId() == R.id.action_help)
                menu.getItem(i).setVisible(true);
            else menu.getItem(i).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_help:
                startActivity(new Intent(RemoteSettingsActivity.this, HelpActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void CheckIfUserIsUpgradedOrNot(final Context context) {
        String serialNumber = Utilities.getSerialNumber(context);
        Log.i(TAG, "serial number is " + serialNumber);
        // Retrofit 1 runs these callbacks on Android's main thread, so they update views directly.
        // Both paths hide the spinner that showHideOverLay showed.
        ApiFactory.getInstance().getUpgradeStatus(serialNumber, new Callback<UpgradeResponse>() {
            @Override
            public void success(UpgradeResponse responseBody, Response response) {
                purchaseProgressBar.setVisibility(View.GONE);

                if (null != responseBody) {
                    Log.i(TAG, "upgrade response is: " + responseBody.getUpgrade());
                    if (responseBody.getUpgrade() != null) {
                        String mac = PreferenceManager.getDefaultSharedPreferences(context).getString("macaddress-purchase-pref", "");
                        // The device counts as upgraded if the server answers the string "true" or
                        // the stored purchase value equals the serial number. A null body or a
                        // null upgrade field skips the stored value and counts as not upgraded.
                        if (responseBody.getUpgrade().equals("true") || mac.equals(Utilities.getSerialNumber(context)))
                            updateText(true);
                        else updateText(false);

                    } else updateText(false);
                } else updateText(false);
            }

            @Override
            public void failure(RetrofitError error) {
                purchaseProgressBar.setVisibility(View.GONE);
                Log.i(TAG, "failed, " + error.getResponse());
                // On a network failure, only the stored purchase value can mark the device as
                // upgraded.
                String mac = PreferenceManager.getDefaultSharedPreferences(context).getString("macaddress-purchase-pref", "");
                if (mac.equals(Utilities.getSerialNumber(context))) updateText(true);
                else updateText(false);
            }
        });
    }

    private void updateText(boolean isUpdate) {

        // true sets status 1, which offers the OTA update on a transparent background; false sets
        // status 2, which offers the upgrade on the not-now background.
        if (isUpdate) {
            updateStatus = 1;
            updateText.setBackgroundResource(R.color.transparent);
            updateText.setText(getString(R.string.update_to_ota));
        } else {
            updateStatus = 2;
            updateText.setBackgroundResource(R.drawable.not_now_bg);
            updateText.setText(getString(R.string.update_to_lanrarex));
        }
    }

    @OnClick(R.id.update_text)
    public void startUpdate() {
        // Taps are ignored while the spinner shows, which covers both a pending server check and a
        // running update.
        if (purchaseProgressBar.getVisibility() == View.VISIBLE) return;
        if (updateStatus == 3) Log.i(TAG, "not connected");
        else if (updateStatus == 1) {
            // The spinner stays until mMessageReceiverShockClockUpdate reports the update result.
            purchaseProgressBar.setVisibility(View.VISIBLE);
            ServiceCallbackRegistrar.getInstance().updateShockClock();
        } else if (updateStatus == 2)
            startActivity(new Intent(RemoteSettingsActivity.this, UpgradeActivity.class));
    }

    @Override
    public void progressBarIndicator(boolean status, String taskName) {

    }

}
