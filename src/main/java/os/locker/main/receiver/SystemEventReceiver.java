package os.locker.main.receiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.ralvatia.lck.service.LockerService;

/**
 * Registered by the lock service and the application for system events; hands screen on and off to
 * the service, and Wi-Fi or Bluetooth turned on and the recent-apps key as their top view requests.
 * The other events are ignored.
 */
public class SystemEventReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action) || Intent.ACTION_SCREEN_OFF.equals(action)) {
            LockerService.start(context, action, null);
        } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action) && !isInitialStickyBroadcast()
                && intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1) == WifiManager.WIFI_STATE_ENABLED) {
            // The state replayed on registration is no change, so only a live turn-on counts.
            LockerService.start(context, LockerService.SHOW_WIFI_ACTION, null);
        } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)
                && intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_ON) {
            LockerService.start(context, LockerService.SHOW_BLUETOOTH_ACTION, null);
        } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action) && "recentapps".equals(intent.getStringExtra("reason"))) {
            LockerService.start(context, LockerService.SHOW_RECENT_ACTION, null);
        }
    }
}
