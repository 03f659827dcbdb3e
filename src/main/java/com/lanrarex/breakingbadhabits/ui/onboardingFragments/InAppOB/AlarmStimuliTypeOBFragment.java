/*
 * Lets the user choose which stimuli an onboarding alarm uses and how strong each one is. Six type
 * tiles share one click listener, which stores a type code from 0 to 5 in typeNumber and calls
 * setTypesAlpha() to highlight that tile and show only the matching intensity seek bars. Each seek
 * bar listener rounds its value down to a multiple of 10, with a floor of 10, and rewrites every
 * label that mentions that stimulus. next() copies the selections to the static alarm on
 * AlarmDaysOBFragment, saves them through Utilities and moves on to AlarmTypeObFragment.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments.InAppOB;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.model.Alarm;
import com.lanrarex.breakingbadhabits.ui.onboardingFragments.OnboardingFragment;

public class AlarmStimuliTypeOBFragment extends OnboardingFragment  {
    /**
     * One tappable tile per stimulus type; setTypesAlpha() dims every tile except the selected one
     * to half opacity.
     */
    @BindView(R.id.mediumType_)
    RelativeLayout mediumtype;
    @BindView(R.id.fullType_)
    RelativeLayout fullType;
    @BindView(R.id.easyType_)
    RelativeLayout easyType;
    @BindView(R.id.vibType_)
    RelativeLayout vibType;
    @BindView(R.id.zapType_)
    RelativeLayout zapType;
    @BindView(R.id.beepType_)
    RelativeLayout beepType;
    @BindView(R.id.vibSeekBar)
    SeekBar vibSeekBar;
    @BindView(R.id.zapSeekBar)
    SeekBar zapSeekBar;
    @BindView(R.id.beepSeekBar)
    SeekBar beepSeekBar;
    /**
     * Labels show the current percentages for each type; combined types join their values with " -
     * ", so the full tile reads vibration - beep - zap.
     */
    @BindView(R.id.vibTypeText)
    LatoRegularTextView vibTypeText;
    @BindView(R.id.zapTypeText)
    LatoRegularTextView zapTypeText;
    @BindView(R.id.mediumTypeText)
    LatoRegularTextView mediumTypeText;
    @BindView(R.id.easyTypeText)
    LatoRegularTextView easyTypeText;
    @BindView(R.id.fullTypeText)
    LatoRegularTextView fullTypeText;
    @BindView(R.id.beepTypeText)
    LatoRegularTextView beepTypeText;

    /**
     * Containers for the three seek bars, shown or hidden per type by setTypesAlpha().
     */
    @BindView(R.id.vibSeekBarLayout) RelativeLayout vibSeekBarLayout;
    @BindView(R.id.zapSeekBarLayout) RelativeLayout zapSeekBarLayout;
    @BindView(R.id.beepSeekBarLayout) RelativeLayout beepSeekBarLayout;

    /**
     * Shows the zap count picked in setZapNumber().
     */
    @BindView(R.id.zapNumber) LatoMediumTextView zapNumber;


    public final String TAG = "AlarmStimuliType";


    /**
     * Selected type code as setTypesAlpha() reads it: 0 vibration, 1 beep, 2 zap, 3 vibration+zap,
     * 4 beep+zap, 5 all three.
     */
    int typeNumber  = 1;
    /**
     * Strength percentages start at 50 and stay multiples of 10, at least 10, once a bar moves.
     * They live on the fragment instance, so they survive a return here from the back stack.
     */
    int beepValue = 50;
    int shockValue = 50;
    int vibrateValue = 50;
    /**
     * Number of zaps; only the popup menu changes it, to a value from 1 to 5.
     */
    int zapCount = 1;


    /**
     * Each view creation rebinds the views, reattaches the listeners and seeds the bars and labels
     * from the current fields, so strengths chosen before moving forward reappear after popping
     * back.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.alarm_stimuli_type_ob_fragment, container, false);
        ButterKnife.bind(this, view);
        setTypeListeners();
        setSeekBars();
        vibTypeText.setText(vibrateValue + "%");
        mediumTypeText.setText(vibrateValue +"% - " + shockValue + "%") ;
        fullTypeText.setText(vibrateValue + "% - " + beepValue + "% - " + shockValue + "%");
        zapTypeText.setText(shockValue + "%");
        easyTypeText.setText(beepValue + "% - " + shockValue + "%");
        beepTypeText.setText(beepValue + "%");
        // typeNumber is reset to the ordinal of VIB_BEEP_ZAP on every view creation, including a
        // return from the back stack. setTypesAlpha() is not called here, so tile opacity and seek
        // bar visibility stay as the layout declares until a tile is tapped.
        typeNumber  = Alarm.AlarmStimuliType.VIB_BEEP_ZAP.ordinal();
        return view;

    }

    /**
     * Progress is set before the listeners are attached, so these initial values fire no
     * callbacks.
     */
    private void setSeekBars() {
        vibSeekBar.setProgress(vibrateValue);
        beepSeekBar.setProgress(beepValue);
        zapSeekBar.setProgress(shockValue);
        vibSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.i(TAG, "progress " + progress);
                // Values under 10 snap the thumb back to 10. Anything else is truncated to a step
                // of ten by integer division: progress 57 gives 57 / 10 * 10 = 50, while the thumb
                // stays at 57.
                if (progress < 10) {
                    seekBar.setProgress(10);
                    vibrateValue = 10;
                } else {
                    int roundVib = progress / 10 * 10;
                    vibrateValue = roundVib;
                }
                // Only the labels that include vibration are refreshed: the vibration,
                // vibration-zap and full tiles.
                vibTypeText.setText(vibrateValue + "%");
                mediumTypeText.setText(vibrateValue +"% - " + shockValue + "%") ;
                fullTypeText.setText(vibrateValue + "% - " + beepValue + "% - " + shockValue + "%");

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        beepSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.i(TAG, "progress " + progress);
                // setProgress(10) calls this listener again with 10, which takes the else branch
                // and stores 10 again. For example, progress 3 ends as beepValue 10.
                if (progress < 10) {
                    seekBar.setProgress(10);
                    beepValue = 10;
                } else {
                    int roundBeep = progress / 10 * 10;
                    beepValue = roundBeep;
                }
                // Only the beep, beep-zap and full labels include the beep value.
                beepTypeText. setText(beepValue + "%");
                easyTypeText.setText(beepValue +"% - " + shockValue + "%") ;
                fullTypeText.setText(vibrateValue + "% - " + beepValue + "% - " + shockValue + "%");

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        zapSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.i(TAG, "progress " + progress);
                // This bar tests <= where the other two test <, but progress 10 gives 10 either
                // way. Progress 99 gives 90.
                if (progress <= 10) {
                    seekBar.setProgress(10);
                    shockValue = 10;
                } else {
                    int roundShock = progress / 10 * 10;
                    shockValue = roundShock;
                }
                // Zap appears in four labels, so all four are rewritten.
                zapTypeText.setText(shockValue  + "%");
                mediumTypeText.setText(vibrateValue +"% - " + shockValue + "%") ;
                easyTypeText.setText(beepValue +"% - " + shockValue + "%") ;
                fullTypeText.setText(vibrateValue + "% - " + beepValue + "% - " + shockValue + "%");

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


    }

    /**
     * Tiles map to codes by view id, and setTypesAlpha() then redraws everything from the new
     * code. Tapping the already selected tile just redraws the same state.
     */
    private void setTypeListeners() {

        // Type numbers match the cases handled in setTypesAlpha()
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.mediumType_) {
                    typeNumber = 3;
                } else if (v.getId() == R.id.easyType_) {
                    typeNumber = 4;
                }else if (v.getId() == R.id.fullType_) {
                    typeNumber = 5;
                } else if (v.getId() == R.id.vibType_) {
                    typeNumber = 0;
                }  else if (v.getId() == R.id.beepType_) {
                    typeNumber = 1;
                } else if (v.getId() == R.id.zapType_)  {
                    typeNumber = 2;
                } else {
                    typeNumber = 5;
                }
                setTypesAlpha();
            }
        };

        mediumtype.setOnClickListener(clickListener);
        fullType.setOnClickListener(clickListener);
        easyType.setOnClickListener(clickListener);
        beepType.setOnClickListener(clickListener);
        vibType.setOnClickListener(clickListener);
        zapType.setOnClickListener(clickListener);



    }

    /**
     * Drives all selection visuals from typeNumber alone. The chosen tile gets alpha 1 and the
     * other five get 0.5, and only the seek bars for stimuli in the type are shown; for example,
     * code 4 shows beep and zap and hides vibration. Codes outside 0 to 5 change nothing.
     */
    void setTypesAlpha(){
        Log.i(TAG, "type number is " + typeNumber);
        switch (typeNumber){

            case 0:
                vibType.setAlpha(1);
                beepType.setAlpha(0.5f);
                zapType.setAlpha(0.5f);
                easyType.setAlpha(0.5f);
                mediumtype.setAlpha(0.5f);
                fullType.setAlpha(0.5f);
                vibSeekBarLayout.setVisibility(View.VISIBLE);
                beepSeekBarLayout.setVisibility(View.GONE);
                zapSeekBarLayout.setVisibility(View.GONE);
                break;

            case 1:
                vibType.setAlpha(0.5f);
                beepType.setAlpha(1);
                zapType.setAlpha(0.5f);
                easyType.setAlpha(0.5f);
                mediumtype.setAlpha(0.5f);
                fullType.setAlpha(0.5f);
                vibSeekBarLayout.setVisibility(View.GONE);
                beepSeekBarLayout.setVisibility(View.VISIBLE);
                zapSeekBarLayout.setVisibility(View.GONE);
                break;

            case 2:
                vibType.setAlpha(0.5f);
                beepType.setAlpha(0.5f);
                zapType.setAlpha(1);
                easyType.setAlpha(0.5f);
                mediumtype.setAlpha(0.5f);
                fullType.setAlpha(0.5f);
                vibSeekBarLayout.setVisibility(View.GONE);
                beepSeekBarLayout.setVisibility(View.GONE);
                zapSeekBarLayout.setVisibility(View.VISIBLE);
                break;

            case 3:
                vibType.setAlpha(0.5f);
                beepType.setAlpha(0.5f);
                zapType.setAlpha(0.5f);
                easyType.setAlpha(0.5f);
                mediumtype.setAlpha(1);
                fullType.setAlpha(0.5f);
                vibSeekBarLayout.setVisibility(View.VISIBLE);
                beepSeekBarLayout.setVisibility(View.GONE);
                zapSeekBarLayout.setVisibility(View.VISIBLE);
                break;

            case 4:
                vibType.setAlpha(0.5f);
                beepType.setAlpha(0.5f);
                zapType.setAlpha(0.5f);
                easyType.setAlpha(1);
                mediumtype.setAlpha(0.5f);
                fullType.setAlpha(0.5f);
                vibSeekBarLayout.setVisibility(View.GONE);
                beepSeekBarLayout.setVisibility(View.VISIBLE);
                zapSeekBarLayout.setVisibility(View.VISIBLE);
                break;

            case 5:
                vibType.setAlpha(0.5f);
                beepType.setAlpha(0.5f);
                zapType.setAlpha(0.5f);
                easyType.setAlpha(0.5f);
                mediumtype.setAlpha(0.5f);
                fullType.setAlpha(1);
                vibSeekBarLayout.setVisibility(View.VISIBLE);
                beepSeekBarLayout.setVisibility(View.VISIBLE);
                zapSeekBarLayout.setVisibility(View.VISIBLE);
                break;

                default:
                    break;
        }
    }

    /**
     * Opens a popup anchored on the zap count label, inflated from menu_zap_count. Items are
     * matched to counts by exact title text, so any title other than "1 Zap" through "5 Zaps"
     * leaves zapCount unchanged while the label still shows that title.
     */
    @OnClick(R.id.zapNumber)
    void setZapNumber() {
        final LatoMediumTextView toSet = zapNumber;
        PopupMenu popup = new PopupMenu(getActivity(), zapNumber);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_zap_count, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getTitle().equals("1 Zap")) {
                    zapCount = 1;
                } else if (item.getTitle().equals("2 Zaps")) {
                    zapCount = 2;
                } else if (item.getTitle().equals("3 Zaps")) {
                    zapCount = 3;
                } else if (item.getTitle().equals("4 Zaps")) {
                    zapCount = 4;
                } else if (item.getTitle().equals("5 Zaps")) {
                    zapCount = 5;
                }
                toSet.setText(item.getTitle().toString());
                // Returning true marks the menu click as handled.
                return true;

            }

        });
        popup.show();
    }

    /**
     * Writes the five selections into the alarm held in the static AlarmDaysOBFragment.alarmOB and
     * saves each one through Utilities. It then replaces the sleep_fragment_view container with
     * AlarmTypeObFragment. The transaction goes on the back stack under "AlarmStimuliTypeOB", so
     * going back from the next screen returns here.
     */
    @OnClick(R.id.nextBtn)
    void next() {
        AlarmDaysOBFragment.alarmOB.setAlarmType(typeNumber);
        AlarmDaysOBFragment.alarmOB.setZapStrength(shockValue);
        AlarmDaysOBFragment.alarmOB.setBeepStrength(beepValue);
        AlarmDaysOBFragment.alarmOB.setVibStrength(vibrateValue);
        AlarmDaysOBFragment.alarmOB.setZapCount(zapCount);
        Utilities.saveZapCountNumber(getActivity(), zapCount);
        Utilities.saveVibValue(getActivity(), vibrateValue);
        Utilities.saveBeepValue(getActivity(), beepValue);
        Utilities.saveZapValue(getActivity(), shockValue);
        Utilities.saveAlarmTypeNumber(getActivity(), typeNumber);
        Fragment fragment = new AlarmTypeObFragment();
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.addToBackStack("AlarmStimuliTypeOB");
        fragmentTransaction.replace(R.id.sleep_fragment_view, fragment);
        fragmentTransaction.commit();
    }


    /**
     * Pops one back-stack entry to return to the previous onboarding screen; with an empty stack
     * it does nothing.
     */
    @OnClick(R.id.back_arrow)
    void back() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        if (fm != null && fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        }
    }

    /**
     * System back behaves like the on-screen back arrow.
     */
    @Override
    public void onBackPressed() {
        back();
    }


}
