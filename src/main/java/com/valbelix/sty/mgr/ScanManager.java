package com.valbelix.sty.mgr;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.boluge.fetak.yop.R;
import com.core.ScanState;
import com.google.gson.Gson;
import com.valbelix.sty.entity.EventBusEvent;
import com.valbelix.sty.entity.LocalPermissionsBean;
import com.vellato.AppUtils;
import com.vellato.DeviceInfoUtils;
import com.vellato.EventBusManager;
import com.vellato.ScanEntry;
import com.vellato.ScanError;
import com.vellato.ScanListener;
import com.vellato.ScanRiskTracker;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.core.base.AppContext;

/**
 * The security scan: scores each installed user app by its requested permissions from the bundled
 * permissions.json, keeps the high-risk apps in the first risk list and the average ones in the
 * second, reports to the registered ScanListeners on the main thread and sets the security level.
 */
public class ScanManager {

    /** An app requesting a permission scored this or more is high risk (type 3). */
    private static final int HIGH_SCORE = 2;
    /** An app whose highest permission score is this is average (type 2). */
    private static final int AVERAGE_SCORE = 1;
    /** From this many high-risk apps on, the level is the lowest one. */
    private static final int MANY_RISKS = 3;
    /** Levels by the number of high-risk apps: none, fewer than MANY_RISKS, more. */
    private static final int[] LEVELS = { R.string.privacy_level_safe, R.string.privacy_level_risk,
            R.string.privacy_level_danger };

    private static ScanManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ScanListener> listeners = new CopyOnWriteArrayList<>();
    private volatile ScanState state = ScanState.IDLE;
    private List<ScanEntry> firstRiskItems = new ArrayList<>();
    private List<ScanEntry> secondRiskItems = new ArrayList<>();
    private int extraRiskCount;
    /** Index into LEVELS; -1 until a scan finishes. */
    private int level = -1;

    public static synchronized ScanManager getInstance() {
        if (instance == null) {
            instance = new ScanManager();
        }
        return instance;
    }

    public void addScanListener(ScanListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** The name of the current ScanState. */
    public String getScanState() {
        return "" + state;
    }

    public String getSecurityLevel() {
        return AppContext.getContext().getString(level < 0 ? R.string.privacy_level_unknown : LEVELS[level]);
    }

    public List<ScanEntry> getFirstRiskItems() {
        return firstRiskItems;
    }

    public List<ScanEntry> getSecondRiskItems() {
        return secondRiskItems;
    }

    /** The number of risky apps in both lists. */
    public int getRiskSize() {
        return firstRiskItems.size() + secondRiskItems.size();
    }

    /** Risks outside the app lists: 1 when apps from unknown sources may be installed. */
    public int getExtraRiskCount() {
        return extraRiskCount;
    }

    /** Starts a scan after delay ms, unless one is running then. */
    public void startScan(Context context, long delay) {
        final Context app = context.getApplicationContext();
        // The tracker registers its listener when it is created, so it counts this scan.
        ScanRiskTracker.getInstance(app);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scan(app);
            }
        }, delay);
    }

    private void scan(final Context context) {
        if (state == ScanState.SCANNING) {
            return;
        }
        state = ScanState.SCANNING;
        for (ScanListener l : listeners) {
            l.onStart();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    walk(context);
                } catch (final RuntimeException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            state = ScanState.IDLE;
                            for (ScanListener l : listeners) {
                                l.onError(new ScanError(e));
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /** Runs on the scan thread; every report is posted to the main thread. */
    private void walk(Context context) {
        LocalPermissionsBean local = new Gson().fromJson(AppUtils.readAsset(context, "permissions.json"),
                LocalPermissionsBean.class);
        // Like the privacy screen, the first entry matching a name ignoring case gives its score.
        Map<String, Integer> scores = new HashMap<>();
        for (LocalPermissionsBean.PermissionsBean p : local.getPermissions()) {
            String key = p.getName().toLowerCase(Locale.ROOT);
            if (!scores.containsKey(key)) {
                scores.put(key, p.getScore());
            }
        }
        final Map<String, ScanEntry> high = new LinkedHashMap<>();
        final Map<String, ScanEntry> average = new LinkedHashMap<>();
        long size = 0;
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(PackageManager.GET_PERMISSIONS);
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo info = packages.get(i);
            // System apps and this app itself are not scanned.
            if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0
                    && !info.packageName.equals(context.getPackageName())) {
                int score = 0;
                int top = 0;
                if (info.requestedPermissions != null) {
                    for (String name : info.requestedPermissions) {
                        Integer s = scores.get(name.toLowerCase(Locale.ROOT));
                        if (s != null) {
                            score += s;
                            top = Math.max(top, s);
                        }
                    }
                }
                if (top >= HIGH_SCORE) {
                    high.put(info.packageName, new ScanEntry(info.packageName, score, 3));
                } else if (top >= AVERAGE_SCORE) {
                    average.put(info.packageName, new ScanEntry(info.packageName, score, 2));
                }
                if (top >= AVERAGE_SCORE && info.applicationInfo.sourceDir != null) {
                    size += new File(info.applicationInfo.sourceDir).length();
                }
            }
            final float percent = (i + 1) * 100f / packages.size();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (ScanListener l : listeners) {
                        l.onProgress(percent);
                    }
                }
            });
        }
        final int extra = DeviceInfoUtils.canInstallUnknownApps(context, false) ? 1 : 0;
        final long totalSize = size;
        handler.post(new Runnable() {
            @Override
            public void run() {
                finish(high, average, extra, totalSize);
            }
        });
    }

    private void finish(Map<String, ScanEntry> high, Map<String, ScanEntry> average, int extra, long totalSize) {
        firstRiskItems = new ArrayList<>(high.values());
        secondRiskItems = new ArrayList<>(average.values());
        extraRiskCount = extra;
        for (ScanListener l : listeners) {
            l.onCount(getRiskSize());
        }
        for (ScanListener l : listeners) {
            l.onSize(totalSize);
        }
        int newLevel = high.isEmpty() ? 0 : high.size() < MANY_RISKS ? 1 : 2;
        state = ScanState.FINISHED;
        if (newLevel != level) {
            level = newLevel;
            EventBusManager.getInstance().post(new EventBusEvent.PermissionLevelChange());
        }
        for (ScanListener l : listeners) {
            l.onFinished(high, average, totalSize);
        }
    }
}
