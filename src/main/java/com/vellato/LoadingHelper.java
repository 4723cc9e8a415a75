package com.vellato;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * One loading dialog at a time: show puts it up over a screen, hide takes it down.
 */
public class LoadingHelper {

    private static ProgressDialog dialog;
    private static Context owner;

    public static void show(Context context, String message) {
        hide();
        owner = context;
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
    }

    /** A screen closed meanwhile has taken its dialog's window with it, so that one is only dropped. */
    public static void hide() {
        boolean closed = owner instanceof Activity && ((Activity) owner).isFinishing();
        if (dialog != null && dialog.isShowing() && !closed) {
            dialog.dismiss();
        }
        dialog = null;
        owner = null;
    }
}
