/*
 * Runs a firmware update for a connected device and then walks the user through re-pairing it, as
 * one screen whose layouts are switched by a single state value. onCreateView opens the stored
 * update file and may start the update at once; after that, button handlers and callbacks from
 * ServiceCallbackRegistrar set otaStates and then call setStates, which shows or hides the layouts
 * for that state. The usual path goes from UPDATE_AVAILABLE through OTA_PROCESS and OTA_DONE, then
 * REPAIR_INSTRUCTIONS and PAIRING, and ends at PAIRING_DONE. Callbacks are registered in onResume
 * and dropped in onPause, and the screen ends through close, closeGoBack or closeGoNext.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.idevicesinc.sweetblue.BleDevice;
import com.idevicesinc.sweetblue.BleManager;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.background.BluetoothLeService;
import com.lanrarex.breakingbadhabits.background.ConnectionStateInterface;
import com.lanrarex.breakingbadhabits.background.OtaCallbackInterface;
import com.lanrarex.breakingbadhabits.background.PairingCallbackInterface;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;
import com.lanrarex.breakingbadhabits.ui.MainActivity;
import com.lanrarex.breakingbadhabits.ui.onboardingFragments.OnBoardingSetUpStartFragment;
import com.lanrarex.breakingbadhabits.ui.onboardingFragments.OnBoardingStimuliTest;
import com.lanrarex.breakingbadhabits.ui.onboardingFragments.OnBoardingSweet;
import com.lanrarex.breakingbadhabits.ui.onboardingFragments.OnboardingFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Acts as the OTA, connection-state and pairing listener for ServiceCallbackRegistrar all at once,
 * so a single registered instance receives every event this screen reacts to; interface methods it
 * has no use for keep empty bodies.
 */
public class OtaNewFlowFragment extends OnboardingFragment implements OtaCallbackInterface, ConnectionStateInterface, PairingCallbackInterface {
    public static final String TAG = "OtaActivityNEW";


    /**
     * Every bound view below is injected by ButterKnife.bind in onCreateView, so setStates and any
     * callback that touches a view can only work after that call.
     */
    @BindView(R.id.updateText)
    LatoRegularTextView updateDoneText;
    @BindView(R.id.updateTitleImage)
    ImageView updateTitleImage;
    @BindView(R.id.updateTitleSec)
    LatoRegularTextView updateTitleSec;
    @BindView(R.id.updateTitleThird)
    LatoRegularTextView updateTitleThird;
    @BindView(R.id.updateTitleRepair)
    LatoRegularTextView updateTitleRepair;
    @BindView(R.id.notNowOta)
    LatoRegularTextView notNowOta;
    @BindView(R.id.help_repairingLayout)
    RelativeLayout helpRepairingLayout;
    @BindView(R.id.updateAvailableLayout)
    RelativeLayout updateAvailableLayout;
    @BindView(R.id.progressLayout)
    RelativeLayout progressLayout;
    @BindView(R.id.percentage)
    LatoRegularTextView progressPercentage;
    @BindView(R.id.progressText)
    LatoRegularTextView progressText;
    @BindView(R.id.pulseIcon)
    ImageView pulseIcon;
    @BindView(R.id.connectionInstructionLayout)
    RelativeLayout connectionInstructionLayout;
    @BindView(R.id.offBLECircleText)
    TextView offBLECircleText;
    @BindView(R.id.forgetDeviceCircleText)
    TextView forgetDeviceCircleText;
    @BindView(R.id.notNowLayout)
    RelativeLayout notNowLayout;
    @BindView(R.id.pairNow)
    LatoRegularTextView pairNowText;
    @BindView(R.id.pairLater)
    LatoRegularTextView pairLaterText;
    @BindView(R.id.repairHelpIcon)
    ImageView repairHelpIcon;
    @BindView(R.id.waitProgress)
    ProgressBar waitProgress;

    /**
     * Decides which layouts are visible; every change is followed by setStates. UPDATE_AVAILABLE
     * has no case in setStates, so in that state the layout stays as inflated.
     */
    OtaStates otaStates=OtaStates.UPDATE_AVAILABLE;
    /**
     * True only once update.ota was opened into fileStream; updateOta refuses to start the update
     * without it.
     */
    boolean otaFileSet=false;
    /**
     * Set when startOta is requested and cleared by whichever end event comes first (success,
     * failure or a drop to state 0), so only the first of them can close the screen.
     */
    boolean isPerformingOTA=false;
    InputStream fileStream;
    /**
     * Decides whether the back arrow in the help layout returns to REPAIR_INSTRUCTIONS (true) or
     * OTA_DONE (false).
     */
    boolean isHelpOpenedFromInstructions=false;
    /**
     * Set just before requestPair, so that onSuccess knows which device to store.
     */
    public BleDevice currentPairingDevice=null;
    /**
     * Records that state 2 arrived while the instructions were shown; a later state 0 then ticks
     * the checklist only if this is set.
     */
    public boolean isBluetoothTurnedOff=false;
    boolean isFromOnboarding=false;
    boolean isForceOta=false;
    /**
     * Read from the argument "last_not_now_time"; when true, updateLater stores the time the user
     * postponed.
     */
    boolean saveLastOtaTime=false;

    /**
     * Argument keys read in onCreateView; both default to false when absent.
     */
    public static final String IS_FROM_ONBOARDING="isFromOnboarding";
    public static final String IS_FORCE_OTA="isForceOta";

    private BleManager m_bleManager;
    public List<BleDevice> devicesList;
    Handler scanningHandler;
    /**
     * Assigned only when the device-choice dialog is built.
     */
    ListView devicesListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView=inflater.inflate(R.layout.fragment_ota_new_flow,container,false);
        ButterKnife.bind(this, rootView);

        // The BLE manager is used only for the device scan in startFinding; pairing itself goes
        // through ServiceCallbackRegistrar.
        m_bleManager = BleManager.get(getActivity());
        devicesList = new ArrayList<BleDevice>();
        scanningHandler = new Handler();

        // Adds underlining to the existing paint flags with a bitwise OR, so flags already set on
        // these link-style texts are kept.
        pairNowText.setPaintFlags(pairNowText.getPaintFlags() |  Paint.UNDERLINE_TEXT_FLAG);
        pairLaterText.setPaintFlags(pairLaterText.getPaintFlags() |  Paint.UNDERLINE_TEXT_FLAG);
        notNowOta.setPaintFlags(notNowOta.getPaintFlags() |  Paint.UNDERLINE_TEXT_FLAG);

        // Runs before the arguments are read, with the initial UPDATE_AVAILABLE state, which
        // matches no case, so the inflated layout is left as it is.
        setStates();
        Bundle args = getArguments();
        if (args!=null){
            isForceOta=args.getBoolean(IS_FORCE_OTA,false);
            isFromOnboarding=args.getBoolean(IS_FROM_ONBOARDING,false);
            // All three flags stay false when no arguments are given, which treats the screen as
            // opened outside onboarding, with no forced start.
            saveLastOtaTime=args.getBoolean("last_not_now_time",false);

        }
        Log.i(TAG, "in ota new flow fragmnet, force ota "+isForceOta);

        // In onboarding the pair-later link is hidden, so the user cannot skip re-pairing from the
        // instructions.
        if (isFromOnboarding){
            pairLaterText.setVisibility(View.INVISIBLE);
        }
        // The update image is expected at a fixed path under the app's private files directory;
        // whatever stored it there is outside this class.
        File file=new File(getActivity().getFilesDir() +"/ota_files/update.ota");
        if (file.exists()){
            try {
                fileStream=new FileInputStream(file);
                otaFileSet=true;
            }catch (Exception e){
                closeGoNext();
            }
        }else{
            Log.i(TAG, "ota file not found");
            // The toast is shown only outside onboarding; in both cases closeGoNext moves on, and
            // the update step is skipped.
            if (!isFromOnboarding) {
                Toast.makeText(getActivity(), "No internal Ota File found. Please try again!", Toast.LENGTH_LONG).show();
            }
            closeGoNext();
        }
        if (otaFileSet){
            // A forced update or an onboarding visit starts the update at once, without waiting
            // for the update-now button; otherwise the user must press it.
            if (isForceOta || isFromOnboarding) {
                Log.i(TAG, "in on force close");
                otaStates = OtaStates.UPDATE_AVAILABLE;
                updateOta(); //onboarding should always show ota
            }
        }
        Log.i(TAG, "in on creare");
        return rootView;


    }

    /**
     * Maps otaStates to layout visibility and texts. Each case changes only the views it names, so
     * layouts it does not mention keep whatever an earlier state left them with.
     */
    public void setStates() {

        switch (otaStates){
            // Shows the progress layout with a preparation message; onChunkSent later replaces
            // that text and fills in the percentage.
            case OTA_PROCESS:
                updateAvailableLayout.setVisibility(View.GONE);
                notNowLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
                progressText.setText("Preparing for firmware update..");
                break;
            case NOT_NOW:
                updateAvailableLayout.setVisibility(View.GONE);
                notNowLayout.setVisibility(View.VISIBLE);
                break;
            case REPAIR_INSTRUCTIONS:
                updateAvailableLayout.setVisibility(View.GONE);
                notNowLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
                helpRepairingLayout.setVisibility(View.GONE);
                connectionInstructionLayout.setVisibility(View.VISIBLE);

                break;
            // Reuses the update-available layout as a success screen and relabels its main button,
            // which updateOta then treats as the step to REPAIR_INSTRUCTIONS.
            case OTA_DONE:
                updateAvailableLayout.setVisibility(View.VISIBLE);
                 notNowLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
                helpRepairingLayout.setVisibility(View.GONE);
                notNowOta.setVisibility(View.GONE);
                updateTitleImage.setBackgroundResource(R.drawable.check_tick);
                updateTitleSec.setText("Congratulations!");
                updateTitleThird.setText("Your device has been updated\n to the latest firmware! ");
                updateTitleRepair.setVisibility(View.VISIBLE);
                repairHelpIcon.setVisibility(View.VISIBLE);
                updateDoneText.setText(getString(R.string.let_s_do_this));

                break;
            // Both the instructions screen and the OTA_DONE screen lead here; backPairingHelp uses
            // isHelpOpenedFromInstructions to pick where to return.
            case HELP_PAIRING:
                updateAvailableLayout.setVisibility(View.GONE);
                notNowLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
                connectionInstructionLayout.setVisibility(View.GONE);
                helpRepairingLayout.setVisibility(View.VISIBLE);

                break;
            // Same layout as OTA_DONE with different texts; pressing its main button in this state
            // calls close.
            case PAIRING_DONE:
                updateAvailableLayout.setVisibility(View.VISIBLE);
                notNowLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
                helpRepairingLayout.setVisibility(View.GONE);
                connectionInstructionLayout.setVisibility(View.GONE);
                notNowOta.setVisibility(View.GONE);
                updateTitleImage.setBackgroundResource(R.drawable.check_tick);
                updateTitleSec.setText("Congratulations!");
                updateTitleThird.setText("Your device now has a better connection with the app");
                updateTitleRepair.setVisibility(View.GONE);
                repairHelpIcon.setVisibility(View.GONE);
                updateDoneText.setText("Cool!");

                break;
            // Clears the percentage so that a value left from the update does not stay on screen
            // while pairing.
            case PAIRING:
                updateAvailableLayout.setVisibility(View.GONE);
                notNowLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
                helpRepairingLayout.setVisibility(View.GONE);
                connectionInstructionLayout.setVisibility(View.GONE);
                progressText.setText("Pairing..");
                progressPercentage.setText("");
                break;
        }



    }

    /**
     * Registers all three listeners every time the screen comes back to the foreground;
     * requestState is called after registration so that any answer it produces reaches these
     * callbacks.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "in on resume");
        ServiceCallbackRegistrar.getInstance().registerPairingCallback(this);
        ServiceCallbackRegistrar.getInstance().registerOtaCallback(this);
        ServiceCallbackRegistrar.getInstance().registerConnectionStateCallback(this);
        ServiceCallbackRegistrar.getInstance().requestState();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "in on pause");
        // Listeners stay registered while the repair instructions are shown, so the state changes
        // that arrive while the screen is paused still update isBluetoothTurnedOff and the
        // checklist in onServiceStateChanged.
        if (otaStates!=OtaStates.REPAIR_INSTRUCTIONS) {
            Log.i(TAG, "in on pause CONDITION");
            ServiceCallbackRegistrar.getInstance().unregisterOtaCallback();
            ServiceCallbackRegistrar.getInstance().removeConnectionStateCallback(this);
            ServiceCallbackRegistrar.getInstance().removePairingCallback(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


    }

    /**
     * Main button handler; what it does depends on the current state. It is also called straight
     * from onCreateView and updateNowBtn. States without a case here do nothing.
     */
    @OnClick(2131299215)
    void updateOta(){
        switch (otaStates){
            case UPDATE_AVAILABLE:
            case NOT_NOW:
                Log.i(TAG, "in update ota case");
                // Starting needs both an opened file and a connected device. For example, with the
                // file opened but no connection, the user sees a toast and closeGoBack leaves the
                // screen.
                if (otaFileSet && ServiceCallbackRegistrar.getInstance().isConnected()) {
                    isPerformingOTA=true;
                    otaStates = OtaStates.OTA_PROCESS;
                    setStates();
                    Animation animationPulse = AnimationUtils.loadAnimation(getActivity(), R.anim.pulse);
                    pulseIcon.startAnimation(animationPulse);
                    // From here, progress reaches this screen through onChunkSent, and the result
                    // through onOtaSuccess or onOtaFailure.
                    ServiceCallbackRegistrar.getInstance().startOta(fileStream);
                }else{
                    Log.i(TAG, "in not connected switch");
                    if (!ServiceCallbackRegistrar.getInstance().isConnected()){
                        Toast.makeText(getActivity(),"Device not connected",Toast.LENGTH_LONG).show();
                    }
                    closeGoBack();

                }
                break;

            case OTA_DONE:
                // After a successful update the user must pair the device again, so this button
                // leads to the repair instructions.
                otaStates=OtaStates.REPAIR_INSTRUCTIONS;
                 setStates();
                break;

            case PAIRING_DONE:
                 close();
                break;

        }
    }

    @OnClick(R.id.notNowOta)
    void notNowOtaBtn(){
        otaStates=OtaStates.NOT_NOW;
         setStates();
    }

    @OnClick(R.id.updateLater)
    void updateLater(){
        // Stores the current time only when the caller asked for it through the argument; the
        // screen closes either way.
        if (saveLastOtaTime){
            Calendar calendar=Calendar.getInstance();
            Utilities.saveLastOtaShowTime(getActivity(),calendar.getTimeInMillis());
        }
        close();
    }

    @OnClick(R.id.updateNowBtn)
    void updateNowBtn(){
        updateOta();
    }

   @OnClick(R.id.help_repairing)
    void openRepairHelp(){
       // Opened from the OTA_DONE screen, so back returns there.
       isHelpOpenedFromInstructions=false;
        otaStates=OtaStates.HELP_PAIRING;
       setStates();

    }

    @OnClick(R.id.back_ota)
    void backPairingHelp(){
        Log.i(TAG, "in back arrow");
        // Returns to whichever screen opened the help layout; see isHelpOpenedFromInstructions.
        if (isHelpOpenedFromInstructions){
            otaStates=OtaStates.REPAIR_INSTRUCTIONS;
        }else{
            otaStates=OtaStates.OTA_DONE;

        }
        setStates();
    }

    @OnClick(R.id.pairLater)
    void PairLater(){
        // Asks for confirmation before skipping pairing; yes moves on through closeGoNext, and no
        // only closes the dialog.
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.pair_later_string)
                .setMessage(R.string.are_you_sure)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        closeGoNext();
                    }

                })
                .setNegativeButton(android.R.string.no, null).show();
    }

    @OnClick(R.id.help_connection)
    void helpConnection(){
        // Opened from the instructions, so back returns to REPAIR_INSTRUCTIONS.
        isHelpOpenedFromInstructions=true;
        otaStates=OtaStates.HELP_PAIRING;
        setStates();

    }

    @OnClick(R.id.pairNow)
    void pairNow(){
        // State 2 is the value for which the user is asked to turn Bluetooth on; in any other
        // state the scan starts and the pairing progress is shown.
        if (ServiceCallbackRegistrar.getInstance().getCurrentBluetoothState()!=2) {
            otaStates=OtaStates.PAIRING;
            setStates();
            Animation animationPulse=AnimationUtils.loadAnimation(getActivity(),R.anim.pulse);
            pulseIcon.startAnimation(animationPulse);
            startFinding();

        }else{
            Toast.makeText(getActivity(),"Please turn bluetooth on first",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Scans for 7000 ms and collects matching devices in devicesList; when that time ends, the
     * delayed runnable stops the scan and hands the list to showDialogWithLeDevicesList.
     */
    private void startFinding(){
        // Cleared so that devices from an earlier attempt are not offered again.
        devicesList.clear();
        Log.i(TAG,"going to start scan");
        scanningHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG,"stoping scan");
                m_bleManager.stopScan();
                // The dialog is built only if the fragment is still attached when the timer ends;
                // the scan is stopped in either case.
                if (isAdded()) {
                    showDialogWithLeDevicesList();
                }

            }
        }, 7000);

        m_bleManager.startScan(new BleManager.DiscoveryListener()
        {
            @Override public void onEvent(DiscoveryEvent e)
            {
                // Both first sightings and repeat sightings are handled; the MAC check below stops
                // repeats from being added twice.
                if( e.was(LifeCycle.DISCOVERED) || e.was(LifeCycle.REDISCOVERED) )
                {
                    Log.i(TAG,"event discovered "+e.device().getName_debug());

                    boolean isEntryFound = true;
                    boolean isLanrarexDevice=true;
                    // Devices that report no name are treated as non-matching and are never added.
                    if (e.device().getName_debug()==null || e.device().getName_debug().isEmpty()){
                        isLanrarexDevice=false;
                        Log.i(TAG,"device is prolly not a lanrarex"+e.device().getName_debug());
                    }

                    // Compares MAC addresses. A rediscovered device whose MAC is already in the
                    // list clears both flags, so it is neither added nor re-sorted.
                    for (int i=0;i<devicesList.size();i++){
                        if (devicesList.get(i).getMacAddress().equals(e.device().getMacAddress())){
                            isEntryFound=false;
                            isLanrarexDevice=false;
                            Log.i(TAG,"device already added"+e.device().getName_debug());
                            break;
                        }
                    }

                    if (isLanrarexDevice && isEntryFound){
                        // Only new named devices reach MainActivity's scan-record check; a device
                        // it rejects ends this event without being added.
                        if (!MainActivity.isLanrarexDevice(e.device().getScanRecord(),e.device().getName_debug())){
                            return;
                        }
                    }



                    if (isEntryFound && isLanrarexDevice){
                        devicesList.add(e.device());
                        Log.i(TAG,"adding device");
                    }

                    if (isLanrarexDevice) {

                        // Sorts by signal strength, strongest first. For example, with RSSI -40
                        // and -70, compare returns -70 - (-40) = -30, so the -40 device comes
                        // first.
                        Collections.sort(devicesList, new Comparator<BleDevice>() {
                            @Override
                            public int compare(BleDevice o1, BleDevice o2) {
                                return o2.getRssi() - o1.getRssi();
                            }
                        });

                    }


                }
            }
        });
    }

    /**
     * Picks the device to pair. If the stored notification-connect address is among the found
     * devices, pairing is requested directly; otherwise the user chooses from a list, and an empty
     * list returns to the instructions.
     */
    private void showDialogWithLeDevicesList() {
        if (devicesList!=null && devicesList.size()>0) {
            int index = 0;
            // This address is written by onSuccess, so a device paired before is chosen again
            // without a dialog.
            String deviceAddress = Utilities.readDeviceBackupNotificationConnectAddress(getActivity());
            boolean isDeviceFound = false;
            for (int i = 0; i < devicesList.size(); i++) {
                if (devicesList.get(i).getMacAddress().equals(deviceAddress)) {
                    index = i;
                    isDeviceFound = true;
                    Log.i(TAG, "found device " + devicesList.get(i).getMacAddress());
                    break;
                }
            }

            if (isDeviceFound) {
                currentPairingDevice=devicesList.get(index);
               ServiceCallbackRegistrar.getInstance().requestPair(devicesList.get(index),getActivity());
            } else {

                String[] deviceNames = new String[devicesList.size()];
                for (int i = 0; i < devicesList.size(); i++) {
                    // Shows the native name, or the debug name when the native one is missing or
                    // empty; the array indices match devicesList, so a tapped position picks the
                    // same device.
                    String name = devicesList.get(i).getName_native();
                    if (name == null || name.isEmpty()) {
                        name = devicesList.get(i).getName_debug();
                    }
                    deviceNames[i] = name;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                LayoutInflater inflater = getActivity().getLayoutInflater();
                View convertView = inflater.inflate(R.layout.custom_listview, null);
                builder.setView(convertView);
                builder.setTitle("Available Devices");

                devicesListView = (ListView) convertView.findViewById(R.id.devices_list);
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, android.R.id.text1, deviceNames);
                devicesListView.setAdapter(adapter);
                final AlertDialog ad = builder.show();
                ad.setCancelable(true);
                devicesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Guards against the list having changed after the dialog was built; an
                        // out-of-range position returns to the instructions instead of pairing.
                        if (devicesList==null || position>=devicesList.size()){
                            goBackToInstructions();
                        }else {
                            currentPairingDevice=devicesList.get(position);
                            // The dialog is dismissed before requestPair; the result comes back
                            // through onSuccess or onFailure.
                            ad.dismiss();
                            ServiceCallbackRegistrar.getInstance().requestPair(devicesList.get(position), getActivity());
                        }
                    }
                });

                // Cancelling the dialog returns to the instructions, so the user can start pairNow
                // again.
                ad.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        Log.i(TAG,"ad cancel");
                        goBackToInstructions();
                    }
                });
            }
        }else{
            Toast.makeText(getActivity(), R.string.no_device_found, Toast.LENGTH_SHORT).show();
            goBackToInstructions();
        }
    }

    /**
     * Common return point after a failed or cancelled pairing attempt.
     */
    void goBackToInstructions(){
        otaStates=OtaStates.REPAIR_INSTRUCTIONS;
        setStates();
    }

    /**
     * Normal exit. In onboarding it replaces this screen with OnBoardingSweet and passes
     * is_after_ota; otherwise it finishes the activity. It does nothing if the fragment is already
     * detached.
     */
    public void close() {
        Log.i(TAG, "in close");
         if (isAdded()) {
             if (isFromOnboarding){

                 Bundle bundle = new Bundle();
                 bundle.putBoolean("is_after_ota",true);
                 OnBoardingSweet onBoardingSweet = new OnBoardingSweet();
                 onBoardingSweet.setArguments(bundle);
                 FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                 fragmentTransaction.replace(R.id.onboarding_fragment_view, onBoardingSweet);
                 fragmentTransaction.commit();

             }else {
                 getActivity().finish();
             }
         }
    }

    /**
     * Exit used when the update could not run or was cut off; in onboarding it returns to the
     * setup start screen with is_back set.
     */
    public void closeGoBack() {
        Log.i(TAG, "in close, Go back");
        if (isAdded()) {
            if (isFromOnboarding){
                OnBoardingSetUpStartFragment onBoardingSetUpStartFragment=new OnBoardingSetUpStartFragment();
                Bundle args = new Bundle();
                args.putBoolean("is_back", true);
                onBoardingSetUpStartFragment.setArguments(args);
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.onboarding_fragment_view, onBoardingSetUpStartFragment);
                fragmentTransaction.commit();
            }else {
                getActivity().finish();
            }
        }
    }

    /**
     * Exit used to skip forward, for example when no update file is available or pairing is
     * postponed; in onboarding it continues with OnBoardingStimuliTest.
     */
    public void closeGoNext() {
        Log.i(TAG, "in close, Go Next");
        if (isAdded()) {
            if (isFromOnboarding){
                OnBoardingStimuliTest onBoardingStimuliTest=new OnBoardingStimuliTest();
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.onboarding_fragment_view, onBoardingStimuliTest);
                fragmentTransaction.commit();
            }else {
               getActivity().finish();
            }
        }
    }



    /**
     * Reacts to connection state codes from the service. The handling runs on the UI thread
     * because the cases change views and switch fragments; what a code does depends on the current
     * otaStates.
     */
    @Override
    public void onServiceStateChanged(final int newState) {
        if (!isAdded()) {
            return;
        }
        Log.i(TAG, "on service state changed");
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (newState){
                    case 3:
                        Log.i(TAG,"connecting");
                        break;
                    // During the update, this code ends it: the flag is cleared so a later
                    // onOtaFailure does nothing, the device is unpaired in onboarding, and
                    // closeGoBack leaves the screen.
                    case 0:
                        Log.i(TAG,"bluetooth is off or diconnected");
                        if (otaStates==OtaStates.OTA_PROCESS){
                            if (isPerformingOTA) {
                                Log.i(TAG,"going to close activity OTA");
                                isPerformingOTA=false;
                                if (isFromOnboarding){
                                    ServiceCallbackRegistrar.getInstance().requestUnpair(false);
                                }
                                closeGoBack();
                            }
                        }else if (otaStates==OtaStates.REPAIR_INSTRUCTIONS){
                            // On the instructions screen, both checklist items are ticked and the
                            // pair-now link appears, but only after code 2 has already been seen
                            // in this state.
                            if (isBluetoothTurnedOff) {
                                offBLECircleText.setText(getResources().getString(R.string.tick_sign));
                                offBLECircleText.setTextColor(getResources().getColor(R.color.settings_yellow));
                                forgetDeviceCircleText.setText(getResources().getString(R.string.tick_sign));
                                forgetDeviceCircleText.setTextColor(getResources().getColor(R.color.settings_yellow));
                                pairNowText.setVisibility(View.VISIBLE);
                            }
                        }



                        break;
                    case 5:
                        Log.i(TAG,"ready in alarm activity");
                        // Marks pairing done only once a firmware version has been stored, so this
                        // code alone, without that value, does not finish pairing.
                        if (otaStates==OtaStates.PAIRING || otaStates==OtaStates.REPAIR_INSTRUCTIONS){
                            if (!Utilities.getFirmwareVersion(getActivity()).isEmpty()){
                                otaStates=OtaStates.PAIRING_DONE;
                                setStates();
                            }
                        }
                        break;
                    case 2:
                        Log.i(TAG,"is in bluetooth off");
                        // Only recorded while the instructions are shown; case 0 reads it there.
                        if (otaStates==OtaStates.REPAIR_INSTRUCTIONS) {
                            isBluetoothTurnedOff=true;
                        }
                        break;
                }
            }
        });


    }

    /**
     * The alarm, sleep-tracking, zap-log, back and progress-bar callbacks below have empty bodies,
     * so those events change nothing on this screen.
     */
    @Override
    public void onAlarmStateChanged(int trainingType, int behaviorPercentage, int vibePercentage, int emgPercentage, byte[] bytes) {

    }

    @Override
    public void onEnableSleepTrackingResult(boolean isSuccessful) {

    }

    @Override
    public void onReadingZapLogData(boolean isReading, final boolean isSmartAlarm) {

    }

    @Override
    public void onReadingSleepTrackingData(boolean isStarted, boolean isFinished) {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void progressBarIndicator(boolean isStart, String message) {

    }

    /**
     * Computes the percentage in floating point and then truncates it. For example, chunk 37 of
     * 200 gives 37/200*100 = 18.5, shown as 18%.
     */
    @Override
    public void onChunkSent(final int currentChunk, final int totalChunk) {
        if (!isAdded()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int  progressCompleted=  (int)((double)currentChunk/ totalChunk*100);
                progressText.setText("Your device is being updated to the latest version");
                progressPercentage.setText(progressCompleted+"%");
                // Once the last chunk is sent, the spinner stays visible until onOtaSuccess or
                // onOtaFailure hides it.
                if (totalChunk == currentChunk){
                    waitProgress.setVisibility(View.VISIBLE);
                 }
             }
        });

    }

    @Override
    public void onStartOta() {

    }

    /**
     * After a successful update, the stored device and its backup address are removed, so the app
     * treats the device as unpaired until the user pairs it again. The user data with the serial
     * number is sent before that removal.
     */
    @Override
    public void onOtaSuccess() {
        if (!isAdded()) {
            return;
        }
        Log.i(TAG,"in on success OTA");
        isPerformingOTA=false;
        waitProgress.setVisibility(View.GONE);
        BluetoothLeService.sendUserData(getActivity(), Utilities.getSerialNumber(getActivity()),false,false);
        Utilities.removeDeviceFromPrefs(getActivity());
        SharedPreferences.Editor sp = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
        sp.remove("device_address_backup");
        sp.commit();

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // OTA_DONE turns the main button into the route to REPAIR_INSTRUCTIONS.
                otaStates=OtaStates.OTA_DONE;
                setStates();
                Toast.makeText(getActivity(),R.string.need_to_reconnect,Toast.LENGTH_SHORT).show();
            }
        });


    }

    @Override
    public void sendMessage(String message) {

    }

    /**
     * Pairing succeeded: stores currentPairingDevice as the device and as both backup addresses,
     * the notification-connect one being the address that showDialogWithLeDevicesList looks for
     * next time. The state does not change when no device was recorded.
     */
    @Override
    public void onSuccess() {
        if (!isAdded()) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i("TEST","going to hide progressbar");
                Utilities.removeDeviceFromPrefs(getActivity());
                if (currentPairingDevice!=null) {
                    Utilities.saveDeviceInPrefs(currentPairingDevice, getActivity());
                    Utilities.saveDeviceAdressBackupInPref(currentPairingDevice.getMacAddress(), getActivity());
                    Utilities.saveDeviceAdressBackupInNotificationConnectPref(currentPairingDevice.getMacAddress(), getActivity());
                    Toast.makeText(getActivity(), getString(R.string.paired_with) + " " + (currentPairingDevice.getName_debug() == null ? " unknown" : Utilities.getDeviceName(currentPairingDevice)) + ".", Toast.LENGTH_SHORT).show();
                    otaStates=OtaStates.PAIRING_DONE;
                    setStates();
                }
            }
        });
    }

    @Override
    public void onFailure(final String reason) {

        if (!isAdded()) {
            return;
        }
        // Unpairs before going back, so the next pairNow attempt starts without a paired device.
        ServiceCallbackRegistrar.getInstance().requestUnpair(false);

        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Log.i("TEST","going to hide progressbar");
                Toast.makeText(getActivity(),reason,Toast.LENGTH_SHORT).show();
                // Cleared so that the next scan lists only devices seen again.
                devicesList.clear();
                goBackToInstructions();

            }
        });
    }

    @Override
    public void onOtaFailure(String message) {

        if (!isAdded()) {
            return;
        }

        // Only acts while the update is running and not already ended; a failure that comes after
        // a disconnect in onServiceStateChanged is ignored because that path already cleared
        // isPerformingOTA.
        if (otaStates==OtaStates.OTA_PROCESS){


            waitProgress.setVisibility(View.GONE);
            if (isPerformingOTA) {
                isPerformingOTA = false;


                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), "Ota Failed", Toast.LENGTH_SHORT).show();
                        // In onboarding, the device is unpaired before returning to the setup
                        // start screen.
                        if (isFromOnboarding){
                            ServiceCallbackRegistrar.getInstance().requestUnpair(false);
                        }
                        closeGoBack();
                    }
                });
            }

        }

    }

    /**
     * A second way to reach PAIRING_DONE, used only while pairing or on the instructions screen,
     * so it cannot interrupt an update.
     */
    @Override
    public void onDoneReading() {

        if (!isAdded()) {
            return;
        }
        if (otaStates==OtaStates.PAIRING || otaStates==OtaStates.REPAIR_INSTRUCTIONS) {
            otaStates = OtaStates.PAIRING_DONE;
            setStates();
        }

    }

    @Override
    public void onPercentageUpdate(int percentage, String message) {

    }

    /**
     * Screens of this flow. Each one is shown by setStates, and UPDATE_AVAILABLE keeps the layout
     * as inflated. PAIRING_DONE is the last one; from there the main button calls close.
     */
    enum OtaStates{
        UPDATE_AVAILABLE,NOT_NOW,OTA_PROCESS,OTA_DONE,REPAIR_INSTRUCTIONS,PAIRING,HELP_PAIRING,PAIRING_DONE
    }
}
