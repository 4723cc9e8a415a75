package com.vellato;

import android.content.Context;
import android.content.Intent;

import boost.phone.PhoneBoostActivity;

/**
 * One-tap boost: opens the phone boost screen from anywhere, reporting where it was started from.
 */
public class OneTapManager {

    private static OneTapManager instance;

    public static synchronized OneTapManager getInstance() {
        if (instance == null) {
            instance = new OneTapManager();
        }
        return instance;
    }

    public void start(Context context, String source) {
        EventLogger.logEvent("one_tap_" + source);
        Intent intent = new Intent(context, PhoneBoostActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
