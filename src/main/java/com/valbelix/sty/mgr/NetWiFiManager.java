package com.valbelix.sty.mgr;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Reads the Wi-Fi network the device is on.
 */
public class NetWiFiManager {

    private final WifiManager wifiManager;

    private NetWiFiManager(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static NetWiFiManager getInstance(Context context) {
        return new NetWiFiManager(context);
    }

    public CurrentWifi getCurrentWifi() {
        WifiInfo info = wifiManager.getConnectionInfo();
        String ssid = info != null && info.getSSID() != null ? info.getSSID() : "";
        // The system quotes a name it can read as text, e.g. "HomeNet" with its quotes.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return new CurrentWifi(ssid);
    }

    /** The current network. */
    public static class CurrentWifi {
        private final String ssid;

        CurrentWifi(String ssid) {
            this.ssid = ssid;
        }

        public String getSsid() {
            return ssid;
        }
    }
}
