package com.lanrarex.breakingbadhabits;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.idevicesinc.sweetblue.BleDevice;
import com.lanrarex.breakingbadhabits.background.BluetoothLeService;
import com.lanrarex.breakingbadhabits.background.DfuService;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;
import com.lanrarex.breakingbadhabits.db.DatabaseEditor;
import com.lanrarex.breakingbadhabits.model.ZapLog;
import com.lanrarex.breakingbadhabits.ui.MainActivity;
import com.lanrarex.breakingbadhabits.ui.OtaActivity;
import com.lanrarex.breakingbadhabits.ui.fragments.FirmwareListFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.ParentStackFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.Unlocked.StimulusControllerUnlockedFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.Unlocked.UnlockedFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.UUID;

/**
 * Device screens: the remote panel and the home-screen widget send stimuli to the simulated
 * device and log them; friends' remotes; reconnecting and resetting from Me; the firmware selector and update.
 */
@Config(shadows = DeviceUiTest.WidgetHost.class)
public class DeviceUiTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<BluetoothLeService> service;
    private MainActivity main;

    @Before
    public void pairDevice() {
        service = Robolectric.buildService(BluetoothLeService.class).create();
        BleDevice device = pairFoundDevice();
        // kept as the pairing screens keep it
        Utilities.saveDeviceInPrefs(device, app);
        Utilities.saveDeviceAdressBackupInPref(device.getMacAddress(), app);
    }

    @After
    public void stopService() {
        service.destroy();
    }

    private void openMain() {
        signInThroughApp();
        main = launch(new Intent(app, MainActivity.class));
        settle();
    }

    /** Opens the Me tab and lets its requests finish. */
    private void openMe() {
        tap(main.findViewById(R.id.tab_me));
        settle();
    }

    private Fragment top() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) return ((ParentStackFragment) f).getTop();
        }
        return null;
    }

    private View find(int id) {
        return top().getView().findViewById(id);
    }

    /** The home tile with this name, as the grid's adapter makes it. */
    private View tile(int grid, String name) {
        AdapterView<?> view = main.findViewById(grid);
        Adapter adapter = view.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View cell = adapter.getView(i, null, (ViewGroup) view);
            if (name.equals(((TextView) cell.findViewById(R.id.text)).getText().toString())) return cell.findViewById(R.id.mainView);
        }
        throw new AssertionError("no tile " + name);
    }

    private static byte[] deviceValue(UUID characteristic) {
        final byte[][] value = new byte[1][];
        ServiceCallbackRegistrar.getInstance().getCurrentDevice().read(characteristic, e -> value[0] = e.data());
        idle();
        return value[0];
    }

    /** A zap at strength 50 from the remote panel reaches the device with that strength, is logged once and synced. */
    @Test
    public void remotePanelZapReachesDeviceAndIsLogged() {
        Utilities.saveZapRemoteValue(app, 50);
        openMain();
        tap(tile(R.id.gridViewCoreApps, "Remote"));
        tap(main.findViewById(R.id.remote_zap));

        assertArrayEquals(Lanrarex2Utilities.getStimulusBytes(Lanrarex2Utilities.ZAP_REQ, "", 50, Utilities.getStimulusCountRemote(app)),
                deviceValue(LanrarexGattAttributes.ZAP_UUID_LANRAREX2));
        List<ZapLog> logs = DatabaseEditor.getInstance(app).getAllZapLogData();
        assertEquals(1, logs.size());
        assertEquals(50, logs.get(0).getZapStrength());
        waitFor("the stimulus sync", () -> !server.held("stimuli").isEmpty());
    }

    private static long remotesNamed(String sha) {
        return server.held("remotes").stream().filter(r -> sha.equals(r.get("sha").getAsString())).count();
    }

    /** The owner creates a remote, a friend adds it, sends a zap at the strength set, then revokes it. */
    @Test
    public void friendUsesSharedRemoteThenRevokesIt() {
        openMain();
        openMe();
        tap(find(R.id.unlockedLayout));
        assertTrue(top() instanceof UnlockedFragment);
        // the tutorial overlay waits for a tap on the played animation
        for (int id : new int[]{R.id.tutorialView, R.id.circlePulse, R.id.fakeTintedView}) assertFalse(find(id).isShown());
        tap(find(R.id.myRemotesLayout));
        tap(find(R.id.addBtn));
        ((EditText) find(R.id.description)).setText("Zap me now");
        tap(find(R.id.generateBtn));
        waitFor("the new remote", () -> top() instanceof UnlockedFragment);
        assertEquals(1, remotesNamed("zap-me-now"));

        openMain();
        openMe();
        tap(find(R.id.unlockedLayout));
        tap(find(R.id.addBtn));
        ((EditText) find(R.id.text)).setText("Zap me now");
        tap(find(R.id.generateBtn));
        waitFor("the friend's remote", () -> top() instanceof UnlockedFragment);
        settle();
        ListView shared = (ListView) find(R.id.sharedlistView);
        assertEquals(1, shared.getAdapter().getCount());

        shared.performItemClick(null, 0, 0);
        idle();
        assertTrue(top() instanceof StimulusControllerUnlockedFragment);
        ((SeekBar) find(R.id.zapSeekbar)).setProgress(40);
        tap(find(R.id.zapBtn));
        waitFor("the stimulus", () -> !server.held("remote_stimuli").isEmpty());
        assertEquals(40, server.held("remote_stimuli").get(0).get("value").getAsInt());

        main.onBackPressed();
        idle();
        shared = (ListView) find(R.id.sharedlistView);
        shared.getOnItemLongClickListener().onItemLongClick(shared, null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(0, ((ListView) find(R.id.sharedlistView)).getAdapter().getCount());
        assertTrue(server.held("grants").isEmpty());
    }

    /** The firmware selector lists the server's builds; the chosen one is flashed and the device runs it. */
    @Test
    public void firmwareSelectorFlashesChosenBuild() {
        openMain();
        tap(tile(R.id.gridView1, "Firmware"));
        assertTrue(top() instanceof FirmwareListFragment);
        settle();
        ListView list = (ListView) find(R.id.listView);
        assertEquals("5.9.10 - Longer battery life", list.getAdapter().getItem(0));

        list.performItemClick(null, 0, 0);
        waitFor("the update screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(OtaActivity.class.getName(), next.getComponent().getClassName());
        OtaActivity ota = launch(next);
        tap(ota.findViewById(R.id.updateBtn));
        assertEquals("Congratulations!", ((TextView) ota.findViewById(R.id.updateTitleSec)).getText().toString());
        assertEquals("5.9.10", new String(deviceValue(LanrarexGattAttributes.FIRMWARE_REVISION_ATTRIBUTE_LANRAREX2)));
    }

    /** A second row tapped while the chosen build downloads is ignored: only that build is fetched and opened. */
    @Test
    public void firmwareSelectorIgnoresASecondRowWhileDownloading() {
        openMain();
        tap(tile(R.id.gridView1, "Firmware"));
        settle();
        ListView list = (ListView) find(R.id.listView);
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 1);
        settle();
        assertTrue(server.requests.contains("GET /firmware/5.9.10"));
        assertFalse(server.requests.contains("GET /firmware/5.9.3"));
        assertEquals(OtaActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** The text view showing this text, in a view tree. */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** On the device: a DNA training streams the wrist's motion from the paired device; the upload keeps it. */
    @Test
    public void dnaTrainingUploadsTheDevicesMotion() {
        openMain();
        tap(tile(R.id.gridView1, "DNA"));
        settle(); // the replies come with the server's first message
        tap(withText(main.getWindow().getDecorView(), "Hi!"));
        settle();
        tap(withText(main.getWindow().getDecorView(), "Hand to mouth::Go!"));
        settle();
        ServiceCallbackRegistrar.getInstance().getCurrentDevice().move(60);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals(View.VISIBLE, main.findViewById(R.id.trainingUpload).getVisibility());

        tap(main.findViewById(R.id.trainingUpload));
        waitFor("the motion", () -> !server.held("motions").isEmpty());
        JsonArray x = server.held("motions").get(0).getAsJsonArray("x_axis");
        assertEquals(100, x.size());
        assertEquals(60, x.get(0).getAsInt());
    }

    /** A remote's link is its description, so a second remote with the same description is refused. */
    @Test
    public void remoteLinkInUseIsRefused() {
        openMain();
        openMe();
        tap(find(R.id.unlockedLayout));
        tap(find(R.id.myRemotesLayout));
        for (int i = 0; i < 2; i++) {
            tap(find(R.id.addBtn));
            ((EditText) find(R.id.description)).setText("Call me");
            tap(find(R.id.generateBtn));
            settle();
        }
        assertEquals("This link is already taken", ShadowToast.getTextOfLatestToast());
        assertEquals(1, remotesNamed("call-me"));
    }

    /** From Me: a newer build is found on connecting and downloaded; Me's update row hands it to the DFU service. */
    @Test
    public void firmwareUpdateFromMe() {
        openMain();
        // the device reconnects: it runs 5.9.3, older than the backend's newest build
        ServiceCallbackRegistrar.getInstance().requestPair(ServiceCallbackRegistrar.getInstance().getCurrentDevice(), null);
        File image = new File(app.getFilesDir(), "ota_files/update.zip");
        waitFor("the downloaded build", image::exists);
        assertEquals("5.9.10", Utilities.getServerFirmwareVersion(app));

        openMe();
        assertEquals("5.9.10", ((TextView) find(R.id.firmware_update_version)).getText().toString());
        while (shadowOf(app).getNextStartedService() != null) { } // MainActivity's start of the device service
        tap(find(R.id.firmwareUpdateLayout));
        assertEquals(DfuService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /** With the device gone, Me's device row reconnects to it. */
    @Test
    public void myDeviceRowReconnects() {
        openMain();
        // the device reconnects once signed in: the app records it
        ServiceCallbackRegistrar.getInstance().requestPair(ServiceCallbackRegistrar.getInstance().getCurrentDevice(), null);
        idle();
        ServiceCallbackRegistrar.getInstance().requestUnpair(false);
        idle();
        assertTrue(!ServiceCallbackRegistrar.getInstance().isConnected());
        openMe();
        tap(find(R.id.myDeviceLayout));
        assertTrue(ServiceCallbackRegistrar.getInstance().isConnected());
    }

    /** Me's hard reset, once confirmed, sends the delete command to the device. */
    @Test
    public void hardResetFromMe() {
        openMain();
        openMe();
        tap(find(R.id.hardResetLayout));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Lanrarex2Utilities.CONTROL_COMMAND_DELETE,
                deviceValue(LanrarexGattAttributes.APPLICATION_CONTROL_CHARACTERISTIC_LANRAREX2)[0]);
    }

    /** The home screen's widget host: an update for the provider reaches each of its widgets (Robolectric applies only per-id updates). */
    @Implements(AppWidgetManager.class)
    public static class WidgetHost extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    /** Places the remote widget on the home screen and gives what it shows. */
    private View placeRemoteWidget() {
        ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(app));
        return host.getViewFor(host.createWidget(BetterRemoteWidget.class, R.layout.better_remote_widget));
    }

    /** Whether the view shows in the widget: it and every parent up to the widget are visible. */
    private static boolean shows(View widget, int id) {
        for (View v = widget.findViewById(id); v != widget; v = (View) v.getParent()) {
            if (v.getVisibility() != View.VISIBLE) return false;
        }
        return true;
    }

    /** The connected widget shows its stimulus buttons; with the device gone it shows only its connect message (no habit: no habit buttons). */
    @Test
    public void disconnectedWidgetShowsOnlyConnectMessage() {
        openMain();
        View widget = placeRemoteWidget();
        assertTrue(shows(widget, R.id.widget_zap) && !shows(widget, R.id.widget_connect_message));
        ServiceCallbackRegistrar.getInstance().requestUnpair(false);
        idle();
        widget = placeRemoteWidget();
        assertTrue(shows(widget, R.id.widget_connect_message));
        for (int id : new int[]{R.id.widget_zap, R.id.widget_beep, R.id.widget_vibrate, R.id.increase_widget_percent, R.id.widgetUrgeImg}) {
            assertTrue(!shows(widget, id));
        }
    }

    /** What a widget button sends to the widget (its actions are the widget's own constants). */
    private void widgetButton(String action) throws Exception {
        Field name = BetterRemoteWidget.class.getDeclaredField(action);
        name.setAccessible(true);
        app.sendBroadcast(new Intent((String) name.get(null)).setClass(app, BetterRemoteWidget.class));
        idle();
    }

    /** The widget's "+" raises the intensity by 10, and its zap button zaps at that intensity and logs it. */
    @Test
    public void widgetRaisesIntensityAndZaps() throws Exception {
        openMain();
        int intensity = Utilities.getWidgetIntensity(app);
        widgetButton("UPDATE_INTENSITY_UP_ACTION");
        assertEquals(intensity + 10, Utilities.getWidgetIntensity(app));
        widgetButton("ZAP_WIDGET_ACTION");

        assertArrayEquals(Lanrarex2Utilities.getStimulusBytes(Lanrarex2Utilities.ZAP_REQ, "", intensity + 10, 1),
                deviceValue(LanrarexGattAttributes.ZAP_UUID_LANRAREX2));
        assertEquals(intensity + 10, DatabaseEditor.getInstance(app).getLastZapLog().getZapStrength());
    }

    /** A remote opened from My remotes and saved as it is still asks the friend to sign in. */
    @Test
    public void remoteSavedUnchangedKeepsItsSignIn() {
        openMain();
        openMe();
        tap(find(R.id.unlockedLayout));
        tap(find(R.id.myRemotesLayout));
        tap(find(R.id.addBtn));
        ((EditText) find(R.id.description)).setText("Zap me now");
        tap(find(R.id.generateBtn));
        waitFor("the new remote", () -> top() instanceof UnlockedFragment);
        settle();
        assertTrue(server.held("remotes").get(0).get("requires_auth").getAsBoolean());
        ((ListView) find(R.id.listView)).performItemClick(null, 0, 0);
        idle();
        tap(find(R.id.generateBtn));
        waitFor("the saved remote", () -> top() instanceof UnlockedFragment);
        settle();
        assertTrue(server.held("remotes").get(0).get("requires_auth").getAsBoolean());
    }
}
