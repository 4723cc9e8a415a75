/*
 * Sends a view intent for a package's details page to whatever installed app handles market links.
 */
package com.vellato;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * Opens the app store's page of a package.
 */
public class MarketUtil {

    public static void openMarket(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // Lets the call work when context is a service or the application rather than an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With no app for market links, startActivity throws and only a warning is logged.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("MarketUtil", "no app store for " + packageName);
        }
    }
}
