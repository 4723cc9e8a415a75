package com.vellato;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.ImageView;

/**
 * Small helpers the screens share: the UI language, app icons.
 */
public class ShareHelper {

    /** The language code of the UI, e.g. "de". */
    public static String getLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    /** Shows the app's icon in view, or the default app icon if the app isn't installed. */
    public static void loadAppIcon(Context context, String packageName, PackageManager pm, ImageView view) {
        try {
            view.setImageDrawable(pm.getApplicationIcon(packageName));
        } catch (PackageManager.NameNotFoundException e) {
            view.setImageResource(android.R.drawable.sym_def_app_icon);
        }
    }

    public static final String NOTIFICATION_CLEANER = "notification_cleaner_enabled";

    /** Whether the notification cleaner is switched on (on by default). */
    public static boolean isNotificationCleanerEnabled(Context context) {
        return PrefsStore.getBoolean(context, NOTIFICATION_CLEANER, true);
    }
}
