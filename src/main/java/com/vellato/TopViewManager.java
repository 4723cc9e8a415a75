package com.vellato;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.boluge.fetak.yop.R;
import com.ralvatia.lck.service.LockerService;
import com.ralvatia.lck.utils.PreferenceSettingUtils;

/**
 * The top view: a plain overlay added through WindowManager over the app on top. It is either
 * the lock over a locked app, a prompt to lock an app, or the Wi-Fi, Bluetooth, recent or clear
 * prompt for a tag. Showing it makes its package or tag the current top view tag.
 */
public class TopViewManager {

    private static TopViewManager instance;

    private final Context context;
    private View view;

    private TopViewManager(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        if (instance != null) {
            instance.hide();
        }
        instance = new TopViewManager(context);
    }

    public static TopViewManager getInstance() {
        if (instance == null) {
            init(AppEnvironment.getInstance().getContext());
        }
        return instance;
    }

    public boolean isShowing() {
        return view != null;
    }

    /**
     * Shows the view for a package or tag; message null gives the default text for it. A locked
     * package only offers to leave; the others offer their action or to close.
     */
    public void show(final String pkg, CharSequence message, final boolean locked) {
        hide();
        PreferenceSettingUtils.getInstance().setTopViewTag(pkg);
        final boolean radio = ActionConstants.TAG_WIFI.equals(pkg) || ActionConstants.TAG_BLUETOOTH.equals(pkg);
        View root = LayoutInflater.from(context).inflate(R.layout.locker_top_view, null);
        ((TextView) root.findViewById(R.id.locker_top_message)).setText(message != null ? message : defaultMessage(pkg, locked));
        Button action = root.findViewById(R.id.locker_top_action);
        Button close = root.findViewById(R.id.locker_top_close);
        if (radio) {
            // The toggle asks the close path to turn the radio off.
            if (ActionConstants.TAG_WIFI.equals(pkg)) {
                PreferenceSettingUtils.getInstance().setWifiToggled(false);
            } else {
                PreferenceSettingUtils.getInstance().setBluetoothToggled(false);
            }
            action.setText(R.string.locker_action_turn_off);
        }
        action.setVisibility(locked ? View.GONE : View.VISIBLE);
        close.setText(locked ? R.string.locker_action_exit : R.string.locker_action_not_now);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActionConstants.TAG_WIFI.equals(pkg)) {
                    PreferenceSettingUtils.getInstance().setWifiToggled(true);
                } else if (ActionConstants.TAG_BLUETOOTH.equals(pkg)) {
                    PreferenceSettingUtils.getInstance().setBluetoothToggled(true);
                } else {
                    LockerService.start(context, LockerService.LOCKER_CONFIG_ACTION, null);
                }
                LockerService.start(context, LockerService.CLOSE_TOPVIEW_ACTION, pkg);
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (locked) {
                    // Out of the locked app: back to the home screen.
                    context.startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                LockerService.start(context, LockerService.CLOSE_TOPVIEW_ACTION, locked ? null : pkg);
            }
        });
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT);
        try {
            windowManager().addView(root, params);
            view = root;
        } catch (RuntimeException e) {
            // No overlay permission: nothing is shown.
            e.printStackTrace();
        }
    }

    public void hide() {
        if (view != null) {
            windowManager().removeView(view);
            view = null;
        }
    }

    private WindowManager windowManager() {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    private String defaultMessage(String pkg, boolean locked) {
        if (ActionConstants.TAG_WIFI.equals(pkg)) {
            return context.getString(R.string.locker_message_wifi);
        } else if (ActionConstants.TAG_BLUETOOTH.equals(pkg)) {
            return context.getString(R.string.locker_message_bluetooth);
        } else if (ActionConstants.TAG_RECENT.equals(pkg) || ActionConstants.TAG_CLEAR.equals(pkg)) {
            return context.getString(R.string.locker_message_protect);
        }
        return context.getString(locked ? R.string.locker_message_locked : R.string.locker_message_suggest, label(pkg));
    }

    private CharSequence label(String pkg) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0));
        } catch (PackageManager.NameNotFoundException e) {
            return pkg;
        }
    }
}
