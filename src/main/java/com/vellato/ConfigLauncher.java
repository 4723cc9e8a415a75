package com.vellato;

import android.content.Context;
import android.content.Intent;

import applock.ui.main.AppLockerActivity;

/**
 * Opens the app lock's settings screen from the lock service.
 */
public class ConfigLauncher {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, AppLockerActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
