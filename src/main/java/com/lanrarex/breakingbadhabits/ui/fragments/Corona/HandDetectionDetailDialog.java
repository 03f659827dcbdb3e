/*
 * Builds a full-screen, non-cancelable dialog for hand detection settings: an on/off switch, left
 * or right hand, wrist position, stimulus mode and zap strength. create() loads the current values
 * into fields, binds the views, attaches listeners and then calls the methods that paint each row
 * from those fields. Each change updates its field, repaints its row, writes the value into the
 * shared LanrarexSettings instance and passes that object to
 * takeHandMovementAndDoubleClickActionNew. Switch and hand changes go through
 * saveHandMovementValue, which picks a nonzero action code, while the other rows send code 0. Most
 * controls do nothing while the switch is off.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.Corona;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.MyCustomSwitch;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;
import com.lanrarex.breakingbadhabits.model.LanrarexSettings;

import eightbitlab.com.blurview.BlurView;

/**
 * This is a full-screen dialog for the hand detection settings. Every change is written to the
 * shared LanrarexSettings and sent through ServiceCallbackRegistrar straight away.
 */
public class HandDetectionDetailDialog {
    public static final String TAG = "HandDetctionDlg";
    /**
     * Set by create() and dismissed by backBtn(), so create() must run before any click handler
     * can fire.
     */
    Dialog dialog;
    /**
     * These view fields are filled by ButterKnife.bind in create() and stay null until then.
     */
    @BindView(R.id.handDetectionSwitchRemote)
    MyCustomSwitch handDetectionSwitch;
    @BindView(R.id.rightHandDetectionLayout)
    LinearLayout rightHand;
    @BindView(R.id.leftHandDetectionLayout)
    LinearLayout leftHand;

    @BindView(R.id.wristPositionLayout)
    RelativeLayout wristPositionLayout;
    @BindView(R.id.frontWristRemoteBtn)
    Button frontWristRemoteBtn;
    @BindView(R.id.backWristRemoteBtn)
    Button backWristRemoteBtn;

    @BindView(R.id.hdStimulusModeLayout)
    LinearLayout hdStimulusModeLayout;

    @BindView(R.id.hdVibModeBtn)
    Button hdVibModeBtn;
    @BindView(R.id.hdBeepModeBtn)
    Button hdBeepModeBtn;
    @BindView(R.id.hdZapModeBtn)
    Button hdZapModeBtn;
    @BindView(R.id.hdCountDownModeBtn)
    Button hdCountDownModeBtn;
    @BindView(R.id.hdStimulusModeText)
    LatoMediumTextView hdStimulusModeText;

    @BindView(R.id.zapStrengthHdSeekbar)
    SeekBar zapStrengthHdSeekbar;
    @BindView(R.id.zapStrengthHdLayout)
    RelativeLayout zapStrengthHdLayout;

    /**
     * Current stimulus mode. It is loaded in create() and changed only by the four mode buttons,
     * and setHandDetectionStimulusModeUi() draws the buttons from it.
     */
    LanrarexSettings.StimulusSettingType hdStimulusSettingType = LanrarexSettings.StimulusSettingType.VIBRATE;
    private Activity context;
    /**
     * Chosen hand. It is loaded from Utilities in create() and flipped by
     * setLeftHand/setRightHand. saveHandMovementValue reads it to pick the action code and also
     * stores it back through Utilities.
     */
    boolean isLeftHand;
    /**
     * Zap level in seek bar units. It starts from the stored setting and holds a multiple of 10
     * once the user releases the bar.
     */
    int handDetectionZapLevel = 0;

    LanrarexSettings.HandDetectionMode handDetctCHanged = LanrarexSettings.HandDetectionMode.DISABLED;
    /**
     * Wrist choice drawn by setWristPositionLanrarex(). True highlights the front button.
     */
    boolean wornOnFrontWrist = false;

    /**
     * Keeps the activity for resources, stored preferences, the blur source and the Dialog. No
     * views exist until create() runs.
     */
    public HandDetectionDetailDialog(Activity context) {
        this.context = context;

    }


    /**
     * Returns the dialog already shown. The steps depend on their order: the content view comes
     * first, then binding, then loading values, then listeners, then the painting calls that read
     * those values.
     */
    public Dialog create() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so the back key and outside touches do not close it. backBtn() is the
        // only dismissal in this class.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.hand_detection_detail_dialog);
        // A transparent window background and a full-size layout let the layout's own views,
        // including the blur, fill the screen instead of the default dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Binds the @BindView fields and @OnClick handlers to the dialog's views. It must follow
        // setContentView, and every later step that uses those fields must follow it.
        ButterKnife.bind(this, dialog);

        final BlurView blurView = dialog.findViewById(R.id.blurView);
        final View decorView = context.getWindow().getDecorView();
        final ViewGroup rootView = decorView.findViewById(android.R.id.content);
        final Drawable windowBackground = decorView.getBackground();

        // Blurs the activity's content root behind the dialog with a radius of 10, passing the
        // activity window's background drawable to the blur.
        blurView.setupWith(rootView)
                .windowBackground(windowBackground)
                .blurRadius(10f);


        // Initial state comes from two sources. Wrist position, stimulus type and zap level come
        // from the shared LanrarexSettings, while the switch state and the hand side come from
        // Utilities.
        wornOnFrontWrist = ServiceCallbackRegistrar.getInstance().getLanrarexSettingObj().getIsWornOnFrontOfWrist();
        hdStimulusSettingType = ServiceCallbackRegistrar.getInstance().getLanrarexSettingObj().getHandDetectionStimulusType();
        // The switch is set before its listener is attached, so loading the stored value does not
        // trigger a save.
        handDetectionSwitch.setChecked(Utilities.getHandMovementDetail(context));
        isLeftHand = Utilities.getIsHandDetectionLeftOn(context);
        handDetectionZapLevel = ServiceCallbackRegistrar.getInstance().getLanrarexSettingObj().getHandDetectionZapLevel();

        // Runs on user toggles after create(). It repaints the enabled state for the new value,
        // then saves with fromListener true, which sends the action code without a toast.
        handDetectionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setAlphaHandDetection(isChecked);
                Log.i(TAG, "SAVE VALUE, on hand detection switch");
                saveHandMovementValue(true);
            }
        });


        // Clearing any listener before setProgress keeps the programmatic load from reaching a
        // change listener. The real listener is attached right after.
        zapStrengthHdSeekbar.setOnSeekBarChangeListener(null);
        zapStrengthHdSeekbar.setProgress(handDetectionZapLevel);
        zapStrengthHdSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // round down to a multiple of 10
                // The value is stored and sent only when the drag ends. For example, progress 57
                // is saved as 50, and anything from 0 to 9 is saved as 0.
                handDetectionZapLevel = (seekBar.getProgress() / 10) * 10;
                LanrarexSettings lanrarexSettings = ServiceCallbackRegistrar.getInstance().getLanrarexSettingObj();
                lanrarexSettings.setHandDetectionZapLevel(handDetectionZapLevel);
                // Sends code 0 with the updated settings object, the same code the wrist and
                // stimulus buttons use.
                ServiceCallbackRegistrar.getInstance()
                        .takeHandMovementAndDoubleClickActionNew((byte) 0, lanrarexSettings);

            }
        });
        // Paints the enabled state from the same stored flag the switch was set from. When that
        // flag is on, this also highlights the stored hand through setLeftHand(false) or
        // setRightHand(false), so nothing is saved.
        setAlphaHandDetection(Utilities.getHandMovementDetail(context));
        // Decides which optional rows appear for the connected device and its stored firmware
        // version. This is checked once here and does not depend on the switch.
        checkLanrarexTypeAndSetRemote();
        setHandDetectionStimulusModeUi();
        setWristPositionLanrarex();
        dialog.show();

        return dialog;
    }

    /**
     * Highlights exactly one wrist button from wornOnFrontWrist. The chosen button gets blue text
     * and a rounded white background on its outer side (front rounded left, back rounded right).
     * The other gets 50% white text and a transparent background.
     */
    void setWristPositionLanrarex() {
        if (wornOnFrontWrist) {
            backWristRemoteBtn.setTextColor(context.getResources().getColor(R.color.white_50_alpha));
            frontWristRemoteBtn.setTextColor(context.getResources().getColor(R.color.blue_app_alpha));
            frontWristRemoteBtn.setBackgroundResource(R.drawable.left_rounded_white_alpha);
            backWristRemoteBtn.setBackgroundResource(R.color.transparent);
        } else {
            frontWristRemoteBtn.setTextColor(context.getResources().getColor(R.color.white_50_alpha));
            backWristRemoteBtn.setTextColor(context.getResources().getColor(R.color.blue_app_alpha));
            backWristRemoteBtn.setBackgroundResource(R.drawable.right_rounded_white_alpha);
            frontWristRemoteBtn.setBackgroundResource(R.color.transparent);
        }
    }

    /**
     * Paints the four mode buttons as a segmented control. The selected button gets blue text and
     * a highlight: the end buttons use rounded drawables and the middle ones plain white. The rest
     * get 50% white text and transparent backgrounds. It also sets the explanation text, and it
     * shows the zap strength row only for ZAp and COUNTDOWN, the two modes whose text includes a
     * zap. A value that matches no branch leaves all these views unchanged.
     */
    void setHandDetectionStimulusModeUi() {
        if (hdStimulusSettingType == LanrarexSettings.StimulusSettingType.VIBRATE) {
            hdVibModeBtn.setTextColor(context.getResources().getColor(R.color.blue_app_alpha));
            hdBeepModeBtn.setTextColor(context.getResources().getColor(R.color.white_50_alpha));
            hdZapModeBtn.setTextColor(context.getResources().getColor(R.color.white_50_alpha));
            hdCountDownModeBtn.setTextColor(context.getResources().getColor(R.color.white_50_alpha));
            hdVibModeBtn.setBackgroundResource(R.drawable.left_rounded_white_alpha);
            hdBeepModeBtn.setBackgroundResource(R.color.transparent);
            hdZapModeBtn.setBackgroundResource(R.color.transparent);
            hdCountDownModeBtn.setBackgroundResource(R.color.transparent);
            hdStimulusModeText.setText("Your device will vibrate when hand detection is triggered");
            zapStrengthHdLayout.setVisibility(View.GONE);
        } else if (hdStimulusSettingType == LanrarexSettings.StimulusSettingType.BEEP) {
            hdVibModeBtn.setTextColor(context.getResources().getColor(R.color.white_50_alpha));
            hdBeepModeBtn.setTextColor(context.getResources().getColor(R.color.blue_app_alpha));
            hdZapModeBtn.setTextColor(context.getResources().getColor(R.color.white_50_alpha));
            hdCountDownModeBtn.setTextColor(context.getResources().getColor(R.color.white_50_alpha));
            hdVibModeBtn.setBackgroundResource(R.color.transparent);
            hdBeepModeBtn.setBackgroundResource(R.color.white);
            hdZapModeBtn.setBackgroundResource(R.color.transparent);
            hdCountDownModeBtn.setBackgroundResource(R.color.transparent);
            hdStimulusModeText.setText("Your device will beep when hand detection is triggered");
            zapStrengthHdLayout.setVisibility(View.GONE);
        } else if (hdStimulusSettingType == LanrarexSettings.StimulusSettingType.ZAp) {
            hdVibModeBtn.setTextColor(context.getResources().getColor(R.color.white_50_alpha));
            hdBeepModeBtn.setTextColor(context.getResources().getColor(R.color.white_50_alpha));
            hdZapModeBtn.setTextColor(context.getResources().getColor(R.color.blue_app_alpha));
            hdCountDownModeBtn.setTextColor(context.getResources().getColor(R.color.white_50_alpha));
            hdVibModeBtn.setBackgroundResource(R.color.transparent);
            hdBeepModeBtn.setBackgroundResource(R.color.transparent);
            hdZapModeBtn.setBackgroundResource(R.color.white);
            hdCountDownModeBtn.setBackgroundResource(R.color.transparent);
            hdStimulusModeText.setText("Your device will zap when hand detection is triggered");
            zapStrengthHdLayout.setVisibility(View.VISIBLE);

        } else if (hdStimulusSettingType == LanrarexSettings.StimulusSettingType.COUNTDOWN) {
            hdVibModeBtn.setTextColor(context.getResources().getColor(R.color.white_50_alpha));
            hdBeepModeBtn.setTextColor(context.getResources().getColor(R.color.white_50_alpha));
            hdZapModeBtn.setTextColor(context.getResources().getColor(R.color.white_50_alpha));
            hdCountDownModeBtn.setTextColor(context.getResources().getColor(R.color.blue_app_alpha));
            hdVibModeBtn.setBackgroundResource(R.color.transparent);
            hdBeepModeBtn.setBackgroundResource(R.color.transparent);
            hdZapModeBtn.setBackgroundResource(R.color.transparent);
            hdCountDownModeBtn.setBackgroundResource(R.drawable.right_rounded_white_alpha);
            hdStimulusModeText.setText("Your device will first vibrate, then beep and then zap when hand detection is triggered");
            zapStrengthHdLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Saves the switch state and hand choice, then sends them. It writes isLeftHand to Utilities
     * and sets the double tap and hand detection modes on the shared settings object. It stores
     * the switch state through Utilities and picks ACTION_MODE from the stored double click flag,
     * the switch and the hand.
     */
    void saveHandMovementValue(boolean fromListener) {
        LanrarexSettings lanrarexSettings = ServiceCallbackRegistrar.getInstance().getLanrarexSettingObj();
        Log.i(TAG, "before changing anything have hand detection " + lanrarexSettings.getHandDetectionMode().name());
        Utilities.saveIsHandDetectionLeftOn(context, isLeftHand);

        // action code sent to the device, depends on double tap and hand detection state
        byte ACTION_MODE;

        // There are six outcomes. With double click on, the code is 6 when the switch is off, 23
        // for the left hand and 7 for the right. With double click off, the same cases give 4, 21
        // and 5. For example, double click off, switch on and right hand gives 5, with the hand
        // detection mode set to RIGHT_HAND.
        if (Utilities.getDoubleClickDetail(context)) {
            // Writes back the same true value just read, so the stored flag and the double tap
            // mode set next agree.
            Utilities.saveDoubleClickDetail(context, true);
            ACTION_MODE = 6;
            lanrarexSettings.setDoubleTapMode(LanrarexSettings.DoubleTapMode.ZAP_STRENGTH);

            // ACTION_MODE already holds 6, so the switch-off branch below needs no assignment of
            // its own.
            if (handDetectionSwitch.isChecked()) {
                Utilities.saveHandMovementDetail(context, true);
                if (isLeftHand) {
                    ACTION_MODE = 23;
                    lanrarexSettings.setHandDetectionMode(LanrarexSettings.HandDetectionMode.LEFT_HAND);
                } else {
                    lanrarexSettings.setHandDetectionMode(LanrarexSettings.HandDetectionMode.RIGHT_HAND);
                    ACTION_MODE = 7;
                }
            } else {
                lanrarexSettings.setHandDetectionMode(LanrarexSettings.HandDetectionMode.DISABLED);
                Utilities.saveHandMovementDetail(context, false);
            }
        } else {
            // Every path in this branch assigns ACTION_MODE, so it is always set before the send
            // below.
            Utilities.saveDoubleClickDetail(context, false);
            lanrarexSettings.setDoubleTapMode(LanrarexSettings.DoubleTapMode.DISABLED);
            if (handDetectionSwitch.isChecked()) {
                Utilities.saveHandMovementDetail(context, true);
                if (isLeftHand) {
                    lanrarexSettings.setHandDetectionMode(LanrarexSettings.HandDetectionMode.LEFT_HAND);
                    ACTION_MODE = 21;
                } else {
                    lanrarexSettings.setHandDetectionMode(LanrarexSettings.HandDetectionMode.RIGHT_HAND);
                    ACTION_MODE = 5;
                }
            } else {
                lanrarexSettings.setHandDetectionMode(LanrarexSettings.HandDetectionMode.DISABLED);
                Utilities.saveHandMovementDetail(context, false);
                ACTION_MODE = 4;
            }
        }


        // The object sent is the shared instance changed above, so values set earlier by the other
        // rows are sent along with it.
        ServiceCallbackRegistrar.getInstance()
                .takeHandMovementAndDoubleClickActionNew(ACTION_MODE, lanrarexSettings);

        // The callers in this class pass true, so their saves are silent. A false argument would
        // also show a toast and call takeAction with fixed arguments.
        if (fromListener) {

        } else {
            Toast.makeText(context, "Settings saved!", Toast.LENGTH_SHORT).show();
            ServiceCallbackRegistrar.getInstance().takeAction(2,
                    2, 300, 300, 80, false);
        }
    }

    void checkLanrarexTypeAndSetRemote() {
        if (ServiceCallbackRegistrar.getInstance().checkIfDeviceIsLanrarexS()) {

            // The wrist position row needs a Lanrarex S passing the 5.2.37 check. The stimulus mode
            // row is nested, so it needs that check and also the 5.4.75 check. Every other case
            // hides both rows.
            if (Utilities.compareFirmwareVersionsForLanrarex2(Utilities.getFirmwareVersion(context), "5.2.37")) {
                wristPositionLayout.setVisibility(View.VISIBLE);

                if (Utilities.compareFirmwareVersionsForLanrarex2(Utilities.getFirmwareVersion(context), "5.4.75")) {
                    hdStimulusModeLayout.setVisibility(View.VISIBLE);
                } else {
                    hdStimulusModeLayout.setVisibility(View.GONE);
                }
            } else {
                hdStimulusModeLayout.setVisibility(View.GONE);
                wristPositionLayout.setVisibility(View.GONE);
            }

        } else {
            hdStimulusModeLayout.setVisibility(View.GONE);
            wristPositionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * When the switch is off, this dims both hand layouts to 0.3 and makes them unclickable, dims
     * the wrist and mode rows to 0.5, and disables the seek bar. The wrist and mode buttons stay
     * clickable, but their handlers check the switch. When the switch is on, it restores those
     * views and highlights the stored hand without saving. setLeftHand and setRightHand check
     * handDetectionSwitch.isChecked(), so the switch must already show the new state. That holds
     * both in create() and inside the change listener.
     */
    private void setAlphaHandDetection(boolean isChecked) {
        if (!isChecked) {
            Log.i(TAG, "in not checked");
            leftHand.setAlpha(0.3f);
            leftHand.setClickable(false);
            rightHand.setAlpha(0.3f);
            rightHand.setClickable(false);
            wristPositionLayout.setAlpha(0.5f);
            hdStimulusModeLayout.setAlpha(0.5f);
            zapStrengthHdSeekbar.setEnabled(false);
        } else {
            wristPositionLayout.setAlpha(1f);
            hdStimulusModeLayout.setAlpha(1f);
            zapStrengthHdSeekbar.setEnabled(true);
            leftHand.setClickable(true);
            rightHand.setClickable(true);
            if (isLeftHand) {
                setLeftHand(false);
            } else {
                setRightHand(false);
            }
        }
    }

    /**
     * Saves nothing, because every change was already sent when it was made.
     */
    @OnClick(R.id.backBtn)
    void backBtn() {
        dialog.dismiss();
    }

    /**
     * Ignored while the switch is off, since the button stays clickable when its row is only
     * dimmed. Otherwise it updates the field, repaints the row, stores the type on the shared
     * settings and sends code 0.
     */
    @OnClick(R.id.hdBeepModeBtn)
    void hdBeepModeBtnClicked() {
        if (handDetectionSwitch.isChecked()) {
            hdStimulusSettingType = LanrarexSettings.StimulusSettingType.BEEP;
            setHandDetectionStimulusModeUi();
            LanrarexSettings lanrarexSettings = ServiceCallbackRegistrar.getInstance().getLanrarexSettingObj();
            lanrarexSettings.setHandDetectionStimulusType(hdStimulusSettingType);
            ServiceCallbackRegistrar.getInstance()
                    .takeHandMovementAndDoubleClickActionNew((byte) 0, lanrarexSettings);
        }

    }

    /**
     * Follows the same pattern for the wrist row: ignored while the switch is off, otherwise it
     * stores the choice, repaints and sends code 0.
     */
    @OnClick(R.id.frontWristRemoteBtn)
    void frontWristRemoteBtnClicked() {
        if (handDetectionSwitch.isChecked()) {
            wornOnFrontWrist = true;
            setWristPositionLanrarex();
            LanrarexSettings lanrarexSettings = ServiceCallbackRegistrar.getInstance().getLanrarexSettingObj();
            lanrarexSettings.setWornOnFrontOfWrist(wornOnFrontWrist);
            ServiceCallbackRegistrar.getInstance()
                    .takeHandMovementAndDoubleClickActionNew((byte) 0, lanrarexSettings);
        }
    }

    /**
     * Mirror of the front wrist handler, storing false so the back button is highlighted.
     */
    @OnClick(R.id.backWristRemoteBtn)
    void backWristRemoteBtnClicked() {
        if (handDetectionSwitch.isChecked()) {
            wornOnFrontWrist = false;
            setWristPositionLanrarex();
            LanrarexSettings lanrarexSettings = ServiceCallbackRegistrar.getInstance().getLanrarexSettingObj();
            lanrarexSettings.setWornOnFrontOfWrist(wornOnFrontWrist);
            ServiceCallbackRegistrar.getInstance()
                    .takeHandMovementAndDoubleClickActionNew((byte) 0, lanrarexSettings);
        }
    }

    /**
     * Choosing zap also shows the zap strength row through the repaint.
     */
    @OnClick(R.id.hdZapModeBtn)
    void hdZapModeBtnClicked() {
        if (handDetectionSwitch.isChecked()) {
            hdStimulusSettingType = LanrarexSettings.StimulusSettingType.ZAp;
            setHandDetectionStimulusModeUi();
            LanrarexSettings lanrarexSettings = ServiceCallbackRegistrar.getInstance().getLanrarexSettingObj();
            lanrarexSettings.setHandDetectionStimulusType(hdStimulusSettingType);
            ServiceCallbackRegistrar.getInstance()
                    .takeHandMovementAndDoubleClickActionNew((byte) 0, lanrarexSettings);
        }

    }

    /**
     * Countdown also shows the zap strength row, like zap mode.
     */
    @OnClick(R.id.hdCountDownModeBtn)
    void hdCountDownModeBtnClicked() {
        if (handDetectionSwitch.isChecked()) {
            hdStimulusSettingType = LanrarexSettings.StimulusSettingType.COUNTDOWN;
            setHandDetectionStimulusModeUi();
            LanrarexSettings lanrarexSettings = ServiceCallbackRegistrar.getInstance().getLanrarexSettingObj();
            lanrarexSettings.setHandDetectionStimulusType(hdStimulusSettingType);
            ServiceCallbackRegistrar.getInstance()
                    .takeHandMovementAndDoubleClickActionNew((byte) 0, lanrarexSettings);
        }

    }

    /**
     * Vibrate hides the zap strength row through the repaint. The chosen zap level stays in the
     * settings.
     */
    @OnClick(R.id.hdVibModeBtn)
    void hdVibModeBtnClicked() {
        if (handDetectionSwitch.isChecked()) {
            hdStimulusSettingType = LanrarexSettings.StimulusSettingType.VIBRATE;
            setHandDetectionStimulusModeUi();
            LanrarexSettings lanrarexSettings = ServiceCallbackRegistrar.getInstance().getLanrarexSettingObj();
            lanrarexSettings.setHandDetectionStimulusType(hdStimulusSettingType);
            ServiceCallbackRegistrar.getInstance()
                    .takeHandMovementAndDoubleClickActionNew((byte) 0, lanrarexSettings);
        }
    }

    /**
     * Bound to the same layout as setLeftHand(), which does the selection and the save. This
     * handler only logs.
     */
    @OnClick(R.id.leftHandDetectionLayout)
    void leftHDlayoutClicked() {
        Log.i(TAG, "in left hd");
    }

    @OnClick(R.id.leftHandDetectionLayout)
    void setLeftHand() {
        setLeftHand(true);
    }

    /**
     * fromUser separates a tap, which saves, from the repaint in setAlphaHandDetection, which only
     * highlights. It does nothing while the switch is off, when the hand layouts are also
     * unclickable.
     */
    void setLeftHand(boolean fromUser) {
        if (handDetectionSwitch.isChecked()) {
            Log.i(TAG, "in left hand");
            leftHand.setAlpha(1f);
            rightHand.setAlpha(0.3f);
            isLeftHand = true;
            if (fromUser) {
                Log.i(TAG, "SAVE VALUE, in left hand going to save");
                saveHandMovementValue(true);
            }
        }
    }

    @OnClick(R.id.rightHandDetectionLayout)
    void setRightHand() {
        setRightHand(true);
    }

    /**
     * Mirror of setLeftHand(boolean). Setting isLeftHand to false makes saveHandMovementValue pick
     * the right hand code: 7 with double click on, 5 without.
     */
    void setRightHand(boolean fromUser) {
        if (handDetectionSwitch.isChecked()) {
            rightHand.setAlpha(1f);
            leftHand.setAlpha(0.3f);
            isLeftHand = false;
            if (fromUser) {
                Log.i(TAG, "SAVE VALUE, in right hand set");
                saveHandMovementValue(true);
            }
        }
    }
}
