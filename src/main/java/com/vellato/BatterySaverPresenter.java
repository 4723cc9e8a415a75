/*
 * Builds the battery saver's list of running apps on a background thread, with one entry per
 * package holding its pids, label, icon and system flag. It then posts the list to a listener and
 * the icons to the view on the main thread. filterBatteryBeans narrows such a list to non-system
 * apps that have a launcher entry and adds them to the caller's list on the caller's handler.
 * showNoResult opens the result screen with figures from BatteryUtil. The view is held for the
 * presenter's whole life.
 */
package com.vellato;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.valbelix.sty.constant.Constant;
import com.valbelix.sty.entity.AppEntity;
import com.valbelix.sty.entity.BatteryBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.core.base.AppContext;
import result.CleanResultActivity;

/**
 * Lists the running apps for the battery saver scan, picks the ones worth stopping and opens the
 * result screen when there are none.
 */
public class BatterySaverPresenter {

    /**
     * Every icon is drawn into a square ARGB_8888 bitmap of this side, whatever the drawable's own
     * size.
     */
    private static final int ICON_SIZE = 96;

    private final BatterySaverView view;
    /**
     * Package and activity-manager queries use AppContext's context, not the view's.
     */
    private final Context context = AppContext.getContext();
    /**
     * Carries loadData's results back to the main thread, where the listener and view calls run.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BatterySaverPresenter(BatterySaverView view) {
        this.view = view;
    }

    /**
     * Lists the running apps other than this one off the main thread, then on the main thread
     * hands them to listener and their icons to the view. A screen already left gets neither.
     */
    public void loadData(final ProcessListListener listener) {
        // Each call starts its own thread, so two calls run two scans side by side, and each posts
        // its own result.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<ProcessInfo> apps = listRunningApps();
                // Icons are gathered in the same order as apps, so icon i belongs to app i.
                final List<Bitmap> icons = new ArrayList<>();
                for (ProcessInfo app : apps) {
                    icons.add(app.getIcon());
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A view that is not an Activity is always notified.
                        if (view instanceof Activity && ((Activity) view).isFinishing()) {
                            return;
                        }
                        // The listener gets the list before the animation starts.
                        listener.onBatteryListLoaded(apps);
                        view.startScanAnimation(icons);
                    }
                });
            }
        }).start();
    }

    /** One entry per package, holding the pids of all its processes. */
    private List<ProcessInfo> listRunningApps() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager pm = context.getPackageManager();
        Map<String, ProcessInfo> apps = new LinkedHashMap<>();
        // A null answer leaves the map empty, so the result is an empty list.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Takes the first entry of pkgList, else the process name up to any ":", so
                // "com.x.app:remote" gives "com.x.app".
                String pkg = process.pkgList != null && process.pkgList.length > 0
                        ? process.pkgList[0] : process.processName.split(":")[0];
                // This app's own processes are never listed.
                if (pkg.equals(context.getPackageName())) {
                    continue;
                }
                ProcessInfo app = apps.get(pkg);
                if (app == null) {
                    // Label and icon are looked up once per package; a package the PackageManager
                    // doesn't know is dropped with all its processes.
                    try {
                        ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
                        app = new ProcessInfo(pkg, pm.getApplicationLabel(info).toString(),
                                toBitmap(pm.getApplicationIcon(info)), (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        continue;
                    }
                    apps.put(pkg, app);
                }
                // Each process adds its pid, so a package running two processes ends up with two
                // pids.
                app.getPids().add(process.pid);
            }
        }
        // LinkedHashMap keeps packages in the order they were first seen.
        return new ArrayList<>(apps.values());
    }

    private static Bitmap toBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(ICON_SIZE, ICON_SIZE, Bitmap.Config.ARGB_8888);
        // The bounds stretch the drawable over the whole bitmap.
        drawable.setBounds(0, 0, ICON_SIZE, ICON_SIZE);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Keeps the apps worth stopping, those that are not system apps and have a launcher entry, and
     * adds them to out on handler's thread.
     */
    public void filterBatteryBeans(List<ProcessInfo> apps, final List<BatteryBean> out, Handler handler) {
        PackageManager pm = context.getPackageManager();
        final List<BatteryBean> kept = new ArrayList<>();
        if (apps != null) {
            for (ProcessInfo app : apps) {
                // An app is kept only when it is not a system app and getLaunchIntentForPackage
                // finds an entry for it; a null apps list leaves kept empty.
                if (!app.isSystem() && pm.getLaunchIntentForPackage(app.getPackageName()) != null) {
                    kept.add(new BatteryBean(app.getPackageName(), app.getAppName()));
                }
            }
        }
        // The filtering runs on the calling thread, but out is changed only on handler's thread,
        // even when kept is empty.
        handler.post(new Runnable() {
            @Override
            public void run() {
                out.addAll(kept);
            }
        });
    }

    /** Opens the battery result screen, as when the scan found nothing to stop. */
    public void showNoResult(Activity activity) {
        Intent intent = new Intent(activity, CleanResultActivity.class);
        // Index 0 holds hours and index 1 minutes, so 300 remaining minutes × 0.1 = 30 gives 0
        // hours and 30 minutes.
        List<Integer> saveTimes = BatteryUtil.getSaveTimes(activity);
        intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.BATTERY);
        intent.putExtra(Constant.ProcessKey.Battery.BatteryScanType, 0);
        intent.putExtra(Constant.ProcessKey.Battery.SaveTimeHour, saveTimes.get(0));
        intent.putExtra(Constant.ProcessKey.Battery.SaveTimeMinute, saveTimes.get(1));
        intent.putExtra(Constant.ProcessKey.Battery.PhoneTimeOn, BatteryUtil.getPhoneTimeOn(activity));
        intent.putExtra(Constant.ProcessKey.Battery.WifiTimeOn, BatteryUtil.getWifiTimeOn(activity));
        intent.putExtra(Constant.ProcessKey.Battery.VidioTimeOn, BatteryUtil.getVideoTimeOn(activity));
        activity.startActivity(intent);
    }
}
