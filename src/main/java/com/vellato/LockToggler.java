package com.vellato;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * Switches Wi-Fi and Bluetooth for the top view, and tells the lock service when to refresh its
 * lock state.
 */
public class LockToggler {

    /**
     * True while locking is on: the service then loads the list again if it was dropped (screen
     * off) or stops watching when the list was emptied.
     */
    public static boolean needsRefresh(Context context) {
        return LockManager.getInstance().isLockEnabled();
    }

    public static void setWifiEnabled(Context context, boolean enabled) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            wifiManager.setWifiEnabled(enabled);
        }
    }

    public static void setBluetoothEnabled(Context context, boolean enabled) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return;
        }
        try {
            if (enabled) {
                adapter.enable();
            } else {
                adapter.disable();
            }
        } catch (SecurityException e) {
            // Newer systems let only the user switch Bluetooth without the connect permission.
            e.printStackTrace();
        }
    }
}
