/*
 * Stand-in for SweetBlue's BleManager (BLE SDK not on Maven Central). There is no radio: the manager knows one
 * simulated wearable (see BleDevice, where its behaviour lives) and a scan discovers it.
 * Which device it is comes from the system property lanrarex.device: "s" (the default) a Lanrarex S (its own service
 * UUID, firmware 5.9.3), "2" a Lanrarex 2 (the new Lanrarex service UUID, firmware 2.4.86) or "shockclock" a Shock
 * Clock (the same service, alarm-only firmware A4.4.78).
 * As SweetBlue's manager does, it hears the phone's Bluetooth adapter (BluetoothAdapter.ACTION_STATE_CHANGED): when
 * Bluetooth goes off, the wearable's connection drops (see BleDevice.bluetoothOff()) and a scan finds nothing, as a
 * phone's does; back on, a connection that dropped for it connects again (SweetBlue's default, see BleDevice.bluetoothOn()).
 */
package com.idevicesinc.sweetblue;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class BleManager {

    private static BleManager instance;

    // The simulated wearable, advertising its service UUID and name.
    private final BleDevice device = "2".equals(System.getProperty("lanrarex.device"))
            ? new BleDevice("Lanrarex", "C0:4C:41:4E:00:02", -55, UUID.fromString("f589ace3-962c-43cd-ad55-e62d2fd891a7"), "2.4.86", "2.0", 90)
            : "shockclock".equals(System.getProperty("lanrarex.device"))
            ? new BleDevice("Shock Clock", "C0:4C:41:4E:00:03", -55, UUID.fromString("f589ace3-962c-43cd-ad55-e62d2fd891a7"), "A4.4.78", "2.0", 90)
            : new BleDevice("Lanrarex", "C0:4C:41:4E:00:01", -55, UUID.fromString("156E0000-A300-4FEA-897B-86F698D74461"), "5.9.3", "S1.0", 90);
    private DiscoveryListener listener;

    private BleManager(Context context) {
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (state == BluetoothAdapter.STATE_OFF) {
                    device.bluetoothOff();
                } else if (state == BluetoothAdapter.STATE_ON) {
                    device.bluetoothOn();
                }
            }
        }, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    public static BleManager get(Context context) {
        if (instance == null) {
            instance = new BleManager(context);
        }
        return instance;
    }

    public void startScan(final DiscoveryListener discoveryListener) {
        listener = discoveryListener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == discoveryListener && BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                    discoveryListener.onEvent(new DiscoveryListener.DiscoveryEvent(device, DiscoveryListener.LifeCycle.DISCOVERED));
                }
            }
        });
    }

    public void stopScan() {
        listener = null;
    }

    public interface DiscoveryListener {

        void onEvent(DiscoveryEvent e);

        enum LifeCycle {
            DISCOVERED, REDISCOVERED, UNDISCOVERED
        }

        class DiscoveryEvent {
            private final BleDevice device;
            private final LifeCycle lifeCycle;

            DiscoveryEvent(BleDevice device, LifeCycle lifeCycle) {
                this.device = device;
                this.lifeCycle = lifeCycle;
            }

            public BleDevice device() { return device; }

            public boolean was(LifeCycle lc) { return lifeCycle == lc; }
        }
    }
}
