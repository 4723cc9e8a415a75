package com.vellato;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Small helpers about apps and the app's own files.
 */
public class AppUtils {

    /** The permissions the package requests; empty when it requests none or is not installed. */
    public static List<String> getPermissionNames(Context context, String pkgName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                return new ArrayList<>(Arrays.asList(info.requestedPermissions));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Not installed: no permissions.
        }
        return new ArrayList<>();
    }

    /** Shows a short hint: the message, then the detail (such as a file path). */
    public static void showHint(Context context, String message, String detail) {
        Toast.makeText(context, message + ": " + detail, Toast.LENGTH_LONG).show();
    }

    /** The text of a bundled asset, or null when it cannot be read. */
    public static String readAsset(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    public static final String SHARE_URL = "share_url";

    /** Whether a network connection is up. */
    public static boolean isOnline(Context context) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The app's store page, the link shares carry. */
    public static String getShareUrl() {
        return "market://details?id=" + app.core.base.AppContext.getContext().getPackageName();
    }

    public static void storeShareUrl(Context context, String url) {
        PrefsStore.putString(context, SHARE_URL, url);
    }

    /** Offers text (and url, else the stored share url) to the apps that take a share, in a chooser. */
    public static void shareText(Context context, String text, String url, String title, String subject, String chooserTitle) {
        String link = url == null || url.isEmpty() ? PrefsStore.getString(context, SHARE_URL) : url;
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_TITLE, title);
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(android.content.Intent.EXTRA_TEXT, link == null ? text : text + " " + link);
        context.startActivity(android.content.Intent.createChooser(intent, chooserTitle));
    }
}
