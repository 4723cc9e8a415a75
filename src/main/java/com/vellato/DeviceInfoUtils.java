/*
 * Static Android helpers that read device state: a best-effort address from the last known
 * location, whether a package is installed, and the setting for installs from unknown sources.
 * Each helper catches exceptions and returns null, false or the caller's fallback instead of
 * throwing.
 */
package com.vellato;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import java.util.List;
import java.util.Locale;

public class DeviceInfoUtils {
    public static Address getLastKnownAddress(Context ctx) {
        try {
            double latitude = 0.0;
            double longitude = 0.0;
            Address addr = null;
            LocationManager locationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
            // Only enabled providers are listed, and only the first is asked; the age and accuracy
            // of the fix are not compared.
            List<String> providers = locationManager.getProviders(new Criteria(), true);
            Location location = null;
            if (providers != null && providers.size() > 0) {
                location = locationManager.getLastKnownLocation(providers.get(0));
                if (location != null) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                }
            }
            // A position of exactly (0,0) is treated as no location and leads to null.
            if (latitude != 0 || longitude != 0) {
                try {
                    Geocoder gc = new Geocoder(ctx.getApplicationContext(), Locale.ENGLISH);
                    // Geocoding asks for one English-locale result. On failure or an empty result
                    // the code falls through to an Address that carries only the coordinates, in
                    // the default locale.
                    List<Address> addrs = gc.getFromLocation(latitude, longitude, 1);
                    if (addrs != null && addrs.size() > 0) addr = addrs.get(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (addr != null) return addr;
                addr = new Address(Locale.getDefault());
                addr.setLatitude(latitude);
                addr.setLongitude(longitude);
                return addr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isPackageInstalled(final Context ctx, final String pkg) {
        try {
            // A null or empty name gives false early; an unknown package makes getPackageInfo
            // throw, which is caught and also gives false.
            if (pkg == null || pkg.isEmpty()) return false;
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(pkg, PackageManager.GET_META_DATA);
            if (pi != null) return true;
        } catch (Exception e) {}
        return false;
    }

    /**
     * Szabad e telepiteni nem playboltbol erkezo appot?
     */
    public static boolean canInstallUnknownApps(final Context context, boolean failVal) {
        // Chooses the settings table by SDK level: below 3 it reads System, below 17 Secure,
        // otherwise Global, always with the INSTALL_NON_MARKET_APPS key and default 0. The result
        // is true only for the value 1, and failVal is returned when the read throws.
        try {
            if (Build.VERSION.SDK_INT < 3) {
                if (Settings.System.getInt(context.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0) == 1) {
                    return true;
                } else {
                    return false;
                }
            } else if (Build.VERSION.SDK_INT < 17) {
                if (Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0) == 1) {
                    return true;
                } else {
                    return false;
                }
            } else { // >= 17
                if (Settings.Global.getInt(context.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0) == 1) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return failVal;
        }
    }
}
