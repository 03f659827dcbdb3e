/*
 * Shows the integrations screen and decides, from the paired device's firmware and connection
 * state, whether to cover it with a pairing, firmware-update or upgrade prompt. onCreateView binds
 * views, subscribes to the event bus and listens for the firmware broadcast. onResume registers
 * the pairing and connection-state callbacks and asks for the current state, and onPause removes
 * them again. Connection changes and both broadcasts all lead to showHideOverlay, which may call
 * CheckIfUserIsUpgradedOrNot. The server reply, or a saved preference when the request fails, sets
 * isUpgraded and updateStatus through updateText, and upgradeBtn then branches on
 * isDiscoverLanrarex and isUpgraded.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.LatoRegularButton;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.UpgradeResponse;
import com.lanrarex.breakingbadhabits.background.ConnectionStateInterface;
import com.lanrarex.breakingbadhabits.background.PairingCallbackInterface;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;
import com.lanrarex.breakingbadhabits.model.event.BatteryLifeChangedEvent;
import com.lanrarex.breakingbadhabits.ui.FragmentHostInterface;
import com.lanrarex.breakingbadhabits.ui.SignInActivity;
import com.lanrarex.breakingbadhabits.ui.UpgradeActivity;
import com.lanrarex.breakingbadhabits.ui.UpgradeInfoActivity;
import com.lanrarex.breakingbadhabits.utils.UtilitiesV3;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * ChildStackFragment supplies push, pop and getDepth for a stack of child screens. The two
 * interfaces let ServiceCallbackRegistrar deliver connection-state and pairing callbacks to this
 * class.
 */
public class AppsFragment extends ChildStackFragment implements ConnectionStateInterface, PairingCallbackInterface {

    public static final String TAG = "apps-frag";
    /**
     * Bundle key under which openFragment passes the chosen integration index, 1 to 4, to
     * AppsDetailFragment.
     */
    public static final String APP_INDEX = "app_index";
    /**
     * Values held in updateStatus: UPDATE_SHOCK_CLOCK when the upgrade check passed, START_UPGRADE
     * when it failed, and NOT_CONNECTED when pairing or firmware blocks the feature.
     */
    public static final int UPDATE_SHOCK_CLOCK = 1;
    public static final int START_UPGRADE = 2;
    public static final int NOT_CONNECTED = 3;

    @BindView(R.id.apps_overlay)
    RelativeLayout appsOverlay;

    @BindView(R.id.update_text)
    LatoRegularTextView updateText;

    @BindView(R.id.mainUpgradelayout)
    RelativeLayout mainUpgradeLayout;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.apps_progressbar)
    ProgressBar progressBar;

    @BindView(R.id.upgradeBtn)
    LatoRegularButton upgradeBtn;

    /**
     * Set only by onServiceStateChanged. It starts false, so showHideOverlay treats the device as
     * unpaired until the first state report arrives.
     */
    boolean isConnected = false;
    int updateStatus = NOT_CONNECTED;
    /**
     * True between onResume and onPause.
     */
    boolean isOnScreen = false;
    /**
     * Result of the last upgrade check. In upgradeBtn it decides between starting the shock-clock
     * update and opening UpgradeActivity.
     */
    boolean isUpgraded = false;
    /**
     * True when no device was ever connected, which makes upgradeBtn open the store page.
     * onDoneReading clears it once a shock-clock device has been set up.
     */
    boolean isDiscoverLanrarex = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.apps_fragment, container, false);
        ButterKnife.bind(this,view);
        // Registered here and unregistered in onDestroy, so battery events keep arriving while the
        // fragment is paused. onBatteryLifeChangedEvent guards against a detached fragment.
        EventBus.getDefault().register(this);

        // All three must hold: a non-empty saved firmware version, a shock-clock device and a live
        // connection. Then the upgrade check starts at once and the upgrade panel replaces the
        // overlay.
        if(!Utilities.getFirmwareVersion(getActivity()).equals("") && Utilities.isShockClock(getActivity()) && ServiceCallbackRegistrar.getInstance().isConnected()) {
            Log.i(TAG, "in connected and shock clokc");
            CheckIfUserIsUpgradedOrNot(getActivity());
            mainUpgradeLayout.setVisibility(View.VISIBLE);
            appsOverlay.setVisibility(View.GONE);
        }else{
            // Otherwise the panel is shown only to a user who never connected a device, with the
            // button turned into a store link. A user who connected before keeps the overlay until
            // showHideOverlay updates it.
            if(!Utilities.getIsEverLanrarexConnected(getActivity())){
                Log.i(TAG, "never connected a lanrarex");
                isDiscoverLanrarex = true;
                upgradeBtn.setText("Discover Lanrarex");
                mainUpgradeLayout.setVisibility(View.VISIBLE);
                appsOverlay.setVisibility(View.GONE);
            }
        }

        Log.i(TAG, "sleep tracking is " + ServiceCallbackRegistrar.getInstance().getLanrarexSettingObj().getIsSleepTrackingOn());

        // This receiver lasts from view creation to onDestroy. The hand-movement receiver, by
        // contrast, is tied to onResume and onPause.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                mMessageReceiverFirmware, new IntentFilter("firmware-version-broadcast"));

        return view;
    }


    /**
     * Connected non-shock-clock firmware that fails the 2.4.74 comparison gets the update prompt;
     * if it passes, nothing changes. Otherwise, when connected, shock-clock firmware that passes
     * the A4.4.78 comparison on a shock-clock device shows the spinner and starts the upgrade
     * check, and firmware that fails the comparison gets the update prompt. When disconnected, the
     * pairing prompt is shown.
     */
    private void showHideOverlay(){
        // Broadcasts and service callbacks can arrive after the fragment is detached. By then
        // getActivity returns null and the views are unusable.
        if(!isAdded())
            return;

        if(!Utilities.isFirmwareShockClock(Utilities.getFirmwareVersion(getActivity())) && isConnected) {

            if(!Utilities.compareFirmwareVersions(Utilities.getFirmwareVersion(getActivity()), "2.4.74")){
                updateStatus = NOT_CONNECTED;
                updateText.setBackgroundResource(R.color.transparent);
                updateText.setText("Update your Lanrarex from Settings to use this feature");
            }
        }else{
            if (isConnected) {
                // shock clock
                if (Utilities.compareFirmwareVersions(Utilities.getFirmwareVersion(getActivity()), "A4.4.78")) {
                    if(Utilities.isShockClock(getActivity())) {
                        progressBar.setVisibility(View.VISIBLE);
                        CheckIfUserIsUpgradedOrNot(getActivity());
                    }
                } else {
                    updateStatus = NOT_CONNECTED;
                    updateText.setBackgroundResource(R.color.transparent);
                    updateText.setText("Update your Lanrarex from Settings to use this feature");
                }
            } else {
                updateStatus = NOT_CONNECTED;
                updateText.setBackgroundResource(R.color.transparent);
                updateText.setText("You'll need to pair to a Lanrarex to use these integrations");
            }


        }
    }



    @Subscribe
    public void onBatteryLifeChangedEvent(BatteryLifeChangedEvent event){
        if(!isAdded())
            return;

        Log.i(TAG, "on battery event");
        // Redraws the toolbar's device-state items from the battery data in the event.
        Utilities.setRemoteState(event, toolbar, getActivity());
    }

    /**
     * The interfaces require these callbacks, but this screen does nothing with them. Only
     * onServiceStateChanged and onDoneReading react to the service.
     */
    @Override
    public void onReadingZapLogData(boolean isReading, boolean isSuccess) {

    }

    @Override
    public void onReadingSleepTrackingData(boolean isReading, boolean isSuccess) {

    }

    @Override
    public void onEnableSleepTrackingResult(boolean isSuccess) {

    }

    @Override
    public void onAlarmStateChanged(int state, int hours, int minutes, int seconds, byte[] byteArray) {

    }

    @Override
    public void onPercentageUpdate(int percentage, String errMsg) {

    }

    @Override
    public void progressBarIndicator(boolean show, String text) {

    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onFailure(String errMsg) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreateView.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(
                mMessageReceiverFirmware);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        isOnScreen = false;
        // Mirrors onResume, so the service stops calling into a screen that is not shown.
        ServiceCallbackRegistrar.getInstance().removePairingCallback(this);
        ServiceCallbackRegistrar.getInstance().removeConnectionStateCallback(this);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(
                mMessageReceiverHandAndDoubleTap);

    }

    @Override
    public void onResume() {
        super.onResume();

        isOnScreen = true;
        setToolbar();

        ServiceCallbackRegistrar.getInstance().registerPairingCallback(this);


        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                mMessageReceiverHandAndDoubleTap, new IntentFilter("hand-movement-broadcast"));

        // check connection
        ServiceCallbackRegistrar.getInstance().registerConnectionStateCallback(this);
        // The connection callback is registered before the state is requested, so the reply
        // reaches onServiceStateChanged. That method sets isConnected and runs showHideOverlay.
        ServiceCallbackRegistrar.getInstance().requestState();

    }

    /**
     * Runs on every resume and rebuilds the title, the back arrow, the remote menu and its
     * device-state icons.
     */
    private void setToolbar(){

        toolbar.setTitleTextColor(getResources().getColor(R.color.black));
        toolbar.setTitle(R.string.explore_string);

        // A depth above 1 means another fragment sits below this one on the child stack, so the
        // arrow pops back to it.
        if (getDepth() > 1) {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    pop();
                }
            });
        }


        // Clearing first keeps repeated resumes from stacking duplicate menu items.
        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.menu_remote);

        // Builds an event from the last stored battery level and the current connection. This
        // makes the toolbar correct before a fresh battery event arrives.
        BatteryLifeChangedEvent batteryLifeChangedEvent = new BatteryLifeChangedEvent(Utilities.getLastBatteryLevel(getActivity()), ServiceCallbackRegistrar.getInstance().isConnected());
        Utilities.setRemoteState(batteryLifeChangedEvent, toolbar, getActivity());

        // set toolbar actions listener
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_logout:
                        showLogoutDialog();
                        break;
                    case R.id.action_help:
                        Utilities.openHelp(getActivity());
                        break;
                    case R.id.action_chat:
                        UtilitiesV3.openReAmazeChat(requireActivity());
                        break;
                    case R.id.action_remote:
                        ((FragmentHostInterface) getActivity()).showHideRemote();
                        break;
                }
                // Returns true for every item, including ids not listed, so each click counts as
                // handled.
                return true;
            }
        });
    }


    /**
     * Confirming logs the user out, opens sign-in and finishes the host activity, so Back cannot
     * return to it. The negative button only closes the dialog.
     */
    public void showLogoutDialog() {
        new AlertDialog.Builder(getActivity())
                .setTitle("Logout")
                .setMessage("Are you sure you want to logout?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {
                        Utilities.logout(getActivity(), true);
                        Intent i = new Intent(getActivity(), SignInActivity.class);
                        startActivity(i);
                        getActivity().finish();
                    }
                })
                .setNegativeButton(android.R.string.no, null).show();
    }

    /**
     * The four icons map to indexes 1 to 4 in openFragment.
     */
    @OnClick(R.id.fb_icon)
    public void fbIcon(){
        openFragment(1);
    }

    @OnClick(R.id.slack_icon)
    public void slackIcon(){
        openFragment(2);
    }

    @OnClick(R.id.chrome_icon)
    public void chromeIcon(){
        openFragment(3);
    }

    @OnClick(R.id.ifttt_icon)
    public void iftttIcon(){
        openFragment(4);
    }

    @OnClick(R.id.unlocked)
    public void unlockedIcon(){
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://integrations.example"));
        startActivity(i);
    }

    /**
     * Pushes a new AppsDetailFragment onto the child stack, with the index stored in its arguments
     * under APP_INDEX.
     */
    public void openFragment(int index){
        Bundle bundle = new Bundle();
        bundle.putInt(APP_INDEX, index);
        AppsDetailFragment appsDetailFragment = new AppsDetailFragment();
        push(appsDetailFragment, bundle);
    }

    /**
     * Both receivers only rerun showHideOverlay. This one is active between onResume and onPause.
     */
    private BroadcastReceiver mMessageReceiverHandAndDoubleTap = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showHideOverlay();
        }
    };

    private BroadcastReceiver mMessageReceiverFirmware = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showHideOverlay();
        }
    };

    /**
     * The service may call this off the main thread, so view work is posted to the UI thread. msg
     * values 0, 1 and 2 all mark the device as disconnected, 5 marks it as connected, and any
     * other value changes nothing.
     */
    @Override
    public void onServiceStateChanged(final int msg) {
        if(!isAdded())
            return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch(msg)
                {
                    case 0:
                    case 1:
                    case 2:
                        isConnected = false;

                        showHideOverlay();
                        // While disconnected, a user who connected before loses the upgrade panel.
                        // A user who never connected keeps the store panel.
                        if(Utilities.getIsEverLanrarexConnected(getActivity()))
                            mainUpgradeLayout.setVisibility(View.GONE);
                        break;

                    case 5:
                        isConnected = true;
                        showHideOverlay();
                        break;

                }
            }
        });
    }

    /**
     * Asks the server for the upgrade state of the saved serial number. On success, the user
     * counts as upgraded when the reply's upgrade string is exactly "true" or the
     * macaddress-purchase-pref preference equals the serial. A null reply or null field counts as
     * not upgraded without checking the preference. On failure, only the preference decides. Both
     * paths hide the spinner.
     */
    private void CheckIfUserIsUpgradedOrNot(final Context context){
        final String serialNum = Utilities.getSerialNumber(context);
        Log.i(TAG, "serial number is " + serialNum);
        ApiFactory.getInstance().getUpgradeStatus(serialNum, new Callback<UpgradeResponse>() {
            @Override
            public void success(UpgradeResponse upgradeResponse, Response response) {
                // The reply may arrive after the fragment is gone, and the views must not be
                // touched then.
                if(!isAdded())
                    return;
                progressBar.setVisibility(View.GONE);
                if(upgradeResponse != null) {
                    Log.i(TAG, "upgrade response is: " + upgradeResponse.getUpgrade());
                    if(upgradeResponse.getUpgrade() != null) {
                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                        String savedPref = sharedPreferences.getString("macaddress-purchase-pref", "");
                        // Example: an upgrade value of "false" with a saved preference equal to
                        // the serial still gives isUpgraded true.
                        if (upgradeResponse.getUpgrade().equals("true") || savedPref.equals(Utilities.getSerialNumber(context))) {
                            isUpgraded = true;
                            updateText(true);
                        } else {
                            isUpgraded = false;
                            updateText(false);
                        }
                    }else{
                        updateText(false);
                        isUpgraded = false;
                    }
                }else {
                    updateText(false);
                    isUpgraded = false;
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if(!isAdded())
                    return;
                progressBar.setVisibility(View.GONE);
                   Log.i(TAG, "failed, " + error.getResponse());
                   SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                   String savedPref = sharedPreferences.getString("macaddress-purchase-pref", "");
                if(savedPref.equals(Utilities.getSerialNumber(context))){
                    isUpgraded = true;
                    updateText(true);
                }else{
                    isUpgraded = false;
                    updateText(false);
                }

            }
        });
    }

    /**
     * true gives UPDATE_SHOCK_CLOCK with the update-to-OTA string, and false gives START_UPGRADE
     * with the upgrade prompt.
     */
    private void updateText(boolean isUpdate){
        if(isUpdate){
            updateStatus = UPDATE_SHOCK_CLOCK;
            updateText.setBackgroundResource(R.color.transparent);
            updateText.setText(getString(R.string.update_to_ota));
        }else{
            updateStatus = START_UPGRADE;
            updateText.setBackgroundResource(R.color.transparent);
            updateText.setText("You'll need to upgrade to Lanrarex to use these integrations. Click here to upgrade");
        }
    }

    /**
     * Tapping the prompt opens UpgradeInfoActivity whichever message is shown, including the
     * pairing and update prompts.
     */
    @OnClick(R.id.update_text)
    public void startUpdate(){
        Intent intent = new Intent(getActivity(), UpgradeInfoActivity.class);
        startActivity(intent);
    }

    /**
     * Checked in order: a never-connected user gets the store page; an upgraded user sees the
     * spinner while the service is asked to update the shock clock; anyone else gets
     * UpgradeActivity.
     */
    @OnClick(R.id.upgradeBtn)
    void upgradeBtn() {
        if(isDiscoverLanrarex){
            startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://store.example")));
        }else if(isUpgraded){
            progressBar.setVisibility(View.VISIBLE);
            ServiceCallbackRegistrar.getInstance().updateShockClock();
        }else{
            Intent intent = new Intent(getActivity(), UpgradeActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Called once device setup has been read. A shock-clock device leaves store mode, gets the
     * button relabelled and has its upgrade state rechecked. Any other device hides both the panel
     * and the overlay.
     */
    @Override
    // shock clock setup done
    public void onDoneReading() {
        if(Utilities.isShockClock(getActivity())) {
            isDiscoverLanrarex = false;
            CheckIfUserIsUpgradedOrNot(getActivity());
            mainUpgradeLayout.setVisibility(View.VISIBLE);
            upgradeBtn.setText("Upgrade to Lanrarex");
            appsOverlay.setVisibility(View.GONE);
        }else{
            mainUpgradeLayout.setVisibility(View.GONE);
            appsOverlay.setVisibility(View.GONE);
        }
    }

}
