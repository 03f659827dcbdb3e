package com.lanrarex.breakingbadhabits;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonParser;
import com.idevicesinc.sweetblue.BleDevice;
import com.idevicesinc.sweetblue.BleManager;
import com.lanrarex.breakingbadhabits.api.model.Device;
import com.lanrarex.breakingbadhabits.background.BluetoothLeService;
import com.lanrarex.breakingbadhabits.background.ConnectionStateInterface;
import com.lanrarex.breakingbadhabits.background.PairingCallbackInterface;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;
import com.lanrarex.breakingbadhabits.db.DatabaseEditor;
import com.lanrarex.breakingbadhabits.model.Alarm;
import com.lanrarex.breakingbadhabits.ui.MainActivity;
import com.lanrarex.breakingbadhabits.ui.OtaNewFlowActivity;
import com.lanrarex.breakingbadhabits.utils.UtilHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The device layer: BluetoothLeService over the simulated wearable. Robolectric does not run services that
 * startService names, so each test creates the service the way the system would.
 */
public class DeviceTest extends AppTestBase {

    private ServiceController<BluetoothLeService> service;
    private final List<Integer> states = new ArrayList<>();
    private final List<String> pairing = new ArrayList<>();

    private final ConnectionStateInterface connection = new ConnectionStateInterface() {
        @Override public void onServiceStateChanged(int state) { states.add(state); }
        @Override public void onAlarmStateChanged(int value, int minute, int hour, int alarmMinute, byte[] data) { }
        @Override public void onEnableSleepTrackingResult(boolean isEnabled) { }
        @Override public void onReadingSleepTrackingData(boolean isReading, boolean refreshButton) { }
        @Override public void onReadingZapLogData(boolean isReading, boolean refreshButton) { }
        @Override public void onPercentageUpdate(int percentage, String text) { }
        @Override public void progressBarIndicator(boolean start, String text) { }
    };

    private final PairingCallbackInterface pairingCallback = new PairingCallbackInterface() {
        @Override public void onSuccess() { pairing.add("success"); }
        @Override public void onFailure(String errorMessage) { pairing.add("failure"); }
        @Override public void onDoneReading() { pairing.add("done reading"); }
    };

    @Before
    public void setUp() {
        service = Robolectric.buildService(BluetoothLeService.class).create();
        ServiceCallbackRegistrar.getInstance().registerConnectionStateCallback(connection);
        ServiceCallbackRegistrar.getInstance().registerPairingCallback(pairingCallback);
    }

    @After
    public void tearDown() {
        ServiceCallbackRegistrar.getInstance().removeConnectionStateCallback(connection);
        ServiceCallbackRegistrar.getInstance().removePairingCallback(pairingCallback);
        service.destroy();
        System.clearProperty("lanrarex.device");
    }

    /** Scans as the pairing screens do and pairs with what the scan found. */
    private void pair() {
        final List<BleDevice> found = new ArrayList<>();
        BleManager.get(RuntimeEnvironment.getApplication()).startScan(e -> found.add(e.device()));
        idle();
        assertTrue(MainActivity.isLanrarexDevice(found.get(0).getScanRecord(), found.get(0).getName_debug()));
        ServiceCallbackRegistrar.getInstance().requestPair(found.get(0), null);
        idle();
    }

    private static byte[] deviceValue(UUID characteristic) {
        final byte[][] value = new byte[1][];
        ServiceCallbackRegistrar.getInstance().getCurrentDevice().read(characteristic, e -> value[0] = e.data());
        idle();
        return value[0];
    }

    @Test
    public void pairingReportsConnectedToTheAppsCallbacks() {
        pair();

        assertTrue(ServiceCallbackRegistrar.getInstance().isConnected());
        assertEquals(Integer.valueOf(5), states.get(states.size() - 1));
        assertTrue(states.contains(3));
        assertEquals("success", pairing.get(0));
        assertEquals("done reading", pairing.get(pairing.size() - 1));
        assertTrue(ServiceCallbackRegistrar.getInstance().checkIfDeviceIsLanrarexS());
    }

    /**
     * Paired after sign-in, the device the server then holds is stored on the phone with its server id; the main
     * screen's start brings back the night the server holds for it, under its address.
     */
    @Test
    public void pairedDeviceIsStoredAndItsNightComesBackOnMainScreen() {
        signInThroughApp();
        BleDevice device = pairFoundDevice();
        settle();
        DatabaseEditor db = DatabaseEditor.getInstance(RuntimeEnvironment.getApplication());
        List<Device> stored = db.getAllUserDevice();
        assertEquals(1, stored.size());
        assertEquals(device.getMacAddress(), stored.get(0).getMacAddress());
        assertEquals(server.held("devices").get(0).get("id").getAsInt(), stored.get(0).getId());

        server.store.computeIfAbsent("sleep", k -> new ArrayList<>()).add(JsonParser.parseString("{\"id\":9200,\"user_id\":"
                + Utilities.getUserId(RuntimeEnvironment.getApplication()) + ",\"device_id\":" + stored.get(0).getId()
                + ",\"night\":\"2026-12-10T22:00:00.000Z\",\"wake_up\":\"2026-12-11T06:00:00.000Z\",\"deep_sleep\":18000,"
                + "\"light_sleep\":9000,\"restless\":1800,\"sleep_data\":\"10,40,80\",\"plot_data\":[10,40,80],\"inode\":\"0\"}").getAsJsonObject());
        launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        waitFor("the night stored", () -> db.getSleepSessions().size() == 1);
        assertEquals(9200, db.getSleepSessions().get(0).getServerId());
        assertEquals(device.getMacAddress(), db.getSleepSessions().get(0).getMacAddress());
    }

    /**
     * On a Lanrarex 2 (lanrarex.device=2): the newer build found when the device reconnects is offered on opening
     * the sleep screen, stays offered while the phone's Bluetooth goes off and on again, and is flashed through the
     * update screen to its end; paired again, the device runs the new build, which the app and the server then hold,
     * and Me offers no update.
     */
    @Test
    public void lanrarex2IsUpdatedToTheEnd() {
        System.setProperty("lanrarex.device", "2");
        updateToTheEnd();
    }

    private void updateToTheEnd() {
        pair();
        signInThroughApp();
        MainActivity main = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        settle();
        assertEquals("2.4.86", Utilities.getFirmwareVersion(RuntimeEnvironment.getApplication()));
        ServiceCallbackRegistrar.getInstance().requestPair(ServiceCallbackRegistrar.getInstance().getCurrentDevice(), null);
        File image = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ota_files/update.ota");
        waitFor("the downloaded build", () -> image.length() > 1024);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        AdapterView<?> grid = main.findViewById(R.id.gridViewCoreApps);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, (ViewGroup) grid);
            if ("Sleep".equals(((TextView) cell.findViewById(R.id.text)).getText().toString())) tap(cell.findViewById(R.id.mainView));
        }
        // the first tap runs sleep set-up; the next opens the sleep screen, which offers the update
        tap(main.findViewById(R.id.sleepTrackingLayout));
        Activity pager = launch(shadowOf(main).getNextStartedActivity());
        swipe(pager.findViewById(R.id.viewPager_));
        tap(pager.findViewById(R.id.nextBtn));
        Activity setUp = launch(shadowOf(pager).getNextStartedActivity());
        for (int i = 0; i < 6; i++) tap(setUp.findViewById(R.id.nextBtn));
        tap(main.findViewById(R.id.sleepTrackingLayout));
        OtaNewFlowActivity ota = launch(shadowOf(main).getNextStartedActivity());
        // each step shows its own controls alone: the offer, the update's end, the re-pair instructions
        assertTrue(ota.findViewById(R.id.updateBtn).isShown() && ota.findViewById(R.id.notNowOta).isShown());
        for (int id : new int[]{R.id.updateLater, R.id.updateNow, R.id.back_arrow, R.id.pairNow, R.id.pairLater, R.id.percentage, R.id.repairHelpIcon}) assertTrue(!ota.findViewById(id).isShown());
        // the phone's Bluetooth goes off on the offer: the screens' checks read it off (2) and the offer stays; back on,
        // the device connects again (and the app fetches the build again)
        long size = image.length();
        bluetooth(false);
        assertEquals(2, ServiceCallbackRegistrar.getInstance().getCurrentBluetoothState());
        assertTrue(ota.findViewById(R.id.updateBtn).isShown() && ota.findViewById(R.id.notNowOta).isShown());
        bluetooth(true);
        waitFor("the device connected again", () -> ServiceCallbackRegistrar.getInstance().isConnected());
        settle();
        waitFor("the build fetched again", () -> image.length() == size);
        assertTrue(ota.findViewById(R.id.updateBtn).isShown() && ota.findViewById(R.id.notNowOta).isShown());
        // the repair help's label shows with its icon alone; "Not now" offers one Update Now, which starts the update
        assertEquals(0, ota.findViewById(R.id.help_repairing).getHeight());
        tap(ota.findViewById(R.id.notNowOta));
        assertTrue(ota.findViewById(R.id.updateNow).isShown() && !ota.findViewById(R.id.updateNowBtn).isShown());
        tap(ota.findViewById(R.id.updateNow));
        assertEquals("Congratulations!", ((TextView) ota.findViewById(R.id.updateTitleSec)).getText().toString());
        assertTrue(ota.findViewById(R.id.updateBtn).isShown() && !ota.findViewById(R.id.notNowOta).isShown() && !ota.findViewById(R.id.percentage).isShown());
        // the button that moves on reads the code's text; the repair help reads as its icon's label, no control of its own
        assertEquals("Let's do this", text(ota.findViewById(R.id.updateBtn), R.id.updateText));
        assertTrue(ota.findViewById(R.id.help_repairing).getHeight() > 0 && !ota.findViewById(R.id.help_repairing).isClickable());
        tap(ota.findViewById(R.id.updateBtn));
        assertTrue(ota.findViewById(R.id.pairNow).isShown() && ota.findViewById(R.id.help_connection).isShown());
        for (int id : new int[]{R.id.updateBtn, R.id.updateNow, R.id.back_arrow}) assertTrue(!ota.findViewById(id).isShown());
        // the connection help opens from its icon (its label is no control) and shows one Back, which returns here
        assertTrue(!ota.findViewById(R.id.help_connection).isClickable());
        tap(ota.findViewById(R.id.help_connectionIcon));
        assertTrue(ota.findViewById(R.id.back_arrow).isShown() && !ota.findViewById(R.id.back_ota).isShown());
        tap(ota.findViewById(R.id.back_arrow));
        assertTrue(ota.findViewById(R.id.pairNow).isShown());
        tap(ota.findViewById(R.id.pairNow));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.devices_list)).performItemClick(null, 0, 0);
        idle();
        assertEquals("Your device now has a better connection with the app", ((TextView) ota.findViewById(R.id.updateTitleThird)).getText().toString());
        assertTrue(ota.findViewById(R.id.updateBtn).isShown() && !ota.findViewById(R.id.pairNow).isShown());
        assertEquals("Cool!", text(ota.findViewById(R.id.updateBtn), R.id.updateText));
        assertEquals("5.9.10", Utilities.getFirmwareVersion(RuntimeEnvironment.getApplication()));
        String mac = ServiceCallbackRegistrar.getInstance().getCurrentDevice().getMacAddress();
        waitFor("the device on the new build", () -> server.held("devices").stream().anyMatch(d ->
                mac.equals(d.get("mac_address").getAsString()) && "5.9.10".equals(d.get("firmware_version").getAsString())));
        tap(ota.findViewById(R.id.updateBtn));
        assertTrue(ota.isFinishing());
        // on the newest build, Me offers no update
        settle();
        tap(main.findViewById(R.id.tab_me));
        settle();
        assertEquals(View.GONE, main.findViewById(R.id.firmwareUpdateLayout).getVisibility());
        // Bluetooth off, My device starts a reconnect scan, on again within it: the device connects again and, past the
        // scan's time, still reads connected on Me; My device then opens the remote, whose Zap reaches the device
        bluetooth(false);
        tap(main.findViewById(R.id.myDeviceLayout));
        bluetooth(true);
        waitFor("the device connected again", () -> ServiceCallbackRegistrar.getInstance().isConnected());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals("5.9.10", ((TextView) main.findViewById(R.id.firmware_version)).getText().toString());
        tap(main.findViewById(R.id.myDeviceLayout));
        tap(main.findViewById(R.id.remote_zap));
        assertArrayEquals(Lanrarex2Utilities.getStimulusBytes(Lanrarex2Utilities.ZAP_REQ, "", Utilities.getZapRemoteValue(main),
                Utilities.getStimulusCountRemote(main)), deviceValue(LanrarexGattAttributes.ZAP_UUID_LANRAREX2));
    }

    @Test
    public void stimulusBroadcastReachesTheDeviceAsProtocolBytes() {
        pair();

        Intent intent = new Intent("broadcast_send_stimuli");
        intent.putExtra("send_stimuli_type", Alarm.AlarmStimuliType.ZAP.ordinal());
        intent.putExtra("send_stimuli_is_habit", false);
        intent.putExtra("send_stimuli_strength", 70);
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(intent);
        idle();

        assertArrayEquals(Lanrarex2Utilities.getStimulusBytes(Lanrarex2Utilities.ZAP_REQ, "", 70, 1),
                deviceValue(LanrarexGattAttributes.ZAP_UUID_LANRAREX2));
    }

    @Test
    public void pushedZ85ScriptReachesTheDeviceDecoded() {
        pair();

        // the push's subtitle: three leading characters, then Z85 ("HelloWorld" is the specification's example)
        UtilHelper.decodeZ85String("sigHelloWorld");

        assertArrayEquals(new byte[]{0x50, 0x42, (byte) 0x86, 0x4F, (byte) 0xD2, 0x6F, (byte) 0xB5, 0x59, (byte) 0xF7, 0x5B},
                deviceValue(LanrarexGattAttributes.APPLICATION_DOWNLOAD_CHARACTERISTIC_LANRAREX2));
    }
}
