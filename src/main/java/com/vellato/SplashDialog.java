/*
 * A dialog that fills the screen with the app name, in white on the drawer colour, and closes
 * itself SHOW_MILLIS (2000 ms) after it is created.
 */
package com.vellato;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.boluge.fetak.yop.R;

/**
 * The full-screen splash shown when the app comes back to the front; it closes itself after a moment.
 */
public class SplashDialog extends Dialog {

    public static final long SHOW_MILLIS = 2000L;

    public SplashDialog(Context context) {
        super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView name = new TextView(getContext());
        name.setText(R.string.app_name);
        name.setGravity(Gravity.CENTER);
        name.setTextSize(28);
        name.setTextColor(0xFFFFFFFF);
        name.setBackgroundColor(getContext().getResources().getColor(R.color.drawer_primary));
        setContentView(name);
        // The runnable is posted on the name view, so it runs on the main thread two seconds
        // later; the isShowing check skips dismissing a splash that is already closed.
        name.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    dismiss();
                }
            }
        }, SHOW_MILLIS);
    }
}
